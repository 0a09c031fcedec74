/*
 * Checks the ways to find designs. These are the toolbar search by item code, or by manufacturer
 * code when the backend is started with product_search_based_on set to mfg_code; the quick search
 * offered when category_style is 1; drilling through categories down to a leaf grid; and entering
 * keywords. search is the shared helper: it opens the sheet from the toolbar item, fills it and
 * submits it. The tests then follow the ProductViewActivity that opens and check its intent extras
 * and number of designs.
 */
package com.evravan.jewelflowpro;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evravan.jewelflowpro.helper.SingletonClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static com.evravan.jewelflowpro.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search by code from the toolbar, the quick search, search by categories and by keywords. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Opens the toolbar's search sheet, types the code and submits it. */
    static void search(MainActivity main, String code) {
        // Robolectric's shadow fires the toolbar item directly, without showing a real menu.
        shadowOf(main).clickMenuItem(R.id.action_search);
        Dialog sheet = latestDialog();
        // Checking the label confirms that the newest dialog is the search sheet before it is
        // filled in.
        assertEquals("Search by design number", ((TextView) sheet.findViewById(R.id.searchlabel)).getText().toString());
        ((EditText) sheet.findViewById(R.id.etsearch)).setText(code);
        sheet.findViewById(R.id.btnSubmit).performClick();
        settle();
    }

    @Test
    public void toolbarSearchListsTheDesignsWhoseItemCodeMatches() throws Exception {
        startBackend();
        MainActivity main = launch();
        search(main, "");
        // An empty code only shows a toast, and no screen opens.
        assertEquals("Search field is empty", lastToast());
        assertNull(shadowOf(app()).peekNextStartedActivity());

        search(main, "R-100");
        ProductViewActivity grid = follow(ProductViewActivity.class);
        // The grid gets the search mode and the raw key as intent extras, and four designs match
        // "R-100" in the seeded data.
        assertEquals("product_search_online", grid.getIntent().getStringExtra("mode"));
        assertEquals("R-100", grid.getIntent().getStringExtra("search_key"));
        assertEquals(4, designs(grid).getAdapter().getItemCount());
    }

    @Test
    public void searchGoesByManufacturerCodeWhenSetSo() throws Exception {
        startBackend(Collections.singletonMap("product_search_based_on", "mfg_code"));
        MainActivity main = launch();
        // With the manufacturer-code setting, "M-300" finds both earrings, E-3001 and E-3002.
        search(main, "M-300");
        ProductViewActivity grid = follow(ProductViewActivity.class);
        assertEquals(2, designs(grid).getAdapter().getItemCount());
        assertTrue(visibleText(grid).containsAll(Arrays.asList("E-3001", "E-3002")));
    }

    @Test
    public void categoryStyleOneOffersTheQuickSearchInsteadOfCategories() throws Exception {
        startBackend(Collections.singletonMap("category_style", "1"));
        MainActivity main = launch();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        settle();
        // With style 1 the drawer's category list is empty, and the drawer offers the quick search
        // instead.
        assertEquals(0, main.list_view_inside_nav.getAdapter().getCount());
        tap(main.findViewById(R.id.nav_view), "Search by categories");
        MultiCatergorySearchActivity quick = follow(MultiCatergorySearchActivity.class);
        tap(quick.getWindow().getDecorView(), "Rings");
        type(quick, R.id.etQsDesignNo, "R-100");
        click(quick, R.id.btnQsSearch);
        ProductViewActivity grid = follow(ProductViewActivity.class);
        assertEquals("quick_search", grid.getIntent().getStringExtra("mode"));
        // The quick search passes the chosen Rings category as cat_id "1", along with the typed
        // design number.
        assertEquals("1", grid.getIntent().getStringExtra("cat_id"));
        assertEquals(4, designs(grid).getAdapter().getItemCount());
    }

    @Test
    public void searchByCategoriesLeadsDownToALeafGrid() throws Exception {
        startBackend();
        launch();
        // The category search is started directly with a plain intent rather than from a menu.
        SearchByCategoriesActivity search = start(SearchByCategoriesActivity.class, new Intent(app(), SearchByCategoriesActivity.class));
        View screen = search.getWindow().getDecorView();
        tap(screen, "Rings");
        tap(screen, "Ladies Rings");
        // After two levels the screen shows the heading "LADIES RINGS" in capitals, followed by
        // its leaf categories.
        assertTrue(visibleText(search).containsAll(Arrays.asList("LADIES RINGS", "Solitaire", "Bands")));
        tap(screen, "Bands");
        ProductViewActivity grid = follow(ProductViewActivity.class);
        // Tapping a leaf opens its grid with cat_id "122", which holds a single design.
        assertEquals("122", grid.getIntent().getStringExtra("cat_id"));
        assertEquals(1, designs(grid).getAdapter().getItemCount());
    }

    @Test
    public void keywordsAreAddedOnDoneAndKeptOnApply() throws Exception {
        startBackend();
        launch();
        SearchByKeywords keywords = start(SearchByKeywords.class,
                new Intent(app(), SearchByKeywords.class).putExtra("mode", "quick_search"));
        EditText field = keywords.findViewById(R.id.etKeyword);
        // Done on an empty field only sets the error message and adds no keyword.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("This field can not be empty", field.getError().toString());
        field.setText("bridal");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertTrue(visibleText(keywords).contains("bridal"));
        click(keywords, R.id.btnApply);
        assertTrue(keywords.isFinishing());
        // Apply closes the screen and leaves the keyword in the shared SingletonClass list, which
        // is how later quick searches can read it.
        assertEquals(Arrays.asList("bridal"), SingletonClass.getinstance().quickSearchSelectedKeywords);
    }
}
