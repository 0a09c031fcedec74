/*
 * Drives the app under Robolectric against a freshly started backend to check two catalogue
 * screens: featured designs and the retailer's shared catalogues. Each test starts the backend,
 * launches MainActivity (logged in or not) and opens a screen by tapping a row or its text. It
 * then follows the activity that step starts and checks that activity's intent extras and how many
 * designs its grid holds. One test edits the backend's JSON data under its lock before logging in.
 * Another enters through a login screen started with notification extras.
 */
package com.evravan.jewelflowpro;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.CatalogServer;

import static com.evravan.jewelflowpro.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Featured collections and my catalogues (from the drawer and from a notification). */
@RunWith(RobolectricTestRunner.class)
public class CataloguesTest {

    /**
     * Opens the navigation drawer with animation off, so a single settle leaves it fully open, and
     * returns the nav view so callers can search its rows by text.
     */
    static View drawer(MainActivity main) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        settle();
        return main.findViewById(R.id.nav_view);
    }

    @Test
    public void featuredDesignsShowEachCollectionWithItsProducts() throws Exception {
        startBackend();
        MainActivity main = launch();
        tap(drawer(main), "Featured Designs");
        Featured_designs featured = follow(Featured_designs.class);
        assertTrue(visibleText(featured).containsAll(Arrays.asList("BRIDAL PICKS", "R-1003", "EVERYDAY GOLD", "C-2001")));

        // "Everyday Gold" shows all of its category (Necklaces) rather than the collection
        ViewGroup rows = featured.findViewById(R.id.layFeaturelist);
        // The list's children are sections; "Everyday Gold" is taken as the second child from the
        // end, so adding or reordering sections in the fixture data moves it.
        View everydayGold = rows.getChildAt(rows.getChildCount() - 2);
        tap(everydayGold, "View All");
        ProductViewActivity grid = follow(ProductViewActivity.class);
        // Its "View All" opens the grid in filter mode for category 2 rather than for the
        // collection, and that category holds 3 designs.
        assertEquals("filter", grid.getIntent().getStringExtra("mode"));
        assertEquals("2", grid.getIntent().getStringExtra("cat_id"));
        assertEquals(3, designs(grid).getAdapter().getItemCount());

        // The list's last child is a RecyclerView of product cards; touching its first card should
        // start FullScreenActivity for product 105.
        touch(((RecyclerView) rows.getChildAt(rows.getChildCount() - 1)).getChildAt(0));
        Intent card = shadowOf(app()).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("105", card.getStringExtra("product_id"));
    }

    @Test
    public void myCataloguesListTheSharedCataloguesAndOpenTheirProducts() throws Exception {
        startBackend();
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        // The returned view is not needed here, only the open drawer.
        drawer(main);
        click(main, R.id.lay_cat);
        MyCatalogueActivity catalogues = follow(MyCatalogueActivity.class);
        // The counts on screen must match the grid sizes: "Ready Stock" says 3, and its grid is
        // later checked for 3 items.
        assertTrue(visibleText(catalogues).containsAll(Arrays.asList("Festive Collection", "4 Product(s)", "Ready Stock", "3 Product(s)")));

        tap(catalogues.getWindow().getDecorView(), "Ready Stock");
        ProductViewActivity grid = follow(ProductViewActivity.class);
        assertEquals("my_catalogue", grid.getIntent().getStringExtra("mode"));
        assertEquals("2", grid.getIntent().getStringExtra("catalogueId"));
        assertEquals("inventory_master", grid.getIntent().getStringExtra("which_master"));
        assertEquals(3, designs(grid).getAdapter().getItemCount());
    }

    @Test
    public void myCataloguesAskForALoginAndShowAnEmptyState() throws Exception {
        startBackend();
        // Without a login, the same row leads to LoginActivity instead of the catalogue list.
        click(launch(), R.id.lay_cat);
        follow(LoginActivity.class);

        // The data object's own lock is held while every catalogue is edited.
        synchronized (CatalogServer.data()) {
            JSONArray all = CatalogServer.data().getJSONArray("catalogues");
            // Each catalogue gets an empty users array, so none is shared with the retailer and
            // the list screen has nothing to show.
            for (int i = 0; i < all.length(); i++) {
                ((JSONObject) all.get(i)).put("users", new JSONArray());
            }
        }
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        drawer(main);
        click(main, R.id.lay_cat);
        MyCatalogueActivity catalogues = follow(MyCatalogueActivity.class);
        assertEquals(View.VISIBLE, catalogues.findViewById(R.id.llNoData).getVisibility());
        assertEquals(View.GONE, catalogues.findViewById(R.id.recycle_catalogue).getVisibility());
    }

    @Test
    public void aCatalogueNotificationOpensItsProductsAfterLogin() throws Exception {
        startBackend();
        launch();
        // These extras are the same ones the grid receives when a catalogue is opened from the
        // list, so the login screen can forward them unchanged after a successful login.
        Intent push = new Intent(app(), LoginActivity.class).putExtra("notification", true)
                .putExtra("cat_id", "0").putExtra("cat_name", "Ready Stock").putExtra("matrix_count", "3")
                .putExtra("mode", "my_catalogue").putExtra("catalogueId", "2").putExtra("image_type", "0")
                .putExtra("sort", "0").putExtra("which_master", "inventory_master");
        LoginActivity login = start(LoginActivity.class, push);
        type(login, R.id.et_mobile, RETAILER_MOBILE);
        type(login, R.id.et_password, RETAILER_PASSWORD);
        click(login, R.id.btn_login);
        ProductViewActivity grid = follow(ProductViewActivity.class);
        assertEquals("my_catalogue", grid.getIntent().getStringExtra("mode"));
        assertEquals("2", grid.getIntent().getStringExtra("catalogueId"));
        // The notification flag travels on to the grid too.
        assertTrue(grid.getIntent().getBooleanExtra("notification", false));
        assertEquals(3, designs(grid).getAdapter().getItemCount());
    }
}
