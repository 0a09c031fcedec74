/*
 * Holds one shared object of public, mutable fields and turns theme entries in its settings map
 * into string arrays. Callers must run initinstance or initinstance_forse before getinstance,
 * which otherwise returns null; every caller of getinstance then reads and writes the same fields.
 * Every String[] fetch method follows one pattern: start from {"0","0","0"}, look up one key in
 * settings, and if that key is present cut off the first four characters and the last one and
 * split the rest on commas. fetchAppName returns a string with a fixed fallback, and the two
 * Freshchat methods push or reset the chat user from the name, email and phone fields.
 */
package com.evravan.jewelflowpro.helper;

import android.content.Context;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only filename has accessors; every other field is read and written directly by whoever holds the
 * instance.
 */
public class SingletonClass {
    public int backStackCount = 0;
    /**
     * Unlike the string fields below it, this one has no initializer, so it stays null until
     * assigned.
     */
    public String userFullname;
    /**
     * These string fields start as "" rather than null, so calling String methods on them before
     * assignment does not throw.
     */
    public String userId = "";
    public String randomId = "";
    public String userType = "";
    public String user_slab_id = "";
    public String session_id = "";
    public String session_name = "";
    public String karat_name = "";
    public String default_karat_name = "";
    public boolean isfinalize = false;
    /**
     * Starts as the string "0", not a boolean or number.
     */
    public String loginFlag = "0";
    public String userPassword = "";
    public String userCity = "";
    public String userEmail = "";
    public String userCountryCode = "";

    public String mobile_key = "";
    public String email_key = "";
    public String login_otp = "";

    public String userMobile = "";
    public String IMG_THUMB_FOLDER = "";
    public String IMG_SMALL_FOLDER = "";
    public String IMG_LARGE_FOLDER = "";
    public String IMG_ZOOM_FOLDER = "";
    public String IMG_BRANDING_FOLDER = "";
    public String IMG_BRANDING_CATEGORY_FOLDER = "";
    public String IMG_FEATURED_BRANDING_FOLDER = "";
    public String defaultSort = "0";
    public String totalWt = "";
    public String multiSelectMode = "";
    /**
     * Starts as the fixed text design_master until a caller changes it.
     */
    public String whichMaster = "design_master";
    public String screenshot = "";
    public boolean login_dialog_status = true;
    public String quickSearchSelectedCategories = "";
    public String quickSearchDesigNo = "";
    public String quickSearchDesigNoState = "";
    public String quickSearchPriceCode = "";
    public String quickSearchWeightMin = "";
    public String quickSearchWeightMax = "";
    public String userRole = "";
    public String referralCode = "";
    public int filter_open_count = 0;
    /**
     * A relative path that ends with a slash.
     */
    public String category_image_path = "uploads/branding_image/category/";
    public boolean show_design_inventory_drawer = false;
    /**
     * Starts as null, unlike the lists created with new below, so it must be assigned before use.
     */
    public List<Map<String, String>> karatlist = null;
    /**
     * Each of these country, state and city list pairs starts as null until assigned.
     */
    public ArrayList<LocationHelper.Country> countries, countries2;

    public ArrayList<LocationHelper.State> states, states2;

    public ArrayList<LocationHelper.City> cities, cities2;
    public HashMap<String, ArrayList<String>> seleteditem2 = new HashMap<>();

    /**
     * Source for every fetch method below. It starts empty, so they return their defaults until it
     * is filled; assigning null to it gives the same defaults, because each fetcher checks for
     * null first.
     */
    public HashMap<String, String> settings = new HashMap<>();

    public ArrayList<Retailer_helper> Retailer = new ArrayList<>();

    public ArrayList<Distributor_healper> Distributor = new ArrayList<>();

    /**
     * Starts as null, unlike the other maps here.
     */
    public HashMap<String, String> filterSendMap;

    public ArrayList<String> seleteditem = new ArrayList<>();
    public ArrayList<String> quickSearchSelectedPieces = new ArrayList<>();
    public ArrayList<String> quickSearchSelectedPiecesValues = new ArrayList<>();
    public ArrayList<String> quickSearchSelectedWidth = new ArrayList<>();
    public ArrayList<String> quickSearchSelectedKeywords = new ArrayList<>();

    public ArrayList<OptionHelper> quickSearchPieces;
    public ArrayList<OptionHelper> quickSearchWidth;

