package com.evravan.jewelflowpro;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.CatalogServer;

import static com.evravan.jewelflowpro.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A product full screen (FullScreenActivity + FullScreenFragment): the Fullscreen answer, images,
 * options and the price breakup, next / previous; and the mode and table it asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenTest {

    static String text(FullScreenActivity product, int id) {
        return ((TextView) product.findViewById(id)).getText().toString();
    }

    static FullScreenActivity open(View card, String code) {
        touch(card);
        FullScreenActivity product = follow(FullScreenActivity.class);
        waitFor(code, () -> findText(product.getWindow().getDecorView(), code) != null);
        settle();
        return product;
    }

    /** Picks an option as a person does: its row opens a sheet, a tap on the value closes it. */
    static void choose(FullScreenActivity product, int row, String value) {
        product.findViewById(row).performClick();
        settle();
        tap(latestDialog().getWindow().getDecorView(), value);
    }

    @Test
    public void productShowsItsDetailsAndPagesThroughTheGrid() throws Exception {
        startBackend();
        ProductViewActivity grid = ProductGridTest.openEarrings(launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD));
        RecyclerView rv = ProductGridTest.cards(grid, 2);
        FullScreenActivity product = open(rv.getChildAt(0), "E-3001");
        assertTrue(visibleText(product).containsAll(Arrays.asList("Earrings", "Karat Rate", "₹ 4,600", "Metal Value",
                "₹ 10,120", "Making charges", "₹ 1,417", "Diamond", "₹ 9,200", "GST", "₹ 627")));
        assertEquals("₹ 21,534", text(product, R.id.totalAmount));
        assertEquals(View.GONE, product.findViewById(R.id.rel_previous).getVisibility());

        product.findViewById(R.id.bannr_img).performClick();
        ZoomImage zoom = follow(ZoomImage.class);
        assertEquals(Arrays.asList("e3001.png"), zoom.getIntent().getSerializableExtra("img_names"));
        assertEquals("1 / 1", ((TextView) zoom.findViewById(R.id.tvPageCount)).getText().toString());

        click(product, R.id.rel_next);
        FullScreenActivity next = follow(FullScreenActivity.class);
        waitFor("the next design", () -> findText(next.getWindow().getDecorView(), "E-3002") != null);
        settle();
        assertEquals(1, next.getIntent().getIntExtra("matrix_position", -1));
        assertEquals("₹ 72,545", text(next, R.id.totalAmount));
        assertEquals(View.VISIBLE, next.findViewById(R.id.rel_previous).getVisibility());

        click(next, R.id.rel_previous);
        FullScreenActivity back = follow(FullScreenActivity.class);
        waitFor("the first design again", () -> findText(back.getWindow().getDecorView(), "E-3001") != null);
    }

    /*
     * E-3001: 18 K, net 2.200 g, making 14 % of the karat rate per gram, one diamond row (0.200 ct of VS-GH at
     * 45,000 + 200 setting), IGI 400 per ct, BIS hallmark 45 a piece (2 pieces), GST 3 % (catalog.json).
     */
    @Test
    public void optionsRecomputeThePriceBreakup() throws Exception {
        startBackend();
        synchronized (CatalogServer.data()) {
            CatalogServer.data().getJSONArray("products").getJSONObject(7).put("moq", "3");
        }
        ProductViewActivity grid = ProductGridTest.openEarrings(launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD));
        FullScreenActivity product = open(ProductGridTest.cards(grid, 2).getChildAt(0), "E-3001");

        // 14 K: net 2.200 - 5 % = 2.090; metal 3,600 x 2.090 = 7,524; making 14 % x 2.090 x 4,600 = 1,346;
        // diamond 9,200; certificate 80; hallmark 90: 18,240 + 3 % = 18,787
        choose(product, R.id.selectedKarat, "14");
        assertEquals("14", text(product, R.id.selectedKarat));
        assertTrue(visibleText(product).containsAll(Arrays.asList("2.090", "₹ 7,524", "₹ 1,346", "₹ 547")));
        assertEquals("₹ 18,787", text(product, R.id.totalAmount));

        // back to 18 K: the price it opened with
        choose(product, R.id.selectedKarat, "18");
        assertEquals("₹ 21,534", text(product, R.id.totalAmount));

        // SI-IJ diamonds at 30,000: 0.200 x 30,000 + 200 = 6,200; 10,120 + 1,417 + 6,200 + 80 + 90 = 17,907 + 3 %
        choose(product, R.id.selectedDiamond, "SI-IJ");
        assertEquals("₹ 18,444", text(product, R.id.totalAmount));

        // the quantity starts at the minimum order and does not go below it
        assertEquals("3", text(product, R.id.etQuantity));
        click(product, R.id.img_dec);
        assertEquals("3", text(product, R.id.etQuantity));
        click(product, R.id.img_inc);
        assertEquals("4", text(product, R.id.etQuantity));
    }

    /** The home screen's "View All" of a featured collection: paging stays inside the collection. */
    @Test
    public void featuredCollectionPagesInsideItselfAndPlaysItsVideo() throws Exception {
        startBackend();
        launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        Intent viewAll = new Intent(app(), ProductViewActivity.class).putExtra("featured_id", "1")
                .putExtra("cat_name", "Bridal Picks").putExtra("matrix_count", "4").putExtra("mode", "featuredBased")
                .putExtra("image_type", "7").putExtra("sort", "0").putExtra("which_master", "design_master");
        ProductViewActivity grid = start(ProductViewActivity.class, viewAll);
        RecyclerView rv = ProductGridTest.cards(grid, 4);
        rv.scrollToPosition(3);
        settle();
        FullScreenActivity product = open(rv.findViewHolderForAdapterPosition(3).itemView, "R-1002");

        product.findViewById(R.id.llShowVideo).performClick();
        YoutubeDialogActivity video = follow(YoutubeDialogActivity.class);
        assertEquals("dQw4w9WgXcQ", video.getIntent().getStringExtra("video_code"));
        assertEquals("https://www.youtube.com/embed/dQw4w9WgXcQ",
                shadowOf((WebView) video.findViewById(R.id.youtubeWebView)).getLastLoadedUrl());

        click(product, R.id.rel_previous);
        FullScreenActivity previous = follow(FullScreenActivity.class);
        assertEquals("1", previous.getIntent().getStringExtra("featured_id"));
        waitFor("the third of the collection", () -> findText(previous.getWindow().getDecorView(), "B-4202") != null);
    }

    /** With the drawer switched to stock, the grid and the full screen's paging ask for the inventory table. */
    @Test
    public void stockPagesThroughStockOnly() throws Exception {
        startBackend();
        synchronized (CatalogServer.data()) {
            JSONArray products = CatalogServer.data().getJSONArray("products");
            products.getJSONObject(9).put("cat", "3"); // K-4101, in stock, joins E-3001 (stock) and E-3002 (designs only)
        }
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        click(main, R.id.nav_inventory_btn);
        ProductViewActivity grid = ProductGridTest.openEarrings(main);
        RecyclerView rv = ProductGridTest.cards(grid, 2);
        assertTrue(visibleText(grid).containsAll(Arrays.asList("E-3001", "K-4101")));
        FullScreenActivity product = open(rv.getChildAt(0), "E-3001");
        click(product, R.id.rel_next);
        FullScreenActivity next = follow(FullScreenActivity.class);
        waitFor("the next piece in stock", () -> findText(next.getWindow().getDecorView(), "K-4101") != null);
    }
}
