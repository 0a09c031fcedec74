/*
 * Shows a grid of product cards in a RecyclerView. Each card has an image, cart and wish-list
 * markers, an optional status badge and a table of label/value rows. The constructor reads the
 * screen size and three theme colours once. onCreateViewHolder inflates a card and may resize it,
 * and onBindViewHolder fills it from the Products at that position, resetting every view it
 * touches because holders are reused. Colours arrive as "rgb(r,g,b)" strings that the fetch
 * methods split before the binder parses them, and clicks go from the nested ViewHolder to a
 * caller-supplied ClickListener.
 */
package com.evravan.jewelflowpro.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.Products;
import com.evravan.jewelflowpro.helper.SelectableAdapter;
import com.evravan.jewelflowpro.helper.SingletonClass;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;


    /**
     * Selection state comes from the SelectableAdapter base, which binding reads through
     * isSelected(position) to show or hide the overlay.
     */
    public class GridViewAdapter extends SelectableAdapter<GridViewAdapter.ViewHolder> {


    /**
     * getItemViewType returns VIEW_ITEM for a non-null product and VIEW_PROG for a null entry, but
     * onCreateViewHolder inflates the same card for both.
     */
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    private final RecyclerView recyclerView;
    private final ArrayList<Products> productList;
    /**
     * Screen size in pixels, captured once at construction and used only to size newly created
     * cards.
     */
    private final int height;
    private final int width;
    Activity mContext;
    /**
     * Packed colour ints built by defineColors from the singleton's theme settings, so a later
     * theme change shows only in adapters created after it.
     */
    int bodygbcolor,matrix_label,matrix_value;
    private ViewHolder.ClickListener clickListener;
    /**
     * imagetype decides whether cards get a fixed size; binding reads the singleton's whichMaster
     * rather than this field.
     */
    private String imagetype="",whichMaster="";



    /**
     * Keeps the caller's productList reference as given, so changes to that list reach this
     * adapter and need the usual notify calls.
     */
    public GridViewAdapter(Activity mContext, RecyclerView recyclerView, ArrayList<Products> productList, ViewHolder.ClickListener clickListener, String imagetype,String whichMaster) {
        this.mContext = mContext;
        this.recyclerView = recyclerView;
        this.productList = productList;
        this.imagetype = imagetype;
        this.whichMaster = whichMaster;
        defineColors();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // If the activity has no window manager the metrics keep their zero defaults, so height
        // and width become 0.
        if (mContext.getWindowManager() != null) {
            mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        this.clickListener = clickListener;
    }

    /**
     * Each colour is three string parts, red, green and blue, that are trimmed and parsed, and
     * Color.rgb expects each part in 0 to 255. A part that is not an integer makes parseInt throw
     * NumberFormatException, so the adapter is never built.
     */
    private void defineColors() {

        bodygbcolor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[2].trim()));

        matrix_label = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMatrixLabelColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMatrixLabelColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMatrixLabelColor()[2].trim()));

        matrix_value = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMatrixValueColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMatrixValueColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMatrixValueColor()[2].trim()));
    }


    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Ids equal positions, so an item's id changes whenever entries before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }


    @Override
    public int getItemViewType(int position) {
        // Binding skips null entries, so a VIEW_PROG card shows only its background and selection
        // overlay.
        return (null != productList.get(position)) ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.itemview_card, viewGroup, false);
        new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (height / 2) - 50);

        // The holder also registers itself for click and long click inside its own constructor.
        ViewHolder vh = new ViewHolder(v, mContext, productList, clickListener);
        v.setOnClickListener(vh);



    // Only image types "3", "4" and "5" get a fixed card size of half the screen width minus 5 by
    // the screen height minus 280. On a 1080 by 1920 screen that is 535 by 1640. Other types keep
    // the layout's own size.
    if (imagetype.equals("3") || imagetype.equals("4") || imagetype.equals("5")) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width / 2 - 5, height - 280);
        vh.card.setLayoutParams(params);
    }


        return vh;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        final AtomicBoolean image_available = new AtomicBoolean(true);

        // Every bind sets the background, overlay, markers, badge and rows, so nothing left over
        // from the holder's previous item shows through.
        holder.card.setBackgroundColor(bodygbcolor);

        holder.selectedOverlay.setVisibility(isSelected(position) ? View.VISIBLE : View.GONE);

        final Products currentItem = productList.get(position);

        if (currentItem != null) {
            // With an image_path, the URL is the trimmed "cdn" setting followed by image_path and
            // designFiles. Otherwise the thumbnail folder is prefixed to designFiles alone. Both
            // requests show default_img while loading and on failure, and they ask Glide for the
            // original size with no transformation.
            if (currentItem.image_path != null && !currentItem.image_path.equals("")) {

                Glide.with(mContext).load(SingletonClass.getinstance().settings.get("cdn").trim()+currentItem.image_path + currentItem.designFiles)
                        .apply(new RequestOptions().placeholder(R.drawable.default_img).dontAnimate().dontTransform().error(R.drawable.default_img).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                        .into(holder.prod_img);

            } else {

                Glide.with(mContext).load(SingletonClass.getinstance().IMG_THUMB_FOLDER + currentItem.designFiles)
                        .apply(new RequestOptions().placeholder(R.drawable.default_img).dontAnimate().dontTransform().error(R.drawable.default_img).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                        .into(holder.prod_img);

            }

            // A value of "1", compared without case, marks the product as in the cart or wish
            // list. inCart and inWishList must be non-null here.
            if (currentItem.inCart.equalsIgnoreCase("1"))
                holder.ivInCart.setVisibility(View.VISIBLE);
            else
                holder.ivInCart.setVisibility(View.GONE);
            if (currentItem.inWishList.equalsIgnoreCase("1"))
                holder.ivInWishList.setVisibility(View.VISIBLE);
            else
                holder.ivInWishList.setVisibility(View.GONE);
            // In the inventory branch the badge shows the product's status text and colours even
            // when the status is empty. Other masters show it only for a non-empty
            // order_status_name.
            if (SingletonClass.getinstance().whichMaster.equalsIgnoreCase("inventory_master")) {
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setText(currentItem.status);
                // fetchStatusFGColor colours the text and fetchStatusBGColor the background, and
                // missing colours default to black. Each call reparses the string, and parts are
                // trimmed because "rgb(10, 20, 30)" splits into "10", " 20" and " 30".
                int status_fg_color = Color.rgb(Integer.parseInt(fetchStatusFGColor(currentItem)[0].trim()),
                        Integer.parseInt(fetchStatusFGColor(currentItem)[1].trim()), Integer.parseInt(fetchStatusFGColor(currentItem)[2].trim()));

                int status_bg_color = Color.rgb(Integer.parseInt(fetchStatusBGColor(currentItem)[0].trim()),
                        Integer.parseInt(fetchStatusBGColor(currentItem)[1].trim()), Integer.parseInt(fetchStatusBGColor(currentItem)[2].trim()));

                holder.tvStatus.setTextColor(status_fg_color);
                holder.tvStatus.setBackgroundColor(status_bg_color);
            }
            else
            {
                if (currentItem.order_status_name != null)
                {

                    if (currentItem.order_status_name.isEmpty())
                    {
                        holder.tvStatus.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.tvStatus.setVisibility(View.VISIBLE);
                        holder.tvStatus.setText(currentItem.order_status_name);
                        // This value comes from order_status_bg and is applied as the badge
                        // background, while the next one, from order_status_fg, becomes the text
                        // colour.
                        int status_fg_color = Color.rgb(Integer.parseInt(fetchOrderStatusBGColor(currentItem)[0].trim()),
                                Integer.parseInt(fetchOrderStatusBGColor(currentItem)[1].trim()), Integer.parseInt(fetchOrderStatusBGColor(currentItem)[2].trim()));

                        int status_bg_color = Color.rgb(Integer.parseInt(fetchOrderStatusFGColor(currentItem)[0].trim()),
                                Integer.parseInt(fetchOrderStatusFGColor(currentItem)[1].trim()), Integer.parseInt(fetchOrderStatusFGColor(currentItem)[2].trim()));

                        holder.tvStatus.setTextColor(status_bg_color);
                        holder.tvStatus.setBackgroundColor(status_fg_color);
                    }

                }
                else
                {
                    holder.tvStatus.setVisibility(View.GONE);
                }

            }



            // Clears rows left from the holder's previous item before adding one row per label.
            // labels and values are parallel lists, so values needs at least as many entries as
            // labels.
            holder.llLabels.removeAllViews();
            // Each row is a horizontal LinearLayout holding a bold, right-aligned label and a
            // left-aligned value, both at text size 13.
            for(int i=0;i<currentItem.labels.size();i++)
            {
                LinearLayout ll = new LinearLayout(mContext);
                ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setWeightSum(5);
                ll.setGravity(Gravity.CENTER);

                TextView label = new TextView(mContext);
                label.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,2.9f));
                label.setGravity(Gravity.RIGHT);
                label.setText(currentItem.labels.get(i) + " : ");

                label.setTypeface(null, Typeface.BOLD);
                // Labels get their index as id and values get the index plus 1000, so ids stay
                // distinct while there are fewer than 1000 rows.
                label.setId(i);
                label.setTextColor(matrix_label);
                label.setTextSize(13);

                // item code and MFG code rows are shown without a label
                if (!currentItem.indexSearchItemCode.isEmpty() && i==Integer.parseInt(currentItem.indexSearchItemCode)) {
                    Log.d(",","asda");
                }
                else if (!currentItem.indexMFGCode.isEmpty() && i==Integer.parseInt(currentItem.indexMFGCode)) {
                Log.d(",","asda");
                }
                else
                {
                    ll.addView(label);
                }
                TextView value = new TextView(mContext);
                value.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,2.9f));
                value.setGravity(Gravity.LEFT);
                // A null or empty value shows "-" whatever kind of row it is.
                if(currentItem.values.get(i) == null || currentItem.values.get(i).equals(""))
                {
                    value.setText(""+"-");
                }
                else
                {

                    // Weight rows print three decimals through "##.000", so 12.3456 gives
                    // "12.346", and 0.5 gives ".500" because the integer part has no required
                    // digit. The value must parse as a double, or parseDouble throws
                    // NumberFormatException.
                    if (currentItem.indexGrossWt!=null && !currentItem.indexGrossWt.isEmpty() && i==Integer.parseInt(currentItem.indexGrossWt)) {
                        DecimalFormat format = new DecimalFormat("##."+"000");
                        value.setText("" + format.format(Double.parseDouble(currentItem.values.get(i))));
                    }
                    else if (currentItem.indexNetWt!=null && !currentItem.indexNetWt.isEmpty() && i==Integer.parseInt(currentItem.indexNetWt)) {
                        DecimalFormat format = new DecimalFormat("##."+"000");
                        value.setText("" + format.format(Double.parseDouble(currentItem.values.get(i))));

                    }
                    else if (currentItem.indexKaratRate!=null && !currentItem.indexKaratRate.isEmpty() && i==Integer.parseInt(currentItem.indexKaratRate)) {
                        // Money rows round to a whole number and put the rupee sign and a space in
                        // front. DecimalFormat uses only the last grouping interval, so this
                        // pattern groups by three, and 1234567.6 becomes "₹ 1,234,568".
                        DecimalFormat format = new DecimalFormat("#,##,##,##,###");
                        value.setText(""+"\u20B9"+" "+format.format(Math.round(Double.parseDouble(currentItem.values.get(i)))));
                    }
                    else if (currentItem.indexKarat!=null && !currentItem.indexKarat.isEmpty() &&  i==Integer.parseInt(currentItem.indexKarat)) {
                        value.setText("" + currentItem.values.get(i));
                    }
                    else if (currentItem.indexSize!=null && !currentItem.indexSize.isEmpty() && i==Integer.parseInt(currentItem.indexSize)) {
                        value.setText(currentItem.values.get(i));
                    }
                    else if (currentItem.indexLabourCharges!=null && !currentItem.indexLabourCharges.isEmpty() && i==Integer.parseInt(currentItem.indexLabourCharges)) {
                        DecimalFormat format = new DecimalFormat("#,##,##,##,###");
                        value.setText(""+"\u20B9"+" "+ format.format(Math.round(Double.parseDouble(currentItem.values.get(i)))));
                    }
                    else if (currentItem.indexGoldCharges!=null && !currentItem.indexGoldCharges.isEmpty() && i==Integer.parseInt(currentItem.indexGoldCharges)) {
                        DecimalFormat format = new DecimalFormat("#,##,##,##,###");
                        value.setText("" + "\u20B9" + " " + format.format(Math.round(Double.parseDouble(currentItem.values.get(i)))));
                    }
                    else if (currentItem.indexTotalCost!=null && !currentItem.indexTotalCost.isEmpty() && i==Integer.parseInt(currentItem.indexTotalCost)) {
                        DecimalFormat format = new DecimalFormat("#,##,##,##,###");
                        value.setText("" + "\u20B9" + " " + format.format(Math.round(Double.parseDouble(currentItem.values.get(i)))));
                    }
                    else if (currentItem.indexMFGCode!=null && !currentItem.indexMFGCode.isEmpty() && i==Integer.parseInt(currentItem.indexMFGCode)) {

                        // Item-code and MFG-code rows show their value bold and centred only when
                        // the label text is empty. With a non-empty label the value text stays
                        // empty, and the label was already left out of the row above.
                        if (currentItem.labels.get(i).isEmpty())
                        {
                            value.setText("" + currentItem.values.get(i));
                            value.setTypeface(null, Typeface.BOLD);
                            value.setGravity(Gravity.CENTER);
                            value.setTextColor(Color.BLACK);
                        }
                    }
                    else if (currentItem.indexSearchItemCode!=null && !currentItem.indexSearchItemCode.isEmpty() && i==Integer.parseInt(currentItem.indexSearchItemCode)) {

                        if (currentItem.labels.get(i).isEmpty())
                        {
                            value.setText("" + currentItem.values.get(i));
                            value.setTypeface(null, Typeface.BOLD);
                            value.setGravity(Gravity.CENTER);
                            value.setTextColor(Color.BLACK);
                        }
                    }
                    else {
                        value.setText(currentItem.values.get(i));
                    }

                }
                value.setId(i+1000);
                // This runs after all the branches, so matrix_value replaces any text colour set
                // above. Each value is then kept to one line, at most 10 ems wide, and ends in an
                // ellipsis when cut.
                value.setTextColor(matrix_value);
                value.setMaxLines(1);
                value.setMaxEms(10);
                value.setEllipsize(TextUtils.TruncateAt.END);
                value.setTextSize(13);
                ll.addView(value);
                holder.llLabels.addView(ll);

            }

        }
    }

    // colour strings have the form "rgb(r,g,b)"
    public String[] fetchStatusBGColor(Products productItem) {
        // Returns {"0","0","0"}, black, when the colour is null or empty. Otherwise it drops the
        // four-character "rgb(" prefix and the last character and splits on commas, so
        // "rgb(255,0,0)" gives "255", "0" and "0". Callers trim and parse indices 0 to 2.
        String rgb[] = {"0","0","0"};

        if (productItem.background_color != null && !productItem.background_color.isEmpty()) {

            String str = productItem.background_color;

            String color_code = str.substring(4, str.length() - 1);
            rgb = color_code.split(",");
            return rgb;
        }
        return rgb;
    }

    /**
     * Same parsing as fetchStatusBGColor, applied to foreground_color.
     */
    public String[] fetchStatusFGColor(Products productItem) {
        String rgb[] = {"0","0","0"};

        if (productItem.foreground_color != null &&  !productItem.foreground_color.isEmpty()) {

            String str = productItem.foreground_color;

            String color_code = str.substring(4, str.length() - 1);
            rgb = color_code.split(",");
            return rgb;
        }
        return rgb;
    }

    /**
     * Same parsing, applied to order_status_bg.
     */
    public String[] fetchOrderStatusBGColor(Products productItem) {
        String rgb[] = {"0","0","0"};

        if (productItem.order_status_bg != null && !productItem.order_status_bg.isEmpty()) {

            String str = productItem.order_status_bg;

            String color_code = str.substring(4, str.length() - 1);
            rgb = color_code.split(",");
            return rgb;
        }
        return rgb;
    }

    /**
     * Same parsing, applied to order_status_fg.
     */
    public String[] fetchOrderStatusFGColor(Products productItem) {
        String rgb[] = {"0","0","0"};

        if (productItem.order_status_fg != null &&  !productItem.order_status_fg.isEmpty()) {

            String str = productItem.order_status_fg;

            String color_code = str.substring(4, str.length() - 1);
            rgb = color_code.split(",");
            return rgb;
        }
        return rgb;
    }




    /**
     * Looks up the card's child views once per holder, so binding can set them directly, and
     * forwards taps and long presses on the card to the caller's ClickListener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public CardView card;
        protected ImageView prod_img;
        protected LinearLayout llLabels;
        public ImageView selectedOverlay;
        private ImageView ivInCart;
        private ImageView ivInWishList;
        private TextView tvStatus;
        private Activity mContext;
        private ArrayList<Products> productList;
        private ClickListener listener;


        public ViewHolder(View v, Activity mContext, ArrayList<Products> productList, ClickListener clickListener) {
            super(v);
            this.mContext = mContext;
            this.productList = productList;
            this.listener = clickListener;

            prod_img = (ImageView) v.findViewById(R.id.product_image);
            llLabels = (LinearLayout)v.findViewById(R.id.llLabels);
            card = (CardView) v.findViewById(R.id.item_card);
            selectedOverlay = (ImageView) v.findViewById(R.id.selected_overlay);
            ivInCart = (ImageView) v.findViewById(R.id.ivInCart);
            ivInWishList = (ImageView) v.findViewById(R.id.ivInWishList);
            tvStatus = (TextView) v.findViewById(R.id.tvStatus);
            // Makes the holder the handler for taps and long presses on the whole card view.
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View view) {

            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
                // removed or a layout is pending, and it is passed on unchanged.
                listener.onItemClicked(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {

            if (listener != null) {
                // The listener's result decides whether the long press is consumed. With no
                // listener it returns false, so Android still delivers the tap as a click when the
                // press is released.
                return listener.onItemLongClicked(getAdapterPosition());
            }
            return false;

        }


        /**
         * Implemented by the caller, and both methods receive adapter positions.
         */
        public static interface ClickListener {

            public void onItemClicked(int position);

            public boolean onItemLongClicked(int position);
        }


    }


}
