/*
 * Fills a fixed row of ten recommended-product cards from bundled drawables. Each card is sized to
 * half the screen width and shows the same design code and weights.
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

public class RecommendProductAdapter extends RecyclerView.Adapter<RecommendProductAdapter.ViewHolder> {
    Context context;
    /**
     * Ten drawables indexed by adapter position, so the item count of 10 has to match this length
     * for images[position] to stay in range.
     */
    int[] images = {R.drawable.product5, R.drawable.product6, R.drawable.product7,
            R.drawable.product3, R.drawable.product0, R.drawable.product2, R.drawable.product9,
            R.drawable.product4, R.drawable.product8, R.drawable.product};

    public RecommendProductAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Fixed at ten so it matches the length of images.
        return 10;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemcard_homescreen, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        protected TextView design, grosswt, netwt;
        protected ImageView prod_img;
        protected CardView card;

        public ViewHolder(View itemView) {
            super(itemView);

            prod_img = (ImageView) itemView.findViewById(R.id.product_image);
            card = (CardView) itemView.findViewById(R.id.item_card);
            design = (TextView) itemView.findViewById(R.id.design);
            grosswt = (TextView) itemView.findViewById(R.id.grosswt);
            netwt = (TextView) itemView.findViewById(R.id.netwt);
        }
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        int deviceHeight = displaymetrics.heightPixels;
        int deviceWidth = displaymetrics.widthPixels;
        // The card width is half the screen minus 5 px, and the height follows the content; a
        // screen 1080 px wide gives 540 - 5 = 535 px, so two cards fit side by side with a small
        // gap.
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(
                deviceWidth/2 - 5,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        holder.card.setLayoutParams(parms);

        // Only the image changes with position; the text set below is the same for every card.
        holder.prod_img.setImageResource(images[position]);
        holder.design.setText("LR092");
        holder.grosswt.setText("23.00");
        holder.netwt.setText("23.00");
    }
}
