/*
 * Shows a list of Category entries as cards in a RecyclerView. Each card has a title that combines
 * the name and count, and an image loaded by Picasso from the cdn setting. onCreateViewHolder
 * inflates itemcard2 and makes the ViewHolder the card's click listener. onBindViewHolder fills
 * the title, applies the block colours when homescreen_style is "3", and starts the image load. A
 * tap on a category with subcategories opens CatagoryHirarchyActivity with that sublist.
 * Otherwise, a tap opens ProductViewActivity only when the count is above zero. The settings map
 * in SingletonClass must hold homescreen_style, cdn and show_short_code_in_category.
 */
package com.evravan.jewelflowpro.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.evravan.jewelflowpro.CatagoryHirarchyActivity;
import com.evravan.jewelflowpro.ProductViewActivity;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.Category;
import com.evravan.jewelflowpro.helper.SingletonClass;

import java.util.ArrayList;

public class CustomRecycleAdapter extends RecyclerView.Adapter<CustomRecycleAdapter.ViewHolder> {

    Context context;

    /**
     * Shared with every ViewHolder, so clicks and binding read the same entries. It is assigned
     * once in the constructor and never replaced.
     */
    private final ArrayList<Category> orderList;

    /**
     * Each colour is parsed from three trimmed RGB strings when the adapter is constructed, so a
     * non-numeric part throws NumberFormatException at that point.
     */
    int
            highlightColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim())),
            catblockfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchCatBlockFgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchCatBlockFgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchCatBlockFgColor()[2].trim())),
            countBadgeFbColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchCountBadgeFbColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchCountBadgeFbColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchCountBadgeFbColor()[2].trim()));

    public CustomRecycleAdapter(Context context, ArrayList<Category> orderList) {
        this.context = context;
        this.orderList = orderList;
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;


        // Every homescreen_style inflates itemcard2; "3" is checked first and all other values
        // fall through to the same layout.
        if (SingletonClass.getinstance().settings.get("homescreen_style").equals("3")) {

            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.itemcard2, viewGroup, false);

        } else {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.itemcard2, viewGroup, false);
        }


        // The holder receives the adapter's list so that its click handler can look up the item at
        // its current adapter position.
        ViewHolder viewHolder = new ViewHolder(view, orderList);

        // The whole card reacts to taps, not only the title or the image.
        view.setOnClickListener(viewHolder);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder productViewHolder, int i) {
        final Category item = orderList.get(i);

        // There is no space before the bracket: a category "Plain" with count 5 shows as
        // "Plain(5)".
        productViewHolder.title.setText(item.cat_name + "(" + item.count + ")");

        // The block foreground and card background colours are applied only for style "3". Other
        // styles keep the colours defined in itemcard2.
        if (SingletonClass.getinstance().settings.get("homescreen_style").equals("3")) {
            productViewHolder.title.setTextColor(catblockfg);
            productViewHolder.card.setBackgroundColor(countBadgeFbColor);
        }
        // Both branches build the same URL: the trimmed cdn value, then
        // "uploads/branding_image/category/", then the image name. Only the non-empty branch adds
        // fit(), which scales the image to the ImageView's size. In both branches, default_img
        // shows while the image loads and if the load fails.
        if (item.cat_image.isEmpty())
            Picasso.with(context)
                    .load(SingletonClass.getinstance().settings.get("cdn").trim()
                            + "uploads/branding_image/category/" + item.cat_image)
                    .placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img)
                    .into(productViewHolder.img);
        else {
            Picasso.with(context)
                    .load(SingletonClass.getinstance().settings.get("cdn").trim()
                            + "uploads/branding_image/category/" + item.cat_image)
                    .placeholder(R.drawable.default_img).fit()
                    .error(R.drawable.default_img)
                    .into(productViewHolder.img);
        }

    }

    /**
     * Non-static, so the click handler can use the adapter's context to start activities.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView title;
        protected ImageView img;
        protected CardView card;
        private ArrayList<Category> orderList;

        public ViewHolder(View view, ArrayList<Category> orderList) {
            super(view);
            this.orderList = orderList;
            title = (TextView) view.findViewById(R.id.title);
            img = (ImageView) view.findViewById(R.id.title_img);
            card = (CardView) view.findViewById(R.id.item_card_home);
        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition gives the item's current place in the list, so each field below
            // comes from the entry that was tapped.
            String name = orderList.get(getAdapterPosition()).cat_name;
            ArrayList<Category> list = orderList.get(getAdapterPosition()).subcategories;
            String id_selected = orderList.get(getAdapterPosition()).id;
            String matrix_count_selected = orderList.get(getAdapterPosition()).count + "";
            String image_type = orderList.get(getAdapterPosition()).image_type + "";
            String sort = orderList.get(getAdapterPosition()).default_sort + "";
            int size = 0;

            // A null subcategory list is treated the same as an empty one, which leaves size at 0.
            size = list != null ? list.size() : size;
            if (size > 0) {
                Bundle bundle = new Bundle();
                // The sublist travels as a parcelable array under "list", with the tapped name
                // under "selectedvalue", for CatagoryHirarchyActivity to read.
                bundle.putParcelableArrayList("list", list);
                bundle.putString("selectedvalue", name);
                Intent intent = new Intent(context, CatagoryHirarchyActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else {
                // The count is stored as text and parsed here, so a non-numeric count throws
                // NumberFormatException. A count of zero or less ends the tap without opening any
                // screen.
                if (Integer.valueOf(orderList.get(getAdapterPosition()).count) > 0) {

                    if (SingletonClass.getinstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no")) {
                        if (name.indexOf("(") > 0) {
                            // Drops the space before the bracket as well: "Thushi (TH)" ->
                            // "Thushi". A name starting with "(" is kept.
                            name = name.substring(0, name.indexOf("(") - 1);
                        }
                    }
                    Intent intent = new Intent(context, ProductViewActivity.class);

                    // ProductViewActivity receives the category id, the possibly trimmed name, the
                    // count, the image type, the sort order and the master taken from
                    // SingletonClass. The mode is always "simple".
                    intent.putExtra("cat_id", id_selected);
                    intent.putExtra("cat_name", name);
                    intent.putExtra("matrix_count", matrix_count_selected);
                    intent.putExtra("mode", "simple");
                    intent.putExtra("image_type", image_type);
                    intent.putExtra("sort", sort);
                    intent.putExtra("which_master", SingletonClass.getinstance().whichMaster);
                    Log.wtf("!!!imagetypehome", image_type);
                    context.startActivity(intent);
                }
            }


        }
    }
}
