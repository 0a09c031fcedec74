package com.evravan.jewelflowpro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evravan.jewelflowpro.helper.SingletonClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.CatalogServer;

import static com.evravan.jewelflowpro.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** An expired account is shown the expiry dialog, a blocked one ServiceAlert (MyService's report); both are logged out. */
@RunWith(RobolectricTestRunner.class)
public class ExpiryTest {

    @Test
    public void expiredUserIsLoggedOutFromTheGrid() throws Exception {
        startBackend();
        MainActivity main = launchLoggedIn(EXPIRED_MOBILE, EXPIRED_PASSWORD);
        click(main, R.id.lay_new);
        follow(ProductViewActivity.class);
        okayExpiry();
        assertLoggedOutAfterRestart();
    }

    /** The backend marks a logged-in retailer expired; the cart answer carries the flag. */
    @Test
    public void expiredMidSessionIsLoggedOutFromTheCart() throws Exception {
        startBackend();
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        OrderTest.addNewestToCart(main, 0);
        CatalogServer.setUserStatus(RETAILER_MOBILE, "expired");
        click(main, R.id.cart_linear);
        follow(ProductCartActivity.class);
        okayExpiry();
        assertLoggedOutAfterRestart();
    }

    /** The backend blocks a logged-in retailer; the product page's report brings ServiceAlert, whose Ok logs out. */
    @Test
    public void blockedMidSessionIsToldByServiceAlertAndLoggedOut() throws Exception {
        startBackend();
        RecyclerView rv = ProductGridTest.cards(ProductGridTest.openEarrings(launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD)), 2);
        CatalogServer.setUserStatus(RETAILER_MOBILE, "blocked");
        FullScreenTest.open(rv.getChildAt(0), "E-3001");
        follow(ServiceAlert.class);
        assertNotNull(findText(latestDialog().getWindow().getDecorView(), "Your account has been blocked. Please contact us."));
        ok();
        assertNull("saved login cleared", prefs().getString("name", null));
        follow(MainActivity.class);
        assertLoggedOutAfterRestart();
    }

    /** Any other refusal is only shown: Ok closes the notice and the login stays. */
    @Test
    public void aRefusalNotBlockedOnlyShowsItsError() throws Exception {
        startBackend();
        launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        ServiceAlert notice = start(ServiceAlert.class, new Intent(app(), ServiceAlert.class)
                .putExtra("error", "Please update your details.").putExtra("ack", "0").putExtra("status", "Active"));
        assertNotNull(findText(latestDialog().getWindow().getDecorView(), "Please update your details."));
        ok();
        assertTrue(notice.isFinishing());
        assertEquals("1", SingletonClass.getinstance().loginFlag);
    }

    private static void ok() {
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
    }

    /** The non-cancellable expiry dialog: Okay clears the saved login and restarts at the splash. */
    private static void okayExpiry() {
        waitFor("expiry dialog", () -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.btnOkay) != null);
        Dialog dialog = latestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "This account has expired."));
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.btnOkay).performClick();
        settle();
        assertNull("saved login cleared", prefs().getString("name", null));
        follow(SplashActivity.class);
    }

    /** Started again, the app does not log the account back in. */
    private static void assertLoggedOutAfterRestart() {
        MainActivity home = launch();
        assertEquals("0", SingletonClass.getinstance().loginFlag);
        click(home, R.id.cart_linear);
        assertEquals("User not logged in", lastToast());
    }
}
