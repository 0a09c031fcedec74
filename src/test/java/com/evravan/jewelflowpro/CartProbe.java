package com.evravan.jewelflowpro;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evravan.jewelflowpro.AppDriver.*;

@RunWith(RobolectricTestRunner.class)
public class CartProbe {

    static View first(View v, int id) {
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = first(g.getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    static java.util.List<String> visibleText0(View v) { java.util.List<String> o = new java.util.ArrayList<>(); collect(v, o); return o; }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    static FullScreenActivity openProduct(Activity from, String id) {
        android.content.Intent in = new android.content.Intent(from, FullScreenActivity.class);
        in.putExtra("mode", "homescreen"); in.putExtra("cat_id", ""); in.putExtra("product_id", id);
        in.putExtra("matrix_count", 1); in.putExtra("sort", "0"); in.putExtra("matrix_position", 0); in.putExtra("which_master", "design_master");
        from.startActivity(in);
        FullScreenActivity fs = follow(FullScreenActivity.class);
        waitFor("btnCart", () -> first(fs.getWindow().getDecorView(), R.id.btnCart) != null);
        settle();
        return fs;
    }

    static void step(String name, Runnable r) {
        try { r.run(); System.out.println("STEP " + name + " ok toast=" + lastToast()); }
        catch (Throwable t) { System.out.println("STEP " + name + " FAILED " + t); t.printStackTrace(); }
    }

    @Test
    public void probe4() throws Exception {
        startBackend();
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        waitFor("card", () -> first(main.getWindow().getDecorView(), R.id.item_card) != null);
        settle();
        System.out.println("MAIN " + visibleText(main));
    }

    @Test
    public void probe3() throws Exception {
        startBackend(java.util.Collections.singletonMap("show_user_default", "no"));
        android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "robo-device");
        MainActivity main = launch();
        step("loggedout", () -> {
            FullScreenActivity fs = openProduct(main, "101");
            click(fs, R.id.btnCart);
            LoginActivity login = follow(LoginActivity.class);
            type(login, R.id.et_mobile, SALES_MOBILE);
            type(login, R.id.et_password, SALES_PASSWORD);
            click(login, R.id.btn_login);
            waitFor("session list", () -> latestDialog() != null && latestDialog().isShowing() && first(latestDialog().getWindow().getDecorView(), R.id.List) != null);
            System.out.println("SESSION DLG " + visibleText0(latestDialog().getWindow().getDecorView()));
            android.widget.ListView lv = (android.widget.ListView) first(latestDialog().getWindow().getDecorView(), R.id.List);
            lv.performItemClick(lv.getChildAt(0), 0, 0);
            MainActivity m2 = follow(MainActivity.class);
            System.out.println("SESSION " + com.evravan.jewelflowpro.helper.SingletonClass.getinstance().session_id);
            FullScreenActivity fs2 = openProduct(m2, "107");
            System.out.println("FS107 " + visibleText(fs2));
            android.view.ViewGroup boxes = (android.view.ViewGroup) fs2.findViewById(R.id.llSubProductCheckBox);
            for (int i = 0; i < boxes.getChildCount(); i++) ((android.widget.CheckBox) boxes.getChildAt(i)).setChecked(false);
            click(fs2, R.id.btnCart);
            System.out.println("ERR " + ((android.widget.CheckBox) boxes.getChildAt(0)).getError() + " toast=" + lastToast());
            ((android.widget.CheckBox) boxes.getChildAt(1)).setChecked(true);
            click(fs2, R.id.btnCart);
            try { System.out.println("DB " + backend.CatalogServer.data().getJSONArray("cart")); } catch (Exception e) {}
        });
    }

    @Test
    public void probe2() throws Exception {
        startBackend();
        android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "robo-device");
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        FullScreenActivity fs = openProduct(main, "101");
        click(fs, R.id.btnCart);
        FullScreenActivity fs2 = openProduct(main, "104");
        click(fs2, R.id.btnCart);
        org.robolectric.Shadows.shadowOf(fs2).clickMenuItem(R.id.action_cart);
        ProductCartActivity cart = follow(ProductCartActivity.class);
        waitFor("rows", () -> first(cart.getWindow().getDecorView(), R.id.btnRemove) != null);
        System.out.println("CART TEXT " + visibleText(cart));
        step("remove", () -> { first(cart.getWindow().getDecorView(), R.id.btnRemove).performClick(); settle(); });
        System.out.println("CART TEXT " + visibleText(cart));
        step("total", () -> { click(cart, R.id.total_linear); System.out.println("TOTAL DLG " + visibleText0(latestDialog().getWindow().getDecorView())); latestDialog().dismiss(); });
        step("edit", () -> {
            first(cart.getWindow().getDecorView(), R.id.product_image).performClick();
            FullScreenActivity ed = follow(FullScreenActivity.class);
            waitFor("btnUpdate", () -> first(ed.getWindow().getDecorView(), R.id.btnUpdate) != null);
            settle();
            System.out.println("EDIT TEXT " + visibleText(ed));
            View inc = first(ed.getWindow().getDecorView(), R.id.img_inc);
            if (inc != null) { inc.performClick(); settle(); }
            click(ed, R.id.btnUpdate);
            try { System.out.println("DB " + backend.CatalogServer.data().getJSONArray("cart")); } catch (Exception e) {}
        });
        step("clear", () -> {
            org.robolectric.Shadows.shadowOf(cart).clickMenuItem(R.id.menu_delete);
            android.app.AlertDialog d = (android.app.AlertDialog) latestDialog();
            System.out.println("CLEAR DLG " + visibleText0(d.getWindow().getDecorView()));
            d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            try { System.out.println("DB " + backend.CatalogServer.data().getJSONArray("cart")); } catch (Exception e) {}
            System.out.println("CART TEXT " + visibleText(cart));
        });
        step("totalcart", () -> {
            TotalCart tc = start(TotalCart.class, new android.content.Intent(cart, TotalCart.class));
            settle();
            System.out.println("TOTALCART " + visibleText(tc));
        });
    }

