/*
 * Shows a fixed set of ten category tiles in a RecyclerView. Each tile pairs an image and a name
 * taken from two parallel arrays at the same index. onCreateViewHolder inflates category_item, and
 * the ViewHolder finds the image and name views once. onBindViewHolder fills those views for a
 * position, trims the short code according to a setting, and opens ProductViewActivity when the
 * image is tapped. The setting is read from SingletonClass on every bind, so its settings map must
 * already hold show_short_code_in_category.
 */
package com.evravan.jewelflowpro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evravan.jewelflowpro.ProductViewActivity;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.SingletonClass;

import de.hdodenhof.circleimageview.CircleImageView;

public class CategoryProductAdapter extends RecyclerView.Adapter<CategoryProductAdapter.ViewHolder> {
    Context context;
    /**
     * Category names indexed by adapter position. This array must stay the same length as images
     * and as the count returned by getItemCount, because onBindViewHolder indexes both arrays
     * directly.
     */
    String cat[] = {"Plain", "Nakshi", "Thushi", "Plain", "Nakshi", "Thushi", "Plain", "Nakshi", "Thushi", "Plain"};
    /**
     * Image resources paired with cat by index: position 0 shows product5 labelled "Plain", and
     * position 1 shows product9 labelled "Nakshi".
     */
    int[] images = {R.drawable.product5, R.drawable.product9, R.drawable.product4, R.drawable.product3, R.drawable.product0, R.drawable.product2, R.drawable.product, R.drawable.product6, R.drawable.product8, R.drawable.product7};

    public CategoryProductAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The image and the name come from the same index, so the two arrays must stay in step.
        holder.prod_img.setImageResource(images[position]);
        String category;
        // Strip the short code suffix, e.g. "Name (CODE)" -> "Name"
        if (SingletonClass.getinstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no")
                && cat[position].indexOf("(") > 0) {
            // The end index is one before "(", which also drops the separating space: "Nakshi
            // (NK)" -> "Nakshi". A name starting with "(" is kept.
            category = cat[position].substring(0, cat[position].indexOf("(") - 1);
        } else {
            category = cat[position];
        }
        holder.cat.setText(category);
        holder.prod_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so every tile opens the same screen whichever one
                // was tapped.
                Intent intent = new Intent(context, ProductViewActivity.class);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at the arrays' length of ten. A larger value would make onBindViewHolder read past
        // the end of cat and images.
        return 10;
    }

    /**
     * Holds the image and name views found in category_item, so binding a recycled row does not
     * search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected CircleImageView prod_img;
        protected TextView cat;

        public ViewHolder(View v) {
            super(v);
            prod_img = (CircleImageView) v.findViewById(R.id.profile_image);
            cat = (TextView) v.findViewById(R.id.cat_name);
        }
    }
}
