/*
 * Lists enquiries or orders as cards. Each card shows the number, name, date, an optional session
 * name and a variable number of label/value lines. The ViewHolder is its own click listener and is
 * registered on the item's root view when it is created. It keeps the adapter's list so it can
 * find the tapped order's id and open DamaraOrderDetails with it.
 */
package com.evravan.jewelflowpro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravan.jewelflowpro.DamaraOrderDetails;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.OrderHelper;
import com.evravan.jewelflowpro.net.NetworkCommunication;

import java.util.ArrayList;

public class DamaraMyOrdersAdapter extends RecyclerView.Adapter<DamaraMyOrdersAdapter.ViewHolder>
{
    Context context;
    private final ArrayList<OrderHelper>orderList;
    private NetworkCommunication net;
    public DamaraMyOrdersAdapter(Context context,ArrayList<OrderHelper> orderList)
    {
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
    public  ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View itemView= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemcard_orders_damara, viewGroup, false);
        // The holder gets the same list reference as the adapter, so a click reads the current
        // data and not a copy.
        ViewHolder viewHolder = new ViewHolder (itemView,orderList);
        // The whole card is the click target. The holder's onClick handles it.
        itemView.setOnClickListener(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i)
    {
        OrderHelper orderHelper = orderList.get(i);
        net = new NetworkCommunication(context);
        // Each label is a fixed English prefix joined to the order's field. A null field shows as
        // the text "null".
        viewHolder.orderNumber.setText("Enquiry No : "+orderHelper.voucher_no);
        viewHolder.contactName.setText("Enquiry Name : "+orderHelper.order_name);
        viewHolder.date.setText("Date : "+orderHelper.order_date);
        // session_name must not be null, because isEmpty is called on it directly.
        if(!orderHelper.session_name.isEmpty())
        {
            viewHolder.session_name.setVisibility(View.VISIBLE);
            viewHolder.session_name.setText("Session Name : "+orderHelper.session_name);
        }
        else
        {
            // recycled holders may still show a previous order's session name
            viewHolder.session_name.setVisibility(View.GONE);
        }
        // Rows built for an earlier order are removed first, or a recycled card would show its old
        // rows plus the new ones.
        viewHolder.llLabelValues.removeAllViews();
        // labels and values are parallel lists matched by index, so values needs at least as many
        // entries as labels. For example, labels ["Weight"] and values ["12g"] give one row,
        // "Weight : 12g".
        for(int j=0;j<orderHelper.labels.size();j++)
        {
            TextView tvLabel = new TextView(context);
            String sLabel = orderHelper.labels.get(j)+" : "+orderHelper.values.get(j);
            tvLabel.setText(sLabel);
            // The one-argument setTextSize is in sp, so the rows scale with the user's font
            // setting.
            tvLabel.setTextSize(14);
            viewHolder.llLabelValues.addView(tvLabel);
        }
    }




    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        protected TextView orderNumber,contactName,date,session_name;
        protected CardView card;
        private ArrayList<OrderHelper>orderList;
        protected LinearLayout llLabelValues;

        public ViewHolder(View v,ArrayList<OrderHelper>orderList)
        {
            super(v);
            this.orderList=orderList;

            orderNumber=(TextView)v.findViewById(R.id.order_no);
            contactName=(TextView)v.findViewById(R.id.order_name);
            session_name=(TextView)v.findViewById(R.id.session_name);
            llLabelValues = (LinearLayout)v.findViewById(R.id.llLabelValues);
            date=(TextView)v.findViewById(R.id.order_date);
            card=(CardView)v.findViewById(R.id.item_card);

        }



        @Override
        public void onClick(View view) {
            Log.e("onclick" ,"here");
            // The order is found by the holder's current adapter position, not by the index it was
            // bound with. The id is then sent as the "order_id" extra.
            String orderId = orderList.get(getAdapterPosition()).id;

            Intent intent = new Intent(context,DamaraOrderDetails.class);
            intent.putExtra("order_id",orderId);
            context.startActivity(intent);


        }

    }

}
