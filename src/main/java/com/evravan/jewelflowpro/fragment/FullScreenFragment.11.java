package com.evravan.jewelflowpro.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.Currency;
import com.evravan.jewelflowpro.helper.OnQuantityChangeListerer;
import com.evravan.jewelflowpro.helper.Products;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.payalgold.Constants;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FullScreenFragment extends Fragment {

    /**
     * Replaced in the finally block of setupLabelValuesData whenever show_total_weight_fullscreen
     * is on. Only the most recently built SubProductFragment reacts to a quantity change.
     */
    static OnQuantityChangeListerer onQuantityChangeListerer;
    /**
     * Multiplied by the gross weight to give the total weight shown, e.g. 3 × 5.250 = 15.750.
     */
    static int current_qty;
    private static String mode;

    View view;



    /**
     * Builds one label/value row per product attribute into prodetails, and fills the total amount
     * and total weight areas.
     */
    public static class SubProductFragment extends Fragment {


        public TextView tvgrosswt_arihanth, tvgrosswt_oro;
        private TextView totalWeight;
        private TextView totalAmount;
        private LinearLayout prodetails, llTotal, llTotal_weight;
        /**
         * The selected* fields start as the string "0" and are overwritten while the rows are
         * built. Tone rows display selectedTone as it stands, so they show "0" unless it was set
         * elsewhere.
         */
        private String selectedSize = "0";
        private String selectedPiece = "0";
        private String selectedTone = "0";
        private String selectedCertification = "0";
        private String selectedHallmark = "0";
        /**
         * selectedGrossS and selectedNetWtS are strings that are parsed again later. An empty
         * selectedGrossS makes the total weight show "-".
         */
        private String size = "", selectedGrossS = "", selectedNetWtS = "";
        private TextView tvTotalAmount;
        private LinearLayout line_grand_total;
        private LinearLayout line_total_weight;
        private String changedAmount = "";
        /**
         * Used only when the product has no net weight row. A value of 0 means
         * products.default_net_wt is used instead.
         */
        public double defaultNetWt = 0;
        /**
         * When these flags are false, the product's default certification and hallmark are priced
         * and copied into the selected* fields.
         */
        private boolean hasCertificationSelection;
        private boolean hasHallmarkingSelection;


        /**
         * Rows come from products.labels and products.values, which are matched by position. Each
         * index* field is a row position stored as a string, and an empty string means the row is
         * absent. The index* strings other than indexTotalCost, and all new* strings, must be
         * non-null because isEmpty and length are called on them directly. If newgrosswt,
         * newnetwt, newgoldcharges and newtotalamount are all non-empty, they replace the product
         * values and newtotalamount becomes the total. Otherwise the total is computed here from
         * materials, labour, gold charges, certification, hallmarking and taxes.
         */
        private void setupLabelValuesData(Products products,
                                          String newgrosswt,
                                          String newnetwt,
                                          String newkaratrate,
                                          String newgoldcharges,
                                          String newtotalamount,
                                          String newselected_size,
                                          String newlabourcharges,
                                          String newkarat,
                                          String newimageurl,
                                          ArrayList<String> newradio1,
                                          ArrayList<String> newimg_array,
                                          String newpname,
                                          String newcategoryid) {

            try {
                // Clears prodetails first so that repeated calls replace the rows instead of
                // appending to them.
                prodetails.removeAllViews();


                for (int i = 0; i < products.values.size(); i++) {
                    LinearLayout layout = new LinearLayout(getActivity());
                    layout.setId(findId());
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    layout.setWeightSum(1);

                    // Masking leaves only the screen-size bits. Large and xlarge screens get less
                    // vertical padding, and these paddings are in pixels.
                    int screenSize = getResources().getConfiguration().screenLayout
                            & Configuration.SCREENLAYOUT_SIZE_MASK;
                    if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE
                            || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                        // on a large/xlarge screen device ...
                        layout.setPadding(5, 10, 5, 10);
                    } else {
                        layout.setPadding(15, 15, 15, 15);
                    }

                    final TextView value;
                    final TextView label = new TextView(getActivity());
                    label.setId(findId());
                    // Width 0 with weight 0.5 gives the label and the value half of the row each,
                    // against the weight sum of 1. TableRow.LayoutParams extends
                    // LinearLayout.LayoutParams, so the weight applies here.
                    label.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.50f));
                    label.setPadding(5, 5, 5, 5);
                    label.setGravity(Gravity.LEFT);
                    label.setTypeface(null, Typeface.BOLD);
                    label.setId(i);
                    label.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    label.setTag("label" + products.designMasterId);
                    // The label of the total cost row goes into the tvTotalAmount header, not into
                    // the row. When indexTotalCost is null, no row gets a label. A non-numeric
                    // index makes Integer.parseInt throw, and the outer catch then stops building
                    // the remaining rows.
                    if (products.indexTotalCost != null) {
                        if (!products.indexTotalCost.isEmpty() && i == Integer.parseInt(products.indexTotalCost)) {
                            tvTotalAmount.setVisibility(View.VISIBLE);
                            totalAmount.setVisibility(View.VISIBLE);
                            line_grand_total.setVisibility(View.VISIBLE);
                            tvTotalAmount.setText(products.labels.get(i));
                        } else {
                            label.setText(products.labels.get(i));
                            layout.addView(label);
                        }
                    }

                    value = new TextView(getActivity());
                    value.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.50f));
                    value.setPadding(5, 5, 5, 5);
                    value.setGravity(Gravity.RIGHT);
                    value.setId(findId());
                    value.setTag("value" + products.designMasterId);
                    if (!products.values.get(i).equals(null) && !products.values.get(i).equals("") && !products.values.get(i).isEmpty()) {
                        // Picks the source: the four new* values when all are present, otherwise
                        // the product's own values.
                        if (newgrosswt.length() > 0 && newnetwt.length() > 0 && newgoldcharges.length() > 0 && newtotalamount.length() > 0) {
                            if (!products.indexGrossWt.isEmpty() && i == Integer.parseInt(products.indexGrossWt)) {
                                if (newgrosswt.isEmpty()) {
                                    value.setText("-");
                                } else {
                                    // Kept as three-decimal text, e.g. "5.2" becomes "5.200", for
                                    // the total weight computed in the finally block.
                                    selectedGrossS = new DecimalFormat("#0.000").format(Double.parseDouble(newgrosswt));
                                    value.setText(""+new DecimalFormat("#0.000").format(Double.parseDouble(newgrosswt)));

                                }
                                tvgrosswt_arihanth = value;
                                tvgrosswt_oro = value;
                                layout.addView(value);
                            } else if (!products.indexNetWt.isEmpty() && i == Integer.parseInt(products.indexNetWt)) {
                                if (newnetwt.isEmpty()) {
                                    value.setText("-");
                                } else {
                                    selectedNetWtS = new DecimalFormat("#0.000").format(Double.parseDouble(newnetwt));
                                    value.setText("" + new DecimalFormat("#0.000").format(Double.parseDouble(newnetwt)));
                                }
                                layout.addView(value);
                            } else if (!products.indexKaratRate.isEmpty() && i == Integer.parseInt(products.indexKaratRate)) {
                                if (newkaratrate.isEmpty()) {
                                    value.setText("-");
                                } else {
                                    // The amount is rounded to a whole unit before currency
                                    // conversion, e.g. 1234.5 becomes 1235. When a DecimalFormat
                                    // pattern has several grouping separators, only the last
                                    // interval is used, so this pattern groups by three: 1234567
                                    // becomes "1,234,567".
                                    double amt = Math.round(Double.parseDouble(newkaratrate));
                                    double am = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, amt);
                                    value.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));
                                }
                                layout.addView(value);
                            } else if (!products.indexKarat.isEmpty() && i == Integer.parseInt(products.indexKarat)) {
                                if (newkarat.isEmpty()) {
                                    value.setText("-");
                                } else {
                                    value.setText("" + newkarat);
                                }
                                layout.addView(value);
                            } else if (!products.indexSize.isEmpty() && i == Integer.parseInt(products.indexSize)) {
                                // With no new size, the product's own size is shown, and
                                // selectedSize always follows the text that is shown.
                                if (newselected_size.isEmpty()) {
                                    value.setText("" + products.values.get(i).toString());
                                    selectedSize = products.values.get(i).toString();
                                } else {
                                    selectedSize = newselected_size;
                                    value.setText("" + newselected_size);
                                }
                                layout.addView(value);


                            } else if (!products.indexLabourCharges.isEmpty() && i == Integer.parseInt(products.indexLabourCharges)) {
                                if (newkarat.isEmpty()) {
                                    value.setText("-");
                                } else {
                                    double amt = Math.round(Double.parseDouble(newlabourcharges));
                                    double am = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, amt);
                                    value.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));
                                }
                                layout.addView(value);
                            } else if (!products.indexGoldCharges.isEmpty() && i == Integer.parseInt(products.indexGoldCharges)) {
                                if (newkarat.isEmpty()) {
                                    value.setText("-");
                                } else {
                                    double amt = Math.round(Double.parseDouble(newgoldcharges));
                                    double am = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, amt);
                                    value.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));
                                }
                                layout.addView(value);
                            } else if (products.indexTotalCost != null && !products.indexTotalCost.isEmpty() && i == Integer.parseInt(products.indexTotalCost)) {

                                // The total row takes newtotalamount directly, rounds it, converts
                                // it, and then applies the MRP discount if there is one. The total
                                // row adds no view of its own, because the amount goes to
                                // totalAmount.
                                double amt = Math.round(Double.parseDouble(newtotalamount));
                                double am = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, amt);
                                if (products.productMRPDiscount != null) {
                                    if (!products.productMRPDiscount.isEmpty() && products.productMRPDiscount.size() != 0) {
                                        // The amount goes through float in both directions, so
                                        // amounts above 16,777,216 are no longer exact to the
                                        // unit.
                                        am = calculateMRPDiscountTotal(products, (float) am).floatValue();
                                        totalAmount.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));

                                    } else
                                        totalAmount.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));
                                } else
                                    totalAmount.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));

                                changedAmount = "" + am;
                                if (changedAmount.isEmpty()) {
                                    llTotal.setVisibility(View.GONE);
                                } else {
                                    llTotal.setVisibility(View.VISIBLE);
                                }

                            } else {
                                if (products.values.get(i).toString().isEmpty()) {
                                    value.setText("-");
                                } else if (products.labels.get(i).toLowerCase().equals("metal color") || products.labels.get(i).toLowerCase().equals("tone") || products.labels.get(i).toLowerCase().equals("tone color")) {
                                    value.setText(selectedTone);
                                } else {
                                    value.setText(products.values.get(i));
                                }
                                layout.addView(value);

                            }
                        } else {
                            if (!products.indexGrossWt.isEmpty() && i == Integer.parseInt(products.indexGrossWt)) {
                                tvgrosswt_arihanth = value;
                                tvgrosswt_oro = value;
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    value.setText("-");
                                } else {
                                    double value_wt = Double.parseDouble(products.values.get(i));

                                    // With show_user_default set to "yes" and a default karat that
                                    // differs from the selected one, the weight is scaled by the
                                    // rate percentage of the matching karat entry. It goes up if
                                    // the selected karat is numerically higher and down otherwise.
                                    // For example, weight 10.000 with rate "5" gives 0.5, so 18→22
                                    // shows 10.500 and 18→14 shows 9.500. Both karat names must
                                    // parse as numbers. If several entries match, each one applies
                                    // to the weight already adjusted.
                                    if (SingletonClass.getinstance().settings.get("show_user_default").toLowerCase().equals("yes")) {
                                        if (!SingletonClass.getinstance().default_karat_name.equals("")) {
                                            double defaultKarat = Double.parseDouble(SingletonClass.getinstance().default_karat_name);
                                            double selectedKarat = Double.parseDouble(SingletonClass.getinstance().karat_name);
                                            if (SingletonClass.getinstance().default_karat_name.equals(SingletonClass.getinstance().karat_name)) {
                                                value.setText("" + new DecimalFormat("#0.000").format(Double.parseDouble(products.values.get(i))));
                                            } else {
                                                // adjust the weight by the percentage for the selected karat
                                                for (int J = 0; J < products.multiKaratChangesRates.size(); J++) {
                                                    if (products.multiKaratChangesRates != null && products.multiKaratChangesRates.get(J).karat_name.equalsIgnoreCase(SingletonClass.getinstance().karat_name)) {
                                                        double rate = ((((Double.parseDouble(products.multiKaratChangesRates.get(J).rate) / 100) * value_wt)));
                                                        if (defaultKarat < selectedKarat) {

                                                            rate = value_wt + rate;
                                                        } else {
                                                            rate = value_wt - rate;
                                                        }
                                                        BigDecimal d = new BigDecimal(rate);
                                                        value_wt = d.doubleValue();
                                                    }
                                                }
                                            }
                                        } else {
                                            value.setText("" + new DecimalFormat("#0.000").format(Double.parseDouble(products.values.get(i))));
                                        }

                                        // This overwrites the text set above. When no adjustment
                                        // happened, value_wt is still the parsed product weight,
                                        // so the displayed result is the same.
                                        value.setText("" + new DecimalFormat("#0.000").format(value_wt));
                                    } else {
                                        value.setText("" + new DecimalFormat("#0.000").format(Double.parseDouble(products.values.get(i))));
                                    }
                                    // Both fields get the unformatted double, e.g. "10.5", not
                                    // three-decimal text.
                                    selectedNetWtS = String.valueOf(value_wt);
                                    selectedGrossS = String.valueOf(value_wt);
                                }
                                layout.addView(value);

                            } else if (!products.indexNetWt.isEmpty() && i == Integer.parseInt(products.indexNetWt)) {
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    value.setText("-");
                                } else {
                                    selectedNetWtS = new DecimalFormat("#0.000").format(Double.parseDouble(products.values.get(i)));
                                    value.setText(selectedNetWtS);
                                }
                                layout.addView(value);
                            } else if (!products.indexKaratRate.isEmpty() && i == Integer.parseInt(products.indexKaratRate)) {
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    value.setText("-");
                                } else {
                                    double amt = Math.round(Double.parseDouble(products.values.get(i)));
                                    double am = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, amt);
                                    value.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));
                                }
                                layout.addView(value);

                            } else if (!products.indexKarat.isEmpty() && i == Integer.parseInt(products.indexKarat)) {
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    value.setText("-");
                                } else {
                                    // With show_user_default set to "yes", the user's selected
                                    // karat replaces the product karat, unless the selected karat
                                    // is empty.
                                    if (SingletonClass.getinstance().settings.get("show_user_default").toLowerCase().equals("yes")) {
                                        if (!products.values.get(i).equals(SingletonClass.getinstance().karat_name)) {
                                            if (SingletonClass.getinstance().karat_name.equals("")) {
                                                value.setText(products.values.get(i));
                                            } else {
                                                value.setText(SingletonClass.getinstance().karat_name);

                                            }
                                        } else {
                                            value.setText(products.values.get(i));
                                        }
                                    } else {
                                        value.setText(products.values.get(i));
                                    }
                                }
                                layout.addView(value);

                            } else if (!products.indexSize.isEmpty() && i == Integer.parseInt(products.indexSize)) {
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    value.setText("-");
                                } else {
                                    value.setText(products.values.get(i));
                                    selectedSize = products.values.get(i);
                                }
                                layout.addView(value);

                            } else if (!products.indexLabourCharges.isEmpty() && i == Integer.parseInt(products.indexLabourCharges)) {
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    value.setText("-");
                                } else {
                                    double amt = Math.round(Double.parseDouble(products.values.get(i)));
                                    double am = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, amt);
                                    value.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));
                                }
                                layout.addView(value);

                            } else if (!products.indexGoldCharges.isEmpty() && i == Integer.parseInt(products.indexGoldCharges)) {
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    value.setText("-");
                                } else {
                                    double amt = Math.round(Double.parseDouble(products.values.get(i)));
                                    double am = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, amt);
                                    value.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));
                                }
                                layout.addView(value);

                            } else if (products.indexTotalCost != null && !products.indexTotalCost.isEmpty() && i == Integer.parseInt(products.indexTotalCost)) {

                                // sum of the material amounts
                                double wastageAmt = 0;
                                // The total starts as the sum of the material amounts. A Diamond
                                // whose amount is exactly the string "0" is priced as cts × the
                                // first multiDiamondRates rate + other_charges, e.g. 0.5 × 40000 +
                                // 500 = 20500. Any other amount is added as it is and must parse
                                // as a number.
                                if(products.groupedMaterialList !=null) {
                                    for (int g = 0; g < products.groupedMaterialList.size(); g++) {
                                        for (int m = 0; m < products.groupedMaterialList.get(g).size(); m++) {
                                            double indivdualPrice = 0;
                                            Log.d("amount_data",products.groupedMaterialList.get(g).get(m).amount + " : " + products.groupedMaterialList.get(g).get(m).type);

                                            if (products.groupedMaterialList.get(g).get(m).type.equalsIgnoreCase("Diamond") && products.groupedMaterialList.get(g).get(m).amount.equalsIgnoreCase("0")) {
                                                // diamonds without an amount are priced by carat plus other charges
                                                Double MultipleDiamondrate = Double.parseDouble(products.groupedMaterialList.get(g).get(m).multiDiamondRates.get(0).rate) ;
                                                Double cts = Double.parseDouble(products.groupedMaterialList.get(g).get(m).cts);
                                                Double MultipleDiamondChawer = Double.parseDouble(products.groupedMaterialList.get(g).get(m).other_charges);
                                                indivdualPrice = (cts * MultipleDiamondrate)+MultipleDiamondChawer;

                                            } else {
                                                indivdualPrice = Double.parseDouble(products.groupedMaterialList.get(g).get(m).amount);


                                            }


                                            wastageAmt = wastageAmt + indivdualPrice;
                                        }


                                    }
                                }

                                // Labour type "1" is rate/100 × weight × karat_type_rate, e.g.
                                // 10/100 × 5 × 6000 = 3000. Type "2" is rate/100 × weight, e.g.
                                // 1000/100 × 5 = 50. Any other type adds a flat rate/100. The
                                // weight is gross when calc_labour_per_gram_amt_on is "1" and net
                                // otherwise, and a net weight that does not parse as a number
                                // throws. With no newgrosswt, each labour entry adds its fixed
                                // amount.
                                for (int j = 0; j < products.multiLabour.size(); j++) {
                                    // labour is calculated on the weight when a gross weight is given, otherwise its fixed amount is used

                                    if (newgrosswt != null && !newgrosswt.isEmpty()) {
                                        if (products.multiLabour.get(j).type.equalsIgnoreCase("1")) {
                                            double rate = Double.parseDouble(products.multiLabour.get(j).rate) / 100.0f;
                                            if (SingletonClass.getinstance().settings.get("calc_labour_per_gram_amt_on").equalsIgnoreCase("1")) {
                                                rate = rate * Double.parseDouble(newgrosswt);
                                            } else {
                                                rate = rate * Double.parseDouble(newnetwt);
                                            }
                                            double acctualRate = rate * Double.parseDouble(products.multiLabour.get(j).karat_type_rate);
                                            wastageAmt = wastageAmt + acctualRate;

                                        } else if (products.multiLabour.get(j).type.equalsIgnoreCase("2")) {
                                            double rate = Double.parseDouble(products.multiLabour.get(j).rate) / 100.0f;
                                            if (SingletonClass.getinstance().settings.get("calc_labour_per_gram_amt_on").equalsIgnoreCase("1")) {
                                                rate = rate * Double.parseDouble(newgrosswt);
                                            } else {
                                                rate = rate * Double.parseDouble(newnetwt);
                                            }
                                            wastageAmt = wastageAmt + rate;
                                        } else {
                                            double rate = Double.parseDouble(products.multiLabour.get(j).rate) / 100.0f;
                                            wastageAmt = wastageAmt + rate;
                                        }
                                    } else {
                                        double rate = Double.parseDouble(products.multiLabour.get(j).amount);
                                        wastageAmt = wastageAmt + rate;
                                    }
                                }

                                // The gold charge is read from its own row, and an empty value
                                // counts as 0. The index must point inside products.values.
                                if (!products.indexGoldCharges.isEmpty()) {
                                    String wastageGoldCharges = products.values.get(Integer.parseInt(products.indexGoldCharges)).isEmpty() ? "0" : products.values.get(Integer.parseInt(products.indexGoldCharges));
                                    wastageAmt = wastageAmt + Double.parseDouble(wastageGoldCharges);
                                }
                                // certification charges: the selected certification, or the product's default one
                                if (hasCertificationSelection) {
                                    if (products.multiCertificationRates != null && !products.multiCertificationRates.isEmpty()) {
                                        for (int j = 0; j < products.multiCertificationRates.size(); j++) {
                                            if(selectedCertification.equalsIgnoreCase(products.multiCertificationRates.get(j).name)) {
                                                // calculation type "1" charges the rate per carat

                                                String defaultCertificationName = products.multiCertificationRates.get(j).rate;
                                                double rate = products.multiCertificationRates.get(j).certification_calc_type.equalsIgnoreCase("1") ?
                                                        Double.parseDouble(defaultCertificationName) * Double.parseDouble(products.multiCertificationRates.get(j).cts) :
                                                        Double.parseDouble(defaultCertificationName);

                                                defaultCertificationName = rate + "";

                                                wastageAmt = wastageAmt + rate;
                                            }
                                        }
                                    }
                                } else {

                                    for (int j = 0; j < products.multiCertificationRates.size(); j++) {

                                        if (products.default_certi_id.equalsIgnoreCase(products.multiCertificationRates.get(j).name)) {
                                            // calculation type "1" charges the rate per carat

                                            String defaultCertificationName = products.multiCertificationRates.get(j).rate;
                                            double rate = products.multiCertificationRates.get(j).certification_calc_type.equalsIgnoreCase("1") ?
                                                    Double.parseDouble(defaultCertificationName) * Double.parseDouble(products.multiCertificationRates.get(j).cts) :
                                                    Double.parseDouble(defaultCertificationName);

                                            selectedCertification = products.default_certi_id;
                                            defaultCertificationName = rate + "";

                                            wastageAmt = wastageAmt + rate;
                                        }
                                    }
                                }

                                // hallmarking charges per piece: the selected hallmark, or the product's default one
                                if (hasHallmarkingSelection) {

                                    if (products.multiHallmarkingRates != null && !products.multiHallmarkingRates.isEmpty()) {
                                        for (int j = 0; j < products.multiHallmarkingRates.size(); j++) {
                                            if (!selectedHallmark.isEmpty() && selectedHallmark.equalsIgnoreCase(products.multiHallmarkingRates.get(j).name)) {
                                                String rate = products.multiHallmarkingRates.get(j).rate;
                                                double Acctualrate = Double.parseDouble(rate);
                                                Acctualrate = Acctualrate * Double.parseDouble(products.default_piece_id.isEmpty() ? "0" : products.default_piece_id);
                                                wastageAmt = wastageAmt + Acctualrate;

                                            }
                                        }
                                    }
                                } else {
                                    for (int j = 0; j < products.multiHallmarkingRates.size(); j++) {
                                        if (products.default_hallmark_id.equalsIgnoreCase(products.multiHallmarkingRates.get(j).name)) {
                                            String rate = products.multiHallmarkingRates.get(j).rate;
                                            double Acctualrate = Double.parseDouble(rate);
                                            Acctualrate = Acctualrate * Double.parseDouble(products.default_piece_id.isEmpty() ? "0" : products.default_piece_id);
                                            wastageAmt = wastageAmt + Acctualrate;
                                            selectedHallmark = products.default_hallmark_id;
                                        }
                                    }
                                }


                                // Each tax is applied to the running total, which already includes
                                // earlier taxes. For example, 10000 with 3% then 1.5% gives 10300
                                // and then 10454.5. Because the taxes multiply, their order does
                                // not change the result.
                                if (products.multiTaxes != null && !products.multiTaxes.isEmpty()) {
                                    for (int j = 0; j < products.multiTaxes.size(); j++) {
                                        double taxpercent = Double.parseDouble(products.multiTaxes.get(j).tax_percentage);
                                        double calTax = (wastageAmt * taxpercent) / 100.0f;
                                        wastageAmt = wastageAmt + calTax;

                                    }
                                }

                                // The total is rounded to a whole unit before currency conversion
                                // and discount, matching the other amount rows.
                                double amt = Math.round(wastageAmt);
                                double am = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, amt);

                                if (products.productMRPDiscount != null) {
                                    if (!products.productMRPDiscount.isEmpty() && products.productMRPDiscount.size() != 0) {
                                        am = calculateMRPDiscountTotal(products, (float) am).floatValue();
                                        totalAmount.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));

                                    } else
                                        totalAmount.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));
                                } else
                                    totalAmount.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));

                                changedAmount = "" + am;
                                if (changedAmount.isEmpty()) {
                                    llTotal.setVisibility(View.GONE);
                                } else {
                                    llTotal.setVisibility(View.VISIBLE);
                                }

                            } else {
                                value.setText(products.values.get(i));

                                // Only a label that equals "pieces" in lower case sets
                                // selectedPiece.
                                if (products.labels.get(i).toLowerCase().equals("pieces")) {
                                    selectedPiece = products.values.get(i);
                                }

                                layout.addView(value);

                            }
                        }
                        if ((products.indexNetWt != null || !products.indexNetWt.equals("")) && products.indexNetWt.isEmpty()) {
                            if (defaultNetWt != 0) {
                                selectedNetWtS = String.valueOf(defaultNetWt);
                            } else {
                                selectedNetWtS = new DecimalFormat("#0.000").format(Double.parseDouble(products.default_net_wt));
                            }
                        }
                    } else {
                        value.setText("-");
                        layout.addView(value);
                    }


                    // This is a 1-pixel separator. It is added only between rows and never after
                    // the last one.
                    View line = new View(getActivity());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            1);
                    line.setId(findId());
                    line.setLayoutParams(lp);
                    line.setBackgroundColor(getResources().getColor(R.color.text_gray));
                    prodetails.addView(layout);
                    if (products.values.size() - 1 > i)
                        prodetails.addView(line);
                }

                // Only the first MRP/discount entry is shown, and these rows are appended after
                // all attribute rows.
                if (products.productMRPDiscount != null && !products.productMRPDiscount.isEmpty() && products.productMRPDiscount.size() > 0) {
                    if (products.productMRPDiscount.get(0).mrp != null) {
                        setProductMRPDisount("Mrp", products.productMRPDiscount.get(0).mrp);
                    }
                    if (products.productMRPDiscount.get(0).discount != null) {
                        setProductMRPDisount("Discount(%) ", products.productMRPDiscount.get(0).discount);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even after an exception, so the total weight uses whatever selectedGrossS
                // had reached by then.
                if (Constants.show_total_weight_fullscreen) {
                    llTotal_weight.setVisibility(View.VISIBLE);
                    line_total_weight.setVisibility(View.VISIBLE);
                    // Captured as a copy so the listener keeps this gross weight even if
                    // selectedGrossS changes in a later call.
                    final String local_newgrosswt = selectedGrossS;
                    if (mode != null && mode.equals("UpdateCart")) {
                        if (local_newgrosswt.isEmpty()) {
                            totalWeight.setText("-");
                        } else {
                            totalWeight.setText(new DecimalFormat("#0.000").format(current_qty * Double.parseDouble(local_newgrosswt)));
                        }
                    } else {
                        if (local_newgrosswt.isEmpty()) {
                            totalWeight.setText("-");
                        } else {
                            totalWeight.setText(new DecimalFormat("#0.000").format(current_qty * Double.parseDouble(local_newgrosswt)));
                        }
                    }


                    // A quantity change recomputes only the total weight as qty × gross weight.
                    // The total amount is not recalculated.
                    onQuantityChangeListerer = new OnQuantityChangeListerer() {
                        @Override
                        public void OnQuantityChange(int qty) {
                            if (local_newgrosswt.isEmpty()) {
                                totalWeight.setText("-");
                            } else {
                                totalWeight.setText(new DecimalFormat("#0.000").format(qty * Double.parseDouble(local_newgrosswt)));
                            }


                        }
                    };
                }


            }
        }


    }
}
