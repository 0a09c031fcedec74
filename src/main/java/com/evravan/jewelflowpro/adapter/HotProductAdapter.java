/*
 * Shows a list of products as cards: each card gets a thumbnail loaded with Picasso, an optional
 * status badge and a grid of label/value rows built at bind time from the product's parallel
 * labels and values lists. Theme colors come from SingletonClass as RGB string triples and are
 * parsed once in the constructor. Each ViewHolder handles raw touches itself. A quick release
 * opens FullScreenActivity for that product, while a gesture that keeps moving for 130 ms or more
 * shows a peek dialog with the large image, which closes on release or cancel. The dialog and the
 * isDialogOpen flag are static, so every holder and every adapter instance shares them.
 */
package com.evravan.jewelflowpro.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.evravan.jewelflowpro.helper.WatermarkTransformation;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.evravan.jewelflowpro.payalgold.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

@SuppressWarnings("ResourceType")
public class HotProductAdapter extends RecyclerView.Adapter<HotProductAdapter.ViewHolder> {

    /**
     * Packed color ints filled by defineColors. bodygbcolor paints each card background, and
     * matrix_label and matrix_value color the label and value text in the rows.
     */
    int matrix_label, matrix_value, bodygbcolor, buttonForeSecondary;
    /**
     * The one peek dialog that is open at a time. createdialog creates it, and onTouch dismisses
     * and clears it on ACTION_UP after a long press or on ACTION_CANCEL.
     */
    private static AlertDialog alertDialog1;
    private final ArrayList<Products> thmFeaturedProduct;
    Activity mContext;
    /**
     * Shared guard that stops repeated ACTION_MOVE events from opening a second dialog.
     * createdialog sets it to true, each touch end resets it to false, and each new adapter also
     * resets it to false.
     */
    public static Boolean isDialogOpen;
    /**
     * imagetype picks the card width in onBindViewHolder: "2" and "5" give a near full-width card,
     * and any other value gives a narrower one.
     */
    String catId = "", imagetype = "";

    private final NetworkCommunication net;

    /**
     * Holds the caller's list reference itself, so the caller must notify the adapter after
     * changing that list. defineColors runs here and throws if any SingletonClass color entry is
     * missing or not numeric.
     */
    public HotProductAdapter(Activity mContext, ArrayList<Products> thmFeaturedProduct, String imagetype) {
        this.mContext = mContext;
        this.thmFeaturedProduct = thmFeaturedProduct;
        this.imagetype = imagetype;
        isDialogOpen = false;
        defineColors();
        net = new NetworkCommunication(mContext);

    }

    @Override
    public int getItemCount() {
        return thmFeaturedProduct.size();
    }


