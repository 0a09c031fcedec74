/*
 * Lists submitted own-design enquiries as cards and opens the enquiry screen for the card that is
 * tapped. Binding fills each text field with a labelled value and turns the raw creation stamp
 * into a readable date. If the stamp cannot be parsed, the raw stamp is shown instead. Each bind
 * sets a new click listener that captures the enquiry bound at that moment. That listener starts
 * SubmitYourOwnDesign with the enquiry id and the whole enquiry object as extras.
 */
package com.evravan.jewelflowpro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.SubmitYourOwnDesign;
import com.evravan.jewelflowpro.helper.SubmitYourOwnDesignHelper;
import com.evravan.jewelflowpro.net.NetworkCommunication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SyodEnquiriesAdapter extends RecyclerView.Adapter<SyodEnquiriesAdapter.ViewHolder> {
    Context context;
    /**
     * Held by reference and read by position in onBindViewHolder, so its size is the item count.
     */
    private final ArrayList<SubmitYourOwnDesignHelper> syodList;
    private NetworkCommunication net;

    public SyodEnquiriesAdapter(Context context, ArrayList<SubmitYourOwnDesignHelper> syodList){
        this.context = context;
        this.syodList = syodList;
    }

    @Override
    public int getItemCount() {
        return syodList.size();
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public SyodEnquiriesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemcard_syod_listing, parent, false);
        SyodEnquiriesAdapter.ViewHolder viewHolder = new SyodEnquiriesAdapter.ViewHolder(itemView, syodList);
        return viewHolder;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView enq_no,
                enq_name,
                piece,
                size,
                weight,
                remarks,
                enq_date,
                design_no,
                ref_no,
                karat,
                diamond,
                stamp;
        private ArrayList<SubmitYourOwnDesignHelper> orderList;
        private CardView card;

        public ViewHolder(View itemView, ArrayList<SubmitYourOwnDesignHelper> orderList) {
            super(itemView);

            this.orderList = orderList;

            enq_no = (TextView) itemView.findViewById(R.id.enq_no);
            enq_name= (TextView) itemView.findViewById(R.id.enq_name);
            piece = (TextView) itemView.findViewById(R.id.piece);
            size =(TextView) itemView.findViewById(R.id.size);
            weight =(TextView) itemView.findViewById(R.id.weight);
            remarks =(TextView) itemView.findViewById(R.id.remarks);
            enq_date =(TextView) itemView.findViewById(R.id.enq_date);
            design_no =(TextView) itemView.findViewById(R.id.design_no);
            ref_no =(TextView) itemView.findViewById(R.id.ref_no);
            karat =(TextView) itemView.findViewById(R.id.karat);
            diamond =(TextView) itemView.findViewById(R.id.diamond);
            stamp =(TextView) itemView.findViewById(R.id.stamp);
            card = (CardView) itemView.findViewById(R.id.item_card);
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SubmitYourOwnDesignHelper order = syodList.get(position);
        net = new NetworkCommunication(context);
        holder.enq_no.setText("Enquiry No : "+ order.id);
        holder.enq_name.setText("Enquiry Name : "+ order.enquiry_name);
        holder.piece.setText("Piece : "+ order.piece);
        holder.size.setText("Size : "+ order.size);
        holder.weight.setText("Weight : "+ order.weight);
        holder.remarks.setText("Remarks : "+ order.remarks);

        // In SimpleDateFormat, "HH" is the 0–23 hour field and "d" also accepts two-digit days.
        // Parsing is lenient by default, so out-of-range fields roll over rather than fail.
        SimpleDateFormat Date = new SimpleDateFormat("yyyy-MM-d HH:mm:ss");
        Date formattedDate = null;
        try {
            // A stamp in year-month-day hour:minute:second form becomes a date; on a
            // ParseException the trace is printed and formattedDate stays null, which the fallback
            // below handles.
            formattedDate = Date.parse(order.created_stamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The output is the abbreviated weekday, day, abbreviated month, year, then a 1–12 hour
        // ("hh") with an AM/PM marker ("aaa"), with names in the device's default locale.
        SimpleDateFormat form = new SimpleDateFormat("EEE, d MMM yyyy hh:mm aaa");
        // Fall back to the raw stamp when it could not be parsed
        String newDate = formattedDate != null ? form.format(formattedDate) : order.created_stamp;
        holder.enq_date.setText("Date : "+newDate);

        // The listener is set again on every bind and replaces the old one, so a recycled card
        // opens the enquiry it shows now, not the one it showed before.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = order.id;
                Intent intent = new Intent(context,
                        SubmitYourOwnDesign.class);
                intent.putExtra("enq_id",id);
                // Passing the helper object as an extra requires it to be Serializable or
                // Parcelable, since those are the object types Intent.putExtra accepts.
                intent.putExtra("enq",order);
                context.startActivity(intent);
            }
        });

    }

}
