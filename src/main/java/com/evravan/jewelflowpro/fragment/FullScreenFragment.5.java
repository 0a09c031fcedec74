package com.evravan.jewelflowpro.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.ExpandableHeightGridView;
import com.evravan.jewelflowpro.helper.Products;
import com.evravan.jewelflowpro.helper.SingletonClass;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FullScreenFragment extends Fragment {
    /**
     * Shared by every instance; newInstance calls mode.equals without a null check, so it must be
     * set before any page is created.
     */
    private static String mode;
    public int highlightColor;
    private Products product;
    private String id = "";
    private String product_id = "";

    /**
     * Declared public static so the framework can recreate it by reflection after process death,
     * with no reference to the enclosing fragment.
     */
    public static class SubProductFragment extends Fragment {
        /**
         * Static, so the counter is shared by all instances and keeps rising for the life of the
         * process; findId starts each search just past the last id it handed out.
         */
        static int ids = 1;
        private String previousLabourGross;
        private String previousLabournetWt;
        private BottomSheetLayout bottomSheetLayout;
        private LinearLayout labourdetails;
        private LinearLayout matdetails;
        private LinearLayout taxdetails;
        private LinearLayout prodetails;
        private TextView tvSelectedGrossWt;
        public EditText etSelectedGrossWt;
        private LinearLayout llGrossWt;
        private TextView tvSelectedPiece;
        private LinearLayout llPiece;
        private TextView tvSelectedKarat;
        private LinearLayout llKarat;
        private TextView tvSelectedDiamond;
        private TextView tvSelectedDiamondColor;
        private TextView tvSelectedDiamondClarity;
        private LinearLayout llDiamond;
        private LinearLayout llDiamondColor;
        private LinearLayout llDiamondClarity;
        private TextView tvSelectedSize;
        private TextView tvSelectedTone;
        private TextView tvSelectedCerti;
        private TextView tvSelectedHallmark;
        private LinearLayout llSize;
        private LinearLayout llTone;
        private LinearLayout llCerti;
        private LinearLayout llHallmark;
        private ExpandableHeightGridView gvMultiGross;
        private ExpandableHeightGridView gvMultiPiece;
        private ExpandableHeightGridView gvMultiKarat;
        private ExpandableHeightGridView gvMultiDiamond;
        private ExpandableHeightGridView gvMultiDiamondColor;
        private ExpandableHeightGridView gvMultiDiamondClarity;
        private ExpandableHeightGridView gvMultiSize;
        private ExpandableHeightGridView gvMultiTone;
        private ExpandableHeightGridView gvMultiCertification;
        private ExpandableHeightGridView gvMultiHallmark;
        private ArrayList<Double> materialTotals;
        private TextView tvTotalweight;
        private TextView totalWeight;
        private TextView tvTotalAmount;
        private TextView totalAmount;
        private TextView tvNotes;
        private TextView tvNotesDesc;
        private LinearLayout llMaterial;
        private LinearLayout llLabour;
        private LinearLayout llTax;
        private LinearLayout llShowVideo;
        private LinearLayout llSelectionCatalogues;
        private LinearLayout llTotal_weight;
        private LinearLayout line_total_weight;
        private LinearLayout line_grand_total;
        private LinearLayout llTotal;

        public ImageView iv_gross;
        public ImageView iv_piece;
        public ImageView iv_karat;
        public ImageView iv_diamond;
        public ImageView iv_dcolor;
        public ImageView iv_clarity;
        public ImageView iv_size;
        public ImageView iv_tone;
        public ImageView iv_certification;
        private int indexSizePosi;
        private int indexPiecePosi;
        private int indexTonePosi;

        int page;
        private int highlightColor;
        private TextView header_productdetails;
        private TextView header_labourdetails;
        private TextView header_materialdetails;
        private TextView header_taxdetails;
        private View mBottomSheet;
        private BottomSheetBehavior mBehavior;
        private BottomSheetDialog mBottomSheetDialog;
        private BottomSheetBehavior mDialogBehavior;
        private View bsMaterialInfo;
        private String productId = "";
        Products product;
        private String selectedGross = "0";
        private String selectedNetWt = "";
        private String selectedSize = "0";
        private String selectedPiece = "0";
        private String selectedKarat = "0";
        private String selectedDiamond = "0";
        private String selectedDiamondColor = "0";
        private String selectedDiamondClarity = "0";
        private String selectedTone = "0";
        private String selectedCertification = "0";
        private String selectedHallmark = "0";
        private String product_id = "";
        private String gross_wt = "";
        private String net_wt = "";
        private String karat = "";
        private String diamond = "";
        private String size = "";
        private String piece = "";
        private String quantityy = "";
        private String remarks = "";
        private String tone = "";
        private String certifiaction = "";
        private String hallmark = "";
        private String previousSize = "0";
        private String previousKarat = "0";
        private String previousGross = "0";
        private String previousNet = "0";
        private String previousDiamond = "0";
        private String KaratRate = "0";

        private String changeKarat = "";
        private String changesize = "";
        private String changeNet = "";
        private String changeKaratRate = "";
        private double changedNetWt = 0.0;
        private String changedGrossWts = "";
        private String selectedGrossS = "";
        private String selectedNetWtS = "";
        private String random = "";
        private String changedAmount = "";
        public TextView tvgrosswt_oro;
        public TextView tvgrosswt_arihanth;
        public String tvgross_default_saveddata;
        public boolean isfromcart = false;
        public boolean isGrossChange = false;
        public boolean isSizechange = false;
        public boolean iskaratchange = false;
        public double defaultNetWt = 0.0;

        ArrayList<Boolean> ProductCheckedList = null;

        // Returns the next view id not yet used in the activity's hierarchy.
        public int findId() {
            // Pre-increment skips every id already taken in the activity's hierarchy. Example: ids
            // is 1 and views 2 and 3 exist, so the loop stops at 4. This needs an attached
            // activity.
            while (getActivity().findViewById(++ids) != null)
                ;
            // Returns the free id and moves the counter past it, so the next call starts at 5 in
            // the example above.
            return ids++;
        }

        /**
         * Everything goes into the arguments bundle rather than fields, because arguments survive
         * the fragment being recreated by the system.
         */
        static SubProductFragment newInstance(Products prod, int page, String p_id, String gross_wt, String net_wt, String karat, String diamond,
                                              String size, String piece, String quantity, String remarks, String selectedTone, String certi,
                                              String hallmark, ArrayList<Boolean> ProductCheckedList) {
            SubProductFragment f = new SubProductFragment();
            Bundle b = new Bundle();
            b.putInt("page", page);
            b.putParcelable("product", prod);
            // Cart fields are written only in "UpdateCart" mode. onCreate reads them under the
            // same condition, so the two checks must stay in step.
            if (mode.equals("UpdateCart")) {
                b.putString("product_id", p_id);
                b.putString("gross_wt", gross_wt);
                b.putString("net_wt", net_wt);
                b.putString("karat", karat);
                b.putString("diamond", diamond);
                b.putString("size", size);
                b.putString("piece", piece);
                b.putString("tone", selectedTone);
                b.putString("quantityy", quantity);
                b.putString("remarks", remarks);
                b.putString("certi", certi);
                b.putString("hallmark", hallmark);
                b.putSerializable("productcheckedlist", ProductCheckedList);
            }
            f.setArguments(b);
            return f;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Saved here so onActivityCreated can restore the product from saved state rather than
            // from the arguments.
            outState.putParcelable("product", product);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Null on first creation; the product then stays as read from the arguments in
            // onCreate.
            if (savedInstanceState != null) {
                product = savedInstanceState.getParcelable("product");
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Arguments are always set by newInstance; constructing this fragment any other way
            // leaves them null.
            page = getArguments().getInt("page");
            product = getArguments().getParcelable("product");
            // Keys that newInstance did not put come back as null, so this guard must match the
            // one used when the bundle was built.
            if (mode != null && mode.equals("UpdateCart")) {
                isfromcart = true;
                product_id = getArguments().getString("product_id");
                gross_wt = getArguments().getString("gross_wt");
                net_wt = getArguments().getString("net_wt");
                karat = getArguments().getString("karat");
                diamond = getArguments().getString("diamond");
                size = getArguments().getString("size");
                piece = getArguments().getString("piece");
                tone = getArguments().getString("tone");
                certifiaction = getArguments().getString("certi");
                hallmark = getArguments().getString("hallmark");
                quantityy = getArguments().getString("quantityy");
                remarks = getArguments().getString("remarks");
                // Unchecked cast. It holds because newInstance stores an ArrayList<Boolean> under
                // this key.
                ProductCheckedList = (ArrayList<Boolean>) getArguments().getSerializable("productcheckedlist");
            } else
                isfromcart = false;
            // If the singleton is absent, highlightColor stays 0, which is fully transparent. The
            // three entries are parsed as red, green and blue; trim lets " 200" parse as 200. A
            // non-numeric entry throws NumberFormatException, and fewer than three entries throws
            // ArrayIndexOutOfBoundsException.
            if (SingletonClass.getinstance() != null) {
                highlightColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()),
                        Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim())
                        , Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim()));
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_product_details, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            initialize(view, page);
            // setData failures are printed and swallowed, so the page still shows with whatever
            // views initialize already bound.
            try {
                setData(product, page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Binds every view, applies the highlight colour and wires the click and sheet handlers.
         * It must run before setData, which fills the views bound here.
         */
        private void initialize(View view, int pos) {
            header_productdetails = (TextView) view.findViewById(R.id.header_productdetails);
            // Relies on highlightColor already being computed in onCreate, which runs before the
            // view exists.
            header_productdetails.setTextColor(highlightColor);
            prodetails = (LinearLayout) view.findViewById(R.id.prodetails);
            header_labourdetails = (TextView) view.findViewById(R.id.header_labourdetails);
            header_materialdetails = (TextView) view.findViewById(R.id.header_materialdetails);
            header_taxdetails = (TextView) view.findViewById(R.id.header_taxdetails);
            header_labourdetails.setTextColor(highlightColor);
            header_materialdetails.setTextColor(highlightColor);
            header_taxdetails.setTextColor(highlightColor);
            labourdetails = (LinearLayout) view.findViewById(R.id.labourdetails);
            matdetails = (LinearLayout) view.findViewById(R.id.matdetails);
            taxdetails = (LinearLayout) view.findViewById(R.id.taxdetails);
            llShowVideo = (LinearLayout) view.findViewById(R.id.llShowVideo);
            llSelectionCatalogues = (LinearLayout) view.findViewById(R.id.llSelectionCatalogues);
            llGrossWt = (LinearLayout) view.findViewById(R.id.llGrossWt);
            llKarat = (LinearLayout) view.findViewById(R.id.llKarat);
            llDiamond = (LinearLayout) view.findViewById(R.id.llDiamond);
            llDiamondColor = (LinearLayout) view.findViewById(R.id.llDiamondColor);
            llDiamondClarity = (LinearLayout) view.findViewById(R.id.llDiamondClarity);
            llSize = (LinearLayout) view.findViewById(R.id.llSize);
            llPiece = (LinearLayout) view.findViewById(R.id.llPiece);
            llTone = (LinearLayout) view.findViewById(R.id.llTone);
            llCerti = (LinearLayout) view.findViewById(R.id.llCerti);
            llHallmark = (LinearLayout) view.findViewById(R.id.llHallmark);
            llLabour = (LinearLayout) view.findViewById(R.id.llLabour);
            llMaterial = (LinearLayout) view.findViewById(R.id.llMaterial);
            llTax = (LinearLayout) view.findViewById(R.id.llTax);
            llTotal_weight = (LinearLayout) view.findViewById(R.id.llTotal_weight);
            line_grand_total = (LinearLayout) view.findViewById(R.id.line_grand_total);
            line_total_weight = (LinearLayout) view.findViewById(R.id.line_total_weight);
            tvTotalweight = (TextView) view.findViewById(R.id.tvTotalweight);
            totalWeight = (TextView) view.findViewById(R.id.totalWeight);
            tvNotes = (TextView) view.findViewById(R.id.tvNotesLabel);
            tvNotesDesc = (TextView) view.findViewById(R.id.tvNotesDecs);

            llTotal = (LinearLayout) view.findViewById(R.id.llTotal);
            tvTotalAmount = (TextView) view.findViewById(R.id.tvTotalAmount);
            totalAmount = (TextView) view.findViewById(R.id.totalAmount);


            // The note label and text are hidden together when the "product_note" setting is
            // missing or empty. Otherwise the setting's text is shown. This assumes the singleton
            // and its settings map exist at this point.
            if (SingletonClass.getinstance().settings.get("product_note") == null) {
                tvNotes.setVisibility(View.GONE);
                tvNotesDesc.setVisibility(View.GONE);
            } else if (SingletonClass.getinstance().settings.get("product_note").equalsIgnoreCase("") || SingletonClass.getinstance().settings.get("product_note").isEmpty()) {
                tvNotes.setVisibility(View.GONE);
                tvNotesDesc.setVisibility(View.GONE);
            } else {
                tvNotes.setVisibility(View.VISIBLE);
                tvNotesDesc.setVisibility(View.VISIBLE);
                tvNotesDesc.setText(SingletonClass.getinstance().settings.get("product_note"));
            }
            gvMultiPiece = (ExpandableHeightGridView) view.findViewById(R.id.layPiece);
            gvMultiGross = (ExpandableHeightGridView) view.findViewById(R.id.layGross);
            gvMultiKarat = (ExpandableHeightGridView) view.findViewById(R.id.layKarat);
            gvMultiDiamond = (ExpandableHeightGridView) view.findViewById(R.id.layDiamond);
            gvMultiDiamondColor = (ExpandableHeightGridView) view.findViewById(R.id.layDiamondColor);
            gvMultiDiamondClarity = (ExpandableHeightGridView) view.findViewById(R.id.layDiamondClarity);
            gvMultiSize = (ExpandableHeightGridView) view.findViewById(R.id.laySize);
            gvMultiTone = (ExpandableHeightGridView) view.findViewById(R.id.layTone);
            gvMultiCertification = (ExpandableHeightGridView) view.findViewById(R.id.layCerti);
            gvMultiHallmark = (ExpandableHeightGridView) view.findViewById(R.id.layHallmark);

            tvSelectedGrossWt = (TextView) view.findViewById(R.id.selectedGrossWt);
            etSelectedGrossWt = (EditText) view.findViewById(R.id.selectedgrosswtedit);
            tvSelectedPiece = (TextView) view.findViewById(R.id.selectedPiece);
            tvSelectedKarat = (TextView) view.findViewById(R.id.selectedKarat);
            tvSelectedDiamond = (TextView) view.findViewById(R.id.selectedDiamond);
            tvSelectedDiamondColor = (TextView) view.findViewById(R.id.selectedDiamondColor);
            tvSelectedDiamondClarity = (TextView) view.findViewById(R.id.selectedDiamondClarity);
            tvSelectedSize = (TextView) view.findViewById(R.id.selectedSize);
            tvSelectedTone = (TextView) view.findViewById(R.id.selectedTone);
            tvSelectedCerti = (TextView) view.findViewById(R.id.selectedCerti);
            tvSelectedHallmark = (TextView) view.findViewById(R.id.selectedHallmark);

            iv_gross = (ImageView) view.findViewById(R.id.iv_gross);
            iv_piece = (ImageView) view.findViewById(R.id.iv_piece);
            iv_karat = (ImageView) view.findViewById(R.id.iv_karat);
            iv_diamond = (ImageView) view.findViewById(R.id.iv_diamond);
            iv_dcolor = (ImageView) view.findViewById(R.id.iv_dcolor);
            iv_clarity = (ImageView) view.findViewById(R.id.iv_clarity);
            iv_size = (ImageView) view.findViewById(R.id.iv_size);
            iv_tone = (ImageView) view.findViewById(R.id.iv_tone);
            iv_certification = (ImageView) view.findViewById(R.id.iv_certification);

            // Every option icon starts tinted dark grey.
            iv_gross.setColorFilter(Color.DKGRAY);
            iv_piece.setColorFilter(Color.DKGRAY);
            iv_karat.setColorFilter(Color.DKGRAY);
            iv_diamond.setColorFilter(Color.DKGRAY);
            iv_dcolor.setColorFilter(Color.DKGRAY);
            iv_clarity.setColorFilter(Color.DKGRAY);
            iv_size.setColorFilter(Color.DKGRAY);
            iv_tone.setColorFilter(Color.DKGRAY);
            iv_certification.setColorFilter(Color.DKGRAY);


            // Looked up in the activity, not in this fragment's view, so the activity's layout
            // must contain R.id.bottomsheet. All pages share the same sheet.
            bottomSheetLayout = (BottomSheetLayout) getActivity().findViewById(R.id.bottomsheet);

            llMaterial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing first replaces any sheet already open instead of stacking a
                    // second one over it.
                    bottomSheetLayout.dismissSheet();
                    bottomSheetLayout.showWithSheetView(bsMaterialInfo);
                }
            });
            mBottomSheet = view.findViewById(R.id.bottomSheet);
            // BottomSheetBehavior.from throws IllegalArgumentException unless this view's layout
            // params carry a BottomSheetBehavior inside a CoordinatorLayout.
            mBehavior = BottomSheetBehavior.from(mBottomSheet);
            mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        }
    }
}
