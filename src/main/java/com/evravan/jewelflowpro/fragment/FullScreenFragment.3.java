package com.evravan.jewelflowpro.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pixelcan.inkpageindicator.InkPageIndicator;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.SplashActivity;
import com.evravan.jewelflowpro.adapter.FullScreenViewPagerAdapter;
import com.evravan.jewelflowpro.helper.BadgeDrawable;
import com.evravan.jewelflowpro.helper.Products;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.helper.VRC;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.evravan.jewelflowpro.payalgold.Constants;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen product view: image pager, status label, cart and wishlist markers, plus the cart
 * requests made from this screen.
 */
@SuppressLint("ValidFragment")
public class FullScreenFragment extends Fragment {
    public static TextView title;
    private static String whichMaster = "";
    private static int width;
    View Fullscreen;
    String ack;
    FullScreenViewPagerAdapter adapter;
    private LayerDrawable cartIcon;
    private int height;
    InkPageIndicator indicator;
    ImageView ivInCart;
    ImageView ivInWishList;
    private NetworkCommunication net;
    private Products product;
    String table;
    View view;
    private ViewPager viewPager;
    private String id = "";


    /**
     * Uses the static title view, so it must be assigned before this is called.
     */
    public static void setTitle(String text) {
        title.setText("" + text);
    }

    public String[] fetchStatusFGColor(Products product) {
        String[] array_fg = new String[3];
        if (product.foreground_color != null) {
            if (!product.foreground_color.isEmpty()) {
                String fg = product.foreground_color;
                // Expects a string of the form "rgb(r, g, b)": the first four characters and the
                // last one are cut off, so "rgb(12, 34, 56)" becomes "12, 34, 56" and splits into
                // "12", " 34", " 56". Callers trim each part before parsing it.
                fg = fg.substring(4, fg.length() - 1);
                array_fg = fg.split(",");
                return array_fg;
            } else {
                array_fg[0] = "0";
                array_fg[1] = "0";
                array_fg[2] = "0";
                return array_fg;
            }
        } else {
            array_fg[0] = "0";
            array_fg[1] = "0";
            array_fg[2] = "0";
            return array_fg;
        }
    }

    public String[] fetchStatusBGColor(Products product) {
        String[] array_bg = new String[3];
        if (product.background_color != null) {
            if (!product.background_color.isEmpty()) {
                String bg = product.background_color;
                // Same format as the foreground colour: "rgb(200, 10, 5)" yields "200", " 10", "
                // 5".
                bg = bg.substring(4, bg.length() - 1);
                array_bg = bg.split(",");
                return array_bg;
            } else {
                array_bg[0] = "0";
                array_bg[1] = "0";
                array_bg[2] = "0";
                return array_bg;
            }
        } else {
            array_bg[0] = "0";
            array_bg[1] = "0";
            array_bg[2] = "0";
            return array_bg;
        }
    }

