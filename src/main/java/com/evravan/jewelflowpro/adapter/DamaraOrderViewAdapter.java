/*
 * Fills a RecyclerView with one card per Cart: a thumbnail loaded through Glide, a stack of
 * label/value rows built in code, and, only for the inventory master, a coloured status badge.
 * Theme colours are read once from SingletonClass when the adapter is built, while the currency
 * symbol and status colours are worked out again on every bind. Each value is formatted according
 * to which of the Cart's index fields names its position, so weights, rates and money amounts in
 * the same card render differently. The adapter keeps the caller's list and reads it on each bind,
 * so changes to that list appear only after the usual notify calls.
 */
package com.evravan.jewelflowpro.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.Cart;
import com.evravan.jewelflowpro.helper.Currency;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.net.NetworkCommunication;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows are rebuilt from scratch on every bind, so a holder carries no per-item state beyond the
 * views it caches.
 */
public class DamaraOrderViewAdapter extends RecyclerView.Adapter<DamaraOrderViewAdapter.ViewHolder> {

    /**
     * Held by reference from the constructor, so getItemCount and onBindViewHolder always see the
     * caller's current list.
     */
    private final ArrayList<Cart> productList;
    Activity mContext;
    String ack = "";
    private NetworkCommunication net;

    String table = "";
    String tableto = "";
    String id = "";

    /**
     * Packed colour ints set once by defineColors from the theme in SingletonClass; bodygbcolor
     * tints each card's image background during binding.
     */
    private int buttonPrimary, buttonSecondary, buttonForePrimary, buttonForeSecondary, highlightColor, bodygbcolor, updatedIndex;

    public DamaraOrderViewAdapter(Activity mContext, ArrayList<Cart> productList) {
        this.mContext = mContext;
        this.productList = productList;
        defineColors();
    }

