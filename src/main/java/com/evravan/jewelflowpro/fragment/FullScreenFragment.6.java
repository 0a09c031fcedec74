package com.evravan.jewelflowpro.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.ExpandableHeightGridView;
import com.evravan.jewelflowpro.helper.Products;
import com.evravan.jewelflowpro.helper.SingletonClass;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FullScreenFragment extends Fragment {

    public int highlightColor;
    private Products product;
    private String id="";
    /**
     * Option picker for one product. It holds the currently chosen gross, size, karat, diamond,
     * tone, certificate and hallmark values, with their list positions, and updates the labels and
     * product details when one changes.
     */
    public static class SubProductFragment extends Fragment {

        private int highlightColor;
        private BottomSheetDialog mBottomSheetDialog;
        private BottomSheetBehavior mBehavior;
        private ExpandableHeightGridView gvMultiCertification;

        private CustomOptionsAdapter adapterOptions;
        private ArrayList<Products.CustomCatalogue> customCatalogueList;
        public ImageView iv_gross, iv_size, iv_piece, iv_diamond, iv_clarity, iv_dcolor, iv_certification, iv_karat, iv_tone;
        Products product;
        private TextView tvSelectedGrossWt, tvSelectedKarat, tvSelectedSize, tvSelectedCerti, tvSelectedDiamond, tvSelectedPiece,
                tvSelectedDiamondColor, tvSelectedDiamondClarity, tvSelectedHallmark,tvSelectedTone;
        /**
         * "0" is the not-yet-chosen value for each selection.
         */
        private String selectedGross = "0", selectedSize = "0", selectedPiece = "0", selectedKarat = "0", selectedDiamond = "0",
                selectedDiamondColor = "0", selectedDiamondClarity = "0",selectedTone="0",
                selectedCertification = "0", selectedHallmark = "0";
        private String size = "";
        /**
         * These flags record which options the user has changed since the product was shown.
         */
        public boolean isfromcart = false;
        public boolean isGrossChange = false;
        public boolean isSizechange = false;
        public boolean iskaratchange = false;
        /**
         * These are positions in the matching product.multi* lists, used to mark the current
         * choice.
         */
        private int indexGrossPosi = 0, indexSizePosi = 0, indexPiecePosi = 0, indexKaratPosi = 0, indexCertificationPosi = 0, indexHallmarkPosi = 0,
                indexDiamondPosi = 0, indexDiamondColorPosi = 0, indexDiamondClarityPosi = 0,indexTonePosi=0;

        /**
         * These are weight and labour values read from product.values when karat changes.
         */
        private double changedNetWt = 0, changedGrossWt, changedLabourCharges;
        private BottomSheetBehavior mDialogBehavior;

        /**
         * Opens a bottom sheet listing one option type. The tag picks the title and the field a
         * click updates, matched ignoring case, so "Tone" and "tone" both work. Any unmatched tag
         * is treated as a custom catalogue, which is the only case that uses textView and
         * customposition. val is passed on to ItemOptionsAdapter.
         */
        private void showBottomSheetDialog(final String tag, final ArrayList<String> list, final int val, final TextView textView, final int customposition) {


            // A fully expanded sheet is collapsed before the option sheet is opened over it.
            if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }


            // There is no parent here; the dialog supplies the container when setContentView is
            // called.
            @SuppressLint("InflateParams")
            View view = getActivity().getLayoutInflater().inflate(R.layout.sheet, null);

            (view.findViewById(R.id.fakeShadow)).setVisibility(View.VISIBLE);
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            if (tag.equalsIgnoreCase("grosswt")) {
                tvTitle.setText("Select Gross weight");
            } else if (tag.equalsIgnoreCase("diamond")) {
                tvTitle.setText("Select Diamond Group");
            } else if (tag.equalsIgnoreCase("diamond_color")) {
                tvTitle.setText("Select Diamond Color");
            } else if (tag.equalsIgnoreCase("diamond_clarity")) {
                tvTitle.setText("Select Diamond Clarity");
            } else if (tag.equalsIgnoreCase("piece")) {
                tvTitle.setText("Select Piece");
            } else if (tag.equalsIgnoreCase("karat")) {
                tvTitle.setText("Select Karat");
            } else if (tag.equalsIgnoreCase("selectedSize")) {
                tvTitle.setText("Select Size");
            }else if (tag.equalsIgnoreCase("Tone")) {
                tvTitle.setText("Select tone");
            } else if (tag.equalsIgnoreCase("certificate")) {
                tvTitle.setText("Select Certificate");
            } else if (tag.equalsIgnoreCase("hallmark")) {
                tvTitle.setText("Select Hallmark");
            }
            // The title takes the fragment's highlight color.
            tvTitle.setTextColor(highlightColor);
            RecyclerView rvBottomsheet = (RecyclerView) view.findViewById(R.id.recyclerView);
            rvBottomsheet.setHasFixedSize(true);
            LinearLayoutManager layoutManagerr = new LinearLayoutManager(getActivity());
            layoutManagerr.setOrientation(LinearLayoutManager.VERTICAL);
            rvBottomsheet.setLayoutManager(layoutManagerr);
            ItemOptionsAdapter adapter = new ItemOptionsAdapter(getActivity(), list, val, new ItemOptionsAdapter.ItemListener() {
                @Override
                public void onItemClick(String value, int catalguePosiList) {
                    // Any pick from this sheet marks the state as no longer coming from the cart.
                    isfromcart = false;
                    if (tag.equalsIgnoreCase("grosswt")) {
                        indexGrossPosi = catalguePosiList;
                        isGrossChange = true;
                        // The click position indexes product.multiGross, not list, so list must
                        // hold the same entries in the same order. The same holds for each named
                        // branch below.
                        selectedGross = product.multiGross.get(catalguePosiList);
                        tvSelectedGrossWt.setText(selectedGross);

                        // When there are one or no options, there is nothing left to choose, so
                        // the drop-down arrow is hidden.
                        if (product.multiGross.size() <= 1) // Hide Drop down arrow
                        {
                            iv_gross.setVisibility(View.GONE);
                        }
                        // "0" means no size has been picked yet, so the product's default size id
                        // is sent in its place.
                        if(selectedSize.equals("0")) {
                            Onchange_product_detail(product, selectedGross, product.default_size_id, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);
                        }else{
                            Onchange_product_detail(product, selectedGross,selectedSize,selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);
                        }

                    } else if (tag.equalsIgnoreCase("diamond")) {
                        indexDiamondPosi = catalguePosiList;
                        // The adapter is rebuilt with the new index so that the chosen option
                        // shows as selected.
                        adapterOptions = new CustomOptionsAdapter(getActivity(), product.multiDiamond, indexDiamondPosi);
                        adapterOptions.notifyDataSetChanged();

                        selectedDiamond = product.multiDiamond.get(catalguePosiList);

                        if (product.materialList != null && product.materialList.size() > 0) {
                            for (int i = 0; i < product.materialList.size(); i++) {
                                // Material type is compared ignoring case, so "diamond" and
                                // "DIAMOND" both match.
                                if (product.materialList.get(i).type.equalsIgnoreCase("Diamond")) {
                                    product.materialList.get(i).selectedDiamond = selectedDiamond;
                                }
                            }
                        }

                        tvSelectedDiamond.setText(selectedDiamond);

                        if (product.multiDiamond.size() <= 1) // Hide Drop down arrow
                        {
                            iv_diamond.setVisibility(View.GONE);
                        }

                        // Diamond changes use the current size as is, with no fallback to the
                        // default size as the gross branch has.
                        Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);

                    } else if (tag.equalsIgnoreCase("diamond_color")) {
                        indexDiamondColorPosi = catalguePosiList;
                        adapterOptions = new CustomOptionsAdapter(getActivity(), product.multiDiamondColor, indexDiamondColorPosi);
                        adapterOptions.notifyDataSetChanged();

                        selectedDiamondColor = product.multiDiamondColor.get(catalguePosiList);

                        // In individual color/clarity mode the diamond value is built from both
                        // parts. For example, color "G" and clarity "VS1" give "G VS1". If clarity
                        // is still unpicked, the result is "G 0".
                        if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")) {
                            selectedDiamond = selectedDiamondColor + " " + selectedDiamondClarity;
                        }
                        // Every Diamond-type material gets the same selection, along with its
                        // index, so the material rows stay in step with the picked value.
                        if (product.materialList != null && product.materialList.size() > 0) {
                            for (int i = 0; i < product.materialList.size(); i++) {
                                if (product.materialList.get(i).type.equalsIgnoreCase("Diamond")) {
                                    product.materialList.get(i).selectedDiamond = selectedDiamond;
                                    product.materialList.get(i).selectedDiamondColor = selectedDiamondColor;
                                    product.materialList.get(i).selectedDiamondColorPosi = indexDiamondColorPosi;
                                }
                            }
                        }
                        // Unlike the gross, karat and size branches, this branch does not call
                        // Onchange_product_detail.
                        tvSelectedDiamondColor.setText(selectedDiamondColor);

                        if (product.multiDiamondColor.size() <= 1) // Hide Drop down arrow
                        {
                            iv_dcolor.setVisibility(View.GONE);
                        }

                    } else if (tag.equalsIgnoreCase("diamond_clarity")) {
                        indexDiamondClarityPosi = catalguePosiList;
                        adapterOptions = new CustomOptionsAdapter(getActivity(), product.multiDiamondClarity, indexDiamondClarityPosi);
                        adapterOptions.notifyDataSetChanged();

                        selectedDiamondClarity = product.multiDiamondClarity.get(catalguePosiList);
                        // The same combining rule as for color applies here, so the order of the
                        // two picks does not matter.
                        if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")) {
                            selectedDiamond = selectedDiamondColor + " " + selectedDiamondClarity;
                        }
                        if (product.materialList != null && product.materialList.size() > 0) {
                            for (int i = 0; i < product.materialList.size(); i++) {
                                if (product.materialList.get(i).type.equalsIgnoreCase("Diamond")) {
                                    product.materialList.get(i).selectedDiamond = selectedDiamond;
                                    product.materialList.get(i).selectedDiamondClarity = selectedDiamondClarity;
                                    product.materialList.get(i).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                }
                            }
                        }
                        tvSelectedDiamondClarity.setText(selectedDiamondClarity);

                        if (product.multiDiamondClarity.size() <= 1) // Hide Drop down arrow
                        {
                            iv_clarity.setVisibility(View.GONE);
                        }

                    } else if (tag.equalsIgnoreCase("piece")) {
                        indexPiecePosi = catalguePosiList;
                        adapterOptions = new CustomOptionsAdapter(getActivity(), product.multiPiece, indexPiecePosi);
                        adapterOptions.notifyDataSetChanged();

                        selectedPiece = product.multiPiece.get(catalguePosiList);

                        tvSelectedPiece.setText(selectedPiece);
                        if (product.multiPiece.size() <= 1) {
                            iv_piece.setVisibility(View.GONE);
                        }

                    } else if (tag.equalsIgnoreCase("karat")) {
                        iskaratchange = true;

                        // Captures the current gross, net and labour values before the karat
                        // recalculation. Each index is a string position into product.values. If
                        // the index or its value is empty, the earlier changed* value is kept. A
                        // non-numeric entry throws NumberFormatException.
                        if (!product.indexGrossWt.isEmpty() && !product.values.get(Integer.parseInt(product.indexGrossWt)).isEmpty())
                            changedGrossWt = Double.parseDouble(product.values.get(Integer.parseInt(product.indexGrossWt)));
                        if (!product.indexNetWt.isEmpty() && !product.values.get(Integer.parseInt(product.indexNetWt)).isEmpty())
                            changedNetWt = Double.parseDouble(product.values.get(Integer.parseInt(product.indexNetWt)));
                        if (!product.indexLabourCharges.isEmpty() && !product.values.get(Integer.parseInt(product.indexLabourCharges)).isEmpty())
                            changedLabourCharges = Double.parseDouble(product.values.get(Integer.parseInt(product.indexLabourCharges)));

                        indexKaratPosi = catalguePosiList;
                        adapterOptions = new CustomOptionsAdapter(getActivity(), product.multiKarat, indexKaratPosi);
                        adapterOptions.notifyDataSetChanged();

                        selectedKarat = product.multiKarat.get(catalguePosiList);

                        tvSelectedKarat.setText(selectedKarat);

                        if (product.multiKarat.size() <= 1) {
                            iv_karat.setVisibility(View.GONE);
                        }
                        // This argument equals selectedKarat, which was just set from the same
                        // position.
                        Onchange_product_detail(product, selectedGross, selectedSize, product.multiKarat.get(catalguePosiList), product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);

                    } else if (tag.equalsIgnoreCase("selectedSize")) {
                        indexSizePosi = catalguePosiList;
                        isSizechange = true;

                        adapterOptions = new CustomOptionsAdapter(getActivity(), product.multiSize, indexSizePosi);
                        adapterOptions.notifyDataSetChanged();

                        selectedSize = product.multiSize.get(catalguePosiList);

                        tvSelectedSize.setText(selectedSize);

                        if (product.multiSize.size() <= 1) {
                            iv_size.setVisibility(View.GONE);
                        }
                        Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);

                    } else if (tag.equalsIgnoreCase("tone")) {
                        indexTonePosi = catalguePosiList;

                        adapterOptions = new CustomOptionsAdapter(getActivity(), product.multiTone, indexTonePosi);
                        adapterOptions.notifyDataSetChanged();

                        selectedTone = product.multiTone.get(catalguePosiList);

                        tvSelectedTone.setText(selectedTone);

                        if (product.multiTone.size() <= 1) {
                            iv_tone.setVisibility(View.GONE);
                        }
                        Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);

                    } else if (tag.equalsIgnoreCase("certificate")) {
                        indexCertificationPosi = catalguePosiList;

                        adapterOptions = new CustomOptionsAdapter(getActivity(), product.multiCertifications, indexCertificationPosi);
                        // The rebuilt adapter is set on the certification grid so that it marks
                        // the newly chosen index.
                        gvMultiCertification.setAdapter(adapterOptions);
                        adapterOptions.notifyDataSetChanged();

                        selectedCertification = product.multiCertifications.get(catalguePosiList);
                        tvSelectedCerti.setText(selectedCertification);

                        if (product.multiCertifications.size() <= 1) {
                            iv_certification.setVisibility(View.GONE);
                        }
                        Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);

                    } else if (tag.equalsIgnoreCase("hallmark")) {
                        indexHallmarkPosi = catalguePosiList;

                        adapterOptions = new CustomOptionsAdapter(getActivity(), product.multiHallmarks, indexHallmarkPosi);
                        adapterOptions.notifyDataSetChanged();

                        selectedHallmark = product.multiHallmarks.get(catalguePosiList);
                        tvSelectedHallmark.setText(selectedHallmark);

                        Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);
                    } else {
                        // customposition indexes customCatalogueList. The entry keeps both the
                        // picked position and its text, so a later reopen can restore either one.
                        customCatalogueList.get(customposition).catalguePosiList = catalguePosiList; //for custom catalogue
                        customCatalogueList.get(customposition).selectedCustomCatalgueValue = list.get(catalguePosiList); //for custom catalogue

                        textView.setText("" + list.get(catalguePosiList));

                    }

                    // Every pick, including a custom one, closes the sheet right after its fields
                    // are updated.
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

                }
            });
            rvBottomsheet.setAdapter(adapter);
            mBottomSheetDialog = new BottomSheetDialog(getActivity());
            mBottomSheetDialog.setContentView(view);
            // The sheet's parent exists only after setContentView, so this lookup must come after
            // it; the click handler hides the sheet through this behavior.
            mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());

            // On large and xlarge screens the sheet opens at a fixed 600 px peek height. Smaller
            // screens keep the default.
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE ||
                    (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                mDialogBehavior.setPeekHeight(600);
            }


            mBottomSheetDialog.show();
            // The dialog reference is cleared on dismiss so that a closed dialog is not held. The
            // next open always builds a new one.
            mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mBottomSheetDialog = null;
                }
            });
        }


    }


}
