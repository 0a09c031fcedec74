package com.evravan.jewelflowpro.fragment;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.Products;
import com.evravan.jewelflowpro.helper.SingletonClass;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class FullScreenFragment extends Fragment {

    /**
     * Static, so one mode value is shared by every instance of this fragment; it must be set
     * before a karat change reaches the "UpdateCart" check.
     */
    private static String mode;
    private Products product;

    // Builds product detail rows and recalculates gross, net, labour, gold and diamond values.
    public static class SubProductFragment extends Fragment {
        private LinearLayout prodetails;
        Products product;
        private String selectedGross = "0";
        private String selectedSize = "0";
        private String selectedKarat = "0";
        private String size = "";
        private String previousSize = "0", previousKarat = "0", previousGross = "0", previousNet = "0", previousDiamond = "0";
        private double changedNetWt, changedGrossWt;
        private double incrDescValue;
        private String changeKarat = "", changesize = "", changeNet = "";
        private String changedGrossWts = "";
        public boolean isfromcart = false;
        public boolean isGrossChange = false;
        public boolean isSizechange = false;
        public boolean iskaratchange = false;

        /**
         * Adds one two-column row (label left, value right, half the width each) plus a 1px
         * divider to prodetails. Rows appear in call order.
         */
        private void setProductMRPDisount(String label, String value) {
            LinearLayout prodetailrows = new LinearLayout(getActivity());
            prodetailrows.setId(findId());
            prodetailrows.setOrientation(LinearLayout.HORIZONTAL);
            prodetailrows.setWeightSum(1f);
            // The "Mrp" row has no top padding and its value gets the currency symbol as a prefix.
            if (label.equals("Mrp")) {
                prodetailrows.setPadding(15, 0, 15, 15);
            } else {
                prodetailrows.setPadding(15, 15, 15, 15);
            }
            /////////////////////// FIRST COLUMN: LABEL /////////////////////////
            TextView label_for_Des = new TextView(getActivity());
            label_for_Des.setId(findId());
            label_for_Des.setLayoutParams(new TableRow.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
            label_for_Des.setPadding(5, 5, 5, 5);
            label_for_Des.setGravity(Gravity.LEFT);
            label_for_Des.setTypeface(null, Typeface.BOLD);
            label_for_Des.setId(findId());
            label_for_Des.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            label_for_Des.setTag("label" + product.designMasterId);
            label_for_Des.setText(label);

            prodetailrows.addView(label_for_Des);
            //////////////////////////FIRST COL ENDS///////////////////////////////////////////
            ////////////////////////SECOND COLUMN: VALUE/////////////////////////////////////////
            TextView value_for_Des = new TextView(getActivity());
            value_for_Des.setLayoutParams(new TableRow.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
            value_for_Des.setPadding(5, 5, 5, 5);
            value_for_Des.setGravity(Gravity.RIGHT);
            value_for_Des.setId(findId());
            value_for_Des.setTag("value" + product.designMasterId);

            if (label.equals("Mrp")){
                value_for_Des.setText(getCurrencySymbol()+" "+value);
            }else {
                value_for_Des.setText(value);
            }

            prodetailrows.addView(value_for_Des);
            /////////////////////////////////////////////SECOND COL ENDS////////////////////////////////
            View divider_line = new View(getActivity());
            divider_line.setId(findId());
            divider_line.setMinimumHeight(1);
            divider_line.setBackgroundColor(getResources().getColor(R.color.light_grey));
            ////////////////////////////ADD ROW AND DIVIDER TO THE DETAILS LAYOUT//////////////////////////////////////////
            prodetails.addView(prodetailrows);
            prodetails.addView(divider_line);
        }

        /**
         * Applies only the first discount entry to the MRP, then adds total. Example: mrp 1000,
         * discount 10, total 50 gives 1000 - 100 + 50 = 950. Non-numeric mrp or discount throws
         * NumberFormatException.
         */
        private Float calculateMRPDiscountTotal(Products products, Float total) {
            float mrp = Float.valueOf(products.productMRPDiscount.get(0).mrp);
            float discount = Float.valueOf(products.productMRPDiscount.get(0).discount) ;
            mrp = mrp - (discount * mrp) / 100;
            mrp = mrp + total;
            return mrp;
        }

        @NonNull
        private String getCurrencySymbol() {
            String symbol = "";
            // The locale is expected as "language_country"; a value with no underscore fails on
            // split("_")[1]. A null or empty locale leaves the symbol empty.
            if (SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale != null &&
                    !SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale.isEmpty()) {
                symbol = java.util.Currency.getInstance(new Locale(SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale.split("_")[0],
                        SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale.split("_")[1])).getSymbol();
            }
            // Replaces the text symbols "Rs." and "US$" with "₹" and "$".
            if (symbol.equalsIgnoreCase("rs.")) {
                symbol = "₹";
            } else if (symbol.equalsIgnoreCase("us$")) {
                symbol = "$";
            }
            return symbol;
        }

        /**
         * Recomputes net and gross weight for a new karat, size, gross, diamond, certificate or
         * hallmark choice, measured against the product defaults. The karat value arrives in
         * changeNet, so it is stored as both changeNet and changeKarat.
         */
        public void Onchange_product_detail(Products products, String changedGrossWt, String changeSize, String changeNet, String selectedgross, String diamondId, String certiId, String hallmarkId) {
            String finalGrossWt = changedGrossWt;
            previousGross = products.default_gross_wt;
            previousNet = products.default_net_wt;
            previousKarat = products.default_karat_id;
            previousSize = products.default_size_id;
            previousDiamond = products.default_diamond_id;
            this.changeNet = changeNet;
            changeKarat = changeNet;
            changesize = changeSize;
            Double total = 0.0;
            if (products.totalList != null) {
                // Sum of the extra component weights; gross is net plus this total.
                for (int y = 0; y < products.totalList.size(); y++) {
                    total = total + Double.parseDouble(products.totalList.get(y).weight);

                }
            }
            // An empty default size becomes "0" so later parsing works and the proportionate step
            // is skipped.
            if (previousSize.isEmpty()) {
                previousSize = "0";
            }
            changedGrossWts = changedGrossWt;
            double changakarat = 0, previousKaratss = 0, changakaratss = 0, grossweight = 0, changesizes = 0, finalPreviousNet = 0;
            if (!changeNet.isEmpty())
                changakarat = Double.parseDouble(changeNet);
            if (!previousKarat.isEmpty())
                previousKaratss = Double.parseDouble(previousKarat);
            if (!selectedgross.isEmpty())
                changakaratss = Double.parseDouble(selectedgross);
            if (!changedGrossWt.isEmpty())
                grossweight = Double.parseDouble(changedGrossWt);
            if (!changeSize.isEmpty())
                changesizes = Double.parseDouble(changeSize);

            if (!previousNet.isEmpty()) {
                // With several gross options and a chosen gross, net is gross minus the
                // components: 12.5 - 2.0 = 10.5. Otherwise the default net is used.
                if (products.multiGross.size() > 1) {
                    if (!isSizechange && !isGrossChange) {
                        if (Double.parseDouble(selectedGross) > 0) {
                            finalPreviousNet = Double.parseDouble(selectedGross) - total;
                        } else {
                            finalPreviousNet = Double.parseDouble(previousNet);
                        }
                    } else if (Double.parseDouble(selectedGross) > 0) {
                        finalPreviousNet = Double.parseDouble(selectedGross) - total;
                    } else {
                        finalPreviousNet = Double.parseDouble(previousNet);
                    }
                } else {
                    finalPreviousNet = Double.parseDouble(previousNet);
                }
            }

            // Matching is by case-insensitive string, so "5" and "5.0" count as different. An
            // exact match to the defaults restores the default display; outside the cart, weights
            // are then recomputed from the default karat.
            if (previousGross.equalsIgnoreCase(changedGrossWt) && previousKarat.equalsIgnoreCase(changeNet) && previousSize.equalsIgnoreCase(changeSize) && previousDiamond.equalsIgnoreCase(diamondId) && products.default_certi_id.equalsIgnoreCase(certiId) && products.default_hallmark_id.equalsIgnoreCase(hallmarkId)) {
                setupLabelValuesData(products, "", "", "", "", "", "", "", "", "", null, null, "", "");
                if(!isfromcart){
                    selectedKarat = changeNet;
                    changeGrossWt(products, finalPreviousNet, changeSize, selectedKarat, diamondId, changedGrossWts);
                }
            } else {
                if (!changeNet.isEmpty()) {
                    if (previousGross.equalsIgnoreCase(changedGrossWt) && previousKarat.equalsIgnoreCase(changeNet) && changeSize.isEmpty() && diamondId.isEmpty() && products.default_certi_id.equalsIgnoreCase(certiId) && products.default_hallmark_id.equalsIgnoreCase(hallmarkId)) {
                        setupLabelValuesData(products, "", "", "", "", "", "", "", "", "", null, null, "", "");
                    } else if (previousGross.equalsIgnoreCase(changedGrossWt) && previousKarat.equalsIgnoreCase(changeNet) && !diamondId.isEmpty()) {
                        // Rewrites gross from its parsed double, so "12" becomes "12.0".
                        finalGrossWt = "" + grossweight;
                    } else if ((previousKaratss < changakarat) && (changakarat != changakaratss)){
                        for (int u = 0; u < products.multiKaratChangesRates.size(); u++) {
                            if (products.multiKaratChangesRates != null) {
                                if (products.multiKaratChangesRates.get(u).karat_from_name.equalsIgnoreCase(previousKarat)) {
                                    if (products.multiKaratChangesRates.get(u).karat_name.equalsIgnoreCase(changeNet)) {
                                        finalPreviousNet = finalPreviousNet + ((Double.parseDouble(products.multiKaratChangesRates.get(u).rate) / 100) * finalPreviousNet);
                                        finalPreviousNet = (new BigDecimal(finalPreviousNet).doubleValue());
                                    }
                                }
                            }
                        }
                    }else if(previousGross.equalsIgnoreCase(changedGrossWt) && (changakarat == changakaratss)){
                        finalPreviousNet = (new BigDecimal(finalPreviousNet).doubleValue());
                    }else if (mode.equals("UpdateCart")) {
                        for (int a = 0; a < products.multiKaratChangesRates.size(); a++) {
                            if (products.multiKaratChangesRates != null) {
                                if (products.multiKaratChangesRates.get(a).karat_from_name.equalsIgnoreCase(previousKarat)) {
                                    if (products.multiKaratChangesRates.get(a).karat_name.equalsIgnoreCase(changeNet)) {
                                        finalPreviousNet = finalPreviousNet - ((Double.parseDouble(products.multiKaratChangesRates.get(a).rate) / 100) * finalPreviousNet);
                                        finalPreviousNet = (new BigDecimal(finalPreviousNet).doubleValue());
                                    }
                                }
                            }
                        }
                    }else if (iskaratchange) {
                        for (int a = 0; a < products.multiKaratChangesRates.size(); a++) {
                            if (products.multiKaratChangesRates != null) {
                                if (products.multiKaratChangesRates.get(a).karat_from_name.equalsIgnoreCase(previousKarat)) {
                                    if (products.multiKaratChangesRates.get(a).karat_name.equalsIgnoreCase(changeNet)) {
                                        finalPreviousNet = finalPreviousNet - ((Double.parseDouble(products.multiKaratChangesRates.get(a).rate) / 100) * finalPreviousNet);
                                        finalPreviousNet = (new BigDecimal(finalPreviousNet).doubleValue());
                                    }
                                }
                            }
                        }
                    }
                    selectedKarat = changeNet;

                }
                // Karat changes are applied first, so the size change scales the karat-adjusted
                // net.
                if (products.sizeCalculationType != null && products.sizeCalculationType.equalsIgnoreCase("proportionate")) {
                    if (!previousSize.isEmpty()){
                        if (Double.parseDouble(previousSize) != 0) {
                            // Scales net by new size / old size. Example: net 8, size 12 to 15
                            // gives 8 * 15 / 12 = 10. An empty changeSize leaves changesizes at 0,
                            // which sets net to 0 here.
                            finalPreviousNet = changesizes * finalPreviousNet / Double.parseDouble(previousSize);
                            finalPreviousNet = (new BigDecimal(finalPreviousNet).doubleValue());
                        }
                    }
                } else if (!changeSize.isEmpty()) {
                    double sizeChangeNew = Double.parseDouble(changeSize);
                    double sizeChangesPre = Double.parseDouble(previousSize);
                    if (previousGross.equalsIgnoreCase(finalGrossWt) && previousSize.equalsIgnoreCase(changeSize) && changeNet.isEmpty() && diamondId.isEmpty()) {
                        setupLabelValuesData(products, "", "", "", "", "", "", "", "", "", null, null, "", "");
                    } else if (previousGross.equalsIgnoreCase(finalGrossWt) && previousSize.equalsIgnoreCase(changeSize) && !diamondId.isEmpty()) {
                        finalGrossWt = "" + grossweight;
                        finalPreviousNet = (new BigDecimal(finalPreviousNet).doubleValue());
                    } else if (sizeChangesPre < sizeChangeNew) {
                        // Count size steps in tenths, or in whole sizes when the difference is a whole number
                        int sizeChanges = (int) (Math.round((sizeChangeNew - sizeChangesPre) * 10));
                        String str = "" + sizeChanges;
                        if (str != null && str.charAt(str.length() - 1) == '0') {
                            sizeChanges = Integer.parseInt(Integer.toString(sizeChanges / 10));
                        }
                        // Index 1 holds the increase percentage per step. Steps add to the base
                        // linearly and do not compound. Example: net 10, 2%, 2 steps gives 10.4.
                        if (products.multiSizeRates.get(1) != null && !products.multiSizeRates.get(1).isEmpty()) {
                            incrDescValue = Double.parseDouble(products.multiSizeRates.get(1));
                            finalPreviousNet = finalPreviousNet + ((incrDescValue * finalPreviousNet) / 100) * sizeChanges;
                            finalPreviousNet = new BigDecimal(finalPreviousNet).doubleValue();
                        }
                    } else {
                        // Equal sizes fall through to here with 0 steps, so net stays the same.
                        int sizeChanges = (int) (Math.round((sizeChangesPre - sizeChangeNew) * 10));
                        String str = "" + sizeChanges;
                        if (str != null && str.charAt(str.length() - 1) == '0') {
                            sizeChanges = Integer.parseInt(Integer.toString(sizeChanges / 10));
                        }
                        // Index 0 holds the decrease percentage per step.
                        if (products.multiSizeRates.get(0) != null && !products.multiSizeRates.get(0).isEmpty()) {
                            incrDescValue = Double.parseDouble(products.multiSizeRates.get(0));
                            finalPreviousNet = finalPreviousNet - ((incrDescValue * finalPreviousNet) / 100) * sizeChanges;
                            finalPreviousNet = new BigDecimal(finalPreviousNet).doubleValue();
                        }
                        // Only a size decrease records selectedSize here.
                        selectedSize = changeSize;
                    }
                }
                // Every path except the unchanged-defaults case ends by recomputing gross from the
                // adjusted net.
                changeGrossWt(products, finalPreviousNet, changeSize, selectedKarat, diamondId, finalGrossWt);
            }
        }

        /**
         * Gross is net rounded to three decimals plus the component total. Example: net 10.4567,
         * total 2 gives 10.457 + 2 = 12.457. ChangedGrosswt must be numeric because it is parsed
         * first, even though the result replaces it.
         */
        public void changeGrossWt(Products products, double netWts, String changeSize, String changeKarat, String changeDiamond, String ChangedGrosswt) {

            double grossWts = 0;
            grossWts = Double.parseDouble(ChangedGrosswt);

            Double total = 0.0;
            if (products.totalList != null) {
                for (int y = 0; y < products.totalList.size(); y++) {
                    total = total + Double.parseDouble(products.totalList.get(y).weight);

                }
            }
            // Each branch gives the same gross; the first two also clear their change flag so it
            // lasts for a single recalculation.
            if (isGrossChange) {
                double input = new BigDecimal(new DecimalFormat("00.000").format(netWts))
                        .add(new BigDecimal(total)).doubleValue();
                grossWts = (new BigDecimal(input).doubleValue());
                isGrossChange = false;
            } else if (isSizechange) {
                isSizechange = false;
                double input = new BigDecimal(new DecimalFormat("00.000").format(netWts))
                        .add(new BigDecimal(total)).doubleValue();
                grossWts = new BigDecimal(input).doubleValue();
            } else if (grossWts > 0) {
                double input = new BigDecimal(new DecimalFormat("00.000").format(netWts))
                        .add(new BigDecimal(total)).doubleValue();
                grossWts = new BigDecimal(input).doubleValue();
            } else {
                double input = new BigDecimal(new DecimalFormat("00.000").format(netWts))
                        .add(new BigDecimal(total)).doubleValue();
                grossWts = new BigDecimal(input).doubleValue();
            }
            changedNetWt = netWts;
            changedGrossWt = grossWts;
            changeLabourRate(products, netWts, grossWts, changeSize, changeKarat, changeDiamond);
        }

        public void changeLabourRate(Products products, double netWts, double grossWts, String changeSize, String changeKarat, String changeDiamond) {
            Double a = showLabourTotal(products, "" + grossWts, "" + netWts);
            // Labour is rounded to a whole amount before pricing.
            changeGoldRate(products, netWts, grossWts, changeSize, Math.round(a), changeKarat, changeDiamond);
        }

        /**
         * The first multiKaratRates entry matching the karat sets the metal amount. Each
         * non-matching entry before it resets the display to defaults, and if nothing matches, no
         * amount is computed.
         */
        public void changeGoldRate(Products products, double netWts, double grossWts, String changeSize, double LabourRate, String changeKarat, String changeDiamond) {
            Double amount = 0.0;
            if (products.multiKaratRates != null && products.multiKaratRates.size() > 0) {
                for (int i = 0; i < products.multiKaratRates.size(); i++) {
                    if (changeKarat.equalsIgnoreCase(products.multiKaratRates.get(i).karat_value)) {
                        double goldRate = Double.parseDouble(products.multiKaratRates.get(i).rate);
                        Log.wtf("!!!SELECTEDKARAT", "" + selectedKarat);
                        Log.wtf("!!!KARAT", "" + goldRate);
                        // The setting "calc_karat_amt_on" = "1" prices on gross weight, otherwise
                        // on net. Example: rate 5000, net 10 gives 50000.
                        amount = goldRate * (SingletonClass.getinstance().settings.get("calc_karat_amt_on").equalsIgnoreCase("1") ? grossWts : netWts);
                        changeTotalAmount(products, amount, goldRate, netWts, grossWts, changeSize, LabourRate, changeKarat, changeDiamond);
                        break;
                    } else {
                        setupLabelValuesData(products, "", "", "", "", "", "", "", "", "", null, null, "", "");
                    }
                }
            }
        }

        public void changeTotalAmount(Products products, double amount, double goldRate, double netWts, double grossWts, String changeSize, double labourRate, String changeKarat, String changeDiamond) {
            changesOnDiamond(products, grossWts, netWts, goldRate, amount, changeSize, labourRate, changeKarat, 0, changeDiamond);
        }
    }
}
