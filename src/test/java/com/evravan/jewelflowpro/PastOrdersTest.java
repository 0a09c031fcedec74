/*
 * Drives the retailer's order history screens under Robolectric against the test backend, through
 * the AppDriver helpers. Each test starts its own backend, logs in with the retailer credentials
 * and moves between screens by tapping visible text or clicking view ids. It then follows the
 * activity that opens and checks list counts and the text on screen. The first test reaches the
 * orders from the home tab, and the other two go through My Account.
 */
package com.evravan.jewelflowpro;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.evravan.jewelflowpro.AppDriver.*;
import static org.junit.Assert.*;

/** Past orders, all designs of past orders, enquiries and their details. */
@RunWith(RobolectricTestRunner.class)
public class PastOrdersTest {

    @Test
    public void pastOrdersTabsSearchAndProducts() throws Exception {
        startBackend();
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        tap(main.getWindow().getDecorView(), "MY ORDERS");
        AllOrders orders = follow(AllOrders.class);
        RecyclerView list = orders.findViewById(R.id.recycle_orders);
        // The default tab opens on the empty-state view. The list reference is kept because the
        // same RecyclerView shows the past enquiries after the tab switch below.
        assertEquals("no order in the last 30 days", View.VISIBLE, orders.findViewById(R.id.llNoData).getVisibility());

        click(orders, R.id.btnPastEnquiries);
        // The past tab holds two seeded entries. Typing "1" narrows them to one, and closing the
        // search brings the count back to two.
        assertEquals(2, list.getAdapter().getItemCount());
        type(orders, R.id.etSearch, "1");
        assertEquals(1, list.getAdapter().getItemCount());
        click(orders, R.id.ivSearchClose);
        assertEquals(2, list.getAdapter().getItemCount());

        type(orders, R.id.etSearch, "1");
        // Lets the filtered list lay out before its row is looked up by text.
        settle();
        tap(list, "Order No : ORD-1001");
        ProductViewActivity grid = follow(ProductViewActivity.class);
        RecyclerView cards = grid.findViewById(R.id.recycle_gridview);
        // The products arrive asynchronously, so the test polls until the adapter exists and holds
        // items before it reads any text.
        waitFor("order's products", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0);
        List<String> seen = visibleText(grid);
        assertTrue(seen.contains("Order No : ORD-1001"));
        // The order's grid holds exactly two products, and R-1004 is one of them.
        assertEquals(2, cards.getAdapter().getItemCount());
        assertTrue(seen.contains("R-1004"));
    }

    @Test
    public void allDesignsOfPastOrders() throws Exception {
        startBackend();
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        click(main, R.id.account_linear);
        MyAccountActivity account = follow(MyAccountActivity.class);
        tap(account.getWindow().getDecorView(), "All Designs");
        ProductViewActivity grid = follow(ProductViewActivity.class);
        RecyclerView cards = grid.findViewById(R.id.recycle_gridview);
        waitFor("designs", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0);
        // All designs from past orders add up to three cards in the seeded data.
        assertEquals(3, cards.getAdapter().getItemCount());
    }

    @Test
    public void enquiryOpensItsDetails() throws Exception {
        startBackend();
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        click(main, R.id.account_linear);
        MyAccountActivity account = follow(MyAccountActivity.class);
        tap(account.getWindow().getDecorView(), "All Enquiries");
        AllEnquiries enquiries = follow(AllEnquiries.class);
        // Like the orders screen, All Enquiries opens on its empty state, so the enquiry row can
        // only be reached after switching to the past tab.
        assertEquals(View.VISIBLE, enquiries.findViewById(R.id.llNoData).getVisibility());
        click(enquiries, R.id.btnPastEnquiries);
        tap(enquiries.findViewById(R.id.recycle_orders), "Enquiry No : ORD-1001");
        DamaraOrderDetails details = follow(DamaraOrderDetails.class);
        List<String> seen = visibleText(details);
        assertTrue(seen.contains("R-1004"));
        // Only the rupee sign and the space after it are checked, so any amount formatted in that
        // currency passes.
        assertTrue("amount in the chosen currency", seen.stream().anyMatch(t -> t.startsWith("\u20B9 ")));
    }
}
