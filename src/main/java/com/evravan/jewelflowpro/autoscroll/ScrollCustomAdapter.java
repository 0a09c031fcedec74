package com.evravan.jewelflowpro.autoscroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Adapter of the auto-scrolling strip: one image tile per StockListModel. The caller scrolls the
 * list on a timer and, when it reaches the end, calls load() to append more tiles.
 */
public abstract class ScrollCustomAdapter extends RecyclerView.Adapter<ScrollCustomAdapter.ViewHolder> {

    private Context context;
    private List<StockListModel> stockList;
    /**
     * The kind of strip; the only caller passes 0, the image strip.
     */
    private int type;

    public ScrollCustomAdapter(Context context, List<StockListModel> stockList, int type) {
        this.context = context;
        this.stockList = stockList;
        this.type = type;
    }

    /**
     * Appends more items to the list this adapter shows.
     */
    public abstract void load();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.image.setImageResource(stockList.get(position).getShareQuantity());
    }

    @Override
    public int getItemCount() {
        return stockList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(ImageView itemView) {
            super(itemView);
            image = itemView;
        }
    }
}