    /**
     * Each fetch method must supply at least three string components for red, green and blue,
     * which are trimmed and parsed; for example {" 255", "200 ", "0"} gives Color.rgb(255, 200,
     * 0). A non-numeric component makes Integer.parseInt throw NumberFormatException out of the
     * constructor.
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
        return productList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        {
            // attachToRoot is false because RecyclerView adds the item view itself; the layout
            // must contain the four ids looked up in ViewHolder.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.damara_custom_order_details, parent, false);
            return new ViewHolder(itemView, mContext, productList);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final Cart cart = productList.get(position);

        // Holders are recycled, so the detail rows added for an earlier item are cleared first;
        // without this, rows would pile up across binds.
        holder.prodetails.removeAllViews();

        net = new NetworkCommunication(mContext);

        holder.rlcartimgback.setBackgroundColor(bodygbcolor);

        if (cart != null) {

            // The thumbnail URL is the shared thumb folder plus the cart's design file name; the
            // default image is shown while loading and if loading fails.
            Glide.with(mContext)
                    .load(SingletonClass.getinstance().IMG_THUMB_FOLDER + cart.designFiles)
                    .apply(new RequestOptions().placeholder(R.drawable.default_img).error(R.drawable.default_img))
                    .into(holder.prod_img);

            // Overwritten on every bind, so it holds the id of the most recently bound item.
            id = cart.id;

            // labels and values are paired by position, so labels needs at least as many entries
            // as values. The index fields hold positions as strings and are empty when that kind
            // of value is absent.
            for (int i = 0; i < cart.values.size(); i++) {

                LinearLayout tempRow = new LinearLayout(mContext);
                tempRow.setOrientation(LinearLayout.HORIZONTAL);
                tempRow.setWeightSum(1);
                tempRow.setPadding(15, 15, 15, 15);

                TextView t1 = new TextView(mContext);
                // Width 0 with weight 0.5, in a row whose weightSum is 1, splits the row evenly
                // between label and value.
                TableRow.LayoutParams param1 = new TableRow.LayoutParams(0,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);

                t1.setLayoutParams(param1);
                t1.setPadding(5, 5, 5, 5);
                t1.setGravity(Gravity.LEFT);
                t1.setText(cart.labels.get(i));
                t1.setId(i);
                t1.setTypeface(null, Typeface.BOLD);
                t1.setTextColor(ContextCompat.getColor(mContext, R.color.black));

                // Every label of one card carries the same tag built from designMasterId; the
                // value views use a matching "value" prefix.
                t1.setTag("label" + cart.designMasterId);

                tempRow.addView(t1);

                TextView t2 = new TextView(mContext);
                TableRow.LayoutParams param2 = new TableRow.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
                t2.setLayoutParams(param2);
                t2.setPadding(5, 5, 5, 5);
                t2.setGravity(Gravity.RIGHT);

                // empty values are shown as a dash

                if (cart.values != null && cart.values.size() > 0) {

                    // The first branch whose index matches position i wins, so if two index fields
                    // name the same position the earlier one decides the format. A non-numeric
                    // index or value string makes parseInt or parseDouble throw and fails the
                    // bind.
                    if (cart.values.get(i) == null || cart.values.get(i).equals("") || cart.values.get(i).isEmpty()) {
                        t2.setText("-");

                    } else if (!cart.indexGrossWt.isEmpty() && i == Integer.parseInt(cart.indexGrossWt)) {

                        // Weights keep three decimals: "12.5" shows as 12.500.
                        t2.setText("" + new DecimalFormat("##.000").format(Double.parseDouble(cart.values.get(i))));

                    } else if (!cart.indexNetWt.isEmpty() && i == Integer.parseInt(cart.indexNetWt)) {

                        t2.setText("" + new DecimalFormat("##.000").format(Double.parseDouble(cart.values.get(i))));

                    } else if (!cart.indexKaratRate.isEmpty() && i == Integer.parseInt(cart.indexKaratRate)) {

                        // Karat rate is rounded and shown with the rupee sign directly, without
                        // currency conversion. DecimalFormat applies only the last grouping size,
                        // so 1234567.4 rounds to 1234567 and prints as 1,234,567.
                        t2.setText("\u20B9 " + new DecimalFormat("#,##,##,##,###").format(Math.round(Double.parseDouble(cart.values.get(i)))));

                    } else if (!cart.indexKarat.isEmpty() && i == Integer.parseInt(cart.indexKarat)) {

                        t2.setText("" + cart.values.get(i) + "");

                    } else if (!cart.indexSize.isEmpty() && i == Integer.parseInt(cart.indexSize)) {

                        t2.setText(cart.values.get(i));

                    } else if (!cart.indexLabourCharges.isEmpty() && i == Integer.parseInt(cart.indexLabourCharges)) {

                        // Amounts are rounded to whole units before conversion, e.g. 1499.6
                        // becomes 1500; Currency.calculateAmout then scales it for the currency at
                        // currencyIndexPosition. The pattern has no decimals, so any fraction the
                        // conversion adds is dropped by DecimalFormat's default half-even
                        // rounding.
                        double labour = Math.round(Double.parseDouble(cart.values.get(i)));

                        double displyamt = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition,labour);

                        t2.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(displyamt));

                    } else if (!cart.indexGoldCharges.isEmpty() && i == Integer.parseInt(cart.indexGoldCharges)) {

                        double goldCharges = Math.round(Double.parseDouble(cart.values.get(i)));

                        double displyamt = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition,goldCharges);

                        t2.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(displyamt));

                    } else if (!cart.indexTotalCost.isEmpty() && i == Integer.parseInt(cart.indexTotalCost)) {
                        // Total cost follows the same round, convert and format steps as labour
                        // and gold charges.
                        double total = Math.round(Double.parseDouble(cart.values.get(i)));

                        double displayPrice = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition,total);

                        t2.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(displayPrice));
                    } else {
                        t2.setText(cart.values.get(i));
                    }
                }

                // Label and value in a row share id i, and ids restart at 0 for each card.
                t2.setId(i);
                t2.setTag("value" + cart.designMasterId);

                tempRow.addView(t2);

                View view = new View(mContext);
                view.setMinimumHeight(1);
                view.setBackgroundColor(mContext.getResources().getColor(R.color.light_grey));

                // Each row is followed by a grey divider view with a minimum height of one pixel.
                holder.prodetails.addView(tempRow);
                holder.prodetails.addView(view);

            }

        }

        // For any other master the badge is set to GONE, so it takes no space in the card.
        if (SingletonClass.getinstance().whichMaster.equalsIgnoreCase("inventory_master")) {
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText(cart.status);
            // Status colours come from the cart's "rgb(r, g, b)" strings, parsed again for each
            // channel and trimmed here.
            int fgcolor = Color.rgb(Integer.parseInt(fetchStatusFGColor(cart)[0].trim()),
                    Integer.parseInt(fetchStatusFGColor(cart)[1].trim()),
                    Integer.parseInt(fetchStatusFGColor(cart)[2].trim()));

            int bgcolor = Color.rgb(Integer.parseInt(fetchStatusBGColor(cart)[0].trim()),
                    Integer.parseInt(fetchStatusBGColor(cart)[1].trim()),
                    Integer.parseInt(fetchStatusBGColor(cart)[2].trim()));
            holder.tvStatus.setTextColor(fgcolor);
            holder.tvStatus.setBackgroundColor(bgcolor);


        } else {
            holder.tvStatus.setVisibility(View.GONE);
        }

        holder.prod_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Returns an empty string, not null, when the selected currency has no locale.
     */
    @NonNull
    private String getCurrencySymbol() {
        String cursign="";
        // The locale string must be language_country with an underscore, e.g. "en_IN" becomes new
        // Locale("en", "IN"), from which java.util.Currency picks the currency.
        if(SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale!=null && !SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale.isEmpty()) {
            java.util.Currency jewelflowcurrency = java.util.Currency.getInstance(new Locale(SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale.split("_")[0], SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale.split("_")[1]));

           cursign = jewelflowcurrency.getSymbol();

        }

        // getSymbol depends on the device's default locale and can return text forms, so two of
        // them are swapped for single glyphs: "Rs." becomes the rupee sign and "US$" becomes "$".
        if(cursign.equalsIgnoreCase("rs.")){
            cursign = "\u20B9";
        }else if (cursign.equalsIgnoreCase("us$")){
            cursign = "$";
        }
        return cursign;
    }

