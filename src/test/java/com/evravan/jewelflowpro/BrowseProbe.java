package com.evravan.jewelflowpro;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.evravan.jewelflowpro.AppDriver.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseProbe {
    static List<String> text(View v) { List<String> out = new ArrayList<>(); collect(v, out); return out; }
    static View openDrawer(MainActivity main) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        settle();
        return main.findViewById(R.id.nav_view);
    }
    static void grid(ProductViewActivity grid) {
        System.out.println("EXTRAS " + grid.getIntent().getExtras());
        RecyclerView rv = grid.findViewById(R.id.recycle_gridview);
        waitFor("grid", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        System.out.println("GRID " + visibleText(grid));
    }
    @Test
    public void notification() throws Exception {
        startBackend();
        launch();
        Intent in = new Intent(app(), LoginActivity.class);
        in.putExtra("notification", true);
        in.putExtra("cat_id", "0");
        in.putExtra("cat_name", "Ready Stock");
        in.putExtra("matrix_count", "3");
        in.putExtra("mode", "my_catalogue");
        in.putExtra("catalogueId", "2");
        in.putExtra("image_type", "0");
        in.putExtra("sort", "0");
        in.putExtra("which_master", "inventory_master");
        LoginActivity login = start(LoginActivity.class, in);
        type(login, R.id.et_mobile, RETAILER_MOBILE);
        type(login, R.id.et_password, RETAILER_PASSWORD);
        click(login, R.id.btn_login);
        grid(follow(ProductViewActivity.class));
    }
    @Test
    public void quick() throws Exception {
        startBackend(Collections.singletonMap("category_style", "1"));
        MainActivity main = launch();
        View nav = openDrawer(main);
        System.out.println("NAVQ " + text(nav));
        tap(nav, "Search by categories");
        MultiCatergorySearchActivity q = follow(MultiCatergorySearchActivity.class);
        System.out.println("Q " + visibleText(q));
        tap(q.getWindow().getDecorView(), "Rings");
        type(q, R.id.etQsDesignNo, "R-100");
        click(q, R.id.btnQsSearch);
        grid(follow(ProductViewActivity.class));
    }
    @Test
    public void bycat() throws Exception {
        startBackend();
        launch();
        SearchByCategoriesActivity s = start(SearchByCategoriesActivity.class, new Intent(app(), SearchByCategoriesActivity.class));
        System.out.println("SBC " + visibleText(s));
        tap(s.getWindow().getDecorView(), "Rings");
        System.out.println("SBC2 " + visibleText(s));
        tap(s.getWindow().getDecorView(), "Ladies Rings");
        System.out.println("SBC3 " + visibleText(s));
        tap(s.getWindow().getDecorView(), "Bands");
        grid(follow(ProductViewActivity.class));
    }
    @Test
    public void keywords() throws Exception {
        startBackend();
        launch();
        SearchByKeywords k = start(SearchByKeywords.class, new Intent(app(), SearchByKeywords.class).putExtra("mode", "quick_search"));
        System.out.println("KW " + visibleText(k));
        type(k, R.id.etKeyword, "bridal");
        ((android.widget.EditText) k.findViewById(R.id.etKeyword)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        settle();
        System.out.println("KW2 " + visibleText(k));
        click(k, R.id.btnApply);
        System.out.println("KW3 " + com.evravan.jewelflowpro.helper.SingletonClass.getinstance().quickSearchSelectedKeywords + " fin=" + k.isFinishing());
    }
}
