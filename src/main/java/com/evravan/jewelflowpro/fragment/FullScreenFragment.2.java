package com.evravan.jewelflowpro.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.evravan.jewelflowpro.LoginActivity;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.Cart;
import com.evravan.jewelflowpro.helper.CustomPager;
import com.evravan.jewelflowpro.helper.OnQuantityChangeListerer;
import com.evravan.jewelflowpro.helper.Products;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.net.ConnectionDetector;
import com.evravan.jewelflowpro.payalgold.Constants;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Screen that shows one product full screen with its sub products and adds or updates them in the
 * cart or wishlist. Several fields are static, so every instance of this fragment reads and writes
 * the same values, and the most recent writer wins.
 */
@SuppressLint("ValidFragment")
public class FullScreenFragment extends Fragment {
    String table;
    private ArrayList<Boolean> subProductCheckedList;
    private LinearLayout llSubProductCheckBox;
    private LinearLayout linearLayout1;
    private LinearLayout btnCart;
    private LinearLayout btnWishList;
    private LinearLayout btnUpdate;
    private ImageView ivBtnCart, ivBtnWishList, ivBtnUpdate;
    private TextView tvcart, tvwishlist, tvBtnUpdate, tvquantity_name;
    private Button btn_addtocart_secoundry;
    /**
     * Shared by all instances. "UpdateCart" switches the screen to update buttons and pre-fills
     * quantity, remark and checkbox states from cartProductList and cartCheckboxes.
     */
    private static String mode;
    private String from_where;
    private int quantity = 1;
    /**
     * Static, so it holds whichever cart rows were stored last. In update mode only element 0 is
     * read, for quantity and remarks.
     */
    private static ArrayList<Cart.Product> cartProductList;
    private ArrayList<Cart.Product> cartCheckboxes;
    /**
     * Holds one SubProductFragment per pager page. Index 0 is the main product and index i lines
     * up with subProductCheckedList index i. Every handler casts the entries to
     * SubProductFragment, so nothing else may be stored here.
     */
    private static ArrayList<Fragment> fragementList;
    View view;
    public ArrayList<Products> productList;
    /**
     * Static Activity used to load drawables in initialize(). It must be set before initialize()
     * runs.
     */
    static Activity activity;
    /**
     * Last quantity parsed from etQuantity. It is written only while the total-weight watcher is
     * registered.
     */
    static int current_qty;
    private EditText etQuantity,etRemark,etref_no;
    ImageView btnDec, btnInc;
    private Products product;
    private String id = "";
    private SmartTabLayout smartTabLayout;
    private ViewPager pagerProductDetials;
    private SubProductPagerAdapter mPagerAdapter;
    public static int buttonPrimary, buttonForePrimary;
    public int buttonSecondary, buttonForeSecondary, fsv_title_color;
    static OnQuantityChangeListerer onQuantityChangeListerer;
    public int  bodygbcolor, navigationBg, navigationfg;
    /**
     * Floor for the minus button and the starting quantity, parsed from
     * product.min_order_quantity. It is 0 when that value is null.
     */
    private int default_min_quantity ;
    private Button btn_updatecart_secoundry;
    private LinearLayout fslv_quantity,fslv_remark,fslv_ref_no;

    View Fullscreen;
    RelativeLayout rlsliderback;
    CoordinatorLayout fullscreen_main;


