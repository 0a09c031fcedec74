/*
 * Checks the home screen, drawer and product grid against the categories the local backend serves,
 * across home styles and backend settings. Each test starts the backend with the settings it
 * needs, launches the main activity, then taps through section tiles, drawer rows or the category
 * hierarchy down to a ProductViewActivity. Each screen reached is compared either by the flat list
 * of texts under a view or by the intent extras and design count of the grid it opened. The drawer
 * is opened directly without animation and then settled, so its rows exist before they are tapped.
 */
package com.evravan.jewelflowpro;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.evravan.jewelflowpro.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home screen (its styles), drawer categories, design / inventory switch, newest / oldest. */
@RunWith(RobolectricTestRunner.class)
public class HomeBrowseTest {

    /**
     * Collects the texts under a view, in the order collect visits them, which the exact-list
     * assertions below depend on.
     */
    static List<String> textOf(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** Opens the drawer as its toggle does and returns it. */
    static View drawer(MainActivity main) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer is opened without animation, and settle lets pending work finish before the
        // nav view is read.
        settle();
        return main.findViewById(R.id.nav_view);
    }

    /**
     * A grid is identified by its intent's mode and category id, plus the number of designs its
     * adapter holds. A null catId means the intent carries no category.
     */
    static void assertGrid(ProductViewActivity grid, String mode, String catId, int designs) {
        assertEquals(mode, grid.getIntent().getStringExtra("mode"));
        assertEquals(catId, grid.getIntent().getStringExtra("cat_id"));
        assertEquals(designs, designs(grid).getAdapter().getItemCount());
    }

    @Test
    public void styleOneShowsBannersAndEverySectionWithSubcategories() throws Exception {
        startBackend();
        MainActivity main = launch();
        // Style one is the default with no settings override, and it shows two banners.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.banner_pager)).getAdapter().getCount());
        // Earrings (shown on the home screen, no subcategories) comes before Bangles and adds no section
        ViewGroup sections = main.findViewById(R.id.homestyle1_bottom_holder);
        // Each section is listed as its name, then "All" with the total, then each subcategory
        // with its count. Rings gives 4 = 2 + 2.
        assertEquals(Arrays.asList("Rings", "All", "4", "Gents Rings", "2", "Ladies Rings", "2", "Necklaces", "All", "3",
                "Chains", "2", "Necklace Sets", "1", "Bangles", "All", "3", "Kada", "1", "Bracelets", "2"), textOf(sections));

        tap(sections, "Gents Rings");
        // A subcategory tile with no children of its own opens a filter grid straight away, here
        // category 11 with its 2 designs.
        assertGrid(follow(ProductViewActivity.class), "filter", "11", 2);

        // a tile with subcategories opens them over the home screen
        tap(sections, "Ladies Rings");
        // The subcategory panel repeats its title in upper case and lists its children.
        assertTrue(textOf(main.findViewById(R.id.subcatFragmentContiner)).containsAll(Arrays.asList("LADIES RINGS", "Solitaire", "Bands")));
        tap(main.findViewById(R.id.subcatFragmentContiner), "Solitaire");
        assertGrid(follow(ProductViewActivity.class), "filter", "121", 1);
    }

