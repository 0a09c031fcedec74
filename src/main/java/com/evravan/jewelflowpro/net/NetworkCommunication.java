/*
 * Fetches product listings from the catalog web service and turns each returned JSON product into
 * a Products object. fetchFullScreen builds the POST parameters (table, mode, status, search and
 * filter keys) from its arguments and the shared SingletonClass settings. It sends them to the
 * Fullscreen endpoint through JSONParser and passes each returned object to addProduct together
 * with the normalized mode. addProduct reads ids, selections, rates, materials, totals and
 * subproducts, calling itself for each subproduct, and also writes image paths into the
 * SingletonClass instance. Results build up in the instance field productList, and errors in
 * either method are logged and swallowed rather than thrown.
 */
package com.evravan.jewelflowpro.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evravan.jewelflowpro.helper.FeaturedProducts;
import com.evravan.jewelflowpro.helper.JSONParser;
import com.evravan.jewelflowpro.helper.Products;
import com.evravan.jewelflowpro.helper.Products.Certifcation;
import com.evravan.jewelflowpro.helper.Products.Diamond;
import com.evravan.jewelflowpro.helper.Products.Hallmarking;
import com.evravan.jewelflowpro.helper.Products.KaratRate;
import com.evravan.jewelflowpro.helper.Products.KaratRateInfo;
import com.evravan.jewelflowpro.helper.Products.Labour;
import com.evravan.jewelflowpro.helper.Products.MRPDiscount;
import com.evravan.jewelflowpro.helper.Products.Material;
import com.evravan.jewelflowpro.helper.Products.Material.DiamondRates;
import com.evravan.jewelflowpro.helper.Products.Tax;
import com.evravan.jewelflowpro.helper.Products.Total;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.helper.VRC;
import com.evravan.jewelflowpro.payalgold.Constants;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance holds one context and a product list that is never cleared here, so successive
 * fetchFullScreen calls on the same object append their results to the same list.
 */
public class NetworkCommunication
{
    public static final String KEY_NAME = "name";
    public static final String KEY_PASS = "pass";
    HashMap<String, String> param = new HashMap<String, String>();
    /**
     * Base of every request URL: fetchFullScreen joins it with Folder and the endpoint name by
     * plain concatenation, so both keep their trailing slash.
     */
    public String Server = "http://catalog.example/";
    public String Folder = "webservices/";
    Context ctx;
    public int act;
    ArrayList<FeaturedProducts> featuredProductsList;
    public Activity activity;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    // Sharedpref file name
    private static final String PREF_NAME = "jewelflow";

    int PRIVATE_MODE = 0;

    /**
     * Created once per instance and returned by fetchFullScreen; it grows with every fetch made
     * through this object.
     */
    ArrayList<Products> productList = new ArrayList<Products>();
    /**
     * Replaced with a fresh parser at the start of each fetchFullScreen call.
     */
    JSONParser json = new JSONParser();

    /**
     * Keeps both the Activity and its base context; the Context constructor below leaves activity
     * null, so code that needs an Activity must use this one.
     */
    public NetworkCommunication(Activity activity)
    {
        ctx = activity.getBaseContext();
        this.activity = activity;
    }

    public NetworkCommunication(Context ctx)
    {
        this.ctx = ctx;
    }

