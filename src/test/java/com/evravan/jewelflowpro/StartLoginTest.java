/*
 * Robolectric tests of start-up and login that drive the app through AppDriver. Most tests start
 * the backend with default settings; some pass overrides such as OTP login or
 * show_user_default=no. After each login the tests check the toast, the SingletonClass instance
 * and the app preferences. The assertions treat the preference under key "0" reading "1" as logged
 * in and "0" as logged out, and "karatname" as the chosen default karat. Dialog contents are
 * searched and tapped through the decor view of the latest shown dialog.
 */
package com.evravan.jewelflowpro;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evravan.jewelflowpro.helper.SingletonClass;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import backend.CatalogServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start with a saved login, log in with mobile and password, by OTP, salesperson sessions, default karat. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    /**
     * Root view of the most recently shown dialog's window, so findText and tap search all of its
     * content.
     */
    static View dialogRoot() {
        return AppDriver.latestDialog().getWindow().getDecorView();
    }

    /**
     * Opens the login screen the way a user would: launch the home screen, tap the profile item,
     * then follow the activity that the tap starts.
     */
    static LoginActivity openLogin() {
        MainActivity home = AppDriver.launch();
        AppDriver.click(home, R.id.llprofile);
        return AppDriver.follow(LoginActivity.class);
    }

    /**
     * Types the mobile number and password and presses the login button. Callers wait for the
     * outcome or check it themselves.
     */
    static void logIn(LoginActivity login, String mobile, String password) {
        AppDriver.type(login, R.id.et_mobile, mobile);
        AppDriver.type(login, R.id.et_password, password);
        AppDriver.click(login, R.id.btn_login);
    }

    /** The splash loads the company settings, logs the saved user in and opens the home screen. */
    @Test
    public void startWithSavedLoginGreetsTheUser() throws Exception {
        AppDriver.startBackend();
        MainActivity home = AppDriver.launchLoggedIn(AppDriver.RETAILER_MOBILE, AppDriver.RETAILER_PASSWORD);

        assertEquals("Welcome Asha Mehta", AppDriver.lastToast());
        // The singleton now holds the logged-in user's id and the company settings loaded at
        // start. With the default settings, login_based_on is password.
        assertEquals("1", SingletonClass.getinstance().userId);
        assertEquals("password", SingletonClass.getinstance().settings.get("login_based_on"));
        assertEquals("Asha Mehta", ((TextView) home.findViewById(R.id.header_textview)).getText().toString());
    }

    /** A saved login that the server refuses shows its error, and the app goes on logged out. */
    @Test
    public void refusedSavedLoginShowsTheErrorAndLogsOut() throws Exception {
        AppDriver.startBackend();
        // Launching with a password other than RETAILER_PASSWORD makes the server refuse the login
        // made at start.
        AppDriver.launchLoggedIn(AppDriver.RETAILER_MOBILE, "changed9");

        assertEquals("Invalid mobile number or password.", AppDriver.lastToast());
        // Both the singleton's flag and the saved preference go back to "0", so the app carries on
        // logged out.
        assertEquals("0", SingletonClass.getinstance().loginFlag);
        assertEquals("0", AppDriver.prefs().getString("0", ""));
    }

    /** When the user denies the permissions, the splash explains; its Close goes on to the home screen. */
    @Test
    public void deniedPermissionsExplainThenCloseGoesHome() throws Exception {
        AppDriver.startBackend();
        // The splash is built directly with a launcher intent, not through launchLoggedIn, so the
        // test answers the permission request itself.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The permission request may come only after setup returns, so the test waits until the
        // shadow has recorded one.
        AppDriver.waitFor("permission request", () -> shadowOf(splash).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Every requested permission is answered as denied, in an array as long as the request.
        // The result is then fed back with the request's own code.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        AppDriver.settle();

        assertNotNull(AppDriver.findText(dialogRoot(), "Location Service"));
        // The loop empties the queue of started activities and fails on any intent with an
        // explicit component, while component-less intents pass. Emptying the queue here also
        // means that anything queued later comes from the Close click.
        for (Intent next; (next = shadowOf(AppDriver.app()).getNextStartedActivity()) != null; ) {
            assertNull("stays on the splash", next.getComponent());
        }
        ((AlertDialog) AppDriver.latestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Pressing the dialog's negative button, Close, must lead to the home screen.
        AppDriver.follow(MainActivity.class);
    }

    /** At login: mobile and password, then the default karat picker (show_user_default=yes), then home. */
    @Test
    public void logInWithMobileAndPasswordThenPickDefaultKarat() throws Exception {
        AppDriver.startBackend();
        LoginActivity login = openLogin();
        logIn(login, AppDriver.RETAILER_MOBILE, AppDriver.RETAILER_PASSWORD);
        // With the default settings a successful login shows the karat picker before the app
        // leaves the login screen, and the welcome toast has already shown by then.
        AppDriver.waitFor("karat picker", () -> AppDriver.findText(dialogRoot(), "Select Default Karat") != null);
        assertEquals("Welcome Asha Mehta", AppDriver.lastToast());

        // Picking 18 leads on to home and stores the choice in both the preferences and the
        // singleton.
        AppDriver.tap(dialogRoot(), "18");
        AppDriver.follow(MainActivity.class);
        assertEquals("1", AppDriver.prefs().getString("0", ""));
        assertEquals("18", AppDriver.prefs().getString("karatname", ""));
        assertEquals("18", SingletonClass.getinstance().karat_name);
    }

    /** Empty and invalid numbers and short passwords are refused before any request; a wrong password shows the server's error. */
    @Test
    public void loginRefusesBadInputAndShowsServerError() throws Exception {
        AppDriver.startBackend();
        LoginActivity login = openLogin();
        EditText mobile = login.findViewById(R.id.et_mobile);
        EditText password = login.findViewById(R.id.et_password);
        // Counts the dialogs shown so far. The comparison below then proves that refused input
        // opened no progress dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();

        // Each bad input is caught on the screen as a field error: an empty mobile number, a
        // five-digit number, and a three-letter password.
        logIn(login, "", AppDriver.RETAILER_PASSWORD);
        assertEquals("Enter Mobile no.", String.valueOf(mobile.getError()));
        logIn(login, "12345", AppDriver.RETAILER_PASSWORD);
        assertEquals("Please enter valid number", String.valueOf(mobile.getError()));
        logIn(login, AppDriver.RETAILER_MOBILE, "abc");
        assertEquals("Please enter valid password", String.valueOf(password.getError()));
        assertEquals("no request, no progress dialog", dialogs, ShadowDialog.getShownDialogs().size());

        // A password that passes the local check goes to the server, whose refusal shows as a
        // toast. No screen opens and the logged-in preference is not set.
        logIn(login, AppDriver.RETAILER_MOBILE, "wrong12");
        AppDriver.waitFor("error toast", () -> "Invalid mobile number or password.".equals(AppDriver.lastToast()));
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        assertFalse("1".equals(AppDriver.prefs().getString("0", "")));
    }

    /** The OTP is asked for, a wrong code is refused in the open dialog, the right one logs in, and the saved OTP logs in again at the next start. */
    @Test
    public void logInByOtp() throws Exception {
        // OTP login with the karat picker switched off, so a correct code leads straight to home.
        Map<String, String> otp = new HashMap<>();
        otp.put("login_based_on", "otp");
        otp.put("show_user_default", "no");
        AppDriver.startBackend(otp);
        LoginActivity login = openLogin();
        // In OTP mode the password field is gone, so only the mobile number is typed.
        assertEquals(View.GONE, login.findViewById(R.id.et_password).getVisibility());

        AppDriver.type(login, R.id.et_mobile, AppDriver.RETAILER_MOBILE);
        AppDriver.click(login, R.id.btn_login);
        AppDriver.waitFor("OTP dialog", () -> AppDriver.findText(dialogRoot(), "Enter OTP") != null);
        EditText code = AppDriver.latestDialog().findViewById(R.id.et_code);
        // The code is chosen to differ from the issued one. If the server issued 0000 the test
        // types 1111, and otherwise it types 0000, so the first try is always wrong.
        code.setText("0000".equals(CatalogServer.otpFor(AppDriver.RETAILER_MOBILE)) ? "1111" : "0000");
        AppDriver.tap(dialogRoot(), "DONE");
        assertEquals("Code is invalid", String.valueOf(code.getError()));
        assertTrue("the OTP dialog stays open for another try", AppDriver.latestDialog().isShowing());
        assertFalse("1".equals(AppDriver.prefs().getString("0", "")));

        // The code the server issued for this number is then entered, which completes the login.
        code.setText(CatalogServer.otpFor(AppDriver.RETAILER_MOBILE));
        AppDriver.tap(dialogRoot(), "DONE");
        AppDriver.follow(MainActivity.class);
        assertEquals("Welcome Asha Mehta", AppDriver.lastToast());

        // Clearing the recorded toasts makes the welcome toast checked next come from the new
        // launch, not from the login above.
        ShadowToast.reset();
        AppDriver.launch();
        assertEquals("saved OTP logs in at the splash", "Welcome Asha Mehta", AppDriver.lastToast());
    }

    /** A salesperson creates a client session and picks it; the cart calls then carry that session. */
    @Test
    public void salespersonCreatesAndPicksClientSession() throws Exception {
        // The karat picker is switched off, so it does not come into this flow.
        AppDriver.startBackend(Collections.singletonMap("show_user_default", "no"));
        LoginActivity login = openLogin();
        logIn(login, AppDriver.SALES_MOBILE, AppDriver.SALES_PASSWORD);
        // A salesperson login shows a client list, already holding Walk-in Client, before the app
        // reaches home.
        AppDriver.waitFor("client list", () -> AppDriver.findText(dialogRoot(), "Walk-in Client") != null);

        // Creating a client takes a name in a second dialog. After Submit the list must show the
        // new name along with a success toast.
        AppDriver.tap(dialogRoot(), "+ Create new");
        ((EditText) AppDriver.latestDialog().findViewById(R.id.editBox)).setText("Mehta Sons");
        AppDriver.tap(dialogRoot(), "Submit");
        AppDriver.waitFor("new client listed", () -> AppDriver.findText(dialogRoot(), "Mehta Sons") != null);
        assertEquals("New session added successfully.", AppDriver.lastToast());

        // Picking the new client stores its session id in the singleton and in the session
        // preference, and its name in the singleton.
        AppDriver.tap(dialogRoot(), "Mehta Sons");
        String session = SingletonClass.getinstance().session_id;
        assertEquals(session, AppDriver.prefs().getString("session", ""));
        assertEquals("Mehta Sons", SingletonClass.getinstance().session_name);
        // The backend's data is edited directly while holding its monitor, so the edit cannot
        // overlap code that synchronizes on the same object. The row is filed under user 2 and the
        // picked session.
        synchronized (CatalogServer.data()) {
            CatalogServer.data().getJSONArray("cart").put(new JSONObject().put("user_id", "2").put("session_id", session)
                    .put("table", "temp_cart").put("product_id", "1").put("parent_id", "1").put("random", "r1").put("quantity", "1"));
        }
        // Once home opens, the app's cart count must come to the one row filed under the picked
        // session.
        AppDriver.follow(MainActivity.class);
        AppDriver.waitFor("cart count of the session", () -> SingletonClass.getinstance().cartCount == 1);
    }

    /** From the home screen: the toolbar's karat label opens the picker and shows the chosen karat. */
    @Test
    public void chooseDefaultKaratFromToolbar() throws Exception {
        AppDriver.startBackend();
        MainActivity home = AppDriver.launchLoggedIn(AppDriver.RETAILER_MOBILE, AppDriver.RETAILER_PASSWORD);
        View root = home.getWindow().getDecorView();
        // The toolbar label reading KT opens the default karat picker.
        AppDriver.tap(root, "KT");
        AppDriver.waitFor("karat picker", () -> AppDriver.findText(dialogRoot(), "Select Default Karat") != null);

        AppDriver.tap(dialogRoot(), "14");
        // After 14 is picked the toolbar label shows it with the KT suffix, and the choice is
        // saved in the preferences and the singleton.
        assertNotNull("label shows the karat", AppDriver.findText(root, "14 KT"));
        assertEquals("14", AppDriver.prefs().getString("karatname", ""));
        assertEquals("14", SingletonClass.getinstance().karat_name);
    }
}
