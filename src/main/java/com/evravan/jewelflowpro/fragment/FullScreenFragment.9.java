package com.evravan.jewelflowpro.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.Currency;
import com.evravan.jewelflowpro.helper.Products;
import com.evravan.jewelflowpro.helper.SingletonClass;
import java.text.DecimalFormat;

@SuppressLint("ValidFragment")
public class FullScreenFragment extends Fragment {
    /**
     * Static context shared with the nested fragment. The table rows and cells are built from it
     * rather than from the nested fragment's own activity.
     */
    static Activity activity;
    View view;
    /**
     * When this equals "UpdateCart", ignoring case, SubProductFragment prices diamond rates for
     * every material row in the totals, not only for rows named "diamond".
     */
    private static String mode;
    /**
     * Shows a product's material breakdown as a table. Columns are switched on by SingletonClass
     * settings, and amounts are converted and formatted for the selected currency.
     */
    public static class SubProductFragment extends Fragment {

        private LinearLayout matdetails, llMaterial;
        private String selectedDiamond = "0";
        private String size = "";

        // Builds the table of material totals (type, cts, weight, pieces, other charges, total).
        private void showMaterialTotal(Products products, String selectedDiamond, String amount) {
            // Clears the previous table first, so calling this again replaces the totals instead
            // of stacking a second table under the first.
            matdetails.removeAllViews();
            // Any exception here abandons the whole table. The table is added to matdetails only
            // at the end, so matdetails stays empty, while llMaterial may already have been made
            // visible. A non-numeric cts, amount, rate, other_charges or total, or a missing
            // settings key, ends up here.
            try {
                // A null or empty totalList hides the whole material section.
                if (products.totalList != null && products.totalList.size() > 0) {
                    llMaterial.setVisibility(View.VISIBLE);
                    TableLayout tablelayout = new TableLayout(getActivity());
                    tablelayout.setPadding(10, 10, 10, 10);
                    tablelayout.setId(findId());
                    TableRow titletr = new TableRow(FullScreenFragment.activity);
                    TableLayout.LayoutParams titletrLP = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    titletrLP.setMargins(0, 0, 0, 10);
                    titletr.setLayoutParams(titletrLP);
                    titletr.setBackgroundResource(R.drawable.row_border);
                    titletr.setPadding(0, 10, 0, 10);
                    // This replaces the row_border background set just above, so the header row is
                    // drawn with no background.
                    titletr.setBackgroundColor(Color.TRANSPARENT);
                    TextView title = new TextView(FullScreenFragment.activity);
                    title.setText("TYPE");
                    title.setGravity(Gravity.LEFT);
                    title.setPadding(5, 5, 5, 5);
                    title.setTypeface(null, Typeface.BOLD);
                    title.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                    title.setTextSize(14);
                    title.setId(findId());
                    title.setTextColor(Color.BLACK);
                    titletr.addView(title);
                    // Each optional header column is gated by the same settings key, checked in
                    // the same order, as the matching cell in every data row: cts, weight, pieces,
                    // other_charges. Keep the two sets of checks in step, or the columns will not
                    // line up. A column shows only when its value, trimmed, equals "1" ignoring
                    // case.
                    if (SingletonClass.getinstance().settings.get("cts").trim().equalsIgnoreCase("1")) {
                        TextView title1 = new TextView(FullScreenFragment.activity);
                        title1.setText("CTS");
                        title1.setGravity(Gravity.CENTER);
                        title1.setId(findId());
                        title1.setPadding(5, 5, 5, 5);
                        title1.setTypeface(null, Typeface.BOLD);
                        title1.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                        title1.setTextSize(14);
                        title1.setTextColor(Color.BLACK);
                        titletr.addView(title1);
                    }
                    if (SingletonClass.getinstance().settings.get("weight").trim().equalsIgnoreCase("1")) {
                        TextView title3 = new TextView(FullScreenFragment.activity);
                        title3.setText("WT");
                        title3.setGravity(Gravity.CENTER);
                        title3.setTypeface(null, Typeface.BOLD);
                        title3.setId(findId());
                        title3.setPadding(5, 5, 5, 5);
                        title3.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                        title3.setTextSize(14);
                        title3.setTextColor(Color.BLACK);
                        titletr.addView(title3);
                    }
                    if (SingletonClass.getinstance().settings.get("pieces").trim().equalsIgnoreCase("1")) {
                        TextView title4 = new TextView(FullScreenFragment.activity);
                        title4.setText("PCS");
                        title4.setGravity(Gravity.CENTER);
                        title4.setId(findId());
                        title4.setTypeface(null, Typeface.BOLD);
                        title4.setPadding(5, 5, 5, 5);
                        title4.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                        title4.setTextSize(14);
                        title4.setTextColor(Color.BLACK);
                        titletr.addView(title4);
                    }
                    if (SingletonClass.getinstance().settings.get("other_charges").trim().equalsIgnoreCase("1")) {
                        TextView title5 = new TextView(FullScreenFragment.activity);
                        title5.setText("OC");
                        title5.setGravity(Gravity.CENTER);
                        title5.setTypeface(null, Typeface.BOLD);
                        title5.setId(findId());
                        title5.setPadding(5, 5, 5, 5);
                        title5.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                        title5.setTextSize(14);
                        title5.setTextColor(Color.BLACK);
                        titletr.addView(title5);
                    }
                    TextView title2 = new TextView(FullScreenFragment.activity);
                    title2.setText("TOTAL");
                    title2.setGravity(Gravity.CENTER);
                    title2.setTypeface(null, Typeface.BOLD);
                    title2.setId(findId());
                    title2.setPadding(5, 5, 5, 5);
                    title2.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                    title2.setTextSize(14);
                    title2.setTextColor(Color.BLACK);

                    titletr.addView(title2);
                    tablelayout.removeAllViews();
                    tablelayout.addView(titletr);

                    // groupedMaterialList is read by the same index as totalList, so it needs an
                    // entry for every totalList row.
                    for (int i = 0; i < products.totalList.size(); i++) {
                        TableRow tableRow = new TableRow(FullScreenFragment.activity);
                        titletr.setLayoutParams(titletrLP);
                        tableRow.setPadding(0, 10, 0, 10);
                        tableRow.setId(findId());
                        tableRow.setBackgroundColor(Color.TRANSPARENT);

                        TextView t3v = new TextView(FullScreenFragment.activity);
                        // An empty material name is shown as "-" so the TYPE cell is never blank.
                        if (!products.totalList.get(i).material_name.isEmpty()) {
                            t3v.setText(products.totalList.get(i).material_name);
                        } else {
                            t3v.setText("-");
                        }

                        t3v.setGravity(Gravity.LEFT);
                        t3v.setMaxLines(1);
                        t3v.setId(findId());
                        t3v.setPadding(5,5,5,5);
                        t3v.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                        t3v.setTextAppearance(FullScreenFragment.activity, android.R.style.TextAppearance_Small);
                        tableRow.addView(t3v);

                        if (SingletonClass.getinstance().settings.get("cts").trim().equalsIgnoreCase("1")) {
                            TextView t2v = new TextView(FullScreenFragment.activity);
                            t2v.setId(findId());
                            if (!products.totalList.get(i).cts.isEmpty()) {
                                // cts is reformatted to two decimals, for example "1.5" becomes
                                // "1.50" and "0.123" becomes "0.12". An empty value shows "-".
                                t2v.setText(new DecimalFormat("#0.00").format(Double.parseDouble(products.totalList.get(i).cts)));
                            } else {
                                t2v.setText("-");
                            }

                            t2v.setGravity(Gravity.CENTER);
                            t2v.setMaxLines(1);
                            t2v.setPadding(5, 5, 5, 5);
                            t2v.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                            t2v.setTextAppearance(FullScreenFragment.activity, android.R.style.TextAppearance_Small);
                            tableRow.addView(t2v);
                        }

                        if (SingletonClass.getinstance().settings.get("weight").trim().equalsIgnoreCase("1")) {
                            TextView t2v = new TextView(FullScreenFragment.activity);
                            t2v.setId(findId());
                            if (!products.totalList.get(i).weight.isEmpty()) {
                                t2v.setText(products.totalList.get(i).weight);
                            } else {
                                t2v.setText("-");
                            }

                            t2v.setGravity(Gravity.CENTER);
                            t2v.setMaxLines(1);
                            t2v.setPadding(5, 5, 5, 5);
                            t2v.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                            t2v.setTextAppearance(FullScreenFragment.activity, android.R.style.TextAppearance_Small);
                            tableRow.addView(t2v);
                        }

                        if (SingletonClass.getinstance().settings.get("pieces").trim().equalsIgnoreCase("1")) {
                            TextView t2v = new TextView(FullScreenFragment.activity);
                            t2v.setId(findId());
                            if (!products.totalList.get(i).pieces.isEmpty()) {
                                t2v.setText(products.totalList.get(i).pieces);
                            } else {
                                t2v.setText("-");
                            }

                            t2v.setGravity(Gravity.CENTER);
                            t2v.setMaxLines(1);
                            t2v.setPadding(5, 5, 5, 5);
                            t2v.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                            t2v.setTextAppearance(FullScreenFragment.activity, android.R.style.TextAppearance_Small);
                            tableRow.addView(t2v);
                        }
                        if (SingletonClass.getinstance().settings.get("other_charges").trim().equalsIgnoreCase("1")) {
                            TextView t1v = new TextView(FullScreenFragment.activity);
                            t1v.setId(findId());

                            // Both branches sum other_charges over this row's grouped items, so
                            // the cell never shows the totalList value itself. For example, 120.4
                            // + 80.3 = 200.7 is rounded to 201 and then converted to the selected
                            // currency.
                            if (!products.totalList.get(i).other_charges.isEmpty()) {
                                double subTotal = 0;
                                for (int f = 0; f < products.groupedMaterialList.get(i).size(); f++) {
                                    subTotal += Double.parseDouble(products.groupedMaterialList.get(i).get(f).other_charges);
                                }
                                // Rounding to a whole unit happens before the currency conversion,
                                // so the converted value may still carry fractions. The format
                                // below then drops them.
                                subTotal = Math.round(subTotal);
                                subTotal = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, subTotal);
                                // Java DecimalFormat applies only the last grouping interval, so
                                // digits are grouped in threes: 1234567 formats as "1,234,567".
                                // With no fraction digits, the value is rounded half-even when
                                // formatted.
                                DecimalFormat decimalFormat = new DecimalFormat("#,##,##,##,###");
                                t1v.setText(String.valueOf(getCurrencySymbol() + " " + decimalFormat.format(subTotal)));
                            } else {
                                double subTotal = 0;
                                for (int f = 0; f < products.groupedMaterialList.get(i).size(); f++) {
                                    subTotal += Double.parseDouble(products.groupedMaterialList.get(i).get(f).other_charges);
                                }
                                subTotal = Math.round(subTotal);
                                subTotal = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, subTotal);
                                DecimalFormat decimalFormat = new DecimalFormat("#,##,##,##,###");
                                t1v.setText(String.valueOf(getCurrencySymbol() + " " + decimalFormat.format(subTotal)));
                            }

                            t1v.setGravity(Gravity.CENTER);
                            t1v.setMaxLines(1);
                            t1v.setPadding(5, 5, 5, 5);
                            t1v.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                            t1v.setTextAppearance(FullScreenFragment.activity, android.R.style.TextAppearance_Small);
                            tableRow.addView(t1v);
                        }
                        TextView t2v = new TextView(FullScreenFragment.activity);
                        t2v.setId(findId());

                        // With no amount passed in, the TOTAL cell is built from the row's grouped
                        // items.
                        if (amount.isEmpty()) {
                            double subTotal = 0;
                            // running sum; subTotal holds its rounded value
                            double sum = 0;
                            for (int f = 0; f < products.groupedMaterialList.get(i).size(); f++) {
                                // In UpdateCart mode, every material with multiDiamondRates is
                                // priced from the rate whose name matches its selectedDiamond,
                                // ignoring case. For example, cts 0.5 × rate 40000 + other_charges
                                // 200 = 20200. If no rate name matches, the item adds nothing.
                                if (mode != null && mode.equalsIgnoreCase("UpdateCart")) {
                                    if (products.groupedMaterialList.get(i).get(f).multiDiamondRates != null && products.groupedMaterialList.get(i).get(f).multiDiamondRates.size() > 0) {
                                        for (int p = 0; p < products.groupedMaterialList.get(i).get(f).multiDiamondRates.size(); p++) {
                                            if (products.groupedMaterialList.get(i).get(f).selectedDiamond != null && products.groupedMaterialList.get(i).get(f).selectedDiamond.equalsIgnoreCase(products.groupedMaterialList.get(i).get(f).multiDiamondRates.get(p).name)) {
                                                double totalVal = Double.parseDouble(products.groupedMaterialList.get(i).get(f).multiDiamondRates.get(p).rate);
                                                sum += (Double.parseDouble(products.groupedMaterialList.get(i).get(f).cts) * totalVal) + Double.parseDouble(products.groupedMaterialList.get(i).get(f).other_charges);
                                            }
                                        }
                                    } else {
                                        // In UpdateCart mode, amount is parsed without an empty
                                        // check, so an empty amount ends in the catch above.
                                        sum += Double.parseDouble(products.groupedMaterialList.get(i).get(f).amount);
                                    }
                                    // subTotal is refreshed after each item, so after the loop it
                                    // holds the rounded total of all items. With no items it stays
                                    // 0.
                                    subTotal = Math.round(sum);
                                } else {
                                    // Outside UpdateCart, rate lookup applies only to rows whose
                                    // material name is "diamond", ignoring case. All other rows
                                    // use each item's amount, and an empty amount counts as 0.
                                    if (products.totalList.get(i).material_name.equalsIgnoreCase("diamond")) {
                                        if (products.groupedMaterialList.get(i).get(f).multiDiamondRates != null && products.groupedMaterialList.get(i).get(f).multiDiamondRates.size() > 0) {
                                            for (int p = 0; p < products.groupedMaterialList.get(i).get(f).multiDiamondRates.size(); p++) {
                                                if (products.groupedMaterialList.get(i).get(f).selectedDiamond != null && products.groupedMaterialList.get(i).get(f).selectedDiamond.equalsIgnoreCase(products.groupedMaterialList.get(i).get(f).multiDiamondRates.get(p).name)) {
                                                    double totalVal = Double.parseDouble(products.groupedMaterialList.get(i).get(f).multiDiamondRates.get(p).rate);
                                                    sum += (Double.parseDouble(products.groupedMaterialList.get(i).get(f).cts) * totalVal) + Double.parseDouble(products.groupedMaterialList.get(i).get(f).other_charges);
                                                }
                                            }
                                        } else {
                                            if (!products.groupedMaterialList.get(i).get(f).amount.isEmpty()) {
                                                sum += Double.parseDouble(products.groupedMaterialList.get(i).get(f).amount);
                                            } else {
                                                sum += 0;
                                            }
                                        }
                                    } else {
                                        if (!products.groupedMaterialList.get(i).get(f).amount.isEmpty()) {
                                            sum += Double.parseDouble(products.groupedMaterialList.get(i).get(f).amount);
                                        } else {
                                            sum += 0;
                                        }
                                    }
                                    subTotal = Math.round(sum);
                                }
                            }
                            // Only the rounded sum is converted, so fractions of each item's price
                            // are dropped once, at the row level.
                            double amos = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, subTotal);
                            DecimalFormat decimalFormat = new DecimalFormat("#,##,##,##,###");
                            t2v.setText(String.valueOf(getCurrencySymbol() + " " + decimalFormat.format(amos)));
                        } else {
                            // For diamond rows, the passed amount only seeds subTotal. Once the
                            // row has any grouped item, subTotal is replaced by the recomputed
                            // sum, so the amount is shown only when the group is empty. amount is
                            // still parsed first, so a non-numeric amount ends in the catch.
                            if (products.totalList.get(i).material_name.equalsIgnoreCase("diamond")){
                                double subTotal = Double.parseDouble(amount);
                                subTotal = Math.round(subTotal);
                                // running sum; subTotal holds its rounded value
                                double sum = 0;
                                for(int j = 0 ; j < products.groupedMaterialList.get(i).size() ; j ++){
                                    if(mode != null && mode.equalsIgnoreCase("UpdateCart")){
                                        if (products.groupedMaterialList.get(i).get(j).multiDiamondRates != null && products.groupedMaterialList.get(i).get(j).multiDiamondRates.size() > 0) {
                                            for (int p = 0; p < products.groupedMaterialList.get(i).get(j).multiDiamondRates.size(); p++) {
                                                if (products.groupedMaterialList.get(i).get(j).selectedDiamond != null && products.groupedMaterialList.get(i).get(j).selectedDiamond.equalsIgnoreCase(products.groupedMaterialList.get(i).get(j).multiDiamondRates.get(p).name)) {
                                                    double totalVal = Double.parseDouble(products.groupedMaterialList.get(i).get(j).multiDiamondRates.get(p).rate);
                                                    sum += (Double.parseDouble(products.groupedMaterialList.get(i).get(j).cts) * totalVal) + Double.parseDouble(products.groupedMaterialList.get(i).get(j).other_charges);
                                                }
                                            }
                                        }else {
                                            sum += Double.parseDouble(products.groupedMaterialList.get(i).get(j).amount);
                                        }
                                        subTotal = Math.round(sum);
                                    }else {
                                        // Outside UpdateCart, a diamond item without
                                        // multiDiamondRates adds nothing here, even if it has an
                                        // amount.
                                        if (products.groupedMaterialList.get(i).get(j).multiDiamondRates != null && products.groupedMaterialList.get(i).get(j).multiDiamondRates.size() > 0) {
                                            for (int p = 0; p < products.groupedMaterialList.get(i).get(j).multiDiamondRates.size(); p++) {
                                                if (products.groupedMaterialList.get(i).get(j).selectedDiamond != null && products.groupedMaterialList.get(i).get(j).selectedDiamond.equalsIgnoreCase(products.groupedMaterialList.get(i).get(j).multiDiamondRates.get(p).name)) {
                                                    double totalVal = Double.parseDouble(products.groupedMaterialList.get(i).get(j).multiDiamondRates.get(p).rate);
                                                    sum += (Double.parseDouble(products.groupedMaterialList.get(i).get(j).cts) * totalVal) + Double.parseDouble(products.groupedMaterialList.get(i).get(j).other_charges);
                                                }
                                            }
                                        }
                                        subTotal = Math.round(sum);
                                    }
                                }
                                double amos = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, subTotal);
                                DecimalFormat decimalFormat = new DecimalFormat("#,##,##,##,###");
                                t2v.setText(String.valueOf(getCurrencySymbol() + " " + decimalFormat.format(amos)));
                            }else {

                                // Non-diamond rows prefer the row's own total. Only when that
                                // total is empty is the sum of the grouped items' amounts used
                                // instead.
                                if (products.totalList.get(i).total.isEmpty()) {
                                    double subTotal = 0;
                                    for (int f = 0; f < products.groupedMaterialList.get(i).size(); f++) {
                                        subTotal += Double.parseDouble(products.groupedMaterialList.get(i).get(f).amount);
                                    }
                                    subTotal = Math.round(subTotal);
                                    double amos = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, subTotal);
                                    DecimalFormat decimalFormat = new DecimalFormat("#,##,##,##,###");
                                    t2v.setText(String.valueOf(getCurrencySymbol() + " " + decimalFormat.format(amos)));
                                } else {
                                    double subTotal = Double.parseDouble(products.totalList.get(i).total);
                                    subTotal = Math.round(subTotal);
                                    double amos = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, subTotal);
                                    DecimalFormat decimalFormat = new DecimalFormat("#,##,##,##,###");
                                    t2v.setText(String.valueOf(getCurrencySymbol() + " " + decimalFormat.format(amos)));
                                }
                            }
                        }
                        t2v.setGravity(Gravity.CENTER);
                        t2v.setMaxLines(1);
                        // Marquee scrolling needs single-line mode and a selected view. Without
                        // setSelected(true), a long total is cut off and does not scroll.
                        t2v.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        t2v.setSelected(true);
                        t2v.setSingleLine(true);
                        t2v.setPadding(5, 5, 5, 5);
                        t2v.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                        t2v.setTextAppearance(FullScreenFragment.activity, android.R.style.TextAppearance_Small);
                        tableRow.addView(t2v);
                        tablelayout.addView(tableRow);
                        View dividerView = new View(getActivity());
                        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, 1);
                        dividerView.setId(findId());
                        dividerView.setLayoutParams(dividerLayoutParams);
                        dividerView.setBackgroundColor(getResources().getColor(R.color.text_gray));
                        // Dividers go only between rows, so none follows the last row.
                        if ((products.totalList.size()-1)>i){
                            tablelayout.addView(dividerView);
                        }

                    }
                    matdetails.addView(tablelayout);
                } else llMaterial.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