    @Test
    public void probe() throws Exception {
        startBackend();
        android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "robo-device");
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        android.content.Intent in = new android.content.Intent(main, FullScreenActivity.class);
        in.putExtra("mode", "homescreen"); in.putExtra("cat_id", ""); in.putExtra("product_id", "101");
        in.putExtra("matrix_count", 1); in.putExtra("sort", "0"); in.putExtra("matrix_position", 0); in.putExtra("which_master", "design_master");
        main.startActivity(in);
        FullScreenActivity fs = follow(FullScreenActivity.class);
        waitFor("btnCart", () -> first(fs.getWindow().getDecorView(), R.id.btnCart) != null);
        settle();
        System.out.println("FS TEXT " + visibleText(fs));
        click(fs, R.id.btnCart);
        settle();
        System.out.println("TOAST " + lastToast());
        System.out.println("DB " + backend.CatalogServer.data().getJSONArray("cart"));
        click(fs, R.id.btnWishList);
        System.out.println("TOAST2 " + lastToast());
        click(fs, R.id.btnCart);
        System.out.println("DIALOG " + (latestDialog() == null ? null : visibleText0(latestDialog().getWindow().getDecorView())));
        org.robolectric.Shadows.shadowOf(fs).clickMenuItem(R.id.action_cart);
        ProductCartActivity cart = follow(ProductCartActivity.class);
        waitFor("rows", () -> first(cart.getWindow().getDecorView(), R.id.btnRemove) != null);
        System.out.println("CART TEXT " + visibleText(cart));
        first(cart.getWindow().getDecorView(), R.id.btnTransfer).performClick();
        settle();
        System.out.println("TOAST3 " + lastToast());
        System.out.println("CART TEXT2 " + visibleText(cart));
        System.out.println("DB " + backend.CatalogServer.data().getJSONArray("cart"));
    }
}
