package com.evravan.jewelflowpro.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.adapter.FullScreenViewPagerAdapter;
import com.evravan.jewelflowpro.helper.Currency;
import com.evravan.jewelflowpro.helper.Products;
import com.evravan.jewelflowpro.helper.SingletonClass;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Suppresses the lint check on fragment construction for this class.
 */
@SuppressLint("ValidFragment")
public class FullScreenFragment extends Fragment {
    /**
     * width is shared by all instances and sets every column width, as a fraction of it.
     */
    private static int width;
    private static LinearLayout llMaterialBottomSheet;
    public static   int buttonPrimary, buttonForePrimary;
    /**
     * mode is compared to "UpdateCart" ignoring case. A null mode is treated as not updating a
     * cart.
     */
    private static String mode;
    private String id = "";
    public int highlightColor;
     FullScreenViewPagerAdapter adapter;
    View view;
    /**
     * Table cells and rows are created from this shared activity, not from getActivity().
     */
    static Activity activity;
    /**
     * Builds and shows a material breakdown sheet for a product, with one header and one table per
     * material group, and lets the user change diamond choices row by row.
     */
    public static class SubProductFragment extends Fragment {
        /**
         * These hold the last selections made in any dialog opened from this fragment. They start
         * as "0" until a spinner reports a choice.
         */
        private String selectedDiamond = "0";
        private String selectedDiamondColor = "0";
        private String selectedDiamondClarity = "0";

        private int indexDiamondPosi;
        private int indexDiamondColorPosi;
        private int indexDiamondClarityPosi;
        /**
         * materialTotals holds one displayed total per drawn row, in build order.
         */
        private ArrayList<Double> materialTotals;
        private int highlightColor;
        private LinearLayout llDiamond;
        private LinearLayout llDiamondColor;
        private LinearLayout llDiamondClarity;
        private BottomSheetLayout bottomSheetLayout;
        private View bsMaterialInfo;
        private String size = "";

        /**
         * Builds the material breakdown into a new sheet view. indexofRemoveItem is empty on the
         * first call and holds the edited row's index on rebuilds. rate and subtotal are used only
         * for that row. The build writes to product.changeMaterialList and to fields of the
         * materials in groupedMaterialList.
         */
        private void showMaterialBottomSheet(final Products product, final String indexofRemoveItem, final String selDiamond, final  ArrayList<String> diamondRate, final ArrayList<String> diamondTotal, String rate, String subtotal, final double grossWt, final double netWt, final String selectedKaratRate, final double karatRateG, final double goldTotal, final String changedSize, final double labourRate, final String changedKarat) {
            try
            {
                // Each build inflates a fresh sheet view and stores it in bsMaterialInfo. The OK
                // button shows whichever view is stored there when it is pressed.
                bsMaterialInfo = LayoutInflater.from(getActivity()).inflate(R.layout.bottomsheet_material_info, bottomSheetLayout, false);
                // llMaterialBottomSheet is static on the outer class, so every instance shares the
                // most recently built container.
                llMaterialBottomSheet = bsMaterialInfo.findViewById(R.id.llMaterialBottomSheet);
                llMaterialBottomSheet.setBackgroundColor(Color.WHITE);
                // materialTotals is reset on every build and then receives one total per row, in
                // the order the rows are drawn across all groups.
                materialTotals = new ArrayList<>();
                // A new list on every build keeps rebuilds from the dialog from adding duplicate
                // change items.
                product.changeMaterialList = new ArrayList<>();

                // totalSum and materialTotal are updated only in some total branches. Rows handled
                // by other branches are not included in materialTotal.
                double totalSum = 0;
                String materialTotal = "";
                // This clears any children the inflated layout already had before the groups are
                // added.
                llMaterialBottomSheet.removeAllViews();

                // When there is no grouped material list, the sheet is left empty.
                if (product.groupedMaterialList != null)
                {

                    for (int j = 0; j < product.groupedMaterialList.size(); j++) {

                        View v = getLayoutInflater().inflate(R.layout.featrured_header, null, false);
                        v.setBackgroundColor(Color.WHITE);
                        TextView tvMatHeading = v.findViewById(R.id.mycat_name);
                        LinearLayout llHeading = v.findViewById(R.id.llheading);
                        // Raw numbers in LayoutParams, margins and padding are pixels, not
                        // density-independent units, so they look different across screen
                        // densities.
                        RelativeLayout.LayoutParams params_llHeading = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 100);
                        params_llHeading.setMargins(32, 0, 0, 0);
                        llHeading.setLayoutParams(params_llHeading);
                        llHeading.setGravity(Gravity.LEFT);
                        // Material_name_List is read at the same index as groupedMaterialList, so
                        // the two lists must stay parallel.
                        tvMatHeading.setText(product.Material_name_List.get(j));
                        tvMatHeading.setTextColor(buttonPrimary);
                        tvMatHeading.setTypeface(null, Typeface.BOLD);
                        tvMatHeading.setAllCaps(true);
                        tvMatHeading.setBackground(make_border(highlightColor, Color.WHITE));
                        llMaterialBottomSheet.addView(v);

                        // Material names sit in a separate vertical column beside the table, not
                        // inside the rows. Their heights line up with the table rows only through
                        // the padding values, so change both sides together.
                        LinearLayout llproductBreakupContainer = new LinearLayout(getActivity());
                        llproductBreakupContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                        LinearLayout llproductBreakuplabels = new LinearLayout(getActivity());
                        llproductBreakuplabels.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        llproductBreakuplabels.setOrientation(LinearLayout.VERTICAL);
                        // Large and extra-large screens get less vertical padding than the rest.
                        // The same test is repeated for every cell.
                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                            llproductBreakuplabels.setPadding(32, 0, 16, 0);
                        }else { llproductBreakuplabels.setPadding(32, 10, 16, 0); }

                        LinearLayout llproductBreakupLabelitemContainer = new LinearLayout(getActivity());
                        // The weight of 1 lets the scrolling table take all the width left after
                        // the fixed label column.
                        llproductBreakupLabelitemContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));

                        TableLayout productBreakupTableLayout = new TableLayout(getActivity());
                        LinearLayout.LayoutParams tableLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tableLayoutParams.setMargins(0, 0, 0, 20);
                        productBreakupTableLayout.setLayoutParams(tableLayoutParams);
                        productBreakupTableLayout.setBackgroundColor(Color.WHITE);

                        TableRow mainTableLableRow = new TableRow(activity);
                        mainTableLableRow.setBackgroundResource(R.drawable.row_border);
                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                            mainTableLableRow.setPadding(0, 5, 0, 5);
                        }else {mainTableLableRow.setPadding(0, 10, 0, 10); }