    /**
     * Each fetch* call returns a string array whose first three entries are decimal components,
     * and trim removes padding such as a leading space. For example, ["255", " 240", " 230"]
     * becomes Color.rgb(255, 240, 230).
     */
    private void defineColors() {
        bodygbcolor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[2].trim()));
        matrix_label = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMatrixLabelColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMatrixLabelColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMatrixLabelColor()[2].trim()));
        matrix_value = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMatrixValueColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMatrixValueColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMatrixValueColor()[2].trim()));
        buttonForeSecondary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[2].trim()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemcard_homescreen, parent, false);
        ViewHolder holder = new ViewHolder(mContext, view, thmFeaturedProduct);
        // The holder receives every touch on the whole card. Because onTouch returns true, it
        // handles taps and long presses itself rather than through click listeners.
        view.setOnTouchListener(holder);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Screen width in pixels is read on each bind, so a rotation gives new sizes.
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // On large and xlarge screens, cards of other image types get a quarter of the screen
        // width. For example, a width of 1600 gives 400 px.
        if (((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) || (mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

            if (imagetype.equals("2") || imagetype.equals("5")) {
                FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(width - 10, LinearLayout.LayoutParams.MATCH_PARENT);
                holder.card.setLayoutParams(lParams);
            } else {
                FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams((width / 4), LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.card.setLayoutParams(lParams);
            }

        } else {
            if (imagetype.equals("2") || imagetype.equals("5")) {
                FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(width - 10, LinearLayout.LayoutParams.MATCH_PARENT);
                holder.card.setLayoutParams(lParams);
            } else {
                // On smaller screens the card is half the width minus 5. For example, a width of
                // 1080 gives 535 px.
                FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams((width / 2) - 5, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.card.setLayoutParams(lParams);
            }
        }


        holder.card.setCardBackgroundColor(bodygbcolor);
        final Products hp = thmFeaturedProduct.get(position);

        // Holders are recycled, so rows from the previous bind must be removed first, or rows
        // would pile up.
        holder.llLabels.removeAllViews();
        catId = hp.designMasterId;

        // When Constants.set_watermark is true, a WatermarkTransformation is added. The URL is
        // IMG_THUMB_FOLDER joined with design_files, and default_img is shown while loading and on
        // error.
        if (Constants.set_watermark) {
            Picasso.with(mContext).load(SingletonClass.getinstance().IMG_THUMB_FOLDER + hp.design_files).transform(new WatermarkTransformation(mContext)).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(holder.prod_img);
        } else {
            Picasso.with(mContext).load(SingletonClass.getinstance().IMG_THUMB_FOLDER + hp.design_files).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(holder.prod_img);
        }


        // Both branches follow the same rule. A null or empty status hides the badge, and any
        // other status is shown with colors parsed from the product's rgb strings, falling back to
        // black when a string is absent.
        if (SingletonClass.getinstance().whichMaster.equalsIgnoreCase("inventory_master")) {
            if (hp.status != null) {
                if (hp.status.isEmpty()) {
                    holder.tvStatus.setVisibility(View.GONE);
                } else {
                    holder.tvStatus.setVisibility(View.VISIBLE);
                    holder.tvStatus.setText(hp.status);
                    // fetchStatusFGColor re-parses the product string on each of the three calls,
                    // and parseInt throws if a component is not a plain integer.
                    int fr = Color.rgb(Integer.parseInt(fetchStatusFGColor(hp)[0].trim()), Integer.parseInt(fetchStatusFGColor(hp)[1].trim()), Integer.parseInt(fetchStatusFGColor(hp)[2].trim()));
                    int bg = Color.rgb(Integer.parseInt(fetchStatusBGColor(hp)[0].trim()), Integer.parseInt(fetchStatusBGColor(hp)[1].trim()), Integer.parseInt(fetchStatusBGColor(hp)[2].trim()));
                    holder.tvStatus.setTextColor(fr);
                    holder.tvStatus.setBackgroundColor(bg);
                }
            } else {
                holder.tvStatus.setVisibility(View.GONE);
            }

        } else {
            if (hp.status != null) {
                if (hp.status.isEmpty()) {
                    holder.tvStatus.setVisibility(View.GONE);
                } else {
                    holder.tvStatus.setVisibility(View.VISIBLE);
                    holder.tvStatus.setText(hp.status);
                    int fr = Color.rgb(Integer.parseInt(fetchStatusFGColor(hp)[0].trim()), Integer.parseInt(fetchStatusFGColor(hp)[1].trim()), Integer.parseInt(fetchStatusFGColor(hp)[2].trim()));
                    int bg = Color.rgb(Integer.parseInt(fetchStatusBGColor(hp)[0].trim()), Integer.parseInt(fetchStatusBGColor(hp)[1].trim()), Integer.parseInt(fetchStatusBGColor(hp)[2].trim()));
                    holder.tvStatus.setTextColor(fr);
                    holder.tvStatus.setBackgroundColor(bg);
                }
            } else {
                holder.tvStatus.setVisibility(View.GONE);
            }

        }
        // Builds one row per label. values must hold at least as many entries as labels, because
        // values.get(i) is read for each index.
        for (int i = 0; i < hp.labels.size(); i++) {

            LinearLayout ll = new LinearLayout(mContext);
            LinearLayout.LayoutParams lprams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(lprams);
            ll.setOrientation(LinearLayout.HORIZONTAL);

            // The label and the value each have weight 2 of a sum of 4, so each takes half the
            // row.
            ll.setWeightSum(4f);
            ll.setGravity(Gravity.CENTER);

            TextView tvLabel = new TextView(mContext);
            LinearLayout.LayoutParams topRightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f);

            tvLabel.setLayoutParams(topRightParams);
            tvLabel.setGravity(Gravity.RIGHT);
            tvLabel.setText(hp.labels.get(i) + " : ");
            tvLabel.setTypeface(null, Typeface.BOLD);
            // Label ids are i and value ids are i + 1000, so the two never collide within a card
            // that has fewer than 1000 rows.
            tvLabel.setId(i);
            tvLabel.setTextColor(matrix_label);

            // Text size follows the screen size class: 16 on xlarge, 14 on large and 13 otherwise,
            // in scaled pixels.
            if (((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                tvLabel.setTextSize(16);
            } else if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                tvLabel.setTextSize(14);
            } else {
                tvLabel.setTextSize(13);
            }

            // item code and MFG code rows show only their value, without a label
            if (hp.indexSearchItemCode.isEmpty() || i != Integer.parseInt(hp.indexSearchItemCode)) {
                if (hp.indexMFGCode.isEmpty() || i != Integer.parseInt(hp.indexMFGCode)) {
                    ll.addView(tvLabel);
                }
            }
            TextView tvValue = new TextView(mContext);
            LinearLayout.LayoutParams topRightParamsValue = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 2f);
            tvValue.setLayoutParams(topRightParamsValue);
            tvValue.setGravity(Gravity.LEFT);

            // A missing or empty value shows "-" before any other branch runs, so the number
            // parsing below never sees an empty string.
            if (hp.values.get(i) == null || hp.values.get(i).equals("")) {
                tvValue.setText("-");
            } else if (hp.indexGrossWt != null && !hp.indexGrossWt.isEmpty() && i == Integer.parseInt(hp.indexGrossWt)) {

                // Weights always get three decimals. For example, 5.5 becomes "5.500", and 0.25
                // becomes ".250" because '#' needs no integer digit.
                DecimalFormat df = new DecimalFormat("##.000");
                String weight = df.format(Double.parseDouble(hp.values.get(i)));
                tvValue.setText("" + weight);
            } else if (hp.indexNetWt != null && !hp.indexNetWt.isEmpty() && i == Integer.parseInt(hp.indexNetWt)) {

                DecimalFormat df = new DecimalFormat("##.000");
                String weight = df.format(Double.parseDouble(hp.values.get(i)));
                tvValue.setText("" + weight);
            } else if (hp.indexKaratRate != null && !hp.indexKaratRate.isEmpty() && i == Integer.parseInt(hp.indexKaratRate)) {
                // Money amounts are rounded to whole units with Math.round before formatting and
                // prefixed with "₹ ". For example, 1499.5 becomes 1500.
                DecimalFormat df = new DecimalFormat("#,##,##,##,###");
                String KaratRate = df.format(Math.round(Double.parseDouble(hp.values.get(i))));
                tvValue.setText("₹ " + KaratRate);
            } else if (hp.indexKarat != null && !hp.indexKarat.isEmpty() && i == Integer.parseInt(hp.indexKarat)) {
                tvValue.setText("" + hp.values.get(i));
            } else if (hp.indexSize != null && !hp.indexSize.isEmpty() && i == Integer.parseInt(hp.indexSize)) {
                tvValue.setText(hp.values.get(i));
            } else if (hp.indexLabourCharges != null && !hp.indexLabourCharges.isEmpty() && i == Integer.parseInt(hp.indexLabourCharges)) {
                DecimalFormat df = new DecimalFormat("#,##,##,##,###");
                String LabourCharges = df.format(Math.round(Double.parseDouble(hp.values.get(i))));
                tvValue.setText("₹ " + LabourCharges);
            } else if (hp.indexGoldCharges != null && !hp.indexGoldCharges.isEmpty() && i == Integer.parseInt(hp.indexGoldCharges)) {
                DecimalFormat df = new DecimalFormat("#,##,##,##,###");
                String GoldCharges = df.format(Math.round(Double.parseDouble(hp.values.get(i))));
                tvValue.setText("₹ " + GoldCharges);
            } else if (hp.indexTotalCost != null && !hp.indexTotalCost.isEmpty() && i == Integer.parseInt(hp.indexTotalCost)) {
                DecimalFormat df = new DecimalFormat("#,##,##,##,###");
                String TotalCost = df.format(Math.round(Double.parseDouble(hp.values.get(i))));
                tvValue.setText("₹ " + TotalCost);
            } else if (hp.indexMFGCode != null && !hp.indexMFGCode.isEmpty() && i == Integer.parseInt(hp.indexMFGCode)) {
                tvValue.setText(hp.values.get(i));
                tvValue.setTypeface(null, Typeface.BOLD);
                tvValue.setGravity(Gravity.CENTER);
                tvValue.setTextColor(Color.BLACK);
            } else if (hp.indexSearchItemCode != null && !hp.indexSearchItemCode.isEmpty() && i == Integer.parseInt(hp.indexSearchItemCode)) {
                tvValue.setText(hp.values.get(i));
                tvValue.setTypeface(null, Typeface.BOLD);
                tvValue.setGravity(Gravity.CENTER);
                tvValue.setTextColor(Color.BLACK);
            } else {
                tvValue.setText(hp.values.get(i));
            }
            tvValue.setId(i + 1000);
            // This runs after the branches above, so every value row ends up in matrix_value
            // color.
            tvValue.setTextColor(matrix_value);
            // Long values are cut to one line of at most 10 ems and end with an ellipsis.
            tvValue.setMaxLines(1);
            tvValue.setMaxEms(10);
            tvValue.setEllipsize(TextUtils.TruncateAt.END);
            if (((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                tvValue.setTextSize(16);

            } else if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                tvValue.setTextSize(14);

            } else {
                tvValue.setTextSize(13);
            }
            ll.addView(tvValue);

            holder.llLabels.addView(ll);
        }
    }

    /**
     * Keeps the activity and the product list so the touch handler can look up the current product
     * by adapter position when a gesture ends.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
        /**
         * Threshold in milliseconds between ACTION_DOWN and a later ACTION_MOVE before the gesture
         * counts as a long press.
         */
        public static final int MIN_CLICK_DURATION = 130;

        protected CardView card;
        protected ImageView prod_img;
        protected LinearLayout llLabels;
        TextView tvStatus;
        private ArrayList<Products> list;
        private Activity mContext;
        public long startClickTime;
        /**
         * Marks that this gesture opened the peek dialog, so ACTION_UP dismisses it instead of
         * opening the product.
         */
        private boolean longClickActive = false;
        private String productId;


        public ViewHolder(Activity mContext, View itemLayoutView, ArrayList<Products> list) {
            super(itemLayoutView);
            this.mContext = mContext;
            this.list = list;
            prod_img = (ImageView) itemLayoutView.findViewById(R.id.product_image);
            llLabels = (LinearLayout) itemLayoutView.findViewById(R.id.llLabels);
            tvStatus = (TextView) itemLayoutView.findViewById(R.id.tvStatus);
            card = (CardView) itemLayoutView.findViewById(R.id.item_card);

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Each new gesture starts as a tap and records its start time for the move
                    // check.
                    longClickActive = false;
                    startClickTime = Calendar.getInstance().getTimeInMillis();
                    break;
                }


                case MotionEvent.ACTION_UP: {

                    // Releasing after a long press only closes the peek, so lifting the finger
                    // never opens the full-screen view.
                    if (longClickActive) {
                        isDialogOpen = false;
                        if (alertDialog1 != null) {
                            alertDialog1.dismiss();
                            alertDialog1 = null;
                        }
                    } else {
                        isDialogOpen = false;
                        int position = getAdapterPosition();
                        // NO_POSITION means the item was removed or is waiting for layout, and
                        // without this break list.get would receive -1.
                        if (position == RecyclerView.NO_POSITION) {
                            break;
                        }
                        productId = list.get(position).designMasterId;
                        // Opens the full-screen view in "homescreen" mode with this product's id
                        // and type, the list size as matrix_count, sort "0" and position 0.
                        Intent intent = new Intent(mContext, FullScreenActivity.class);
                        intent.putExtra("mode", "homescreen");
                        intent.putExtra("cat_id", "");
                        intent.putExtra("product_id", productId);
                        intent.putExtra("matrix_count", list.size());
                        intent.putExtra("sort", "0");
                        intent.putExtra("matrix_position", 0);
                        intent.putExtra("which_master", list.get(position).designType);
                        mContext.startActivity(intent);
                    }

                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    isDialogOpen = false;
                    if (alertDialog1 != null) {
                        alertDialog1.dismiss();
                        alertDialog1 = null;
                    }
                    break;
                }


                case MotionEvent.ACTION_MOVE: {
                    // Example: a move 150 ms after ACTION_DOWN passes the 130 ms threshold and
                    // opens the peek, while a release at 100 ms with no earlier qualifying move
                    // opens the product.
                    long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                    if (clickDuration >= MIN_CLICK_DURATION) { // trigger the long click
                        if (!isDialogOpen && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            Products hp = list.get(getAdapterPosition());
                            // The dialog title is the product's first value, and the image comes
                            // from design_files.
                            createdialog(mContext, hp.values.get(0), hp.design_files);
                            longClickActive = true;
                        } else if (alertDialog1 == null) {
                            isDialogOpen = false;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            return true; // consume the event
        }
    }

    /**
     * Sets the shared flag before building the dialog, so ACTION_MOVE events that follow skip
     * creation. It inflates peek_view, colors the title with the primary button colors and loads
     * the large image from IMG_LARGE_FOLDER. The result is stored in the static alertDialog1 so
     * onTouch can dismiss it later.
     */
    @SuppressLint("ResourceType")
    private static void createdialog(Activity mContext, String title, String img) {
        isDialogOpen = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = mContext.getLayoutInflater();
        View view = inflater.inflate(R.layout.peek_view, null);
        builder.setView(view);

        TextView titleOutput = (TextView) view.findViewById(R.id.title);
        ImageView image = (ImageView) view.findViewById(R.id.pager);
        titleOutput.setText(title);

        titleOutput.setBackgroundColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
        titleOutput.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim())));

        if (Constants.set_watermark) {
            Picasso.with(mContext).load(SingletonClass.getinstance().IMG_LARGE_FOLDER + img).transform(new WatermarkTransformation(mContext)).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(image);
        } else {
            Picasso.with(mContext).load(SingletonClass.getinstance().IMG_LARGE_FOLDER + img).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(image);
        }
        alertDialog1 = builder.create();
        // The window exists once create has run, and the animation style must be set before show
        // to apply to the entry.
        alertDialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alertDialog1.show();

    }

    // strips the "rgb(" prefix and ")" suffix and returns the three components
    public String[] fetchStatusBGColor(Products products) {
        // Example: "rgb(12, 34, 56)" becomes "12, 34, 56" after substring(4, length - 1) and then
        // ["12", " 34", " 56"], which callers trim. The input must start with a four-character
        // prefix and end with one closing character. A missing or empty color returns black.
        String[] refinecolor = {"0", "0", "0"};
        if (products.background_color != null && !products.background_color.isEmpty()) {
            String background_color = products.background_color;
            background_color = background_color.substring(4, background_color.length() - 1);
            return background_color.split(",");
        } else {
            return refinecolor;
        }
    }

    /**
     * Same parsing as fetchStatusBGColor, applied to the foreground color string. A missing or
     * empty color returns black.
     */
    public String[] fetchStatusFGColor(Products products) {
        String[] refinecolor = {"0", "0", "0"};
        if (products.foreground_color != null && !products.foreground_color.isEmpty()) {
            String foreground_color = products.foreground_color;
            foreground_color = foreground_color.substring(4, foreground_color.length() - 1);
            return foreground_color.split(",");
        } else {
            return refinecolor;
        }
    }
}
