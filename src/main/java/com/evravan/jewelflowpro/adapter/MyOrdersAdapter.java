/*
 * Shows a list of orders as cards and opens the product screen for the order that is tapped. Each
 * card shows the voucher number, client, date, an optional session name and a variable set of
 * label/value rows. The adapter and every holder share one list reference, and a holder finds its
 * order by its adapter position when tapped. A tap stores the chosen order in the shared singleton
 * before it starts ProductViewActivity in order mode, passing the order id and product count as
 * string extras.
 */
package com.evravan.jewelflowpro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravan.jewelflowpro.ProductViewActivity;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.OrderHelper;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.net.NetworkCommunication;

import java.util.ArrayList;

public class MyOrdersAdapter extends RecyclerView.Adapter<MyOrdersAdapter.ViewHolder> {
    Context context;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list show up here once
     * the view is told to refresh.
     */
    private final ArrayList<OrderHelper> orderList;
    private NetworkCommunication net;

    public MyOrdersAdapter(Context context, ArrayList<OrderHelper> orderList){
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
    public MyOrdersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemcard_orders_main, parent, false);
        MyOrdersAdapter.ViewHolder viewHolder = new MyOrdersAdapter.ViewHolder(itemView, orderList);
        // The holder handles clicks on the whole card, so onClick works out which order was tapped
        // at tap time, not at bind time.
        itemView.setOnClickListener(viewHolder);
        return viewHolder;
    }
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        protected TextView orderNumber, contactName, distributor, retailer, date, session_name;
        protected LinearLayout llLabelValues;
        protected CardView card;
        private ArrayList<OrderHelper> orderList;

        public ViewHolder(View itemView, ArrayList<OrderHelper> orderList) {
            super(itemView);

            this.orderList = orderList;
            orderNumber = (TextView) itemView.findViewById(R.id.order_no);
            contactName = (TextView) itemView.findViewById(R.id.order_name);
            session_name = (TextView) itemView.findViewById(R.id.session_name);
            llLabelValues = (LinearLayout)  itemView.findViewById(R.id.llLabelValues);

            date = (TextView) itemView.findViewById(R.id.order_date);

            card = (CardView) itemView.findViewById(R.id.item_card);

        }

        @Override
        public void onClick(View view) {
            // The position is read when the card is tapped, so a recycled holder always resolves
            // to the order it is showing now.
            String prod_count = ""+orderList.get(getAdapterPosition()).product_count;
            String session_name = "Order No : "+orderList.get(getAdapterPosition()).voucher_no;
            String order_id = orderList.get(getAdapterPosition()).id;

            // The whole order object goes into the singleton before the activity starts, because
            // the intent extras carry only strings.
            SingletonClass.getinstance().selectedOrder = orderList.get(getAdapterPosition());

            Intent p = new Intent(context, ProductViewActivity.class);
            p.putExtra("cat_id", "0");
            p.putExtra("cat_name", session_name);
            p.putExtra("matrix_count", prod_count);
            p.putExtra("mode", "order");
            p.putExtra("order_id", order_id);
            p.putExtra("sort", SingletonClass.getinstance().designsDefaultSort);
            p.putExtra("image_type","0");
            p.putExtra("which_master", "design_master");
            context.startActivity(p);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderHelper order = orderList.get(position);
        net = new NetworkCommunication(context);
        holder.orderNumber.setText("Order No : "+order.voucher_no);
        holder.contactName.setText("Client : "+order.client_name);
        holder.date.setText("Date : "+order.order_date);

        // An empty session name hides the view, since a recycled holder may still show another order's.
        if(!order.session_name.isEmpty()){
            holder.session_name.setVisibility(View.VISIBLE);
            holder.session_name.setText("Session Name : "+order.session_name);
        } else {
            holder.session_name.setVisibility(View.GONE);
        }

        // Rows added by an earlier bind are cleared first, or a recycled card would pile them up;
        // binding an order with 3 labels after one with 2 gives 3 rows, not 5.
        holder.llLabelValues.removeAllViews();
        // Labels and values are read by the same index, so values must have at least as many
        // entries as labels.
        for(int i = 0; i < order.labels.size(); i++){
            TextView tv = new TextView(context);
            tv.setText(order.labels.get(i)+" : "+order.values.get(i));
            tv.setTextSize(14);
            holder.llLabelValues.addView(tv);
        }
    }

}
