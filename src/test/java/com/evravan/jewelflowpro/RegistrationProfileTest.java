/*
 * Registers a new user through a form the server defines, checks that a registration is refused on
 * bad input, and edits the retailer's profile. The fields of these forms are found by string tags
 * such as full_name0 or state7 rather than by ids. The spinners are driven through the searchable
 * dialog they open. The verification codes come from CatalogServer.verificationKeysFor, which
 * stays null until the app has asked for codes. User records are read under the lock on
 * CatalogServer.data().
 */
package com.evravan.jewelflowpro;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.CatalogServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Register with the server-defined form, edit profile. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationProfileTest {

    /**
     * The new user's mobile number. It is typed into the form and also used as the key for looking
     * up the server's verification codes.
     */
    static final String MOBILE = "9123456780";

    static View dialogRoot() {
        // Gives the newest dialog's view tree, so that text inside the dialog can be tapped or
        // searched.
        return AppDriver.latestDialog().getWindow().getDecorView();
    }

    static EditText field(Activity screen, String tag) {
        EditText field = screen.getWindow().getDecorView().findViewWithTag(tag);
        // Fails with the missing tag in the message instead of a null dereference later on.
        assertNotNull("no field " + tag, field);
        return field;
    }

    /** Opens a searchable spinner (found by its tag) and picks the item as a person would. */
    static void pick(Activity screen, String tag, String item) {
        View spinner = screen.getWindow().getDecorView().findViewWithTag(tag);
        // The click opens the spinner's dialog, and settle lays it out before the item is tapped
        // by text.
        spinner.performClick();
        AppDriver.settle();
        AppDriver.tap(dialogRoot(), item);
    }

    static RegistrationActivity openFilledForm() {
        MainActivity home = AppDriver.launch();
        AppDriver.click(home, R.id.textview_Singup);
        RegistrationActivity form = AppDriver.follow(RegistrationActivity.class);
        // The form is built from the server's answer, so the test waits for its "Create Account"
        // button before filling it in.
        AppDriver.waitFor("form", () -> AppDriver.findText(form.getWindow().getDecorView(), "Create Account") != null);
        field(form, "full_name0").setText("Kiran Rao");
        field(form, "mobile_no1").setText(MOBILE);
        field(form, "email_id2").setText("kiran@shop.example");
        field(form, "password3").setText("kiran123");
        field(form, "confirm_password4").setText("kiran123");
        // A "Select" text showing up is the sign that the state spinner has its choices.
        AppDriver.waitFor("states", () -> AppDriver.findText(form.getWindow().getDecorView(), "Select") != null);
        pick(form, "state7", "Gujarat");
        // The city is picked only after the state and a settle, with Surat chosen from Gujarat.
        AppDriver.settle();
        pick(form, "city8", "Surat");
        return form;
    }

    /** The form comes from the server; mobile and email are verified with codes; the new user then logs in. */
    @Test
    public void registerThenLogIn() throws Exception {
        AppDriver.startBackend();
        RegistrationActivity form = openFilledForm();
        AppDriver.tap(form.getWindow().getDecorView(), "Create Account");

        AppDriver.waitFor("mobile code", () -> AppDriver.findText(dialogRoot(), "Verify Mobile Number") != null);
        // keys[0] is the mobile code and keys[1] the email code, entered in that order in the two
        // dialogs below.
        String[] keys = CatalogServer.verificationKeysFor(MOBILE);
        ((EditText) AppDriver.latestDialog().findViewById(R.id.et_code)).setText(keys[0]);
        AppDriver.tap(dialogRoot(), "DONE");
        AppDriver.waitFor("email code", () -> AppDriver.findText(dialogRoot(), "Verify Email Address") != null);
        ((EditText) AppDriver.latestDialog().findViewById(R.id.et_code)).setText(keys[1]);
        AppDriver.tap(dialogRoot(), "DONE");

        LoginActivity login = AppDriver.follow(LoginActivity.class);
        assertEquals("Registration successful. You can now log in.", AppDriver.lastToast());
        synchronized (CatalogServer.data()) {
            org.json.JSONArray users = CatalogServer.data().getJSONArray("users");
            org.json.JSONObject user = users.getJSONObject(users.length() - 1);
            // The picked state and city are stored as ids, 1002 and 5004. The country is stored as
            // 101, although the form never picks one.
            assertEquals("101/1002/5004", user.getString("country") + "/" + user.getString("state") + "/" + user.getString("city"));
        }
        AppDriver.type(login, R.id.et_mobile, MOBILE);
        AppDriver.type(login, R.id.et_password, "kiran123");
        AppDriver.click(login, R.id.btn_login);
        // Logging in with the new credentials greets the user by full name, which shows the
        // account was saved.
        AppDriver.waitFor("welcome", () -> "Welcome Kiran Rao".equals(AppDriver.lastToast()));
    }

    /** A mismatched confirmation and a wrong verification code stop the registration. */
    @Test
    public void registrationRefusesMismatchAndWrongCode() throws Exception {
        AppDriver.startBackend();
        RegistrationActivity form = openFilledForm();
        field(form, "confirm_password4").setText("kiran999");
        AppDriver.tap(form.getWindow().getDecorView(), "Create Account");
        // The mismatch is caught on the form, and no verification codes exist yet, so no request
        // to the server was made.
        assertEquals("Password not match", String.valueOf(field(form, "confirm_password4").getError()));
        assertNull("no codes asked for", CatalogServer.verificationKeysFor(MOBILE));

        field(form, "confirm_password4").setText("kiran123");
        AppDriver.tap(form.getWindow().getDecorView(), "Create Account");
        AppDriver.waitFor("mobile code", () -> AppDriver.findText(dialogRoot(), "Verify Mobile Number") != null);
        EditText code = AppDriver.latestDialog().findViewById(R.id.et_code);
        // Chooses a code that cannot be right: "1111" when the real key is "0000", and "0000"
        // otherwise.
        code.setText("0000".equals(CatalogServer.verificationKeysFor(MOBILE)[0]) ? "1111" : "0000");
        AppDriver.tap(dialogRoot(), "DONE");
        assertEquals("Code is invalid", String.valueOf(code.getError()));
        synchronized (CatalogServer.data()) {
            // The user list still has its three entries, so a wrong code adds no user.
            assertEquals(3, CatalogServer.data().getJSONArray("users").length());
        }
    }

    /** The profile form comes filled in; a change is saved and shows when the profile is opened again. */
    @Test
    public void editProfile() throws Exception {
        AppDriver.startBackend();
        MainActivity home = AppDriver.launchLoggedIn(AppDriver.RETAILER_MOBILE, AppDriver.RETAILER_PASSWORD);
        AppDriver.click(home, R.id.llprofile);
        Editprofile profile = AppDriver.follow(Editprofile.class);
        AppDriver.waitFor("form", () -> AppDriver.findText(profile.getWindow().getDecorView(), "Update Profile") != null);
        // The profile form opens filled with the retailer's current company name.
        assertEquals("Asha Jewellers", field(profile, "company_name2").getText().toString());

        field(profile, "company_name2").setText("Asha Gold House");
        AppDriver.settle();
        AppDriver.tap(profile.getWindow().getDecorView(), "Update Profile");
        AppDriver.waitFor("saved", () -> "Profile updated successfully.".equals(AppDriver.lastToast()));
        // A successful save closes the profile screen.
        assertEquals(true, profile.isFinishing());

        // A fresh Editprofile is opened from home, and it shows the saved name rather than the one
        // typed earlier.
        AppDriver.click(home, R.id.llprofile);
        Editprofile again = AppDriver.follow(Editprofile.class);
        AppDriver.waitFor("form", () -> AppDriver.findText(again.getWindow().getDecorView(), "Update Profile") != null);
        assertEquals("Asha Gold House", field(again, "company_name2").getText().toString());
    }
}
