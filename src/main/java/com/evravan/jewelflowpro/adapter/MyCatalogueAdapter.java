/*
 * Shows saved catalogues as cards with a name, a product count and a tinted icon. Tapping a card
 * first clears the catalogue search filters held in SingletonClass, so the next screen starts
 * unfiltered. It then opens ProductViewActivity in "my_catalogue" mode for that catalogue.
 */
package com.evravan.jewelflowpro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravan.jewelflowpro.ProductViewActivity;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.DrawerItem;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.net.NetworkCommunication;

import java.util.ArrayList;

public class MyCatalogueAdapter extends RecyclerView.Adapter<MyCatalogueAdapter.ViewHolder> {
    Context context;
    /**
     * Kept by reference; its size drives getItemCount and each entry is read on bind.
     */
    private final ArrayList<DrawerItem> catList;
    private NetworkCommunication net;

    public MyCatalogueAdapter(Context c, ArrayList<DrawerItem> catL) {
        context = c;
        catList = catL;
    }

    @Override
    public int getItemCount() {
        return (catList.size());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public MyCatalogueAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemcard_wishlist_main, parent, false);
        return new MyCatalogueAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyCatalogueAdapter.ViewHolder v, int i) {
        DrawerItem CatMain = catList.get(i);
        net = new NetworkCommunication(context);
        v.catName.setText(CatMain.catName);
        // The count string is shown as given with a suffix, so a catCount of "12" shows "12
        // Product(s)".
        v.catCount.setText(CatMain.catCount + " Product(s)");
        // The icon is tinted with the app's primary text colour from resources.
        v.ivcat_row.setColorFilter(context.getResources().getColor(R.color.textColorPrimary));

        // The anonymous listener below can only capture final locals, so the entry's fields are
        // copied here. This ties each click to the item bound at that time.
        final String finalCount = CatMain.catCount;
        final String finalName = CatMain.catName;
        final String finalId = CatMain.catId;
        final String finalWhichMaster = CatMain.whichMaster;
        v.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, ProductViewActivity.class);
                // cat_id is fixed to "0" in this mode; the catalogue is identified by catalogueId,
                // and sort uses the app's default sort.
                in.putExtra("cat_id", "0");
                in.putExtra("cat_name", finalName);
                in.putExtra("matrix_count", finalCount);
                in.putExtra("mode", "my_catalogue");
                in.putExtra("catalogueId", finalId);
                in.putExtra("sort", SingletonClass.getinstance().defaultSort);
                in.putExtra("image_type", "0");
                in.putExtra("which_master", finalWhichMaster);
                // clear previous search values
                if (SingletonClass.getinstance() != null) {
                    SingletonClass.getinstance().catSearchDesigNo = "";
                    SingletonClass.getinstance().catSearchDesigNoState = "";
                    SingletonClass.getinstance().catSearchPriceCode = "";
                    SingletonClass.getinstance().catSearchWeightMin = "";
                    SingletonClass.getinstance().catSearchWeightMax = "";
                    SingletonClass.getinstance().catSearchSelectedCategories = "";
                    SingletonClass.getinstance().catSearchSelectedPieces.clear();
                    SingletonClass.getinstance().catSearchSelectedWidth.clear();
                    SingletonClass.getinstance().catSearchSelectedKeywords.clear();
                }
                context.startActivity(in);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView catName;
        protected TextView catCount;
        protected CardView card;
        ImageView ivcat_row;

        /**
         * Looks up the card's views once per holder, so binds only set their contents.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            catName = (TextView) itemView.findViewById(R.id.cat_name);
            catCount = (TextView) itemView.findViewById(R.id.cat_count);
            card = (CardView) itemView.findViewById(R.id.item_card);
            ivcat_row = (ImageView) itemView.findViewById(R.id.cat_row);

        }

    }


}
