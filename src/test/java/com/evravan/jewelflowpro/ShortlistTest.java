/*
 * Robolectric tests of the shortlist. Each test starts the backend, launches the app logged in as
 * the retailer and opens product R-1001 before it acts. The steps go through AppDriver and
 * CartTest helpers. The checks read both the screens (toasts, dialogs, list visibility and text)
 * and the backend's stored cart rows. A row's "table" field tells whether it sits in temp_cart or
 * temp_wishlist.
 */
package com.evravan.jewelflowpro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evravan.jewelflowpro.AppDriver.*;
import static com.evravan.jewelflowpro.CartTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add to the shortlist, view it, move lines between cart and shortlist, clear the shortlist. */
@RunWith(RobolectricTestRunner.class)
public class ShortlistTest {

    /** The line goes to the shortlist tab, not the cart; adding it again asks first. */
    @Test
    public void addToShortlistAndViewIt() throws Exception {
        startBackend();
        MainActivity home = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        FullScreenActivity product = openProduct(home, "R-1001");
        // The first tap on the shortlist button adds the line. The toast and the single
        // temp_wishlist row confirm that it went to the shortlist rather than the cart.
        click(product, R.id.btnWishList);

        assertEquals("Product added to shortlist successfully.", lastToast());
        assertEquals("temp_wishlist", only(cartRows()).getString("table"));
        // A second tap on the same product does not add at once. It raises a confirmation dialog
        // that names the design.
        click(product, R.id.btnWishList);
        Dialog ask = latestDialog();
        assertTrue(dialogText(ask).toString(), dialogText(ask).contains(
                "R-1001 Product already added in Wishlist. Are you sure you want to add this product again ?"));
        // Cancelling that dialog must leave the store as it was, still with one row.
        ask.findViewById(R.id.btnDialogCancel).performClick();
        settle();
        assertEquals(1, cartRows().size());

        ProductCartActivity cart = openCart(product);
        // The cart page hides its list because the only row is on the shortlist, so the cart
        // itself is empty.
        assertEquals(View.INVISIBLE, cart.findViewById(R.id.rvCart).getVisibility());
        // Switching to the SHORTLIST tab must show the line together with the action that moves it
        // back.
        tap(cart.findViewById(R.id.tabs), "SHORTLIST");
        View list = cart.findViewById(R.id.rvShortList);
        assertTrue(visibleTextOf(list).toString(), visibleTextOf(list).contains("R-1001"));
        assertTrue(visibleTextOf(list).contains("MOVE TO CART"));
    }

    /** MOVE TO SHORTLIST takes the line out of the cart; on the shortlist tab, MOVE TO CART brings it back. */
    @Test
    public void moveALineBetweenCartAndShortlist() throws Exception {
        startBackend();
        MainActivity home = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        FullScreenActivity product = openProduct(home, "R-1001");
        click(product, R.id.btnCart);
        ProductCartActivity cart = openCart(product);

        // The cart row's own button moves the line. Afterwards the single stored row is filed
        // under temp_wishlist, and the cart page, now empty, hides its list.
        tap(cart.findViewById(R.id.rvCart), "MOVE TO SHORTLIST");
        assertEquals("Product transfer successfully", lastToast());
        assertEquals("temp_wishlist", only(cartRows()).getString("table"));
        assertEquals(View.INVISIBLE, cart.findViewById(R.id.rvCart).getVisibility());

        tap(cart.findViewById(R.id.tabs), "SHORTLIST");
        // Moving it back from the shortlist page flips that same single row to temp_cart.
        tap(cart.findViewById(R.id.rvShortList), "MOVE TO CART");
        JSONObject row = only(cartRows());
        assertEquals("temp_cart", row.getString("table"));
        ((ViewPager) cart.findViewById(R.id.viewpager)).setCurrentItem(0);
        // The pager has just been set back to page 0. Settling lets the cart list redraw before
        // its text is read.
        settle();
        assertTrue(visibleTextOf(cart.findViewById(R.id.rvCart)).contains("R-1001"));
    }

    /** On the shortlist: the delete menu empties it, and the empty shortlist offers Browse Products. */
    @Test
    public void clearTheShortlist() throws Exception {
        startBackend();
        MainActivity home = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        FullScreenActivity product = openProduct(home, "R-1001");
        // The product goes into both lists, so the check below can show that clearing the
        // shortlist leaves the cart row alone.
        click(product, R.id.btnCart);
        click(product, R.id.btnWishList);
        ProductCartActivity cart = openCart(product);
        tap(cart.findViewById(R.id.tabs), "SHORTLIST");

        // The delete item is clicked through the activity's shadow while the SHORTLIST tab is
        // showing. A confirmation dialog comes before anything is removed.
        shadowOf(cart).clickMenuItem(R.id.menu_delete);
        AlertDialog ask = (AlertDialog) latestDialog();
        assertTrue(dialogText(ask).contains("Are you sure you want to delete all product"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals("Product deleted successfully", lastToast());
        // Only the cart row survives, so the clear touched just the shortlist.
        assertEquals("temp_cart", only(cartRows()).getString("table"));
        View list = cart.findViewById(R.id.rvShortList);
        assertEquals(View.INVISIBLE, list.getVisibility());
        ((View) list.getParent()).findViewById(R.id.brawse_product).performClick();
        // The Browse Products button is reached through the list's parent, so it sits beside the
        // list rather than inside it. Its click must start MainActivity.
        Intent browse = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), browse.getComponent().getClassName());
    }
}