    private void load_product_image(Products product) {
        this.viewPager = (ViewPager) this.view.findViewById(R.id.pager);
        this.indicator = (InkPageIndicator) this.view.findViewById(R.id.indicator);
        this.ivInWishList = (ImageView) this.view.findViewById(R.id.ivInWishList);
        this.ivInCart = (ImageView) this.view.findViewById(R.id.ivInCart);
        TextView passStatus = (TextView) this.view.findViewById(R.id.tvStatus);
        int fgR;
        int fgG;
        int fgB;
        int color_fg;
        int bgR;
        int bgG;
        int bgB;
        int color_bg;
        if (SingletonClass.getinstance().whichMaster.equalsIgnoreCase("inventory_master")) {
            // A null or empty status hides the label. Otherwise it shows with the product's own
            // text and background colours.
            if (product.status == null) {
                passStatus.setVisibility(View.GONE);
            } else if (product.status.isEmpty()) {
                passStatus.setVisibility(View.GONE);
            } else {
                passStatus.setVisibility(View.VISIBLE);
                passStatus.setText(product.status);
                // Each part must be a whole number, or Integer.parseInt throws
                // NumberFormatException. Color.rgb expects values from 0 to 255.
                fgR = Integer.parseInt(this.fetchStatusFGColor(product)[0].trim());
                fgG = Integer.parseInt(this.fetchStatusFGColor(product)[1].trim());
                fgB = Integer.parseInt(this.fetchStatusFGColor(product)[2].trim());
                color_fg = Color.rgb(fgR, fgG, fgB);
                bgR = Integer.parseInt(this.fetchStatusBGColor(product)[0].trim());
                bgG = Integer.parseInt(this.fetchStatusBGColor(product)[1].trim());
                bgB = Integer.parseInt(this.fetchStatusBGColor(product)[2].trim());
                color_bg = Color.rgb(bgR, bgG, bgB);
                passStatus.setTextColor(color_fg);
                passStatus.setBackgroundColor(color_bg);
            }
        } else if (product.status == null) {
            passStatus.setVisibility(View.GONE);
        } else if (product.status.isEmpty()) {
            passStatus.setVisibility(View.GONE);
        } else {
            passStatus.setVisibility(View.VISIBLE);
            passStatus.setText(product.status);
            fgR = Integer.parseInt(this.fetchStatusFGColor(product)[0].trim());
            fgG = Integer.parseInt(this.fetchStatusFGColor(product)[1].trim());
            fgB = Integer.parseInt(this.fetchStatusFGColor(product)[2].trim());
            color_fg = Color.rgb(fgR, fgG, fgB);
            bgR = Integer.parseInt(this.fetchStatusBGColor(product)[0].trim());
            bgG = Integer.parseInt(this.fetchStatusBGColor(product)[1].trim());
            bgB = Integer.parseInt(this.fetchStatusBGColor(product)[2].trim());
            color_bg = Color.rgb(bgR, bgG, bgB);
            passStatus.setTextColor(color_fg);
            passStatus.setBackgroundColor(color_bg);
        }
        this.refreshInCartInWishList(product);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        this.height = displaymetrics.heightPixels;
        // The width is static and shared by every instance; each load overwrites it.
        width = displaymetrics.widthPixels;
        // Large and extra-large screens get a pager half as tall as it is wide, so 1200 px wide
        // gives 600 px. Other screens use two thirds of the height minus 30 px, so 1920 px gives
        // 1920 - 640 - 30 = 1250.
        if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE || (this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            RelativeLayout.LayoutParams lp_vp = new RelativeLayout.LayoutParams(width, width / 2);
            this.viewPager.setLayoutParams(lp_vp);
        } else {
            RelativeLayout.LayoutParams lp_vp = new RelativeLayout.LayoutParams(width, this.height - (this.height / 3) - 30);
            this.viewPager.setLayoutParams(lp_vp);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, this.height);
        this.Fullscreen.setLayoutParams(lp);
        ArrayList<String> imgArr = new ArrayList<String>();
        // The pager shows the product's own images first, then each sub-product's images in list
        // order.
        for (int i = 0; i < product.imgArr.size(); i++) {
            imgArr.add(product.imgArr.get(i));
        }
        if (product.subProductCount > 0) {
            for (int i = 0; i < product.subProductList.size(); i++) {
                for (int j = 0; j < product.subProductList.get(i).imgArr.size(); j++) {
                    imgArr.add(product.subProductList.get(i).imgArr.get(j));
                }
            }
        }

        // With no images at all, the adapter gets the default drawable, so the pager and indicator
        // always have at least one page.
        if (imgArr.size() > 0) {
            this.adapter = new FullScreenViewPagerAdapter(this.getActivity(), imgArr);
            this.viewPager.setAdapter(this.adapter);
            this.indicator.setViewPager(this.viewPager);

        } else {
            this.adapter = new FullScreenViewPagerAdapter(this.getActivity(), R.drawable.default_img);
            this.viewPager.setAdapter(this.adapter);
            this.indicator.setViewPager(this.viewPager);

        }

    }