    /**
     * Expects "rgb(r, g, b)": substring from 4 drops "rgb(" and the end index drops ")", so
     * "rgb(12, 34, 56)" yields {"12", " 34", " 56"}, which callers trim. Null or empty falls back
     * to black.
     */
    public String[] fetchStatusBGColor(Cart cart) {
        if(cart.background_color!=null && !cart.background_color.isEmpty()){
            String rgb = cart.background_color;
            rgb = rgb.substring(4, rgb.length()-1);
            return rgb.split(",");
        }else{
            return new String[] {"0","0","0"};
        }

    }

    /**
     * Same parsing as fetchStatusBGColor, applied to the badge's text colour.
     */
    public String[] fetchStatusFGColor(Cart cart) {
        if (cart.foreground_color != null && !cart.foreground_color.isEmpty()) {
            String rgb = cart.foreground_color;

            rgb = rgb.substring(4, rgb.length() - 1);
            return rgb.split(",");
        } else {
            return new String[]{"0", "0", "0"};
        }

    }

    /**
     * The colour fields below are computed again for every holder created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ImageView prod_img;
        private ImageView btnInc, btnDec;
        protected TextView tvSelectedSize;
        private TextView tvStatus;
        protected LinearLayout prodetails;
        protected TextView size;
        private BottomSheetDialog mBottomSheetDialog;
        private BottomSheetBehavior<View> mDialogBehavior;
        private LinearLayout llDamraExtraDetails;
        private LinearLayout llSize;
        private EditText etQuantity, etRemark;
        private Activity mContext;
        private ArrayList<Cart> productList;
        RelativeLayout rlcartimgback;

        int buttonForeSecondary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[2].trim()));

        int highlightColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim()));

        /**
         * Only these four views are looked up; the item layout must provide each id for binding to
         * work.
         */
        public ViewHolder(View itemView, Activity mContext, ArrayList<Cart> productList) {
            super(itemView);
            this.mContext = mContext;
            this.productList = productList;

            prod_img = (ImageView) itemView.findViewById(R.id.product_image);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            prodetails = (LinearLayout) itemView.findViewById(R.id.lay_details);
            rlcartimgback = (RelativeLayout) itemView.findViewById(R.id.rlcartimgback);


        }


    }

}
