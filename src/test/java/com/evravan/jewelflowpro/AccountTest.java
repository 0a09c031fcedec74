/*
 * Drives the account screens end to end through AppDriver against the local backend, then checks
 * three things: what the user sees (toasts, field errors, visible rows), what the app saved in its
 * prefs and singleton, and what the server recorded in its shared data. openMyAccount gives most
 * tests a logged-in start on the My Account screen, and logIn is reused so the same LoginActivity
 * can try several passwords in turn.
 */
package com.evravan.jewelflowpro;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.evravan.jewelflowpro.helper.SingletonClass;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.CatalogServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Forgot password, change password, My Account and logout, consumer mode. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Each call restarts the backend with fresh data, so every test starts from the same catalog
     * and users.
     */
    static MyAccountActivity openMyAccount() throws Exception {
        AppDriver.startBackend();
        MainActivity home = AppDriver.launchLoggedIn(AppDriver.RETAILER_MOBILE, AppDriver.RETAILER_PASSWORD);
        AppDriver.click(home, R.id.account_linear);
        return AppDriver.follow(MyAccountActivity.class);
    }

    /**
     * Types and submits on an already open LoginActivity, then polls until the latest toast has
     * the expected text or AppDriver's 20 second wait fails the test.
     */
    static void logIn(LoginActivity login, String password, String expectedToast) {
        AppDriver.type(login, R.id.et_mobile, AppDriver.RETAILER_MOBILE);
        AppDriver.type(login, R.id.et_password, password);
        AppDriver.click(login, R.id.btn_login);
        // If the latest toast already had this text before the click, the wait passes at once, so
        // two calls expecting the same toast in a row prove little about the second.
        AppDriver.waitFor(expectedToast, () -> expectedToast.equals(AppDriver.lastToast()));
    }

    /** The server sets a new password and texts it; the new one logs in, the old one no longer does. */
    @Test
    public void forgotPasswordSendsANewOne() throws Exception {
        AppDriver.startBackend();
        MainActivity home = AppDriver.launch();
        AppDriver.click(home, R.id.llprofile);
        LoginActivity login = AppDriver.follow(LoginActivity.class);
        AppDriver.click(login, R.id.tv_forgot);
        ForgotPasswordActivity forgot = AppDriver.follow(ForgotPasswordActivity.class);

        AppDriver.type(forgot, R.id.etForgotMobile, AppDriver.RETAILER_MOBILE);
        AppDriver.click(forgot, R.id.btnForgotSubmit);
        // The screen finishing is the sign of success; only then is the toast and the server's SMS
        // log checked.
        AppDriver.waitFor("sent", () -> forgot.isFinishing());
        assertEquals("A new password has been sent by SMS to 9876543210.", AppDriver.lastToast());
        String text;
        // Holds the data object's monitor while reading, so code that locks the same object cannot
        // run in between.
        synchronized (CatalogServer.data()) {
            JSONArray sms = CatalogServer.data().getJSONArray("sms");
            text = sms.getJSONObject(sms.length() - 1).getString("text");
        }
        // The new password is taken as the last space-separated word of the SMS text: for text
        // ending "... is abc12" this gives "abc12".
        String fresh = text.substring(text.lastIndexOf(' ') + 1);

        // The login screen opened before going to Forgot Password is reused; a refused login
        // leaves it open for the next attempt.
        logIn(login, AppDriver.RETAILER_PASSWORD, "Invalid mobile number or password.");
        logIn(login, fresh, "Welcome Asha Mehta");
    }

    /** A wrong old password is refused; after a change the saved login follows, the old password is refused and the new one logs in. */
    @Test
    public void changePassword() throws Exception {
        MyAccountActivity account = openMyAccount();
        AppDriver.click(account, R.id.tv_changePassword);
        ChangePassword change = AppDriver.follow(ChangePassword.class);

        AppDriver.type(change, R.id.etOldPassword, "secret9");
        AppDriver.type(change, R.id.etNewPassword, "newpass1");
        AppDriver.type(change, R.id.etConfirmPassword, "newpass1");
        AppDriver.click(change, R.id.btnChangePassword);
        // String.valueOf turns a missing error into "null", so the assertion fails with a message
        // rather than a NullPointerException.
        assertEquals("Old password is incorrect", String.valueOf(((EditText) change.findViewById(R.id.etOldPassword)).getError()));

        AppDriver.type(change, R.id.etOldPassword, AppDriver.RETAILER_PASSWORD);
        AppDriver.click(change, R.id.btnChangePassword);
        AppDriver.waitFor("changed", () -> change.isFinishing());
        assertEquals("Password changed successfully.", AppDriver.lastToast());
        // The saved login must now hold the new password, or a later splash login would fail.
        assertEquals("newpass1", AppDriver.prefs().getString("pass", ""));

        // As myAccountRowsAndLogout shows, the first tap on this row logs out and turns it into
        // Login; the second tap then opens the login screen.
        AppDriver.click(account, R.id.tv_login);
        AppDriver.click(account, R.id.tv_login);
        LoginActivity login = AppDriver.follow(LoginActivity.class);
        logIn(login, AppDriver.RETAILER_PASSWORD, "Invalid mobile number or password.");
        logIn(login, "newpass1", "Welcome Asha Mehta");
    }

    /** The rows of a logged-in user; logout clears the saved login and shows the logged-out rows. */
    @Test
    public void myAccountRowsAndLogout() throws Exception {
        MyAccountActivity account = openMyAccount();
        List<String> rows = AppDriver.visibleText(account);
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("Logout", "My Profile", "Change Password",
                "All Orders", "All Designs", "Consumer mode", "4.9.5 (Build 9)")));
        assertFalse(rows.contains("Register"));

        AppDriver.click(account, R.id.tv_login);
        assertEquals("", AppDriver.prefs().getString("name", ""));
        assertEquals("", AppDriver.prefs().getString("pass", ""));
        // Key "0" holds the login flag that AppDriver.saveLogin sets to "1"; logout resets it to
        // "0".
        assertEquals("0", AppDriver.prefs().getString("0", ""));
        assertEquals("0", SingletonClass.getinstance().loginFlag);
        rows = AppDriver.visibleText(account);
        assertTrue(rows.toString(), rows.contains("Login") && rows.contains("Register"));
        assertFalse(rows.toString(), rows.contains("Change Password") || rows.contains("Consumer mode"));
    }

    /** The consumer-mode switch tells the server and reopens the home screen. */
    @Test
    public void consumerModeSwitch() throws Exception {
        MyAccountActivity account = openMyAccount();
        ((Switch) account.findViewById(R.id.switch_stcw)).performClick();
        AppDriver.follow(MainActivity.class);
        assertEquals("Consumer mode is on.", AppDriver.lastToast());
        assertEquals(1, AppDriver.prefs().getInt("status_stcm", 0));
        synchronized (CatalogServer.data()) {
            // The first user record is the one the assertion expects to be the logged-in account.
            assertEquals("1", CatalogServer.data().getJSONArray("users").getJSONObject(0).getString("consumer_mode"));
        }
    }
}