    @Test
    public void featuredStyleShowsRowsWhoseCardsAndViewAllOpenProducts() throws Exception {
        // Style 4 replaces the category sections with featured rows, each with a title and product
        // cards.
        startBackend(Collections.singletonMap("homescreen_style", "4"));
        MainActivity main = launch();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.banner_pager)).getAdapter().getCount());
        ViewGroup rows = main.findViewById(R.id.layFeaturelist);
        assertTrue(textOf(rows).containsAll(Arrays.asList("BRIDAL PICKS", "R-1003", "EVERYDAY GOLD", "C-2001")));

        tap(rows, "View All");
        ProductViewActivity grid = follow(ProductViewActivity.class);
        assertEquals("1", grid.getIntent().getStringExtra("featured_id"));
        // View All on a featured row opens that featured set, with no category id; the four
        // designs are the row's products.
        assertGrid(grid, "featuredBased", null, 4);

        // The last child of the featured list is the final row, EVERYDAY GOLD, and its first card
        // is product 105.
        View everydayGold = rows.getChildAt(rows.getChildCount() - 1);
        // Tapping a card opens the product in FullScreenActivity directly, in homescreen mode,
        // without passing through a grid.
        touch(((RecyclerView) everydayGold).getChildAt(0));
        Intent card = shadowOf(app()).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("homescreen", card.getStringExtra("mode"));
        assertEquals("105", card.getStringExtra("product_id"));
    }

    @Test
    public void styleThreeOpensTheHierarchyDownToALeafAndKeepsTheDrawerWhole() throws Exception {
        startBackend(Collections.singletonMap("homescreen_style", "3"));
        MainActivity main = launch();
        // Style 3 labels its tiles as name plus count in parentheses, and a tile with children
        // opens the hierarchy screen instead of a grid.
        tap(main.findViewById(R.id.layFeaturelist), "Ladies Rings(2)");
        CatagoryHirarchyActivity tree = follow(CatagoryHirarchyActivity.class);
        assertTrue(visibleText(tree).containsAll(Arrays.asList("Ladies Rings", "Solitaire", "Bands")));
        tap(tree.getWindow().getDecorView(), "Bands");
        // A leaf reached through the hierarchy opens in simple mode, unlike the filter mode used
        // when the same kind of leaf is reached from style one's tiles.
        assertGrid(follow(ProductViewActivity.class), "simple", "122", 1);

        // the home grids leave out "All"; the drawer keeps it
        View nav = drawer(main);
        tap(nav, "Rings");
        // The drawer's Rings submenu still offers All, even though style 3's home tiles leave it
        // out.
        assertNotNull(findText(nav, "All"));
    }

    @Test
    public void drawerCategoriesLeadDownToALeafGrid() throws Exception {
        startBackend();
        MainActivity main = launch();
        View nav = drawer(main);
        tap(nav, "Earrings");
        // Earrings has no subcategories, so the drawer opens its grid at once, in simple mode.
        assertGrid(follow(ProductViewActivity.class), "simple", "3", 2);

        tap(nav, "Rings");
        tap(nav, "Ladies Rings");
        // Opening Ladies Rings shows its title in upper case before its children, matching the
        // home screen's subcategory panel.
        assertNotNull(findText(nav, "LADIES RINGS"));
        tap(nav, "Solitaire");
        assertGrid(follow(ProductViewActivity.class), "filter", "121", 1);
    }

    @Test
    public void withoutTheAllButtonSubcategoriesStartWithTheirFirstChild() throws Exception {
        startBackend(Collections.singletonMap("all_category_button", "No"));
        MainActivity main = launch();
        View nav = drawer(main);
        tap(nav, "Rings");
        // With the all_category_button setting at "No", the submenu has no All row. The list below
        // shows only the subcategories with their counts.
        assertNull(findText(nav, "All"));
        assertEquals(Arrays.asList("Gents Rings", "2", "Ladies Rings", "2"), textOf(main.findViewById(R.id.left_drawer1)));
        tap(nav, "Gents Rings");
        assertGrid(follow(ProductViewActivity.class), "filter", "11", 2);
    }

    @Test
    public void switchingMastersRedrawsDrawerAndHomeAndBrowsesThatMaster() throws Exception {
        startBackend();
        MainActivity main = launch();
        View nav = drawer(main);
        View categories = main.findViewById(R.id.list_view_inside_nav);
        tap(nav, "Inventory");
        // Switching to Inventory redraws the drawer with inventory counts, which are lower than
        // the Design counts checked at the end of this test.
        assertEquals(Arrays.asList("Rings", "1", "Necklaces", "1", "Earrings", "1", "Bangles", "2"), textOf(categories));
        // The home sections are rebuilt from the inventory master too. Each section's All count is
        // the sum of its shown subcategories, for example Bangles 2 = 1 + 1.
        assertEquals(Arrays.asList("Rings", "All", "1", "Gents Rings", "1", "Necklaces", "All", "1", "Chains", "1",
                "Bangles", "All", "2", "Kada", "1", "Bracelets", "1"), textOf(main.findViewById(R.id.homestyle1_bottom_holder)));

        tap(nav, "Rings");
        tap(nav, "All");
        ProductViewActivity grid = follow(ProductViewActivity.class);
        // The grid's intent records which master it browses, so inventory items open from the
        // inventory source.
        assertEquals("inventory_master", grid.getIntent().getStringExtra("which_master"));
        assertGrid(grid, "all_filter", "1", 1);

        // Back returns to the main activity with the drawer still open, so the Design row can be
        // tapped without reopening it.
        main.onBackPressed();
        settle();
        tap(nav, "Design");
        assertEquals(Arrays.asList("Rings", "4", "Necklaces", "3", "Earrings", "2", "Bangles", "3"), textOf(categories));
    }

    @Test
    public void refreshReloadsTheCategoriesOfTheShownMaster() throws Exception {
        startBackend();
        MainActivity main = launch();
        // The refresh menu item reloads the categories of the master already shown, here the
        // default Design master with its counts.
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        settle();
        assertEquals(Arrays.asList("Rings", "4", "Necklaces", "3", "Earrings", "2", "Bangles", "3"),
                textOf(main.findViewById(R.id.list_view_inside_nav)));
        assertTrue(textOf(main.findViewById(R.id.homestyle1_bottom_holder)).contains("Ladies Rings"));
    }

    @Test
    public void newestAndOldestListAllDesignsByDate() throws Exception {
        startBackend();
        MainActivity main = launch();
        View nav = drawer(main);
        tap(nav, "Newest");
        ProductViewActivity newest = follow(ProductViewActivity.class);
        // Newest and oldest use sort codes 2 and 3, with category 0 standing for all twelve
        // designs.
        assertEquals("2", newest.getIntent().getStringExtra("sort"));
        assertGrid(newest, "newest", "0", 12);
        // The first card differs between the two orders, which shows the sort really reverses the
        // list.
        assertNotNull(findText(designs(newest).getChildAt(0), "B-4202"));

        tap(nav, "Oldest");
        ProductViewActivity oldest = follow(ProductViewActivity.class);
        assertEquals("3", oldest.getIntent().getStringExtra("sort"));
        assertGrid(oldest, "oldest", "0", 12);
        assertNotNull(findText(designs(oldest).getChildAt(0), "K-4101"));
    }
}
