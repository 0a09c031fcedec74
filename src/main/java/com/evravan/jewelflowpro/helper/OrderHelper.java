package com.evravan.jewelflowpro.helper;

import java.util.ArrayList;

/**
 * One order or enquiry, with its label/value summary and the data it was finalized with.
 */
public class OrderHelper {

    public String id;
    public String voucher_no;
    public String order_date;
    public String product_count;
    public String client_id;
    public String client_name;
    public String order_name;
    public String session_name;
    public ArrayList<String> labels;
    public ArrayList<String> values;
    public ArrayList<OrderHelper.FinalizeData> finalizeDataList;

    public OrderHelper() {
    }

    /**
     * One field of the finalize-order form as it was sent.
     */
    public static class FinalizeData {
        public String key;
        public String value;
        public String retailer;
        public String distributor;

        public FinalizeData() {
        }
    }
}
