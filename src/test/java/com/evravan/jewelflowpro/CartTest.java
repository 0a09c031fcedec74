/*
 * Exercises the cart and its server rows end to end: each test logs in, reaches a product page
 * through openProduct, adds or edits lines, and then checks both the screen and the server's
 * "cart" array read by cartRows. The helpers at the end are package-level so other test classes
 * can open products and carts the same way. Waits go through settle, waitFor or follow, because
 * Volley answers arrive on other threads and are only delivered while the main looper is idled.
 * The values checked come from the backend's catalog data.
 */
package com.evravan.jewelflowpro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evravan.jewelflowpro.helper.SingletonClass;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.CatalogServer;

import static com.evravan.jewelflowpro.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add to cart, view the cart, remove a line, edit a line, clear, totals; salesperson sessions. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /** The Add_Cart row carries the page's choices, the badge count follows. */
    @Test
    public void addToCartSendsTheChosenOptions() throws Exception {
        // A fresh backend per test keeps the cart empty at the start, which the single-row checks
        // rely on.
        startBackend();
        MainActivity home = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        FullScreenActivity product = openProduct(home, "R-1001");
        type(product, R.id.etQuantity, "2");
        type(product, R.id.etremark, "gift box");
        click(product, R.id.btnCart);

        assertEquals("Product added to cart successfully.", lastToast());
        // only fails unless exactly one line exists, so a double add would be caught here.
        JSONObject row = only(cartRows());
        assertEquals("temp_cart", row.getString("table"));
        assertEquals("101", row.getString("product_id"));
        assertEquals("101", row.getString("parent_id"));
        assertEquals("design_master", row.getString("design_inventory"));
        // The fields are joined with "|" so one assertion shows every value on failure; the
        // retailer has no client session, so session_id is empty and the string ends with "|".
        assertEquals("22|20|Yellow|2|gift box|android-mobile|", row.getString("karat") + "|" + row.getString("size") + "|"
                + row.getString("tone") + "|" + row.getString("quantity") + "|" + row.getString("remarks") + "|"
                + row.getString("device") + "|" + row.getString("session_id"));
        // The line's "random" value must have the shape of a timestamp: two digits, dash, two
        // digits, dash, four digits, space, then three colon-separated pairs.
        assertTrue(row.getString("random"), row.getString("random").matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        // The badge count kept in the singleton must follow the one added line.
        assertEquals(1, SingletonClass.getinstance().cartCount);
    }

    /** Adding a product already in the cart asks first: Cancel sends nothing, Continue adds a second line. */
    @Test
    public void addingAgainAsksFirst() throws Exception {
        startBackend();
        MainActivity home = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        FullScreenActivity product = openProduct(home, "R-1001");
        click(product, R.id.btnCart);

        // The second tap finds the product already in the cart and shows the question instead of
        // sending.
        click(product, R.id.btnCart);
        Dialog ask = latestDialog();
        assertTrue(dialogText(ask).toString(), dialogText(ask).contains(
                "R-1001 Product already added in Cart. Are you sure you want to add this product again ?"));
        // Cancel is followed by settle so that any request it might start would have time to reach
        // the server before counting.
        ask.findViewById(R.id.btnDialogCancel).performClick();
        settle();
        assertEquals(1, cartRows().size());

        click(product, R.id.btnCart);
        latestDialog().findViewById(R.id.btnDialogContinue).performClick();
        // Continue sends a request, so the test polls the server until the second line appears.
        waitFor("second line", () -> cartRows().size() == 2);
    }

    /** A visitor who taps Add to cart goes to the login page; nothing is added. */
    @Test
    public void loggedOutUserIsSentToLogin() throws Exception {
        startBackend();
        MainActivity home = launch();
        FullScreenActivity product = openProduct(home, "R-1001");
        click(product, R.id.btnCart);

        // follow asserts that the next started activity is the login screen.
        follow(LoginActivity.class);
        assertEquals(0, cartRows().size());
    }

    /** A set with a sub-product: no box ticked sends nothing; one ticked box sends its row only. */
    @Test
    public void subProductsNeedOneTickedBox() throws Exception {
        startBackend();
        MainActivity home = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        FullScreenActivity product = openProduct(home, "N-2101");
        ViewGroup boxes = product.findViewById(R.id.llSubProductCheckBox);
        // N-2101 shows one checkbox per sub-product; both are unticked below to test the empty
        // choice.
        assertEquals(2, boxes.getChildCount());
        ((CheckBox) boxes.getChildAt(0)).setChecked(false);
        ((CheckBox) boxes.getChildAt(1)).setChecked(false);
        click(product, R.id.btnCart);

        // The refusal is shown as an error on the first checkbox and no request reaches the
        // server.
        assertEquals("Please select at least one product", String.valueOf(((CheckBox) boxes.getChildAt(0)).getError()));
        assertEquals(0, cartRows().size());

        ((CheckBox) boxes.getChildAt(1)).setChecked(true);
        click(product, R.id.btnCart);
        // With only the second box ticked, the line carries that sub-product's id and the set's id
        // as parent.
        JSONObject row = only(cartRows());
        assertEquals("113", row.getString("product_id"));
        assertEquals("107", row.getString("parent_id"));
    }

    /** The cart lists the line; removing the last one shows the empty cart, whose button browses products. */
    @Test
    public void viewCartAndRemoveTheLastLine() throws Exception {
        startBackend();
        MainActivity home = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        FullScreenActivity product = openProduct(home, "R-1001");
        click(product, R.id.btnCart);
        ProductCartActivity cart = openCart(product);
        View list = cart.findViewById(R.id.rvCart);

        assertTrue(visibleTextOf(list).toString(), visibleTextOf(list).contains("R-1001"));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.btnConfirmOrder).getVisibility());
        list.findViewById(R.id.btnRemove).performClick();
        settle();

        assertEquals("Product deleted successfully", lastToast());
        assertEquals(0, cartRows().size());
        // The emptied list is made invisible, not gone, so it still takes its place in the layout.
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.btnConfirmOrder).getVisibility());
        ((View) list.getParent()).findViewById(R.id.brawse_product).performClick();
        Intent browse = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), browse.getComponent().getClassName());
        // The extra is the string "true", not a boolean, so getStringExtra is the matching read.
        assertEquals("true", browse.getStringExtra("open_drawer"));
    }

    /**
     * The row image opens the full screen in update mode; the update keeps the line and changes it.
     * The line keeps the weight and price of the product page (C-2001 at 18 K), times the quantity.
     */
    @Test
    public void editALineThroughTheFullScreen() throws Exception {
        startBackend();
        MainActivity home = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        FullScreenActivity product = openProduct(home, "C-2001");
        FullScreenTest.choose(product, R.id.selectedKarat, "18");
        // Choosing 18 K changes the page's price; this is the amount the cart line must keep.
        assertEquals("₹ 61,295", FullScreenTest.text(product, R.id.totalAmount));
        click(product, R.id.btnCart);
        // Kept so the update below can be shown to change this same line rather than add a new
        // one.
        String random = only(cartRows()).getString("random");
        ProductCartActivity cart = openCart(product);
        List<String> line = visibleTextOf(cart.findViewById(R.id.rvCart));
        // The line's gross weight and total are read as the texts right after their labels.
        assertEquals("11.780|₹ 61,295", after(line, "Gross Wt") + "|" + after(line, "Total"));
        cart.findViewById(R.id.rvCart).findViewById(R.id.product_image).performClick();
        FullScreenActivity edit = follow(FullScreenActivity.class);
        // The full screen opened from a cart row shows the update button instead of add; the test
        // waits until it is visible.
        waitFor("update button", () -> edit.findViewById(R.id.btnUpdate) != null
                && edit.findViewById(R.id.btnUpdate).getVisibility() == View.VISIBLE);

        assertTrue(visibleText(edit).toString(), visibleText(edit).contains("UPDATE CART"));
        type(edit, R.id.etQuantity, "3");
        type(edit, R.id.etremark, "engrave A");
        click(edit, R.id.btnUpdate);

        assertEquals("Cart updated successfully.", lastToast());
        JSONObject row = only(cartRows());
        // The same random value with the new quantity and remark shows that the existing line was
        // changed in place.
        assertEquals("3|engrave A|" + random, row.getString("quantity") + "|" + row.getString("remarks") + "|" + row.getString("random"));
        cart = openCart(edit);
        line = visibleTextOf(cart.findViewById(R.id.rvCart));
        // Both values scale with the quantity: 3 × 11.780 = 35.340 and 3 × ₹ 61,295 = ₹ 183,885.
        assertEquals("35.340|₹ 183,885", after(line, "Gross Wt") + "|" + after(line, "Total"));
        click(cart, R.id.total_linear);
        List<String> total = dialogText(latestDialog());
        // The totals dialog shows the amount without the currency sign and grouping, as 183885.
        assertEquals("35.340|183885", after(total, "Gross Wt") + "|" + after(total, "Total Amount"));
    }

    /** Back from editing another product's line, a product page still adds its own product. */
    @Test
    public void backFromEditingALineThePageAddsItsOwnProduct() throws Exception {
        startBackend();
        MainActivity home = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        // C-2001 is added first, so the cart's first row is its line and the row image below opens
        // it for editing.
        click(openProduct(home, "C-2001"), R.id.btnCart);
        FullScreenActivity product = openProduct(home, "R-1001");
        ProductCartActivity cart = openCart(product);
        cart.findViewById(R.id.rvCart).findViewById(R.id.product_image).performClick();
        FullScreenActivity edit = follow(FullScreenActivity.class);
        waitFor("update button", () -> edit.findViewById(R.id.btnUpdate) != null);
        settle();
        // Finishing the edit screen and the cart returns to the R-1001 page that was opened before
        // them.
        edit.finish();
        cart.finish();

        click(product, R.id.btnCart);
        assertEquals("Product added to cart successfully.", lastToast());
        // The page must add its own product, 101, as the second line, and not the product of the
        // line that was being edited.
        assertEquals("101", cartRows().get(1).getString("product_id"));
    }

    /** The delete menu asks, then empties the cart. */
    @Test
    public void clearTheCart() throws Exception {
        startBackend();
        MainActivity home = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        FullScreenActivity product = openProduct(home, "R-1001");
        click(product, R.id.btnCart);
        click(openProduct(home, "R-1004"), R.id.btnCart);
        ProductCartActivity cart = openCart(product);

        // The delete menu item asks first; nothing is removed until the positive button is
        // pressed.
        shadowOf(cart).clickMenuItem(R.id.menu_delete);
        AlertDialog ask = (AlertDialog) latestDialog();
        assertTrue(dialogText(ask).contains("Are you sure you want to delete all product"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals("Product deleted successfully", lastToast());
        assertEquals(0, cartRows().size());
        assertEquals(View.INVISIBLE, cart.findViewById(R.id.rvCart).getVisibility());
    }

    /** SET ALL in the cart's toolbar: the ref no. typed there goes to every line of the cart. */
    @Test
    public void setAllGivesEveryLineTheRefNo() throws Exception {
        startBackend();
        MainActivity home = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        FullScreenActivity product = openProduct(home, "R-1001");
        click(product, R.id.btnCart);
        click(openProduct(home, "R-1004"), R.id.btnCart);
        ProductCartActivity cart = openCart(product);

        // The item is looked up by its title; if several matched, the last one would be used.
        Menu menu = ((Toolbar) cart.findViewById(R.id.toolbar)).getMenu();
        MenuItem setAll = null;
        for (int i = 0; i < menu.size(); i++) {
            if ("SET ALL".contentEquals(menu.getItem(i).getTitle())) {
                setAll = menu.getItem(i);
            }
        }
        assertNotNull("SET ALL in the toolbar", setAll);
        // The item shows an action view, so the tap goes to that view rather than through the
        // menu.
        setAll.getActionView().performClick();
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.popup_refno)).setText("PO-7");
        dialog.findViewById(R.id.btn_ref_no).performClick();
        // The toast reports how many lines were updated; with two lines added above it must say 2.
        waitFor("answer", () -> "Updated 2 product(s) in the cart.".equals(lastToast()));
        settle();
        assertEquals(2, cartRows().size());
        assertTrue(cartRows().stream().allMatch(row -> "PO-7".equals(row.optString("ref_no"))));
    }

    /** The bottom bar's TOTAL shows the cart's totals; the TotalCart screen shows the same. */
    @Test
    public void totalsOfTheCart() throws Exception {
        startBackend();
        MainActivity home = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        FullScreenActivity product = openProduct(home, "R-1001");
        type(product, R.id.etQuantity, "2");
        click(product, R.id.btnCart);
        ProductCartActivity cart = openCart(product);

        click(cart, R.id.total_linear);
        // The dialog's text is read before dismissing, so its total amount can be compared with
        // TotalCart below.
        List<String> dialog = dialogText(latestDialog());
        assertEquals("Asha Mehta", after(dialog, "Name"));
        assertEquals("2", after(dialog, "Quantity"));
        assertEquals("16.400", after(dialog, "Gross Wt"));
        latestDialog().dismiss();

        TotalCart screen = start(TotalCart.class, new Intent(cart, TotalCart.class));
        List<String> text = visibleText(screen);
        assertEquals("2", after(text, "Quantity"));
        assertEquals("16.400", after(text, "Gross Wt"));
        // The amount is compared between the two screens rather than against a fixed number.
        assertEquals(after(dialog, "Total Amount"), after(text, "Total Amount"));
    }

    /** A salesperson logs in, picks a client; the cart lines carry that client session and the cart shows them. */
    @Test
    public void salespersonCartBelongsToTheClientSession() throws Exception {
        // The backend starts with this one setting replaced; after a salesperson login the test
        // then expects a client-list dialog.
        startBackend(Collections.singletonMap("show_user_default", "no"));
        MainActivity home = launch();
        click(home, R.id.llprofile);
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.et_mobile, SALES_MOBILE);
        type(login, R.id.et_password, SALES_PASSWORD);
        click(login, R.id.btn_login);
        waitFor("client list", () -> latestDialog() != null && latestDialog().findViewById(R.id.List) != null);
        // The client row is tapped as a person would: the nearest clickable view or list row
        // holding the text.
        tap(latestDialog().getWindow().getDecorView(), "Walk-in Client");
        home = follow(MainActivity.class);

        FullScreenActivity product = openProduct(home, "R-1001");
        click(product, R.id.btnCart);
        // The line carries the chosen client's session id, "1", instead of the empty value a
        // retailer's line has.
        assertEquals("1", only(cartRows()).getString("session_id"));
        ProductCartActivity cart = openCart(product);
        assertTrue(visibleTextOf(cart.findViewById(R.id.rvCart)).contains("R-1001"));
    }

    // ------------------------------------------------------------------ helpers (shared with ShortlistTest)

    /** Toolbar search by design number, then the design's card in the result grid: its full screen. */
    static FullScreenActivity openProduct(MainActivity home, String code) {
        // The search sheet is a dialog; its query field and submit button are reached through it.
        shadowOf(home).clickMenuItem(R.id.action_search);
        Dialog sheet = latestDialog();
        ((EditText) sheet.findViewById(R.id.etsearch)).setText(code);
        sheet.findViewById(R.id.btnSubmit).performClick();
        settle();
        RecyclerView grid = follow(ProductViewActivity.class).findViewById(R.id.recycle_gridview);
        // The grid fills after the search answer arrives, so the test polls until the design
        // number is shown.
        waitFor("card of " + code, () -> findText(grid, code) != null);
        View card = findText(grid, code);
        // Climbs from the matching text view up to the grid's direct child, the whole card.
        while (card.getParent() != grid) {
            card = (View) card.getParent();
        }
        // The card reacts to touch rather than to click, so a down and up touch is dispatched.
        touch(card);
        FullScreenActivity product = follow(FullScreenActivity.class);
        // The page builds its buttons after loading, so the test waits for the cart button to
        // exist before returning.
        waitFor("product page", () -> product.findViewById(R.id.btnCart) != null);
        settle();
        return product;
    }

    /** The toolbar's cart icon: the cart screen, once its lists have loaded. */
    static ProductCartActivity openCart(FullScreenActivity product) {
        shadowOf(product).clickMenuItem(R.id.action_cart);
        ProductCartActivity cart = follow(ProductCartActivity.class);
        settle();
        return cart;
    }

    /** The server's cart and shortlist lines. */
    static List<JSONObject> cartRows() {
        // Copies the rows while holding the data object's monitor, so callers can then read the
        // list without the lock.
        List<JSONObject> out = new ArrayList<>();
        synchronized (CatalogServer.data()) {
            try {
                JSONArray all = CatalogServer.data().getJSONArray("cart");
                for (int i = 0; i < all.length(); i++) {
                    out.add(all.getJSONObject(i));
                }
            } catch (Exception e) {
                // getJSONArray throws a checked exception if there is no "cart" array; wrapping it
                // lets callers skip throws clauses.
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    static JSONObject only(List<JSONObject> rows) {
        // The failure message lists the rows found, so a missing or extra line shows its contents.
        assertEquals(rows.toString(), 1, rows.size());
        return rows.get(0);
    }

    static List<String> visibleTextOf(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    static List<String> dialogText(Dialog dialog) {
        assertNotNull("no dialog", dialog);
        return visibleTextOf(dialog.getWindow().getDecorView());
    }

    /** The value shown right after a label. */
    static String after(List<String> text, String label) {
        // For ["Name", "X"] and label "Name" the index is 0 and the value returned is "X"; the
        // first occurrence of the label is used.
        int at = text.indexOf(label);
        // Fails when the label is missing or is the last entry, so there is always a value to
        // return.
        assertTrue(label + " in " + text, at >= 0 && at + 1 < text.size());
        return text.get(at + 1);
    }
}
