/*
 * Adapter that lays out featured products as cards in a RecyclerView, each with a thumbnail, an
 * optional coloured status badge and one label/value row per product field. Colours come from
 * SingletonClass as RGB string triples and are parsed into ints once, in the constructor. Touch
 * handling lives in the ViewHolder: a quick tap opens FullScreenActivity, while a press held and
 * moved for at least 130 ms opens a peek dialog. The dialog is dismissed on release or cancel. The
 * dialog and its open flag are static, so every holder and adapter instance shares one dialog at a
 * time.
 */
package com.evravan.jewelflowpro.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.evravan.jewelflowpro.FullScreenActivity;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.Products;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.net.NetworkCommunication;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class HotProductAdapter2 extends RecyclerView.Adapter<HotProductAdapter2.ViewHolder> {
    private CustomPagerAdapter customPagerAdapter;
    private View peekView;
    private TextView titleTextView;
    /**
     * Holds the single peek dialog shown by createdialog, so that the touch handler of any holder
     * can dismiss it on release or cancel; reset to null after dismissal.
     */
    private static AlertDialog alertDialog1;
    private ImageView viewPager;
    private final NetworkCommunication net;
    String catId = "";
    /**
     * Shared flag, set by createdialog and cleared on release or cancel, that stops repeated move
     * events from stacking a new dialog each time.
     */
    public static Boolean isDialogOpen;
    String imagetype = "";

    // Colors
    int bodygbcolor, buttonForeSecondary, matrix_label, matrix_value;
    Activity mContext;
    private final ArrayList<Products> thmFeaturedProduct;

    /**
     * The product list is kept by reference and read at bind and touch time, so it must not shrink
     * without notifying the adapter. image_type picks the card width rule in onBindViewHolder. The
     * constructor resets the static dialog flag, so a new adapter starts with no dialog considered
     * open.
     */
    public HotProductAdapter2(Activity context, ArrayList<Products> thmFeaturedProduct, String image_type) {
        this.mContext = context;
        this.thmFeaturedProduct = thmFeaturedProduct;
        imagetype = image_type;
        isDialogOpen = false;
        defineColors();
        net = new NetworkCommunication(this.mContext);
    }

    /**
     * Each fetch must return at least three numeric strings (red, green, blue); they are trimmed
     * and parsed, and a non-numeric part makes Integer.parseInt throw NumberFormatException, which
     * aborts the constructor.
     */
    private void defineColors() {
        bodygbcolor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[1].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[2].trim()));

        matrix_label = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMatrixLabelColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchMatrixLabelColor()[1].trim()),Integer.parseInt(SingletonClass.getinstance().fetchMatrixLabelColor()[2].trim()));

         matrix_value = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMatrixValueColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchMatrixValueColor()[1].trim()),Integer.parseInt(SingletonClass.getinstance().fetchMatrixValueColor()[2].trim()));

        buttonForeSecondary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[1].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[2].trim()));

    }

    @Override
    public int getItemCount() {
        return (thmFeaturedProduct.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        // This adapter does not override getItemViewType, so RecyclerView passes the default type
        // 0 and the default branch runs: it inflates itemcard_homescreen and is the only branch
        // that attaches the touch listener.
        switch (viewType) {
            case 1:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
                viewHolder = new ViewHolder(mContext, v, thmFeaturedProduct);
                return viewHolder;

            default:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemcard_homescreen, parent, false);
                viewHolder = new ViewHolder(mContext, v1, thmFeaturedProduct);
                v1.setOnTouchListener(viewHolder);
                return viewHolder;
        }
    }

    /**
     * Static so the ViewHolder, a static nested class, can call it. It marks the dialog open,
     * inflates peek_view, and colours the title with the primary button colours. It then loads the
     * large image from IMG_LARGE_FOLDER plus imgPath, using default_img while loading and on
     * error, and keeps the dialog in alertDialog1 for later dismissal.
     */
    public static void createdialog(Activity context, String matrix_index, String imgPath) {
        isDialogOpen = true;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = context.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.peek_view, null);
        alertDialogBuilder.setView(dialogView);
        TextView tv_heading = (TextView) dialogView.findViewById(R.id.title);
        ImageView image = (ImageView) dialogView.findViewById(R.id.pager);

        tv_heading.setText(matrix_index);
        tv_heading.setBackgroundColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
        tv_heading.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim())));
        Picasso.with(context).load(SingletonClass.getinstance().IMG_LARGE_FOLDER + imgPath).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(image);

        alertDialog1 = alertDialogBuilder.create();

        // set the dialog animation
        alertDialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alertDialog1.show();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        if (i >= 0) {

            // Card width comes from the screen width in pixels. Image types "2" and "5" take the
            // full width minus 10 and match the parent height. On large or xlarge screens other
            // types take a quarter of the width (1200 px gives 300 px). Elsewhere they take half
            // the width minus 5 (720 px gives 355 px).
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;
            if (((mContext.getResources().getConfiguration().screenLayout) & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE || ((mContext.getResources().getConfiguration().screenLayout) & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                if (imagetype.equals("2") || imagetype.equals("5")) {
                    FrameLayout.LayoutParams parameter = new FrameLayout.LayoutParams(
                            width - 10, FrameLayout.LayoutParams.MATCH_PARENT);
                    holder.card.setLayoutParams(parameter);
                } else {
                    FrameLayout.LayoutParams parameter2 = new FrameLayout.LayoutParams(
                            width / 4, FrameLayout.LayoutParams.WRAP_CONTENT);
                    holder.card.setLayoutParams(parameter2);
                }
            } else {
                if (imagetype.equals("2") || imagetype.equals("5")) {
                    FrameLayout.LayoutParams parameter = new FrameLayout.LayoutParams(width - 10, FrameLayout.LayoutParams.MATCH_PARENT);
                    holder.card.setLayoutParams(parameter);
                } else {
                    FrameLayout.LayoutParams parameter2 = new FrameLayout.LayoutParams(width / 2 - 5, FrameLayout.LayoutParams.WRAP_CONTENT);
                    holder.card.setLayoutParams(parameter2);
                }
            }
            holder.card.setCardBackgroundColor(bodygbcolor);
            Products list = thmFeaturedProduct.get(i);

            // Holders are recycled, so label rows added for a previous product are cleared before
            // new rows are built.
            holder.llLabels.removeAllViews();
            catId = list.designMasterId;

            // The thumbnail path is IMG_THUMB_FOLDER plus design_files; default_img shows while
            // loading and on failure.
            Picasso.with(mContext)
                    .load(SingletonClass.getinstance().IMG_THUMB_FOLDER + list.design_files)
                    .placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img)
                    .into(holder.prod_img);
            if (SingletonClass.getinstance().whichMaster.equalsIgnoreCase("inventory_master")) {
                // A null or empty status hides the badge; otherwise the text is shown with colours
                // parsed from the product's own foreground and background strings, which fall back
                // to black when missing.
                if (list.status != null) {
                    if (list.status.isEmpty()) {
                        holder.tvStatus.setVisibility(View.GONE);
                    } else {
                        holder.tvStatus.setVisibility(View.VISIBLE);
                        holder.tvStatus.setText(list.status);

                        int statusFgColor = Color.rgb(Integer.parseInt(fetchStatusFGColor(list)[0].trim()), Integer.parseInt(fetchStatusFGColor(list)[1].trim()), Integer.parseInt(fetchStatusFGColor(list)[2].trim()));
                        int statusBgColor = Color.rgb(Integer.parseInt(fetchStatusBGColor(list)[0].trim()), Integer.parseInt(fetchStatusBGColor(list)[1].trim()), Integer.parseInt(fetchStatusBGColor(list)[2].trim()));

                        holder.tvStatus.setTextColor(statusFgColor);
                        holder.tvStatus.setBackgroundColor(statusBgColor);
                    }
                } else {
                    holder.tvStatus.setVisibility(View.GONE);
                }
            } else {
                if (list.status != null) {
                    if (list.status.isEmpty()) {
                        holder.tvStatus.setVisibility(View.GONE);
                    } else {
                        holder.tvStatus.setVisibility(View.VISIBLE);
                        holder.tvStatus.setText(list.status);

                        int statusFgColor = Color.rgb(Integer.parseInt(fetchStatusFGColor(list)[0].trim()), Integer.parseInt(fetchStatusFGColor(list)[1].trim()), Integer.parseInt(fetchStatusFGColor(list)[2].trim()));
                        int statusBgColor = Color.rgb(Integer.parseInt(fetchStatusBGColor(list)[0].trim()), Integer.parseInt(fetchStatusBGColor(list)[1].trim()), Integer.parseInt(fetchStatusBGColor(list)[2].trim()));

                        holder.tvStatus.setTextColor(statusFgColor);
                        holder.tvStatus.setBackgroundColor(statusBgColor);
                    }
                } else {
                    holder.tvStatus.setVisibility(View.GONE);
                }
            }


            // The labels and values lists are parallel: values must have at least as many entries
            // as labels, because values.get(p) is read for every label index.
            for (int p = 0; p < list.labels.size(); p++) {
                LinearLayout ll = new LinearLayout(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.setLayoutParams(layoutParams);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                // With a weight sum of 4 and weight 2 on both the label and value views, each
                // takes half of the row width.
                ll.setWeightSum(4);
                ll.setGravity(Gravity.CENTER);
                TextView labels = new TextView(mContext);
                LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
                labels.setLayoutParams(textLayoutParams);
                labels.setGravity(Gravity.RIGHT);
                labels.setText(list.labels.get(p) + " : ");
                labels.setTypeface(null, Typeface.BOLD);
                // Label ids are the field index p; value ids use p + 1000, so the two views in a
                // row get different ids.
                labels.setId(p);
                labels.setTextColor(matrix_label);
                labels.setTextSize(13);
                // The index fields are strings holding a field position, and an empty string means
                // the field is absent. For the search item code and MFG code fields the label is
                // left out of the row, but the value below is still added.
                if (!list.indexSearchItemCode.isEmpty() && p == Integer.parseInt(list.indexSearchItemCode)) {
                    // show nothing
                    Log.d(",", "asda");
                } else if (!list.indexMFGCode.isEmpty() && p == Integer.parseInt(list.indexMFGCode)) {
                    //show nothing
                    Log.d(",", "asda");
                } else {
                    ll.addView(labels);
                }
                TextView values = new TextView(mContext);
                LinearLayout.LayoutParams vallayoutParams = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
                values.setLayoutParams(vallayoutParams);
                values.setGravity(Gravity.LEFT);
                // Formatting is chosen by the first matching index, in this order. A null or empty
                // value shows "-". Gross and net weight use "##.000", so "5.2" shows "5.200" and
                // "0.5" shows ".500". Monetary fields are rounded to a whole number and prefixed
                // with the rupee sign.
                if (list.values.get(p) == null || list.values.get(p).equals("")) {
                    values.setText("-");
                } else if (list.indexGrossWt != null && !list.indexGrossWt.isEmpty() && p == Integer.parseInt(list.indexGrossWt)) {
                    values.setText("" + new DecimalFormat("##.000").format(Double.parseDouble(list.values.get(p))));
                } else if (list.indexNetWt != null && !list.indexNetWt.isEmpty() && p == Integer.parseInt(list.indexNetWt)) {
                    values.setText("" + new DecimalFormat("##.000").format(Double.parseDouble(list.values.get(p))));
                } else if (list.indexKaratRate != null && !list.indexKaratRate.isEmpty() && p == Integer.parseInt(list.indexKaratRate)) {
                    // The value is rounded with Math.round before formatting. DecimalFormat groups
                    // by the last interval in the pattern, three digits, so 1234567.6 shows as "₹
                    // 1,234,568".
                    values.setText("\u20b9 " + new DecimalFormat("#,##,##,##,###").format(Math.round(Double.parseDouble(list.values.get(p)))));
                } else if (list.indexKarat != null && !list.indexKarat.isEmpty() && p == Integer.parseInt(list.indexKarat)) {
                    values.setText("" + list.values.get(p));
                } else if (list.indexSize != null && !list.indexSize.isEmpty() && p == Integer.parseInt(list.indexSize)) {
                    values.setText(list.values.get(p));
                } else if (list.indexLabourCharges != null && !list.indexLabourCharges.isEmpty() && p == Integer.parseInt(list.indexLabourCharges)) {
                    values.setText("\u20b9 " + new DecimalFormat("#,##,##,##,###").format(Math.round(Double.parseDouble(list.values.get(p)))));
                } else if (list.indexGoldCharges != null && !list.indexGoldCharges.isEmpty() && p == Integer.parseInt(list.indexGoldCharges)) {
                    values.setText("\u20b9 " + new DecimalFormat("#,##,##,##,###").format(Math.round(Double.parseDouble(list.values.get(p)))));
                } else if (list.indexTotalCost != null && !list.indexTotalCost.isEmpty() && p == Integer.parseInt(list.indexTotalCost)) {
                    values.setText("\u20b9 " + new DecimalFormat("#,##,##,##,###").format(Math.round(Double.parseDouble(list.values.get(p)))));
                } else if (list.indexMFGCode != null && !list.indexMFGCode.isEmpty() && p == Integer.parseInt(list.indexMFGCode)) {
                    values.setText(list.values.get(p));
                    values.setTypeface(null, Typeface.BOLD);
                    values.setGravity(Gravity.CENTER);
                    values.setTextColor(Color.BLACK);
                } else if (list.indexSearchItemCode != null && !list.indexSearchItemCode.isEmpty() && p == Integer.parseInt(list.indexSearchItemCode)) {
                    values.setText(list.values.get(p));
                    values.setTypeface(null, Typeface.BOLD);
                    values.setGravity(Gravity.CENTER);
                    values.setTextColor(Color.BLACK);
                } else
                    values.setText(list.values.get(p));

                // The colour, single line, 10 em cap and end ellipsis are applied after the
                // branches, so every value is limited to one truncated line.
                values.setId(p + 1000);
                values.setTextColor(matrix_value);
                values.setMaxLines(1);
                values.setMaxEms(10);
                values.setEllipsize(TextUtils.TruncateAt.END);
                values.setTextSize(13);
                ll.addView(values);
                holder.llLabels.addView(ll);
            }
        }
    }

    /**
     * Parses a product colour string by dropping the first four characters and the last one, then
     * splitting on commas. For example, "rgb(255, 0, 0)" becomes "255, 0, 0" and then ["255", "
     * 0", " 0"], which the caller trims. A null or empty string gives black.
     */
    public String[] fetchStatusBGColor(Products list) {

        String[] color;
        if (list.background_color != null && !list.background_color.isEmpty()) {
            String status_color = list.background_color;
            status_color = status_color.substring(4, status_color.length() - 1);
            color = status_color.split(",");
            return color;
        } else {
            color = new String[]{"0", "0", "0"};
            return color;
        }
    }

    /**
     * Same parsing as fetchStatusBGColor, applied to the foreground colour: the first four
     * characters and the last character are cut off, and the rest is split on commas, with black
     * when the string is null or empty.
     */
    public String[] fetchStatusFGColor(Products list) {

        String[] color;
        if (list.foreground_color != null && !list.foreground_color.isEmpty()) {
            String status_color = list.foreground_color;
            status_color = status_color.substring(4, status_color.length() - 1);
            color = status_color.split(",");
            return color;
        } else {
            color = new String[]{"0", "0", "0"};
            return color;
        }
    }

    /**
     * Holds the card views and also acts as the card's touch listener. It keeps the adapter's
     * product list, so that the current adapter position can be resolved to a product at touch
     * time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
        protected ImageView prod_img;
        protected LinearLayout llLabels;
        protected CardView card;
        private String productId;
        TextView tvStatus;
        private Activity mContext;
        private ArrayList<Products> list;
        /**
         * True once a hold has opened the peek dialog, so that the next ACTION_UP closes the
         * dialog instead of opening the full-screen view.
         */
        private boolean longClickActive = false;
        /**
         * The hold time, in milliseconds since ACTION_DOWN, that a move event must reach before
         * the peek dialog opens.
         */
        public static final int MIN_CLICK_DURATION = 130;
        public long startClickTime;


        public ViewHolder(Activity context, View v, ArrayList<Products> thm) {
            super(v);
            this.mContext = context;
            this.list = thm;
            prod_img = (ImageView) v.findViewById(R.id.product_image);
            llLabels = (LinearLayout) v.findViewById(R.id.llLabels);
            tvStatus = (TextView) v.findViewById(R.id.tvStatus);
            card = (CardView) v.findViewById(R.id.item_card);

        }

        /**
         * Always returns true, so the card consumes the whole gesture and receives the later MOVE,
         * UP and CANCEL events after DOWN.
         */
        @Override
        public boolean onTouch(final View v, final MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    longClickActive = false;
                    // Recording the press time here lets ACTION_MOVE measure how long the finger
                    // has been down.
                    startClickTime = Calendar.getInstance().getTimeInMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    if (longClickActive) {
                        isDialogOpen = false;
                        if (alertDialog1 != null) {
                            alertDialog1.dismiss();
                            alertDialog1 = null;
                        }
                    } else {
                        isDialogOpen = false;
                        // NO_POSITION means the holder is no longer bound to a current item, for
                        // example after a removal, so there is no product to open.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            break;
                        }
                        // FullScreenActivity is started in "homescreen" mode with the tapped
                        // product's designMasterId, the list size as the matrix count, position 0,
                        // sort "0" and the product's designType as the master.
                        productId = list.get(getAdapterPosition()).designMasterId;
                        Intent in = new Intent(mContext, FullScreenActivity.class);
                        in.putExtra("mode", "homescreen");
                        in.putExtra("cat_id", "");
                        in.putExtra("product_id", productId);
                        in.putExtra("matrix_count", list.size());
                        in.putExtra("sort", "" + 0);
                        in.putExtra("matrix_position", 0);
                        in.putExtra("which_master", list.get(getAdapterPosition()).designType);
                        mContext.startActivity(in);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                    // The dialog opens only from a move event. A press held still produces no MOVE
                    // events and is treated as a tap on release. With 130 ms, a move 150 ms after
                    // DOWN opens the dialog; a move 100 ms after DOWN does not.
                    if (clickDuration >= MIN_CLICK_DURATION) {
                        if (!isDialogOpen && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            Products item_to_dialog = list.get(getAdapterPosition());
                            // The dialog title is the product's first value, and its image is the
                            // product's design_files path.
                            createdialog(mContext, item_to_dialog.values.get(0), item_to_dialog.design_files);
                            longClickActive = true;
                        } else if (alertDialog1 == null) {
                            isDialogOpen = false;
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // Cancel arrives when the gesture is taken away, for instance by a parent that
                    // starts scrolling; any open dialog is closed and the flag cleared, as on
                    // release.
                    isDialogOpen = false;
                    if (alertDialog1 != null) {
                        alertDialog1.dismiss();
                        alertDialog1 = null;
                    }
                    break;
            }
            return true;
        }
    }
}
