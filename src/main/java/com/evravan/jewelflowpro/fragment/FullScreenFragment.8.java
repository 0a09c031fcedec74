package com.evravan.jewelflowpro.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.YoutubeDialogActivity;
import com.evravan.jewelflowpro.helper.Currency;
import com.evravan.jewelflowpro.helper.Products;
import com.evravan.jewelflowpro.helper.SingletonClass;
import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FullScreenFragment extends Fragment {
    View view;
    /**
     * Static, so every instance shares it; the nested fragment builds its rows and cells on this
     * activity.
     */
    static Activity activity;

    /*
     * Nested fragment that builds the labour and tax/other-charge tables for a product view.
     */
    public static class SubProductFragment extends Fragment {

        private String size = "";
        private LinearLayout taxdetails, llTax, labourdetails, llLabour;
        private String previousLabourGross;
        private String previousLabournetWt;

        /**
         * Passes the code to YoutubeDialogActivity as the "video_code" extra.
         */
        private void showVideo(String file) {
            Intent intent = new Intent(getActivity(), YoutubeDialogActivity.class);
            intent.putExtra("video_code", file);
            startActivity(intent);
        }

        /**
         * Rebuilds the labour table from model.multiLabour and returns the summed labour cost.
         * Empty name, rate or amount fields show "-", and an empty amount adds nothing. A null
         * field or a non-numeric number string throws out of this method, since nothing here
         * catches it.
         */
        private double showLabourTotal(Products model, String labourgross, String labournetwt) {
            double amount = 0.00;
            // Clearing first makes repeated calls replace the table instead of stacking a second
            // copy.
            labourdetails.removeAllViews();
            if (model.multiLabour != null && model.multiLabour.size() > 0) {
                llLabour.setVisibility(View.VISIBLE);
                TableLayout tableLayoutlabour = new TableLayout(getActivity());
                tableLayoutlabour.setId(findId());
                // Small and normal screens get 10 px padding; large and xlarge get 5 px. These
                // values are raw pixels, not dp.
                if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE && (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    tableLayoutlabour.setPadding(10, 10, 10, 10);
                } else {
                    tableLayoutlabour.setPadding(10, 5, 10, 5);
                }

                // Rows and cells are built on the static outer activity rather than getActivity(),
                // so that field must hold a live activity before this runs.
                TableRow tableRowLabour = new TableRow(activity);
                TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE && (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    lp.setMargins(0, 0, 0, 10);
                } else {
                    lp.setMargins(0, 0, 0, 5);
                }
                tableRowLabour.setLayoutParams(lp);
                tableRowLabour.setBackgroundColor(Color.TRANSPARENT);
                if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE && (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    tableRowLabour.setPadding(0, 10, 0, 10);
                } else {
                    tableRowLabour.setPadding(0, 5, 0, 5);
                }
                // Three zero-width columns of weight 3 out of 9 split the row into equal thirds.
                tableRowLabour.setWeightSum(9f);

                TextView tvLabourName = new TextView(activity);
                tvLabourName.setText("NAME");
                tvLabourName.setId(findId());
                tvLabourName.setGravity(Gravity.LEFT);

                tvLabourName.setPadding(5, 5, 5, 5);
                tvLabourName.setTypeface(null, Typeface.BOLD);
                TableRow.LayoutParams trparams = new TableRow.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
                tvLabourName.setLayoutParams(trparams);
                tvLabourName.setTextSize(14f);
                tvLabourName.setTextColor(Color.BLACK);
                tableRowLabour.addView(tvLabourName);

                TextView tvLabourRate = new TextView(activity);
                tvLabourRate.setText("RATE");
                tvLabourRate.setId(findId());
                tvLabourRate.setGravity(Gravity.CENTER);
                tvLabourRate.setPadding(5, 5, 5, 5);
                tvLabourRate.setTypeface(null, Typeface.BOLD);
                TableRow.LayoutParams trparams1 = new TableRow.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
                tvLabourRate.setLayoutParams(trparams1);
                tvLabourRate.setTextSize(14f);
                tvLabourRate.setTextColor(Color.BLACK);
                tableRowLabour.addView(tvLabourRate);

                TextView tvLabourAmount = new TextView(activity);
                tvLabourAmount.setText("AMOUNT");
                tvLabourAmount.setId(findId());
                tvLabourAmount.setGravity(Gravity.CENTER);
                tvLabourAmount.setTypeface(null, Typeface.BOLD);
                tvLabourAmount.setPadding(5, 5, 5, 5);
                TableRow.LayoutParams trparams2 = new TableRow.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
                tvLabourAmount.setLayoutParams(trparams2);
                tvLabourAmount.setTextSize(14f);
                tvLabourAmount.setTextColor(Color.BLACK);
                tableRowLabour.addView(tvLabourAmount);

                tableLayoutlabour.removeAllViews();
                tableLayoutlabour.addView(tableRowLabour);


                for (int i = 0; i < model.multiLabour.size(); i++) {
                    TableRow tablerows = new TableRow(activity);
                    tablerows.setId(findId());

                    tableRowLabour.setLayoutParams(lp);
                    tablerows.setBackgroundColor(Color.TRANSPARENT);
                    if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE && (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        tablerows.setPadding(0, 10, 0, 10);
                    } else {
                        tablerows.setPadding(0, 5, 0, 5);
                    }
                    tablerows.setWeightSum(9f);


                    TextView tvname = new TextView(activity);
                    tvname.setId(findId());
                    if (model.multiLabour.get(i).labour_name.isEmpty()) {
                        tvname.setText("-");
                    } else {
                        tvname.setText(model.multiLabour.get(i).labour_name);
                    }
                    tvname.setGravity(Gravity.LEFT);
                    tvname.setMaxLines(1);
                    tvname.setPadding(5, 5, 5, 5);
                    TableRow.LayoutParams trparams3 = new TableRow.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
                    tvname.setLayoutParams(trparams3);
                    tvname.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                    tablerows.addView(tvname);

                    TextView tvRates = new TextView(activity);
                    tvRates.setId(findId());
                    if (model.multiLabour.get(i).rate.isEmpty()) {
                        tvRates.setText("-");
                    } else {
                        double rates = Double.parseDouble(model.multiLabour.get(i).rate);
                        double rate = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, rates);
                        // Type "1" rates are shown with a percent sign; all other types use the
                        // currency symbol.
                        if (model.multiLabour.get(i).type.equals("1")) {
                            tvRates.setText(rate + " %");
                        } else {
                            tvRates.setText(getCurrencySymbol() + " " + rate);
                        }
                    }
                    tvRates.setGravity(Gravity.CENTER);
                    tvRates.setMaxLines(1);
                    tvRates.setPadding(5, 5, 5, 5);
                    TableRow.LayoutParams trparams4 = new TableRow.LayoutParams(
                            0, ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
                    tvRates.setLayoutParams(trparams4);
                    tvRates.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                    tablerows.addView(tvRates);

                    TextView tvlabourAmounts = new TextView(activity);
                    tvlabourAmounts.setId(findId());

                    if (model.multiLabour.get(i).amount.isEmpty()) {
                        tvlabourAmounts.setText("-");
                    } else {
                        // With no net weight passed, the row uses the amount already stored on the
                        // labour entry instead of working it out from rate and weight.
                        if (labournetwt == null || labournetwt.isEmpty()) {

                            double labourCost = Math.ceil(Double.parseDouble(model.multiLabour.get(i).amount));

                            // In this branch the ceiled stored amount goes into the total, still
                            // before currency conversion. Either way the method returns
                            // unconverted units.
                            amount = amount + labourCost;
                            double labourcost = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, labourCost);

                            // DecimalFormat uses only the last grouping interval, so this pattern
                            // groups by threes: 1234567 shows as "1,234,567". The pattern has no
                            // fraction digits, so any fraction left by conversion is rounded
                            // half-even.
                            tvlabourAmounts.setText(getCurrencySymbol() + " " +
                                    new DecimalFormat("#,##,##,##,###").format(labourcost));
                        } else {
                            double labourCosts = Math.round(Double.parseDouble(model.multiLabour.get(i).amount));
                            double labourCost = 0;

                            if (model.multiLabour.get(i).type.equalsIgnoreCase("1")) {

                                // Type "1" is a percentage of the weight, priced at the karat
                                // rate. Rate "12", weight 10 and karat_type_rate 5000 give 0.12 ×
                                // 10 × 5000 = 6000.
                                double cost = Double.parseDouble(model.multiLabour.get(i).rate) / 100;
                                // A setting value of "1" prices on gross weight and any other
                                // value on net weight, so the chosen weight string must parse as a
                                // number.
                                if (SingletonClass.getinstance().settings.get("calc_labour_per_gram_amt_on").equalsIgnoreCase("1")) {
                                    cost = cost * Double.parseDouble(labourgross);
                                } else {
                                    cost = cost * Double.parseDouble(labournetwt);
                                }
                                double karatTypeRate = Double.parseDouble(model.multiLabour.get(i).karat_type_rate);

                                labourCost = cost * karatTypeRate;

                            } else if (model.multiLabour.get(i).type.equalsIgnoreCase("2")) {

                                // Type "2" is a per-gram charge: rate 300 on a weight of 10 gives
                                // 3000.
                                double pergramrate = Double.parseDouble(model.multiLabour.get(i).rate);
                                if (SingletonClass.getinstance().settings.get("calc_labour_per_gram_amt_on").equalsIgnoreCase("1")) {
                                    labourCost = pergramrate * Double.parseDouble(labourgross);
                                } else {
                                    labourCost = pergramrate * Double.parseDouble(labournetwt);
                                }
                            } else {
                                // Any other type is a flat charge taken straight from rate,
                                // ignoring weight.
                                labourCost = Double.parseDouble(model.multiLabour.get(i).rate);
                            }
                            // Adds the cost before it is rounded up and converted for display, so
                            // the returned total can differ from the cells shown. Two rows costing
                            // 12.3 each return 24.6, while each cell shows 13 before conversion.
                            amount = amount + labourCost;

                            labourCost = Math.ceil(labourCost);
                            labourCost = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, labourCost);


                            tvlabourAmounts.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(labourCost));
                        }
                    }
                    tvlabourAmounts.setGravity(Gravity.CENTER);
                    tvlabourAmounts.setMaxLines(1);
                    tvlabourAmounts.setPadding(5, 5, 5, 5);
                    TableRow.LayoutParams trparams5 = new TableRow.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
                    tvlabourAmounts.setLayoutParams(trparams5);
                    tvlabourAmounts.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                    tablerows.addView(tvlabourAmounts);

                    tableLayoutlabour.addView(tablerows);

                    View ruler = new View(getActivity());
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1);
                    ruler.setId(findId());
                    ruler.setLayoutParams(lp1);
                    ruler.setBackgroundColor(getResources().getColor(R.color.text_gray));
                    // Rulers go only between rows, never after the last one.
                    if ((model.multiLabour.size() - 1) > i) {
                        tableLayoutlabour.addView(ruler);
                    }
                }

                labourdetails.addView(tableLayoutlabour);

            } else {
                llLabour.setVisibility(View.GONE);
            }
            // Records the weights used for this build, even when there are no labour rows.
            previousLabourGross = labourgross;
            previousLabournetWt = labournetwt;
            return amount;
        }

        /**
         * Rebuilds the charges area: an other-charges table first, then a tax table, both appended
         * to taxdetails. The section is hidden only when both lists are empty. Any exception is
         * printed and swallowed. Each table is attached only after its loop finishes, so a failure
         * mid-loop leaves that table out while llTax may already be visible.
         */
        private void showOtherChargesTotal(Products model, String certification_cost, String hallmark_cost, ArrayList<String> finalCosts) {
            try {
                taxdetails.removeAllViews();
                if ((model.otherLabel != null && model.otherLabel.size() > 0) || ((model.multiTaxes != null && model.multiTaxes.size() > 0))) {

                    //other charges
                    if (model.otherLabel != null && model.otherLabel.size() > 0) {
                        llTax.setVisibility(View.VISIBLE);
                        TableLayout tableLayouttaxs = new TableLayout(getActivity());
                        tableLayouttaxs.setId(findId());
                        TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, 0, 0, 0);
                        tableLayouttaxs.removeAllViews();
                        for (int i = 0; i < model.otherLabel.size(); i++) {

                            TableRow tablerows = new TableRow(activity);
                            tablerows.setId(findId());

                            tablerows.setLayoutParams(lp);
                            tablerows.setBackgroundColor(Color.TRANSPARENT);
                            // Charge rows get 15 px vertical padding on small and normal screens
                            // and 10 px on large and xlarge.
                            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE && (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE) {
                                tablerows.setPadding(0, 15, 0, 15);
                            } else {
                                tablerows.setPadding(0, 10, 0, 10);
                            }
                            // Two columns of weight 1 split each row into halves.
                            tablerows.setWeightSum(2f);

                            TextView tvtaxname = new TextView(activity);
                            tvtaxname.setId(findId());
                            tvtaxname.setText(model.otherLabel.get(i));

                            tvtaxname.setGravity(Gravity.LEFT);
                            tvtaxname.setPadding(5, 5, 5, 5);
                            tvtaxname.setTypeface(null, Typeface.BOLD);
                            TableRow.LayoutParams trparams3 = new TableRow.LayoutParams(
                                    0,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                            tvtaxname.setLayoutParams(trparams3);
                            tvtaxname.setTextSize(14f);
                            tvtaxname.setTextColor(Color.BLACK);
                            tablerows.addView(tvtaxname);


                            TextView tvAmount = new TextView(activity);
                            tvAmount.setId(findId());
                            // With no certification cost passed, each row shows the otherValues
                            // entry at the same index, so otherValues must be at least as long as
                            // otherLabel.
                            if (certification_cost.isEmpty()) {
                                if (model.otherValues.get(i).isEmpty()) {
                                    tvAmount.setText("-");
                                } else {
                                    double amount = 0;
                                    if (!model.otherValues.get(i).isEmpty()) {
                                        amount = Math.round(Double.parseDouble(model.otherValues.get(i)));
                                    }
                                    // Rounds to a whole number before conversion, so the converted
                                    // figure may carry a fraction again, which the formatter then
                                    // rounds.
                                    amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, amount);
                                    tvAmount.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                }
                            } else {
                                // When a certification cost is passed, only the rows at
                                // indexCertification and indexHallmarking show a value. Both
                                // indexes are parsed on every row, and a non-numeric index ends
                                // the build through the catch.
                                if (i == Integer.parseInt(model.indexCertification)) {
                                    double amount = 0;
                                    if (!certification_cost.isEmpty()) {
                                        amount = Math.round(Double.parseDouble(certification_cost));
                                    }
                                    amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, amount);
                                    tvAmount.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                } else if (i == Integer.parseInt(model.indexHallmarking)) {

                                    double amount = 0;
                                    // An empty hallmark cost still shows an amount of 0 rather
                                    // than "-".
                                    if (!hallmark_cost.isEmpty()) {
                                        amount = Math.round(Double.parseDouble(hallmark_cost));
                                    }
                                    amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, amount);
                                    tvAmount.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                } else {
                                    tvAmount.setText("-");
                                }
                            }
                            tvAmount.setGravity(Gravity.RIGHT);
                            tvAmount.setMaxLines(1);
                            tvAmount.setPadding(5, 5, 5, 5);
                            TableRow.LayoutParams trparams6 = new TableRow.LayoutParams(
                                    0,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                            tvAmount.setLayoutParams(trparams6);
                            tvAmount.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                            tablerows.addView(tvAmount);

                            tableLayouttaxs.addView(tablerows);

                            View ruler1 = new View(getActivity());
                            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1);
                            ruler1.setId(findId());
                            ruler1.setLayoutParams(lp1);
                            ruler1.setBackgroundColor(getResources().getColor(R.color.text_gray));
                            if ((model.otherLabel.size() - 1) > i) {
                                tableLayouttaxs.addView(ruler1);
                            }
                        }
                        taxdetails.addView(tableLayouttaxs);
                    }


                    // model.multiTaxes
                    if (model.multiTaxes != null && model.multiTaxes.size() > 0) {
                        llTax.setVisibility(View.VISIBLE);
                        TableLayout tableLayouttaxs = new TableLayout(getActivity());
                        tableLayouttaxs.setId(findId());
                        for (int i = 0; i < model.multiTaxes.size(); i++) {

                            TableRow tablerows = new TableRow(activity);
                            tablerows.setId(findId());

                            tablerows.setBackgroundColor(Color.TRANSPARENT);
                            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE && (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE) {
                                tablerows.setPadding(0, 15, 0, 15);
                            } else {
                                tablerows.setPadding(0, 10, 0, 10);
                            }
                            tablerows.setWeightSum(2f);

                            TextView tvtaxname = new TextView(activity);
                            tvtaxname.setId(findId());
                            tvtaxname.setText(model.multiTaxes.get(i).tax_name);

                            tvtaxname.setGravity(Gravity.LEFT);
                            tvtaxname.setPadding(5, 5, 5, 5);
                            tvtaxname.setTypeface(null, Typeface.BOLD);
                            TableRow.LayoutParams trparams = new TableRow.LayoutParams(
                                    0,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                            tvtaxname.setLayoutParams(trparams);
                            tvtaxname.setTextSize(14f);
                            tvtaxname.setTextColor(Color.BLACK);
                            tablerows.addView(tvtaxname);


                            TextView tvPercent = new TextView(activity);
                            tvPercent.setId(findId());

                            if (model.multiTaxes.get(i).final_cost.isEmpty()) {
                                tvPercent.setText("-");
                            } else {
                                // When finalCosts is given, it replaces each tax's model cost by
                                // index and needs an entry for every tax. The "-" check above
                                // still looks at the model's final_cost.
                                if (finalCosts == null) {
                                    double tax_final_cost = Math.round(Double.parseDouble(model.multiTaxes.get(i).final_cost));
                                    tax_final_cost = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, tax_final_cost);
                                    tvPercent.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(tax_final_cost));
                                } else {
                                    double tax_final_cost = Math.round(Double.parseDouble(finalCosts.get(i)));
                                    tax_final_cost = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, tax_final_cost);
                                    tvPercent.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(tax_final_cost));
                                }
                            }
                            tvPercent.setGravity(Gravity.RIGHT);
                            tvPercent.setMaxLines(1);
                            tvPercent.setPadding(5, 5, 5, 5);
                            TableRow.LayoutParams trparams1 = new TableRow.LayoutParams(
                                    0,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                            tvPercent.setLayoutParams(trparams1);
                            tvPercent.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                            tablerows.addView(tvPercent);

                            tableLayouttaxs.addView(tablerows);

                            View ruler = new View(getActivity());
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1);
                            ruler.setId(findId());
                            ruler.setLayoutParams(lp);
                            ruler.setBackgroundColor(getResources().getColor(R.color.text_gray));
                            if ((model.multiTaxes.size() - 1) > i) {
                                tableLayouttaxs.addView(ruler);
                            }
                        }
                        taxdetails.addView(tableLayouttaxs);

                    }
                } else {
                    llTax.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
