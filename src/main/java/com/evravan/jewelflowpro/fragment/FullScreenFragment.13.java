package com.evravan.jewelflowpro.fragment;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;
import com.evravan.jewelflowpro.helper.Cart;
import com.evravan.jewelflowpro.helper.CustomPager;
import com.evravan.jewelflowpro.helper.Products;
import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FullScreenFragment extends Fragment {
    private Products product;
    private int quantity = 1;
    private String product_id = "";
    private ArrayList<Boolean> subProductCheckedList;
    /**
     * These static fields are shared by every instance of this fragment, so a second instance
     * overwrites the mode and cart list of the first.
     */
    private static String mode;
    private static ArrayList<Cart.Product> cartProductList;
    private static ArrayList<Fragment> fragementList;

    public class SubProductPagerAdapter extends FragmentStatePagerAdapter {

        private int mCurrentPosition = -1;

        public SubProductPagerAdapter(FragmentManager fm) {
            super(fm);
            // The shared static list is replaced each time an adapter is created.
            fragementList = new ArrayList<>();

            if (product != null)
                Log.d("FullScreenFragment", "subProductCount = " + product.subProductCount);
            else
                Log.d("FullScreenFragment", "Product = " + product);
        }

        @Override
        public int getCount() {
            if (product != null) {
                // Page 0 is the main product and pages 1..subProductCount are its sub-products,
                // which is why getItem and getPageTitle read subProductList at position - 1.
                return product.subProductCount + 1;
            } else {
                return 1;
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {
            super.setPrimaryItem(container, position, object);
            // setPrimaryItem is called repeatedly for the same page, so the pager is only
            // re-measured when the primary page changes.
            if (position != mCurrentPosition) {
                Fragment fragment = (Fragment) object;

                // This cast means the adapter only works inside a CustomPager.
                CustomPager pager = (CustomPager) container;
                if (fragment != null && fragment.getView() != null) {
                    // The position is recorded only once the fragment has a view, so a page
                    // without a view yet is measured on a later call instead of being skipped.
                    mCurrentPosition = position;
                    pager.measureCurrentView(fragment.getView());
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            if (product != null) {
                if (position == 0) {
                    // In "UpdateCart" mode the cart list is indexed by page position, not position
                    // - 1. It therefore needs at least getCount() entries, with entry 0 belonging
                    // to the main product.
                    if (mode.equalsIgnoreCase("UpdateCart")) {
                        fragment = SubProductFragment.newInstance(product, position,
                                cartProductList.get(position).product_id,
                                cartProductList.get(position).grossWt,
                                cartProductList.get(position).netWt,
                                cartProductList.get(position).karat,
                                cartProductList.get(position).diamond,
                                cartProductList.get(position).sizee,
                                cartProductList.get(position).piece,
                                cartProductList.get(position).quantity,
                                cartProductList.get(position).remarks,
                                cartProductList.get(position).tone,
                                cartProductList.get(position).certi,
                                cartProductList.get(position).hallmark,
                                subProductCheckedList);
                    } else {
                        // Outside cart editing, only the product id is passed and every field that
                        // would be prefilled stays null.
                        fragment = SubProductFragment.newInstance(product, position, product_id, null, null, null, null, null, null, null, null, null, null, null, null);
                    }
                } else {
                    if (mode.equalsIgnoreCase("UpdateCart")) {
                        fragment = SubProductFragment.newInstance(product.subProductList.get(position - 1), position,
                                cartProductList.get(position).product_id,
                                cartProductList.get(position).grossWt,
                                cartProductList.get(position).netWt,
                                cartProductList.get(position).karat,
                                cartProductList.get(position).diamond,
                                cartProductList.get(position).sizee,
                                cartProductList.get(position).piece,
                                cartProductList.get(position).quantity,
                                cartProductList.get(position).remarks,
                                cartProductList.get(position).tone,
                                cartProductList.get(position).certi,
                                cartProductList.get(position).hallmark,
                                subProductCheckedList);

                    } else {
                        fragment = SubProductFragment.newInstance(product.subProductList.get(position - 1), position, product_id, null, null, null, null, null, null, null, null, null, null, null, null);
                    }
                }
            }
            // Every call appends, including a null when product is null. A page rebuilt after
            // notifyDataSetChanged adds another entry, so this list is not one entry per page.
            fragementList.add(fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (product != null) {
                if (position == 0)
                    return product.cat_alias;
                else
                    return product.subProductList.get(position - 1).cat_alias;
            } else
                return "";
        }

        // Forces all pages to be recreated on notifyDataSetChanged
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    public static class SubProductFragment extends Fragment {
        private boolean hasCertificationSelection;
        private boolean hasHallmarkingSelection;
        private ArrayList<Double> materialTotals;
        /**
         * "0" stands for no selection until the user or the default fills it in.
         */
        private String selectedCertification = "0", selectedHallmark = "0";

        /**
         * Builds rate and value strings for the diamond named changedDiamond, then refreshes the
         * bottom sheet and the totals with them.
         */
        public void changesOnDiamond(Products product, double grossWt, double netWt, double karat, double totalOfCheckedDiamond, String size, double labourTotal, String remarks, double totalChargeableWeight, String changedDiamond) {

            ArrayList<String> materialRates = null, materialValues = null;
            double dRate;
            double dValue;
            String totalDiamondRateText = "";
            String totalDiamondValueText = "";

            if (product.groupedMaterialList != null) {
                Log.wtf("!!!Material List Size", "" + product.groupedMaterialList.size());
            }
            // Both lists stay null unless the product has multi-diamond data and grouped
            // materials, and callees must accept null lists.
            if (product.multiDiamond != null && product.multiDiamond.size() > 0 && product.groupedMaterialList != null && product.groupedMaterialList.size() > 0) {
                materialValues = new ArrayList<>();
                materialRates = new ArrayList<>();

                for (int i = 0; i < product.groupedMaterialList.size(); i++) {

                    if (product.groupedMaterialList.get(i) != null) {
                        for (int j = 0; j < product.groupedMaterialList.get(i).size(); j++) {
                            if (product.groupedMaterialList.get(i).get(j).type.equalsIgnoreCase("diamond")) {
                                // A cts string that is not numeric throws NumberFormatException
                                // here.
                                double ct = Double.parseDouble(product.groupedMaterialList.get(i).get(j).cts);

                                if (product.groupedMaterialList.get(i).get(j).multiDiamondRates != null && product.groupedMaterialList.get(i).get(j).multiDiamondRates.size() > 0) {
                                    for (int k = 0; k < product.groupedMaterialList.get(i).get(j).multiDiamondRates.size(); k++) {

                                        Log.wtf("!!!changedDiamond", "changedDiamond= " + changedDiamond);
                                        // Only the rate whose name matches changedDiamond is
                                        // added. A diamond with rates but no match adds nothing,
                                        // while a diamond with no rates at all adds "0.0" to both
                                        // lists.
                                        if (changedDiamond != null && changedDiamond.equalsIgnoreCase(product.groupedMaterialList.get(i).get(j).multiDiamondRates.get(k).name)) {
                                            dRate = Double.parseDouble(product.groupedMaterialList.get(i).get(j).multiDiamondRates.get(k).rate);

                                            // The "00.000" pattern pads to two integer digits and
                                            // three decimals, so 5.5 becomes "05.500".
                                            totalDiamondRateText = "" + new DecimalFormat("00.000").format(dRate);

                                            // The value is the per-carat rate times carats, for
                                            // example 12000 * 0.25 = 3000.0, kept as unformatted
                                            // Double text.
                                            dValue = dRate * ct;
                                            totalDiamondValueText = "" + dValue;

                                            materialValues.add(totalDiamondValueText);
                                            materialRates.add(totalDiamondRateText);
                                        }
                                    }
                                } else {
                                    materialRates.add("0.0");
                                    materialValues.add("0.0");
                                }
                            }
                        }
                    }
                }
            } else {
                materialValues = null;
                materialRates = null;
            }

            //setup data for mutlidiamond value/rates display
            showMaterialBottomSheet(product, "", changedDiamond,
                    materialRates,
                    materialValues,
                    "",
                    "",
                    grossWt,
                    netWt,
                    "" + karat,
                    totalOfCheckedDiamond,
                    totalChargeableWeight,
                    size,
                    labourTotal,
                    remarks);

            finalTotalCalulations(product, grossWt, netWt, "" + karat, totalOfCheckedDiamond, totalChargeableWeight, size, labourTotal, remarks, changedDiamond, materialRates, materialValues);


        }

        /**
         * Adds the chargeable weight argument, materialTotals, checked diamonds and labour, then
         * certification and hallmark charges, then compounds each tax onto the running total.
         */
        public void finalTotalCalulations(Products product, double grossWt, double netWt, String karat, double totalOfCheckedDiamond, double totalDiamondWeight, String refinedSize, double labourTotal, String remarks, String changedMaterial, ArrayList<String> materialRates, ArrayList<String> materialValues) {
            double total;

            // materialTotals must be assigned before this is called.
            for (int i = 0; i < materialTotals.size(); i++) {
                totalDiamondWeight = totalDiamondWeight + materialTotals.get(i);
            }

            // A labour total of zero is treated as not yet computed and is recalculated.
            if (labourTotal == 0) {
                labourTotal = showLabourTotal(product, "", "");
            }
            total = totalDiamondWeight + totalOfCheckedDiamond + labourTotal;

            String certificationValue = "";
            if (hasCertificationSelection) {
                if (product.multiCertificationRates != null && !product.multiCertificationRates.isEmpty()) {
                    for (int i = 0; i < product.multiCertificationRates.size(); i++) {

                        if (selectedCertification.equalsIgnoreCase(product.multiCertificationRates.get(i).name)) {
                            String rate = product.multiCertificationRates.get(i).rate;
                            double certRate = 0;
                            // Calc type "1" charges per carat, for example rate 500 * 0.4 cts =
                            // 200. Any other type is a flat rate.
                            if (product.multiCertificationRates.get(i).certification_calc_type.equalsIgnoreCase("1")) {
                                certRate = Double.parseDouble(rate) * Double.parseDouble(product.multiCertificationRates.get(i).cts);
                            } else {
                                certRate = Double.parseDouble(rate);
                            }
                            total += certRate;
                            certificationValue = "" + certRate;
                        }
                    }
                }
            } else {
                // Without a user selection the default certification is charged. This branch reads
                // multiCertificationRates with no null check.
                for (int i = 0; i < product.multiCertificationRates.size(); i++) {
                    if (product.default_certi_id.equalsIgnoreCase(product.multiCertificationRates.get(i).name)) {
                        String rate = product.multiCertificationRates.get(i).rate;
                        double certRate = 0;
                        if (product.multiCertificationRates.get(i).certification_calc_type.equalsIgnoreCase("1")) {
                            certRate = Double.parseDouble(rate) * Double.parseDouble(product.multiCertificationRates.get(i).cts);

                        } else {
                            certRate = Double.parseDouble(rate);
                        }
                        // The default is stored as the selection so later display code sees which
                        // certification was charged.
                        selectedCertification = product.default_certi_id;
                        total += certRate;
                        certificationValue = "" + certRate;
                    }
                }
            }

            String hallmarkValues = "";
            if (hasHallmarkingSelection) {
                if (product.multiHallmarkingRates != null && !product.multiHallmarkingRates.isEmpty()) {
                    for (int i = 0; i < product.multiHallmarkingRates.size(); i++) {
                        if (selectedHallmark.equalsIgnoreCase(product.multiHallmarkingRates.get(i).name)) {
                            // The hallmark rate is multiplied by default_piece_id, for example 45
                            // * "2" = 90. An empty piece id makes the charge 0.
                            String hallmarkRate = (product.default_piece_id.isEmpty() ? "0" : product.default_piece_id);
                            double hallmarkingHistoryRate = Double.parseDouble(product.multiHallmarkingRates.get(i).rate) * Double.parseDouble(hallmarkRate);
                            total += hallmarkingHistoryRate;
                            hallmarkValues = "" + hallmarkingHistoryRate;
                        }
                    }
                }
            } else {
                // This branch reads multiHallmarkingRates with no null check.
                for (int i = 0; i < product.multiHallmarkingRates.size(); i++) {
                    if (product.default_hallmark_id.equalsIgnoreCase(product.multiHallmarkingRates.get(i).name)) {
                        String hallmarkRate = (product.default_piece_id.isEmpty() ? "0" : product.default_piece_id);
                        double hallmarkingHistoryRate = (Double.parseDouble(product.multiHallmarkingRates.get(i).rate) * Double.parseDouble(hallmarkRate));
                        total += hallmarkingHistoryRate;
                        hallmarkValues = "" + hallmarkingHistoryRate;
                        selectedHallmark = product.default_hallmark_id;
                    }
                }
            }

            ArrayList<String> taxesValues = new ArrayList<>();
            if (product.multiTaxes != null && !product.multiTaxes.isEmpty()) {
                for (int i = 0; i < product.multiTaxes.size(); i++) {
                    double taxpercentage = Double.parseDouble(product.multiTaxes.get(i).tax_percentage);

                    // Each tax amount is recorded before it is added, so it reflects the total
                    // including earlier taxes.
                    String taxHistoryValue = "" + taxpercentage * total / 100;
                    taxesValues.add(taxHistoryValue);
                    // Taxes compound. For a total of 1000 with 3% and then 2%, the total becomes
                    // 1030 and then 1050.6.
                    total += taxpercentage * total / 100;

                }
            }

            //setup other charges values in bottom sheet
            showOtherChargesTotal(product, certificationValue, hallmarkValues, taxesValues);

            // Numbers go to the labels as plain Double text, so 1050.6 is shown as "1050.6" with
            // no fixed decimals.
            setupLabelValuesData(product, "" + grossWt, "" + netWt, "" + karat, "" + totalOfCheckedDiamond, "" + total, refinedSize, "" + labourTotal, remarks, changedMaterial, materialRates, materialValues, certificationValue, hallmarkValues);

        }


    }

}
