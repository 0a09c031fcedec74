package com.evravan.jewelflowpro;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evravan.jewelflowpro.helper.SingletonClass;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.CatalogServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as its host does: the backend replacement on 127.0.0.1 as the JVM's HTTP proxy,
 * activities started from the intents the app sends, the main looper idled while Volley answers.
 */
public final class AppDriver {

    /** Users of stubs/backend/backend/catalog.json. */
    public static final String RETAILER_MOBILE = "9876543210", RETAILER_PASSWORD = "secret1";
    public static final String SALES_MOBILE = "9876500001", SALES_PASSWORD = "sales123";
    public static final String EXPIRED_MOBILE = "9876500002", EXPIRED_PASSWORD = "expired1";

    /** The service starts already run (by identity). */
    private static final Set<Intent> servicesRun = Collections.newSetFromMap(new IdentityHashMap<Intent, Boolean>());

    private AppDriver() {
    }

    /** Starts the backend with fresh state (and some settings replaced) and points the JVM at it. */
    public static void startBackend(Map<String, String> settingOverrides) throws Exception {
        // Each test is a fresh start of the app's process: its session state starts empty.
        SingletonClass.initinstance_forse();
        CatalogServer.start(0, settingOverrides);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(CatalogServer.port()));
        System.setProperty("jewelflow.s3.endpoint", "http://127.0.0.1:" + CatalogServer.port());
    }

    public static void startBackend() throws Exception {
        startBackend(Collections.<String, String>emptyMap());
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's own prefs file, where the login is kept. */
    public static SharedPreferences prefs() {
        return app().getSharedPreferences("jewelflow", Context.MODE_PRIVATE);
    }

    /** Saves a login the way LoginActivity does, so the splash logs in again. */
    public static void saveLogin(String mobile, String password) {
        prefs().edit().putString("name", mobile).putString("pass", password).putString("0", "1").commit();
    }

    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Idles the main looper until the condition holds, while background threads (Volley) work. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            runMyService();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs MyService for each start the screens asked for, as the system would. */
    private static void runMyService() {
        for (Intent intent : shadowOf(app()).getAllStartedServices()) {
            if (intent.getComponent().getClassName().equals(MyService.class.getName()) && servicesRun.add(intent)) {
                Robolectric.buildService(MyService.class, intent).create().startCommand(0, servicesRun.size());
            }
        }
    }

    /** Lets pending requests finish: idles for a short while. */
    public static void settle() {
        long end = System.currentTimeMillis() + 700;
        waitFor("settle", () -> System.currentTimeMillis() > end);
    }

    /** The next activity the app asked to start: asserts its class, then creates and shows it. */
    public static <T extends Activity> T follow(Class<T> expected) {
        final Intent[] next = new Intent[1];
        waitFor("start of " + expected.getSimpleName(), () -> {
            next[0] = shadowOf(app()).getNextStartedActivity();
            return next[0] != null;
        });
        assertNotNull(next[0].getComponent());
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return start(expected, next[0]);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    /** Starts the app from its launcher activity and follows it to the home screen. */
    public static MainActivity launch() {
        grantPermissions();
        // A device always has an ANDROID_ID (the splash's Login sends it); Robolectric's is unset.
        android.provider.Settings.Secure.putString(app().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "robo-device");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        return follow(MainActivity.class);
    }

    /** Starts the app with a saved login; the splash logs the user in on its way home. */
    public static MainActivity launchLoggedIn(String mobile, String password) {
        saveLogin(mobile, password);
        return launch();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text a person sees on the activity, in layout order. */
    public static List<String> visibleText(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    public static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The visible view under root showing exactly this text (null if none). */
    public static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the visible text as a person would: the nearest clickable view holding it, or its list row. */
    public static void tap(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no visible text " + text, view);
        while (!view.hasOnClickListeners() && !view.isClickable()) {
            if (view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            assertNotNull("nothing to tap at " + text, view.getParent() instanceof View ? view.getParent() : null);
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** A finger down and up on the view (cards that react to touch rather than to click). */
    public static void touch(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /** The product grid's list once its first page has arrived (at least one design). */
    public static android.support.v7.widget.RecyclerView designs(ProductViewActivity grid) {
        android.support.v7.widget.RecyclerView list = grid.findViewById(R.id.recycle_gridview);
        waitFor("designs in " + grid.getIntent().getStringExtra("cat_name"),
                () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }
}