    /**
     * Binds the views, wires all buttons and builds the sub-product checkboxes and pager. The view
     * and activity must already be set. The click handlers read product, which is only assigned
     * further down, so a click can work only if productList held an element.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initialize() {

        fullscreen_main = view.findViewById(R.id.fullscreen_main);


        // Fixes the root height to the physical screen height in pixels instead of letting it wrap
        // its content. For example, a 1920 px tall display gives a 1920 px tall layout.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        fullscreen_main.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight));


        Fullscreen = view.findViewById(R.id.Fullscreen);

        rlsliderback = view.findViewById(R.id.rlsliderback);
        rlsliderback.setBackgroundColor(bodygbcolor);

        linearLayout1 = view.findViewById(R.id.linearLayout1);

        btnCart = view.findViewById(R.id.btnCart);
        ivBtnCart = view.findViewById(R.id.ivBtnCart);
        // SRC_ATOP keeps the icon's shape and replaces its colour with white.
        Drawable mDrawable = activity.getResources().getDrawable(R.drawable.ic_cart);
        mDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        ivBtnCart.setImageDrawable(mDrawable);

        btnWishList = view.findViewById(R.id.btnWishList);
        ivBtnWishList = view.findViewById(R.id.ivBtnWishlist);
        Drawable mDrawableW = activity.getResources().getDrawable(R.drawable.ic_heart);
        mDrawableW.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        ivBtnWishList.setImageDrawable(mDrawableW);
        btnUpdate = view.findViewById(R.id.btnUpdate);
        ivBtnUpdate = view.findViewById(R.id.ivBtnUpdate);
        // The update button reuses the same white-tinted cart Drawable instance as the cart
        // button.
        ivBtnUpdate.setImageDrawable(mDrawable);
        tvwishlist = view.findViewById(R.id.tvBtnWishlist);
        tvBtnUpdate = view.findViewById(R.id.tvBtnUpdate);

        tvcart = view.findViewById(R.id.tvBtnCart);
        btn_addtocart_secoundry = view.findViewById(R.id.btn_addtocart_secoundry);
        btn_updatecart_secoundry = view.findViewById(R.id.btn_updatecart_secoundry);
        // Main add-to-cart button. It requires login, builds one JSON row per selected item,
        // checks the connection, then asks before re-adding an item already in the cart.
        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // A loginFlag of "0" sends the user to login, and nothing is added.
                if (SingletonClass.getinstance().loginFlag.equals("0")) {
                    Intent objIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(objIntent);
                } else {


                    // table is a field shared by all handlers. Each handler assigns it before
                    // building rows, because it is passed into every row.
                    table = "temp_cart";
                    JSONArray jsondata = new JSONArray();

                    // With sub products, one row is sent for each checked page. Without them, only
                    // page 0 is sent.
                    if (product.subProductCount > 0) {
                        Log.i("CheckBOX", "fragementList.selectedSize(): " + fragementList.size() + "subProductCheckedList: " + subProductCheckedList.size());

                        // This branch can be reached only while the list has no entries. If the
                        // list has entries that are all false, it passes this check and the
                        // request is sent with an empty array.
                        if (subProductCheckedList != null && subProductCheckedList.size() > 0) {
                            // The loop runs over fragementList, but it indexes
                            // subProductCheckedList with the same i. Both lists must therefore
                            // hold subProductCount + 1 entries in the same order.
                            for (int i = 0; i < fragementList.size(); i++) {
                                SubProductFragment tempFragment = (SubProductFragment) fragementList.get(i);
                                if (subProductCheckedList != null && subProductCheckedList.get(i)) {
                                    // Each row carries its own productId together with page 0's
                                    // productId, which ties every selected sub product to the main
                                    // product.
                                    jsondata.put(
                                            generateJSONString(
                                                    tempFragment,
                                                    SingletonClass.getinstance().userId,
                                                    table,
                                                    tempFragment.productId,
                                                    ((SubProductFragment) fragementList.get(0)).productId,
                                                    tempFragment.tvSelectedGrossWt.getText().toString(),
                                                    tempFragment.selectedNetWtS,
                                                    tempFragment.selectedGrossS,
                                                    tempFragment.selectedSize,
                                                    tempFragment.selectedPiece,
                                                    tempFragment.selectedKarat,
                                                    tempFragment.selectedTone,
                                                    tempFragment.selectedDiamond,
                                                    tempFragment.selectedDiamondClarity,
                                                    tempFragment.selectedDiamondColor,
                                                    tempFragment.selectedCertification,
                                                    tempFragment.selectedHallmark,
                                                    tempFragment.random,
                                                    tempFragment.changedAmount,
                                                    tempFragment.customCatalogueList
                                            ));
                                }
                            }


                            ConnectionDetector cd = new ConnectionDetector(getActivity());
                            cd.isConnectingToInternet();
                            if (!cd.isConnectingToInternet()) {
                                // A click is already handled on the main thread, so runOnUiThread
                                // runs this at once rather than posting it.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showAlertDialog(getActivity(), "Internet Connection",
                                                "You dont have internet connection", true);
                                    }
                                });


                            } else {

                                // The prompt appears only when the product is flagged as in the
                                // cart and the "alert_duplicate_entry_cart" setting is "yes".
                                // Otherwise the rows are sent immediately.
                                if (product.inCart.equalsIgnoreCase("1")
                                        && SingletonClass.getinstance().settings.get("alert_duplicate_entry_cart").equalsIgnoreCase("yes")) {
                                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View alertLayout = inflater.inflate(R.layout.alert_duplicate_entry, null);
                                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

                                    alert.setView(alertLayout);

                                    final AlertDialog alertdialog = alert.create();
                                    // A non-cancelable dialog can be closed only by Continue or
                                    // Cancel, so the request is never sent by a back press.
                                    alertdialog.setCancelable(false);
                                    alertdialog.show();

                                    TextView alertTitle = (TextView) alertLayout.findViewById(R.id.alertTitle);
                                    alertTitle.setText("Alert");
                                    alertTitle.setBackgroundColor(navigationBg);
                                    alertTitle.setTextColor(navigationfg);
                                    TextView alertMsg = (TextView) alertLayout.findViewById(R.id.alertMsg);
                                    alertMsg.setText(product.values.get(0) + " Product already added in Cart. Are you sure you want to add this product again ?");
                                    Button btnDialogContinue = alertLayout.findViewById(R.id.btnDialogContinue);
                                    Button btnDialogCancel = alertLayout.findViewById(R.id.btnDialogCancel);

                                    btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertdialog.dismiss();
                                        }
                                    });
                                    btnDialogContinue.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // jsondata was built before the dialog opened, so
                                            // Continue sends the selections from the original
                                            // click, not the current ones.
                                            addToCart(jsondata.toString());
                                            alertdialog.dismiss();
                                        }
                                    });


                                } else {
                                    addToCart(jsondata.toString());
                                }
                            }

                        } else {
                            ((CheckBox) llSubProductCheckBox.getChildAt(0)).setError("Please select at least one product");
                        }

                    } else {
                        Log.d("fsv", new StringBuilder().append(fragementList).toString());
                        // Without sub products, only page 0 is used, and both product-id arguments
                        // are the same id.
                        SubProductFragment tempFragment = (SubProductFragment) fragementList.get(0);
                        jsondata.put(
                                generateJSONString(
                                        tempFragment,
                                        SingletonClass.getinstance().userId,
                                        table,
                                        tempFragment.productId,
                                        ((SubProductFragment) fragementList.get(0)).productId,
                                        tempFragment.tvSelectedGrossWt.getText().toString(),
                                        tempFragment.selectedNetWtS,
                                        tempFragment.selectedGrossS,
                                        tempFragment.selectedSize,
                                        tempFragment.selectedPiece,
                                        tempFragment.selectedKarat,
                                        tempFragment.selectedTone,
                                        tempFragment.selectedDiamond,
                                        tempFragment.selectedDiamondClarity,
                                        tempFragment.selectedDiamondColor,
                                        tempFragment.selectedCertification,
                                        tempFragment.selectedHallmark,
                                        tempFragment.random,
                                        tempFragment.changedAmount,
                                        tempFragment.customCatalogueList

                        ));
                        ConnectionDetector cd = new ConnectionDetector(getActivity());
                        cd.isConnectingToInternet();
                        if (!cd.isConnectingToInternet()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showAlertDialog(getActivity(), "Internet Connection",
                                            "You dont have internet connection", true);
                                }
                            });


                        } else {

                            if (product.inCart.equalsIgnoreCase("1")
                                    && SingletonClass.getinstance().settings.get("alert_duplicate_entry_cart").equalsIgnoreCase("yes")) {
                                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View alertLayout = inflater.inflate(R.layout.alert_duplicate_entry, null);
                                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

                                alert.setView(alertLayout);

                                final AlertDialog alertdialog = alert.create();
                                alertdialog.setCancelable(false);
                                alertdialog.show();

                                TextView alertTitle = (TextView) alertLayout.findViewById(R.id.alertTitle);
                                alertTitle.setText("Alert");
                                alertTitle.setBackgroundColor(navigationBg);
                                alertTitle.setTextColor(navigationfg);
                                TextView alertMsg = (TextView) alertLayout.findViewById(R.id.alertMsg);
                                alertMsg.setText(product.values.get(0) + " Product already added in Cart. Are you sure you want to add this product again ?");
                                Button btnDialogContinue = alertLayout.findViewById(R.id.btnDialogContinue);
                                Button btnDialogCancel = alertLayout.findViewById(R.id.btnDialogCancel);

                                btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertdialog.dismiss();
                                    }
                                });
                                btnDialogContinue.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        addToCart(jsondata.toString());
                                        alertdialog.dismiss();
                                    }
                                });

                            } else {
                                addToCart(jsondata.toString());
                            }
                        }

                    }
                }
            }
        });


        // Bottom add-to-cart button, shown when Constants.show_addToCart_bottom is set. It follows
        // the same row building as btnCart but never shows the duplicate-entry prompt.
        btn_addtocart_secoundry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SingletonClass.getinstance().loginFlag.equals("0")) {
                    Intent objIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(objIntent);
                } else {

                    table = "temp_cart";


                    JSONArray jsondata = new JSONArray();

                    if (product.subProductCount > 0) {

                        if (subProductCheckedList != null && subProductCheckedList.size() > 0) {
                            for (int i = 0; i < fragementList.size(); i++) {
                                SubProductFragment tempFragment = (SubProductFragment) fragementList.get(i);
                                if (subProductCheckedList != null && subProductCheckedList.get(i)) {
                                    jsondata.put(
                                            generateJSONString(
                                                    tempFragment,
                                                    SingletonClass.getinstance().userId,
                                                    table,
                                                    tempFragment.productId,
                                                    ((SubProductFragment) fragementList.get(0)).productId,
                                                    tempFragment.tvSelectedGrossWt.getText().toString(),
                                                    tempFragment.selectedNetWtS,
                                                    tempFragment.selectedGrossS,
                                                    tempFragment.selectedSize,
                                                    tempFragment.selectedPiece,
                                                    tempFragment.selectedKarat,
                                                    tempFragment.selectedTone,
                                                    tempFragment.selectedDiamond,
                                                    tempFragment.selectedDiamondClarity,
                                                    tempFragment.selectedDiamondColor,
                                                    tempFragment.selectedCertification,
                                                    tempFragment.selectedHallmark,
                                                    tempFragment.random,
                                                    tempFragment.changedAmount,
                                                    tempFragment.customCatalogueList


                                            ));
                                }
                            }

                            ConnectionDetector cd = new ConnectionDetector(getActivity());
                            cd.isConnectingToInternet();
                            if (!cd.isConnectingToInternet()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showAlertDialog(getActivity(), "Internet Connection",
                                                "You dont have internet connection", true);
                                    }
                                });


                            } else {
                                addToCart(jsondata.toString());
                            }

                        } else {
                            ((CheckBox) llSubProductCheckBox.getChildAt(0)).setError("Please select at least one product");
                        }

                    } else {
                        SubProductFragment tempFragment = (SubProductFragment) fragementList.get(0);
                        jsondata.put(
                                generateJSONString(
                                        tempFragment,
                                        SingletonClass.getinstance().userId,
                                        table,
                                        tempFragment.productId,
                                        ((SubProductFragment) fragementList.get(0)).productId,
                                        tempFragment.tvSelectedGrossWt.getText().toString(),
                                        tempFragment.selectedNetWtS,
                                        tempFragment.selectedGrossS,
                                        tempFragment.selectedSize,
                                        tempFragment.selectedPiece,
                                        tempFragment.selectedKarat,
                                        tempFragment.selectedTone,
                                        tempFragment.selectedDiamond,
                                        tempFragment.selectedDiamondClarity,
                                        tempFragment.selectedDiamondColor,
                                        tempFragment.selectedCertification,
                                        tempFragment.selectedHallmark,
                                        tempFragment.random,
                                        tempFragment.changedAmount,
                                        tempFragment.customCatalogueList


                                ));

                        ConnectionDetector cd = new ConnectionDetector(getActivity());
                        cd.isConnectingToInternet();
                        if (!cd.isConnectingToInternet()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showAlertDialog(getActivity(), "Internet Connection",
                                            "You dont have internet connection", true);
                                }
                            });


                        } else {
                            addToCart(jsondata.toString());
                        }
                    }
                }


            }
        });

        // Bottom update button used in "UpdateCart" mode. It has no login check and sends the rows
        // through updateCart instead of addToCart.
        btn_updatecart_secoundry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The table is picked from the label of the screen that opened this one. If no
                // label matches, table keeps whatever the last handler assigned.
                if (from_where.equalsIgnoreCase("UPDATE CART")) {
                    table = "temp_cart";
                } else if (from_where.equalsIgnoreCase("UPDATE SHORTLIST") || from_where.equalsIgnoreCase("UPDATE FAVOURITE")) {
                    table = "temp_wishlist";
                }

                // The row building below matches the add handlers, but the table can be either the
                // cart or the wishlist.
                JSONArray jsondata = new JSONArray();

                if (product.subProductCount > 0) {
                    Log.i("CheckBOX", "fragementList.selectedSize(): " + fragementList.size() + "subProductCheckedList: " + subProductCheckedList.size());

                    if (subProductCheckedList != null && subProductCheckedList.size() > 0) {
                        for (int i = 0; i < fragementList.size(); i++) {
                            SubProductFragment tempFragment = (SubProductFragment) fragementList.get(i);
                            if (subProductCheckedList != null && subProductCheckedList.get(i)) {
                                jsondata.put(
                                        generateJSONString(
                                                tempFragment,
                                                SingletonClass.getinstance().userId,
                                                table,
                                                tempFragment.productId,
                                                ((SubProductFragment) fragementList.get(0)).productId,
                                                tempFragment.tvSelectedGrossWt.getText().toString(),
                                                tempFragment.selectedNetWtS,
                                                tempFragment.selectedGrossS,
                                                tempFragment.selectedSize,
                                                tempFragment.selectedPiece,
                                                tempFragment.selectedKarat,
                                                tempFragment.selectedTone,
                                                tempFragment.selectedDiamond,
                                                tempFragment.selectedDiamondClarity,
                                                tempFragment.selectedDiamondColor,
                                                tempFragment.selectedCertification,
                                                tempFragment.selectedHallmark,
                                                tempFragment.random,
                                                tempFragment.changedAmount,
                                                tempFragment.customCatalogueList

                                        ));
                            }
                        }

                        ConnectionDetector cd = new ConnectionDetector(getActivity());
                        cd.isConnectingToInternet();
                        if (!cd.isConnectingToInternet()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showAlertDialog(getActivity(), "Internet Connection",
                                            "You dont have internet connection", true);
                                }
                            });

                        } else {
                            updateCart(jsondata.toString());

                        }
                    } else {
                        ((CheckBox) llSubProductCheckBox.getChildAt(0)).setError("Please select at least one product");
                    }

                } else {
                    SubProductFragment tempFragment = (SubProductFragment) fragementList.get(0);
                    jsondata.put(
                            generateJSONString(
                                    tempFragment,
                                    SingletonClass.getinstance().userId,
                                    table,
                                    tempFragment.productId,
                                    ((SubProductFragment) fragementList.get(0)).productId,
                                    tempFragment.tvSelectedGrossWt.getText().toString(),
                                    tempFragment.selectedNetWtS,
                                    tempFragment.selectedGrossS,
                                    tempFragment.selectedSize,
                                    tempFragment.selectedPiece,
                                    tempFragment.selectedKarat,
                                    tempFragment.selectedTone,
                                    tempFragment.selectedDiamond,
                                    tempFragment.selectedDiamondClarity,
                                    tempFragment.selectedDiamondColor,
                                    tempFragment.selectedCertification,
                                    tempFragment.selectedHallmark,
                                    tempFragment.random,
                                    tempFragment.changedAmount,
                                    tempFragment.customCatalogueList

                            ));
                    ConnectionDetector cd = new ConnectionDetector(getActivity());
                    cd.isConnectingToInternet();
                    if (!cd.isConnectingToInternet()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showAlertDialog(getActivity(), "Internet Connection",
                                        "You dont have internet connection", true);
                            }
                        });

                    } else {
                        updateCart(jsondata.toString());

                    }
                }

            }

        });


        // In-row update button, used when the bottom button is disabled. Its behaviour is
        // identical to btn_updatecart_secoundry.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (from_where.equalsIgnoreCase("UPDATE CART")) {
                    table = "temp_cart";
                } else if (from_where.equalsIgnoreCase("UPDATE SHORTLIST") || from_where.equalsIgnoreCase("UPDATE FAVOURITE")) {
                    table = "temp_wishlist";
                }

                JSONArray jsondata = new JSONArray();

                if (product.subProductCount > 0) {
                    Log.i("CheckBOX", "fragementList.selectedSize(): " + fragementList.size() + "subProductCheckedList: " + subProductCheckedList.size());

                    if (subProductCheckedList != null && subProductCheckedList.size() > 0) {
                        for (int i = 0; i < fragementList.size(); i++) {
                            SubProductFragment tempFragment = (SubProductFragment) fragementList.get(i);
                            if (subProductCheckedList != null && subProductCheckedList.get(i)) {
                                jsondata.put(
                                        generateJSONString(
                                                tempFragment,
                                                SingletonClass.getinstance().userId,
                                                table,
                                                tempFragment.productId,
                                                ((SubProductFragment) fragementList.get(0)).productId,
                                                tempFragment.tvSelectedGrossWt.getText().toString(),
                                                tempFragment.selectedNetWtS,
                                                tempFragment.selectedGrossS,
                                                tempFragment.selectedSize,
                                                tempFragment.selectedPiece,
                                                tempFragment.selectedKarat,
                                                tempFragment.selectedTone,
                                                tempFragment.selectedDiamond,
                                                tempFragment.selectedDiamondClarity,
                                                tempFragment.selectedDiamondColor,
                                                tempFragment.selectedCertification,
                                                tempFragment.selectedHallmark,
                                                tempFragment.random,
                                                tempFragment.changedAmount,
                                                tempFragment.customCatalogueList

                                        ));
                            }
                        }

                        ConnectionDetector cd = new ConnectionDetector(getActivity());
                        cd.isConnectingToInternet();
                        if (!cd.isConnectingToInternet()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showAlertDialog(getActivity(), "Internet Connection",
                                            "You dont have internet connection", true);
                                }
                            });

                        } else {
                            updateCart(jsondata.toString());

                        }
                    } else {
                        ((CheckBox) llSubProductCheckBox.getChildAt(0)).setError("Please select at least one product");
                    }

                } else {
                    SubProductFragment tempFragment = (SubProductFragment) fragementList.get(0);
                    jsondata.put(
                            generateJSONString(
                                    tempFragment,
                                    SingletonClass.getinstance().userId,
                                    table,
                                    tempFragment.productId,
                                    ((SubProductFragment) fragementList.get(0)).productId,
                                    tempFragment.tvSelectedGrossWt.getText().toString(),
                                    tempFragment.selectedNetWtS,
                                    tempFragment.selectedGrossS,
                                    tempFragment.selectedSize,
                                    tempFragment.selectedPiece,
                                    tempFragment.selectedKarat,
                                    tempFragment.selectedTone,
                                    tempFragment.selectedDiamond,
                                    tempFragment.selectedDiamondClarity,
                                    tempFragment.selectedDiamondColor,
                                    tempFragment.selectedCertification,
                                    tempFragment.selectedHallmark,
                                    tempFragment.random,
                                    tempFragment.changedAmount,
                                    tempFragment.customCatalogueList

                            ));
                    ConnectionDetector cd = new ConnectionDetector(getActivity());
                    cd.isConnectingToInternet();
                    if (!cd.isConnectingToInternet()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showAlertDialog(getActivity(), "Internet Connection",
                                        "You dont have internet connection", true);
                            }
                        });

                    } else {
                        updateCart(jsondata.toString());
                    }
                }

            }
        });

        // Wishlist button. It uses the same row format and the same addToCart call as the cart
        // button. Only table and the duplicate check on inWishList differ.
        btnWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SingletonClass.getinstance().loginFlag.equals("0")) {
                    Intent objIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(objIntent);
                } else {

                    // The wishlist rows go through addToCart, so this value inside each row is the
                    // only thing that separates them from cart rows.
                    table = "temp_wishlist";

                    JSONArray jsondata = new JSONArray();

                    if (product.subProductCount > 0) {
                        Log.i("CheckBOX", "fragementList.selectedSize(): " + fragementList.size() + "subProductCheckedList: " + subProductCheckedList.size());

                        if (subProductCheckedList != null && subProductCheckedList.size() > 0) {
                            for (int i = 0; i < fragementList.size(); i++) {
                                SubProductFragment tempFragment = (SubProductFragment) fragementList.get(i);
                                if (subProductCheckedList != null && subProductCheckedList.get(i)) {
                                    jsondata.put(
                                            generateJSONString(
                                                    tempFragment,
                                                    SingletonClass.getinstance().userId,
                                                    table,
                                                    tempFragment.productId,
                                                    ((SubProductFragment) fragementList.get(0)).productId,
                                                    tempFragment.tvSelectedGrossWt.getText().toString(),
                                                    tempFragment.selectedNetWtS,
                                                    tempFragment.selectedGrossS,
                                                    tempFragment.selectedSize,
                                                    tempFragment.selectedPiece,
                                                    tempFragment.selectedKarat,
                                                    tempFragment.selectedTone,
                                                    tempFragment.selectedDiamond,
                                                    tempFragment.selectedDiamondClarity,
                                                    tempFragment.selectedDiamondColor,
                                                    tempFragment.selectedCertification,
                                                    tempFragment.selectedHallmark,
                                                    tempFragment.random,
                                                    tempFragment.changedAmount,
                                                    tempFragment.customCatalogueList

                                            ));
                                }
                            }

                            ConnectionDetector cd = new ConnectionDetector(getActivity());
                            cd.isConnectingToInternet();
                            if (!cd.isConnectingToInternet()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showAlertDialog(getActivity(), "Internet Connection",
                                                "You dont have internet connection", true);
                                    }
                                });


                            } else {

                                // The wishlist prompt is controlled by the cart setting key
                                // "alert_duplicate_entry_cart". There is no separate wishlist key.
                                if (product.inWishList.equalsIgnoreCase("1")
                                        && SingletonClass.getinstance().settings.get("alert_duplicate_entry_cart").equalsIgnoreCase("yes")) {
                                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View alertLayout = inflater.inflate(R.layout.alert_duplicate_entry, null);
                                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

                                    alert.setView(alertLayout);

                                    final AlertDialog alertdialog = alert.create();
                                    alertdialog.setCancelable(false);
                                    alertdialog.show();

                                    TextView alertTitle = (TextView) alertLayout.findViewById(R.id.alertTitle);
                                    alertTitle.setText("Alert");
                                    alertTitle.setBackgroundColor(navigationBg);
                                    alertTitle.setTextColor(navigationfg);
                                    TextView alertMsg = (TextView) alertLayout.findViewById(R.id.alertMsg);
                                    alertMsg.setText(product.values.get(0) + " Product already added in Wishlist. Are you sure you want to add this product again ? ");
                                    Button btnDialogContinue = alertLayout.findViewById(R.id.btnDialogContinue);
                                    Button btnDialogCancel = alertLayout.findViewById(R.id.btnDialogCancel);

                                    btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertdialog.dismiss();
                                        }
                                    });
                                    btnDialogContinue.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            addToCart(jsondata.toString());
                                            alertdialog.dismiss();
                                        }
                                    });

                                } else {
                                    addToCart(jsondata.toString());
                                }
                            }
                        } else {
                            ((CheckBox) llSubProductCheckBox.getChildAt(0)).setError("Please select at least one product");
                        }

                    } else {
                        SubProductFragment tempFragment = (SubProductFragment) fragementList.get(0);
                        jsondata.put(
                                generateJSONString(
                                        tempFragment,
                                        SingletonClass.getinstance().userId,
                                        table,
                                        tempFragment.productId,
                                        ((SubProductFragment) fragementList.get(0)).productId,
                                        tempFragment.tvSelectedGrossWt.getText().toString(),
                                        tempFragment.selectedNetWtS,
                                        tempFragment.selectedGrossS,
                                        tempFragment.selectedSize,
                                        tempFragment.selectedPiece,
                                        tempFragment.selectedKarat,
                                        tempFragment.selectedTone,
                                        tempFragment.selectedDiamond,
                                        tempFragment.selectedDiamondClarity,
                                        tempFragment.selectedDiamondColor,
                                        tempFragment.selectedCertification,
                                        tempFragment.selectedHallmark,
                                        tempFragment.random,
                                        tempFragment.changedAmount,
                                        tempFragment.customCatalogueList

                        ));
                        ConnectionDetector cd = new ConnectionDetector(getActivity());
                        cd.isConnectingToInternet();
                        if (!cd.isConnectingToInternet()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showAlertDialog(getActivity(), "Internet Connection",
                                            "You dont have internet connection", true);
                                }
                            });


                        } else {

                            if (product.inWishList.equalsIgnoreCase("1")
                                    && SingletonClass.getinstance().settings.get("alert_duplicate_entry_cart").equalsIgnoreCase("yes")) {
                                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View alertLayout = inflater.inflate(R.layout.alert_duplicate_entry, null);
                                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

                                alert.setView(alertLayout);

                                final AlertDialog alertdialog = alert.create();
                                alertdialog.setCancelable(false);
                                alertdialog.show();

                                TextView alertTitle = (TextView) alertLayout.findViewById(R.id.alertTitle);
                                alertTitle.setText("Alert");
                                alertTitle.setBackgroundColor(navigationBg);
                                alertTitle.setTextColor(navigationfg);
                                TextView alertMsg = (TextView) alertLayout.findViewById(R.id.alertMsg);
                                alertMsg.setText(product.values.get(0) + " Product already added in Wishlist. Are you sure you want to add this product again ?");
                                Button btnDialogContinue = alertLayout.findViewById(R.id.btnDialogContinue);
                                Button btnDialogCancel = alertLayout.findViewById(R.id.btnDialogCancel);

                                btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertdialog.dismiss();
                                    }
                                });
                                btnDialogContinue.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        addToCart(jsondata.toString());
                                        alertdialog.dismiss();
                                    }
                                });

                            } else {
                                addToCart(jsondata.toString());
                            }
                        }
                    }
                }

            }
        });


        tvquantity_name = view.findViewById(R.id.tvquantity_name);
        etQuantity = view.findViewById(R.id.etQuantity);
        etRemark =  view.findViewById(R.id.etremark);
        etref_no =  view.findViewById(R.id.etref_no);
        btnDec = view.findViewById(R.id.img_dec);
        btnInc = view.findViewById(R.id.img_inc);
        llSubProductCheckBox = view.findViewById(R.id.llSubProductCheckBox);



        fslv_quantity = view.findViewById(R.id.fslv_quantity);
        fslv_remark = view.findViewById(R.id.fslv_remark);
        fslv_ref_no = view.findViewById(R.id.fslv_ref_no);

        // The "no" setting hides only quantity and remark. The reference-number row stays visible.
        if(SingletonClass.getinstance().settings.get("show_qty_remarks_inventory").equalsIgnoreCase("no"))
        {
            fslv_quantity.setVisibility(View.GONE);
            fslv_remark.setVisibility(View.GONE);


        }


        // Two flags choose between four button layouts. The mode picks update or add buttons, and
        // show_addToCart_bottom picks a single bottom button or the two-button row.
        if (mode != null && mode.equals("UpdateCart")) {
            if (Constants.show_addToCart_bottom) {
                linearLayout1.setVisibility(View.GONE);
                btn_updatecart_secoundry.setVisibility(View.VISIBLE);
            } else {
                btnCart.setVisibility(View.GONE);
                btnWishList.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.VISIBLE);
            }
        } else {

            if (Constants.show_addToCart_bottom) {
                linearLayout1.setVisibility(View.GONE);
                btn_addtocart_secoundry.setVisibility(View.VISIBLE);
            } else {
                btnCart.setVisibility(View.VISIBLE);
                btnWishList.setVisibility(View.VISIBLE);
                btnUpdate.setVisibility(View.GONE);
            }
        }

        // This runs after the layout block above, so the shortlist setting overrides any VISIBLE
        // set there. Moving it earlier would let the mode block show the wishlist button again.
        if (SingletonClass.getinstance().settings.get("enable_shortlist").equalsIgnoreCase("no")) {
            btnWishList.setVisibility(View.GONE);
        }


        Drawable mDrawableDec = getResources().getDrawable(R.drawable.minus);
        mDrawableDec.setColorFilter(buttonForeSecondary, PorterDuff.Mode.SRC_ATOP);
        btnDec.setImageDrawable(mDrawableDec);

        Drawable mDrawableInc = getResources().getDrawable(R.drawable.add);
        mDrawableInc.setColorFilter(buttonForeSecondary, PorterDuff.Mode.SRC_ATOP);
        btnInc.setImageDrawable(mDrawableInc);
        // The minus button never goes below default_min_quantity. With a minimum of 5, a 6 becomes
        // 5 and a 5 stays 5. With a minimum of 0, a 1 can drop to 0.
        btnDec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field is treated as the minimum, so pressing minus on an empty field
                // shows the minimum.
                if (!etQuantity.getText().toString().isEmpty()) {
                    quantity = Integer.parseInt(etQuantity.getText().toString());
                } else {
                    quantity = default_min_quantity;
                }
                // Comparing against min + 1 stops at the minimum.
                if (quantity >= default_min_quantity + 1) {
                    quantity--;
                }
                etQuantity.setText("" + quantity);
            }
        });
        // The plus button has no upper limit. An empty field starts from the minimum, so with a
        // minimum of 5 the first press shows 6.
        btnInc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!etQuantity.getText().toString().isEmpty()) {
                    quantity = Integer.parseInt(etQuantity.getText().toString());
                } else {
                    quantity = default_min_quantity;
                }
                quantity++;
                etQuantity.setText("" + quantity);
            }
        });

        // The quantity watcher is attached only when total weight is shown. Without it,
        // current_qty and onQuantityChangeListerer are never updated from this field.
        if (Constants.show_total_weight_fullscreen) {

            // The watcher is registered before the initial quantity is written further down, so
            // the listener also receives the starting quantity.
            etQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    try {
                        // Empty or non-numeric text throws NumberFormatException, which is caught.
                        // current_qty then keeps its last value and the listener is not called.
                        // The catch also absorbs a failure from a null listener.
                        current_qty = Integer.parseInt(s.toString());
                        onQuantityChangeListerer.OnQuantityChange(Integer.parseInt(s.toString()));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }



                }

                @Override
                public void afterTextChanged(Editable s) {


                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
            });
        }

        btnCart.setBackgroundColor(buttonPrimary);

        tvwishlist.setTextColor(buttonForeSecondary);
        tvcart.setTextColor(buttonForePrimary);
        tvBtnUpdate.setTextColor(buttonForePrimary);
        btnWishList.setBackgroundColor(buttonSecondary);

        btn_addtocart_secoundry.setTextColor(buttonForePrimary);
        btn_addtocart_secoundry.setBackgroundColor(buttonPrimary);

        btn_updatecart_secoundry.setTextColor(buttonForePrimary);
        btn_updatecart_secoundry.setBackgroundColor(buttonPrimary);

        btnUpdate.setBackgroundColor(buttonPrimary);
        tvBtnUpdate.setTextColor(buttonForePrimary);
        // The update button's label is the from_where text, such as "UPDATE CART".
        tvBtnUpdate.setText(from_where);
        btnInc.setBackgroundColor(buttonSecondary);
        btnDec.setBackgroundColor(buttonSecondary);

        // The pager in this layout is a CustomPager, used through the ViewPager type.
        pagerProductDetials = (CustomPager) view.findViewById(R.id.pagerProductDetails);
        smartTabLayout = view.findViewById(R.id.pager_indicator);
        smartTabLayout.setSelectedIndicatorColors(fsv_title_color);

        // Only the first entry of productList is shown. With a null or empty list, product keeps
        // its previous value, and on a first call everything that depends on product below is
        // skipped.
        if (productList != null && productList.size() > 0)
            product = productList.get(0);

        // The list is rebuilt on every initialize() so its indexes match the freshly created
        // checkboxes.
        subProductCheckedList = new ArrayList<>();
        if (product != null) {
            // min_order_quantity must be numeric when present. A non-numeric value throws here.
            if (product.min_order_quantity != null)
                default_min_quantity = Integer.parseInt(product.min_order_quantity);
            else
                default_min_quantity = 0;


            // In update mode, quantity and remark come from the first cart row, with "1" and an
            // empty remark as fallbacks. If that list is empty, the field is left as it is.
            if (mode != null && mode.equals("UpdateCart")) {
                if (cartProductList != null && cartProductList.size() > 0)
                {
                    Cart.Product productt = cartProductList.get(0);
                    Log.d("Cart Update", "Cart Quantity = " + productt.quantity);
                    if (productt.quantity == null ) {
                        etQuantity.setText("1");
                    } else {
                        etQuantity.setText("" + productt.quantity);
                    }

                    if (productt.remarks == null ) {
                        etRemark.setText("");
                    } else {
                        etRemark.setText("" + productt.remarks);
                    }
                }
            } else if (default_min_quantity > 0){
                // Outside update mode, the field starts at the minimum order quantity, or at "1"
                // when the minimum is 0 or below.
                etQuantity.setText("" + default_min_quantity);
            }
            else{
                etQuantity.setText("1");
            }

            // The expiry dialog appears only for a logged-in user whose product record carries
            // user_expired "Y".
            if(SingletonClass.getinstance().loginFlag.equalsIgnoreCase("1"))
            {
                if(product.user_expired.equalsIgnoreCase("Y"))
                {
                    showExpiryDialog(getActivity());
                }
            }

            load_product_image(product);

            // Clears previous checkboxes so a repeated initialize() does not stack duplicates.
            llSubProductCheckBox.removeAllViews();
            if (product.subProductCount > 0) {
                // A single enabled-state entry tints every enabled checkbox with the highlight
                // colour. fetchHighlightColor() must give three numeric parts for red, green and
                // blue. Each part is trimmed, so " 120" parses as 120.
                ColorStateList colorStateList = new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_enabled} //enabled
                        },
                        new int[]{
                                Color.rgb(
                                        Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()),
                                        Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim()),
                                        Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim())
                                )
                        }
                );

                llSubProductCheckBox.setVisibility(View.VISIBLE);
                // There is one checkbox for the main product plus one per sub product. With 2 sub
                // products, indexes 0, 1 and 2 are created, and index i > 0 maps to
                // subProductList.get(i - 1).
                for (int i = 0; i < product.subProductCount + 1; i++) {
                    CheckBox checkBox = new CheckBox(getActivity());
                    // Gives each checkbox a distinct id, for example 1, 1001 and 2001 for indexes
                    // 0, 1 and 2.
                    checkBox.setId(i * 1000 + 1);
                    // the tag holds the index into subProductCheckedList
                    checkBox.setTag(i + "");
                    checkBox.setAllCaps(true);

                    // In update mode, cartCheckboxes must hold at least subProductCount + 1
                    // entries. An in_cart value of "0" leaves the box unchecked, and any other
                    // value checks it.
                    if (mode.equals("UpdateCart")) {
                        if (cartCheckboxes.get(i).in_cart.equalsIgnoreCase("0")) {
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                        }
                    } else {
                        checkBox.setChecked(true);
                    }

                    // setButtonTintList exists only from API 21. On older devices, the checkboxes
                    // keep the default colour.
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        checkBox.setButtonTintList(colorStateList);
                    }
                    // The initial state is recorded before the change listener is attached, so the
                    // setChecked calls above do not go through the listener.
                    subProductCheckedList.add(checkBox.isChecked());

                    // Index 0 is labelled from the main product, and later indexes from their sub
                    // product.
                    if (i != 0) {
                        String categorytemp;
                        if(!SingletonClass.getinstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no")) {
                            // When the short code is shown, the text from one character before "("
                            // onward is cut off, which drops the separating space. "Ring (RG)"
                            // becomes "Ring". This relies on at least one character before "(".
                            if (product.subProductList.get(i - 1).cat_alias.contains("(")) {
                                categorytemp = product.subProductList.get(i - 1).cat_alias.substring(0, product.subProductList.get(i - 1).cat_alias.indexOf("(") - 1);
                            } else {
                                categorytemp = product.subProductList.get(i - 1).cat_alias;
                            }
                        }
                        else
                        {
                            categorytemp = product.subProductList.get(i-1).cat_alias;
                        }
                        // "subcat_search_item_code" gives labels like "Ring (SIC)".
                        // "subcat_mfg_code" appends the manufacturing code. Any other format
                        // leaves the checkbox without text.
                        if (SingletonClass.getinstance().settings.get("sub_product_naming_format").equalsIgnoreCase("subcat_search_item_code")) {
                            checkBox.setText(categorytemp + " (" + product.subProductList.get(i - 1).search_item_code + ")");
                        } else if(SingletonClass.getinstance().settings.get("sub_product_naming_format").equalsIgnoreCase("subcat_mfg_code")){
                            // The emptiness check reads the main product's mfg_code, while the
                            // appended text is the sub product's mfg_code.
                            if(!product.mfg_code.isEmpty()){
                                categorytemp = categorytemp + " (" + product.subProductList.get(i - 1).mfg_code + ")";
                            }
                            checkBox.setText(categorytemp);
                        }
                    } else {
                        String categorytemp;
                        if(!SingletonClass.getinstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no")) {
                            if(product.cat_alias.contains("(")) {
                                categorytemp = product.cat_alias.substring(0, product.cat_alias.indexOf("(")-1);
                            }
                            else
                            {
                                categorytemp = product.cat_alias;
                            }
                        }
                        else {
                            categorytemp = product.cat_alias;
                        }
                        if (SingletonClass.getinstance().settings.get("sub_product_naming_format").equalsIgnoreCase("subcat_search_item_code")) {
                            checkBox.setText(categorytemp + " (" + product.search_item_code + ")");
                        } else if(SingletonClass.getinstance().settings.get("sub_product_naming_format").equalsIgnoreCase("subcat_mfg_code")){
                            if(!product.mfg_code.isEmpty()){
                                categorytemp = categorytemp + " (" + product.mfg_code + ")";
                            }
                            checkBox.setText(categorytemp);
                        }
                    }

                    // This keeps subProductCheckedList in step with the boxes, which is what the
                    // buttons read.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // The tag holds the list index as text, so "2" updates entry 2.
                            int tempId = Integer.parseInt(((CheckBox) compoundButton).getTag().toString());
                            subProductCheckedList.set(tempId, b);
                            Log.i("CheckBOX", "onCheckedChanged: " + subProductCheckedList);
                        }
                    });

                    llSubProductCheckBox.addView(checkBox);
                }
                Log.i("CheckBOX", "Total CheckBox: " + subProductCheckedList);
            } else {
                // Keeps the list at one entry for a product without sub products.
                subProductCheckedList.add(true);
                llSubProductCheckBox.setVisibility(View.GONE);
            }
        }

        if (product != null) {
            // Pages are child fragments of this fragment, so they follow its lifecycle.
            mPagerAdapter = new SubProductPagerAdapter(getChildFragmentManager());

            pagerProductDetials.setAdapter(mPagerAdapter);
            smartTabLayout.setViewPager(pagerProductDetials);
            mPagerAdapter.notifyDataSetChanged();

            // Keeps every page alive. The buttons read tvSelectedGrossWt and the selections from
            // every SubProductFragment, not only from the visible one.
            pagerProductDetials.setOffscreenPageLimit(product.subProductCount + 1);

            pagerProductDetials.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int pos) {
                    pagerProductDetials.setCurrentItem(pos);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        } else {
            Log.d("product status : ", "Product is null");
        }
    }




}
