/*
 * Holds fixed app settings that other code reads: storage and server locations, chat and style
 * choices, display feature flags and an upload folder. It also has one helper that encodes the
 * company code.
 */
package com.evravan.jewelflowpro.payalgold;

import android.graphics.Color;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Constants {

    public static final String AMAZON_POOL_ID = "<AMAZON_POOL_ID>";
    public static final String BUCKET_NAME = "screenshot.catalog-server.example";
    public static final String FOLDER = "webservices/";

    //hotline alert
    public static final boolean HOTLINE_ENABLE = true; // set false if disabled
    public static final String HOTLINE_APP_ID = "<HOTLINE_APP_ID>";
    public static final String HOTLINE_APP_KEY = "<HOTLINE_APP_KEY>";

    public static final String SERVER = "http://catalog-server.example/";
    public static final String company_code = "PAYAL";

    public static final String chat_mode = "whatsapp";

    public static final String status_bar_style = "dark";
    public static final String splash_loader_style = "dark";

    /**
     * Parsed once when the class loads, so an invalid color string here would fail class
     * initialization.
     */
    public static final int SPLASH_BG = Color.parseColor("#FFFFFF");

    public static final Boolean set_watermark = false;
    public static final Boolean show_empty_state_image = false;
    public static final Boolean has_nav_logo = false;
    public static final Boolean show_total_weight_fullscreen = false;
    public static final Boolean show_tabbar_badges = false;
    public static final Boolean show_addToCart_bottom = false;
    public static final Boolean has_home_default = false;
    public static final Boolean order_has_light_tabbar = false;

    //account page
    public static final String MY_ACCOUNT_IMAGE_FOLDER = "uploads/my_account_image/android/";

    public static final String home_screen_categoty_expand = "no_accordion";

    /**
     * Returns company_code as Base64 of its UTF-8 bytes. With Base64.DEFAULT the result ends in a
     * newline, so any caller that compares or sends it must allow for that. UTF-8 is always
     * available, so the declared exception does not occur in practice, but callers still have to
     * handle it.
     */
    public static String getCompanyCode() throws UnsupportedEncodingException {
        byte[] data = company_code.getBytes("UTF-8");
        return Base64.encodeToString(data, Base64.DEFAULT);
    }
}
