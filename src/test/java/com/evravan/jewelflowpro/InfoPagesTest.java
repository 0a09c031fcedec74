/*
 * Checks the app's information screens, the help video, the display-currency choice and the
 * first-run app guides. Each test starts the local backend, with any setting it needs, and reaches
 * the screens through the drawer, the account screen, the toolbar menu or the product grid. Web
 * pages are checked by the last URL their WebView loaded, and currency and guide state by the
 * SharedPreferences values they leave behind. The currency and guide tests reuse the navigation
 * helpers of ProductGridTest and FullScreenTest.
 */
package com.evravan.jewelflowpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.evravan.jewelflowpro.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Information pages, help video, display currency, first-run app guide. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    static String loaded(android.app.Activity screen, int webView) {
        // Reads the URL through the WebView's Robolectric shadow, since no page is really fetched.
        return shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void drawerAndAccountOpenTheCompanyPages() throws Exception {
        startBackend();
        MainActivity main = launch();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        settle();
        // The drawer row is found by its visible label, so the drawer has to be open and settled
        // before this tap.
        tap(main.getWindow().getDecorView(), "About Us");
        WebViewActivity about = follow(WebViewActivity.class);
        assertTrue(visibleText(about).contains("About Us"));
        assertEquals("http://catalog.example/pages/about_us", loaded(about, R.id.webView));

        // The drawer's help row plays the help video
        click(main, R.id.lay_help);
        YoutubeDialogActivity help = follow(YoutubeDialogActivity.class);
        // The help screen plays the video as an embed URL in its own WebView.
        assertEquals("https://www.youtube.com/embed/TLdFAVwS_IM", loaded(help, R.id.youtubeWebView));

        click(main, R.id.account_linear);
        MyAccountActivity account = follow(MyAccountActivity.class);
        click(account, R.id.tv_terms);
        WebViewActivity terms = follow(WebViewActivity.class);
        assertTrue(visibleText(terms).contains("Terms & Conditions"));
        assertEquals("http://catalog.example/pages/terms", loaded(terms, R.id.webView));
    }

    @Test
    public void chosenCurrencyPricesTheProducts() throws Exception {
        // With show_currency set to "yes", the toolbar shows the currency action checked next.
        startBackend(Collections.singletonMap("show_currency", "yes"));
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_currency).isVisible());
        // The currency list appears in a dialog, and USD is chosen from its decor view.
        menu.performIdentifierAction(R.id.action_currency, 0);
        settle();
        tap(latestDialog().getWindow().getDecorView(), "USD");
        // Choosing USD stores the currency's id and a matching locale in the app's preferences.
        assertEquals("1", prefs().getString("currency", ""));
        assertEquals("en_US", prefs().getString("locale", ""));

        // E-3001 costs 21,534 rupees; at 0.012 that is 258 dollars
        FullScreenActivity product = FullScreenTest.open(
                ProductGridTest.cards(ProductGridTest.openEarrings(main), 2).getChildAt(0), "E-3001");
        assertEquals("$ 258", FullScreenTest.text(product, R.id.totalAmount));

        // a karat change and back reprices in dollars: the price it opened with
        FullScreenTest.choose(product, R.id.selectedKarat, "14");
        FullScreenTest.choose(product, R.id.selectedKarat, "18");
        assertEquals("$ 258", FullScreenTest.text(product, R.id.totalAmount));
    }

    @Test
    public void guidesShowOnceAndStayClosed() throws Exception {
        startBackend(Collections.singletonMap("show_app_guide", "YES"));
        // The guide flags live in a separate preferences file from the currency settings.
        SharedPreferences guides = app().getSharedPreferences("jewelflowSettings", Context.MODE_PRIVATE);
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        assertEquals(View.VISIBLE, main.findViewById(R.id.frameAppGuide).getVisibility());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        // Closing the home guide stores "1" under home and restarts the main activity, which is
        // why the next screen is followed.
        click(main, R.id.ivCloseAppGuide);
        assertEquals("1", guides.getString("home", ""));
        MainActivity home = follow(MainActivity.class);
        assertEquals(View.GONE, home.findViewById(R.id.frameAppGuide).getVisibility());

        // the product grid has its own guide, once
        ProductViewActivity grid = ProductGridTest.openEarrings(home);
        View frame = grid.findViewById(R.id.frameAppGuide);
        assertEquals(View.VISIBLE, frame.getVisibility());
        // The grid's guide has three pages against the home guide's two, and its closed flag is
        // stored under matrix.
        assertEquals(3, ((ViewPager) frame.findViewById(R.id.pager)).getAdapter().getCount());
        click(grid, R.id.ivCloseAppGuide);
        assertEquals(View.GONE, frame.getVisibility());
        assertEquals("1", guides.getString("matrix", ""));
        // The grid is finished before it is opened again, so the second grid is a fresh activity
        // that reads the stored flag and keeps the guide hidden.
        grid.finish();
        assertEquals(View.GONE, ProductGridTest.openEarrings(home).findViewById(R.id.frameAppGuide).getVisibility());
    }
}
