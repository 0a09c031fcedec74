/*
 * Shows each Cart of a shared list as a card: thumbnail, display-only sub-product checkboxes, a
 * label/value grid, an optional material table and a status badge, colored from theme values in
 * SingletonClass. Remove and transfer buttons post through one static Volley queue, and an ack of
 * "1" drops the row via removeAt, which may report an empty list. The field net is created in
 * onBindViewHolder and read by every request method. updateCart relies on updatedIndex being set
 * first, as UpdateCartClickListener does, and the holder's bottom-sheet picker writes size, karat
 * or diamond choices straight into the row's Cart.
 */
package com.evravan.jewelflowpro.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evravan.jewelflowpro.FullScreenActivity;
import com.evravan.jewelflowpro.ProductCartActivity;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.Cart;
import com.evravan.jewelflowpro.helper.Currency;
import com.evravan.jewelflowpro.helper.Oncart_shortlist_empty_listener;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.helper.VRC;
import com.evravan.jewelflowpro.helper.WatermarkTransformation_glide;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.evravan.jewelflowpro.payalgold.Constants;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CartViewAdapter extends RecyclerView.Adapter<CartViewAdapter.ViewHolder> {

    /**
     * Holds the ack string from the latest delete, transfer or update reply; each handler
     * overwrites it before testing it for "1".
     */
    String ack = "";
    /**
     * Source table for remove and transfer calls, set once by the constructor; "temp_cart" selects
     * cart behaviour in onBindViewHolder and any other value selects shortlist behaviour.
     */
    String table = "";
    /**
     * Destination table for transfers, rewritten on each bind from table: "temp_wishlist" when
     * table is "temp_cart", otherwise "temp_cart".
     */
    String tableto = "";
    /**
     * Id of the product most recently bound; each bind overwrites it.
     */
    String id = "";
    /**
     * Mode label passed to FullScreenActivity as the "from" extra; each bind sets it to "UPDATE
     * CART" or "UPDATE SHORTLIST" according to table.
     */
    String from_where = "UPDATE CART";

    /**
     * Callback from an option row of the bottom-sheet picker, giving the chosen text and its
     * adapter position.
     */
    public interface ItemListener {
        void onItemClick(String item, int position);
    }

    /**
     * Supplies the Server and Folder parts of every request URL; a new instance replaces it on
     * each bind.
     */
    private NetworkCommunication net;
    RecyclerView recycle;
    /**
     * The Cart list shared by reference with each ViewHolder and the click listener classes;
     * removeAt and updateCart change it in place, so all of them see the same rows.
     */
    final ArrayList<Cart> productList;
    /**
     * Told through Oncart_shortlist_empty once removeAt leaves the list with no rows.
     */
    Oncart_shortlist_empty_listener empty_listener;
    /**
     * Theme colors resolved once by defineColors at construction, so an adapter keeps the colors
     * that were in effect when it was built.
     */
    private int highlightColor;
    private int bodygbcolor;
    private int buttonPrimary, buttonSecondary;
    private int buttonForePrimary, buttonForeSecondary;
    Button btnconfirm;
    /**
     * Hosting activity; delete and transfer replies cast it to ProductCartActivity, so the adapter
     * has to be created with that activity for those calls.
     */
    Activity mContext;

    /**
     * Keeps the caller's list itself rather than a copy; the theme colors are read last, and a
     * malformed color component throws NumberFormatException here.
     */
    public CartViewAdapter(Activity mContext, RecyclerView recycler, ArrayList<Cart> inventoryItems,
                           String table,Oncart_shortlist_empty_listener empty_listener ) {
        this.mContext = mContext;
        this.productList = inventoryItems;
        this.recycle = recycler;
        this.table = table;
        this.empty_listener = empty_listener;

        defineColors();
    }

    /**
     * Each theme color arrives as a three-string array of red, green and blue; every part is
     * trimmed and parsed, so {"255", " 128", "0 "} gives Color.rgb(255, 128, 0).
     */
    private void defineColors() {
        highlightColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim()));

        bodygbcolor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[2].trim()));

        buttonPrimary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim()));

        buttonSecondary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[2].trim()));

        buttonForePrimary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim()));

        buttonForeSecondary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[2].trim()));
    }

    @Override
    public int getItemCount() {
        // Row count is the live size of the shared list, so a removal through removeAt shrinks it
        // at once.
        return productList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Caches one card's views and carries the bottom-sheet picker used to choose a size, karat or
     * diamond for that card's Cart.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The holder's own references to the activity and to the same shared Cart list, used by
         * the picker to write choices into the bound row.
         */
        private Activity mContext;
        private ArrayList<Cart> productList;
        protected ImageView prod_img;
        private RippleView rpvBtnTransfer;

        protected LinearLayout prodetails;
        RelativeLayout rlcartimgback;
        protected LinearLayout subCheckBoxDetails;

        private ImageView btnDec;
        private ImageView btnInc;
        private LinearLayout llSize;
        private TextView lable_quntity;
        private LinearLayout llKarat, llrefno, llDiamond;
        protected TextView size;
        EditText etQuantity, etRemark, etrefno;
        ImageView iv_drop, iv_dropkarat;
        Button remove, transfer, button;
        private TextView tvStatus;
        RelativeLayout size_row;
        protected TextView header_materialdetails;
        protected LinearLayout matdetails;


        /**
         * Gross weight of a single piece, set on bind as gross weight divided by quantity; the
         * weight quantity listeners multiply it back up by the new count.
         */
        Double gw_for_one;
        /**
         * Value view showing the gross weight, captured on bind so the weight quantity listeners
         * can rewrite its text.
         */
        TextView total_weight_holder = null;

        private LinearLayout llDamraExtraDetails;
        protected TextView btnUpdateCart, tvSelectedSize, tvselectedSize_label, tvSelectedKarat, tvSelectedDiamond;


        /**
         * Dialog currently shown by showBottomSheetDialog; reset to null when it is dismissed.
         */
        private BottomSheetDialog mBottomSheetDialog;
        private BottomSheetBehavior<View> mBehavior;
        /**
         * Behavior of the dialog's sheet container, used by an option tap to hide the sheet once a
         * choice is made.
         */
        private BottomSheetBehavior<View> mDialogBehavior;
        private View mBottomSheet;
        /**
         * Per-holder copies of two theme colors computed when the holder is built; this
         * highlightColor, not the adapter's, colors the picker title.
         */
        int buttonForeSecondary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[2].trim()));
        int highlightColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim()));

        /**
         * Finds the card's views once; the material header takes the highlight color here.
         */
        public ViewHolder(View itemView, Activity context, ArrayList<Cart> productList) {
            super(itemView);
            mContext = context;
            this.productList = productList;

            prod_img = (ImageView) itemView.findViewById(R.id.product_image);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            remove = (Button) itemView.findViewById(R.id.btnRemove);

            transfer = (Button) itemView.findViewById(R.id.btnTransfer);
            rpvBtnTransfer = (RippleView) itemView.findViewById(R.id.rpvBtnTransfer);
            size_row = (RelativeLayout) itemView.findViewById(R.id.size_row);

            header_materialdetails = (TextView) itemView.findViewById(R.id.header_materialdetails);
            int header_color = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()),
                    Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim()),
                    Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim()));
            header_materialdetails.setTextColor(header_color);

            prodetails = (LinearLayout) itemView.findViewById(R.id.lay_details);
            rlcartimgback = (RelativeLayout) itemView.findViewById(R.id.rlcartimgback);
            subCheckBoxDetails = (LinearLayout) itemView.findViewById(R.id.lay_subdetails);
            matdetails =(LinearLayout) itemView.findViewById(R.id.mat_details);


            // The comparison ignores case, so "no", "No" or "NO" hide the transfer button's ripple
            // wrapper; the setting is read with get directly, so it has to be present.
            if (SingletonClass.getinstance().settings.get("enable_shortlist").equalsIgnoreCase("no")) {

                rpvBtnTransfer.setVisibility(View.GONE);

            }
        }


        /**
         * Builds a fresh bottom-sheet dialog listing sizeArray with selectedSize ticked; tag picks
         * both the title and which Cart field a tap writes. A tag other than the three known ones
         * leaves the layout's default title, and a tap then only hides the sheet.
         */
        final void showBottomSheetDialog(final String tag, final ArrayList<String> sizeArray, final String selectedSize, final TextView given_view) {
            // Collapses the other sheet if it is fully expanded before this dialog appears.
            if (mBehavior != null && mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            View view = mContext.getLayoutInflater().inflate(R.layout.sheet, null);
            view.findViewById(R.id.fakeShadow).setVisibility(View.VISIBLE);
            TextView TitleTv = view.findViewById(R.id.tvTitle);
            if (tag.equalsIgnoreCase("selectedSize")) {
                TitleTv.setText("Select Size");
            } else if (tag.equalsIgnoreCase("selectedKarat")) {
                TitleTv.setText("Select Karat");
            } else if (tag.equalsIgnoreCase("selectedDiamond")) {

                TitleTv.setText("Select Diamond");

            }
            TitleTv.setTextColor(highlightColor);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            // The option list's own size does not depend on its contents, so adapter changes skip
            // a full relayout.
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // The listener resolves the row with getLayoutPosition at tap time, so it writes into
            // whichever Cart this holder shows at that moment.
            recyclerView.setAdapter(new ItemOptionsAdapter(mContext, sizeArray, selectedSize, new ItemListener() {
                @Override
                public void onItemClick(String item, int adapter_position) {

                    if (tag.equalsIgnoreCase("selectedSize")) {

                        // The choice is stored in the shared Cart and mirrored in given_view; it
                        // is sent to the server only when UpdateCartClickListener later builds the
                        // update.
                        productList.get(getLayoutPosition()).selectedSize = item;
                        given_view.setText(productList.get(getLayoutPosition()).selectedSize);

                    } else if (tag.equalsIgnoreCase("selectedKarat")) {

                        productList.get(getLayoutPosition()).selectedKarat = item;
                        given_view.setText(productList.get(getLayoutPosition()).selectedKarat);

                    } else if (tag.equalsIgnoreCase("selectedDiamond")) {

                        productList.get(getLayoutPosition()).selectedDiamond = item;
                        given_view.setText(productList.get(getLayoutPosition()).selectedDiamond);
                    }

                    // mDialogBehavior is read when the tap happens, after it has been assigned
                    // below, so hiding works even though this listener is created first.
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }));

            mBottomSheetDialog = new BottomSheetDialog(mContext);
            mBottomSheetDialog.setContentView(view);
            // setContentView places the view inside the dialog's sheet container, so the behavior
            // is taken from the parent, not from the inflated view.
            mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());

            //Set the peek height according to the screen type

            if (((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_XLARGE)
                    || ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_LARGE)) {
                // Large and extra-large screens get a 600-pixel peek height; other screen sizes
                // keep the default.
                mDialogBehavior.setPeekHeight(600);
            }

            // Dismissing drops the reference, so the next call builds a new dialog instead of
            // reusing this one.
            mBottomSheetDialog.show();
            mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mBottomSheetDialog = null;
                }
            });
        }


        /**
         * Lists the option strings of one picker, ticking the row equal to the current selection
         * and reporting taps through an ItemListener.
         */
        class ItemOptionsAdapter extends RecyclerView.Adapter<ItemOptionsAdapter.ItemOptionsViewHolder> {

            private Activity mContext;
            private ArrayList<String> mItems;
            private String selectedValue;
            /**
             * Holds only the most recently inflated row view.
             */
            private View itemView;
            private ItemListener mListener;


            public ItemOptionsAdapter(Activity context, ArrayList<String> items, String selectedSizeString, ItemListener listener) {
                mContext = context;
                mItems = items;
                mListener = listener;
                selectedValue = selectedSizeString;
            }

            /**
             * Rows read mListener at click time, so a replacement listener applies to later taps.
             */
            public void setListener(ItemListener listener) {
                mListener = listener;
            }

            @Override
            public ItemOptionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter, parent, false);
                return new ItemOptionsViewHolder(itemView);

            }

            /**
             * Tints the check icon with the navigation background color and hides it; a recycled
             * row needs this to clear a tick left from an earlier position.
             */
            public void unhighlightCurrentRow(View itemView) {
                ImageView ivCheck = itemView.findViewById(R.id.ivCheck);
                Drawable d = mContext.getResources().getDrawable(R.drawable.ic_checked);

                d.setColorFilter(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                        Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                        Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim())), PorterDuff.Mode.SRC_ATOP);
                ivCheck.setImageDrawable(d);
                ivCheck.setVisibility(View.GONE);
            }

            /**
             * Same tint as unhighlightCurrentRow, but leaves the check icon visible to mark the
             * current choice.
             */
            public void highlightCurrentRow(View itemView) {
                ImageView ivCheck = itemView.findViewById(R.id.ivCheck);
                Drawable d = mContext.getResources().getDrawable(R.drawable.ic_checked);

                d.setColorFilter(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                        Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                        Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim())), PorterDuff.Mode.SRC_ATOP);
                ivCheck.setImageDrawable(d);
                ivCheck.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBindViewHolder(ItemOptionsViewHolder itemHolder, int position) {
                // Exact, case-sensitive match against the selection; a null selection ticks no
                // row.
                if (mItems.get(position).equals(selectedValue)) {
                    highlightCurrentRow(itemHolder.itemView);
                } else {
                    unhighlightCurrentRow(itemHolder.itemView);
                }
                itemHolder.setData(mItems.get(position));
            }

            @Override
            public int getItemCount() {
                return mItems.size();
            }

            public class ItemOptionsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

                public TextView textView;
                public String item;

                public ItemOptionsViewHolder(View itemView) {
                    super(itemView);

                    itemView.setOnClickListener(this);
                    textView = (TextView) itemView.findViewById(R.id.textView);
                }

                public void setData(String item) {
                    this.item = item;
                    textView.setText(item);
                }

                @Override
                public void onClick(View v) {
                    // Taps on rows with null or empty text are ignored, so such an option cannot
                    // be chosen by tapping.
                    if (mListener != null && item != null && !(item.isEmpty())) {
                        // The adapter position is passed along, while the picker's listener in
                        // showBottomSheetDialog acts on the item text.
                        int position = getAdapterPosition();
                        mListener.onItemClick(item, position);
                    }
                }
            }

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each card is inflated from cart_itemview_card and given the shared list so its picker
        // writes into the same Cart objects.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_itemview_card, parent, false);

        return new ViewHolder(view, mContext, productList);
    }

    /**
     * Fills a recycled card from the Cart at position: it clears and rebuilds the dynamic views,
     * then rewires the remove, image and transfer clicks with this position captured.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Cart product = productList.get(position);

        // Holders are recycled, so detail rows from the previous bind are removed before new ones
        // are added.
        holder.prodetails.removeAllViews();
        // A new NetworkCommunication is made on every bind; the request methods read whichever
        // instance was made last.
        net = new NetworkCommunication(mContext);
        holder.rlcartimgback.setBackgroundColor(bodygbcolor);

        if (product != null) {

            // With watermarking on, a Cart without designFiles shows the default image instead of
            // a watermarked load; with it off, the thumbnail folder and designFiles are joined
            // without that check, and the default image covers both loading and failure.
            if (Constants.set_watermark) {
                if (product.designFiles != null) {
                    Glide.with(mContext)
                            .load(SingletonClass.getinstance().IMG_THUMB_FOLDER + product.designFiles)
                            .apply(RequestOptions.bitmapTransform(new WatermarkTransformation_glide(mContext)))
                            .apply(new RequestOptions().placeholder(R.drawable.default_img).error(R.drawable.default_img))
                            .into(holder.prod_img);
                } else {
                    Glide.with(mContext)
                            .load(R.drawable.default_img)
                            .into(holder.prod_img);
                }
            } else {
                Glide.with(mContext)
                        .load(SingletonClass.getinstance().IMG_THUMB_FOLDER + product.designFiles)
                        .apply(new RequestOptions().placeholder(R.drawable.default_img).error(R.drawable.default_img))
                        .into(holder.prod_img);
            }
            id = product.id;
            AppCompatCheckBox btnCheckBox;
            holder.subCheckBoxDetails.removeAllViews();
            // Checkboxes appear only when productList has entries, but their count comes from
            // checkboxes, so the two lists are read independently.
            if (product.productList != null) {
                if (product.productList.size() > 0) {

                    // A single enabled state mapped to the highlight color tints every checkbox.
                    int states[][] = {{android.R.attr.state_enabled}};
                    int colors[] = {
                            Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()),
                                    Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim()),
                                    Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim())),

                    };

                    ColorStateList colorList = new ColorStateList(states, colors);

                    holder.subCheckBoxDetails.setVisibility(View.VISIBLE);
                    for (int i = 0; i < product.checkboxes.size(); i++) {
                        btnCheckBox = new AppCompatCheckBox(mContext);
                        // Ids step by 1000 from 1: the first box gets 1, the third 2001.
                        btnCheckBox.setId((i * 1000) + 1);
                        btnCheckBox.setTag(i + "");
                        // Boxes are display-only: they reflect in_cart and cannot be toggled here.
                        btnCheckBox.setClickable(false);
                        btnCheckBox.setSupportButtonTintList(colorList);
                        // Only in_cart equal to "0" is unchecked; any other value, an empty string
                        // included, shows a tick.
                        if (product.checkboxes.get(i).in_cart.equalsIgnoreCase("0")) {
                            btnCheckBox.setChecked(false);
                        } else {
                            btnCheckBox.setChecked(true);
                        }
                        // When short codes are shown, the alias is cut before its parenthesized
                        // part; for "Ring (RG)" the "(" is at index 5 and substring(0, 4) keeps
                        // "Ring", dropping the space as well.
                        if (!SingletonClass.getinstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no")) {
                            String cat_alias;
                            if (product.checkboxes.get(i).cat_alias.contains("(")) {
                                cat_alias = product.checkboxes.get(i).cat_alias.substring(0, (product.checkboxes.get(i).cat_alias.indexOf("(") - 1));
                            } else {
                                cat_alias = product.checkboxes.get(i).cat_alias;
                            }
                            // sub_product_naming_format decides the label: the search item code in
                            // brackets, or the manufacturing code in brackets when it is not
                            // empty; any other format leaves the checkbox with no text.
                            if (SingletonClass.getinstance().settings.get("sub_product_naming_format").equalsIgnoreCase("subcat_search_item_code")) {
                                btnCheckBox.setText(cat_alias + " (" + product.checkboxes.get(i).search_item_code + ")");
                            } else if (SingletonClass.getinstance().settings.get("sub_product_naming_format").equalsIgnoreCase("subcat_mfg_code")) {
                                cat_alias = !product.checkboxes.get(i).mfg_code.isEmpty() ? cat_alias + " (" + product.checkboxes.get(i).mfg_code + ")" : cat_alias;
                                btnCheckBox.setText(cat_alias);
                            }
                        } else {
                            // Same labelling as above, except the alias keeps any parenthesized
                            // part.
                            String cat_alias = product.checkboxes.get(i).cat_alias;
                            if (SingletonClass.getinstance().settings.get("sub_product_naming_format").equalsIgnoreCase("subcat_search_item_code")) {
                                btnCheckBox.setText(cat_alias + " (" + product.checkboxes.get(i).search_item_code + ")");
                            } else if (SingletonClass.getinstance().settings.get("sub_product_naming_format").equalsIgnoreCase("subcat_mfg_code")) {
                                cat_alias = !product.checkboxes.get(i).mfg_code.isEmpty() ? cat_alias + " (" + product.checkboxes.get(i).mfg_code + ")" : cat_alias;
                                btnCheckBox.setText(cat_alias);
                            }
                        }
                        holder.subCheckBoxDetails.addView(btnCheckBox);
                    }
                } else {
                    holder.subCheckBoxDetails.setVisibility(View.GONE);
                }
            } else {
                holder.subCheckBoxDetails.setVisibility(View.GONE);
            }
            // One horizontal row per value, label and value each weighted 0.5; labels and values
            // are parallel lists read at the same index.
            for (int i = 0; i < product.values.size(); i++) {
                LinearLayout layout1 = new LinearLayout(mContext);
                layout1.setOrientation(LinearLayout.HORIZONTAL);
                layout1.setWeightSum((float) 1.0);
                layout1.setPadding(15, 15, 15, 15);

                TextView txtLabel = new TextView(mContext);
                TableRow.LayoutParams params1 = new TableRow.LayoutParams(0,
                        TableRow.LayoutParams.WRAP_CONTENT, (float) 0.5);
                txtLabel.setLayoutParams(params1);
                txtLabel.setPadding(5, 5, 5, 5);
                txtLabel.setGravity(Gravity.LEFT);
                txtLabel.setText(product.labels.get(i));
                txtLabel.setId(i);
                txtLabel.setTypeface(null, Typeface.BOLD);
                txtLabel.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                // Tags carry the designMasterId so a card's label and value views can be found by
                // tag.
                txtLabel.setTag("label" + product.designMasterId);
                layout1.addView(txtLabel);

                TextView txtValue = new TextView(mContext);
                TableRow.LayoutParams params2 = new TableRow.LayoutParams(0,
                        TableRow.LayoutParams.WRAP_CONTENT, (float) 0.5);
                txtValue.setLayoutParams(params2);
                txtValue.setPadding(5, 5, 5, 5);
                txtValue.setGravity(Gravity.RIGHT);
                // The branches are tested in order and the first index match wins; index fields
                // are strings, and an empty one means that column does not exist for this product.
                if (product.values != null) {
                    if (product.values.size() > 0) {
                        if (i < product.values.size()) {
                            // A null or empty value prints "-" before any index is checked.
                            if (product.values.get(i) == null || product.values.get(i).equals("")
                                    || product.values.get(i).isEmpty()) {
                                txtValue.setText("-");
                            } else if (!product.indexGrossWt.isEmpty() && i == Integer.parseInt(product.indexGrossWt)) {
                                // Gross weight shows three decimals, so 12.5 prints as 12.500.
                                txtValue.setText("" + new DecimalFormat("##.000")
                                        .format(Double.parseDouble(product.values.get(i))));
                                // This view and the per-piece weight are kept on the holder so the
                                // weight quantity listeners can rescale the shown total.
                                holder.total_weight_holder = txtValue;
                                try {
                                    Double weight = Double.parseDouble(product.values.get(i));
                                    int quantity = Integer.parseInt(product.quantity);
                                    // For a gross weight of 24.5 and quantity "2" the per-piece
                                    // weight is 12.25; a quantity that is not a number is caught
                                    // here and leaves gw_for_one as it was.
                                    Double gw_for_one = (weight / (double) quantity);
                                    holder.gw_for_one = gw_for_one;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (!product.indexNetWt.isEmpty() && i == Integer.parseInt(product.indexNetWt)) {
                                txtValue.setText("" + new DecimalFormat("##.000")
                                        .format(Double.parseDouble(product.values.get(i))));
                            } else if (!product.indexKaratRate.isEmpty() && i == Integer.parseInt(product.indexKaratRate)) {
                                // Karat rate is rounded to a whole number and prefixed with the
                                // rupee sign without currency conversion; DecimalFormat groups by
                                // the last interval of the pattern, so 1234567.4 prints as
                                // 1,234,567 after the sign.
                                txtValue.setText("\u20b9 " + new DecimalFormat("#,##,##,##,###")
                                        .format(Math.round(Double.parseDouble(product.values.get(i)))));
                            } else if (!product.indexKarat.isEmpty() && i == Integer.parseInt(product.indexKarat)) {
                                txtValue.setText("" + product.values.get(i));
                            } else if (!product.indexSize.isEmpty() && i == Integer.parseInt(product.indexSize)) {
                                txtValue.setText(product.values.get(i));
                            } else if (!product.indexLabourCharges.isEmpty() && i == Integer.parseInt(product.indexLabourCharges)) {
                                // Labour, gold and total cost are rounded, passed through
                                // Currency.calculateAmout with the selected currencyIndexPosition,
                                // and shown after getCurrencySymbol with the same grouping.
                                double labourCharges = Math.round(Double.parseDouble(product.values.get(i)));
                                labourCharges = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition,
                                        labourCharges);
                                txtValue.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(labourCharges));

                            } else if (!product.indexGoldCharges.isEmpty() && i == Integer.parseInt(product.indexGoldCharges)) {
                                double goldcharges = Math.round(Double.parseDouble(product.values.get(i)));
                                goldcharges = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition,
                                        goldcharges);
                                txtValue.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(goldcharges));

                            } else if (!product.indexTotalCost.isEmpty() && i == Integer.parseInt(product.indexTotalCost)) {
                                double totalCost = Math.round(Double.parseDouble(product.values.get(i)));
                                totalCost = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition,
                                        totalCost);
                                txtValue.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(totalCost));

                            } else {
                                // Any other value is shown as received.
                                txtValue.setText(product.values.get(i));
                            }
                        }
                    }
                }


                txtValue.setId(i);
                txtValue.setTag("value" + product.designMasterId);
                layout1.addView(txtValue);
                // A 1-pixel grey divider follows each row.
                View divider = new View(mContext);
                divider.setMinimumHeight(1);
                divider.setBackgroundColor(mContext.getResources().getColor(R.color.light_grey));

                holder.prodetails.addView(layout1);
                holder.prodetails.addView(divider);

            }

            // table sets the transfer direction for every card: "temp_cart" moves to
            // "temp_wishlist", anything else moves to "temp_cart".
            if (table.equals("temp_cart")) {
                holder.transfer.setText("MOVE TO SHORTLIST");
                tableto = "temp_wishlist";
                from_where = "UPDATE CART";
            } else {
                holder.transfer.setText("MOVE TO CART");
                tableto = "temp_cart";
                from_where = "UPDATE SHORTLIST";
            }
        }

        // The material header is shown only for a non-empty allMaterials list; showMaterialTotal
        // then checks materialTypes on its own.
        if (product.allMaterials != null) {
            if (product.allMaterials.size() > 0) {
                holder.header_materialdetails.setVisibility(View.VISIBLE);
                showMaterialTotal(product, holder);
            } else {
                holder.header_materialdetails.setVisibility(View.GONE);
                holder.matdetails.setVisibility(View.GONE);
            }

        } else {
            holder.header_materialdetails.setVisibility(View.GONE);
            holder.matdetails.setVisibility(View.GONE);
        }

        // The tag holds the bind position and is read back on click; notifyItemRangeChanged in
        // removeAt rebinds the shifted rows so their tags and captured positions match list
        // indexes again.
        holder.remove.setTag(position);
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The Cart is looked up by tag to get its id, while deleteOne receives the
                // captured position for the removal.
                String pos = v.getTag().toString();
                if (productList != null) {
                    Cart product1 = productList.get(Integer.parseInt(pos));
                    deleteOne(table, product1.id, position);

                }

            }

        });

        // A non-empty status shows the badge with colors parsed from the Cart's "rgb(...)"
        // strings; a missing color falls back to black.
        if (product.status != null) {
            if (!product.status.isEmpty()) {
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setText(product.status);
                int fg_color = Color.rgb(Integer.parseInt(fetchStatusFGColor(product)[0].trim()),
                        Integer.parseInt(fetchStatusFGColor(product)[1].trim()),
                        Integer.parseInt(fetchStatusFGColor(product)[2].trim()));

                int bg_color = Color.rgb(Integer.parseInt(fetchStatusBGColor(product)[0].trim()),
                        Integer.parseInt(fetchStatusBGColor(product)[1].trim()),
                        Integer.parseInt(fetchStatusBGColor(product)[2].trim()));

                holder.tvStatus.setTextColor(fg_color);
                holder.tvStatus.setBackgroundColor(bg_color);
            } else {
                holder.tvStatus.setVisibility(View.GONE);
            }
        } else {
            holder.tvStatus.setVisibility(View.GONE);
        }

        holder.prod_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Records the position in SingletonClass.scrollposition and opens the full-screen
                // view; the extras carry the product's sub-product list, checkboxes and catalogue
                // keys, with sort and category fixed to "0".
                Intent m = new Intent(mContext, FullScreenActivity.class);
                SingletonClass.getinstance().scrollposition = position;
                // The full-screen activity is started with FLAG_ACTIVITY_NEW_TASK.
                m.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                m.putExtra("position", position);
                m.putExtra("id", product.id);
                m.putExtra("mode", "UpdateCart");
                m.putExtra("from", from_where);
                m.putExtra("sort", "0");
                m.putExtra("cat_id", "0");
                m.putExtra("product_id", product.parentId);
                m.putExtra("product_list", product.productList);
                m.putExtra("checkboxes", product.checkboxes);
                m.putExtra("catalogue_keys", product.catalogueKeys);
                m.putExtra("which_master", product.which_master);
                mContext.startActivity(m);
            }
        });


        // The transfer button takes the secondary theme colors.
        holder.transfer.setBackgroundColor(buttonSecondary);
        holder.transfer.setTextColor(buttonForeSecondary);
        holder.transfer.setTag(position);
        holder.transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String pos = v.getTag().toString();
                // Transfers from table to the tableto set during bind; a successful reply removes
                // the row.
                Cart product1 = productList.get(Integer.parseInt(pos));
                moveProduct(table, product1.id, tableto, position);

            }

        });
    }

    /**
     * Builds a Locale from the selected currency's locale string split on "_", so "en_US" gives
     * Locale("en", "US"), and asks java.util.Currency for its symbol; the string has to hold both
     * parts. "Rs." becomes the rupee sign and "US$" becomes "$", ignoring case, and a null or
     * empty locale yields an empty symbol.
     */
    @NonNull
    private String getCurrencySymbol() {
        String symbol = "";
        if (SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale != null &&
                !SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale.isEmpty()) {
            symbol = java.util.Currency.getInstance(new Locale(SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale.split("_")[0],
                    SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale.split("_")[1])).getSymbol();
        }
        if (symbol.equalsIgnoreCase("rs.")) {
            symbol = "\u20b9";
        } else if (symbol.equalsIgnoreCase("us$")) {
            symbol = "$";
        }
        return symbol;
    }

    /**
     * Parses a background such as "rgb(12, 34, 56)": substring(4, length - 1) drops "rgb(" and
     * ")", and splitting on commas gives "12", " 34", " 56", which callers trim. With no color it
     * returns "0", "0", "0", which renders black.
     */
    public String[] fetchStatusBGColor(Cart product) {
        String colorString = "";
        String[] rawDigits = {"0", "0", "0"};
        if (product.background_color != null && !product.background_color.isEmpty()) {

            colorString = product.background_color;
            String withoutrgb = colorString.substring(4, colorString.length() - 1);
            rawDigits = withoutrgb.split(",");

        }

        return rawDigits;
    }

    /**
     * Same parsing as fetchStatusBGColor, applied to foreground_color.
     */
    public String[] fetchStatusFGColor(Cart product) {
        String colorString = "";
        String[] rawDigits = {"0", "0", "0"};
        if (product.foreground_color != null && !product.foreground_color.isEmpty()) {

            colorString = product.foreground_color;
            String withoutrgb = colorString.substring(4, colorString.length() - 1);
            rawDigits = withoutrgb.split(",");

        }

        return rawDigits;
    }

    /**
     * Rebuilds the material table in matdetails: a bold header row, then one row per materialTypes
     * entry. TYPE, CTS, WT and PCS columns each appear only when their setting is "1", and TOTAL
     * always appears. materialCTSTotal, materialWeightTotal, materialPiecesTotal and
     * materialGrandTotal are read at the same index as materialTypes, so each list an enabled
     * column uses has to be at least as long.
     */
    private void showMaterialTotal(Cart product, ViewHolder holder) {

        TableLayout shortTable;
        // Cleared first because the holder may still carry a table from an earlier bind.
        holder.matdetails.removeAllViews();
        if(product.materialTypes != null) {
            if (product.materialTypes.size() > 0) {
                holder.matdetails.setVisibility(View.VISIBLE);
                shortTable = new TableLayout(mContext);

                shortTable.setPadding(10, 10, 10, 10);

                TableRow shortRow = new TableRow(mContext);
                TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT);
                // The same LayoutParams, with a 10-pixel bottom margin, is given to the header and
                // to every data row.
                params.setMargins(0, 0, 0, 10);
                shortRow.setLayoutParams(params);
                shortRow.setBackgroundResource(R.drawable.row_border);
                shortRow.setPadding(0, 10, 0, 10);
                // Weight sum 5 with weight 1 per column gives five equal columns when all settings
                // are on; with fewer columns, each still takes one fifth and the rest of the row
                // stays empty.
                shortRow.setWeightSum(5F);
                // Setting values are trimmed and compared to "1"; each of these settings has to be
                // present, since get is called on it directly.
                if (SingletonClass.getinstance().settings.get("material").trim().equalsIgnoreCase("1")) {
                    TextView shoro_tv5 = new TextView(mContext);
                    shoro_tv5.setText("TYPE");
                    shoro_tv5.setGravity(Gravity.LEFT);
                    shoro_tv5.setPadding(5, 5, 5, 5);
                    shoro_tv5.setTypeface(null, Typeface.BOLD);
                    shoro_tv5.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.WRAP_CONTENT, 1F));
                    shoro_tv5.setTextSize(14);
                    shoro_tv5.setTextColor(Color.BLACK);
                    shortRow.addView(shoro_tv5);
                }

                if (SingletonClass.getinstance().settings.get("cts").trim().equalsIgnoreCase("1")) {
                    TextView shoro_tv4 = new TextView(mContext);
                    shoro_tv4.setText("CTS");
                    shoro_tv4.setGravity(Gravity.CENTER);
                    shoro_tv4.setPadding(5, 5, 5, 5);
                    shoro_tv4.setTypeface(null, Typeface.BOLD);
                    shoro_tv4.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.WRAP_CONTENT, 1F));
                    shoro_tv4.setTextSize(14);
                    shoro_tv4.setTextColor(Color.BLACK);
                    shortRow.addView(shoro_tv4);
                }
                if (SingletonClass.getinstance().settings.get("weight").trim().equalsIgnoreCase("1")) {
                    TextView shoro_tv3 = new TextView(mContext);
                    shoro_tv3.setText("WT");
                    shoro_tv3.setGravity(Gravity.CENTER);
                    shoro_tv3.setTypeface(null, Typeface.BOLD);
                    shoro_tv3.setPadding(5, 5, 5, 5);
                    shoro_tv3.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.WRAP_CONTENT, 1F));
                    shoro_tv3.setTextSize(14);
                    shoro_tv3.setTextColor(Color.BLACK);
                    shortRow.addView(shoro_tv3);
                }
                if (SingletonClass.getinstance().settings.get("pieces").trim().equalsIgnoreCase("1")) {
                    TextView shoro_tv2 = new TextView(mContext);
                    shoro_tv2.setText("PCS");
                    shoro_tv2.setGravity(Gravity.CENTER);
                    shoro_tv2.setTypeface(null, Typeface.BOLD);
                    shoro_tv2.setPadding(5, 5, 5, 5);
                    shoro_tv2.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.WRAP_CONTENT, 1F));
                    shoro_tv2.setTextSize(14);
                    shoro_tv2.setTextColor(Color.BLACK);
                    shortRow.addView(shoro_tv2);
                }
                TextView shoro_tv1 = new TextView(mContext);
                shoro_tv1.setText("TOTAL");
                shoro_tv1.setGravity(Gravity.CENTER);
                shoro_tv1.setTypeface(null, Typeface.BOLD);
                shoro_tv1.setPadding(5, 5, 5, 5);
                shoro_tv1.setLayoutParams(new TableRow.LayoutParams(0,
                        TableRow.LayoutParams.WRAP_CONTENT, 1F));
                shoro_tv1.setTextSize(14);
                shoro_tv1.setTextColor(Color.BLACK);
                shortRow.addView(shoro_tv1);

                shortTable.removeAllViews();
                shortTable.addView(shortRow);


                for (int ig = 0; ig < product.materialTypes.size(); ig++) {
                    TableRow tableRow = new TableRow(mContext);

                    tableRow.setLayoutParams(params);
                    tableRow.setBackgroundResource(R.drawable.row_border);
                    tableRow.setPadding(0, 10, 0, 10);
                    tableRow.setWeightSum(5F);

                    if (SingletonClass.getinstance().settings.get("material").trim().equalsIgnoreCase("1")) {
                        TextView ro_tv5 = new TextView(mContext);
                        // An empty entry prints "-" in each column.
                        if (product.materialTypes.get(ig).isEmpty()) {
                            ro_tv5.setText("-");
                        } else {
                            ro_tv5.setText(product.materialTypes.get(ig));
                        }
                        ro_tv5.setGravity(Gravity.LEFT);
                        ro_tv5.setMaxLines(1);
                        ro_tv5.setPadding(5, 5, 5, 5);
                        ro_tv5.setLayoutParams(new TableRow.LayoutParams(0,
                                TableRow.LayoutParams.WRAP_CONTENT, 1F));
                        ro_tv5.setTextAppearance(mContext, android.R.style.TextAppearance_Small);
                        tableRow.addView(ro_tv5);
                    }
                    if (SingletonClass.getinstance().settings.get("cts").trim().equalsIgnoreCase("1")) {
                        TextView ro_tv4 = new TextView(mContext);
                        if (product.materialCTSTotal.get(ig).isEmpty()) {
                            ro_tv4.setText("-");
                        } else {
                            // Carats are shown with two decimals, so "1.5" prints as 1.50.
                            String formatted_cts = new DecimalFormat("#0.00").format(Double.parseDouble(product.materialCTSTotal.get(ig)));
                            ro_tv4.setText(formatted_cts);
                        }
                        ro_tv4.setGravity(Gravity.CENTER);
                        ro_tv4.setMaxLines(1);
                        ro_tv4.setPadding(5, 5, 5, 5);
                        ro_tv4.setLayoutParams(new TableRow.LayoutParams(0,
                                TableRow.LayoutParams.WRAP_CONTENT, 1F));
                        ro_tv4.setTextAppearance(mContext, android.R.style.TextAppearance_Small);
                        tableRow.addView(ro_tv4);
                    }
                    if (SingletonClass.getinstance().settings.get("weight").trim().equalsIgnoreCase("1")) {
                        TextView ro_tv3 = new TextView(mContext);

                        if (product.materialWeightTotal.get(ig).isEmpty()) {
                            ro_tv3.setText("-");
                        } else {
                            // Weight goes through Float.parseFloat, so "2" prints as 2.0.
                            ro_tv3.setText("" + Float.parseFloat(product.materialWeightTotal.get(ig).toString()));
                        }
                        ro_tv3.setGravity(Gravity.CENTER);
                        ro_tv3.setMaxLines(1);
                        ro_tv3.setPadding(5, 5, 5, 5);
                        ro_tv3.setLayoutParams(new TableRow.LayoutParams(0,
                                TableRow.LayoutParams.WRAP_CONTENT, 1F));
                        ro_tv3.setTextAppearance(mContext, android.R.style.TextAppearance_Small);
                        tableRow.addView(ro_tv3);
                    }
                    if (SingletonClass.getinstance().settings.get("pieces").trim().equalsIgnoreCase("1")) {

                        TextView ro_tv2 = new TextView(mContext);
                        if (product.materialPiecesTotal.get(ig).isEmpty()) {
                            ro_tv2.setText("-");
                        } else {
                            ro_tv2.setText(product.materialPiecesTotal.get(ig));
                        }
                        ro_tv2.setGravity(Gravity.CENTER);
                        ro_tv2.setMaxLines(1);
                        ro_tv2.setPadding(5, 5, 5, 5);
                        ro_tv2.setLayoutParams(new TableRow.LayoutParams(0,
                                TableRow.LayoutParams.WRAP_CONTENT, 1F));
                        ro_tv2.setTextAppearance(mContext, android.R.style.TextAppearance_Small);
                        tableRow.addView(ro_tv2);
                    }

                    TextView ro_tv1 = new TextView(mContext);
                    if (product.materialGrandTotal.get(ig).isEmpty()) {
                        ro_tv1.setText("-");
                    } else {
                        // Grand total is rounded, converted by Currency.calculateAmout, then
                        // rounded again and shown without grouping, so a converted 1234.6 shows as
                        // 1235 after the symbol.
                        double grandTotal = Math.round(Double.parseDouble(product.materialGrandTotal.get(ig)));
                        grandTotal = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition,
                                grandTotal);
                        ro_tv1.setText(getCurrencySymbol() + " " + Math.round(grandTotal));
                    }

                    ro_tv1.setGravity(Gravity.CENTER);
                    ro_tv1.setMaxLines(1);
                    ro_tv1.setPadding(5, 5, 5, 5);
                    ro_tv1.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.WRAP_CONTENT, 1F));
                    ro_tv1.setTextAppearance(mContext, android.R.style.TextAppearance_Small);
                    tableRow.addView(ro_tv1);
                    shortTable.addView(tableRow);
                }
                holder.matdetails.addView(shortTable);
            } else {
                holder.matdetails.setVisibility(View.GONE);
            }
        } else {
            holder.matdetails.setVisibility(View.GONE);
        }
    }

    /**
     * Posts table and id to Cart/DeleteFromCart behind a blocking progress dialog. On any parsed
     * reply the activity's cart count is refreshed first; ack "1" then removes the row at position
     * and refreshes the count here, an "error" field is shown as a toast, and a reply with neither
     * gets a generic message. An ack other than "1" shows nothing.
     */
    public void deleteOne(final String table, final String id, final int position) {

        final ProgressDialog pdg;
        pdg = ShowProgressDialog();
        StringRequest request = new StringRequest(Request.Method.POST, net.Server + net.Folder + "Cart/DeleteFromCart",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        // The cast runs for every reply, so mContext has to be a
                        // ProductCartActivity.
                        try {
                            ((ProductCartActivity) mContext).fetchCartProductsCount
                                    ("temp_cart", SingletonClass.getinstance().userId
                                            , ((ProductCartActivity) mContext).cartIcon);

                            JSONObject data = new JSONObject(response);
                            pdg.dismiss();

                            if (data.has("ack")) {

                                ack = data.getString("ack");

                                if (ack.equals("1")) {

                                    Toast.makeText(mContext, "Product deleted successfully", Toast.LENGTH_LONG).show();
                                    removeAt(position);
                                    fetchCartProductsCount("temp_cart", SingletonClass.getinstance().userId);

                                }
                            } else if (data.has("error")) {
                                String error_msg = data.getString("error");
                                Toast.makeText(mContext, error_msg, Toast.LENGTH_LONG).show();
                            } else {

                                Toast.makeText(mContext, "Server error, Please try after some time", Toast.LENGTH_LONG).show();

                            }

                        } catch (JSONException e) {
                            // A reply that is not JSON is only logged, and the dialog is closed.
                            e.printStackTrace();
                            pdg.dismiss();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure closes the dialog without a message.
                error.printStackTrace();
                pdg.dismiss();
            }
        }) {
            // session_id carries the stored session only for salesperson users, matched through
            // toLowerCase; other users send an empty value.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("table", table);
                params.put("id", id);
                try {
                    // If the company code cannot be encoded, the request is sent without
                    // company_code.
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) {
                    params.put("session_id", SingletonClass.getinstance().session_id);
                } else {
                    params.put("session_id", "");
                }

                // the session id is kept out of the log
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.remove("session_id");
                Log.e("CART", "CART DELETE" + net.Server + net.Folder + "Cart/DeleteFromCart" + loggedParams);

                return params;

            }

        };


        // Queued on the shared static queue; Volley delivers the reply on the main thread, where
        // the dialog and the list are touched.
        getRequestQueue().add(request);

    }

    /**
     * Removes the row from the shared list and tells the RecyclerView; a null or empty list is
     * left alone.
     */
    public void removeAt(int position) {

        Log.wtf("!!!!position", "" + position);
        if (productList != null) {
            if (productList.size() > 0) {

                productList.remove(position);

                notifyItemRemoved(position);
                // Rows after the removed one shift up; rebinding them refreshes their captured
                // positions and button tags.
                notifyItemRangeChanged(position, productList.size());

                // The local count becomes the number of remaining rows; the count request that
                // follows a successful reply overwrites it with the server's value.
                SingletonClass.getinstance().cartCount = productList.size();
                // Reaching zero rows notifies empty_listener, which has to be set by then.
                if (productList.size() == 0) {
                    empty_listener.Oncart_shortlist_empty();

                }
            }
        }

    }

    /**
     * Posts id, table_from and table_to to Cart/TransferProduct; the reply is handled as in
     * deleteOne, with ack "1" removing the row because the product now lives in the other table.
     */
    public void moveProduct(final String table, final String id, final String tableto, final int position) {

        String url = net.Server + net.Folder + "Cart/TransferProduct";
        final ProgressDialog pdg = ShowProgressDialog();

        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ((ProductCartActivity) mContext).fetchCartProductsCount
                                    ("temp_cart", SingletonClass.getinstance().userId
                                            , ((ProductCartActivity) mContext).cartIcon);

                            JSONObject data = new JSONObject(response);
                            pdg.dismiss();

                            if (data.has("ack")) {

                                ack = data.getString("ack");

                                if (ack.equals("1")) {

                                    Toast.makeText(mContext, "Product transfer successfully", Toast.LENGTH_LONG).show();
                                    removeAt(position);
                                    fetchCartProductsCount("temp_cart", SingletonClass.getinstance().userId);

                                }
                            } else if (data.has("error")) {
                                String error_msg = data.getString("error");
                                Toast.makeText(mContext, error_msg, Toast.LENGTH_LONG).show();
                            } else {

                                Toast.makeText(mContext, "Server error, Please try after some time", Toast.LENGTH_LONG).show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            pdg.dismiss();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                pdg.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("id", id);
                // table_from is the adapter's table and table_to the tableto computed during bind.
                params.put("table_from", table);
                params.put("table_to", tableto);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) {
                    params.put("session_id", SingletonClass.getinstance().session_id);
                } else {
                    params.put("session_id", "");
                }

                // the session id is kept out of the log
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.remove("session_id");
                Log.d("CartViewAdapter", " CartCount : " + new VRC(url, loggedParams).getRequestedUrl());
                return params;
            }

        };
        // Allows 50000 ms per attempt, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        getRequestQueue().add(request);

    }

    /**
     * Posts table, user_id and session to Cart/CartCount and stores the reply's count in
     * SingletonClass.cartCount and its total_weight in totalWt, or "0" when total_weight is
     * absent. No company_code is sent here. It shows its own progress dialog while waiting.
     */
    public void fetchCartProductsCount(final String table, final String user_id) {

        String url = net.Server + net.Folder + "Cart/CartCount";
        final ProgressDialog pdg = ShowProgressDialog();

        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {

                            // The dialog closes before parsing, so a bad reply still leaves no
                            // dialog behind.
                            pdg.dismiss();

                            JSONObject data = new JSONObject(response);
                            Log.i("Response", "Cart Count: " + data.getString("count"));
                            SingletonClass.getinstance().cartCount = Integer.parseInt(data.getString("count"));
                            SingletonClass.getinstance().totalWt = data.has("total_weight") ? data.getString("total_weight") : "0";


                        } catch (JSONException e) {
                            e.printStackTrace();
                            pdg.dismiss();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // A failed count request resets cartCount to 0 rather than keeping the local
                // value.
                SingletonClass.getinstance().cartCount = 0;
                pdg.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("table", table);
                params.put("user_id", user_id);

                if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) {
                    params.put("session_id", SingletonClass.getinstance().session_id);

                } else {
                    params.put("session_id", "");
                }
                // the session id is kept out of the log
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.remove("session_id");
                Log.d("CartViewAdapter", " TransferProduct : " + new VRC(url, loggedParams).getRequestedUrl());

                return params;
            }
        };

        getRequestQueue().add(request);

    }


    /**
     * Packs one cart line into the JSON object that updateCart sends. gross_weight fills both
     * gross_wt and selected_gross_wt, clarity, color, price and materials are sent empty, and
     * device is fixed to "android-mobile". If a put fails, the error is printed and the object is
     * returned with the keys added so far.
     */
    final JSONObject generateJSONString(String quantity, String Remark_text,
                                        String refernce_no, String userID, String tableName, String designMaster_id,
                                        String designVariant_id, String gross_weight, String net_weight, String size_text,
                                        String piece, String karat, String tone, String certification_no, String hallmark,
                                        String random, String diamond_catalogue_id, String design_inventory) {

        JSONObject jObject = new JSONObject();

        try {

            jObject.put("user_id", userID);
            jObject.put("table", tableName);
            jObject.put("product_id", designMaster_id);
            jObject.put("parent_id", designVariant_id);
            jObject.put("design_inventory", design_inventory);
            jObject.put("gross_wt", gross_weight);
            jObject.put("selected_gross_wt", gross_weight);
            jObject.put("net_wt", net_weight);
            jObject.put("size", size_text);
            jObject.put("piece", piece);
            jObject.put("karat", karat);
            jObject.put("tone", tone);
            jObject.put("certification", certification_no);
            jObject.put("hallmarking", hallmark);
            jObject.put("quantity", quantity);
            jObject.put("remarks", Remark_text);
            jObject.put("ref_no", refernce_no);
            jObject.put("diamond_catalogue_id", diamond_catalogue_id);
            jObject.put("diamond_clarity_id", "");
            jObject.put("diamond_color_id", "");
            jObject.put("price", "");
            jObject.put("random", random);
            jObject.put("device", "android-mobile");
            jObject.put("materials", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObject;
    }

    /**
     * Row an update is for; UpdateCartClickListener sets it before calling updateCart so that the
     * reply writes into that Cart.
     */
    int updatedIndex = 0;

    /**
     * Posts cartData, a JSON array string, as Update_Cart together with the company code. On ack
     * "1" the sent values are copied into the Cart at updatedIndex and every row is rebound; a
     * "msg" field is shown and triggers a count refresh, an "error" field is shown, and anything
     * else gets the generic message.
     */
    public void updateCart(final String cartData, final String quatity, final String remarks, final String selectedSize, final String selectedKarat,
                           final String selectedDiamond, final String ref_no) {
        String url = net.Server + net.Folder + "Cart/UpdateCart";
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            pdg.dismiss();
                            JSONObject data = new JSONObject(response);
                            // getString throws when ack is missing, so such a reply goes to the
                            // catch and shows no toast.
                            ack = data.getString("ack");
                            if (ack != null) {
                                if (ack.equals("1")) {
                                    // The values written are those captured when the request was
                                    // made, not the current contents of the card's fields.
                                    productList.get(updatedIndex).quantity = quatity;
                                    productList.get(updatedIndex).remarks = remarks;
                                    productList.get(updatedIndex).ref_no = ref_no;
                                    productList.get(updatedIndex).selectedSize = selectedSize;
                                    productList.get(updatedIndex).selectedKarat = selectedKarat;
                                    productList.get(updatedIndex).selectedDiamond = selectedDiamond;
                                    notifyDataSetChanged();
                                }
                            }
                            if (data.has("msg")) {
                                String msg = data.getString("msg");
                                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                                fetchCartProductsCount("temp_cart", SingletonClass.getinstance().userId);
                            } else if (data.has("error")) {
                                String msg = data.getString("error");
                                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(mContext, "Server error, Please try after some time", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pdg.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                pdg.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Update_Cart", cartData);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The log holds every parameter, as this request carries no session id.
                Log.d("update cart in cart", new VRC(url, params).getRequestedUrl());
                return params;
            }
        };

        getRequestQueue().add(request);

    }

    /**
     * One queue for all adapter instances, built lazily from the application context so it does
     * not hold an activity.
     */
    private static RequestQueue sRequestQueue;

    private RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        return sRequestQueue;
    }

    /**
     * Shows a non-cancelable loader whose window is a square one third of the screen width, such
     * as 360 by 360 pixels on a 1080-pixel-wide screen, with a transparent background and the
     * progress_loader layout. Callers dismiss it in their response and error handlers.
     */
    @NonNull
    private ProgressDialog ShowProgressDialog() {
        int color = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));

        // Initialize a display metric object for a progress dialog to calculate the height and width of the screen during run time
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenheight = dm.heightPixels;
        int screenwidth = dm.widthPixels;
        ProgressDialog pdg = new ProgressDialog(mContext);
        pdg.setMessage("please wait...");
        // The no-title feature has to be requested before show, which is when the dialog's content
        // is first set up.
        pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pdg.show();
        // The window is configured after show, so its size, background and content replace the
        // default message layout.
        Window window = pdg.getWindow();
        window.setLayout(screenwidth / 3, screenwidth / 3);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.progress_loader);
        // Back presses cannot close it, so only the callers' dismiss calls remove it.
        pdg.setCancelable(false);
        return pdg;
    }
}
