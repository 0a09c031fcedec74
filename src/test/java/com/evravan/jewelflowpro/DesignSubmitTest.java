/*
 * Checks the submit-your-own-design screen end to end. It covers the diamond options loaded from
 * the backend and photos picked through a faked gallery result. It also checks the record the
 * backend stores, the bytes uploaded for each photo, the setting that makes a photo required, and
 * the read-only listing of past submissions. Tests start the backend, some with a one-entry
 * settings map, then log in as the retailer and reach the form from the home screen. Helpers write
 * photo files into the app cache, answer the picker intent, and read stored designs from the
 * backend's JSON data under its lock.
 */
package com.evravan.jewelflowpro;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;

import backend.CatalogServer;

import static com.evravan.jewelflowpro.AppDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Submit your own design, my submitted designs, and the image rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class DesignSubmitTest {

    /**
     * Key prefix of uploaded objects: each photo is stored under this prefix followed by the file
     * name sent with the design.
     */
    private static final String BUCKET = "/uploads.store.example/custom_design/";

    /** Options from the server, two photos from the gallery uploaded to S3, the names sent. */
    @Test
    public void submitDesignWithPhotosFromGallery() throws Exception {
        startBackend();
        SubmitYourOwnDesign design = openSubmitDesign();
        TextView diamond = design.findViewById(R.id.tvDiamond);
        // The diamond groups arrive from the backend asynchronously, so the test waits until the
        // default "VS-GH" is shown before opening the picker.
        waitFor("diamond groups", () -> diamond.getText().toString().equals("VS-GH"));
        click(design, R.id.tvDiamond);
        RecyclerView options = latestDialog().findViewById(R.id.recyclerView);
        // Position 0 of the option sheet is "VVS-EF"; tapping it must replace the shown value.
        options.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView).performClick();
        assertEquals("VVS-EF", diamond.getText().toString());

        // Distinct contents let each uploaded object be matched to the file it came from.
        byte[] first = "first photo".getBytes(), second = "second photo".getBytes();
        pickFromGallery(design, photo("ring.jpg", first), photo("bangle.jpg", second));
        assertEquals(2, ((RecyclerView) design.findViewById(R.id.rvImages)).getAdapter().getItemCount());
        type(design, R.id.etremark, "Like this, in rose gold");
        click(design, R.id.btnSubmit);

        follow(MainActivity.class);
        assertEquals("Your design has been sent. We will get back to you.", lastToast());
        JSONObject sent = lastDesign();
        // The user id "1" is the logged-in retailer's; it is also the prefix of every upload name.
        assertEquals("1", sent.getString("user_id"));
        assertEquals("Like this, in rose gold", sent.getString("remarks"));
        JSONArray names = sent.getJSONArray("file_name");
        assertEquals(2, names.length());
        // upload names: <user id>-<yyyy-MM-dd-HH:mm:ss>-<10000..29999>.jpeg, one S3 object each
        for (int i = 0; i < 2; i++) {
            // For example, a name of the form 1-<stamp>-12345.jpeg passes, while a last part of 5
            // digits starting with 3 or more, or a .jpg ending, fails.
            assertTrue(names.getString(i), names.getString(i).matches("1-\\d{4}-\\d\\d-\\d\\d-\\d\\d:\\d\\d:\\d\\d-[12]\\d{4}\\.jpeg"));
        }
        // The record can be stored before the uploads finish, so both objects are awaited;
        // optString is used because a lambda here cannot throw the checked JSONException that
        // getString declares.
        waitFor("uploads", () -> CatalogServer.s3Object(BUCKET + names.optString(0)) != null
                && CatalogServer.s3Object(BUCKET + names.optString(1)) != null);
        // Order matters: the first name must hold the first picked photo's bytes, the second name
        // the second's.
        assertArrayEquals(first, CatalogServer.s3Object(BUCKET + names.getString(0)));
        assertArrayEquals(second, CatalogServer.s3Object(BUCKET + names.getString(1)));
    }

    /**
     * Setting syod_image_required=YES: no photo is refused. (Only the test above uploads: the app
     * keeps its S3 client, made with the first backend's address, for the life of the process.)
     */
    @Test
    public void photoRequiredBySetting() throws Exception {
        startBackend(Collections.singletonMap("syod_image_required", "YES"));
        SubmitYourOwnDesign design = openSubmitDesign();
        type(design, R.id.etremark, "No photo yet");
        click(design, R.id.btnSubmit);
        // The refusal is reported only as a toast; settle then lets any pending work finish before
        // checking that nothing reached the backend.
        assertEquals("please upload at least 1 image", lastToast());
        settle();
        assertEquals(0, designCount());
        // The form stays open, with its submit button still on screen.
        assertTrue(design.findViewById(R.id.btnSubmit).isShown());
    }

    /** Setting syod_image_required=NO: remarks alone are sent, with no image names. */
    @Test
    public void noPhotoNeededWhenNotRequired() throws Exception {
        startBackend(Collections.singletonMap("syod_image_required", "NO"));
        SubmitYourOwnDesign design = openSubmitDesign();
        type(design, R.id.etremark, "A plain band");
        click(design, R.id.btnSubmit);
        follow(MainActivity.class);
        JSONObject sent = lastDesign();
        assertEquals("A plain band", sent.getString("remarks"));
        // With no photos, file_name is still sent, as an empty array rather than left out.
        assertEquals(0, sent.getJSONArray("file_name").length());
    }

    /** My designs by date tab, one opened read-only with its images, an image zoomed. */
    @Test
    public void reviewSubmittedDesigns() throws Exception {
        startBackend();
        // Same layout as the stamps the listing reads, built relative to now so the 30-day split
        // always holds.
        DateTimeFormatter stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        synchronized (CatalogServer.data()) {
            JSONArray all = new JSONArray();
            // 60 days old, past the 30-day window, so it appears only under past enquiries.
            all.put(new JSONObject().put("id", "1").put("user_id", "1").put("remarks", "Old idea").put("diamond", "SI-IJ")
                    .put("file_name", new JSONArray().put("1-old.jpeg"))
                    .put("created_stamp", LocalDateTime.now().minusDays(60).format(stamp)));
            // 2 days old, inside the window, so it is the single item of the default tab.
            all.put(new JSONObject().put("id", "2").put("user_id", "1").put("remarks", "Rose gold band").put("diamond", "VS-GH")
                    .put("file_name", new JSONArray().put("1-a.jpeg").put("1-b.jpeg"))
                    .put("created_stamp", LocalDateTime.now().minusDays(2).format(stamp)));
            // Replaces any stored designs, so exactly these two exist for user 1.
            CatalogServer.data().put("custom_designs", all);
        }
        launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        // its My Account row is hidden in every build, so the screen is started by its intent
        SubmitYourOwnDesignListing listing = start(SubmitYourOwnDesignListing.class,
                new Intent(app(), SubmitYourOwnDesignListing.class));
        RecyclerView list = listing.findViewById(R.id.recycle_syod);
        waitFor("last 30 days", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(visibleText(listing).contains("Remarks : Rose gold band"));
        click(listing, R.id.btnPastEnquiries);
        waitFor("past enquiries", () -> visibleText(listing).contains("Remarks : Old idea"));
        click(listing, R.id.btnLast30days);
        waitFor("last 30 days again", () -> visibleText(listing).contains("Remarks : Rose gold band"));

        // Opening a listed design reuses the submit screen in a read-only form: no submit button,
        // disabled remarks, and a hidden add item.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_card).performClick();
        SubmitYourOwnDesign design = follow(SubmitYourOwnDesign.class);
        assertEquals(View.GONE, design.findViewById(R.id.btnSubmit).getVisibility());
        assertEquals("Rose gold band", ((TextView) design.findViewById(R.id.etremark)).getText().toString());
        assertFalse(design.findViewById(R.id.etremark).isEnabled());
        assertEquals("VS-GH", ((TextView) design.findViewById(R.id.tvDiamond)).getText().toString());
        Toolbar toolbar = design.findViewById(R.id.toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.menu_add).isVisible());
        RecyclerView images = design.findViewById(R.id.rvImages);
        assertEquals(2, images.getAdapter().getItemCount());

        // Tapping the second of two images opens the zoom viewer at page 2 of 2.
        images.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivImage).performClick();
        ZoomImage zoom = follow(ZoomImage.class);
        assertEquals("2 / 2", ((TextView) zoom.findViewById(R.id.tvPageCount)).getText().toString());
    }

    /**
     * Logs in as the retailer and opens the form from the home screen's submit-your-design button.
     */
    private static SubmitYourOwnDesign openSubmitDesign() {
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        click(main, R.id.btnSubmitYourDesign);
        return follow(SubmitYourOwnDesign.class);
    }

    private static File photo(String name, byte[] bytes) throws Exception {
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** Taps the toolbar's add item and answers the picker it opens with these files. */
    private static void pickFromGallery(SubmitYourOwnDesign design, File... files) {
        Toolbar toolbar = design.findViewById(R.id.toolbar);
        // The add item may start hidden behind a hint popup; tapping the popup's content reveals
        // it.
        if (!toolbar.getMenu().findItem(R.id.menu_add).isVisible()) {
            // the hint bubble over the add item: tapping it reveals the add item
            shadowOf(app()).getLatestPopupWindow().getContentView().performClick();
        }
        assertTrue(toolbar.getMenu().findItem(R.id.menu_add).isVisible());
        shadowOf(design).clickMenuItem(R.id.menu_add);
        // The add item must have started a GET_CONTENT picker; that intent is captured so a result
        // can be sent back for it.
        Intent asked = shadowOf(app()).getNextStartedActivity();
        assertNotNull(asked);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        // The first file seeds the ClipData and the rest are added after it, so at least one file
        // must be passed; with none, files[0] throws.
        ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // Delivers RESULT_OK with the clip as if the picker returned several photos, then settles
        // so the image list is updated.
        shadowOf(design).receiveResult(asked, Activity.RESULT_OK, result);
        settle();
    }

    private static int designCount() {
        synchronized (CatalogServer.data()) {
            JSONArray all = CatalogServer.data().optJSONArray("custom_designs");
            // Before any submit the key may be absent; optJSONArray then gives null, counted as 0.
            return all == null ? 0 : all.length();
        }
    }

    private static JSONObject lastDesign() throws Exception {
        synchronized (CatalogServer.data()) {
            // Unlike designCount, this throws if no design was ever stored; the last element is
            // taken as the one just sent.
            JSONArray all = CatalogServer.data().getJSONArray("custom_designs");
            return all.getJSONObject(all.length() - 1);
        }
    }
}