    /**
     * Assembles the POST parameters from master, whichMaster, the shared SingletonClass settings
     * and the optional filter map. It sends them to the Fullscreen endpoint and appends one parsed
     * Products per returned object to productList, which it returns. Any exception while building,
     * sending or parsing is logged and swallowed, so the returned list may gain no products, or
     * only those parsed before the failure.
     */
    public ArrayList<Products> fetchFullScreen(String user_id, String product_id,
                                               String Category, String master, String cat_id,
                                               String featured_id, String sort, String page,
                                               String search_item_code, String catalogue_id,
                                               String order_id, HashMap<String, String> filter,
                                               String whichMaster, String search_text)
    {
        json = new JSONParser();

        JSONArray result = new JSONArray();

        try
        {
            // Only keys in this map reach the server; filter entries merged later cannot replace
            // keys already present.
            HashMap<String, String> paramData = new HashMap<String, String>();
            paramData.put("user_id", user_id);
            paramData.put("sort", sort);

            // If the company code cannot be produced, the exception is only printed and the
            // request is still sent, without company_code.
            try
            {
                paramData.put("company_code", Constants.getCompanyCode());
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

            // mode starts as master and is rewritten below into the name sent to the server; the
            // same final value is what addProduct receives as its Category.
            String mode = master;

            // UpdateCart takes the table from the whichMaster argument rather than the singleton,
            // and is then handled as a homescreen request.
            if (master.equals("UpdateCart"))
            {
                if (whichMaster.equalsIgnoreCase("design_master"))
                {
                    paramData.put("table", "design_master");
                } else
                {
                    paramData.put("table", "inventory_master");
                }

                mode = "homescreen";
            }

            // When the design status setting is "0", the mode is sent as it stands and the table
            // always follows the singleton's whichMaster, replacing the table chosen for
            // UpdateCart above. Example: master "my_catalogue" is sent as mode "my_catalogue", so
            // the filter merge below is skipped but catalogue_id is still added.
            if (SingletonClass.getinstance().settings.get("selected_design_status_master").equalsIgnoreCase("0"))
            {
                if (SingletonClass.getinstance().whichMaster.equalsIgnoreCase("design_master"))
                {
                    paramData.put("table", "design_master");
                } else
                {
                    paramData.put("table", "inventory_master");
                }

                paramData.put("mode", mode);
            } else
            {
                // Otherwise modes are normalized to their filter form. Example: master "all"
                // becomes mode "all_filter" with the table from the singleton, and the filter map
                // is merged in further down.
                if (mode.equals("UpdateCart") || mode.equals("homescreen"))
                {
                    // This branch compares the whichMaster argument case-sensitively, so
                    // "Design_Master" would select inventory_master here.
                    if (whichMaster.equals("design_master"))
                    {
                        paramData.put("table", "design_master");
                    } else
                    {
                        paramData.put("table", "inventory_master");
                    }

                    mode = "homescreen";
                } else if (mode.equals("filter"))
                {
                    if (SingletonClass.getinstance().whichMaster.equalsIgnoreCase("design_master"))
                    {
                        paramData.put("table", "design_master");
                    } else
                    {
                        paramData.put("table", "inventory_master");
                    }
                    mode = "filter";
                } else if (mode.equals("my_catalogue") || mode.equals("catalogue_filter"))
                {
                    if (whichMaster.equalsIgnoreCase("design_master"))
                    {
                        paramData.put("table", "design_master");
                    } else
                    {
                        paramData.put("table", "inventory_master");
                    }

                    mode = "catalogue_filter";
                } else if (mode.equals("order") || mode.equalsIgnoreCase("order_filter"))
                {
                    paramData.put("table", "design_master");
                    mode = "order_filter";
                } else if (mode.equals("all") || mode.equals("all_filter"))
                {
                    if (SingletonClass.getinstance().whichMaster.equalsIgnoreCase("design_master"))
                    {
                        paramData.put("table", "design_master");
                    } else
                    {
                        paramData.put("table", "inventory_master");
                    }

                    mode = "all_filter";
                } else if (mode.equals("all_past_orders") || mode.equals("all_past_orders_filter"))
                {
                    paramData.put("table", "design_master");
                } else if (mode.equals("quick_search"))
                {
                    paramData.put("table", "design_master");
                    paramData.put("mode", mode);
                } else if (mode.equalsIgnoreCase("featuredBased"))
                {
                    if (SingletonClass.getinstance().whichMaster.equalsIgnoreCase("design_master"))
                    {
                        paramData.put("table", "design_master");
                    } else
                    {
                        paramData.put("table", "inventory_master");
                    }

                    paramData.put("featured_id", featured_id);
                } else
                {
                    if (SingletonClass.getinstance().whichMaster.equalsIgnoreCase("design_master"))
                    {
                        paramData.put("table", "design_master");
                    } else
                    {
                        paramData.put("table", "inventory_master");
                    }

                    if (mode.equals("product_search_online"))
                    {
                        paramData.put("mode", mode);
                    } else
                    {
                        mode = "filter";
                    }
                }

                // Put last in this branch so the normalized name replaces any value written
                // earlier.
                paramData.put("mode", mode);
            }

            // The status filter follows the singleton's whichMaster: design_status for
            // design_master, inventory_status otherwise. Requests whose mode ended as
            // catalogue_filter send neither.
            if (SingletonClass.getinstance().whichMaster.equalsIgnoreCase("design_master"))
            {
                if (!mode.equals("catalogue_filter"))
                {
                    if (SingletonClass.getinstance().whichMaster.equalsIgnoreCase("design_master"))
                    {
                        paramData.put("design_status", SingletonClass.getinstance().settings.get("selected_design_status_master"));
                    } else
                    {
                        paramData.put("inventory_status", SingletonClass.getinstance().settings.get("selected_inventory_status_master"));
                    }
                }
            } else
            {
                if (!mode.equals("catalogue_filter"))
                {
                    paramData.put("inventory_status", SingletonClass.getinstance().settings.get("selected_inventory_status_master"));
                }
            }

            // The search text goes under search_item_code when the product_search_based_on setting
            // is "item_code", otherwise under mfg_code.
            if (mode.equals("product_search_online"))
            {
                if (SingletonClass.getinstance().settings.get("product_search_based_on").equals("item_code"))
                {
                    paramData.put("search_item_code", search_text);
                } else
                {
                    paramData.put("mfg_code", search_text);
                }
            }


            // These four keys are set before the filter merge, so filter entries with the same
            // keys are ignored.
            paramData.put("cat_id", cat_id);
            paramData.put("page", page);
            paramData.put("data", "1");
            paramData.put("product_id", product_id);


            // Filter entries are merged only for the filter-style modes; a null filter map is
            // skipped.
            if (mode.equals("filter") || mode.equals("catalogue_filter") ||
                    mode.equals("all_filter") || mode.equals("order_filter") || mode.equals("all_past_orders_filter"))
            {
                if (filter != null)
                {
                    for (Map.Entry<String, String> entry : filter.entrySet())
                    {
                        // First writer wins: user_id, table, mode, status and the other keys above
                        // keep their values. A null key or value would throw on toString and end
                        // the whole fetch through the outer catch.
                        if (!paramData.containsKey(entry.getKey()))
                        {
                            paramData.put(entry.getKey().toString(), entry.getValue().toString());
                        }
                    }
                }
            }

            // Set after the merge, so catalogue_id here and order_id below override any filter
            // entry with the same name; "my_catalogue" and "order" reach these checks only when
            // the mode was not normalized.
            if (mode.equals("my_catalogue") || mode.equals("catalogue_filter"))
            {
                paramData.put("catalogue_id", catalogue_id);
            }

            if (mode.equals("order") || mode.equals("order_filter"))
            {
                paramData.put("order_id", order_id);
            }

            // The VRC is used here only for the URL it reports in the log; the request itself is
            // made by requestJSONArray below with the same map.
            VRC vrc = new VRC(Server + Folder + "Fullscreen", paramData);
            Log.d("mydate", vrc.getRequestedUrl());

            Log.d("Response", "Result : " + result);

            // POSTs paramData to the Fullscreen endpoint and expects a JSON array of product
            // objects.
            JSONArray jsonArray = json.requestJSONArray(Server + Folder + "Fullscreen", "POST", paramData);
            Log.d(this.getClass().getName(), paramData.toString());

            // instanceof is false for null, so a null result adds nothing to the list.
            if (jsonArray instanceof JSONArray)
            {
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    // getJSONObject throws if an element is not an object, which ends the loop and
                    // leaves the products added so far in the list.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The normalized mode, not master, decides which id key addProduct reads; for
                    // example, UpdateCart arrives as "homescreen" and takes its default branch.
                    Products p = addProduct(jsonObject, mode, whichMaster);
                    productList.add(p);
                }
            }
        } catch (final Exception e)
        {
            e.printStackTrace();
            Log.d("Exception", "network communication" + e.getMessage());
        }

        return productList;
    }