    public ArrayList<String> catSearchSelectedPieces = new ArrayList<>();
    public ArrayList<String> catSearchSelectedPiecesValues = new ArrayList<>();
    public ArrayList<String> catSearchSelectedWidth = new ArrayList<>();
    public ArrayList<String> catSearchSelectedKeywords = new ArrayList<>();
    public String catSearchSelectedCategories = "";
    public String catSearchDesigNo = "";
    public String catSearchDesigNoState = "";
    public String catSearchPriceCode = "";
    public String catSearchWeightMin = "";
    public String catSearchWeightMax = "";
    public ArrayList<OptionHelper> catSearchPieces;
    public ArrayList<OptionHelper> catSearchWidth;
    /**
     * Set only by initinstance or initinstance_forse.
     */
    private static SingletonClass instance;
    public int karatIndexPosition;
    /**
     * These multi-select lists start as null until assigned.
     */
    public ArrayList<Products> multiSelectedProducts;

    public ArrayList<String> multiSelectedIds;
    public ArrayList<String> multiSelectedPos;
    public ArrayList<String> multiSelectedMinQty;

    public OrderHelper selectedOrder;
    /**
     * A boxed Boolean starting at false, so unlike the primitive flags around it, it can also hold
     * null.
     */
    public Boolean retailer_added = false;
    public boolean isScroll;
    public int scrollposition;

    public String selected_retailer_id = "";
    public String selected_distributor_id = "";
    public boolean isCart;
    public boolean isfilter;
    public boolean isSoldOut;
    public String Solitaa_selected_tab = "1";
    public ArrayList<Category> designMasterCategoryList;
    public ArrayList<Category> inventoryMasterCategoryList;
    public String designsDefaultSort;
    public String designsProductCount;
    public String designStatus;
    public int currencyIndexPosition;
    public ArrayList<Currency> currencies;
    public boolean isCartWhishlist;
    public String small_image_path;
    public String large_image_path;
    public ArrayList<SortSettings> sortSettingList;
    public int cartCount;
    public String ip;
    public ArrayList<String> masterTypeArray;
    public String APi;
    public String model;
    public String zoom_image_path;
    public String filename;

    /**
     * filename and setFilename are the only accessor pair in the class.
     */
    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * Creates the object only when none exists, so repeat calls keep all the state already stored.
     */
    public static void initinstance() {
        if (instance == null) {
            // Create the instance
            instance = new SingletonClass();
        }
    }


    /**
     * Replaces the object unconditionally. The new one starts again from the field initializers,
     * and any reference taken earlier from getinstance keeps the old values.
     */
    public static void initinstance_forse() {
        instance = new SingletonClass();
    }

    /**
     * Returns null until one of the two init methods has run.
     */
    public static SingletonClass getinstance() {
        return instance;
    }


    /**
     * Reads menu_bg_color from settings. When the map or the key is absent, it returns the default
     * built below; otherwise it returns the pieces of the stored value.
     */
    public String[] fetchMenuBgColor() {
        String[] value;
        // The default is three "0" strings, returned whenever settings is null or the key is
        // missing.
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";
        if (settings != null) {
            if (settings.get("menu_bg_color") != null) {
                // The value is trimmed before cutting, so the cuts count from the first and last
                // non-whitespace characters.
                String a = settings.get("menu_bg_color").trim();
                // Drops the first four characters and the last one: a value such as rgb(12,34,56)
                // becomes 12,34,56. A trimmed value shorter than five characters makes substring
                // throw, because the end index would fall below the start.
                a = a.substring(4, a.length() - 1);
                // split neither trims the pieces nor checks how many there are. For example, 12,
                // 34, 56 gives " 34" and " 56", an empty remainder gives one empty string, and the
                // result can have more or fewer than three entries.
                value = a.split(",");
                return value;
            }
        }
        return value;
    }

    /**
     * Same trim, cut and split as fetchMenuBgColor, applied to home_3_body_background.
     */
    public String[] fetchHome_3_BgColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";

        if (settings != null) {
            if (settings.get("home_3_body_background") != null) {
                String a = settings.get("home_3_body_background").trim();
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }
        }