    /**
     * Method is used showed the number of products present in the cart
     *
     * @param table
     * @param user_id
     * @param cartIcon
     */
    public void fetchCartProductsCount(final String table, final String user_id, final LayerDrawable cartIcon) {
        // Every endpoint here is built as server plus folder plus the API path.
        final String url = net.Server + net.Folder + "Cart/CartCount";
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The dialog is dismissed before parsing, so it closes even when the response
                    // is malformed.
                    pdg.dismiss();

                    JSONObject jsonObj = new JSONObject(response);
                    Log.i("Response", "Cart Count: " + jsonObj.getString("count"));
                    // "count" must be a decimal integer string. The global cart count is what the
                    // badge shows.
                    SingletonClass.getinstance().cartCount = Integer.parseInt(jsonObj.getString("count"));
                    if (jsonObj.has("total_weight")) {
                        SingletonClass.getinstance().totalWt = jsonObj.getString("total_weight");
                    } else {
                        SingletonClass.getinstance().totalWt = "0";
                    }
                    setBadgeCount(getActivity(), cartIcon, SingletonClass.getinstance().cartCount + "");

                } catch (JSONException e) {
                    e.printStackTrace();
                    pdg.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // A network failure resets the stored count to 0 but leaves the badge as it was.
                SingletonClass.getinstance().cartCount = 0;
                pdg.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("table", table);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (SingletonClass.getinstance().loginFlag.equals("0")) {
                    params.put("user_id", user_id);
                } else {
                    params.put("user_id", user_id);
                }

                // Only salesperson users send their session id; everyone else sends an empty
                // string. The user type is compared case-insensitively.
                if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) {
                    params.put("session_id", SingletonClass.getinstance().session_id);
                } else {
                    params.put("session_id", "");
                }

