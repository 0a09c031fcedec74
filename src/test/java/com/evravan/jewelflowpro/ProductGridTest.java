/*
 * Exercises the product grid for the Earrings category. It covers card text, the press-and-hold
 * peek, opening a design, adding several selected designs to the cart, a card's own Add to Cart,
 * paging past 96 cards with one failed page retried, and the empty-category screen. openEarrings
 * opens the drawer without animation and taps the category. cards waits until the grid's adapter
 * holds exactly the expected number of items. Several tests change CatalogServer.data() under its
 * lock, before or during the run, so that the server answers with more, fewer or broken products.
 */
package com.evravan.jewelflowpro;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.CatalogServer;

import static com.evravan.jewelflowpro.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product grid (ProductViewActivity + MatrixGridViewFragment) and its paging. */
@RunWith(RobolectricTestRunner.class)
public class ProductGridTest {

    /** Opens the drawer (as its toggle does) and the Earrings grid from it (category 3: E-3001, E-3002). */
    static ProductViewActivity openEarrings(MainActivity main) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(android.support.v4.view.GravityCompat.START, false);
        // Lets the drawer's list lay out so that the "Earrings" row can be found by its text.
        settle();
        tap(main.getWindow().getDecorView(), "Earrings");
        return follow(ProductViewActivity.class);
    }

    static RecyclerView cards(ProductViewActivity grid, int count) {
        RecyclerView rv = grid.findViewById(R.id.recycle_gridview);
        // The count must match exactly, not just be reached. A grid with too many or too few cards
        // times out here, and the same helper also waits for a later page to arrive, as with 102
        // below.
        waitFor(count + " cards", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        return rv;
    }

    @Test
    public void gridShowsTheCategoryAndOpensTheTappedDesign() throws Exception {
        startBackend();
        ProductViewActivity grid = openEarrings(launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD));
        RecyclerView rv = cards(grid, 2);
        // "₹ 21,534" checks that the price appears with the currency sign and digit grouping.
        assertTrue(visibleText(grid).containsAll(java.util.Arrays.asList("Earrings", "E-3001", "E-3002", "₹ 21,534")));

        // press and hold: the peek dialog shows the design; lifting the finger closes it, nothing opens
        View card = rv.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // The down and move events share the down time t, and the move is stamped 120 ms later.
        // The title check shows that the peek dialog is already up while the finger is still down.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Thread.sleep(120); // the card measures the hold on the wall clock
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_MOVE, 1, 2, 0));
        assertEquals("E-3001", ((TextView) latestDialog().findViewById(R.id.title)).getText().toString());
        // Lifting the finger at t + 150 ends the hold. The next assertions require the dialog to
        // close and no activity to start.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 1, 2, 0));
        settle();
        assertFalse(latestDialog().isShowing());
        assertNull(shadowOf(app()).peekNextStartedActivity());

        // A plain tap on the second card opens that design full screen.
        touch(rv.getChildAt(1));
        FullScreenActivity product = follow(FullScreenActivity.class);
        Intent sent = product.getIntent();
        // The intent carries the tapped design's id, its zero-based position (1 for the second
        // card) and the total of 2 cards shown.
        assertEquals("109", sent.getStringExtra("product_id"));
        assertEquals(1, sent.getIntExtra("matrix_position", -1));
        assertEquals(2, sent.getIntExtra("matrix_count", -1));
        waitFor("the design", () -> findText(product.getWindow().getDecorView(), "E-3002") != null);
    }

    @Test
    public void selectedDesignsGoToTheCartTogether() throws Exception {
        startBackend();
        ProductViewActivity grid = openEarrings(launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD));
        RecyclerView rv = cards(grid, 2);
        // Select turns on multi-select, where a tap on a card toggles its selection instead of
        // opening it.
        click(grid, R.id.btnSelect);
        touch(rv.getChildAt(0));
        touch(rv.getChildAt(1));
        assertEquals("2 Selected", ((TextView) grid.findViewById(R.id.tvSelectedCount)).getText().toString());
        // Tapping the second card again deselects it (2 becomes 1), and the third tap selects it
        // again, so both cards are selected when they are added.
        touch(rv.getChildAt(1));
        assertEquals("1 Selected", ((TextView) grid.findViewById(R.id.tvSelectedCount)).getText().toString());
        touch(rv.getChildAt(1));
        assertNull("taps select, they open nothing", shadowOf(app()).peekNextStartedActivity());

        click(grid, R.id.btnAddSelected);
        waitFor("the answer", () -> "Product added to cart successfully.".equals(lastToast()));
        settle();
        int inCart = 0;
        // Reads the server data under the same lock the tests hold when they change it.
        synchronized (CatalogServer.data()) {
            JSONArray cart = CatalogServer.data().getJSONArray("cart");
            for (int i = 0; i < cart.length(); i++) {
                JSONObject line = cart.getJSONObject(i);
                // Only temp_cart lines for ids 108 and 109 are counted, so any other seeded cart
                // lines cannot change the total of 2.
                if (line.getString("table").equals("temp_cart") && line.getString("product_id").matches("108|109")) {
                    inCart++;
                }
            }
        }
        assertEquals(2, inCart);
        // After the add, both cards show the in-cart mark, the normal header returns and the
        // multi-select bar is gone.
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.ivInCart).getVisibility());
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.ivInCart).getVisibility());
        assertEquals(View.VISIBLE, grid.findViewById(R.id.lay_header).getVisibility());
        assertEquals(View.GONE, grid.findViewById(R.id.llMultiSelect).getVisibility());
    }

    @Test
    public void aCardsAddToCartPutsThatDesignInTheCart() throws Exception {
        startBackend();
        ProductViewActivity grid = openEarrings(launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD));
        // The "Add to Cart" text is searched only inside the second card, so only E-3002 is added.
        // The cart check below proves that E-3001 stays out.
        tap(cards(grid, 2).getChildAt(1), "Add to Cart");
        waitFor("the answer", () -> "Product added to cart successfully.".equals(lastToast()));
        click(grid, R.id.ivCartProductView);
        ProductCartActivity cart = follow(ProductCartActivity.class);
        settle();
        // lines.toString() is passed as the assertion message, so a failure shows what the cart
        // actually listed.
        List<String> lines = CartTest.visibleTextOf(cart.findViewById(R.id.rvCart));
        assertTrue(lines.toString(), lines.contains("E-3002") && !lines.contains("E-3001"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        startBackend();
        // 100 more earrings: 102 in all, more than one page of 96
        JSONObject last = null;
        synchronized (CatalogServer.data()) {
            JSONArray products = CatalogServer.data().getJSONArray("products");
            // Every copy is rebuilt from the model's JSON text, so the copies are independent.
            // They get ids 9000 to 9099 and codes X-000 to X-099; for example
            // String.format("X-%03d", 99) gives "X-099". The variable last ends on that final
            // copy.
            JSONObject model = products.getJSONObject(8);
            for (int i = 0; i < 100; i++) {
                last = new JSONObject(model.toString());
                last.put("id", String.valueOf(9000 + i)).put("code", String.format("X-%03d", i));
                products.put(last);
            }
            // the server fails the second page once: it cannot build X-099's card
            last.remove("mfg_code");
        }
        ProductViewActivity grid = openEarrings(launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD));
        // The first page brings 96 of the 102 earrings.
        RecyclerView rv = cards(grid, 96);
        // The first page's dialog is remembered, so the wait below can tell when a new dialog for
        // the failed page has appeared and been dismissed.
        android.app.Dialog firstPage = latestDialog();
        // Scrolling to the last loaded card, index 95, makes the grid ask for the next page.
        rv.scrollToPosition(95);
        waitFor("the failed page", () -> latestDialog() != firstPage && !latestDialog().isShowing());
        synchronized (CatalogServer.data()) {
            // Restoring the field lets the server build X-099's card, so the retried page
            // succeeds.
            last.put("mfg_code", "M-X099");
        }

        // a drag back and down to the end again asks for that page once more
        long t = SystemClock.uptimeMillis();
        // The finger moves from y 100 to y 400, which drags the list back up before the scroll to
        // the end below.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
        settle();
        rv.scrollToPosition(95);
        // 96 + 6 = 102, which shows that the whole second page arrived on the retry.
        cards(grid, 102);
        // Index 101 is the last card, which holds X-099, the product appended last.
        rv.scrollToPosition(101);
        settle();
        assertTrue(visibleText(grid).contains("X-099"));
    }

    @Test
    public void aCategoryWithoutDesignsOffersToBrowse() throws Exception {
        startBackend();
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        // the earrings are withdrawn after the categories were loaded
        synchronized (CatalogServer.data()) {
            JSONArray products = CatalogServer.data().getJSONArray("products");
            // Walks backwards so that removing an entry does not shift the indexes still to be
            // visited. The products removed are those whose cat is "3", the Earrings category.
            for (int i = products.length() - 1; i >= 0; i--) {
                if (products.getJSONObject(i).getString("cat").equals("3")) {
                    products.remove(i);
                }
            }
        }
        ProductViewActivity grid = openEarrings(main);
        // An empty category hides the grid as INVISIBLE. The header goes GONE, and the "No
        // products found" text shows.
        waitFor("the empty grid", () -> grid.findViewById(R.id.recycle_gridview).getVisibility() == View.INVISIBLE);
        assertEquals(View.GONE, grid.findViewById(R.id.lay_header).getVisibility());
        assertTrue(visibleText(grid).contains("No products found"));

        click(grid, R.id.brawse_product);
        MainActivity home = follow(MainActivity.class);
        // The browse button reopens home with open_drawer set to the string "true".
        assertEquals("true", home.getIntent().getStringExtra("open_drawer"));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // the drawer slides open frame by frame: the host draws no frames, so the test draws them
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888));
        waitFor("the open drawer", () -> {
            // Each poll advances the main looper by 20 ms and draws the window, so the drawer's
            // slide moves forward until it reports itself open.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            home.getWindow().getDecorView().draw(canvas);
            return drawer.isDrawerOpen(android.support.v4.view.GravityCompat.START);
        });
    }
}
