/*
 * Drives the gift card, Call Us, Share App, WhatsApp and Freshchat features through real
 * activities under Robolectric, and checks both the screen and what the local catalog backend
 * received. Each test starts the backend first, then launches the main activity, logged in where
 * the feature needs a user, and works the UI through the static AppDriver helpers. Outgoing
 * intents are read back from the application's shadow, one per call, in the order they were
 * started. Gift card submissions are read from the backend's JSON data while holding that object's
 * monitor.
 */
package com.evravan.jewelflowpro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.CatalogServer;

import static com.evravan.jewelflowpro.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Gift card, call us, share the app, WhatsApp and Freshchat chat. */
@RunWith(RobolectricTestRunner.class)
public class GiftCardContactTest {

    /** The amount in steps of 500, the contact details, the request received, the form reset. */
    @Test
    public void requestGiftCard() throws Exception {
        startBackend();
        GiftCard card = openGiftCard();
        // The amount steps by 500 from a starting 500: up to 1000, up to 1500, then down to 1000,
        // which the next line expects.
        click(card, R.id.img_inc);
        click(card, R.id.img_inc);
        click(card, R.id.img_dec);
        assertEquals("1000", text(card, R.id.etQuantity));
        fillGiftCard(card, "Meera Shah", "9123456789");
        click(card, R.id.btnSubmit);
        // The submit goes over the network, so the toast arrives later and the test has to wait
        // for it rather than assert at once.
        waitFor("answer", () -> "Your gift card request for 1000 has been received.".equals(lastToast()));
        // After a successful request the form resets: the amount goes back to its starting 500 and
        // the name field is cleared.
        assertEquals("500", text(card, R.id.etQuantity));
        assertEquals("", text(card, R.id.etName));

        JSONObject sent = lastGiftCard();
        assertEquals("1000", sent.getString("amount"));
        assertEquals("Meera Shah", sent.getString("name"));
        assertEquals("9123456789", sent.getString("phone"));
        // The user id comes from the logged-in retailer session that openGiftCard sets up, not
        // from anything typed into the form.
        assertEquals("1", sent.getString("user_id"));
    }

    /** The amount never drops below 500; an empty name or a 9-digit phone sends nothing. */
    @Test
    public void giftCardAmountStepsAndRefusals() throws Exception {
        startBackend();
        GiftCard card = openGiftCard();
        // Decreasing at the starting 500 leaves the amount at 500, so the lower bound holds.
        click(card, R.id.img_dec);
        assertEquals("500", text(card, R.id.etQuantity));
        click(card, R.id.img_inc);
        assertEquals("1000", text(card, R.id.etQuantity));

        // Every field except the empty name is valid here, so the error can only come from the
        // name check.
        fillGiftCard(card, "", "9123456789");
        click(card, R.id.btnSubmit);
        assertEquals("Please enter name", ((EditText) card.findViewById(R.id.etName)).getError().toString());
        // Nine digits, one short of the ten-digit number the first test sends, so only the phone
        // check can refuse it.
        fillGiftCard(card, "Meera Shah", "912345678");
        click(card, R.id.btnSubmit);
        assertEquals("Please enter valid number", ((EditText) card.findViewById(R.id.etPhone)).getError().toString());
        // Settling first lets any request that had started reach the backend before the check
        // below, so a missing array really means nothing was sent.
        settle();
        // The backend's data object is locked while it is read, as in every read of it in these
        // tests.
        synchronized (CatalogServer.data()) {
            assertNull(CatalogServer.data().optJSONArray("gift_cards"));
        }
    }

    /** The drawer's Call Us lists the company's numbers; a tap dials the chosen one. */
    @Test
    public void callUs() throws Exception {
        startBackend();
        MainActivity main = launch();
        drawerRow(main, "menu_callus").performClick();
        // The list sits in a dialog that appears only after the numbers load, so the test waits
        // for both the dialog and its list view.
        waitFor("call us list", () -> latestDialog() != null && latestDialog().findViewById(R.id.List) != null);
        ListView list = latestDialog().findViewById(R.id.List);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second of the two numbers, and the dial intent below must carry that
        // one.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Dialling uses ACTION_DIAL, which only opens the dialer with the number filled in and
        // places no call.
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+912610000000", dial.getDataString());
    }

