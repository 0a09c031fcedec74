/*
 * Supplies ten wishlist cards inflated from the wishlist card layout. The holder looks up none of
 * its views, and binding sets no data on a card. Binding reads the screen width and builds
 * half-width layout parameters for the card.
 */
package com.evravan.jewelflowpro.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

public class WishListMainAdapter extends RecyclerView.Adapter<WishListMainAdapter.ViewHolder> {
    Context context;
    /**
     * Ten drawables, the same count that getItemCount reports.
     */
    int[] images = {R.drawable.product0, R.drawable.product2, R.drawable.product3,
            R.drawable.product4, R.drawable.product5, R.drawable.product6, R.drawable.product7,
            R.drawable.product8, R.drawable.product9, R.drawable.product};

    public WishListMainAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemcard_wishlist_main, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }
    /**
     * Static, so the holder keeps no reference to the adapter or its context.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        protected ImageView prod_img;
        protected TextView btncart;
        protected CardView card;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        int deviceHeight = displaymetrics.heightPixels;
        int deviceWidth = displaymetrics.widthPixels;
        // The width is half the screen minus 5 px, and the height wraps the content; a screen 720
        // px wide gives 360 - 5 = 355 px.
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(
                deviceWidth/2 - 5,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
    }

    @Override
    public int getItemCount() {
        // A constant ten, set apart from any wishlist data, so the list always shows ten cards.
        return 10;
    }
}
