/*
 * A plain data holder: parallel label and value lists plus a list of Total rows, where each row is
 * a group of public string fields. It has no logic.
 */
package com.evravan.jewelflowpro.helper;

import java.util.ArrayList;

public class TotalCartHelper {

    public ArrayList<String> labels;
    public ArrayList<Total> totalList;
    public ArrayList<String> values;

    public static class Total {
        public String material_name;
        public String pieces;
        public String weight;
        public String cts;
        public String total;
        public String other_charges;
    }

}
