package com.evravan.jewelflowpro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.evravan.jewelflowpro.helper.SingletonClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.CatalogServer;

import static com.evravan.jewelflowpro.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J33: an expired or blocked account is shown the expiry dialog and logged out; ServiceAlert. */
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

    /** The backend marks a logged-in retailer blocked; the cart answer carries the flag. */
    @Test
    public void blockedMidSessionIsLoggedOutFromTheCart() throws Exception {
        startBackend();
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        OrderTest.addNewestToCart(main, 0);
        CatalogServer.setUserStatus(RETAILER_MOBILE, "blocked");
        click(main, R.id.cart_linear);
        follow(ProductCartActivity.class);
        okayExpiry();
        assertLoggedOutAfterRestart();
    }

    @Test
    public void serviceAlertShowsItsErrorAndBlockedResetsTheLogin() throws Exception {
        startBackend();
        launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);

        ServiceAlert notice = start(ServiceAlert.class, alert("Please update your details.", "Active"));
        assertNotNull(findText(latestDialog().getWindow().getDecorView(), "Please update your details."));
        ok();
        assertTrue(notice.isFinishing());
        assertEquals("1", SingletonClass.getinstance().loginFlag);

        start(ServiceAlert.class, alert("Your account is blocked.", "Blocked"));
        assertNotNull(findText(latestDialog().getWindow().getDecorView(), "Your account is blocked."));
        ok();
        assertEquals("0", SingletonClass.getinstance().loginFlag);
        follow(MainActivity.class);
        assertLoggedOutAfterRestart();
    }

    private static Intent alert(String error, String status) {
        return new Intent(app(), ServiceAlert.class).putExtra("error", error).putExtra("ack", "0").putExtra("status", status);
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