        return value;
    }

    /**
     * Same trimmed parsing as fetchMenuBgColor, for the key cat_block_foreground_color.
     */
    public String[] fetchCatBlockFgColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";

        if (settings != null) {
            if (settings.get("cat_block_foreground_color") != null) {
                String a = settings.get("cat_block_foreground_color").trim();
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }
        }

        return value;
    }

    /**
     * Same trimmed parsing for cat_block_background_color, with the same three-"0" default.
     */
    public String[] fetchCatBlockbgColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";

        if (settings != null) {
            if (settings.get("cat_block_background_color") != null) {
                String a = settings.get("cat_block_background_color").trim();
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }
        }

        return value;
    }

    /**
     * Parses count_badge_foreground with trimming. fetchBadgeForeColor reads the same key without
     * trimming, so the two can differ when the value has surrounding whitespace.
     */
    public String[] fetchCountBadgeFbColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";

        if (settings != null) {
            if (settings.get("count_badge_foreground") != null) {
                String a = settings.get("count_badge_foreground").trim();
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }
        }

        return value;
    }

    /**
     * Same trimmed parsing for body_background.
     */
    public String[] fetchBodyBgColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";

        if (settings != null) {
            if (settings.get("body_background") != null) {
                String a = settings.get("body_background").trim();
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }
        }

        return value;
    }

    /**
     * Same trimmed parsing for button_background_color.
     */
    public String[] fetchMatrixAddToCartbg() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";

        if (settings != null) {
            if (settings.get("button_background_color") != null) {
                String a = settings.get("button_background_color").trim();
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }
        }

        return value;
    }

    /**
     * Same trimmed parsing for button_foreground_color.
     */
    public String[] fetchMatrixAddToCartfg() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";

        if (settings != null) {
            if (settings.get("button_foreground_color") != null) {
                String a = settings.get("button_foreground_color").trim();
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }
        }

        return value;
    }

    /**
     * Same trimmed parsing for the key spelled button_boarder_color; a key spelled differently in
     * settings is not found and gives the default.
     */
    public String[] fetchMatrixAddToCartBorder() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";

        if (settings != null) {
            if (settings.get("button_boarder_color") != null) {
                String a = settings.get("button_boarder_color").trim();
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }
        }

        return value;
    }

    /**
     * Same trimmed parsing for matrix_label_color.
     */
    public String[] fetchMatrixLabelColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";

        if (settings != null) {
            if (settings.get("matrix_label_color") != null) {
                String a = settings.get("matrix_label_color").trim();
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }
        }

        return value;
    }

    /**
     * Same trimmed parsing for matrix_value_color.
     */
    public String[] fetchMatrixValueColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";

        if (settings != null) {
            if (settings.get("matrix_value_color") != null) {
                String a = settings.get("matrix_value_color").trim();
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }
        }

        return value;
    }


    /**
     * Same trimmed parsing for menu_header_text_color.
     */
    public String[] fetchMenuHeaderColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";

        if (settings != null) {
            if (settings.get("menu_header_text_color") != null) {
                String a = settings.get("menu_header_text_color").trim();
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }
        }
        return value;
    }

    /**
     * Same trimmed parsing for menu_text_color.
     */
    public String[] fetchMenuTextColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";

        if (settings != null) {
            if (settings.get("menu_text_color") != null) {
                String a = settings.get("menu_text_color").trim();
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }
        }
        return value;
    }


    /**
     * Same trimmed parsing for menu_selection_color.
     */
    public String[] fetchMenuSelectionColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";

        if (settings != null) {
            if (settings.get("menu_selection_color") != null) {
                String a = settings.get("menu_selection_color").trim();
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }
        }
        return value;
    }

    /**
     * Same trimmed parsing for menu_separator_color; the key is spelled correctly even though the
     * method name is not.
     */
    public String[] fetchMenuSepratorColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";

        if (settings != null) {
            if (settings.get("menu_separator_color") != null) {
                String a = settings.get("menu_separator_color").trim();
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }
        }
        return value;
    }

    /**
     * Same trimmed parsing for nav_bar_bg_color.
     */
    public String[] fetchNavBgColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";


        if (settings != null) {
            if (settings.get("nav_bar_bg_color") != null) {
                String a = settings.get("nav_bar_bg_color").trim();
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }
        }
        return value;
    }

    /**
     * Same trimmed parsing for nav_bar_foreground_color.
     */
    public String[] fetchNavForeColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";


        if (settings != null) {
            if (settings.get("nav_bar_foreground_color") != null) {
                String a = settings.get("nav_bar_foreground_color").trim();
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }
        }
        return value;
    }

    /**
     * Same trimmed parsing for tab_bar_bg_color.
     */
    public String[] fetchTabBgColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";

        if (settings != null) {
            if (settings.get("tab_bar_bg_color") != null) {
                String a = settings.get("tab_bar_bg_color").trim();
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }
        }
        return value;
    }

    /**
     * Parses tab_bar_foreground_color without trim, so the four-character and one-character cuts
     * count from the raw string, including any surrounding whitespace.
     */
    public String[] fetchTabForeColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";


        if (settings != null) {
            if (settings.get("tab_bar_foreground_color") != null) {
                String a = settings.get("tab_bar_foreground_color");
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }
        }
        return value;
    }

    /**
     * Same trimmed parsing for highlight_color.
     */
    public String[] fetchHighlightColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";

        if (settings != null) {
            if (settings.get("highlight_color") != null) {
                String a = settings.get("highlight_color").trim();
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }
        }
        return value;
    }


    /**
     * Same trimmed parsing for contrast_color.
     */
    public String[] fetchContrastColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";

        if (settings != null) {
            if (settings.get("contrast_color") != null) {
                String a = settings.get("contrast_color").trim();
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }
        }
        return value;
    }

    /**
     * Parses btn_primary_color with trimming. It uses one combined condition and a single return,
     * but gives the same result as the nested form above.
     */
    public String[] fetchBtnPrimaryColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";

        if (settings != null && settings.get("btn_primary_color") != null) {
            String a = settings.get("btn_primary_color").trim();
            a = a.substring(4, a.length() - 1);
            value = a.split(",");
        }
        return value;
    }

    /**
     * Parses btn_secondary_color without trimming, so the cuts apply to the raw stored string.
     */
    public String[] fetchBtnSecondryColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";

        if (settings != null && settings.get("btn_secondary_color") != null) {
            String a = settings.get("btn_secondary_color");
            a = a.substring(4, a.length() - 1);
            value = a.split(",");
        }
        return value;
    }

    /**
     * Parses android_status_bar_color without trimming, with the same three-"0" default.
     */
    public String[] fetchStatusBarColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";

        if (settings != null && settings.get("android_status_bar_color") != null) {
            String a = settings.get("android_status_bar_color");
            a = a.substring(4, a.length() - 1);
            value = a.split(",");
        }
        return value;
    }

    /**
     * Returns app_name exactly as stored, untrimmed and even when empty, whenever the key exists;
     * only a null map or a missing key leads to the fixed name below.
     */
    public String fetchAppName() {
        String value = "";
        if (settings != null) {
            if (settings.get("app_name") != null) {
                value = settings.get("app_name");
                return value;
            }
        }
        value = "JewelFLow";

        return value;
    }

    /**
     * Same trimmed parsing for btn_primary_foreground_color.
     */
    public String[] fetchBtnForePrimaryColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";

        if (settings != null) {
            if (settings.get("btn_primary_foreground_color") != null) {
                String a = settings.get("btn_primary_foreground_color").trim();
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }
        }
        return value;
    }

    /**
     * Parses btn_secondary_foreground_color without trimming.
     */
    public String[] fetchBtnForeSecondryColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";

        if (settings != null) {
            if (settings.get("btn_secondary_foreground_color") != null) {
                String a = settings.get("btn_secondary_foreground_color");
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }
        }
        return value;
    }

    /**
     * Parses count_badge_background without trimming.
     */
    public String[] fetchBadgeBGColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";

        if (settings != null) {
            if (settings.get("count_badge_background") != null) {
                String a = settings.get("count_badge_background");
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }

        }

        return value;
    }

    /**
     * Parses count_badge_foreground without trimming, unlike fetchCountBadgeFbColor, which reads
     * the same key with trim.
     */
    public String[] fetchBadgeForeColor() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";
        if (settings != null) {
            if (settings.get("count_badge_foreground") != null) {
                String a = settings.get("count_badge_foreground");
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }

        }

        return value;
    }

    /**
     * Parses fullscreen_title_color without trimming.
     */
    public String[] fetchFSV_title_color() {
        String[] value;
        value = new String[3];
        value[0] = "0";
        value[1] = "0";
        value[2] = "0";
        if (settings != null) {
            if (settings.get("fullscreen_title_color") != null) {
                String a = settings.get("fullscreen_title_color");
                a = a.substring(4, a.length() - 1);
                value = a.split(",");
                return value;
            }

        }

        return value;
    }

    /**
     * Copies userFullname, userEmail and the userCountryCode/userMobile pair onto the user object
     * Freshchat currently holds, then hands it back with setUser. Fill those fields first, because
     * they are sent as they are, including "" defaults and a null userFullname.
     */
    public void createUpdateHotlineUser(Context context) {
        FreshchatUser freshchatUser = Freshchat.getInstance(context).getUser();

        freshchatUser.setFirstName(userFullname);
        freshchatUser.setEmail(userEmail);
        freshchatUser.setPhone(userCountryCode, userMobile);

        Freshchat.getInstance(context).setUser(freshchatUser);
    }

    /**
     * Resets only the Freshchat user. The fields of this class keep their values, so a later
     * createUpdateHotlineUser would send the same data again.
     */
    public void clearHotlineUserData(Context context) {
        Freshchat.resetUser(context);
    }
}