    /** My Account's Share App offers the download link to any app that takes text. */
    @Test
    public void shareApp() throws Exception {
        startBackend();
        MainActivity main = launch();
        click(main, R.id.account_linear);
        MyAccountActivity account = follow(MyAccountActivity.class);
        click(account, R.id.tv_share);
        // Share starts a chooser, and the real send intent is wrapped inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("http://catalog.example/pages/app", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The WhatsApp tab opens a chat with the company's number, or says WhatsApp is missing. */
    @Test
    public void whatsApp() throws Exception {
        startBackend();
        MainActivity main = launch();
        click(main, R.id.chat_relative);
        // With no WhatsApp package installed in the shadow package manager, the tab shows this
        // toast and starts nothing.
        assertEquals("Your device dosen't have the WhatsApp installed.Please Download WhatsApp to continue", lastToast());

        // A package and application entry with the WhatsApp package name is enough for the package
        // manager to report the app as installed.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        whatsApp.applicationInfo = new ApplicationInfo();
        whatsApp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(app().getPackageManager()).installPackage(whatsApp);
        click(main, R.id.chat_relative);
        Intent chat = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The number in the link has no plus sign, and the text parameter is present but empty.
        assertEquals("http://api.whatsapp.com/send?phone=919800000000&text=", chat.getDataString());
    }

    /** Freshchat knows the user after login, opens from the drawer, and forgets the user at logout. */
    @Test
    public void freshchatUserAndConversations() throws Exception {
        startBackend();
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        // Logging in registers the retailer's name, email and phone with the Freshchat user.
        FreshchatUser user = Freshchat.getInstance(app()).getUser();
        assertEquals("Asha Mehta", user.getFirstName());
        assertEquals("asha@shop.example", user.getEmail());
        assertEquals(RETAILER_MOBILE, user.getPhone());

        // The count is compared relative to its value before the tap, because the counter is
        // static and could already be above zero from earlier work.
        int shown = Freshchat.getConversationsShownCount();
        click(main, R.id.tv_chatwithus);
        assertEquals(shown + 1, Freshchat.getConversationsShownCount());

        click(main, R.id.account_linear);
        MyAccountActivity account = follow(MyAccountActivity.class);
        // On the account screen this row logs the user out, and logging out clears the Freshchat
        // user, so the first name reads null.
        click(account, R.id.tv_login);
        assertNull(Freshchat.getInstance(app()).getUser().getFirstName());
    }

    private static GiftCard openGiftCard() {
        // The gift card screen is reached through a logged-in session, which is why the request
        // carries user id 1.
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        drawerRow(main, "menu_giftcard").performClick();
        return follow(GiftCard.class);
    }

    /** A row of the drawer's shortcode list, found by the shortcode it is tagged with. */
    private static View drawerRow(MainActivity main, String shortcode) {
        // The view is found by its tag rather than by an id, so a missing shortcode returns null
        // and the assertion reports which row was absent.
        View row = main.getWindow().getDecorView().findViewWithTag(shortcode);
        assertNotNull("no drawer row " + shortcode, row);
        return row;
    }

    /**
     * Only the name and phone vary between calls; email, address and remark are always valid fixed
     * values.
     */
    private static void fillGiftCard(Activity card, String name, String phone) {
        type(card, R.id.etName, name);
        type(card, R.id.etEmail, "meera@mail.example");
        type(card, R.id.etPhone, phone);
        type(card, R.id.etAddress, "12 Market Road, Surat");
        type(card, R.id.etremark, "For a wedding");
    }

    /**
     * Reads an EditText's current text, so an empty field gives "", never null.
     */
    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static JSONObject lastGiftCard() throws Exception {
        synchronized (CatalogServer.data()) {
            JSONArray all = CatalogServer.data().getJSONArray("gift_cards");
            // The newest request is the last element of the array, and this throws if no request
            // was ever stored.
            return all.getJSONObject(all.length() - 1);
        }
    }
}
