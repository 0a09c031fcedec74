/*
 * Places orders the way a person would, through the running activities against the local backend,
 * and checks what the backend stored. Products reach the cart from the drawer's Newest grid
 * through the full-screen view, and the cart's Confirm Order opens a form whose fields come from
 * the server. Those fields are found by the tag of each control: their short code followed by a
 * position. Results are read back from the backend's "orders" and "feedback" arrays while holding
 * the data object's monitor. The form waits for its fields before returning, and a screen that has
 * to come back after another activity is driven through its ActivityController.
 */
package com.evravan.jewelflowpro;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.CatalogServer;

import static com.evravan.jewelflowpro.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Confirm an order from the cart, its feedback, a new retailer; the rules on the way. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Test
    public void confirmOrderFromCartThenFeedback() throws Exception {
        startBackend();
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        // Card 0 of the Newest grid is the single item in the cart for this order.
        addNewestToCart(main, 0);
        FinalizeOrderActivity form = confirmFromCart(main);

        type(form, "shipping_full_name", "Asha Mehta");
        type(form, "shipping_mobile_no", "9876543210");
        // The country spinner starts on India, so only state and city need picking, and the cities
        // depend on the state picked before them.
        assertEquals("India", ((Spinner) field(form, "shipping_country")).getSelectedItem());
        pick(form, "shipping_state", "Gujarat");
        pick(form, "shipping_city", "Surat");
        pick(form, "retailer", "Mehta Gold House");
        pick(form, "distributor", "South Gold Traders");
        tap(form.findViewById(R.id.lay_finalize), "Confirm Order");
        // The order number appears inside a longer message, so the toast is matched with contains,
        // with String.valueOf turning a missing toast into "null" rather than failing.
        waitFor("order placed", () -> String.valueOf(lastToast()).contains("ORD-1003 has been placed"));

        View feedback = latestDialog().getWindow().getDecorView();
        // The feedback dialog fills in after the order is placed, so the test waits for its
        // question before rating.
        waitFor("feedback form", () -> findText(feedback, "How was ordering?") != null);
        ((RatingBar) find(feedback, RatingBar.class)).setRating(4);
        tap(feedback, "Confirm");
        waitFor("feedback sent", () -> "Thank you for your feedback.".equals(lastToast()));
        // Sending the feedback returns to the main activity, which is followed here and used
        // below.
        MainActivity home = follow(MainActivity.class);

        JSONObject order = lastOrder();
        // Order values are stored as key and value pairs under the field labels, so fieldValue
        // looks them up by label.
        assertEquals("Surat", fieldValue(order, "Shipping City"));
        assertEquals("Mehta Gold House", fieldValue(order, "Retailer"));
        assertEquals("South Gold Traders", fieldValue(order, "Distributor"));
        synchronized (CatalogServer.data()) {
            JSONObject fb = CatalogServer.data().getJSONArray("feedback").getJSONObject(0);
            assertEquals(order.getString("id"), fb.getString("order_id"));
            // The rating bar's float 4 arrives at the backend as the string "4.0".
            assertEquals("4.0", fb.getString("rating"));
        }

        click(home, R.id.cart_linear);
        ProductCartActivity cart = follow(ProductCartActivity.class);
        // Placing the order empties the cart, and an empty cart hides the confirm button.
        assertEquals("empty cart offers no confirm", View.GONE, cart.findViewById(R.id.btnConfirmOrder).getVisibility());
        tap(home.getWindow().getDecorView(), "MY ORDERS");
        AllOrders orders = follow(AllOrders.class);
        assertNotNull("new order listed in the last 30 days", findText(orders.getWindow().getDecorView(), "Order No : ORD-1003"));
    }

    /** ADD on the order form -> AddClient; back on the form the new retailer and a shipping city can be picked. */
    @Test
    public void addRetailerThenPickIt() throws Exception {
        startBackend();
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        addNewestToCart(main, 0);
        click(main, R.id.search_linear);
        // The form is kept as a controller so it can be paused while AddClient runs and resumed
        // afterwards, as a device would do.
        ActivityController<FinalizeOrderActivity> formCtl = followController(FinalizeOrderActivity.class);
        FinalizeOrderActivity form = formCtl.get();
        tap(form.getWindow().getDecorView(), "ADD");
        formCtl.pause();
        AddClient add = follow(AddClient.class);
        ViewGroup holder = add.findViewById(R.id.view_holder);
        ((EditText) holder.getChildAt(0)).setText("Surat Diamond Co");
        ((EditText) holder.getChildAt(1)).setText("Nilesh Shah");
        tap(holder, "Add client");
        waitFor("retailer added", () -> "Retailer added successfully.".equals(lastToast()));
        // A successful add finishes AddClient, and the form's resume below has to pick up the new
        // retailer.
        assertTrue(add.isFinishing());

        formCtl.resume();
        settle();
        // AddClient's own state list (with its "Select" entry) leaves the form's state spinner aligned
        type(form, "shipping_full_name", "Nilesh Shah");
        type(form, "shipping_mobile_no", "9876512345");
        pick(form, "shipping_state", "Gujarat");
        pick(form, "shipping_city", "Surat");
        // The newly added retailer must now be among the retailer entries and pickable through the
        // search list.
        pick(form, "retailer", "Surat Diamond Co");
        tap(form.findViewById(R.id.lay_finalize), "Confirm Order");
        waitFor("order placed", () -> String.valueOf(lastToast()).contains("has been placed"));
        assertEquals("Surat Diamond Co", fieldValue(lastOrder(), "Retailer"));
        assertEquals("Surat", fieldValue(lastOrder(), "Shipping City"));
    }

    /** Minimum weight (refused below it, let through above it) and the form's required fields. */
    @Test
    public void minimumWeightAndRequiredFields() throws Exception {
        Map<String, String> settings = new HashMap<>();
        settings.put("minimum_order_wt", "Yes");
        settings.put("minimum_wt", "10");
        startBackend(settings);
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        // The newest first card weighs 9.2 g, under the 10 g minimum that settings switch on.
        ProductViewActivity grid = addNewestToCart(main, 0);   // 9.2 g
        click(main, R.id.cart_linear);
        ProductCartActivity cart = follow(ProductCartActivity.class);
        waitFor("cart list", () -> cart.findViewById(R.id.btnConfirmOrder).getVisibility() == View.VISIBLE);
        click(cart, R.id.btnConfirmOrder);
        assertEquals("Order gross wt must be minimum 10 gms", lastToast());
        // A refused cart starts no activity, so there is no next started intent.
        assertNull("no order form below the minimum", shadowOf(app()).getNextStartedActivity());

        // A second item lifts the cart weight above 10 g, so confirming now opens the form.
        addToCart(grid, 1);
        FinalizeOrderActivity form = confirmFromCart(main);

        // Counting before and after shows that refused submits send nothing, rather than relying
        // on the error text alone.
        int before = orderCount();
        View lay = form.findViewById(R.id.lay_finalize);
        tap(lay, "Confirm Order");
        // The empty name is checked first; only after it is filled does the five-digit mobile
        // number get its own error.
        assertEquals("Please enter Full Name", String.valueOf(((EditText) field(form, "shipping_full_name")).getError()));
        type(form, "shipping_full_name", "Asha Mehta");
        type(form, "shipping_mobile_no", "98765");
        tap(lay, "Confirm Order");
        assertEquals("Invalid mobile number", String.valueOf(((EditText) field(form, "shipping_mobile_no")).getError()));
        // Settling lets any request that had started reach the backend before the count is
        // compared.
        settle();
        assertEquals("nothing sent while a field is refused", before, orderCount());
    }

    // ------------------------------------------------------------------ as a person does it

    /** Drawer "Newest" -> the n-th card -> full screen -> ADD TO CART; returns the grid. */
    static ProductViewActivity addNewestToCart(MainActivity main, int n) {
        click(main, R.id.lay_new);
        ProductViewActivity grid = follow(ProductViewActivity.class);
        addToCart(grid, n);
        return grid;
    }

    static void addToCart(ProductViewActivity grid, int n) {
        RecyclerView rv = grid.findViewById(R.id.recycle_gridview);
        // The grid fills asynchronously, so the test waits until the n-th card exists before
        // touching it.
        waitFor("grid", () -> rv.getChildCount() > n);
        touch(rv.getChildAt(n));
        FullScreenActivity full = follow(FullScreenActivity.class);
        // Resetting the toasts means the added-to-cart toast found next comes from this tap, not
        // an earlier add.
        ShadowToast.reset();
        click(full, R.id.btnCart);
        waitFor("added", () -> String.valueOf(lastToast()).contains("added to cart"));
    }

    /** Bottom-bar CART -> "Confirm Order" -> the order form, once its fields have arrived. */
    static FinalizeOrderActivity confirmFromCart(MainActivity main) {
        click(main, R.id.cart_linear);
        ProductCartActivity cart = follow(ProductCartActivity.class);
        // The confirm button becomes visible only once the cart list has loaded, so waiting for it
        // means the cart is ready.
        waitFor("cart list", () -> cart.findViewById(R.id.btnConfirmOrder).getVisibility() == View.VISIBLE);
        click(cart, R.id.btnConfirmOrder);
        FinalizeOrderActivity form = follow(FinalizeOrderActivity.class);
        // The form's fields come from the server; its Confirm Order control shows up only after
        // they are built.
        waitFor("order form", () -> findText(form.findViewById(R.id.lay_finalize), "Confirm Order") != null);
        return form;
    }

    static <T extends Activity> ActivityController<T> followController(Class<T> type) {
        // A one-element array lets the lambda store the intent it polls for, since a lambda cannot
        // assign a local variable.
        final Intent[] next = new Intent[1];
        waitFor("start of " + type.getSimpleName(), () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // setup drives the new activity through create, start and resume, and the controller is
        // returned so the caller can pause and resume it later.
        ActivityController<T> controller = Robolectric.buildActivity(type, next[0]).setup();
        settle();
        return controller;
    }

    /** The control of a server-defined form field: its tag is short_code + position. */
    static View field(Activity form, String shortCode) {
        ViewGroup lay = form.findViewById(R.id.lay_finalize);
        for (int i = 0; i < lay.getChildCount(); i++) {
            Object tag = lay.getChildAt(i).getTag();
            // The short code is followed by one or more digits: "shipping_city" matches a tag such
            // as "shipping_city4". The first child that matches is returned.
            if (tag != null && tag.toString().matches(shortCode + "\\d+")) {
                return lay.getChildAt(i);
            }
        }
        // An absent field fails the test with its code instead of returning null.
        throw new AssertionError("no field " + shortCode);
    }

    static void type(Activity form, String shortCode, String text) {
        ((EditText) field(form, shortCode)).setText(text);
    }

    /** Opens the searchable list, types the name and taps the entry. */
    static void pick(Activity form, String shortCode, String entry) {
        Spinner spinner = (Spinner) field(form, shortCode);
        spinner.performClick();
        // The spinner opens a searchable dialog rather than a plain dropdown, and its first
        // EditText is the search box.
        View sheet = latestDialog().getWindow().getDecorView();
        ((EditText) find(sheet, EditText.class)).setText(entry);
        ListView list = (ListView) find(sheet, ListView.class);
        // After filtering, the wanted entry must be first; a near match or an empty list fails
        // here.
        assertEquals(entry, list.getAdapter().getItem(0));
        // A null view is enough here, because the click is dispatched by position.
        list.performItemClick(null, 0, 0);
        settle();
        assertEquals(entry, spinner.getSelectedItem());
    }

    static View find(View root, Class<?> type) {
        // The search is depth-first and includes the root, so the first matching view in tree
        // order wins, and null means no match.
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    static JSONObject lastOrder() throws Exception {
        synchronized (CatalogServer.data()) {
            JSONArray orders = CatalogServer.data().getJSONArray("orders");
            // The newest order is the last in the array; this throws if none has been stored.
            return orders.getJSONObject(orders.length() - 1);
        }
    }

    static int orderCount() throws Exception {
        synchronized (CatalogServer.data()) {
            return CatalogServer.data().getJSONArray("orders").length();
        }
    }

    /**
     * Returns the value of the first field with this key, or null when the order has no such
     * field.
     */
    static String fieldValue(JSONObject order, String key) throws Exception {
        JSONArray fields = order.getJSONArray("fields");
        for (int i = 0; i < fields.length(); i++) {
            if (fields.getJSONObject(i).getString("key").equals(key)) return fields.getJSONObject(i).getString("value");
        }
        return null;
    }
}