                // The parameters hold the session id, so only the endpoint is logged
                Log.d("fullscreenFragment CartCount : ", url);
                return params;
            }
        };
        // Each call builds a new request queue from the current activity.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Add product details in the cart/wishlist
     *
     * @param json_params
     */
    public void addToCart(final String json_params) {
        final String url = net.Server + net.Folder + "Cart/AddtoCart";
        final ProgressDialog pdg = ShowProgressDialog();

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    pdg.dismiss();
                    if (jsonObj.has("msg")) {
                        // The server acknowledgement is kept in a field only when the response
                        // carries "msg".
                        ack = jsonObj.getString("ack");
                        String msg = jsonObj.getString("msg");
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                        // The table field decides which flag is set: "temp_cart" marks the product
                        // as in the cart, and anything else marks it as wishlisted. The icons and
                        // the cart badge are refreshed afterwards.
                        if (table.equalsIgnoreCase("temp_cart")) {
                            product.inCart = "1";
                        } else {
                            product.inWishList = "1";
                        }
                        refreshInCartInWishList(product);
                        fetchCartProductsCount("temp_cart", SingletonClass.getinstance().userId, cartIcon);
                    } else if (jsonObj.has("error")) {
                        String msg = jsonObj.getString("error");
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Server error, Please try after some time", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pdg.dismiss();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                pdg.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Add_Cart", json_params);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.d(this.getClass().getSimpleName() + " add to cart", new VRC(url, params).getRequestedUrl());
                return params;
            }
        };
        // Adding to the cart waits 5 s per attempt and uses Volley's default retry count and
        // backoff. The other requests here keep Volley's default policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Method update the cart details.
     *
     * @param json_params
     */
    public void updateCart(final String json_params) {
        final String url = net.Server + net.Folder + "Cart/UpdateCart";
        final ProgressDialog pdg = ShowProgressDialog();

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    pdg.dismiss();
                    JSONObject jsonObj = new JSONObject(response);
                    // "ack" is read before "msg" is checked. If it is missing, getString throws
                    // and the catch below runs after the dialog has already closed.
                    ack = jsonObj.getString("ack");
                    if (jsonObj.has("msg")) {

                        String msg = jsonObj.getString("msg");
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                        fetchCartProductsCount("temp_cart", SingletonClass.getinstance().userId,
                                cartIcon);

                    } else if (jsonObj.has("error")) {
                        String msg = jsonObj.getString("error");
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Server error, Please try after some time", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pdg.dismiss();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                pdg.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Update_Cart", json_params);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.d(this.getClass().getSimpleName() + " AddtoCart : ", new VRC(url, params).getRequestedUrl());
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * An icon is shown only when its flag equals "1", ignoring case. Null or any other value hides
     * it.
     */
    private void refreshInCartInWishList(Products product) {
        if (product.inCart != null) {
            if (product.inCart.equalsIgnoreCase("1")) {
                this.ivInCart.setVisibility(View.VISIBLE);
            } else {
                this.ivInCart.setVisibility(View.GONE);
            }
        } else {
            this.ivInCart.setVisibility(View.GONE);
        }
        if (product.inWishList != null) {
            if (product.inWishList.equalsIgnoreCase("1")) {
                this.ivInWishList.setVisibility(View.VISIBLE);
            } else {
                this.ivInWishList.setVisibility(View.GONE);
            }
        } else {
            this.ivInWishList.setVisibility(View.GONE);
        }
    }

    /**
     * Method to Set the cart count in the cart drawable
     *
     * @param context
     * @param icon
     * @param count
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, String count) {

        BadgeDrawable badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        // Reuses a badge already in the layer, so repeated count updates don't stack new
        // drawables.
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        badge.setCount(count);
        // mutate() keeps this badge change from spreading to other drawables that share the icon's
        // state.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    @NonNull
    private ProgressDialog ShowProgressDialog() {
        String n1 = SingletonClass.getinstance().fetchNavBgColor()[0].trim();
        int nr = Integer.parseInt(n1);
        String n2 = SingletonClass.getinstance().fetchNavBgColor()[1].trim();
        int ng = Integer.parseInt(n2);
        String n3 = SingletonClass.getinstance().fetchNavBgColor()[2].trim();
        int nb = Integer.parseInt(n3);
        Color.rgb(nr, ng, nb);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        final ProgressDialog pdg = new ProgressDialog(this.getActivity());
        pdg.setMessage("please wait...");
        pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is shown only while the fragment is attached. Otherwise it is returned
        // unshown, and callers still call dismiss() on it.
        if (this.isAdded()) {
            pdg.show();
            // The window is sized, made transparent and given the loader layout after show(). The
            // loader is a square one third of the screen width, so 1080 px gives 360 x 360.
            pdg.getWindow().setLayout(width / 3, width / 3);
            pdg.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            pdg.getWindow().setContentView(R.layout.progress_loader);
            // The loader can't be dismissed by the user; only the response or error handlers close
            // it.
            pdg.setCancelable(false);
        }
        return pdg;
    }

    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        Drawable icon = context.getResources().getDrawable(
                android.R.drawable.ic_dialog_alert);
        icon.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        alertDialog.setIcon(icon);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Closing this dialog ends the whole process with exit status 1.
                        System.exit(1);
                    }
                });
        alertDialog.show();
    }

    /**
     * Method to show the expiry dialog.
     *
     * @param context
     */
    public void showExpiryDialog(final Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custom_expiry_dialog, null);
        Button ok = (Button) dialogView.findViewById(R.id.btnOkay);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears every entry in the "jewelflow" preferences synchronously with commit(),
                // then restarts from the splash screen.
                SharedPreferences settings = context.getSharedPreferences("jewelflow", 0);
                SharedPreferences.Editor editor = settings.edit();
                if (editor != null) {
                    editor.clear();
                    editor.commit();
                }

                Intent i = new Intent(context, SplashActivity.class);
                startActivity(i);

            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        // Not cancelable, so the OK button is the only way out of the expiry dialog.
        alertDialog.setCancelable(false);
        alertDialog.show();

    }
}
