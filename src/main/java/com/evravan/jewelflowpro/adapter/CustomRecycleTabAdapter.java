/*
 * Shows a list of categories as cards. Each card has a title, an optional count badge, a
 * placeholder icon and an optional background image. The five colours are read once, when the
 * adapter is built, from RGB string arrays held in the shared singleton. Tapping a category with
 * no subcategories records its master value in the singleton and opens the product list with the
 * category's details. Tapping a category that has subcategories hands them to the listener, so the
 * caller can show the next level.
 */
package com.evravan.jewelflowpro.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.evravan.jewelflowpro.ProductViewActivity;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.Category;
import com.evravan.jewelflowpro.helper.OnCategoryClickListener;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.payalgold.Constants;

import java.util.ArrayList;

public class CustomRecycleTabAdapter extends RecyclerView.Adapter<CustomRecycleTabAdapter.ViewHolder> {


    /**
     * Each colour takes the first three entries of the singleton's array, trims them and parses
     * them as red, green and blue: {" 255", "0 ", "128"} gives Color.rgb(255, 0, 128). If an entry
     * is not a number, building the adapter throws NumberFormatException.
     */
    int highlightColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim()));

    int catblockfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchCatBlockFgColor()[0].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchCatBlockFgColor()[1].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchCatBlockFgColor()[2].trim()));

    int countBadgeFbColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchCountBadgeFbColor()[0].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchCountBadgeFbColor()[1].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchCountBadgeFbColor()[2].trim()));

    int badgebgColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[0].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[1].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[2].trim()));

    int cardbackground = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchCatBlockbgColor()[0].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchCatBlockbgColor()[1].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchCatBlockbgColor()[2].trim()));

    Context context;
    /**
     * The list is kept by reference, not copied. getItemCount and onBindViewHolder read it live,
     * so the caller must notify the adapter after changing it.
     */
    private final ArrayList<Category> orderList;
    /**
     * Receives a category's subcategories and name when a card with children is tapped.
     */
    OnCategoryClickListener listener;


    public CustomRecycleTabAdapter(Context context, ArrayList<Category> orderList,
                                   OnCategoryClickListener listener) {

        this.context = context;
        this.orderList = orderList;
        this.listener = listener;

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
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {


        // attachToRoot is false because RecyclerView adds the item view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.master_category_child_view, viewGroup, false);


        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {


        // Declared final so the click listener below keeps the category bound at this position.
        final Category subcaCategory = orderList.get(i);


        // With no image name, the background is cleared so a recycled card does not keep an
        // earlier category's picture, and the placeholder icon is shown.
        if (subcaCategory.cat_image == null || subcaCategory.cat_image.equalsIgnoreCase("")) {
            viewHolder.ivChildCat.setVisibility(View.VISIBLE);
            viewHolder.background_image.setImageDrawable(null);

        } else {

            // The URL is plain concatenation of the "cdn" setting, the singleton's category image
            // path and the file name, with no separators added.
            Glide.with(context)
                    .load(SingletonClass.getinstance().settings.get("cdn") + SingletonClass.getinstance().category_image_path + subcaCategory.cat_image)
                    .into(viewHolder.background_image);

        }

        viewHolder.cardback.setCardBackgroundColor(cardbackground);
        viewHolder.tvChildCatTitle.setText(subcaCategory.cat_name);
        viewHolder.tvChildCatTitle.setTextColor(catblockfg);
        viewHolder.tvChildCatCount.setTextColor(countBadgeFbColor);
        // The badge drawable is set again and then tinted, and the cast requires that resource to
        // inflate as a GradientDrawable.
        viewHolder.tvChildCatCount.setBackgroundResource(R.drawable.rounded_primary_dark);
        ((GradientDrawable) viewHolder.tvChildCatCount.getBackground()).setColor(badgebgColor);

        // The badge is hidden when the count is empty or when show_category_count is "no" in any
        // letter case ("No", "NO"). Otherwise it is shown with the count, which also restores it
        // on a recycled card.
        if (subcaCategory.count.equals("") || SingletonClass.getinstance().settings.get("show_category_count").toLowerCase().equals("no")) {

            viewHolder.tvChildCatCount.setVisibility(View.GONE);

        } else {
            viewHolder.tvChildCatCount.setVisibility(View.VISIBLE);
            viewHolder.tvChildCatCount.setText(subcaCategory.count);
        }

        // A global flag picks which placeholder drawable Picasso loads into the icon.
        if (Constants.has_home_default) {

            Picasso.with(context).load(R.drawable.home_default).into(viewHolder.ivChildCat);

        } else {

            Picasso.with(context).load(R.drawable.default_img).into(viewHolder.ivChildCat);

        }


        // Stores the adapter position as a string tag, for example "3".
        viewHolder.llMasterSubCat.setTag(i + "");

        viewHolder.cardback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null or empty subcategory list marks a leaf. whichMaster is stored in the
                // singleton first and then read back into the extra, so both hold the same value.
                if (subcaCategory.subcategories == null || subcaCategory.subcategories.isEmpty()) {

                    SingletonClass.getinstance().whichMaster = subcaCategory.which_master;

                    Intent i = new Intent(context, ProductViewActivity.class);
                    i.putExtra("cat_id", subcaCategory.id);
                    i.putExtra("mode", "filter");
                    i.putExtra("cat_name", subcaCategory.cat_name);
                    i.putExtra("matrix_count", subcaCategory.count);
                    i.putExtra("image_type", subcaCategory.image_type);
                    i.putExtra("sort", subcaCategory.default_sort);
                    i.putExtra("which_master", SingletonClass.getinstance().whichMaster);

                    context.startActivity(i);

                } else {

                    // A category with children does not open a screen itself. It passes the
                    // children and its own name to the caller.
                    listener.OnCategoryClick(subcaCategory.subcategories, subcaCategory.cat_name);

                }
            }
        });

    }

    /**
     * Converts dp to pixels with the screen density: 8 dp at density 2.0 gives 16 px. The result
     * is truncated to an int.
     */
    private int getPixelsInDP(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llMasterSubCat, continer;
        private ImageView ivChildCat;
        private ImageView background_image;
        public TextView tvChildCatTitle, tvChildCatCount;
        private CardView cardback;

        /**
         * Colours and the badge background are applied once here when the holder is created.
         * onBindViewHolder applies them again on every bind.
         */
        public ViewHolder(View convertView) {
            super(convertView);

            llMasterSubCat = (LinearLayout) convertView.findViewById(R.id.llMasterSubCat);
            ivChildCat = (ImageView) convertView.findViewById(R.id.ivChildCat);
            tvChildCatTitle = (TextView) convertView.findViewById(R.id.tvChildCatTitle);
            tvChildCatCount = (TextView) convertView.findViewById(R.id.tvChildCatCount);
            tvChildCatTitle.setTextColor(catblockfg);
            tvChildCatCount.setTextColor(countBadgeFbColor);
            tvChildCatCount.setBackgroundResource(R.drawable.rounded_primary_dark);
            ((GradientDrawable) tvChildCatCount.getBackground()).setColor(badgebgColor);
            // Forces the row container visible each time a holder is created.
            llMasterSubCat.setVisibility(View.VISIBLE);
            cardback = (CardView) convertView.findViewById(R.id.cardback);
            background_image = (ImageView) convertView.findViewById(R.id.background_image);
        }
    }
}
