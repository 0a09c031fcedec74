/*
 * Stand-in for the app's backend web-service logic (the "webservices/<Endpoint>" answers of the
 * catalogue server). Test code only: it keeps all state in memory, in one org.json tree loaded from
 * catalog.json, and answers in the JSON shapes the app's callers parse. Served by CatalogServer.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Catalog {

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    /** Labels of a product card (grid, home rows, cart); index 0 has no label so the code shows bold. */
    static final String[] CARD_LABELS = {"", "Gross Wt", "Net Wt", "Karat", "Total"};
    /** Labels of the full-screen detail rows. */
    static final String[] FULL_LABELS = {"Design No", "Gross Wt", "Net Wt", "Size", "Karat", "Karat Rate",
            "Labour", "Metal Value", "Certification", "Hallmarking", "Total"};

    final JSONObject db;
    final Map<String, String> otps = new HashMap<>();
    final Map<String, String[]> verificationKeys = new HashMap<>();
    final Set<String> randomIds = new HashSet<>();
    final Random random = new Random();

    Catalog(JSONObject db) {
        this.db = db;
    }

    // ------------------------------------------------------------------ dispatch

    /** Answers one endpoint; returns a JSONObject, a JSONArray, an HTML String (CartSummary) or null (unknown). */
    Object handle(String endpoint, Map<String, String> p) throws JSONException {
        synchronized (db) {
            return answer(endpoint, p);
        }
    }

    private Object answer(String endpoint, Map<String, String> p) throws JSONException {
        if (p.containsKey("company_code") && !companyMatches(p.get("company_code"))) {
            return err("Unknown company code");
        }
        switch (endpoint) {
            case "Setting/master_setting": return masterSetting();
            case "Setting": return new JSONArray().put(new JSONObject(settings().toString())
                    .put("currencies", db.getJSONArray("currencies")).put("countries", db.getJSONArray("countries")));
            case "Login": return login(p);
            case "Login/genetare_login_otp": return loginOtp(p);
            case "Login/forgot_password": return forgotPassword(p);
            case "Login/change_password": return changePassword(p);
            case "Register/get_parameters": return copy(forms().getJSONArray("register"));
            case "UserRegistration/generate_verification_keys": return verificationKeys(p);
            case "UserRegistration": return register(p);
            case "UserRegistration/get_loc_data": return locData(p);
            case "Register/edit_profile": return editProfile(p);
            case "UserRegistration/update_profile": return updateProfile(p);
            case "User_Default": return userDefault();
            case "Session_Master": return sessionMaster(p);
            case "Session_Master/addToSession": return addToSession(p);
            case "FetchCat": return fetchCat(p);
            case "Homescreen": return homescreen(p);
            case "SortParams": return copy(db.getJSONArray("sort_params"));
            case "Custom_Home": return customHome(p);
            case "Check_Session": return checkSession(p);
            case "Featured": return featured("");
            case "Matrix": return matrix(p);
            case "Fullscreen": return fullscreen(p);
            case "Cart/AddtoCart": return addToCart(p);
            case "Cart/UpdateCart": return updateCart(p);
            case "Cart/CartCount": return cartCount(p);
            case "Cart/FetchCartList": return fetchCartList(p);
            case "Cart/DeleteFromCart": return deleteFromCart(p);
            case "Cart/TransferProduct": return transferProduct(p);
            case "Cart/ClearCart": return clearCart(p);
            case "Cart/CartTotal": return cartTotal(p, "temp_cart");
            case "Cart/wishlistTotal": return cartTotal(p, "temp_wishlist");
            case "Cart/SummaryEmail": return summaryEmail(p);
            case "Cart/CartSummary": return cartSummaryHtml(p);
            case "Cart/setAllSize": return setAll(p, "size", "size");
            case "Cart/setAllKarat": return setAll(p, "karat", "karat");
            case "Cart/setAllRef": return setAll(p, "ref_no", "ref_no");
            case "Cart/setAllDiamond": return setAll(p, "diamond", "diamond_catalogue_id");
            case "Finalize/get_parameters": return copy(forms().getJSONArray("finalize"));
            case "Finalize": return finalizeOrder(p);
            case "Finalize/get_retailer": return new JSONObject().put("final_result", copy(db.getJSONArray("retailers")));
            case "Finalize/get_distributor": return new JSONObject().put("final_result", copy(db.getJSONArray("distributors")));
            case "Finalize/add_client_master_retailer": return addRetailer(p);
            case "Feedback/get_parameters": return copy(forms().getJSONArray("feedback"));
            case "Feedback": return feedback(p);
            case "Orders": return orders(p);
            case "Orders/order_details": return orderDetails(p);
            case "MyCatalogue": return myCatalogue(p);
            case "CustomDesign": return customDesign(p);
            case "CustomDesign/get_size": return listWithDefault("default_size_id", "sizes", "default_size");
            case "CustomDesign/get_karat": return listWithDefault("default_karat_id", "karats", "default_karat");
            case "CustomDesign/get_diamond": return listWithDefault("default_diamond_group", "diamonds", "default_diamond");
            case "CustomDesign/list_custom_designs": return listCustomDesigns(p);
            case "CallUs": return copy(db.getJSONArray("call_us"));
            case "ConsumerMode": return consumerMode(p);
            case "GiftCards": return giftCards(p);
            case "User_Tracking": return userTracking(p);
            default: return null;
        }
    }

    boolean companyMatches(String code) throws JSONException {
        String c = code.trim();
        String mine = db.getString("company_code");
        if (c.equalsIgnoreCase(mine)) {
            return true;
        }
        try {
            return new String(Base64.getMimeDecoder().decode(c), StandardCharsets.UTF_8).trim().equalsIgnoreCase(mine);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ small helpers

    JSONObject settings() throws JSONException {
        return db.getJSONObject("settings");
    }

    String setting(String key) throws JSONException {
        return settings().optString(key, "");
    }

    JSONObject forms() throws JSONException {
        return db.getJSONObject("forms");
    }

    static JSONObject err(String msg) throws JSONException {
        return new JSONObject().put("error", msg);
    }

    static JSONObject ack(String ack, String msg) throws JSONException {
        return new JSONObject().put("ack", ack).put("msg", msg);
    }

    static JSONArray copy(JSONArray a) throws JSONException {
        return new JSONArray(a.toString());
    }

    static String v(Map<String, String> p, String key) {
        String s = p.get(key);
        return s == null ? "" : s.trim();
    }

    static List<JSONObject> list(JSONArray a) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    static List<String> strings(JSONArray a) throws JSONException {
        List<String> out = new ArrayList<>();
        if (a != null) {
            for (int i = 0; i < a.length(); i++) {
                out.add(a.getString(i));
            }
        }
        return out;
    }

    static double d(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String w3(double x) {
        return String.format(Locale.US, "%.3f", x);
    }

    static String money(double x) {
        return String.valueOf(Math.round(x));
    }

    static String nextId(JSONArray a, String key) throws JSONException {
        long max = 0;
        for (int i = 0; i < a.length(); i++) {
            try {
                max = Math.max(max, Long.parseLong(a.getJSONObject(i).optString(key, "0")));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    static String digits(String mobile) {
        String s = mobile == null ? "" : mobile.replaceAll("[^0-9]", "");
        return s.length() > 10 ? s.substring(s.length() - 10) : s;
    }

    static String titleCase(String s) {
        StringBuilder b = new StringBuilder();
        for (String w : s.toLowerCase(Locale.US).split(" ")) {
            if (!w.isEmpty()) {
                if (b.length() > 0) b.append(' ');
                b.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
            }
        }
        return b.toString();
    }

    String fourDigits() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    // ------------------------------------------------------------------ users

    JSONObject user(String id) throws JSONException {
        if (id == null || id.isEmpty()) return null;
        for (JSONObject u : list(db.getJSONArray("users"))) {
            if (u.getString("user_id").equals(id)) return u;
        }
        return null;
    }

    JSONObject userByMobile(String mobile) throws JSONException {
        String m = digits(mobile);
        if (m.isEmpty()) return null;
        for (JSONObject u : list(db.getJSONArray("users"))) {
            if (digits(u.getString("mobile_no")).equals(m)) return u;
        }
        return null;
    }

    /** Expired and blocked accounts both take the app's expiry branch (user_expired = "Y"). */
    static boolean expired(JSONObject u) {
        if (u == null) return false;
        String s = u.optString("status", "active");
        return s.equalsIgnoreCase("expired") || s.equalsIgnoreCase("blocked");
    }

    String expiredFlag(String userId) throws JSONException {
        return expired(user(userId)) ? "Y" : "N";
    }

    JSONObject session(String id) throws JSONException {
        for (JSONObject s : list(db.getJSONArray("sessions"))) {
            if (s.getString("id").equals(id)) return s;
        }
        return null;
    }

    // ------------------------------------------------------------------ settings / login

    JSONArray masterSetting() throws JSONException {
        JSONArray out = new JSONArray();
        for (String m : strings(db.getJSONArray("masters"))) {
            out.put(new JSONObject().put("short_code", m));
        }
        return out;
    }

    JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject u = userByMobile(v(p, "mobile_no"));
        if (u == null) {
            return err("This mobile number is not registered.");
        }
        boolean ok;
        if (setting("login_based_on").equalsIgnoreCase("otp")) {
            String otp = otps.get(digits(u.getString("mobile_no")));
            ok = otp != null && otp.equals(v(p, "otp"));
            if (!ok) return err("The OTP is not valid.");
        } else {
            ok = u.getString("password").equals(v(p, "password"));
            if (!ok) return err("Invalid mobile number or password.");
        }
        u.put("last_device", v(p, "device_model"));
        u.put("last_login", LocalDateTime.now().format(STAMP));
        JSONObject r = new JSONObject();
        r.put("user_id", u.getString("user_id"));
        r.put("full_name", u.getString("full_name"));
        r.put("email_id", u.getString("email_id"));
        r.put("mobile_no", u.getString("mobile_no"));
        r.put("user_type", u.getString("user_type"));
        r.put("user_slab_id", u.optString("user_slab_id", "1"));
        r.put("screenshot", u.optString("screenshot", "allowed"));
        r.put("country_code", u.optString("country_code", "+91"));
        r.put("product_count", String.valueOf(pastOrderItems(u.getString("user_id")).size()));
        r.put("city", placeName("cities", u.optString("city", "")));
        r.put("default_sort", u.optString("default_sort", "0"));
        r.put("user_role_name", u.getString("user_type"));
        r.put("referral_code", u.optString("referral_code", ""));
        return r;
    }

    JSONObject loginOtp(Map<String, String> p) throws JSONException {
        JSONObject u = userByMobile(v(p, "mobile_no"));
        if (u == null) {
            return err("This mobile number is not registered.");
        }
        String otp = fourDigits();
        otps.put(digits(u.getString("mobile_no")), otp);
        return new JSONObject().put("login_otp", otp).put("msg", "OTP sent to " + u.getString("mobile_no"));
    }

    /** Sets a new password and "texts" it (kept in the sms outbox of the state). */
    JSONObject forgotPassword(Map<String, String> p) throws JSONException {
        JSONObject u = userByMobile(v(p, "mobile_no"));
        if (u == null) {
            return err("This mobile number is not registered.");
        }
        String fresh = String.valueOf(100000 + random.nextInt(900000));
        u.put("password", fresh);
        JSONArray sms = db.optJSONArray("sms");
        if (sms == null) db.put("sms", sms = new JSONArray());
        sms.put(new JSONObject().put("to", u.getString("mobile_no")).put("text", "Your new password is " + fresh)
                .put("time", LocalDateTime.now().format(STAMP)));
        return ack("1", "A new password has been sent by SMS to " + u.getString("mobile_no") + ".");
    }

    JSONObject changePassword(Map<String, String> p) throws JSONException {
        JSONObject u = user(v(p, "user_id"));
        if (u == null) {
            return new JSONObject().put("ack", "0").put("error", "Please log in again.");
        }
        if (!u.getString("password").equals(v(p, "old_password"))) {
            return new JSONObject().put("ack", "0").put("error", "The old password is not correct.");
        }
        if (v(p, "new_password").length() < 6) {
            return new JSONObject().put("ack", "0").put("error", "The new password needs at least 6 characters.");
        }
        u.put("password", v(p, "new_password"));
        return ack("1", "Password changed successfully.");
    }

    /** Keeps each screen report (what a user viewed); a blocked user is refused, everyone else acked. */
    JSONObject userTracking(Map<String, String> p) throws JSONException {
        JSONArray views = db.optJSONArray("screen_views");
        if (views == null) db.put("screen_views", views = new JSONArray());
        views.put(new JSONObject().put("user_id", v(p, "user_id")).put("session_id", v(p, "session_id")).put("screen_name", v(p, "screen_name"))
                .put("product_id", v(p, "product_id")).put("model", v(p, "model")).put("time", LocalDateTime.now().format(STAMP)));
        JSONObject u = user(v(p, "user_id"));
        if (u != null && u.optString("status", "active").equalsIgnoreCase("blocked")) {
            return new JSONObject().put("ack", "0").put("error", "Your account has been blocked. Please contact us.").put("status", "Blocked");
        }
        return new JSONObject().put("ack", "1");
    }

    // ------------------------------------------------------------------ registration / profile

    JSONObject verificationKeys(Map<String, String> p) throws JSONException {
        String mobile = digits(v(p, "mobile_no"));
        if (mobile.length() < 6) {
            return err("Please enter a valid mobile number.");
        }
        if (userByMobile(mobile) != null) {
            return err("This mobile number is already registered.");
        }
        String[] keys = {fourDigits(), fourDigits()};
        verificationKeys.put(mobile, keys);
        JSONObject r = new JSONObject().put("mobile_key", keys[0]);
        if (!v(p, "email_id").isEmpty()) {
            r.put("email_key", keys[1]);
        }
        return r;
    }

    JSONObject register(Map<String, String> p) throws JSONException {
        String mobile = v(p, "mobile_no");
        if (digits(mobile).length() < 6 || v(p, "password").isEmpty() || v(p, "full_name").isEmpty()) {
            return err("Full name, mobile number and password are required.");
        }
        if (userByMobile(mobile) != null) {
            return err("This mobile number is already registered.");
        }
        if (p.containsKey("confirm_password") && !v(p, "confirm_password").equals(v(p, "password"))) {
            return err("The passwords do not match.");
        }
        JSONArray users = db.getJSONArray("users");
        JSONObject u = new JSONObject();
        u.put("user_id", nextId(users, "user_id"));
        for (JSONObject f : list(forms().getJSONArray("register"))) {
            String code = f.getString("short_code");
            if (!f.getString("control_type").equalsIgnoreCase("Label") && !code.equals("confirm_password")) {
                u.put(code, v(p, code));
            }
        }
        u.put("mobile_no", digits(mobile));
        u.put("user_type", "retailer");
        u.put("status", "active");
        u.put("user_slab_id", "1");
        u.put("screenshot", "allowed");
        u.put("country_code", v(p, "country_code").isEmpty() ? "+91" : v(p, "country_code"));
        u.put("default_sort", "0");
        u.put("consumer_mode", "0");
        users.put(u);
        return ack("1", "Registration successful. You can now log in.");
    }

    JSONArray locData(Map<String, String> p) throws JSONException {
        String table = v(p, "table");
        JSONObject src = db.getJSONObject(table.equals("cities") ? "cities" : "states");
        JSONArray rows = src.optJSONArray(v(p, "id"));
        JSONArray out = new JSONArray();
        if (rows == null || rows.length() == 0) {
            return out;
        }
        // The first element is a placeholder: two of the four callers drop element 0.
        out.put(new JSONObject().put("id", "0").put("name", table.equals("cities") ? "Select City" : "Select State"));
        for (JSONObject r : list(rows)) {
            out.put(new JSONObject(r.toString()));
        }
        return out;
    }

    String placeName(String table, String id) throws JSONException {
        if (table.equals("countries")) {
            for (JSONObject c : list(db.getJSONArray("countries"))) {
                if (c.getString("id").equals(id)) return c.getString("name");
            }
            return "";
        }
        JSONObject src = db.getJSONObject(table);
        Iterator<String> keys = src.keys();
        while (keys.hasNext()) {
            for (JSONObject r : list(src.getJSONArray(keys.next()))) {
                if (r.getString("id").equals(id)) return r.getString("name");
            }
        }
        return "";
    }

    JSONArray editProfile(Map<String, String> p) throws JSONException {
        JSONObject u = user(v(p, "user_id"));
        JSONArray out = new JSONArray();
        if (u == null) {
            return out;
        }
        for (JSONObject f : list(forms().getJSONArray("profile"))) {
            JSONObject field = new JSONObject(f.toString());
            String code = f.getString("short_code");
            String type = f.getString("control_type");
            String value = u.optString(code, "");
            if (type.equalsIgnoreCase("Country")) {
                field.put("country_id", value);
                value = placeName("countries", value);
            } else if (type.equalsIgnoreCase("State")) {
                field.put("state_id", value);
                value = placeName("states", value);
            } else if (type.equalsIgnoreCase("City")) {
                field.put("city_id", value);
                value = placeName("cities", value);
            } else if (type.equalsIgnoreCase("Label")) {
                value = "";
            }
            field.put("value", value);
            out.put(field);
        }
        return out;
    }

    JSONObject updateProfile(Map<String, String> p) throws JSONException {
        JSONObject u = user(v(p, "user_id"));
        if (u == null) {
            return err("Please log in again.");
        }
        for (JSONObject f : list(forms().getJSONArray("profile"))) {
            String code = f.getString("short_code");
            if (!f.getString("control_type").equalsIgnoreCase("Label") && p.containsKey(code)) {
                if (f.getString("required").equals("1") && v(p, code).isEmpty()) {
                    return err(f.getString("field_name") + " is required.");
                }
                u.put(code, v(p, code));
            }
        }
        return ack("1", "Profile updated successfully.");
    }

    JSONArray userDefault() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject k : list(db.getJSONArray("karats"))) {
            out.put(new JSONObject().put("id", k.getString("id")).put("metal_karat_name", k.getString("name"))
                    .put("default_karat", k.optString("default", "0")));
        }
        return out;
    }

    // ------------------------------------------------------------------ salesperson sessions

    Object sessionMaster(Map<String, String> p) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject s : list(db.getJSONArray("sessions"))) {
            if (s.getString("user_id").equals(v(p, "user_id"))) {
                out.put(new JSONObject().put("id", s.getString("id")).put("session_name", s.getString("session_name"))
                        .put("time_stamp", s.getString("time_stamp")));
            }
        }
        if (out.length() == 0) {
            return err("No client sessions yet. Create a new one.");
        }
        return out;
    }

    JSONObject addToSession(Map<String, String> p) throws JSONException {
        if (user(v(p, "user_id")) == null) {
            return new JSONObject().put("ack", "0").put("error", "Please log in again.");
        }
        if (v(p, "session_name").isEmpty()) {
            return new JSONObject().put("ack", "0").put("error", "Please enter a client name.");
        }
        JSONArray sessions = db.getJSONArray("sessions");
        String id = nextId(sessions, "id");
        sessions.put(new JSONObject().put("id", id).put("user_id", v(p, "user_id"))
                .put("session_name", v(p, "session_name")).put("time_stamp", LocalDateTime.now().format(STAMP)));
        return ack("1", "New session added successfully.").put("id", id);
    }

    JSONObject checkSession(Map<String, String> p) throws JSONException {
        String id = v(p, "random_user_id");
        boolean fresh = !id.isEmpty() && randomIds.add(id);
        return new JSONObject().put("ack", fresh ? "1" : "0");
    }

    // ------------------------------------------------------------------ catalogue data

    JSONObject product(String id) throws JSONException {
        for (JSONObject pr : list(db.getJSONArray("products"))) {
            if (pr.getString("id").equals(id)) return pr;
        }
        return null;
    }

    static boolean inMaster(JSONObject pr, String table) throws JSONException {
        String m = table.startsWith("inventory") ? "inventory" : "design";
        return strings(pr.getJSONArray("masters")).contains(m);
    }

    /** Products that show in lists (sub-products only appear inside their set). */
    List<JSONObject> listable(String table) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject pr : list(db.getJSONArray("products"))) {
            if (!pr.optBoolean("sub_only") && inMaster(pr, table)) out.add(pr);
        }
        return out;
    }

    JSONObject category(JSONArray cats, String id) throws JSONException {
        for (JSONObject c : list(cats)) {
            if (c.getString("id").equals(id)) return c;
            JSONObject found = category(c.getJSONArray("subcategory"), id);
            if (found != null) return found;
        }
        return null;
    }

    void subtreeIds(JSONObject cat, Set<String> out) throws JSONException {
        out.add(cat.getString("id"));
        for (JSONObject c : list(cat.getJSONArray("subcategory"))) subtreeIds(c, out);
    }

    /** Ids of the given categories ("3" or "3,7") and all their sub-levels; null for "0" or "" (all). */
    Set<String> categoryIds(String catIds) throws JSONException {
        if (catIds.isEmpty() || catIds.equals("0")) return null;
        Set<String> ids = new HashSet<>();
        for (String id : catIds.split(",")) {
            JSONObject c = category(db.getJSONArray("categories"), id.trim());
            if (c != null) subtreeIds(c, ids);
        }
        return ids;
    }

    String catName(JSONObject pr) throws JSONException {
        JSONObject c = category(db.getJSONArray("categories"), pr.getString("cat"));
        return c == null ? "" : titleCase(c.getString("cat_name"));
    }

    String catCode(JSONObject pr) throws JSONException {
        JSONObject c = category(db.getJSONArray("categories"), pr.getString("cat"));
        return c == null ? "" : c.getString("short_code");
    }

    JSONArray fetchCat(Map<String, String> p) throws JSONException {
        String master = v(p, "which_master").isEmpty() ? "design_master" : v(p, "which_master");
        return categoryLevel(db.getJSONArray("categories"), master);
    }

    JSONArray categoryLevel(JSONArray cats, String master) throws JSONException {
        JSONArray out = new JSONArray();
        int position = 1;
        for (JSONObject c : list(cats)) {
            Set<String> ids = new HashSet<>();
            subtreeIds(c, ids);
            int count = 0;
            for (JSONObject pr : listable(master)) {
                if (ids.contains(pr.getString("cat"))) count++;
            }
            if (count == 0) continue;
            JSONObject o = new JSONObject();
            o.put("id", c.getString("id"));
            o.put("cat_name", c.getString("cat_name"));
            o.put("short_code", c.getString("short_code"));
            o.put("position", String.valueOf(position++));
            o.put("product_count", String.valueOf(count));
            o.put("img_type", c.getString("img_type"));
            if (c.has("category_img")) o.put("category_img", c.getString("category_img"));
            o.put("default_sort", c.getString("default_sort"));
            o.put("show_homescreen", c.getString("show_homescreen"));
            o.put("which_master", master);
            o.put("subcategory", categoryLevel(c.getJSONArray("subcategory"), master));
            out.put(o);
        }
        return out;
    }

    // ------------------------------------------------------------------ pricing

    JSONObject karat(String name) throws JSONException {
        for (JSONObject k : list(db.getJSONArray("karats"))) {
            if (k.getString("name").equals(name)) return k;
        }
        return null;
    }

    double karatRate(String name) throws JSONException {
        JSONObject k = karat(name);
        return k == null ? 0 : d(k.getString("rate"));
    }

    double materialRate(JSONObject m) throws JSONException {
        if (m.getString("type").equalsIgnoreCase("Diamond")) {
            JSONObject g = db.getJSONObject("diamond_groups").optJSONObject(m.optString("group"));
            return g == null ? 0 : d(g.getString("rate"));
        }
        return d(m.optString("rate"));
    }

    double materialTotal(JSONObject m) throws JSONException {
        return d(m.getString("cts")) * materialRate(m) + d(m.optString("other"));
    }

    double diamondCts(JSONObject pr) throws JSONException {
        double cts = 0;
        for (JSONObject m : list(pr.getJSONArray("materials"))) {
            if (m.getString("type").equalsIgnoreCase("Diamond")) cts += d(m.getString("cts"));
        }
        return cts;
    }

    boolean hasDiamond(JSONObject pr) throws JSONException {
        return diamondCts(pr) > 0;
    }

    /**
     * Price of one piece at the given karat, computed the way the app's detail screen adds it up:
     * materials + labour (wastage % of the karat rate per gram) + metal value + certification +
     * hallmarking, then taxes.
     */
    Map<String, Double> price(JSONObject pr, String karatName, String grossOverride) throws JSONException {
        Map<String, Double> r = new HashMap<>();
        double gross = grossOverride != null && d(grossOverride) > 0 ? d(grossOverride) : d(pr.getString("gross"));
        double net = d(pr.getString("net")) * (gross / Math.max(d(pr.getString("gross")), 0.001));
        double rate = karatRate(karatName);
        // the parts are rounded as the app shows and adds them up
        double metal = Math.round(rate * (setting("calc_karat_amt_on").equals("1") ? gross : net));
        double labour = Math.round(d(pr.getString("labour")) / 100.0 * (setting("calc_labour_per_gram_amt_on").equals("1") ? gross : net) * rate);
        double materials = 0;
        for (JSONObject m : list(pr.getJSONArray("materials"))) materials += Math.round(materialTotal(m));
        double cert = 0;
        if (hasDiamond(pr)) {
            JSONObject c = db.getJSONArray("certifications").getJSONObject(0);
            cert = c.getString("certification_calc_type").equals("1") ? d(c.getString("rate")) * diamondCts(pr) : d(c.getString("rate"));
        }
        double hallmark = d(db.getJSONArray("hallmarks").getJSONObject(0).getString("rate")) * d(pr.getString("pieces"));
        double sub = materials + labour + metal + cert + hallmark;
        double tax = 0;
        for (JSONObject t : list(db.getJSONArray("taxes"))) tax += sub * d(t.getString("tax_percentage")) / 100.0;
        r.put("gross", gross);
        r.put("net", net);
        r.put("rate", rate);
        r.put("metal", metal);
        r.put("labour", labour);
        r.put("materials", materials);
        r.put("cert", cert);
        r.put("hallmark", hallmark);
        r.put("sub", sub);
        r.put("tax", tax);
        r.put("total", (double) Math.round(sub + tax));
        return r;
    }

    /** One piece of a cart, shortlist or order item: the weights and price the app sent with it, else computed at its karat. */
    Map<String, Double> itemPrice(JSONObject it, JSONObject pr) throws JSONException {
        Map<String, Double> pc = price(pr, chosenKarat(pr, it.optString("karat")), it.optString("gross_wt"));
        if (d(it.optString("net_wt")) > 0) pc.put("net", d(it.getString("net_wt")));
        if (d(it.optString("price")) > 0) pc.put("total", d(it.getString("price")));
        return pc;
    }

    String chosenKarat(JSONObject pr, String wanted) throws JSONException {
        if (wanted != null && !wanted.isEmpty() && strings(pr.getJSONArray("karats")).contains(wanted)) return wanted;
        return pr.getString("karat");
    }

    JSONObject statusDetails(JSONObject pr) throws JSONException {
        JSONObject s = db.getJSONObject("statuses").optJSONObject(pr.optString("status"));
        return s == null ? null : new JSONObject(s.toString());
    }

    /** Card shape shared by home rows, the grid and the cart. */
    JSONObject card(JSONObject pr, String karatName, String table, JSONObject item, int quantity) throws JSONException {
        String k = chosenKarat(pr, karatName);
        Map<String, Double> pc = item == null ? price(pr, k, null) : itemPrice(item, pr);
        JSONObject o = new JSONObject();
        o.put("design_inventory", table.startsWith("inventory") ? "inventory_master" : "design_master");
        o.put("design_master_id", pr.getString("id"));
        o.put("inventory_master_id", pr.getString("id"));
        o.put("design_files", strings(pr.getJSONArray("images")).isEmpty() ? "" : pr.getJSONArray("images").getString(0));
        o.put("label", new JSONArray(java.util.Arrays.asList(CARD_LABELS)));
        // in the cart the weights and the amount are for the whole quantity (the app divides by it)
        o.put("values", new JSONArray().put(pr.getString("code")).put(w3(pc.get("gross") * quantity)).put(w3(pc.get("net") * quantity))
                .put(k).put(money(pc.get("total") * quantity)));
        o.put("default_indexes", new JSONObject().put("search_item_code", "0").put("mfg_code", "").put("gross_wt", "1")
                .put("net_wt", "2").put("size", "").put("karat", "3").put("karat_rate", "").put("labour_charges", "")
                .put("karat_cost", "").put("total_cost", "4"));
        JSONObject status = statusDetails(pr);
        if (status != null) o.put("status_details", status);
        return o;
    }

    boolean inTable(String userId, String productId, String table) throws JSONException {
        if (userId.isEmpty()) return false;
        for (JSONObject it : list(db.getJSONArray("cart"))) {
            if (it.getString("user_id").equals(userId) && it.getString("table").equals(table)
                    && it.getString("product_id").equals(productId)) return true;
        }
        return false;
    }

    JSONObject gridItem(JSONObject pr, String userId, String table, String karatName) throws JSONException {
        JSONObject o = card(pr, karatName, table, null, 1);
        o.put("user_expired", expiredFlag(userId));
        o.put("search_item_code", pr.getString("code"));
        o.put("mfg_code", pr.getString("mfg_code"));
        o.put("min_order_quantity", pr.optString("moq", "1"));
        o.put("in_cart", inTable(userId, pr.getString("id"), "temp_cart") ? "1" : "0");
        o.put("in_wishlist", inTable(userId, pr.getString("id"), "temp_wishlist") ? "1" : "0");
        return o;
    }

    // ------------------------------------------------------------------ home / featured

    JSONObject featured(String karatName) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject f : list(db.getJSONArray("featured"))) {
            JSONObject row = new JSONObject();
            for (String key : new String[]{"id", "name", "align", "show_title", "image_type", "branding_img", "position",
                    "show_view_all", "view_all_based", "view_all_cat_id"}) {
                row.put(key, f.optString(key, ""));
            }
            JSONArray data = new JSONArray();
            for (String id : strings(f.getJSONArray("products"))) {
                JSONObject pr = product(id);
                if (pr != null) data.put(card(pr, karatName, "design_master", null, 1));
            }
            row.put("product_count", String.valueOf(data.length()));
            row.put("dataArray", data);
            rows.put(row);
        }
        return new JSONObject().put("featured_list", rows);
    }

    JSONObject homescreen(Map<String, String> p) throws JSONException {
        JSONObject r = featured(v(p, "default_karat_value"));
        r.put("branding", copy(db.getJSONArray("branding")));
        return r;
    }

    JSONArray customHome(Map<String, String> p) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray cats = fetchCat(Map.of("which_master", "design_master"));
        for (int i = 0; i < cats.length() && out.length() < 3; i++) {
            JSONObject c = cats.getJSONObject(i);
            out.put(new JSONObject().put("block_name", titleCase(c.getString("cat_name"))).put("id", String.valueOf(out.length() + 1))
                    .put("branding_img", c.optString("category_img", "")).put("branding_android", c.optString("category_img", ""))
                    .put("cat_id", c.getString("id")).put("my_catalogue_id", "").put("image_link_to", "1")
                    .put("product_count", c.getString("product_count")).put("which_master", "design_master"));
        }
        JSONArray mine = myCatalogue(p);
        if (mine.length() > 0) {
            JSONObject c = mine.getJSONObject(0);
            out.put(new JSONObject().put("block_name", c.getString("catalogue_name")).put("id", String.valueOf(out.length() + 1))
                    .put("branding_img", "catalogue.png").put("branding_android", "catalogue.png").put("cat_id", "0")
                    .put("my_catalogue_id", c.getString("id")).put("image_link_to", "2")
                    .put("product_count", c.getString("product_count")).put("which_master", c.getString("which_master")));
        }
        return out;
    }

    // ------------------------------------------------------------------ grid and detail

    /** One entry of a product list: the product plus the karat it is shown in (orders keep theirs). */
    static final class Entry {
        final JSONObject product;
        final String karat;
        final String orderStatus;

        Entry(JSONObject product, String karat, String orderStatus) {
            this.product = product;
            this.karat = karat;
            this.orderStatus = orderStatus;
        }
    }

    List<JSONObject> ordersOf(String userId) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list(db.getJSONArray("orders"))) {
            if (o.getString("user_id").equals(userId)) out.add(o);
        }
        out.sort(Comparator.comparing((JSONObject o) -> o.optString("date")).reversed());
        return out;
    }

    List<Entry> orderEntries(JSONObject order) throws JSONException {
        List<Entry> out = new ArrayList<>();
        for (JSONObject it : list(order.getJSONArray("items"))) {
            JSONObject pr = product(it.getString("product_id"));
            if (pr != null) out.add(new Entry(pr, it.optString("karat"), order.optString("status", "pending")));
        }
        return out;
    }

    List<Entry> pastOrderItems(String userId) throws JSONException {
        List<Entry> out = new ArrayList<>();
        for (JSONObject o : ordersOf(userId)) out.addAll(orderEntries(o));
        return out;
    }

    /** Resolves the product list of a grid (Matrix) or detail (Fullscreen) request. */
    List<Entry> resolve(Map<String, String> p) throws JSONException {
        String mode = v(p, "mode");
        String table = v(p, "table").isEmpty() ? "design_master" : v(p, "table");
        String userId = v(p, "user_id");
        List<Entry> out = new ArrayList<>();
        boolean byMaster = true;
        switch (mode) {
            case "catalogue_filter":
            case "my_catalogue": {
                for (JSONObject c : list(db.getJSONArray("catalogues"))) {
                    if (c.getString("id").equals(v(p, "catalogue_id")) && strings(c.getJSONArray("users")).contains(userId)) {
                        for (String id : strings(c.getJSONArray("products"))) {
                            JSONObject pr = product(id);
                            if (pr != null) out.add(new Entry(pr, null, null));
                        }
                    }
                }
                break;
            }
            case "order":
            case "order_filter": {
                for (JSONObject o : ordersOf(userId)) {
                    if (o.getString("id").equals(v(p, "order_id"))) out.addAll(orderEntries(o));
                }
                byMaster = false;
                break;
            }
            case "all_past_orders":
            case "all_past_orders_filter":
                out.addAll(pastOrderItems(userId));
                byMaster = false;
                break;
            case "featuredBased":
            case "featuredBased_filter": {
                for (JSONObject f : list(db.getJSONArray("featured"))) {
                    if (f.getString("id").equals(v(p, "featured_id"))) {
                        for (String id : strings(f.getJSONArray("products"))) {
                            JSONObject pr = product(id);
                            if (pr != null) out.add(new Entry(pr, null, null));
                        }
                    }
                }
                break;
            }
            case "product_search_online": {
                boolean byItem = p.containsKey("search_item_code");
                String q = (byItem ? v(p, "search_item_code") : v(p, "mfg_code")).toLowerCase(Locale.US);
                for (JSONObject pr : listable(table)) {
                    String code = pr.getString(byItem ? "code" : "mfg_code").toLowerCase(Locale.US);
                    if (!q.isEmpty() && code.contains(q)) out.add(new Entry(pr, null, null));
                }
                break;
            }
            case "quick_search": {
                String q = v(p, "item_code").toLowerCase(Locale.US);
                boolean prefix = v(p, "state").equals("starts_with");
                Set<String> ids = categoryIds(v(p, "cat_id"));
                for (JSONObject pr : listable(table)) {
                    String code = pr.getString("code").toLowerCase(Locale.US);
                    if ((ids == null || ids.contains(pr.getString("cat"))) && (prefix ? code.startsWith(q) : code.contains(q))) {
                        out.add(new Entry(pr, null, null));
                    }
                }
                break;
            }
            default: {
                // filter, all_filter and the raw modes (simple, newest, oldest, homescreen ...)
                Set<String> ids = categoryIds(v(p, "cat_id"));
                for (JSONObject pr : listable(table)) {
                    if (ids == null || ids.contains(pr.getString("cat"))) out.add(new Entry(pr, null, null));
                }
            }
        }
        List<Entry> kept = new ArrayList<>();
        for (Entry e : out) {
            if (byMaster && !inMaster(e.product, table)) continue;
            double gross = d(e.product.getString("gross"));
            if (!v(p, "min_weight").isEmpty() && gross < d(v(p, "min_weight"))) continue;
            if (!v(p, "max_weight").isEmpty() && d(v(p, "max_weight")) > 0 && gross > d(v(p, "max_weight"))) continue;
            if (!v(p, "karat").isEmpty() && !strings(e.product.getJSONArray("karats")).contains(v(p, "karat"))) continue;
            kept.add(e);
        }
        sort(kept, mode.equals("newest") ? "2" : mode.equals("oldest") ? "3" : v(p, "sort"));
        return kept;
    }

    void sort(List<Entry> entries, String sort) throws JSONException {
        JSONObject rule = null;
        for (JSONObject s : list(db.getJSONArray("sort_params"))) {
            if (s.getString("sort").equals(sort)) rule = s;
        }
        if (rule == null || rule.getString("value").equals("position")) return;
        final String key = rule.getString("value");
        Comparator<Entry> c;
        if (key.equals("gross")) {
            c = Comparator.comparingDouble((Entry e) -> d(e.product.optString("gross")));
        } else {
            c = Comparator.comparing((Entry e) -> e.product.optString(key));
        }
        if (rule.getString("type").equals("desc")) c = c.reversed();
        Collections.sort(entries, c);
    }

    static List<Entry> page(List<Entry> all, Map<String, String> p) {
        int size = (int) Math.max(1, d(v(p, "data")));
        int page = (int) Math.max(0, d(v(p, "page")));
        int from = Math.min(all.size(), page * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** A page of grid cards; a page with none is answered with a message, not an array (the grid then shows its empty state). */
    Object matrix(Map<String, String> p) throws JSONException {
        String table = v(p, "table").isEmpty() ? "design_master" : v(p, "table");
        String userId = v(p, "user_id");
        JSONArray out = new JSONArray();
        for (Entry e : page(resolve(p), p)) {
            JSONObject o = gridItem(e.product, userId, table, e.karat);
            if (e.orderStatus != null) {
                JSONObject s = db.getJSONObject("order_statuses").optJSONObject(e.orderStatus);
                if (s != null) o.put("order_status_details", new JSONObject(s.toString()));
            }
            out.put(o);
        }
        return out.length() == 0 ? new JSONObject().put("msg", "No products found") : out;
    }

    JSONArray fullscreen(Map<String, String> p) throws JSONException {
        String table = v(p, "table").isEmpty() ? "design_master" : v(p, "table");
        JSONArray out = new JSONArray();
        String productId = v(p, "product_id");
        if (!productId.isEmpty()) {
            JSONObject pr = product(productId);
            if (pr != null) out.put(detail(pr, v(p, "user_id"), table, null, true));
            return out;
        }
        for (Entry e : page(resolve(p), p)) {
            out.put(detail(e.product, v(p, "user_id"), table, e.karat, true));
        }
        return out;
    }

    /** Full detail object of one product (Fullscreen), with its sub-products. */
    JSONObject detail(JSONObject pr, String userId, String table, String karatName, boolean withSubs) throws JSONException {
        String k = chosenKarat(pr, karatName);
        Map<String, Double> pc = price(pr, k, null);
        boolean diamond = hasDiamond(pr);
        JSONObject o = new JSONObject();
        o.put("design_master_id", pr.getString("id"));
        o.put("inventory_master_id", pr.getString("id"));
        o.put("search_item_code", pr.getString("code"));
        o.put("mfg_code", pr.getString("mfg_code"));
        o.put("min_order_quantity", pr.optString("moq", "1"));
        o.put("category_name", catName(pr));
        o.put("cat_alias", catCode(pr));
        o.put("video_url", pr.optString("video", ""));
        o.put("user_expired", expiredFlag(userId));
        o.put("in_cart", inTable(userId, pr.getString("id"), "temp_cart") ? "1" : "0");
        o.put("in_wishlist", inTable(userId, pr.getString("id"), "temp_wishlist") ? "1" : "0");
        o.put("design_files", copy(pr.getJSONArray("images")));
        o.put("label", new JSONArray(java.util.Arrays.asList(FULL_LABELS)));
        o.put("values", new JSONArray().put(pr.getString("code")).put(w3(pc.get("gross"))).put(w3(pc.get("net")))
                .put(pr.optString("size", "")).put(k).put(money(pc.get("rate"))).put(money(pc.get("labour")))
                .put(money(pc.get("metal"))).put(money(pc.get("cert"))).put(money(pc.get("hallmark"))).put(money(pc.get("total"))));
        o.put("default_indexes", new JSONObject().put("search_item_code", "0").put("gross_wt", "1").put("net_wt", "2")
                .put("size", "3").put("karat", "4").put("karat_rate", "5").put("labour_charges", "6").put("karat_cost", "7")
                .put("certification_charges", "0").put("hallmarking_charges", "1").put("total_cost", "10"));
        o.put("selection_multiple_grosswt", new JSONArray());
        JSONArray karats = copy(pr.getJSONArray("karats"));
        o.put("selection_karat_catalogue", karats);

        JSONObject groups = new JSONObject(), colours = new JSONObject(), clarities = new JSONObject(), groupRates = new JSONObject();
        if (diamond) {
            JSONObject all = db.getJSONObject("diamond_groups");
            Iterator<String> names = all.keys();
            while (names.hasNext()) {
                String name = names.next();
                JSONObject g = all.getJSONObject(name);
                groups.put(name, new JSONObject().put("clarity_id", g.getString("clarity_id")).put("clarity_name", g.getString("clarity_name"))
                        .put("color_id", g.getString("color_id")).put("color_name", g.getString("color_name")));
                colours.put(g.getString("color_name"), new JSONObject().put("color_id", g.getString("color_id")).put("color_name", g.getString("color_name")));
                clarities.put(g.getString("clarity_name"), new JSONObject().put("clarity_id", g.getString("clarity_id")).put("clarity_name", g.getString("clarity_name")));
                groupRates.put(name, g.getString("rate"));
            }
        }
        o.put("selection_diamond_catalogue", groups);
        o.put("selection_diamond_color_catalogue", colours);
        o.put("selection_diamond_clarity_catalogue", clarities);
        JSONArray certNames = new JSONArray(), certRates = new JSONArray();
        if (diamond) {
            for (JSONObject c : list(db.getJSONArray("certifications"))) {
                certNames.put(c.getString("name"));
                certRates.put(new JSONObject().put("name", c.getString("name")).put("certification_calc_type", c.getString("certification_calc_type"))
                        .put("rate", c.getString("rate")).put("cts", w3(diamondCts(pr))));
            }
        }
        o.put("certification_selection_query", certNames);
        JSONArray hallNames = new JSONArray(), hallRates = new JSONArray();
        for (JSONObject h : list(db.getJSONArray("hallmarks"))) {
            hallNames.put(h.getString("name"));
            hallRates.put(new JSONObject().put("name", h.getString("name")).put("rate", h.getString("rate")));
        }
        o.put("hallmarking_selection_query", hallNames);
        JSONArray karatRates = new JSONArray();
        JSONObject change = new JSONObject();
        for (String kn : strings(karats)) {
            karatRates.put(new JSONObject().put("karat_value", kn).put("rate", money(karatRate(kn))));
            JSONArray to = new JSONArray();
            for (String other : strings(karats)) {
                if (!other.equals(kn)) to.put(new JSONObject().put("karat_name", other).put("rate", db.getString("karat_change_percent")));
            }
            change.put(kn, to);
        }
        o.put("karat_rates", karatRates);
        o.put("karat_rate_change", new JSONArray().put(change));
        o.put("size_change_values", new JSONArray().put(new JSONObject(db.getJSONObject("size_change").toString())));
        o.put("labour_details", new JSONArray().put(new JSONObject().put("type", "1").put("karat_type_rate", money(pc.get("rate")))
                .put("labour_name", "Making charges").put("rate", pr.getString("labour")).put("amount", money(pc.get("labour")))));
        o.put("cert_rates", certRates);
        o.put("hallmarking_rates", hallRates);
        // other charges, as amounts; certification_charges / hallmarking_charges above are their rows here
        o.put("other_label", new JSONArray().put("Certification").put("Hallmarking"));
        o.put("other_values", new JSONArray().put(money(pc.get("cert"))).put(money(pc.get("hallmark"))));
        JSONArray taxes = new JSONArray();
        for (JSONObject t : list(db.getJSONArray("taxes"))) {
            taxes.put(new JSONObject().put("id", t.getString("id")).put("tax_name", t.getString("tax_name"))
                    .put("tax_percentage", t.getString("tax_percentage")).put("total_cost", money(pc.get("sub")))
                    .put("final_cost", money(pc.get("sub") * d(t.getString("tax_percentage")) / 100.0))); // the tax amount the app shows
        }
        o.put("taxes", taxes);
        o.put("selection_size_catalogue", copy(pr.getJSONArray("sizes")));
        o.put("selection_piece_catalogue", new JSONArray().put(pr.getString("pieces")));
        o.put("selection_tone_catalogue", copy(pr.getJSONArray("tones")));
        if (pr.has("finish")) o.put("finish", copy(pr.getJSONArray("finish")));

        String firstGroup = "";
        for (JSONObject m : list(pr.getJSONArray("materials"))) {
            if (firstGroup.isEmpty() && m.getString("type").equalsIgnoreCase("Diamond")) firstGroup = m.optString("group");
        }
        JSONObject g0 = db.getJSONObject("diamond_groups").optJSONObject(firstGroup);
        JSONObject defaults = new JSONObject().put("gross_wt", w3(pc.get("gross"))).put("net_wt", w3(pc.get("net"))).put("karat", k)
                .put("piece", pr.getString("pieces")).put("size", pr.optString("size", ""))
                .put("tone", pr.getJSONArray("tones").length() > 0 ? pr.getJSONArray("tones").getString(0) : "")
                .put("certification", diamond ? certNames.getString(0) : "").put("hallmarking", hallNames.length() > 0 ? hallNames.getString(0) : "")
                .put("diamond_group", firstGroup).put("diamond_color", g0 == null ? "" : g0.getString("color_name"))
                .put("diamond_clarity", g0 == null ? "" : g0.getString("clarity_name"));
        if (pr.has("finish")) defaults.put("finish", pr.getJSONArray("finish").getString(0));
        o.put("defaults", defaults);
        JSONObject status = statusDetails(pr);
        if (status != null) o.put("status_details", status);

        // materials, grouped by type, and their totals
        JSONObject grouped = new JSONObject();
        Map<String, double[]> totals = new LinkedHashMap<>();
        int n = 0;
        for (JSONObject m : list(pr.getJSONArray("materials"))) {
            n++;
            String type = m.getString("type");
            boolean isDiamond = type.equalsIgnoreCase("Diamond");
            double rate = materialRate(m);
            JSONObject mo = new JSONObject();
            mo.put("id", pr.getString("id") + "-" + n);
            mo.put("material_master_id", pr.getString("id") + "-" + n);
            mo.put("cts", m.getString("cts")).put("weight", m.getString("weight")).put("pieces", m.getString("pieces"));
            mo.put("other_charges", m.optString("other", "0")).put("slab_id", "1").put("mat_name", m.getString("name"));
            mo.put("mat_type_id", isDiamond ? "1" : "2").put("mat_calc_type", "1").put("mat_unit", "cts");
            mo.put("rate", money(rate)).put("type", type).put("subtotal", money(d(m.getString("cts")) * rate)).put("total", money(materialTotal(m)));
            mo.put("shape_id", String.valueOf(Math.abs(m.optString("shape").hashCode() % 100))).put("shape_name", m.optString("shape"));
            if (isDiamond) {
                JSONObject g = db.getJSONObject("diamond_groups").optJSONObject(m.optString("group"));
                mo.put("cut_id", String.valueOf(Math.abs(m.optString("cut").hashCode() % 100))).put("cut_name", m.optString("cut"));
                mo.put("color_id", g == null ? "" : g.getString("color_id")).put("clarity_id", g == null ? "" : g.getString("clarity_id"));
                mo.put("individual_selected_color", g == null ? "" : g.getString("color_name"));
                mo.put("individual_selected_clarity", g == null ? "" : g.getString("clarity_name"));
                mo.put("seive_size_name", m.optString("sieve")).put("sieve_size_id", String.valueOf(Math.abs(m.optString("sieve").hashCode() % 100)));
                mo.put("diamond_group_rates", new JSONObject(groupRates.toString()));
            }
            if (!grouped.has(type)) grouped.put(type, new JSONArray());
            grouped.getJSONArray(type).put(mo);
            double[] t = totals.computeIfAbsent(type, x -> new double[5]);
            t[0] += d(m.getString("cts"));
            t[1] += d(m.getString("weight"));
            t[2] += d(m.getString("pieces"));
            t[3] += d(m.optString("other"));
            t[4] += materialTotal(m);
        }
        o.put("material", grouped.length() == 0 ? new JSONArray() : new JSONArray().put(grouped));
        JSONArray total = new JSONArray();
        for (Map.Entry<String, double[]> t : totals.entrySet()) {
            double[] x = t.getValue();
            total.put(new JSONObject().put("name", t.getKey()).put("mat_type_id", t.getKey().equalsIgnoreCase("Diamond") ? "1" : "2")
                    .put("cts", w3(x[0])).put("weight", w3(x[1])).put("pieces", money(x[2])).put("other_charges", money(x[3])).put("total", money(x[4])));
        }
        o.put("total", total);
        JSONArray matPos = new JSONArray();
        for (String[] c : new String[][]{{"material", "Material"}, {"shape", "Shape"}, {"color", "Colour"}, {"clarity", "Clarity"},
                {"cut", "Cut"}, {"sieve_size", "Sieve"}, {"cts", "Cts"}, {"weight", "Weight"}, {"pieces", "Pcs"}, {"rate", "Rate"},
                {"subtotal", "Value"}, {"other_charges", "Setting"}, {"total", "Total"}}) {
            matPos.put(new JSONObject().put("short_code", c[0]).put("custom_label", c[1]));
        }
        o.put("material_position", matPos);
        JSONArray selPos = new JSONArray();
        selPos.put(new JSONObject().put("short_code", "selection_karat_catalogue").put("custom_label", "Karat"));
        if (pr.getJSONArray("sizes").length() > 0) {
            selPos.put(new JSONObject().put("short_code", "selection_size_catalogue").put("custom_label", "Size"));
        }
        selPos.put(new JSONObject().put("short_code", "selection_tone_catalogue").put("custom_label", "Tone"));
        if (diamond) {
            selPos.put(new JSONObject().put("short_code", "selection_diamond_catalogue").put("custom_label", "Diamond Quality"));
            selPos.put(new JSONObject().put("short_code", "selection_diamond_color_catalogue").put("custom_label", "Diamond Colour"));
            selPos.put(new JSONObject().put("short_code", "selection_diamond_clarity_catalogue").put("custom_label", "Diamond Clarity"));
            selPos.put(new JSONObject().put("short_code", "certification_selection_query").put("custom_label", "Certification"));
        }
        selPos.put(new JSONObject().put("short_code", "hallmarking_selection_query").put("custom_label", "Hallmarking"));
        if (pr.has("finish")) selPos.put(new JSONObject().put("short_code", "finish").put("custom_label", "Finish"));
        o.put("selection_position", selPos);
        if (withSubs && pr.has("subproducts")) {
            JSONArray subs = new JSONArray();
            for (String id : strings(pr.getJSONArray("subproducts"))) {
                JSONObject sp = product(id);
                if (sp != null) subs.put(detail(sp, userId, table, k, false));
            }
            o.put("subproducts", subs);
        }
        o.put("no_pcs", pr.getString("pieces"));
        return o;
    }

    // ------------------------------------------------------------------ cart and shortlist

    JSONArray cart() throws JSONException {
        return db.getJSONArray("cart");
    }

    static final String[] CART_FIELDS = {"product_id", "parent_id", "design_inventory", "gross_wt", "net_wt", "selected_gross_wt",
            "size", "piece", "karat", "tone", "certification", "hallmarking", "diamond_catalogue_id", "diamond_clarity_id",
            "diamond_color_id", "price", "quantity", "remarks", "random", "ref_no", "device"};

    /** Copies the fields of an Add_Cart / Update_Cart element (and any custom-catalogue keys) into a cart item. */
    static void copyCartFields(JSONObject from, JSONObject to) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.equals("user_id") || key.equals("session_id") || key.equals("table") || key.equals("type_of_user")) continue;
            to.put(key, from.get(key));
        }
        for (String f : CART_FIELDS) {
            if (!to.has(f)) to.put(f, "");
        }
    }

    JSONArray parseArray(String text) throws JSONException {
        return text == null || text.trim().isEmpty() ? new JSONArray() : new JSONArray(text);
    }

    JSONObject addToCart(Map<String, String> p) throws JSONException {
        JSONArray items = parseArray(p.get("Add_Cart"));
        if (items.length() == 0) return err("Nothing to add.");
        String table = "temp_cart";
        List<JSONObject> added = new ArrayList<>();
        for (JSONObject el : list(items)) {
            JSONObject u = user(el.optString("user_id"));
            if (u == null) return err("Please log in to add products.");
            if (expired(u)) return err("Your account has expired. Please contact us.");
            table = el.optString("table", "temp_cart").equals("temp_wishlist") ? "temp_wishlist" : "temp_cart";
            if (product(el.optString("product_id")) == null) return err("Product not found.");
            if (setting("enable_shortlist").equalsIgnoreCase("no") && table.equals("temp_wishlist")) return err("The shortlist is switched off.");
            JSONObject it = new JSONObject();
            it.put("user_id", u.getString("user_id"));
            it.put("session_id", el.optString("session_id", ""));
            it.put("table", table);
            copyCartFields(el, it);
            if (it.getString("parent_id").isEmpty()) it.put("parent_id", it.getString("product_id"));
            if (d(it.getString("quantity")) <= 0) it.put("quantity", "1");
            if (it.getString("random").isEmpty()) it.put("random", LocalDateTime.now().format(STAMP));
            fillDefaults(it, product(it.getString("product_id")));
            added.add(it);
        }
        for (JSONObject it : added) {
            it.put("id", nextId(cart(), "id"));
            it.put("added", LocalDateTime.now().format(STAMP));
            cart().put(it);
        }
        return ack("1", table.equals("temp_cart") ? "Product added to cart successfully." : "Product added to shortlist successfully.");
    }

    /** A line added from the grid carries no options: it takes the product's defaults. */
    static void fillDefaults(JSONObject it, JSONObject pr) throws JSONException {
        if (it.getString("karat").isEmpty()) it.put("karat", pr.getString("karat"));
        if (it.getString("size").isEmpty()) it.put("size", pr.optString("size", ""));
        if (it.getString("tone").isEmpty() && pr.getJSONArray("tones").length() > 0) it.put("tone", pr.getJSONArray("tones").getString(0));
        if (it.getString("piece").isEmpty()) it.put("piece", pr.getString("pieces"));
        if (it.getString("gross_wt").isEmpty()) it.put("gross_wt", pr.getString("gross"));
        if (it.getString("net_wt").isEmpty()) it.put("net_wt", pr.getString("net"));
    }

    JSONObject updateCart(Map<String, String> p) throws JSONException {
        JSONArray items = parseArray(p.get("Update_Cart"));
        if (items.length() == 0) return new JSONObject().put("ack", "0").put("error", "Nothing to update.");
        int changed = 0;
        String table = "temp_cart";
        for (JSONObject el : list(items)) {
            JSONObject u = user(el.optString("user_id"));
            if (u == null) return new JSONObject().put("ack", "0").put("error", "Please log in again.");
            if (expired(u)) return new JSONObject().put("ack", "0").put("error", "Your account has expired. Please contact us.");
            table = el.optString("table", "temp_cart");
            String session = el.optString("session_id", null);
            JSONObject target = null;
            for (JSONObject it : list(cart())) {
                if (it.getString("user_id").equals(u.getString("user_id")) && it.getString("table").equals(table)
                        && it.getString("random").equals(el.optString("random")) && it.getString("product_id").equals(el.optString("product_id"))
                        && (session == null || it.getString("session_id").equals(session))) {
                    target = it;
                }
            }
            if (target == null) {
                // a sub-product newly ticked on the detail screen joins the same cart line
                if (product(el.optString("product_id")) == null || el.optString("random").isEmpty()) continue;
                target = new JSONObject().put("user_id", u.getString("user_id")).put("session_id", session == null ? "" : session)
                        .put("table", table).put("id", nextId(cart(), "id")).put("added", LocalDateTime.now().format(STAMP));
                cart().put(target);
            }
            copyCartFields(el, target);
            if (target.getString("parent_id").isEmpty()) target.put("parent_id", target.getString("product_id"));
            if (d(target.getString("quantity")) <= 0) target.put("quantity", "1");
            changed++;
        }
        if (changed == 0) return new JSONObject().put("ack", "0").put("error", "This line is no longer in the list.");
        return ack("1", table.equals("temp_wishlist") ? "Shortlist updated successfully." : "Cart updated successfully.");
    }

    /** Items of one user's (salesperson: one session's) cart or shortlist. */
    List<JSONObject> items(String userId, String sessionId, String table) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        if (userId.isEmpty()) return out;
        for (JSONObject it : list(cart())) {
            if (it.getString("user_id").equals(userId) && it.getString("session_id").equals(sessionId) && it.getString("table").equals(table)) {
                out.add(it);
            }
        }
        return out;
    }

    /** Cart lines: the items added together (same parent and random) form one line. */
    List<List<JSONObject>> lines(List<JSONObject> items) throws JSONException {
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        for (JSONObject it : items) {
            groups.computeIfAbsent(it.getString("parent_id") + "|" + it.getString("random"), x -> new ArrayList<>()).add(it);
        }
        return new ArrayList<>(groups.values());
    }

    static JSONObject lead(List<JSONObject> line) throws JSONException {
        for (JSONObject it : line) {
            if (it.getString("product_id").equals(it.getString("parent_id"))) return it;
        }
        return line.get(0);
    }

    int qty(JSONObject it) throws JSONException {
        return (int) Math.max(1, d(it.optString("quantity")));
    }

    double itemGross(JSONObject it, JSONObject pr) throws JSONException {
        String g = it.optString("selected_gross_wt");
        if (d(g) <= 0) g = it.optString("gross_wt");
        return d(g) > 0 ? d(g) : d(pr.getString("gross"));
    }

    double lineWeight(List<JSONObject> line) throws JSONException {
        double w = 0;
        for (JSONObject it : line) {
            JSONObject pr = product(it.getString("product_id"));
            if (pr != null) w += itemGross(it, pr) * qty(it);
        }
        return w;
    }

    JSONObject cartCount(Map<String, String> p) throws JSONException {
        String table = v(p, "table").isEmpty() ? "temp_cart" : v(p, "table");
        List<List<JSONObject>> lines = lines(items(v(p, "user_id"), v(p, "session_id"), table));
        double w = 0;
        for (List<JSONObject> l : lines) w += lineWeight(l);
        return new JSONObject().put("count", String.valueOf(lines.size())).put("total_weight", w3(w));
    }

    JSONArray fetchCartList(Map<String, String> p) throws JSONException {
        String userId = v(p, "user_id");
        String table = v(p, "table").isEmpty() ? "temp_cart" : v(p, "table");
        JSONArray out = new JSONArray();
        for (List<JSONObject> line : lines(items(userId, v(p, "session_id"), table))) {
            JSONObject head = lead(line);
            JSONObject parent = product(head.getString("parent_id"));
            if (parent == null) parent = product(head.getString("product_id"));
            if (parent == null) continue;
            JSONObject row = card(parent, head.optString("karat"), head.optString("design_inventory", "design_master"), head, qty(head));
            row.put("id", head.getString("id"));
            row.put("parent_id", parent.getString("id"));
            row.put("which_master", head.optString("design_inventory").isEmpty() ? "design_master" : head.getString("design_inventory"));
            row.put("cat_name", catName(parent));
            row.put("search_item_code", parent.getString("code"));
            row.put("user_expired", expiredFlag(userId));
            row.put("label_temp_cart", new JSONArray().put("Size").put("Tone").put("Quantity").put("Remarks"));
            row.put("values_temp_cart", new JSONArray().put(head.optString("size")).put(head.optString("tone"))
                    .put(String.valueOf(qty(head))).put(head.optString("remarks")));
            List<JSONObject> members = new ArrayList<>();
            members.add(parent);
            if (parent.has("subproducts")) {
                for (String id : strings(parent.getJSONArray("subproducts"))) {
                    JSONObject sp = product(id);
                    if (sp != null) members.add(sp);
                }
            }
            boolean custom = false;
            JSONArray checkboxes = new JSONArray();
            JSONObject selections = new JSONObject();
            for (JSONObject m : members) {
                JSONObject item = null;
                for (JSONObject it : line) {
                    if (it.getString("product_id").equals(m.getString("id"))) item = it;
                }
                custom |= m.has("finish");
                checkboxes.put(new JSONObject().put("id", m.getString("id")).put("in_cart", item != null ? "1" : "0")
                        .put("cat_name", catName(m)).put("cat_alias", catCode(m)).put("search_item_code", m.getString("code"))
                        .put("mfg_code", m.getString("mfg_code")));
                JSONObject sel = new JSONObject().put("product_id", m.getString("id")).put("in_cart", item != null ? "1" : "0")
                        .put("cat_name", catName(m)).put("search_item_code", m.getString("code")).put("random", head.getString("random"));
                if (item != null) {
                    fillSelection(sel, item, m);
                }
                selections.put(m.getString("id"), new JSONArray().put(sel));
            }
            row.put("checkboxes", checkboxes);
            if (custom) row.put("combined_custom_catalogues", new JSONArray().put("finish"));
            row.put("default_selection_id", selections);
            out.put(row);
        }
        return out;
    }

    void fillSelection(JSONObject sel, JSONObject item, JSONObject pr) throws JSONException {
        Iterator<String> keys = item.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!sel.has(key) && !(item.get(key) instanceof JSONArray)) sel.put(key, item.get(key));
        }
        sel.put("id", item.getString("id"));
        String gross = d(item.optString("selected_gross_wt")) > 0 ? item.getString("selected_gross_wt") : w3(itemGross(item, pr));
        sel.put("selected_gross_wt", gross);
        if (item.optString("net_wt").isEmpty()) sel.put("net_wt", pr.getString("net"));
        if (item.optString("karat").isEmpty()) sel.put("karat", pr.getString("karat"));
        if (item.optString("price").isEmpty()) sel.put("price", money(price(pr, chosenKarat(pr, item.optString("karat")), null).get("total")));
        JSONArray types = new JSONArray();
        JSONArray details = new JSONArray();
        JSONArray sent = item.optJSONArray("materials");
        int n = 0;
        for (JSONObject m : list(pr.getJSONArray("materials"))) {
            n++;
            String matId = pr.getString("id") + "-" + n;
            JSONObject edited = null;
            if (sent != null) {
                for (JSONObject s : list(sent)) {
                    if (s.optString("material_id").equals(matId)) edited = s;
                }
            }
            String type = m.getString("type");
            boolean seen = false;
            for (String t : strings(types)) seen |= t.equals(type);
            if (!seen) types.put(type);
            JSONObject g = db.getJSONObject("diamond_groups").optJSONObject(m.optString("group"));
            details.put(new JSONObject().put("id", item.getString("id") + "-" + n).put("cart_id", item.getString("id"))
                    .put("material_table_id", matId).put("material_id", matId)
                    .put("weight", edited != null ? edited.optString("weight", m.getString("weight")) : m.getString("weight"))
                    .put("cts", edited != null ? edited.optString("cts", m.getString("cts")) : m.getString("cts"))
                    .put("pieces", edited != null ? edited.optString("pieces", m.getString("pieces")) : m.getString("pieces"))
                    .put("shape_id", String.valueOf(Math.abs(m.optString("shape").hashCode() % 100)))
                    .put("cut_id", String.valueOf(Math.abs(m.optString("cut").hashCode() % 100)))
                    .put("color_id", g == null ? "" : g.getString("color_id")).put("clarity_id", g == null ? "" : g.getString("clarity_id"))
                    .put("sieve_size_id", String.valueOf(Math.abs(m.optString("sieve").hashCode() % 100)))
                    .put("material_type", type).put("total", money(materialTotal(m))));
        }
        if (types.length() > 0) {
            sel.put("material_types", types);
            sel.put("material_details", details);
        }
    }

    /** The line holding cart item id (the whole line is removed or moved together). */
    List<JSONObject> lineOf(String id, String table) throws JSONException {
        for (JSONObject it : list(cart())) {
            if (it.getString("id").equals(id) && (table == null || it.getString("table").equals(table))) {
                for (List<JSONObject> line : lines(items(it.getString("user_id"), it.getString("session_id"), it.getString("table")))) {
                    for (JSONObject x : line) {
                        if (x.getString("id").equals(id)) return line;
                    }
                }
            }
        }
        return null;
    }

    void removeItems(List<JSONObject> gone) throws JSONException {
        JSONArray keep = new JSONArray();
        for (JSONObject it : list(cart())) {
            if (!gone.contains(it)) keep.put(it);
        }
        db.put("cart", keep);
    }

    JSONObject deleteFromCart(Map<String, String> p) throws JSONException {
        List<JSONObject> line = lineOf(v(p, "id"), v(p, "table").isEmpty() ? null : v(p, "table"));
        if (line == null) return new JSONObject().put("ack", "0").put("error", "This product is no longer in the list.");
        removeItems(line);
        return ack("1", "Product removed successfully.");
    }

    JSONObject transferProduct(Map<String, String> p) throws JSONException {
        String to = v(p, "table_to");
        if (!to.equals("temp_cart") && !to.equals("temp_wishlist")) return new JSONObject().put("ack", "0").put("error", "Unknown list.");
        List<JSONObject> line = lineOf(v(p, "id"), v(p, "table_from"));
        if (line == null) return new JSONObject().put("ack", "0").put("error", "This product is no longer in the list.");
        if (expired(user(line.get(0).getString("user_id")))) {
            return new JSONObject().put("ack", "0").put("error", "Your account has expired. Please contact us.");
        }
        for (JSONObject it : line) it.put("table", to);
        return ack("1", to.equals("temp_cart") ? "Product moved to cart." : "Product moved to shortlist.");
    }

    JSONObject clearCart(Map<String, String> p) throws JSONException {
        List<JSONObject> all = items(v(p, "user_id"), v(p, "session_id"), v(p, "table"));
        if (v(p, "user_id").isEmpty()) return new JSONObject().put("ack", "0").put("error", "Please log in.");
        removeItems(all);
        return ack("1", "Product deleted successfully");
    }

    JSONObject cartTotal(Map<String, String> p, String table) throws JSONException {
        List<JSONObject> items = items(v(p, "user_id"), v(p, "session_id"), table);
        double gross = 0, net = 0, metal = 0, amount = 0;
        int pieces = 0;
        Map<String, double[]> mats = new LinkedHashMap<>();
        for (JSONObject it : items) {
            JSONObject pr = product(it.getString("product_id"));
            if (pr == null) continue;
            int q = qty(it);
            Map<String, Double> pc = itemPrice(it, pr);
            gross += pc.get("gross") * q;
            net += pc.get("net") * q;
            metal += pc.get("metal") * q;
            amount += pc.get("total") * q;
            pieces += q;
            for (JSONObject m : list(pr.getJSONArray("materials"))) {
                double[] t = mats.computeIfAbsent(m.getString("type"), x -> new double[5]);
                t[0] += d(m.getString("cts")) * q;
                t[1] += d(m.getString("weight")) * q;
                t[2] += d(m.getString("pieces")) * q;
                t[3] += d(m.optString("other")) * q;
                t[4] += materialTotal(m) * q;
            }
        }
        JSONObject r = new JSONObject();
        r.put("label", new JSONArray().put("Products").put("Quantity").put("Gross Wt").put("Net Wt").put("Metal Value").put("Total Amount"));
        r.put("values", new JSONArray().put(String.valueOf(lines(items).size())).put(String.valueOf(pieces)).put(w3(gross)).put(w3(net))
                .put(money(metal)).put(money(amount)));
        JSONArray mt = new JSONArray();
        for (Map.Entry<String, double[]> e : mats.entrySet()) {
            double[] x = e.getValue();
            mt.put(new JSONObject().put("name", e.getKey()).put("cts", w3(x[0])).put("weight", w3(x[1])).put("pieces", money(x[2]))
                    .put("other_charges", money(x[3])).put("total", money(x[4])));
        }
        r.put("material_total", mt);
        return r;
    }

    JSONObject summaryEmail(Map<String, String> p) throws JSONException {
        String to = v(p, "email_id");
        if (!to.contains("@")) return new JSONObject().put("ack", "0").put("error", "Please enter a valid email address.");
        if (user(v(p, "user_id")) == null) return new JSONObject().put("ack", "0").put("error", "Please log in.");
        JSONArray sent = db.optJSONArray("mails");
        if (sent == null) db.put("mails", sent = new JSONArray());
        sent.put(new JSONObject().put("to", to).put("user_id", v(p, "user_id")).put("session_id", v(p, "session_id"))
                .put("summary", cartTotal(p, "temp_cart")).put("time", LocalDateTime.now().format(STAMP)));
        String msg = "The cart summary was sent to " + to + ".";
        return new JSONObject().put("ack", "1").put("error", msg).put("msg", msg);
    }

    String cartSummaryHtml(Map<String, String> p) throws JSONException {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Cart Summary</title></head><body>");
        b.append("<!-- stand-in page of the catalogue backend -->");
        b.append("<h2>Cart Summary</h2><table border=\"1\" cellpadding=\"4\"><tr><th>Design</th><th>Karat</th><th>Size</th><th>Qty</th><th>Amount</th></tr>");
        for (JSONObject it : items(v(p, "user_id"), v(p, "session_id"), "temp_cart")) {
            JSONObject pr = product(it.getString("product_id"));
            if (pr == null) continue;
            String k = chosenKarat(pr, it.optString("karat"));
            b.append("<tr><td>").append(esc(pr.getString("code"))).append("</td><td>").append(esc(k)).append("</td><td>")
                    .append(esc(it.optString("size"))).append("</td><td>").append(qty(it)).append("</td><td>")
                    .append(money(itemPrice(it, pr).get("total") * qty(it))).append("</td></tr>");
        }
        JSONObject t = cartTotal(p, "temp_cart");
        b.append("</table><p>");
        for (int i = 0; i < t.getJSONArray("label").length(); i++) {
            b.append(esc(t.getJSONArray("label").getString(i))).append(": ").append(esc(t.getJSONArray("values").getString(i))).append("<br>");
        }
        return b.append("</p></body></html>").toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    JSONObject setAll(Map<String, String> p, String param, String field) throws JSONException {
        String value = v(p, param);
        if (value.isEmpty()) return ack("0", "Please choose a value.");
        int changed = 0;
        for (JSONObject it : list(cart())) {
            if (!it.getString("user_id").equals(v(p, "user_id")) || !it.getString("table").equals("temp_cart")) continue;
            JSONObject pr = product(it.getString("product_id"));
            if (pr == null) continue;
            boolean fits = field.equals("ref_no")
                    || (field.equals("size") && strings(pr.getJSONArray("sizes")).contains(value))
                    || (field.equals("karat") && strings(pr.getJSONArray("karats")).contains(value))
                    || (field.equals("diamond_catalogue_id") && hasDiamond(pr));
            if (fits) {
                it.put(field, value);
                if (field.equals("karat")) for (String f : new String[]{"gross_wt", "net_wt", "price"}) it.put(f, "");
                changed++;
            }
        }
        if (changed == 0) return ack("0", "No product in the cart takes this value.");
        return ack("1", "Updated " + changed + " product(s) in the cart.");
    }

    // ------------------------------------------------------------------ orders

    JSONObject finalizeOrder(Map<String, String> p) throws JSONException {
        JSONObject u = user(v(p, "user_id"));
        if (u == null) return err("Please log in to place the order.");
        if (expired(u)) return err("Your account has expired. Please contact us.");
        String sessionId = v(p, "session_id");
        List<JSONObject> items = items(u.getString("user_id"), sessionId, "temp_cart");
        if (items.isEmpty()) return err("Your cart is empty.");
        JSONArray fields = new JSONArray();
        String remarks = "";
        for (JSONObject f : list(forms().getJSONArray("finalize"))) {
            String code = f.getString("short_code");
            if (f.getString("control_type").equalsIgnoreCase("Label")) continue;
            if (f.getString("required").equals("1") && v(p, code).isEmpty()) {
                return err(f.getString("field_name") + " is required.");
            }
            if (!p.containsKey(code)) continue;
            JSONObject fd = new JSONObject().put("key", f.getString("field_name")).put("value", v(p, code));
            if (code.equals("retailer")) fd.put("retailer", v(p, code));
            if (code.equals("distributor")) fd.put("distributor", v(p, code));
            fields.put(fd);
            if (code.equals("productinfo")) remarks = v(p, code);
        }
        JSONArray orders = db.getJSONArray("orders");
        String id = nextId(orders, "id");
        JSONArray orderItems = new JSONArray();
        for (JSONObject it : items) orderItems.put(new JSONObject(it.toString()));
        JSONObject order = new JSONObject().put("id", id).put("voucher_no", "ORD-" + (1000 + Integer.parseInt(id)))
                .put("user_id", u.getString("user_id")).put("session_id", sessionId).put("date", LocalDateTime.now().format(STAMP))
                .put("status", "pending").put("fields", fields).put("remarks", remarks).put("device", v(p, "device")).put("items", orderItems);
        orders.put(order);
        removeItems(items);
        return ack("1", "Your order " + order.getString("voucher_no") + " has been placed.").put("order_id", id);
    }

    JSONArray orders(Map<String, String> p) throws JSONException {
        String userId = v(p, "user_id");
        boolean recent = !v(p, "date_tab_index").equals("1");
        LocalDateTime cut = LocalDateTime.now().minusDays(30);
        JSONArray out = new JSONArray();
        for (JSONObject o : ordersOf(userId)) {
            boolean isRecent = LocalDateTime.parse(o.getString("date"), STAMP).isAfter(cut);
            if (isRecent != recent) continue;
            JSONObject s = session(o.optString("session_id"));
            JSONObject u = user(userId);
            List<Entry> entries = orderEntries(o);
            double gross = 0, amount = 0;
            int qty = 0;
            for (JSONObject it : list(o.getJSONArray("items"))) {
                JSONObject pr = product(it.getString("product_id"));
                if (pr == null) continue;
                Map<String, Double> pc = itemPrice(it, pr);
                gross += pc.get("gross") * qty(it);
                amount += pc.get("total") * qty(it);
                qty += qty(it);
            }
            out.put(new JSONObject().put("id", o.getString("id")).put("voucher_no", o.getString("voucher_no"))
                    .put("order_date", LocalDateTime.parse(o.getString("date"), STAMP).format(DAY))
                    .put("product_count", String.valueOf(entries.size()))
                    .put("client_id", s != null ? s.getString("id") : userId)
                    .put("client_name", s != null ? s.getString("session_name") : (u == null ? "" : u.getString("full_name")))
                    .put("order_name", "Order " + o.getString("voucher_no"))
                    .put("session_name", s != null ? s.getString("session_name") : "")
                    .put("remarks", o.optString("remarks", ""))
                    .put("status", db.getJSONObject("order_statuses").getJSONObject(o.optString("status", "pending")).getString("status_name"))
                    .put("finalize_fields_data", copy(o.getJSONArray("fields")))
                    .put("total", new JSONObject().put("label", new JSONArray().put("Quantity").put("Gross Wt").put("Total Amount"))
                            .put("values", new JSONArray().put(String.valueOf(qty)).put(w3(gross)).put(money(amount)))));
        }
        return out;
    }

    /** Lines of one order (DamaraOrderDetails), shaped like cart rows. */
    Object orderDetails(Map<String, String> p) throws JSONException {
        if (user(v(p, "user_id")) == null) return err("Please log in.");
        JSONArray out = new JSONArray();
        for (JSONObject o : ordersOf(v(p, "user_id"))) {
            if (!o.getString("id").equals(v(p, "order_id"))) continue;
            JSONObject status = db.getJSONObject("order_statuses").optJSONObject(o.optString("status", "pending"));
            int n = 0;
            for (JSONObject it : list(o.getJSONArray("items"))) {
                n++;
                JSONObject pr = product(it.getString("product_id"));
                if (pr == null) continue;
                String k = chosenKarat(pr, it.optString("karat"));
                Map<String, Double> pc = itemPrice(it, pr);
                JSONObject row = new JSONObject().put("id", it.optString("id", o.getString("id") + "-" + n))
                        .put("design_master_id", pr.getString("id"))
                        .put("design_files", pr.getJSONArray("images").length() > 0 ? pr.getJSONArray("images").getString(0) : "")
                        .put("which_master", it.optString("design_inventory").isEmpty() ? "design_master" : it.getString("design_inventory"))
                        .put("label", new JSONArray().put("Design No").put("Gross Wt").put("Net Wt").put("Karat").put("Size")
                                .put("Tone").put("Quantity").put("Remarks").put("Amount"))
                        .put("values", new JSONArray().put(pr.getString("code")).put(w3(pc.get("gross"))).put(w3(pc.get("net"))).put(k)
                                .put(it.optString("size")).put(it.optString("tone")).put(String.valueOf(qty(it)))
                                .put(it.optString("remarks")).put(money(pc.get("total") * qty(it))));
                row.put("default_indexes", new JSONObject().put("gross_wt", "1").put("net_wt", "2").put("size", "4").put("karat", "3")
                        .put("karat_rate", "").put("labour_charges", "").put("karat_cost", "").put("total_cost", "8"));
                if (status != null) row.put("status_details", new JSONObject(status.toString()));
                out.put(row);
            }
        }
        return out;
    }

    JSONObject addRetailer(Map<String, String> p) throws JSONException {
        if (v(p, "company_name").isEmpty() || v(p, "person_name").isEmpty()) {
            return ack("0", "Company name and person name are required.");
        }
        JSONArray retailers = db.getJSONArray("retailers");
        for (JSONObject r : list(retailers)) {
            if (r.getString("name").equalsIgnoreCase(v(p, "company_name"))) return ack("0", "This retailer already exists.");
        }
        JSONObject r = new JSONObject().put("id", nextId(retailers, "id")).put("name", v(p, "company_name"));
        for (String k : new String[]{"person_name", "mobile_country_code", "mobile_no", "email_id", "country", "state", "city", "pincode"}) {
            r.put(k, v(p, k));
        }
        retailers.put(r);
        return ack("1", "Retailer added successfully.");
    }

    JSONObject feedback(Map<String, String> p) throws JSONException {
        if (user(v(p, "user_id")) == null) return err("Please log in.");
        JSONObject fb = new JSONObject().put("user_id", v(p, "user_id")).put("session_id", v(p, "session_id")).put("order_id", v(p, "order_id"))
                .put("time", LocalDateTime.now().format(STAMP));
        for (JSONObject f : list(forms().getJSONArray("feedback"))) {
            String code = f.getString("short_code");
            if (f.getString("required").equals("1") && v(p, code).isEmpty()) return err(f.getString("field_name") + " is required.");
            fb.put(code, v(p, code));
        }
        JSONArray all = db.optJSONArray("feedback");
        if (all == null) db.put("feedback", all = new JSONArray());
        all.put(fb);
        return ack("1", "Thank you for your feedback.");
    }

    JSONArray myCatalogue(Map<String, String> p) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : list(db.getJSONArray("catalogues"))) {
            if (!strings(c.getJSONArray("users")).contains(v(p, "user_id"))) continue;
            int count = 0;
            for (String id : strings(c.getJSONArray("products"))) {
                JSONObject pr = product(id);
                if (pr != null && inMaster(pr, c.getString("which_master"))) count++;
            }
            out.put(new JSONObject().put("id", c.getString("id")).put("catalogue_name", c.getString("catalogue_name"))
                    .put("product_count", String.valueOf(count)).put("which_master", c.getString("which_master")));
        }
        return out;
    }

    // ------------------------------------------------------------------ own designs, gift cards, misc

    JSONObject customDesign(Map<String, String> p) throws JSONException {
        JSONObject u = user(v(p, "user_id"));
        if (u == null) return ack("0", "Please log in to send a design.");
        if (setting("syod_image_required").equalsIgnoreCase("yes") && v(p, "image_name").isEmpty()) {
            return ack("0", "Please add at least one photo.");
        }
        JSONArray files = new JSONArray();
        for (String f : v(p, "image_name").split("@@")) {
            if (!f.trim().isEmpty()) files.put(f.trim());
        }
        JSONArray all = db.optJSONArray("custom_designs");
        if (all == null) db.put("custom_designs", all = new JSONArray());
        JSONObject cd = new JSONObject().put("id", nextId(all, "id")).put("user_id", u.getString("user_id")).put("file_name", files)
                .put("created_stamp", LocalDateTime.now().format(STAMP));
        for (String k : new String[]{"remarks", "enquiry_name", "piece", "size", "weight", "design_no", "karat", "diamond", "ref_code", "stamp"}) {
            cd.put(k, v(p, k));
        }
        all.put(cd);
        return ack("1", "Your design has been sent. We will get back to you.");
    }

    JSONArray listCustomDesigns(Map<String, String> p) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = db.optJSONArray("custom_designs");
        if (all == null) return out;
        boolean recent = !v(p, "date_tab_index").equals("1");
        LocalDateTime cut = LocalDateTime.now().minusDays(30);
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject cd : list(all)) {
            if (cd.getString("user_id").equals(v(p, "user_id"))
                    && LocalDateTime.parse(cd.getString("created_stamp"), STAMP).isAfter(cut) == recent) mine.add(cd);
        }
        Collections.reverse(mine);
        for (JSONObject cd : mine) out.put(new JSONObject(cd.toString()));
        return out;
    }

    JSONObject listWithDefault(String defaultKey, String listKey, String defaultField) throws JSONException {
        JSONObject cd = db.getJSONObject("custom_design");
        return new JSONObject().put(defaultKey, cd.getString(defaultField)).put("final_result", copy(cd.getJSONArray(listKey)));
    }

    JSONObject consumerMode(Map<String, String> p) throws JSONException {
        JSONObject u = user(v(p, "user_id"));
        if (u == null) return ack("0", "Please log in.");
        boolean on = v(p, "status").equals("1");
        u.put("consumer_mode", on ? "1" : "0");
        return ack("1", on ? "Consumer mode is on." : "Consumer mode is off.");
    }

    JSONObject giftCards(Map<String, String> p) throws JSONException {
        if (user(v(p, "user_id")) == null) return new JSONObject().put("ack", "0").put("error", "Please log in.");
        int amount = (int) d(v(p, "amount"));
        if (amount <= 0 || amount % 500 != 0) return new JSONObject().put("ack", "0").put("error", "The amount must be a multiple of 500.");
        if (v(p, "name").isEmpty() || digits(v(p, "phone")).length() != 10) {
            return new JSONObject().put("ack", "0").put("error", "Please enter the name and a 10-digit phone number.");
        }
        JSONArray all = db.optJSONArray("gift_cards");
        if (all == null) db.put("gift_cards", all = new JSONArray());
        JSONObject g = new JSONObject().put("id", nextId(all, "id")).put("time", LocalDateTime.now().format(STAMP));
        for (String k : new String[]{"user_id", "amount", "remarks", "name", "email", "phone", "address"}) g.put(k, v(p, k));
        all.put(g);
        return ack("1", "Your gift card request for " + amount + " has been received.");
    }
}