    /**
     * Maps one product object into a Products. Required keys are read with get* calls, which throw
     * JSONException when a key is missing; optional keys are guarded by has() or read with opt*.
     * The catch below turns any failure into a partly filled product: fields read before the
     * failing key are set, and later ones keep the values Products gives them.
     */
    private Products addProduct(JSONObject jsonObject, String Category, String whichMaster) throws JSONException
    {
        Products prod = new Products();
        // Keeps the raw object so callers can read keys this method does not map.
        prod.JSONData = jsonObject;

        try
        {
            // Category is the mode from fetchFullScreen. Each branch except the order one picks
            // the id the same way: design_master_id when the whichMaster argument is design_master
            // in any case, inventory_master_id otherwise.
            if (Category.equals("filter"))
            {
                if (whichMaster.equalsIgnoreCase("design_master"))
                {
                    prod.designMasterId = jsonObject.getString("design_master_id");
                } else
                {
                    prod.designMasterId = jsonObject.getString("inventory_master_id");
                }
            } else if (Category.equals("my_catalogue") || Category.equals("catalogue_filter"))
            {
                if (whichMaster.equalsIgnoreCase("design_master"))
                {
                    prod.designMasterId = jsonObject.getString("design_master_id");
                } else
                {
                    prod.designMasterId = jsonObject.getString("inventory_master_id");
                }
            } else if (Category.equals("all") || jsonObject.equals("all_filter"))
            {
                if (whichMaster.equalsIgnoreCase("design_master"))
                {
                    prod.designMasterId = jsonObject.getString("design_master_id");
                } else
                {
                    prod.designMasterId = jsonObject.getString("inventory_master_id");
                }
            } else if (Category.equals("order") || Category.equals("order_filter") || Category.equals("all_past_orders") || Category.equals("all_past_orders_filter"))
            {
                prod.designMasterId = jsonObject.getString("design_master_id");
            } else
            {
                if (whichMaster.equalsIgnoreCase("design_master"))
                {
                    prod.designMasterId = jsonObject.getString("design_master_id");
                } else
                {
                    prod.designMasterId = jsonObject.getString("inventory_master_id");
                }
            }
            prod.search_item_code = jsonObject.getString("search_item_code");

            // Optional; a missing mfg_code becomes an empty string.
            if (jsonObject.has("mfg_code"))
            {
                prod.mfg_code = jsonObject.getString("mfg_code");
            } else
            {
                prod.mfg_code = "";
            }

            // A missing or empty minimum order quantity defaults to "1".
            if (jsonObject.has("min_order_quantity") && !jsonObject.getString("min_order_quantity").isEmpty())
            {
                prod.min_order_quantity = jsonObject.getString("min_order_quantity");
            } else
            {
                prod.min_order_quantity = "1";
            }

            prod.category_name = jsonObject.getString("category_name");
            prod.cat_alias = jsonObject.getString("cat_alias");

            // Image paths go to the singleton, not the product, so each parsed product replaces
            // the previous values. After a fetch they describe the last product parsed, which may
            // be a subproduct. Each path is the trimmed cdn setting followed by the path from the
            // JSON, or "" when the key is absent.
            if (jsonObject.has("large_image_path"))
            {
                SingletonClass.getinstance().large_image_path = SingletonClass.getinstance().settings.get("cdn").trim() + jsonObject.getString("large_image_path");
            } else
            {
                SingletonClass.getinstance().large_image_path = "";
            }

            if (jsonObject.has("small_image_path"))
            {
                SingletonClass.getinstance().small_image_path = SingletonClass.getinstance().settings.get("cdn").trim() + jsonObject.getString("small_image_path");
            } else
            {
                SingletonClass.getinstance().small_image_path = "";
            }

            if (jsonObject.has("zoom_image_path"))
            {
                SingletonClass.getinstance().zoom_image_path = SingletonClass.getinstance().settings.get("cdn").trim() + jsonObject.getString("zoom_image_path");
            } else
            {
                SingletonClass.getinstance().zoom_image_path = "";
            }

            // video_url and user_expired are required strings.
            prod.video_url = jsonObject.getString("video_url");
            prod.user_expired = jsonObject.getString("user_expired");
            // Cart and wishlist flags default to "0" when absent.
            prod.inCart = jsonObject.has("in_cart") ? jsonObject.getString("in_cart") : "0";
            prod.inWishList = jsonObject.has("in_wishlist") ? jsonObject.getString("in_wishlist") : "0";

            // design_files, label, values and the selection arrays below are required; a missing
            // one stops parsing at that point.
            JSONArray imgJson = jsonObject.getJSONArray("design_files");
            prod.imgArr = new ArrayList<String>();
            for (int i = 0; i < imgJson.length(); i++)
            {
                prod.imgArr.add(imgJson.getString(i));
            }

            // labels and values are kept as separate lists in server order.
            JSONArray labelArray = jsonObject.getJSONArray("label");
            prod.labels = new ArrayList<String>();
            for (int i = 0; i < labelArray.length(); i++)
            {
                prod.labels.add(labelArray.getString(i));
            }


            JSONArray valueArray = jsonObject.getJSONArray("values");
            prod.values = new ArrayList<String>();
            for (int i = 0; i < valueArray.length(); i++){
                prod.values.add(valueArray.getString(i));
            }

            // Gross-weight choices are copied as strings in server order.
            JSONArray GrossArray = jsonObject.getJSONArray("selection_multiple_grosswt");
            prod.multiGross = new ArrayList<String>();
            for (int i = 0; i < GrossArray.length(); i++)
            {
                String gross = GrossArray.getString(i);
                prod.multiGross.add(gross);
            }

            // multiKarat must be filled before karat_rate_change is read below, because rates are
            // looked up by these karat names.
            JSONArray karatArray = jsonObject.getJSONArray("selection_karat_catalogue");
            prod.multiKarat = new ArrayList<String>();

            for (int i = 0; i < karatArray.length(); i++)
            {
                String karat = karatArray.getString(i);
                prod.multiKarat.add(karat);
            }


            // optJSONObject returns null when the key is absent or not an object, leaving both
            // lists empty. Each key is a diamond group name: it goes into multiDiamond, and a
            // Diamond with that name and its clarity and color goes into multiDiamondArr, so both
            // lists share one order.
            JSONObject diamondArray = jsonObject.optJSONObject("selection_diamond_catalogue");


            prod.multiDiamond = new ArrayList<String>();
            prod.multiDiamondArr = new ArrayList<>();
            Log.wtf("!!!DIAMOND", "" + diamondArray);

            if (diamondArray != null)
            {

                Iterator<String> keys = diamondArray.keys();
                while (keys.hasNext())
                {
                    String object_inner = keys.next();
                    prod.multiDiamond.add(object_inner);

                    Diamond diamond = new Diamond();
                    diamond.group_name = object_inner;
                    diamond.clarity_id = diamondArray.getJSONObject(object_inner).getString("clarity_id");
                    diamond.clarity_name = diamondArray.getJSONObject(object_inner).getString("clarity_name");
                    diamond.color_id = diamondArray.getJSONObject(object_inner).getString("color_id");
                    diamond.color_name = diamondArray.getJSONObject(object_inner).getString("color_name");
                    prod.multiDiamondArr.add(diamond);
                }
            }

            // Same pattern keyed by color; only color_id and color_name are set on each Diamond,
            // and group_name stays unset.
            JSONObject diamondColorArray = jsonObject.optJSONObject("selection_diamond_color_catalogue");


            prod.multiDiamondColor = new ArrayList<String>();
            prod.multiDiamondColorArr = new ArrayList<>();
            Log.wtf("!!!DIAMOND Color", "" + diamondColorArray);

            if (diamondColorArray != null)
            {
                Iterator<String> keys = diamondColorArray.keys();
                while (keys.hasNext())
                {
                    String object_inner = keys.next();
                    prod.multiDiamondColor.add(object_inner);

                    Diamond diamond = new Diamond();
                    diamond.color_id = diamondColorArray.getJSONObject(object_inner).getString("color_id");
                    diamond.color_name = diamondColorArray.getJSONObject(object_inner).getString("color_name");
                    prod.multiDiamondColorArr.add(diamond);
                }
            }

            // Same pattern keyed by clarity, with only the clarity fields set.
            JSONObject diamondClarityArray = jsonObject.optJSONObject("selection_diamond_clarity_catalogue");
            prod.multiDiamondClarity = new ArrayList<String>();
            prod.multiDiamondClarityArr = new ArrayList<>();
            Log.wtf("!!!DIAMOND Clarity", "" + diamondClarityArray);

            if (diamondClarityArray != null)
            {
                Iterator<String> keys = diamondClarityArray.keys();
                while (keys.hasNext())
                {
                    String object_inner = keys.next();
                    prod.multiDiamondClarity.add(object_inner);

                    Diamond diamond = new Diamond();
                    diamond.clarity_id = diamondClarityArray.getJSONObject(object_inner).getString("clarity_id");
                    diamond.clarity_name = diamondClarityArray.getJSONObject(object_inner).getString("clarity_name");
                    prod.multiDiamondClarityArr.add(diamond);
                }
            }

            // Optional lists of certification and hallmarking choices; when absent, these fields
            // are not assigned here.
            if (jsonObject.has("certification_selection_query"))
            {
                JSONArray certificateArray = jsonObject.getJSONArray("certification_selection_query");
                prod.multiCertifications = new ArrayList<String>();
                for (int i = 0; i < certificateArray.length(); i++)
                {
                    prod.multiCertifications.add(certificateArray.getString(i));
                }
            }

            if (jsonObject.has("hallmarking_selection_query"))
            {
                JSONArray hallmarkArray = jsonObject.getJSONArray("hallmarking_selection_query");
                prod.multiHallmarks = new ArrayList<String>();
                for (int i = 0; i < hallmarkArray.length(); i++)
                {
                    prod.multiHallmarks.add(hallmarkArray.getString(i));
                }
            }

            // Each entry becomes a KaratRate built from karat_value and rate, and both keys are
            // required in every entry.
            if (jsonObject.has("karat_rates"))
            {
                JSONArray kararRatesArray = jsonObject.getJSONArray("karat_rates");
                prod.multiKaratRates = new ArrayList<KaratRate>();
                if (kararRatesArray.length() > 0)

                {
                    for (int i = 0; i < kararRatesArray.length(); i++)
                    {
                        JSONObject object_inner = kararRatesArray.getJSONObject(i);
                        KaratRate karatRate = new KaratRate();
                        if (object_inner.getString("karat_value") != null)
                        {
                            karatRate.karat_value = object_inner.getString("karat_value");
                        }
                        karatRate.rate = object_inner.getString("rate");

                        prod.multiKaratRates.add(karatRate);
                    }
                }
            }

            // Produces a one-element list; mrp and discount are copied only if present, so either
            // may stay unset.
            if (jsonObject.has("product_mrp_discount")){

                JSONObject tempjsonobj = jsonObject.getJSONObject("product_mrp_discount");

                prod.productMRPDiscount = new ArrayList<MRPDiscount>();

                MRPDiscount mrpDiscountobj = new MRPDiscount();

                if (tempjsonobj.has("product_mrp") != false)
                    mrpDiscountobj.mrp = tempjsonobj.getString("product_mrp");

                if (tempjsonobj.has("product_discount") != false)
                    mrpDiscountobj.discount = tempjsonobj.getString("product_discount");


                prod.productMRPDiscount.add(mrpDiscountobj);

            }

            // Flattened pairs: entries [{d0,i0},{d1,i1}] give [d0, i0, d1, i1], so decreases sit
            // at even indexes and increases at odd ones.
            if (jsonObject.has("size_change_values")){

                JSONArray SizeRateArray = jsonObject.getJSONArray("size_change_values");
                prod.multiSizeRates = new ArrayList<String>();

                for (int i = 0; i < SizeRateArray.length(); i++)
                {
                    JSONObject temp = SizeRateArray.getJSONObject(i);

                    String rateDecrease = temp.getString("rate_decrease");
                    String rateIncrease = temp.getString("rate_increase");

                    prod.multiSizeRates.add(rateDecrease);
                    prod.multiSizeRates.add(rateIncrease);
                }
            }


            // For each object in the array, looks up a key for every karat in multiKarat, skipping
            // null and the literal "null". Example: multiKarat ["22K","18K"] and
            // {"22K":[{"karat_name":"18K","rate":"r"}]} yield one KaratRateInfo from 22K to 18K
            // with rate r, while "18K" has no key and adds nothing. Non-object elements are
            // skipped through optJSONObject.
            if(jsonObject.has("karat_rate_change")){

                JSONArray karatRatechanges = jsonObject.getJSONArray("karat_rate_change");
                prod.multiKaratChangesRates = new ArrayList<KaratRateInfo>();

                for (int i = 0; i < karatRatechanges.length(); i++){

                    JSONObject temp = karatRatechanges.optJSONObject(i);

                    if (temp != null) {

                        for (int j = 0; j < prod.multiKarat.size(); j++) {

                            String karatName = prod.multiKarat.get(j);

                            if (karatName != null && !karatName.equals("null")){

                                JSONArray size_rate_info = temp.optJSONArray(karatName);

                                if (size_rate_info != null){

                                    for (int k=0 ; k < size_rate_info.length(); k++){

                                        JSONObject temp2 = size_rate_info.getJSONObject(k);

                                        KaratRateInfo karatRateInfo = new KaratRateInfo();

                                        karatRateInfo.karat_from_name = karatName;
                                        karatRateInfo.karat_name = temp2.getString("karat_name");
                                        karatRateInfo.rate = temp2.getString("rate");

                                        prod.multiKaratChangesRates.add(karatRateInfo);
                                    }
                                }
                            }
                        }
                    }
                }

            }


            // Each labour entry needs all five keys; a missing one ends parsing of the whole
            // product.
            if (jsonObject.has("labour_details"))
            {
                JSONArray labourArray = jsonObject.getJSONArray("labour_details");
                prod.multiLabour = new ArrayList<Labour>();
                for (int i = 0; i < labourArray.length(); i++)
                {
                    JSONObject object_inner = labourArray.getJSONObject(i);
                    Labour labour = new Labour();
                    labour.type = object_inner.getString("type");
                    labour.karat_type_rate = object_inner.getString("karat_type_rate");
                    labour.labour_name = object_inner.getString("labour_name");
                    labour.rate = object_inner.getString("rate");
                    labour.amount = object_inner.getString("amount");
                    prod.multiLabour.add(labour);
                }
            }
            // Non-object entries are skipped through optJSONObject; object entries must carry
            // name, calculation type, rate and cts.
            if (jsonObject.has("cert_rates"))
            {
                JSONArray certiarray = jsonObject.getJSONArray("cert_rates");
                prod.multiCertificationRates = new ArrayList<Certifcation>();

                for (int i = 0; i < certiarray.length(); i++)
                {
                    JSONObject certificateObj = certiarray.optJSONObject(i);
                    if (certificateObj != null)
                    {

                        Certifcation certifcationObj = new Certifcation();
                        certifcationObj.name = certificateObj.getString("name");
                        certifcationObj.certification_calc_type = certificateObj.getString("certification_calc_type");
                        certifcationObj.rate = certificateObj.getString("rate");
                        certifcationObj.cts = certificateObj.getString("cts");
                        prod.multiCertificationRates.add(certifcationObj);

                    }


                }
            }

            if (jsonObject.has("hallmarking_rates"))
            {
                JSONArray hallmarkingarray = jsonObject.getJSONArray("hallmarking_rates");
                prod.multiHallmarkingRates = new ArrayList<Hallmarking>();

                for (int i = 0; i < hallmarkingarray.length(); i++)
                {
                    JSONObject object_inner = hallmarkingarray.getJSONObject(i);
                    Hallmarking hallmarkingObj = new Hallmarking();
                    hallmarkingObj.name = object_inner.getString("name");
                    hallmarkingObj.rate = object_inner.getString("rate");
                    prod.multiHallmarkingRates.add(hallmarkingObj);
                }
            }

            // other_label and other_values are required lists, kept in server order like label and
            // values.
            JSONArray otherLabelsArray = jsonObject.getJSONArray("other_label");
            prod.otherLabel = new ArrayList<String>();
            for (int i = 0; i < otherLabelsArray.length(); i++)
            {
                prod.otherLabel.add(otherLabelsArray.getString(i));
            }

            JSONArray otherValuesArray = jsonObject.getJSONArray("other_values");
            prod.otherValues = new ArrayList<String>();
            for (int i = 0; i < otherValuesArray.length(); i++)
            {
                prod.otherValues.add(otherValuesArray.getString(i));
            }

            // Optional taxes; each entry must carry all five fields.
            if (jsonObject.has("taxes"))
            {
                JSONArray taxes = jsonObject.getJSONArray("taxes");
                prod.multiTaxes = new ArrayList<Tax>();
                for (int i = 0; i < taxes.length(); i++)
                {
                    JSONObject temp = taxes.getJSONObject(i);
                    Tax tax = new Tax();
                    tax.id = temp.getString("id");
                    tax.tax_name = temp.getString("tax_name");
                    tax.tax_percentage = temp.getString("tax_percentage");
                    tax.total_cost = temp.getString("total_cost");
                    tax.final_cost = temp.getString("final_cost");

                    prod.multiTaxes.add(tax);
                }
            }


            // Size, piece and tone choices are required arrays, copied as strings in server order.
            JSONArray sizeArray = jsonObject.getJSONArray("selection_size_catalogue");
            prod.multiSize = new ArrayList<String>();
            for (int i = 0; i < sizeArray.length(); i++)
            {
                String size = sizeArray.getString(i);
                prod.multiSize.add(size);
            }

            //for piece
            JSONArray pieceArray = jsonObject.getJSONArray("selection_piece_catalogue");
            prod.multiPiece = new ArrayList<String>();
            for (int i = 0; i < pieceArray.length(); i++)
            {
                String piece = pieceArray.getString(i);
                prod.multiPiece.add(piece);
            }



            JSONArray multiToneArray = jsonObject.getJSONArray("selection_tone_catalogue");
            prod.multiTone = new ArrayList<String>();
            for (int i = 0; i < multiToneArray.length(); i++)
            {
                String tone = multiToneArray.getString(i);
                prod.multiTone.add(tone);
            }




            // An empty calculation_type is stored as "custom"; when the key is absent, the field
            // is not assigned here.
            if (jsonObject.has("size_calculation_type"))
            {
                JSONObject sizeCalc = jsonObject.getJSONObject("size_calculation_type");
                prod.sizeCalculationType = (sizeCalc.getString("calculation_type").isEmpty()) ? "custom" : sizeCalc.getString("calculation_type");
            }


            // defaults is required. Weights are parsed as float and formatted to three decimals,
            // so "12.5" becomes "12.500" and ".25" becomes "0.250". A non-numeric value throws and
            // stops parsing here. DecimalFormat uses the device's default locale for the decimal
            // separator.
            JSONObject defaultJSON = jsonObject.getJSONObject("defaults");
            prod.default_gross_wt = "" + new DecimalFormat("#0.000").format(Float.parseFloat(defaultJSON.getString("gross_wt")));
            prod.default_net_wt = "" + new DecimalFormat("#0.000").format(Float.parseFloat(defaultJSON.getString("net_wt")));
            prod.default_karat_id = defaultJSON.getString("karat");
            //for piece
            prod.default_piece_id = defaultJSON.getString("piece");
            prod.default_size_id = defaultJSON.getString("size");
            prod.default_tone_id = defaultJSON.getString("tone");
            prod.default_certi_id = defaultJSON.getString("certification");

            prod.default_hallmark_id = defaultJSON.getString("hallmarking");
            prod.default_diamond_id = defaultJSON.getString("diamond_group");
            // Color and clarity defaults fall back to "" when absent; the other defaults are
            // required.
            prod.default_diamond_color = defaultJSON.has("diamond_color") ? defaultJSON.getString("diamond_color") : "";
            prod.default_diamond_clarity = defaultJSON.has("diamond_clarity") ? defaultJSON.getString("diamond_clarity") : "";

            // Optional; when present, all ten index keys are required.
            if (jsonObject.has("default_indexes"))
            {
                JSONObject default_indexes_obj = jsonObject.getJSONObject("default_indexes");
                prod.indexGrossWt = default_indexes_obj.getString("gross_wt");
                prod.indexNetWt = default_indexes_obj.getString("net_wt");
                prod.indexSize = default_indexes_obj.getString("size");
                prod.indexKarat = default_indexes_obj.getString("karat");
                prod.indexKaratRate = default_indexes_obj.getString("karat_rate");
                prod.indexLabourCharges = default_indexes_obj.getString("labour_charges");
                prod.indexGoldCharges = default_indexes_obj.getString("karat_cost");
                prod.indexTotalCost = default_indexes_obj.getString("total_cost");
                prod.indexCertification = default_indexes_obj.getString("certification_charges");
                prod.indexHallmarking = default_indexes_obj.getString("hallmarking_charges");
            }


            // Only the object form of status_details sets the status name and its colors.
            if (jsonObject.has("status_details"))
            {
                if (jsonObject.get("status_details") instanceof JSONObject)
                {
                    JSONObject sub_product = jsonObject.getJSONObject("status_details");
                    if (sub_product != null)
                    {
                        prod.status = sub_product.getString("status_name");
                        prod.background_color = sub_product.getString("background_color");
                        prod.foreground_color = sub_product.getString("foreground_color");
                    }
                } else if (jsonObject.get("status_details") instanceof JSONArray)
                {
                    JSONArray sub_product = jsonObject.getJSONArray("status_details");
                    if (jsonObject.isNull("status_details"))
                    {
                        int sub_product_count = 0;
                    } else
                    {
                        int sub_product_count = jsonObject.getJSONArray("status_details").length();
                    }
                }
            }


            ArrayList<String> totalProduct = new ArrayList<>();
            if (jsonObject.has("total"))
            {
                JSONArray total_array = jsonObject.getJSONArray("total");
                prod.totalList = new ArrayList<>();

                for (int i = 0; i < total_array.length(); i++)
                {
                    totalProduct.add(total_array.getJSONObject(i).getString("name"));
                }
            }

            // material_position and selection_position each give parallel lists of short codes and
            // custom labels, in server order.
            if (jsonObject.has("material_position"))
            {
                JSONArray materialPosiArray = jsonObject.getJSONArray("material_position");
                prod.matPosiList = new ArrayList<>();
                prod.matPosiLabelList = new ArrayList<>();

                for (int i = 0; i < materialPosiArray.length(); i++)
                {
                    JSONObject material_object = materialPosiArray.getJSONObject(i);
                    String matPosiName = material_object.getString("short_code");
                    String matLabel = material_object.getString("custom_label");
                    prod.matPosiList.add(matPosiName);
                    prod.matPosiLabelList.add(matLabel);
                }
            }
            if (jsonObject.has("selection_position"))
            {
                JSONArray selectionPosiArray = jsonObject.getJSONArray("selection_position");
                prod.selectionPosiList = new ArrayList<>();
                prod.selectionPosiLabelList = new ArrayList<>();

                for (int i = 0; i < selectionPosiArray.length(); i++)
                {
                    JSONObject material_object = selectionPosiArray.getJSONObject(i);
                    String selectionPosiName = material_object.getString("short_code");
                    String selectionLabel = material_object.getString("custom_label");
                    prod.selectionPosiList.add(selectionPosiName);
                    prod.selectionPosiLabelList.add(selectionLabel);
                }
            }

            // Only the first element of the required material array is read; its keys are group
            // names, each mapped to an array of materials.
            JSONArray materialArray = jsonObject.getJSONArray("material");
            if (materialArray != null && materialArray.length() > 0)
            {

                // Material_name_List and groupedMaterialList are filled in the same loop, so index
                // i in each refers to the same group.
                prod.Material_name_List.clear();

                JSONObject materialObj = materialArray.getJSONObject(0);
                prod.groupedMaterialList = new ArrayList<>();

                for (int i = 0; i < materialObj.length(); i++)
                {
                    // A new list is created per group; after the loop, prod.materialList points to
                    // the last group's list, which is also the last entry of groupedMaterialList.
                    prod.materialList = new ArrayList<>();
                    prod.Material_name_List.add(materialObj.names().get(i).toString());
                    JSONArray material_object = materialObj.getJSONArray(materialObj.names().get(i).toString());

                    for (int j = 0; j < material_object.length(); j++)
                    {
                        JSONObject material_object1 = material_object.getJSONObject(j);

                        Material material = new Material();
                        // id is optional; the other material fields below are required for every
                        // material.
                        if (material_object1.has("id"))
                        {
                            material.id = material_object1.getString("id");
                        }
                        material.material_master_id = material_object1.getString("material_master_id");
                        material.cts = material_object1.getString("cts");
                        material.weight = material_object1.getString("weight");
                        material.pieces = material_object1.getString("pieces");
                        material.other_charges = material_object1.getString("other_charges");
                        material.slab_id = material_object1.getString("slab_id");
                        material.mat_name = material_object1.getString("mat_name");
                        material.mat_type_id = material_object1.getString("mat_type_id");
                        material.mat_calc_type = material_object1.getString("mat_calc_type");
                        material.mat_unit = material_object1.getString("mat_unit");
                        material.rate = material_object1.getString("rate");
                        material.type = material_object1.getString("type");

                        material.subtotal = material_object1.getString("subtotal");
                        material.total = material_object1.getString("total");

                        // amount holds the same value as total.
                        material.amount = material_object1.getString("total");


                        material.shape_id = material_object1.getString("shape_id");
                        material.shape_name = material_object1.getString("shape_name");
                        // Diamond-only fields are read when type matches "Diamond" in any case;
                        // color, clarity and the individual selections default to "".
                        if (material.type.equalsIgnoreCase("Diamond"))
                        {
                            material.cut_id = material_object1.getString("cut_id");
                            material.cut_name = material_object1.getString("cut_name");
                            material.color_id = material_object1.has("color_id") ? material_object1.getString("color_id") : "";
                            material.clarity_id = material_object1.has("clarity_id") ? material_object1.getString("clarity_id") : "";
                            material.individual_selected_color = material_object1.has("individual_selected_color") ? material_object1.getString("individual_selected_color") : "";
                            material.individual_selected_clarity = material_object1.has("individual_selected_clarity") ? material_object1.getString("individual_selected_clarity") : "";
                            material.seive_size = material_object1.getString("seive_size_name");

                            if (material_object1.has("sieve_size_id"))
                            {
                                material.seive_size_name = material_object1.getString("sieve_size_id");
                            }


                            // Optional map from rate name to rate; each key becomes a DiamondRates
                            // in key order, and an empty object gives an empty list rather than
                            // null.
                            JSONObject diamondRatesobj = material_object1.optJSONObject("diamond_group_rates");
                            if (diamondRatesobj != null)
                            {
                                material.multiDiamondRates = new ArrayList<DiamondRates>();
                                if (diamondRatesobj.length() > 0)
                                {
                                    Iterator<String> iterator = diamondRatesobj.keys();
                                    while (iterator.hasNext())
                                    {
                                        String name = iterator.next();
                                        DiamondRates rates = new DiamondRates();
                                        rates.name = name;
                                        rates.rate = diamondRatesobj.getString(name);
                                        material.multiDiamondRates.add(rates);
                                    }
                                }
                            }
                        }

                        prod.materialList.add(material);
                    }
                    prod.groupedMaterialList.add(prod.materialList);
                }

            }

            // Builds totalList from the required mat_type_id, name, cts, weight and pieces of each
            // entry; other_charges and total are optional.
            if (jsonObject.has("total"))
            {
                JSONArray total_array = jsonObject.getJSONArray("total");
                prod.totalList = new ArrayList<>();


                for (int i = 0; i < total_array.length(); i++)
                {
                    JSONObject material_object = total_array.getJSONObject(i);
                    Total total = new Total();
                    total.material_type_id = material_object.getString("mat_type_id");
                    total.material_name = material_object.getString("name");

                    total.cts = material_object.getString("cts");
                    total.weight = material_object.getString("weight");
                    total.pieces = material_object.getString("pieces");
                    if (material_object.has("other_charges"))
                    {
                        total.other_charges = material_object.getString("other_charges");
                    }
                    if (material_object.has("total"))
                    {
                        total.total = material_object.getString("total");
                    }
                    prod.totalList.add(total);
                }
            }

            // Each subproduct is parsed by a recursive call with the same Category and
            // whichMaster. A failure inside one only cuts that subproduct short, because its own
            // call catches the exception. subProductCount equals the array length.
            if (jsonObject.has("subproducts"))
            {
                JSONArray sub_product = jsonObject.getJSONArray("subproducts");
                if (sub_product != null && sub_product.length() > 0)
                {
                    prod.subProductList = new ArrayList<>();
                    prod.subProductCount = sub_product.length();
                    for (int i = 0; i < sub_product.length(); i++)
                    {
                        JSONObject jsonSub = sub_product.getJSONObject(i);
                        Products pro = addProduct(jsonSub, Category, whichMaster);
                        prod.subProductList.add(pro);
                    }
                }
            }

            if (jsonObject.has("no_pcs"))
            {
                // Set only when present.
                prod.no_pcs = jsonObject.getString("no_pcs");
            }

        } catch (Exception e)
        {
            // Any failure ends parsing here, and the partly filled product is still returned, so
            // fetchFullScreen adds it to the list like a complete one.
            e.printStackTrace();
            Log.d("Exception", "network Communication : " + e.getMessage());

        }
        return prod;


    }

}