                        // Columns appear in the order of matPosiList. Each position is compared
                        // with indexOf(name), so only the first occurrence of a name is drawn, and
                        // a name missing from the list gives -1 and never matches.
                        // matPosiLabelList must hold the label at the same index.
                        for (int pos = 0; pos < product.matPosiList.size(); pos++) {

                            if(pos == product.matPosiList.indexOf("material"))
                            {
                                TextView categoryname = new TextView(activity);
                                categoryname.setId(findId());
                                categoryname.setText(product.matPosiLabelList.get(pos));
                                categoryname.setGravity(Gravity.LEFT);
                                // Label-column padding differs from table-cell padding so that
                                // each name lines up with its table row.
                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                    categoryname.setPadding(0, 15, 15, 15);
                                }else categoryname.setPadding(0, 15, 15, 20);
                                categoryname.setTypeface(null, Typeface.BOLD);
                                categoryname.setTextSize(14);
                                categoryname.setMaxLines(1);
                                categoryname.setEllipsize(TextUtils.TruncateAt.END);
                                categoryname.setAllCaps(true);
                                categoryname.setTextColor(Color.BLACK);
                                llproductBreakuplabels.addView(categoryname);
                            }
                            else if(pos == product.matPosiList.indexOf("shape"))
                            {
                                // The header row decides whether to show the column from the first
                                // material of the group, while each data row checks its own type.
                                // A group that mixes stone and non-stone rows can therefore have
                                // rows with a different number of cells than the header.
                                if (!product.groupedMaterialList.get(j).get(0).type.toLowerCase().equals("stone")) {
                                    if (SingletonClass.getinstance().settings.get("shape").trim().equalsIgnoreCase("1")) {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());
                                        mainTableCell.setText(product.matPosiLabelList.get(pos));
                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else mainTableCell.setPadding(15, 15, 15, 15);
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTypeface(null, Typeface.BOLD);
                                        mainTableCell.setTextSize(14);
                                        mainTableCell.setMaxLines(1);
                                        mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                        mainTableCell.setAllCaps(true);
                                        mainTableCell.setTextColor(Color.BLACK);
                                        mainTableLableRow.addView(mainTableCell);
                                    }
                                }
                            }
                            else if(pos == product.matPosiList.indexOf("color"))
                            {
                                if (!product.groupedMaterialList.get(j).get(0).type.toLowerCase().equals("stone")) {
                                    if (SingletonClass.getinstance().settings.get("color").trim().equalsIgnoreCase("1")) {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());
                                        mainTableCell.setText(product.matPosiLabelList.get(pos));
                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else mainTableCell.setPadding(15, 15, 15, 15);
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTypeface(null, Typeface.BOLD);
                                        mainTableCell.setTextSize(14);
                                        mainTableCell.setMaxLines(1);
                                        mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                        mainTableCell.setAllCaps(true);
                                        mainTableCell.setTextColor(Color.BLACK);
                                        mainTableLableRow.addView(mainTableCell);
                                    }
                                }
                            }
                            else if(pos == product.matPosiList.indexOf("clarity"))
                            {
                                if (!product.groupedMaterialList.get(j).get(0).type.toLowerCase().equals("stone")) {
                                    if (SingletonClass.getinstance().settings.get("clarity").trim().equalsIgnoreCase("1")) {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());
                                        mainTableCell.setText(product.matPosiLabelList.get(pos));
                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else mainTableCell.setPadding(15, 15, 15, 15);
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTypeface(null, Typeface.BOLD);
                                        mainTableCell.setTextSize(14);
                                        mainTableCell.setMaxLines(1);
                                        mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                        mainTableCell.setAllCaps(true);
                                        mainTableCell.setTextColor(Color.BLACK);
                                        mainTableLableRow.addView(mainTableCell);
                                    }
                                }
                            }
                            else if(pos == product.matPosiList.indexOf("cut"))
                            {
                                if (!product.groupedMaterialList.get(j).get(0).type.toLowerCase().equals("stone")) {
                                    if (SingletonClass.getinstance().settings.get("cut").trim().equalsIgnoreCase("1")) {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());
                                        mainTableCell.setText(product.matPosiLabelList.get(pos));
                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else mainTableCell.setPadding(15, 15, 15, 15);
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTypeface(null, Typeface.BOLD);
                                        mainTableCell.setTextSize(14);
                                        mainTableCell.setMaxLines(1);
                                        mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                        mainTableCell.setAllCaps(true);
                                        mainTableCell.setTextColor(Color.BLACK);
                                        mainTableLableRow.addView(mainTableCell);
                                    }
                                }
                            }
                            else if(pos == product.matPosiList.indexOf("sieve_size"))
                            {
                                if (!product.groupedMaterialList.get(j).get(0).type.toLowerCase().equals("stone")) {
                                    if (SingletonClass.getinstance().settings.get("sieve_size").trim().equalsIgnoreCase("1")) {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());
                                        mainTableCell.setText(product.matPosiLabelList.get(pos));
                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else mainTableCell.setPadding(15, 15, 15, 15);
                                        // The sieve size column is wider than the others. With a
                                        // width of 1080, sieve cells get 270 and the other columns
                                        // get 216.
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/4, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTypeface(null, Typeface.BOLD);
                                        mainTableCell.setTextSize(14);
                                        mainTableCell.setMaxLines(1);
                                        mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                        mainTableCell.setAllCaps(true);
                                        mainTableCell.setTextColor(Color.BLACK);
                                        mainTableLableRow.addView(mainTableCell);
                                    }
                                }
                            }
                            else if(pos == product.matPosiList.indexOf("cts"))
                            {
                                TextView mainTableCell = new TextView(activity);
                                mainTableCell.setId(findId());
                                mainTableCell.setText(product.matPosiLabelList.get(pos));
                                mainTableCell.setGravity(Gravity.CENTER);
                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                    mainTableCell.setPadding(15, 10, 15, 10);
                                }else mainTableCell.setPadding(15, 15, 15, 15);
                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                mainTableCell.setTypeface(null, Typeface.BOLD);
                                mainTableCell.setTextSize(14);
                                mainTableCell.setMaxLines(1);
                                mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                mainTableCell.setAllCaps(true);
                                mainTableCell.setTextColor(Color.BLACK);
                                mainTableLableRow.addView(mainTableCell);
                            }
                            else if(pos == product.matPosiList.indexOf("weight"))
                            {
                                TextView mainTableCell = new TextView(activity);
                                mainTableCell.setId(findId());
                                mainTableCell.setText(product.matPosiLabelList.get(pos));
                                mainTableCell.setGravity(Gravity.CENTER);
                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                    mainTableCell.setPadding(15, 10, 15, 10);
                                }else mainTableCell.setPadding(15, 15, 15, 15);
                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                mainTableCell.setTypeface(null, Typeface.BOLD);
                                mainTableCell.setTextSize(14);
                                mainTableCell.setMaxLines(1);
                                mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                mainTableCell.setAllCaps(true);
                                mainTableCell.setTextColor(Color.BLACK);
                                mainTableLableRow.addView(mainTableCell);
                            }
                            else if(pos == product.matPosiList.indexOf("pieces"))
                            {
                                TextView mainTableCell = new TextView(activity);
                                mainTableCell.setId(findId());
                                mainTableCell.setText(product.matPosiLabelList.get(pos));
                                mainTableCell.setGravity(Gravity.CENTER);
                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                    mainTableCell.setPadding(15, 10, 15, 10);
                                }else mainTableCell.setPadding(15, 15, 15, 15);
                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                mainTableCell.setTypeface(null, Typeface.BOLD);
                                mainTableCell.setTextSize(14);
                                mainTableCell.setMaxLines(1);
                                mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                mainTableCell.setAllCaps(true);
                                mainTableCell.setTextColor(Color.BLACK);
                                mainTableLableRow.addView(mainTableCell);
                            }
                            else if(pos == product.matPosiList.indexOf("rate"))
                            {
                                TextView mainTableCell = new TextView(activity);
                                mainTableCell.setId(findId());
                                mainTableCell.setText(product.matPosiLabelList.get(pos));
                                mainTableCell.setGravity(Gravity.CENTER);
                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                    mainTableCell.setPadding(15, 10, 15, 10);
                                }else mainTableCell.setPadding(15, 15, 15, 15);
                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                mainTableCell.setTypeface(null, Typeface.BOLD);
                                mainTableCell.setTextSize(14);
                                mainTableCell.setMaxLines(1);
                                mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                mainTableCell.setAllCaps(true);
                                mainTableCell.setTextColor(Color.BLACK);
                                mainTableLableRow.addView(mainTableCell);
                            }
                            else if(pos == product.matPosiList.indexOf("subtotal"))
                            {
                                TextView mainTableCell = new TextView(activity);
                                mainTableCell.setId(findId());
                                mainTableCell.setText(product.matPosiLabelList.get(pos));
                                mainTableCell.setGravity(Gravity.CENTER);
                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                    mainTableCell.setPadding(15, 10, 15, 10);
                                }else mainTableCell.setPadding(15, 15, 15, 15);
                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                mainTableCell.setTypeface(null, Typeface.BOLD);
                                mainTableCell.setTextSize(14);
                                mainTableCell.setMaxLines(1);
                                mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                mainTableCell.setAllCaps(true);
                                mainTableCell.setTextColor(Color.BLACK);
                                mainTableLableRow.addView(mainTableCell);
                            }
                            else if(pos == product.matPosiList.indexOf("other_charges"))
                            {
                                TextView mainTableCell = new TextView(activity);
                                mainTableCell.setId(findId());
                                mainTableCell.setText(product.matPosiLabelList.get(pos));
                                mainTableCell.setGravity(Gravity.CENTER);
                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                    mainTableCell.setPadding(15, 10, 15, 10);
                                }else mainTableCell.setPadding(15, 15, 15, 15);
                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                mainTableCell.setTypeface(null, Typeface.BOLD);
                                mainTableCell.setTextSize(14);
                                mainTableCell.setMaxLines(1);
                                mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                mainTableCell.setAllCaps(true);
                                mainTableCell.setTextColor(Color.BLACK);
                                mainTableLableRow.addView(mainTableCell);
                            }
                            else if(pos == product.matPosiList.indexOf("total"))
                            {
                                TextView mainTableCell = new TextView(activity);
                                mainTableCell.setId(findId());
                                mainTableCell.setText(product.matPosiLabelList.get(pos));
                                mainTableCell.setGravity(Gravity.CENTER);
                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                    mainTableCell.setPadding(15, 10, 15, 10);
                                }else mainTableCell.setPadding(15, 15, 15, 15);
                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                mainTableCell.setTypeface(null, Typeface.BOLD);
                                mainTableCell.setTextSize(14);
                                mainTableCell.setMaxLines(1);
                                mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                mainTableCell.setAllCaps(true);
                                mainTableCell.setTextColor(Color.BLACK);
                                mainTableLableRow.addView(mainTableCell);
                            }
                        }


                        productBreakupTableLayout.addView(mainTableLableRow);

                        if (product.groupedMaterialList.get(j) != null)
                        {
                            for (int i = 0; i < product.groupedMaterialList.get(j).size(); i++) {
                                Products.Material changeMaterialItem = new Products.Material();

                                TableRow productBreakuprow = new TableRow(activity);
                                productBreakuprow.setId(findId());
                                productBreakuprow.setBackgroundResource(R.drawable.row_border);

                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                    productBreakuprow.setPadding(0, 5, 0, 5);
                                } else
                                    productBreakuprow.setPadding(0, 10, 0, 10);

                                String diamondColor = "";
                                String diamondClarity = "";

                                String type = product.groupedMaterialList.get(j).get(i).type;

                                // Only diamond rows resolve color and clarity. Other rows keep
                                // empty strings, so their color and clarity cells show "-".
                                if (type.equalsIgnoreCase("diamond")) {

                                    // The setting takes one of three values.
                                    // "individual_color_clarity" and "no_selection" resolve color
                                    // and clarity separately. "diamond_group" resolves both from
                                    // one group entry.
                                    if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") ||
                                            SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                        if (product.multiDiamondColorArr.size() > 0) {
                                            for (int k = 0; k < product.multiDiamondColorArr.size(); k++) {
                                                // The color is matched by name, ignoring case,
                                                // against the product's color list. If several
                                                // entries match, the last one wins. A null
                                                // selectedDiamondColor matches nothing.
                                                if (product.groupedMaterialList.get(j).get(i).selectedDiamondColor != null && product.groupedMaterialList.get(j).get(i).selectedDiamondColor.equalsIgnoreCase(product.multiDiamondColorArr.get(k).color_name)) {
                                                    // indexofRemoveItem is parsed only when it is
                                                    // non-empty. A non-numeric value throws
                                                    // NumberFormatException, and the catch below ends
                                                    // the build.
                                                    if (indexofRemoveItem.isEmpty()) {
                                                        diamondColor = product.multiDiamondColorArr.get(k).color_name;
                                                        changeMaterialItem.exColor_id = product.multiDiamondColorArr.get(k).color_id;
                                                    } else if (!indexofRemoveItem.isEmpty() && i == Integer.parseInt(indexofRemoveItem)) {
                                                        diamondColor = product.multiDiamondColorArr.get(k).color_name;
                                                        changeMaterialItem.exColor_id = product.multiDiamondColorArr.get(k).color_id;
                                                    } else {
                                                        diamondColor = product.multiDiamondColorArr.get(k).color_name;
                                                        changeMaterialItem.exColor_id = product.multiDiamondColorArr.get(k).color_id;
                                                    }
                                                }
                                            }
                                        } else {
                                            // With no color list, only "no_selection" mode falls
                                            // back to the color stored on the material. color_id
                                            // is taken from the material in either mode.
                                            if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                                diamondColor = product.groupedMaterialList.get(j).get(i).individual_selected_color;
                                                // This resets selectedDiamond to the color followed
                                                // by a space, so the clarity appended below produces
                                                // one combined name instead of adding to the text
                                                // from an earlier build.
                                                product.groupedMaterialList.get(j).get(i).selectedDiamond = diamondColor + " ";
                                            }
                                            changeMaterialItem.exColor_id = product.groupedMaterialList.get(j).get(i).color_id;
                                        }

                                        if (product.multiDiamondClarityArr.size() > 0) {
                                            for (int k = 0; k < product.multiDiamondClarityArr.size(); k++) {
                                                if (product.groupedMaterialList.get(j).get(i).selectedDiamondClarity != null && product.groupedMaterialList.get(j).get(i).selectedDiamondClarity.equalsIgnoreCase(product.multiDiamondClarityArr.get(k).clarity_name)) {
                                                    if (indexofRemoveItem.isEmpty()) {
                                                        diamondClarity = product.multiDiamondClarityArr.get(k).clarity_name;
                                                        changeMaterialItem.exClarity_id = product.multiDiamondClarityArr.get(k).clarity_id;
                                                    } else if (!indexofRemoveItem.isEmpty() && i == Integer.parseInt(indexofRemoveItem)) {
                                                        diamondClarity = product.multiDiamondClarityArr.get(k).clarity_name;
                                                        changeMaterialItem.exClarity_id = product.multiDiamondClarityArr.get(k).clarity_id;
                                                    } else {
                                                        diamondClarity = product.multiDiamondClarityArr.get(k).clarity_name;
                                                        changeMaterialItem.exClarity_id = product.multiDiamondClarityArr.get(k).clarity_id;
                                                    }
                                                }
                                            }
                                        } else {
                                            if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                                diamondClarity = product.groupedMaterialList.get(j).get(i).individual_selected_clarity;
                                                // This appends the clarity to the color text written
                                                // above, giving the same "color clarity" form the
                                                // spinner listeners build. For example, color "A"
                                                // and clarity "B" give "A B", which must match a
                                                // multiDiamondRates name for a rate to be found.
                                                product.groupedMaterialList.get(j).get(i).selectedDiamond = product.groupedMaterialList.get(j).get(i).selectedDiamond + diamondClarity;
                                            } else diamondClarity = "";
                                            changeMaterialItem.exClarity_id = product.groupedMaterialList.get(j).get(i).clarity_id;
                                        }
                                    } else {
                                        if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("diamond_group")) {
                                            for (int k = 0; k < product.multiDiamondArr.size(); k++) {
                                                // The material's selectedDiamond is matched against
                                                // group_name. Both clarity and color, and both of
                                                // their ids, come from the matching group entry.
                                                if (product.groupedMaterialList.get(j).get(i).selectedDiamond != null && product.groupedMaterialList.get(j).get(i).selectedDiamond.equalsIgnoreCase(product.multiDiamondArr.get(k).group_name)) {
                                                    if (indexofRemoveItem.isEmpty()) {
                                                        diamondClarity = product.multiDiamondArr.get(k).clarity_name;
                                                        diamondColor = product.multiDiamondArr.get(k).color_name;
                                                        changeMaterialItem.exClarity_id = product.multiDiamondArr.get(k).clarity_id;
                                                        changeMaterialItem.exColor_id = product.multiDiamondArr.get(k).color_id;
                                                    } else if (!indexofRemoveItem.isEmpty() && i == Integer.parseInt(indexofRemoveItem)) {
                                                        diamondClarity = product.multiDiamondArr.get(k).clarity_name;
                                                        diamondColor = product.multiDiamondArr.get(k).color_name;
                                                        changeMaterialItem.exClarity_id = product.multiDiamondArr.get(k).clarity_id;
                                                        changeMaterialItem.exColor_id = product.multiDiamondArr.get(k).color_id;
                                                    } else {
                                                        diamondClarity = product.multiDiamondArr.get(k).clarity_name;
                                                        diamondColor = product.multiDiamondArr.get(k).color_name;
                                                        changeMaterialItem.exClarity_id = product.multiDiamondArr.get(k).clarity_id;
                                                        changeMaterialItem.exColor_id = product.multiDiamondArr.get(k).color_id;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                changeMaterialItem.seive_size_name = product.groupedMaterialList.get(j).get(i).seive_size_name;
                                // The literal text "null" is treated as absent, just like a Java
                                // null, so such values never overwrite the change item's field.
                                if(product.groupedMaterialList.get(j).get(i).seive_size != null && !product.groupedMaterialList.get(j).get(i).seive_size.equals("null")) {
                                    changeMaterialItem.seive_size = product.groupedMaterialList.get(j).get(i).seive_size;
                                }


                                for (int pos = 0; pos < product.matPosiList.size(); pos++) {

                                    if(pos == product.matPosiList.indexOf("material"))
                                    {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());

                                        // id and material_master_id are copied only while handling
                                        // the "material" column. If matPosiList has no "material"
                                        // entry, they stay unset on the change item.
                                        changeMaterialItem.id = product.groupedMaterialList.get(j).get(i).id;
                                        changeMaterialItem.material_master_id = product.groupedMaterialList.get(j).get(i).material_master_id;
                                        if (product.groupedMaterialList.get(j).get(i).mat_name != null && !product.groupedMaterialList.get(j).get(i).mat_name.isEmpty()) {
                                            mainTableCell.setText(product.groupedMaterialList.get(j).get(i).mat_name);
                                            changeMaterialItem.mat_name = product.groupedMaterialList.get(j).get(i).mat_name;
                                        } else {
                                            mainTableCell.setText("-");
                                        }

                                        mainTableCell.setGravity(Gravity.LEFT);

                                        // The taller bottom padding on smaller screens keeps each
                                        // name aligned with its data row.
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(0, 15, 15, 15);
                                        }else  mainTableCell.setPadding(0, 28, 15, 25);
                                        mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                        llproductBreakuplabels.addView(mainTableCell);
                                    }
                                    else if(pos == product.matPosiList.indexOf("shape"))
                                    {
                                        if (!product.groupedMaterialList.get(j).get(i).type.toLowerCase().equals("stone")) {
                                            if (SingletonClass.getinstance().settings.get("shape").trim().equalsIgnoreCase("1")) {
                                                TextView mainTableCell = new TextView(activity);
                                                mainTableCell.setId(findId());

                                                if (product.groupedMaterialList.get(j).get(i).shape_name != null && !product.groupedMaterialList.get(j).get(i).shape_name.isEmpty()) {
                                                    if (indexofRemoveItem.isEmpty()) {
                                                        // A shape_name of "null" in text is shown as "-",
                                                        // and the change item gets "-" for both name and id.
                                                        if (!product.groupedMaterialList.get(j).get(i).shape_name.equalsIgnoreCase("null")) {
                                                            mainTableCell.setText(product.groupedMaterialList.get(j).get(i).shape_name);
                                                            changeMaterialItem.shape_name = product.groupedMaterialList.get(j).get(i).shape_name;
                                                            changeMaterialItem.shape_id = product.groupedMaterialList.get(j).get(i).shape_id;
                                                        } else {
                                                            mainTableCell.setText("-");
                                                            changeMaterialItem.shape_name = "-";
                                                            changeMaterialItem.shape_id = "-";
                                                        }
                                                    } else if (!indexofRemoveItem.isEmpty()) {
                                                        if (product.groupedMaterialList.get(j).get(0).type.equalsIgnoreCase("diamond")) {
                                                            if (!product.groupedMaterialList.get(j).get(Integer.parseInt(indexofRemoveItem)).shape_name.equals("null")) {
                                                                mainTableCell.setText(product.groupedMaterialList.get(j).get(Integer.parseInt(indexofRemoveItem)).shape_name);
                                                            } else {
                                                                mainTableCell.setText("-");
                                                                changeMaterialItem.shape_name = product.groupedMaterialList.get(j).get(Integer.parseInt(indexofRemoveItem)).shape_name;
                                                                changeMaterialItem.shape_id = product.groupedMaterialList.get(j).get(Integer.parseInt(indexofRemoveItem)).shape_id;
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    mainTableCell.setText("-");
                                                    changeMaterialItem.shape_name = "-";
                                                    changeMaterialItem.shape_id = "-";
                                                }
                                                mainTableCell.setGravity(Gravity.CENTER);
                                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                                    mainTableCell.setPadding(15, 10, 15, 10);
                                                } else
                                                    mainTableCell.setPadding(15, 15, 15, 15);
                                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                                                mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                                productBreakuprow.addView(mainTableCell);
                                            } else {
                                                // When the column is hidden, the raw shape is still
                                                // copied so the change item keeps it.
                                                changeMaterialItem.shape_name = product.groupedMaterialList.get(j).get(i).shape_name;
                                                changeMaterialItem.shape_id = product.groupedMaterialList.get(j).get(i).shape_id;
                                            }
                                        } else {
                                            // Stone rows never show a shape cell, but they still
                                            // carry their shape into the change item.
                                            changeMaterialItem.shape_name = product.groupedMaterialList.get(j).get(i).shape_name;
                                            changeMaterialItem.shape_id = product.groupedMaterialList.get(j).get(i).shape_id;
                                        }
                                    }
                                    else if(pos == product.matPosiList.indexOf("color"))
                                    {
                                        if (!product.groupedMaterialList.get(j).get(i).type.toLowerCase().equals("stone")) {
                                            if (SingletonClass.getinstance().settings.get("color").trim().equalsIgnoreCase("1")) {
                                                TextView mainTableCell = new TextView(activity);
                                                mainTableCell.setId(findId());
                                                if (diamondColor != null && !diamondColor.isEmpty()) {
                                                    mainTableCell.setText(diamondColor);
                                                } else mainTableCell.setText("-");
                                                mainTableCell.setGravity(Gravity.CENTER);
                                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                                    mainTableCell.setPadding(15, 10, 15, 10);
                                                } else
                                                    mainTableCell.setPadding(15, 15, 15, 15);
                                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                                                mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                                productBreakuprow.addView(mainTableCell);
                                            }
                                        }
                                    }
                                    else if(pos == product.matPosiList.indexOf("clarity"))
                                    {
                                        if (!product.groupedMaterialList.get(j).get(i).type.toLowerCase().equals("stone")) {
                                            if (SingletonClass.getinstance().settings.get("clarity").trim().equalsIgnoreCase("1")) {
                                                TextView mainTableCell = new TextView(activity);
                                                mainTableCell.setId(findId());
                                                if (diamondClarity != null && !diamondClarity.isEmpty()) {
                                                    mainTableCell.setText(diamondClarity);
                                                } else mainTableCell.setText("-");
                                                mainTableCell.setGravity(Gravity.CENTER);
                                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                                    mainTableCell.setPadding(15, 10, 15, 10);
                                                } else
                                                    mainTableCell.setPadding(15, 15, 15, 15);
                                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                                                mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                                productBreakuprow.addView(mainTableCell);
                                            }
                                        }
                                    }
                                    else if(pos == product.matPosiList.indexOf("cut"))
                                    {
                                        if (!product.groupedMaterialList.get(j).get(i).type.toLowerCase().equals("stone")) {
                                            if (SingletonClass.getinstance().settings.get("cut").trim().equalsIgnoreCase("1")) {
                                                TextView mainTableCell = new TextView(activity);
                                                mainTableCell.setId(findId());
                                                if (product.groupedMaterialList.get(j).get(i).cut_name != null && !product.groupedMaterialList.get(j).get(i).cut_name.isEmpty()) {
                                                    if (indexofRemoveItem.isEmpty()) {
                                                        if (!product.groupedMaterialList.get(j).get(i).cut_name.equalsIgnoreCase("null")) {
                                                            mainTableCell.setText(product.groupedMaterialList.get(j).get(i).cut_name);
                                                            changeMaterialItem.cut_name = product.groupedMaterialList.get(j).get(i).cut_name;
                                                            changeMaterialItem.cut_id = product.groupedMaterialList.get(j).get(i).cut_id;
                                                        } else {
                                                            mainTableCell.setText("-");
                                                            changeMaterialItem.cut_name = "-";
                                                            changeMaterialItem.cut_id = "-";
                                                        }
                                                    } else if (!product.groupedMaterialList.get(j).get(Integer.parseInt(indexofRemoveItem)).cut_name.equalsIgnoreCase("null")) {
                                                        mainTableCell.setText(product.groupedMaterialList.get(j).get(Integer.parseInt(indexofRemoveItem)).cut_name);
                                                        changeMaterialItem.cut_name = product.groupedMaterialList.get(j).get(Integer.parseInt(indexofRemoveItem)).cut_name;
                                                        changeMaterialItem.cut_id = product.groupedMaterialList.get(j).get(Integer.parseInt(indexofRemoveItem)).cut_id;
                                                    } else {
                                                        mainTableCell.setText("-");
                                                        changeMaterialItem.cut_name = "-";
                                                        changeMaterialItem.cut_id = "";
                                                    }
                                                } else {
                                                    mainTableCell.setText("-");
                                                    changeMaterialItem.cut_name = "-";
                                                    changeMaterialItem.cut_id = "-";
                                                }
                                                mainTableCell.setGravity(Gravity.CENTER);
                                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                                    mainTableCell.setPadding(15, 10, 15, 10);
                                                } else
                                                    mainTableCell.setPadding(15, 15, 15, 15);
                                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                                mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                                productBreakuprow.addView(mainTableCell);
                                            } else {
                                                // When the cut column is hidden, the raw cut values
                                                // are still copied into the change item.
                                                changeMaterialItem.cut_name = product.groupedMaterialList.get(j).get(i).cut_name;
                                                changeMaterialItem.cut_id = product.groupedMaterialList.get(j).get(i).cut_id;
                                            }
                                        } else {
                                            changeMaterialItem.cut_name = product.groupedMaterialList.get(j).get(i).cut_name;
                                            changeMaterialItem.cut_id = product.groupedMaterialList.get(j).get(i).cut_id;
                                        }
                                    }
                                    else if(pos == product.matPosiList.indexOf("sieve_size"))
                                    {
                                        if (!product.groupedMaterialList.get(j).get(i).type.toLowerCase().equals("stone")) {
                                            if (SingletonClass.getinstance().settings.get("sieve_size").trim().equalsIgnoreCase("1")) {
                                                TextView mainTableCell = new TextView(activity);
                                                mainTableCell.setId(findId());

                                                if (product.groupedMaterialList.get(j) != null) {
                                                    if (product.groupedMaterialList.get(j).get(i).seive_size_name != null && !product.groupedMaterialList.get(j).get(i).seive_size_name.equalsIgnoreCase("null")) {
                                                        mainTableCell.setText(product.groupedMaterialList.get(j).get(i).seive_size);
                                                        changeMaterialItem.seive_size_name = product.groupedMaterialList.get(j).get(i).seive_size_name;

                                                        if(!product.groupedMaterialList.get(j).get(i).seive_size.equals("null")) {
                                                            changeMaterialItem.seive_size = product.groupedMaterialList.get(j).get(i).seive_size;
                                                        }
                                                        else
                                                        {
                                                            changeMaterialItem.seive_size_name = "-";
                                                            changeMaterialItem.seive_size = "-";
                                                            mainTableCell.setText("-");
                                                        }
                                                    } else {
                                                        changeMaterialItem.seive_size_name = "-";
                                                        changeMaterialItem.seive_size = "-";
                                                        mainTableCell.setText("-");
                                                    }
                                                } else {
                                                    changeMaterialItem.seive_size_name = "-";
                                                    changeMaterialItem.seive_size = "-";
                                                    mainTableCell.setText("-");
                                                }
                                                mainTableCell.setGravity(Gravity.CENTER);
                                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                                    mainTableCell.setPadding(15, 10, 15, 10);
                                                } else
                                                    mainTableCell.setPadding(15, 15, 15, 15);
                                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/4, TableRow.LayoutParams.WRAP_CONTENT));
                                                mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                                productBreakuprow.addView(mainTableCell);
                                            } else {
                                                // When the sieve column is hidden, the raw sieve
                                                // values are still copied, even if they are the text
                                                // "null".
                                                changeMaterialItem.seive_size_name = product.groupedMaterialList.get(j).get(i).seive_size_name;
                                                changeMaterialItem.seive_size = product.groupedMaterialList.get(j).get(i).seive_size;
                                            }
                                        } else {
                                            changeMaterialItem.seive_size_name = product.groupedMaterialList.get(j).get(i).seive_size_name;
                                            changeMaterialItem.seive_size = product.groupedMaterialList.get(j).get(i).seive_size;
                                        }
                                    }
                                    else if(pos == product.matPosiList.indexOf("cts"))
                                    {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());
                                        // cts must be numeric text. A null or empty value throws,
                                        // and the catch below ends the whole build. "#0.00" shows
                                        // 1.5 as "1.50" and 0.456 as "0.46".
                                        mainTableCell.setText(new DecimalFormat("#0.00").format(Double.parseDouble(product.groupedMaterialList.get(j).get(i).cts)));
                                        changeMaterialItem.cts = product.groupedMaterialList.get(j).get(i).cts;
                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else mainTableCell.setPadding(15, 15, 15, 15);
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                        productBreakuprow.addView(mainTableCell);
                                    }
                                    else if(pos == product.matPosiList.indexOf("weight"))
                                    {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());
                                        // "##0.000" always shows three decimals, so 2.5 is shown
                                        // as "2.500". weight must parse as a number.
                                        mainTableCell.setText(new DecimalFormat("##0.000").format(Double.parseDouble(product.groupedMaterialList.get(j).get(i).weight)));
                                        changeMaterialItem.weight = product.groupedMaterialList.get(j).get(i).weight;
                                        changeMaterialItem.weight = product.groupedMaterialList.get(j).get(i).weight;
                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else mainTableCell.setPadding(15, 15, 15, 15);
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                        productBreakuprow.addView(mainTableCell);
                                    }
                                    else if(pos == product.matPosiList.indexOf("pieces"))
                                    {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());
                                        mainTableCell.setText(product.groupedMaterialList.get(j).get(i).pieces);
                                        changeMaterialItem.pieces = product.groupedMaterialList.get(j).get(i).pieces;
                                        changeMaterialItem.pieces = product.groupedMaterialList.get(j).get(i).pieces;
                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else mainTableCell.setPadding(15, 15, 15, 15);
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                        productBreakuprow.addView(mainTableCell);
                                    }
                                    else if(pos == product.matPosiList.indexOf("rate"))
                                    {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());
                                        // Both of these are empty only on the first build from
                                        // outside. Rebuilds triggered by the dialog always pass a
                                        // row index, so they take the else branch.
                                        if (diamondRate == null && indexofRemoveItem.isEmpty()) {
                                            if (mode != null && mode.equalsIgnoreCase("UpdateCart")) {
                                                double newRate = 0;
                                                // When several rate entries match selectedDiamond,
                                                // the last one wins. If none match, the rate stays
                                                // 0.
                                                if ((product.groupedMaterialList.get(j).get(i).multiDiamondRates != null) && (product.groupedMaterialList.get(j).get(i).multiDiamondRates.size() > 0)) {
                                                    for (int p = 0; p < product.groupedMaterialList.get(j).get(i).multiDiamondRates.size(); p++) {
                                                        if ((product.groupedMaterialList.get(j).get(i).selectedDiamond != null) && (product.groupedMaterialList.get(j).get(i).selectedDiamond.equalsIgnoreCase(product.groupedMaterialList.get(j).get(i).multiDiamondRates.get(p).name))) {
                                                            newRate = Double.parseDouble(product.groupedMaterialList.get(j).get(i).multiDiamondRates.get(p).rate);
                                                        }
                                                    }

                                                } else {
                                                    // rate must be non-null. "0" and an empty string
                                                    // both mean no stored rate, and the first entry of
                                                    // multiDiamondRates is used instead.
                                                    if ((!product.groupedMaterialList.get(j).get(i).rate.equalsIgnoreCase("0")) && (!product.groupedMaterialList.get(j).get(i).rate.isEmpty())) {
                                                        newRate = Double.parseDouble(product.groupedMaterialList.get(j).get(i).rate);
                                                    } else {
                                                        // A null rate list gives 0. An empty, non-null list
                                                        // throws at get(0), and the catch ends the build.
                                                        if (product.groupedMaterialList.get(j).get(i).multiDiamondRates != null) {
                                                            newRate = Double.parseDouble(product.groupedMaterialList.get(j).get(i).multiDiamondRates.get(0).rate);
                                                        } else newRate = 0;
                                                    }

                                                }

                                                // The rate is rounded to a whole number before
                                                // currency conversion, and the converted value is
                                                // rounded again by the format. For example, 1234.5
                                                // becomes 1235 and is then converted.
                                                long price = Math.round(newRate);
                                                double price1 = price;
                                                double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price1);
                                                // DecimalFormat uses only the last grouping interval
                                                // in a pattern, so this pattern groups by threes:
                                                // 1234567 is shown as "1,234,567". The pattern has
                                                // no fraction digits, so a converted amount of
                                                // 1234.6 is shown as "1,235".
                                                mainTableCell.setText(getCurrencySymbol()  + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                            }
                                            else {
                                                long price;
                                                if ((!product.groupedMaterialList.get(j).get(i).rate.equalsIgnoreCase("0")) && (!product.groupedMaterialList.get(j).get(i).rate.isEmpty())) {
                                                    price = Math.round(Double.parseDouble(product.groupedMaterialList.get(j).get(i).rate));
                                                } else {
                                                    // Outside cart-update mode there is no null check,
                                                    // so a stored rate of "0" or "" requires at least
                                                    // one multiDiamondRates entry.
                                                    price = Math.round(Double.parseDouble(product.groupedMaterialList.get(j).get(i).multiDiamondRates.get(0).rate));
                                                }
                                                double price1 = price;
                                                double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price1);
                                                mainTableCell.setText(getCurrencySymbol()  + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                            }
                                        }
                                        else {
                                            if (type.equalsIgnoreCase("diamond")) {
                                                if (!indexofRemoveItem.isEmpty() && i == Integer.parseInt(indexofRemoveItem)) {
                                                    // On a rebuild, the edited row shows the rate passed
                                                    // in by the listener, which must parse as a number.
                                                    double price = Math.round(Double.parseDouble(rate));
                                                    double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                    mainTableCell.setText(getCurrencySymbol()  + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                                }
                                                else if (diamondRate != null && diamondRate.size() > 0) {
                                                    // diamondRate is indexed by the row index within the
                                                    // group, so it needs at least as many entries as the
                                                    // group has rows, and each entry must parse as a
                                                    // number.
                                                    double price = Math.round(Double.parseDouble(diamondRate.get(i)));
                                                    double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                    mainTableCell.setText(getCurrencySymbol()  + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                                }
                                                else {
                                                    String s = "";
                                                    if (product.groupedMaterialList.get(j).get(i).multiDiamondRates != null && product.groupedMaterialList.get(j).get(i).multiDiamondRates.size() > 0) {
                                                        for (int p = 0; p < product.groupedMaterialList.get(j).get(i).multiDiamondRates.size(); p++) {
                                                            Products.Material.DiamondRates diamondRates = product.groupedMaterialList.get(j).get(i).multiDiamondRates.get(p);
                                                            String diamondName = diamondRates.name;
                                                            // selectedDiamond here is the fragment field, which
                                                            // holds the last selection made in any dialog and
                                                            // starts as "0". If no rate name matches it, the
                                                            // cell shows a rate of 0.
                                                            if (diamondName.equalsIgnoreCase(selectedDiamond)) {
                                                                s = diamondRates.rate;
                                                            }
                                                        }
                                                    }
                                                    if (s.isEmpty())
                                                        s = "0";
                                                    double price = Math.round(Double.parseDouble(s));
                                                    double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                    mainTableCell.setText(getCurrencySymbol()  + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                                }
                                            }
                                            else {
                                                // Rows that are not diamonds use their stored rate
                                                // directly, so it must be numeric text.
                                                double price = Math.round(Double.parseDouble(product.groupedMaterialList.get(j).get(i).rate));
                                                double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                mainTableCell.setText(getCurrencySymbol()  + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                            }
                                        }

                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else mainTableCell.setPadding(15, 15, 15, 15);
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                        productBreakuprow.addView(mainTableCell);
                                    }
                                    else if(pos == product.matPosiList.indexOf("subtotal"))
                                    {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());

                                        String subtotalvalue = "";
                                        if (diamondTotal == null && indexofRemoveItem.isEmpty()) {
                                            long price;
                                            if (mode != null && mode.equalsIgnoreCase("UpdateCart")) {
                                                double newSubtotal = 0;
                                                if ((product.groupedMaterialList.get(j).get(i).multiDiamondRates != null) && (product.groupedMaterialList.get(j).get(i).multiDiamondRates.size() > 0)) {
                                                    for (int p = 0; p < product.groupedMaterialList.get(j).get(i).multiDiamondRates.size(); p++) {
                                                        if ((product.groupedMaterialList.get(j).get(i).selectedDiamond != null) && (product.groupedMaterialList.get(j).get(i).selectedDiamond.equalsIgnoreCase(product.groupedMaterialList.get(j).get(i).multiDiamondRates.get(p).name))) {
                                                            double newrate = Double.parseDouble(product.groupedMaterialList.get(j).get(i).multiDiamondRates.get(p).rate);
                                                            // The subtotal is carats times the matched rate. For
                                                            // example, 0.50 cts at 40000 gives 20000. If no
                                                            // entry matches, the subtotal stays 0.
                                                            newSubtotal = Double.parseDouble(product.groupedMaterialList.get(j).get(i).cts) * newrate;
                                                        }
                                                    }
                                                } else
                                                    newSubtotal = Double.parseDouble(product.groupedMaterialList.get(j).get(i).subtotal);

                                                price = Math.round(newSubtotal);
                                            }
                                            else price = Math.round(Double.parseDouble(product.groupedMaterialList.get(j).get(i).subtotal));
                                            double price1 = price;
                                            double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price1);
                                            mainTableCell.setText(getCurrencySymbol()  + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                        }
                                        else if (product.groupedMaterialList.get(j).get(i).type.equalsIgnoreCase("diamond")) {
                                            // The edited row shows the subtotal passed in by the
                                            // listener. If that subtotal is empty, it falls
                                            // through to the stored values.
                                            if (!indexofRemoveItem.isEmpty() && i == Integer.parseInt(indexofRemoveItem) && !subtotal.isEmpty()) {
                                                subtotalvalue = subtotal;
                                                double price = Math.round(Double.parseDouble(subtotalvalue));
                                                double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                mainTableCell.setText(getCurrencySymbol()  + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                            }
                                            else if (diamondTotal != null && diamondTotal.size() > 0) {
                                                double price = Math.round(Double.parseDouble(diamondTotal.get(i)));
                                                double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                mainTableCell.setText(getCurrencySymbol()  + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                            }
                                            else {
                                                subtotalvalue = product.groupedMaterialList.get(j).get(i).subtotal;
                                                double price = Math.round(Double.parseDouble(subtotalvalue));
                                                double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                mainTableCell.setText(getCurrencySymbol()  + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                            }
                                        } else {
                                            subtotalvalue = product.groupedMaterialList.get(j).get(i).subtotal;
                                            double price = Math.round(Double.parseDouble(subtotalvalue));
                                            double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                            mainTableCell.setText(getCurrencySymbol()  + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                        }

                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else mainTableCell.setPadding(15, 15, 15, 15);
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                        productBreakuprow.addView(mainTableCell);
                                    }
                                    else if(pos == product.matPosiList.indexOf("other_charges"))
                                    {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());
                                        String otherCharges = product.groupedMaterialList.get(j).get(i).other_charges;
                                        // other_charges must be numeric text. An empty value
                                        // throws, and the catch ends the build.
                                        double price = Math.round(Double.parseDouble(otherCharges));
                                        double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                        mainTableCell.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else mainTableCell.setPadding(15, 15, 15, 15);
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                        productBreakuprow.addView(mainTableCell);
                                    }
                                    else if(pos == product.matPosiList.indexOf("total"))
                                    {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());
                                        String total = "";
                                        if (diamondTotal == null && indexofRemoveItem.isEmpty()) {
                                            if (mode != null && mode.equalsIgnoreCase("UpdateCart")) {
                                                double newTotalValue = 0;
                                                if ((product.groupedMaterialList.get(j).get(i).multiDiamondRates != null) && (product.groupedMaterialList.get(j).get(i).multiDiamondRates.size() > 0)) {
                                                    for (int p = 0; p < product.groupedMaterialList.get(j).get(i).multiDiamondRates.size(); p++) {
                                                        if ((product.groupedMaterialList.get(j).get(i).selectedDiamond != null) && (product.groupedMaterialList.get(j).get(i).selectedDiamond.equalsIgnoreCase(product.groupedMaterialList.get(j).get(i).multiDiamondRates.get(p).name))) {
                                                            double newrate = Double.parseDouble(product.groupedMaterialList.get(j).get(i).multiDiamondRates.get(p).rate);
                                                            // The total is carats times the rate, plus other
                                                            // charges. For example, 0.50 × 40000 + 1500 = 21500.
                                                            // Both cts and other_charges must be numeric.
                                                            newTotalValue = (Double.parseDouble(product.groupedMaterialList.get(j).get(i).cts) * newrate) + Double.parseDouble(product.groupedMaterialList.get(j).get(i).other_charges);
                                                        }
                                                    }
                                                } else if (product.groupedMaterialList.get(j).get(i).total.equalsIgnoreCase("0")) {
                                                    if (product.groupedMaterialList.get(j).get(i).multiDiamondRates != null) {
                                                        // A stored total of "0" is recomputed from the first
                                                        // rate entry using the same formula.
                                                        double newrate = Double.parseDouble(product.groupedMaterialList.get(j).get(i).multiDiamondRates.get(0).rate);
                                                        totalSum = (Double.parseDouble(product.groupedMaterialList.get(j).get(i).cts) * newrate) + Double.parseDouble(product.groupedMaterialList.get(j).get(i).other_charges);
                                                        newTotalValue = totalSum;
                                                    } else newTotalValue = 0;
                                                } else {
                                                    newTotalValue = Double.parseDouble(product.groupedMaterialList.get(j).get(i).total);
                                                    totalSum = totalSum + newTotalValue;
                                                    materialTotal = "" + totalSum;
                                                }
                                                // shown without currency conversion in cart update mode
                                                double roundedTotal = Math.round(newTotalValue);
                                                mainTableCell.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(roundedTotal));
                                                materialTotals.add(roundedTotal);
                                            }
                                            else if (type.equalsIgnoreCase("diamond")) {
                                                if (product.groupedMaterialList.get(j).get(i).total.equalsIgnoreCase("0")) {
                                                    // This takes the first rate entry without checking
                                                    // the list, so a stored total of "0" requires
                                                    // multiDiamondRates to be non-null and non-empty.
                                                    double newrate = Double.parseDouble(product.groupedMaterialList.get(j).get(i).multiDiamondRates.get(0).rate);
                                                    double price = Math.round(Double.parseDouble(product.groupedMaterialList.get(j).get(i).cts) * newrate + Double.parseDouble(product.groupedMaterialList.get(j).get(i).other_charges));
                                                    double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                    mainTableCell.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                                    // The converted amount is what goes into
                                                    // materialTotals here, while cart-update mode adds
                                                    // the unconverted rounded total.
                                                    materialTotals.add(amount);
                                                } else {
                                                    double price = Math.round(Double.parseDouble(product.groupedMaterialList.get(j).get(i).amount));
                                                    double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                    mainTableCell.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                                    materialTotals.add(amount);
                                                }
                                            }
                                            else {
                                                // The stored amount must be numeric text. The
                                                // empty-amount fallback applies only to the diamond
                                                // branch below.
                                                double price = Math.round(Double.parseDouble(product.groupedMaterialList.get(j).get(i).amount));
                                                double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                mainTableCell.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                                materialTotals.add(amount);
                                            }
                                        }
                                        else if (product.groupedMaterialList.get(j).get(i).type.equalsIgnoreCase("diamond")) {
                                            // For the edited row, the passed subtotal is also used
                                            // as the displayed total.
                                            if (!indexofRemoveItem.isEmpty() && i == Integer.parseInt(indexofRemoveItem) && !subtotal.isEmpty()) {
                                                double price = Math.round(Double.parseDouble(subtotal));
                                                double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                mainTableCell.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                                totalSum = totalSum + amount;
                                                materialTotal = totalSum + "";
                                                materialTotals.add(amount);
                                            }
                                            else if (diamondTotal != null && diamondRate.size() > 0) {
                                                double price = Math.round(Double.parseDouble(diamondTotal.get(i)));
                                                double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                mainTableCell.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                                totalSum = totalSum + amount;
                                                materialTotal = totalSum + "";
                                                materialTotals.add(amount);
                                            } else {
                                                // An empty amount counts as 0 here, so rows whose
                                                // amount was cleared by a rebuild still render.
                                                total = product.groupedMaterialList.get(j).get(i).amount.isEmpty() ? "0" : product.groupedMaterialList.get(j).get(i).amount;
                                                double price = Math.round(Double.parseDouble(total));
                                                double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                mainTableCell.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                                totalSum = totalSum + amount;
                                                materialTotal = totalSum + "";
                                                materialTotals.add(amount);
                                            }
                                        } else {
                                            total = product.groupedMaterialList.get(j).get(i).amount;
                                            double price = Math.round(Double.parseDouble(total));
                                            double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                            mainTableCell.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                            materialTotals.add(amount);
                                        }

                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else
                                        {
                                            mainTableCell.setPadding(15, 15, 15, 15);
                                        }
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                        productBreakuprow.addView(mainTableCell);

                                    }

                                    // This runs after every column, so cts is filled from the
                                    // source even when no "cts" column exists. Only the first run
                                    // can change it.
                                    if (changeMaterialItem.cts == null) {
                                        changeMaterialItem.cts = product.groupedMaterialList.get(j).get(i).cts;
                                    }
                                }

                                // pieces is copied whenever it is present, whether or not a
                                // "pieces" column is shown.
                                if (product.groupedMaterialList.get(j).get(i).pieces != null) {
                                    changeMaterialItem.pieces = product.groupedMaterialList.get(j).get(i).pieces;
                                }
                                // changeMaterialList gets exactly one entry per drawn row, in
                                // group order and then row order.
                                product.changeMaterialList.add(changeMaterialItem);
                                // This is called after every row with the running total text. The
                                // text stays empty until a branch that accumulates totalSum has
                                // run.
                                showMaterialTotal(product, "", "" + materialTotal);

                                // The tag records the row index first and then the group index,
                                // separated by a space, for example "3 1" for row 3 of group 1.
                                // The click handler splits it in that order.
                                productBreakuprow.setTag(i + " " + j);

                                // Only diamond rows get a click listener. Other rows cannot be
                                // edited from the sheet.
                                if (product.groupedMaterialList.get(j) != null && product.groupedMaterialList.get(j).size() >= 1 && product.groupedMaterialList.get(j).get(i).type.equalsIgnoreCase("diamond")) {
                                    productBreakuprow.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The clicked view is always the TableRow this
                                            // listener was attached to, so the cast holds.
                                            TableRow tr = (TableRow) v;
                                            final int pos = Integer.parseInt(tr.getTag().toString().split(" ")[0]);     // sub item position
                                            final int jj = Integer.parseInt(tr.getTag().toString().split(" ")[1]);      // header / material item position
                                            if (product.groupedMaterialList.get(jj).get(pos).type.equalsIgnoreCase("diamond")) {

                                                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                                                View v1 = getActivity().getLayoutInflater().inflate(R.layout.alert_select_diamond, null);
                                                alert.setView(v1);
                                                TextView tvDialogHeading = v1.findViewById(R.id.textView2);
                                                tvDialogHeading.setTextColor(buttonForePrimary);
                                                tvDialogHeading.setBackgroundColor(buttonPrimary);

                                                Button btnOkay = v1.findViewById(R.id.btnOkay);
                                                btnOkay.setBackgroundColor(buttonPrimary);
                                                btnOkay.setTextColor(buttonForePrimary);

                                                LinearLayout llDiamondView = v1.findViewById(R.id.llDiamond);
                                                LinearLayout llDiamondColorView = v1.findViewById(R.id.llDiamondColor);
                                                LinearLayout llDiamondClarityView = v1.findViewById(R.id.llDiamondClarity);
                                                final Spinner spDiamond = v1.findViewById(R.id.layDiamond);
                                                final Spinner spDiamondColor = v1.findViewById(R.id.layDiamondColor);
                                                final Spinner spDiamondClarity = v1.findViewById(R.id.layDiamondClarity);

                                                // The visible spinners follow the same three-way
                                                // setting used when resolving the rows: color and
                                                // clarity for the individual modes, and the group
                                                // spinner for "diamond_group".
                                                if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") ||
                                                        SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                                    llDiamondView.setVisibility(View.GONE);
                                                    llDiamondColorView.setVisibility(View.VISIBLE);
                                                    llDiamondClarityView.setVisibility(View.VISIBLE);
                                                    // The adapter and the listener both read
                                                    // product.multiDiamondColor, so a spinner position
                                                    // always maps to the same entry in the list.
                                                    ArrayList<String> multiDiamondColor = product.multiDiamondColor;
                                                    ArrayAdapter<String> dataAdapterDiamondColor = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, multiDiamondColor);
                                                    dataAdapterDiamondColor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    spDiamondColor.setAdapter(dataAdapterDiamondColor);
                                                    // The stored position must be within the size of
                                                    // multiDiamondColor, otherwise setSelection cannot
                                                    // select it.
                                                    spDiamondColor.setSelection(product.groupedMaterialList.get(jj).get(pos).selectedDiamondColorPosi);

                                                    ArrayList<String> multiDiamondClarity = product.multiDiamondClarity;
                                                    ArrayAdapter<String> dataAdapterDiamondClarity = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, multiDiamondClarity);
                                                    dataAdapterDiamondClarity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    spDiamondClarity.setAdapter(dataAdapterDiamondClarity);
                                                    spDiamondClarity.setSelection(product.groupedMaterialList.get(jj).get(pos).selectedDiamondClarityPosi);
                                                } else {
                                                    if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("diamond_group")) {
                                                        llDiamondView.setVisibility(View.VISIBLE);
                                                        llDiamondColorView.setVisibility(View.GONE);
                                                        llDiamondClarityView.setVisibility(View.GONE);
                                                        ArrayList<String> multiDiamond = product.multiDiamond;
                                                        ArrayAdapter<String> dataAdapterDiamond = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, multiDiamond);
                                                        dataAdapterDiamond.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                        spDiamond.setAdapter(dataAdapterDiamond);
                                                        // Diamond-group mode restores the last position
                                                        // chosen in this fragment, kept in indexDiamondPosi.
                                                        // The color and clarity spinners instead restore
                                                        // positions stored on each material.
                                                        spDiamond.setSelection(indexDiamondPosi);
                                                    }
                                                }

                                                final AlertDialog alertDialog = alert.create();
                                                alertDialog.show();
                                                // These listeners are attached after the selection
                                                // is set and after the dialog is shown. A Spinner
                                                // typically reports its current selection once it is
                                                // laid out, so onItemSelected may run, and rebuild
                                                // the sheet, without any user action.
                                                spDiamond.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                    @Override
                                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                        // These fragment fields keep the last group choice
                                                        // across dialogs and rows.
                                                        indexDiamondPosi = position;
                                                        selectedDiamond = product.multiDiamond.get(position);
                                                        product.groupedMaterialList.get(jj).get(pos).selectedDiamond = selectedDiamond;
                                                        // cts must be numeric, otherwise the listener throws
                                                        // outside the build's try block.
                                                        double carat = Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).cts);
                                                        String newSubTotalValue = "";
                                                        double newRate = 0;
                                                        double newSubtotal = 0;
                                                        double total = 0;
                                                        if (product.groupedMaterialList.get(jj).get(pos).multiDiamondRates != null) {
                                                            for (int p = 0; p < product.groupedMaterialList.get(jj).get(pos).multiDiamondRates.size(); p++) {
                                                                String diamondName = product.groupedMaterialList.get(jj).get(pos).multiDiamondRates.get(p).name;
                                                                // Only a rate entry whose name equals the combined
                                                                // selection, ignoring case, is used. If none
                                                                // matches, rate and subtotal stay 0 and
                                                                // newSubTotalValue stays empty, so amount is written
                                                                // back as an empty string.
                                                                if (selectedDiamond.equalsIgnoreCase(diamondName)) {
                                                                    newRate = Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).multiDiamondRates.get(p).rate);
                                                                    newSubtotal = carat * newRate;
                                                                    total = (total - Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).amount)) + newSubtotal + Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).other_charges);
                                                                    // "00.00" keeps at least two integer digits, so 5
                                                                    // becomes "05.00" and 20000 becomes "20000.00". This
                                                                    // text is later stored as the row's amount.
                                                                    newSubTotalValue = "" + new DecimalFormat("00.00").format(newSubtotal);
                                                                }
                                                            }
                                                        }
                                                        materialTotals.add(pos, total);

                                                        double totalSum = 0;
                                                        for (int t = 0; t < materialTotals.size(); t++) {
                                                            totalSum = totalSum + materialTotals.get(t);
                                                        }

                                                        // These write-backs are what later rebuilds read.
                                                        // The values are stored as text, so a rate of 40000
                                                        // becomes "40000.0" and an amount of 20000 becomes
                                                        // "20000.00".
                                                        product.groupedMaterialList.get(jj).get(pos).rate = "" + newRate;
                                                        product.groupedMaterialList.get(jj).get(pos).subtotal = "" + newSubtotal;
                                                        product.groupedMaterialList.get(jj).get(pos).amount = "" + newSubTotalValue;

                                                        // The summed total is shown with the "00.00"
                                                        // pattern, so 21500 is shown as "21500.00".
                                                        showMaterialTotal(product, "", new DecimalFormat("00.00").format(totalSum));

                                                        // Rebuilds the whole sheet from scratch with this
                                                        // row's index passed as indexofRemoveItem, so the
                                                        // edited row shows the rate and subtotal computed
                                                        // here. The diamondRate and diamondTotal lists from
                                                        // the first call are passed through unchanged, so
                                                        // they persist across every rebuild.
                                                        showMaterialBottomSheet(product, "" + pos, selectedDiamond, diamondRate, diamondTotal, "" + newRate, newSubTotalValue, grossWt, netWt, "" + selectedKaratRate, karatRateG, goldTotal, changedSize, labourRate, changedKarat);

                                                    }

                                                    @Override
                                                    public void onNothingSelected(AdapterView<?> parent) {

                                                    }
                                                });

                                                spDiamondColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                    @Override
                                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                        // indexDiamondColorPosi keeps the last color
                                                        // position chosen in any row. The row's own position
                                                        // is stored on the material below.
                                                        indexDiamondColorPosi = position;
                                                        selectedDiamondColor = product.multiDiamondColor.get(position);
                                                        // The combined name is the new color, a space, and
                                                        // the clarity already stored on the material, in the
                                                        // same form the rate names are matched against.
                                                        selectedDiamond = selectedDiamondColor + " " + product.groupedMaterialList.get(jj).get(pos).selectedDiamondClarity;
                                                        product.groupedMaterialList.get(jj).get(pos).selectedDiamond = selectedDiamond;
                                                        product.groupedMaterialList.get(jj).get(pos).selectedDiamondColor = selectedDiamondColor;
                                                        product.groupedMaterialList.get(jj).get(pos).selectedDiamondColorPosi = indexDiamondColorPosi;
                                                        // color_id is set to the spinner position as text,
                                                        // so position 2 becomes "2". It is not looked up
                                                        // from multiDiamondColorArr.
                                                        product.groupedMaterialList.get(jj).get(pos).color_id = String.valueOf(indexDiamondColorPosi);
                                                        // This row's weight is passed in place of netWt for
                                                        // the rebuild, which the diamond-group listener does
                                                        // not do.
                                                        double newWeight = Double.valueOf(product.groupedMaterialList.get(jj).get(pos).weight);
                                                        double carat = Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).cts);
                                                        String newSubTotalValue = "";
                                                        double newRate = 0;
                                                        double newSubtotal = 0;
                                                        double total = 0;
                                                        if (product.groupedMaterialList.get(jj).get(pos).multiDiamondRates != null) {
                                                            for (int p = 0; p < product.groupedMaterialList.get(jj).get(pos).multiDiamondRates.size(); p++) {
                                                                String diamondName = product.groupedMaterialList.get(jj).get(pos).multiDiamondRates.get(p).name;
                                                                if (selectedDiamond.equalsIgnoreCase(diamondName)) {
                                                                    newRate = Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).multiDiamondRates.get(p).rate);
                                                                    newSubtotal = carat * newRate;
                                                                    // An empty amount or other_charges is read as 0
                                                                    // instead of failing to parse.
                                                                    total = (total - Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).amount.isEmpty() ? "0" : product.groupedMaterialList.get(jj).get(pos).amount)) + newSubtotal + Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).other_charges.isEmpty() ? "0" : product.groupedMaterialList.get(jj).get(pos).other_charges);
                                                                    newSubTotalValue = "" + new DecimalFormat("00.00").format(newSubtotal);
                                                                }
                                                            }
                                                        }
                                                        materialTotals.add(pos, total);

                                                        double totalSum = 0;
                                                        for (int t = 0; t < materialTotals.size(); t++) {
                                                            totalSum = totalSum + materialTotals.get(t);
                                                        }

                                                        product.groupedMaterialList.get(jj).get(pos).rate = "" + newRate;
                                                        product.groupedMaterialList.get(jj).get(pos).subtotal = "" + newSubtotal;
                                                        product.groupedMaterialList.get(jj).get(pos).amount = "" + newSubTotalValue;

                                                        showMaterialTotal(product, "", new DecimalFormat("00.00").format(totalSum));

                                                        showMaterialBottomSheet(product, "" + pos, selectedDiamond, diamondRate, diamondTotal, "" + newRate, newSubTotalValue, grossWt, newWeight, "" + selectedKaratRate, karatRateG, goldTotal, changedSize, labourRate, changedKarat);

                                                    }

                                                    @Override
                                                    public void onNothingSelected(AdapterView<?> parent) {

                                                    }
                                                });

                                                spDiamondClarity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                    @Override
                                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                        indexDiamondClarityPosi = position;
                                                        selectedDiamondClarity = product.multiDiamondClarity.get(position);
                                                        // This is the mirror of the color listener: the
                                                        // stored color, a space, and the newly chosen
                                                        // clarity.
                                                        selectedDiamond = product.groupedMaterialList.get(jj).get(pos).selectedDiamondColor + " " + selectedDiamondClarity;
                                                        product.groupedMaterialList.get(jj).get(pos).selectedDiamond = selectedDiamond;
                                                        product.groupedMaterialList.get(jj).get(pos).selectedDiamondClarity = selectedDiamondClarity;
                                                        product.groupedMaterialList.get(jj).get(pos).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                                        // clarity_id becomes the spinner position as text,
                                                        // just as color_id does in the color listener.
                                                        product.groupedMaterialList.get(jj).get(pos).clarity_id = String.valueOf(indexDiamondClarityPosi);
                                                        double newWeight = Double.valueOf(product.groupedMaterialList.get(jj).get(pos).weight);
                                                        double carat = Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).cts);
                                                        String newSubTotalValue = "";
                                                        double newRate = 0;
                                                        double newSubtotal = 0;
                                                        double total = 0;
                                                        if (product.groupedMaterialList.get(jj).get(pos).multiDiamondRates != null) {
                                                            for (int p = 0; p < product.groupedMaterialList.get(jj).get(pos).multiDiamondRates.size(); p++) {
                                                                String diamondName = product.groupedMaterialList.get(jj).get(pos).multiDiamondRates.get(p).name;
                                                                if (selectedDiamond.equalsIgnoreCase(diamondName)) {
                                                                    newRate = Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).multiDiamondRates.get(p).rate);
                                                                    newSubtotal = carat * newRate;
                                                                    total = (total - Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).amount.isEmpty() ? "0" : product.groupedMaterialList.get(jj).get(pos).amount)) + newSubtotal + Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).other_charges.isEmpty() ? "0" : product.groupedMaterialList.get(jj).get(pos).other_charges);
                                                                    newSubTotalValue = "" + new DecimalFormat("00.00").format(newSubtotal);
                                                                }
                                                            }
                                                        }
                                                        materialTotals.add(pos, total);

                                                        double totalSum = 0;
                                                        for (int t = 0; t < materialTotals.size(); t++) {
                                                            totalSum = totalSum + materialTotals.get(t);
                                                        }

                                                        product.groupedMaterialList.get(jj).get(pos).rate = "" + newRate;
                                                        product.groupedMaterialList.get(jj).get(pos).subtotal = "" + newSubtotal;
                                                        product.groupedMaterialList.get(jj).get(pos).amount = "" + newSubTotalValue;

                                                        showMaterialTotal(product, "", new DecimalFormat("00.00").format(totalSum));

                                                        showMaterialBottomSheet(product, "" + pos, selectedDiamond, diamondRate, diamondTotal, "" + newRate, newSubTotalValue, grossWt, newWeight, "" + selectedKaratRate, karatRateG, goldTotal, changedSize, labourRate, changedKarat);

                                                    }

                                                    @Override
                                                    public void onNothingSelected(AdapterView<?> parent) {

                                                    }
                                                });

                                                // OK closes the dialog, shows the sheet again, and
                                                // then runs the final totals with the arguments from
                                                // the first build, including its selDiamond.
                                                btnOkay.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        alertDialog.dismiss();
                                                        bottomSheetLayout.dismissSheet();
                                                        // bsMaterialInfo is read when the button is pressed,
                                                        // not when the listener was created. Because each
                                                        // rebuild reassigns it, the sheet is shown again
                                                        // with the most recently built view.
                                                        bottomSheetLayout.showWithSheetView(bsMaterialInfo);
                                                        // finalTotalCalulations gets the original
                                                        // diamondRate and diamondTotal lists, not values
                                                        // recomputed by the listeners.
                                                        finalTotalCalulations(product, grossWt, netWt, "" + selectedKaratRate, karatRateG, goldTotal, changedSize, labourRate, changedKarat, selDiamond, diamondRate, diamondTotal);
                                                    }
                                                });

                                            }
                                        }
                                    });
                                }

                                productBreakupTableLayout.addView(productBreakuprow);
                            }

                        }
                        // The table sits in a HorizontalScrollView, which holds a single child, so
                        // wide tables scroll sideways while the material names in the label column
                        // stay in place.
                        HorizontalScrollView hsv = new HorizontalScrollView(getActivity());
                        hsv.addView(productBreakupTableLayout);
                         llproductBreakupLabelitemContainer.addView(hsv);

                        llproductBreakupContainer.addView(llproductBreakuplabels);
                        llproductBreakupContainer.addView(llproductBreakupLabelitemContainer);
                        llMaterialBottomSheet.addView(llproductBreakupContainer);
                    }

                }

            }
            catch (Exception e) {
                // Any exception while building, such as a parse failure, a null setting or an
                // index out of range, stops the rest of the sheet. Views already added stay in
                // place.
                e.printStackTrace();
                Log.d("Error : ", "Exception in BottomSheet" + e.getMessage());
            }

        }
    }

}
