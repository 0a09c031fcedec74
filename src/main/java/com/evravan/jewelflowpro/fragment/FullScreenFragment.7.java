package com.evravan.jewelflowpro.fragment;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.Cart;
import com.evravan.jewelflowpro.helper.Products;
import com.evravan.jewelflowpro.helper.SingletonClass;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FullScreenFragment extends Fragment {
    /**
     * Cart entries being edited. They are read by position_id in UpdateCart mode, so there must be
     * an entry at every position shown.
     */
    private static ArrayList<Cart.Product> cartProductList = null;
    /**
     * "UpdateCart" is the only value tested. Any other value, or null, makes setData use catalogue
     * defaults instead of cart values.
     */
    private static String mode = null;
    /**
     * Static, so every page writes the same view; setData sets it only for position 0.
     */
    public static TextView title;
    /**
     * The last gross weight chosen by any setData call; the page built most recently wins.
     */
    private static String changedGross = "";
    /**
     * Keys tried against a cart item's stored JSON to restore custom catalogue choices.
     */
    private static ArrayList<String> catalogue_keys = null;
    View view;
    private String id = "", product_id = "";
    /**
     * One page per product. It reads the outer class's static state, so that state must be set
     * before setData runs.
     */
    public static class SubProductFragment extends Fragment {
        private String productId = "";
        /**
         * "0" marks that no choice was made. setData overwrites these only when a list entry
         * matches.
         */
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
        private TextView tvSelectedGrossWt, tvSelectedSize, tvSelectedPiece, tvSelectedKarat, tvSelectedDiamond, tvSelectedDiamondColor, tvSelectedDiamondClarity, tvSelectedTone, tvSelectedCerti, tvSelectedHallmark;
        public EditText etSelectedGrossWt;
        public ImageView iv_size;
        /**
         * Positions inside the matching multi list. They are passed to showBottomSheetDialog so
         * the sheet opens at the current choice.
         */
        private int indexGrossPosi, indexSizePosi, indexPiecePosi, indexKaratPosi, indexDiamondPosi, indexDiamondColorPosi, indexDiamondClarityPosi, indexTonePosi, indexCertificationPosi, indexHallmarkPosi;
        private String product_id = "", gross_wt = "", net_wt = "", karat = "", diamond = "", size = "", piece = "", tone = "", certifiaction = "", hallmark = "", random = "";
        private LinearLayout llShowVideo, llGrossWt, llKarat, llDiamond, llDiamondColor, llDiamondClarity, llSize, llPiece, llTone, llCerti, llHallmark,llSelectionCatalogues;
        private ArrayList<Products.CustomCatalogue> customCatalogueList;
        /**
         * Cleared when the gross, diamond, color or clarity sheet opens.
         */
        public boolean isfromcart = false;
        /**
         * Holds the default gross weight, and then the karat-adjusted value when show_user_default
         * is yes.
         */
        public double defaultNetWt = 0;
        private String previousLabourGross;
        private String previousLabournetWt;
        /**
         * These flags are set only while walking selectionPosiList in setData and are never
         * cleared there. A row whose flag stays false is removed from the container.
         */
        private boolean hasGrossWtSelection;
        private boolean hasKaratSelection;
        private boolean hasDiamondSelection;
        private boolean hasDiamondColorSelection;
        private boolean hasDiamondClaritySelection;
        private boolean hasSizeSelection;
        private boolean hasPiecesSelection;
        private boolean hasToneSelection;
        private boolean hasCertificationSelection;
        private boolean hasHallmarkingSelection;
        /**
         * Indexed by position_id. In UpdateCart mode, a true entry restores values from the cart
         * and false falls back to the product defaults.
         */
        ArrayList<Boolean> ProductCheckedList = null;

        /**
         * Fills every selection row of the page for the product at position_id. Order matters:
         * rows are first placed by selectionPosiList, then each block sets its values and removes
         * rows not named, and totals and labels are built last from the selected fields.
         */
        private void setData(final Products product, int position_id) {
            productId = product.designMasterId;
            if (position_id == 0) {
                title.setText("" + product.category_name);
            }
            Log.d("In FullScreenFragment", "search_item_code = " + product.search_item_code);

            if (mode != null) {
                if (mode.equals("UpdateCart")) {
                    // In UpdateCart mode, cartProductList must have an entry at position_id.
                    random = cartProductList.get(position_id).random;
                    // The product defaults are taken first, so they stand when the scan below
                    // finds no match.
                    selectedGross = product.default_gross_wt;
                    selectedNetWt = product.default_net_wt;
                    // The whole cart is scanned, so if several entries share this product id, the
                    // last one's values stay. Only gross, net, size, karat, diamond and
                    // certification are copied. Piece, tone and hallmark keep the values the
                    // fields already hold.
                    for (int j = 0; j < cartProductList.size(); j++) {
                        if (productId.equals(cartProductList.get(j).product_id)) {
                            gross_wt = cartProductList.get(j).grossWt;
                            net_wt = cartProductList.get(j).netWt;
                            size = cartProductList.get(j).sizee;
                            karat = cartProductList.get(j).karat;
                            diamond = cartProductList.get(j).diamond;
                            certifiaction = cartProductList.get(j).certi;

                        }
                    }
                }
            }

            // Null and empty both hide the video row. The click listener is attached only when a
            // URL exists.
            if (product.video_url == null || product.video_url.isEmpty()) {
                llShowVideo.setVisibility(View.GONE);
            } else {
                llShowVideo.setVisibility(View.VISIBLE);
                llShowVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showVideo(product.video_url);
                    }
                });
            }

            // Only a non-null, empty list hides the row here. A null list leaves it visible at
            // this step; the null case removes the row further down.
            if (product.multiGross != null && product.multiGross.isEmpty()) {
                llGrossWt.setVisibility(View.GONE);
            } else {
                llGrossWt.setVisibility(View.VISIBLE);
            }
            if (product.multiDiamond != null && product.multiDiamond.isEmpty()) {
                llDiamond.setVisibility(View.GONE);
            } else {
                llDiamond.setVisibility(View.VISIBLE);
            }

            if (product.multiKarat != null && product.multiKarat.isEmpty()) {
                llKarat.setVisibility(View.GONE);
            } else {
                llKarat.setVisibility(View.VISIBLE);
            }

            if (product.multiSize != null && product.multiSize.isEmpty()) {
                llSize.setVisibility(View.GONE);
            } else {
                llSize.setVisibility(View.VISIBLE);
            }

            if (product.multiPiece != null && product.multiPiece.isEmpty()) {
                llPiece.setVisibility(View.GONE);
            } else {
                llPiece.setVisibility(View.VISIBLE);
            }

            if (product.multiTone != null && product.multiTone.isEmpty()) {
                llTone.setVisibility(View.GONE);
            } else {
                llTone.setVisibility(View.VISIBLE);
            }

            if (product.multiCertifications != null && product.multiCertifications.isEmpty()) {
                llCerti.setVisibility(View.GONE);
            } else {
                llCerti.setVisibility(View.VISIBLE);
            }

            if (product.multiHallmarks != null && product.multiHallmarks.isEmpty()) {
                llHallmark.setVisibility(View.GONE);
            } else {
                llHallmark.setVisibility(View.VISIBLE);
            }

            // Rows are ordered by selectionPosiList. Each built-in row is removed and appended, so
            // the rows end up in list order at the end of llSelectionCatalogues. removeView on a
            // view that is not a child does nothing.
            if(product.selectionPosiList != null && product.selectionPosiList.size() > 0) {
                customCatalogueList = new ArrayList<>();
                for(int i = 0; i< product.selectionPosiList.size();i++){
                    // A key counts only when JSONData has it. For the built-in rows, its value is
                    // not checked.
                    if(product.JSONData.has(product.selectionPosiList.get(i))){
                        if(product.selectionPosiList.get(i).equalsIgnoreCase("selection_multiple_grosswt")){
                            hasGrossWtSelection = true;
                            llSelectionCatalogues.removeView(llGrossWt);
                            llSelectionCatalogues.addView(llGrossWt);
                        }
                        else if(product.selectionPosiList.get(i).equalsIgnoreCase("selection_piece_catalogue")){
                            hasPiecesSelection = true;
                            llSelectionCatalogues.removeView(llPiece);
                            llSelectionCatalogues.addView(llPiece);
                        }
                        else if(product.selectionPosiList.get(i).equalsIgnoreCase("selection_karat_catalogue")){
                            hasKaratSelection = true;
                            llSelectionCatalogues.removeView(llKarat);
                            llSelectionCatalogues.addView(llKarat);
                        }
                        else if(product.selectionPosiList.get(i).equalsIgnoreCase("selection_size_catalogue")){
                            hasSizeSelection = true;
                            llSelectionCatalogues.removeView(llSize);
                            llSelectionCatalogues.addView(llSize);
                        }
                        else if(product.selectionPosiList.get(i).equalsIgnoreCase("selection_tone_catalogue")){
                            hasToneSelection = true;
                            llSelectionCatalogues.removeView(llTone);
                            llSelectionCatalogues.addView(llTone);
                        }
                        else if(product.selectionPosiList.get(i).equalsIgnoreCase("selection_diamond_catalogue") && SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("diamond_group")){
                            hasDiamondSelection = true;
                            llSelectionCatalogues.removeView(llDiamond);
                            llSelectionCatalogues.addView(llDiamond);
                        }
                        else if(product.selectionPosiList.get(i).equalsIgnoreCase("selection_diamond_color_catalogue") && SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")){
                            hasDiamondColorSelection = true;
                            llSelectionCatalogues.removeView(llDiamondColor);
                            llSelectionCatalogues.addView(llDiamondColor);
                        }
                        else if(product.selectionPosiList.get(i).equalsIgnoreCase("selection_diamond_clarity_catalogue") && SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")){
                            hasDiamondClaritySelection = true;
                            llSelectionCatalogues.removeView(llDiamondClarity);
                            llSelectionCatalogues.addView(llDiamondClarity);
                        }
                        else if(product.selectionPosiList.get(i).equalsIgnoreCase("certification_selection_query")){
                            hasCertificationSelection = true;
                            llSelectionCatalogues.removeView(llCerti);
                            llSelectionCatalogues.addView(llCerti);
                        }
                        else if(product.selectionPosiList.get(i).equalsIgnoreCase("hallmarking_selection_query")){
                            hasHallmarkingSelection = true;
                            llSelectionCatalogues.removeView(llHallmark);
                            llSelectionCatalogues.addView(llHallmark);
                        }
                        else {
                            try {
                                // optJSONArray returns null when the key is missing or is not an
                                // array. Such keys, and empty arrays, are skipped without adding a
                                // row.
                                JSONArray customList = product.JSONData.optJSONArray(product.selectionPosiList.get(i));
                                if (customList == null || customList.length() == 0)
                                    continue;

                                Products.CustomCatalogue customCatalogue = new Products.CustomCatalogue();
                                customCatalogue.catalgueList = new ArrayList<>();
                                // selectionPosiLabelList is read at the same index, so it must run
                                // parallel to selectionPosiList.
                                customCatalogue.name = product.selectionPosiLabelList.get(i);
                                customCatalogue.shortCode = product.selectionPosiList.get(i);

                                for (int k = 0; k < customList.length(); k++) {
                                    // Each entry is kept in its string form.
                                    customCatalogue.catalgueList.add(customList.getString(k));
                                }

                                // A missing "defaults" object throws JSONException, caught below,
                                // so this catalogue is dropped before it is added. A missing key
                                // gives an empty default, and an empty default means the first
                                // entry is used.
                                customCatalogue.defaultValue = product.JSONData.getJSONObject("defaults").has(customCatalogue.shortCode)? product.JSONData.getJSONObject("defaults").getString(customCatalogue.shortCode):"";

                                customCatalogueList.add(customCatalogue);

                                // Views are built for every collected catalogue; only the last one (the newly added) is attached
                                LinearLayout llCustom = null;
                                if (customCatalogueList != null && customCatalogueList.size() > 0) {
                                    for (int j = 0; j < customCatalogueList.size(); j++) {
                                        View v = getLayoutInflater().inflate(R.layout.extra_custom_field, null, false);
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        layoutParams.setMargins(0, 0, 0, 40);
                                        llCustom = (LinearLayout)v.findViewById(R.id.llextra);
                                        llCustom.setLayoutParams(layoutParams);
                                        TextView extra_lable = (TextView) v.findViewById(R.id.extra_lable);
                                        extra_lable.setText(customCatalogueList.get(j).name + " : ");

                                        if (customCatalogueList.get(j).catalgueList.size() > 0) {
                                            TextView selected_extra = (TextView) v.findViewById(R.id.selected_extra);
                                            ImageView iv_extra = (ImageView) v.findViewById(R.id.iv_extra);
                                            iv_extra.setVisibility(View.VISIBLE);
                                            // For new items, the position and the shown value come
                                            // from the default. The match is case-insensitive and
                                            // the last matching entry wins. If the default is not
                                            // in the list, catalguePosiList keeps what it had,
                                            // while the default text is still shown.
                                            if (mode == null || !mode.equals("UpdateCart")) {

                                                for (int k = 0; k < customCatalogueList.get(j).catalgueList.size(); k++) {
                                                    if (customCatalogueList.get(j).defaultValue != null && !customCatalogueList.get(j).defaultValue.isEmpty()) {
                                                        if (customCatalogueList.get(j).catalgueList.get(k).equalsIgnoreCase(customCatalogueList.get(j).defaultValue)) {
                                                            customCatalogueList.get(j).catalguePosiList = k;
                                                        }
                                                    } else {
                                                        customCatalogueList.get(j).catalguePosiList = 0;
                                                    }
                                                }

                                                // Example: with list [A, B] and default "b", the
                                                // position is 1 and "b" is shown. With an empty
                                                // default, the position is 0 and "A" is shown.
                                                if (customCatalogueList.get(j).defaultValue != null && !customCatalogueList.get(j).defaultValue.isEmpty()) {
                                                    selected_extra.setText(customCatalogueList.get(j).defaultValue);
                                                    customCatalogueList.get(j).selectedCustomCatalgueValue = customCatalogueList.get(j).defaultValue;
                                                } else {
                                                    selected_extra.setText(customCatalogueList.get(j).catalgueList.get(0));
                                                    customCatalogueList.get(j).selectedCustomCatalgueValue = customCatalogueList.get(j).catalgueList.get(0);
                                                }

                                            } else {

                                                try {
                                                    // In cart-edit mode, the stored JSON of the item at
                                                    // position_id is parsed. A malformed string throws
                                                    // JSONException, caught below, and leaves this
                                                    // catalogue's text as inflated.
                                                    JSONObject productJson = new JSONObject(cartProductList.get(position_id).json);
                                                    boolean added = false;
                                                    // With catalogue_keys null or empty, nothing is
                                                    // chosen for this catalogue in cart-edit mode, and
                                                    // the text stays as inflated.
                                                    if(catalogue_keys != null && catalogue_keys.size() > 0) {
                                                        for (int p = 0; p<catalogue_keys.size(); p++) {
                                                            // Every key in catalogue_keys is tried against this
                                                            // catalogue's entries, not only its own shortCode.
                                                            // Any case-insensitive match sets the shown value,
                                                            // and the last match wins. catalguePosiList is not
                                                            // changed by a match.
                                                            if (productJson.has(catalogue_keys.get(p))) {

                                                                for (int k = 0; k < customCatalogueList.get(j).catalgueList.size(); k++) {
                                                                    if (productJson.getString(catalogue_keys.get(p)) != null && !productJson.getString(catalogue_keys.get(p)).isEmpty()) {
                                                                        if (customCatalogueList.get(j).catalgueList.get(k).equalsIgnoreCase(productJson.getString(catalogue_keys.get(p)))) {
                                                                            selected_extra.setText(customCatalogueList.get(j).catalgueList.get(k));
                                                                            customCatalogueList.get(j).selectedCustomCatalgueValue = customCatalogueList.get(j).catalgueList.get(k);
                                                                            added = true;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        // No stored value matched, so the same default rule
                                                        // as for new items applies.
                                                        if(!added) {
                                                            for (int k = 0; k < customCatalogueList.get(j).catalgueList.size(); k++) {
                                                                if (customCatalogueList.get(j).defaultValue != null && !customCatalogueList.get(j).defaultValue.isEmpty()) {
                                                                    if (customCatalogueList.get(j).catalgueList.get(k).equalsIgnoreCase(customCatalogueList.get(j).defaultValue)) {
                                                                        customCatalogueList.get(j).catalguePosiList = k;
                                                                    }
                                                                } else {
                                                                    customCatalogueList.get(j).catalguePosiList = 0;
                                                                }
                                                            }

                                                            if (customCatalogueList.get(j).defaultValue != null && !customCatalogueList.get(j).defaultValue.isEmpty()) {
                                                                selected_extra.setText(customCatalogueList.get(j).defaultValue);
                                                                customCatalogueList.get(j).selectedCustomCatalgueValue = customCatalogueList.get(j).defaultValue;
                                                            } else {
                                                                selected_extra.setText(customCatalogueList.get(j).catalgueList.get(0));
                                                                customCatalogueList.get(j).selectedCustomCatalgueValue = customCatalogueList.get(j).catalgueList.get(0);
                                                            }
                                                        }
                                                    }

                                                }catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                            // The tag carries j as text so the click handler can
                                            // find its catalogue; the handler parses it back with
                                            // Integer.parseInt.
                                            selected_extra.setTag("" + j);
                                            selected_extra.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    TextView textView = (TextView) v;
                                                    int posi = Integer.parseInt(textView.getTag().toString());
                                                    // posi goes in the last argument; the built-in rows
                                                    // pass 0 there.
                                                    showBottomSheetDialog(customCatalogueList.get(posi).name, customCatalogueList.get(posi).catalgueList, customCatalogueList.get(posi).catalguePosiList, textView, posi);
                                                }
                                            });

                                        }
                                    }

                                    // The view is inserted at index i, the key's position in
                                    // selectionPosiList. That count includes keys skipped above.
                                    // ViewGroup.addView throws IndexOutOfBoundsException when the
                                    // index is larger than the current child count.
                                    llSelectionCatalogues.addView(llCustom,i);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }

            // In UpdateCart mode, a checked item targets the cart gross and an unchecked one the
            // product default. An entry equal to the target goes to the text view. Every other
            // entry writes the cart gross_wt into the edit box.
            if (product.multiGross != null) {
                for (int i = 0; i < product.multiGross.size(); i++) {

                    if (mode != null && mode.equals("UpdateCart")) {
                        // ProductCheckedList needs a non-null entry at position_id here; a null
                        // Boolean throws on unboxing.
                        if (ProductCheckedList.get(position_id)) {
                            if (gross_wt != null && product.multiGross.get(i).equals(gross_wt)) {
                                indexGrossPosi = i;
                                selectedGross = product.multiGross.get(i);
                                tvSelectedGrossWt.setText(selectedGross);
                                changedGross = selectedGross;
                            } else {
                                indexGrossPosi = i;
                                selectedGross = gross_wt;
                                etSelectedGrossWt.setText(selectedGross);
                                changedGross = selectedGross;
                            }

                        } else {
                            if (product.default_gross_wt != null && product.multiGross.get(i).equals(product.default_gross_wt)) {
                                indexGrossPosi = i;
                                selectedGross = product.multiGross.get(i);
                                tvSelectedGrossWt.setText(selectedGross);
                                Log.wtf("!!!! selectedGross", selectedGross);
                                changedGross = selectedGross;
                            } else {
                                indexGrossPosi = i;
                                selectedGross = gross_wt;
                                etSelectedGrossWt.setText(selectedGross);
                                changedGross = selectedGross;
                            }
                        }
                    } else if (product.default_gross_wt != null && product.multiGross.get(i).equals(product.default_gross_wt)) {
                        indexGrossPosi = i;
                        selectedGross = product.multiGross.get(i);
                        // Any case of "yes" turns on the user-default path. selectedGross must
                        // then parse as a double, because it seeds defaultNetWt.
                        if (SingletonClass.getinstance().settings.get("show_user_default").toLowerCase().equals("yes")) {
                            defaultNetWt = Double.parseDouble(selectedGross);
                            // An empty default_karat_name skips the karat adjustment. Otherwise
                            // both default_karat_name and karat_name must parse as numbers, or
                            // Double.parseDouble throws NumberFormatException.
                            if (!SingletonClass.getinstance().default_karat_name.equals("")) {
                                double gross_karat = Double.parseDouble(SingletonClass.getinstance().default_karat_name);
                                double default_karat = Double.parseDouble(SingletonClass.getinstance().karat_name);
                                // This test compares strings, not numbers, so "18" and "18.0" are
                                // not equal and go through the rate loop. Equal strings show the
                                // default weight unchanged.
                                if (SingletonClass.getinstance().default_karat_name.equals(SingletonClass.getinstance().karat_name)) {
                                    tvSelectedGrossWt.setText(selectedGross);
                                    etSelectedGrossWt.setText(selectedGross);
                                } else {
                                    // Adjust the default weight by the percentage rate of the user's karat
                                    for (int k = 0; k < product.multiKaratChangesRates.size(); k++) {
                                        if (product.multiKaratChangesRates != null && product.multiKaratChangesRates.get(k).karat_name.equalsIgnoreCase(SingletonClass.getinstance().karat_name)) {
                                            String k_rate = product.multiKaratChangesRates.get(k).rate;
                                            // The rate is a percentage of the weight so far.
                                            // Example: k_rate 5 on a default gross of 10.0 gives a
                                            // change of 0.5. Every entry whose karat_name matches
                                            // is applied in turn to the updated value, so two
                                            // matching entries of 5 take 10.0 to 10.5 and then to
                                            // 11.025 when adding.
                                            double change_rate = (Double.parseDouble(k_rate) / 100.00) * defaultNetWt;
                                            double final_rate;
                                            // The direction follows the numeric order of the two
                                            // karat strings. default_karat_name 18 against
                                            // karat_name 22 adds, giving 10.5 in the example
                                            // above. 22 against 18, or two equal numbers,
                                            // subtracts, giving 9.5.
                                            if (gross_karat < default_karat) {
                                                final_rate = defaultNetWt + change_rate;
                                            } else {
                                                final_rate = defaultNetWt - change_rate;
                                            }
                                            defaultNetWt = new BigDecimal(final_rate).doubleValue();
                                        }
                                    }
                                    // The adjusted weight replaces selectedGross, so changedGross
                                    // below gets the scaled value, not the catalogue entry.
                                    // String.valueOf prints the full double, with no rounding to a
                                    // fixed number of places.
                                    selectedGross = String.valueOf(defaultNetWt);
                                    tvSelectedGrossWt.setText(selectedGross);
                                    etSelectedGrossWt.setText(selectedGross);
                                }
                            } else {
                                tvSelectedGrossWt.setText(selectedGross);
                                etSelectedGrossWt.setText(selectedGross);
                            }
                        } else {
                            tvSelectedGrossWt.setText(selectedGross);
                            etSelectedGrossWt.setText(selectedGross);
                        }
                        Log.wtf("!!!! selectedGross", selectedGross);
                        // changedGross is static, so the page built last sets it for all pages.
                        changedGross = selectedGross;
                    }
                }

                // The listener reads product.multiGross when clicked and opens nothing for an
                // empty list.
                tvSelectedGrossWt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isfromcart = false;
                        if (product.multiGross.size() > 0) {
                            showBottomSheetDialog("grossWt", product.multiGross, indexGrossPosi, tvSelectedGrossWt, 0);
                        }
                    }
                });
            } else {
                // A null multiGross removes the gross row outright.
                llSelectionCatalogues.removeView(llGrossWt);
            }

            // A row not named in selectionPosiList is removed even when it has values.
            if (!hasGrossWtSelection) {
                llSelectionCatalogues.removeView(llGrossWt);
            }

            // The outer loop repeats the whole scan once per material. The index and text end up
            // the same each time, while writes to materialList.get(k) reach each material in turn.
            if(hasDiamondSelection){
                if (product.materialList != null) {
                    for (int k = 0; k < product.materialList.size(); k++) {

                        if (product.multiDiamond != null) {
                            for (int i = 0; i < product.multiDiamond.size(); i++) {

                                if (mode != null && mode.equals("UpdateCart")) {
                                    if (ProductCheckedList.get(position_id)) {

                                        if (cartProductList.get(position_id).materialList != null) {
                                            for (int g = 0; g < cartProductList.get(position_id).materialList.size(); g++) {
                                                // Cart materials are matched on both color id and
                                                // clarity id. multiDiamondArr must run parallel to
                                                // multiDiamond, since index i is used in both.
                                                if (cartProductList.get(position_id).materialList.get(g).material_type.equalsIgnoreCase("Diamond") && cartProductList.get(position_id).materialList.get(g).colorId.equalsIgnoreCase(product.multiDiamondArr.get(i).color_id) && cartProductList.get(position_id).materialList.get(g).clarityId.equalsIgnoreCase(product.multiDiamondArr.get(i).clarity_id)) {
                                                    indexDiamondPosi = i;
                                                    selectedDiamond = product.multiDiamond.get(i);
                                                    // The cart's diamond text wins over the list entry
                                                    // when the two differ. indexDiamondPosi still points
                                                    // at the matched entry.
                                                    if (!selectedDiamond.equalsIgnoreCase(diamond)) {
                                                        selectedDiamond = diamond;
                                                    }

                                                    tvSelectedDiamond.setText(selectedDiamond);
                                                    if (product.materialList != null) {
                                                        product.materialList.get(k).selectedDiamond = selectedDiamond;
                                                    }
                                                }
                                            }

                                        } else if (cartProductList.get(position_id).diamond != null && !cartProductList.get(position_id).diamond.isEmpty()) {
                                            Log.d("UPDATE", "Diamond = " + cartProductList.get(position_id).diamond.split(" ")[1]);
                                            Log.d("UPDATE", "Diamond = " + cartProductList.get(position_id).diamond.split(" ")[0]);
                                            if (cartProductList.get(position_id).diamond.split(" ")[1].equalsIgnoreCase(product.multiDiamondArr.get(i).color_name) && cartProductList.get(position_id).diamond.split(" ")[0].equalsIgnoreCase(product.multiDiamondArr.get(i).clarity_name)) {
                                                indexDiamondPosi = i;
                                                selectedDiamond = product.multiDiamond.get(i);
                                                tvSelectedDiamond.setText(selectedDiamond);
                                                product.materialList.get(k).selectedDiamond = selectedDiamond;
                                            }
                                        }
                                    } else {
                                        if (product.default_diamond_id != null && product.multiDiamond.get(i).equals(product.default_diamond_id)) {
                                            indexDiamondPosi = i;
                                            selectedDiamond = product.multiDiamond.get(i);
                                            tvSelectedDiamond.setText(selectedDiamond);
                                            Log.d("!!!! selectedDiamond", selectedDiamond);

                                            if (product.materialList != null && product.materialList.size() > 0) {
                                                for (int j = 0; j < product.materialList.size(); j++) {
                                                    if (product.materialList.get(j).type.equalsIgnoreCase("Diamond")) {
                                                        product.materialList.get(j).selectedDiamond = selectedDiamond;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (product.default_diamond_id != null && product.multiDiamond.get(i).equals(product.default_diamond_id)) {
                                        indexDiamondPosi = i;
                                        selectedDiamond = product.multiDiamond.get(i);
                                        tvSelectedDiamond.setText(selectedDiamond);
                                        Log.wtf("!!!! selectedDiamond", selectedDiamond);

                                        if (product.materialList != null && product.materialList.size() > 0) {
                                            for (int j = 0; j < product.materialList.size(); j++) {
                                                if (product.materialList.get(j).type.equalsIgnoreCase("Diamond")) {
                                                    product.materialList.get(j).selectedDiamond = selectedDiamond;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // After the scan, every diamond in each grouped material list takes
                            // the final selectedDiamond.
                            if(product.groupedMaterialList != null && product.groupedMaterialList.size() > 0){

                                for(int j = 0; j < product.groupedMaterialList.size(); j++){

                                    for(int h = 0; h < product.groupedMaterialList.get(j).size(); h++){

                                        if(product.groupedMaterialList.get(j).get(h).type.equalsIgnoreCase("Diamond")){
                                            product.groupedMaterialList.get(j).get(h).selectedDiamond = selectedDiamond;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }else {

                    for (int i = 0; i < product.multiDiamond.size(); i++) {
                        if (product.default_diamond_id != null && product.multiDiamond.get(i).equals(product.default_diamond_id)) {
                            indexDiamondPosi = i;
                            selectedDiamond = product.multiDiamond.get(i);
                            tvSelectedDiamond.setText(selectedDiamond);
                            Log.wtf("!!!! selectedDiamond", selectedDiamond);
                        }
                    }
                }

                tvSelectedDiamond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isfromcart = false;
                        if (product.multiDiamond.size() > 0) {
                            showBottomSheetDialog("diamond", product.multiDiamond, indexDiamondPosi, tvSelectedDiamond, 0);
                        }
                    }

                });
            }else{

                for (int i = 0; i < product.multiDiamond.size(); i++) {
                    if (product.default_diamond_id != null && product.multiDiamond.get(i).equals(product.default_diamond_id)) {
                        indexDiamondPosi = i;
                        selectedDiamond = product.multiDiamond.get(i);
                        tvSelectedDiamond.setText(selectedDiamond);
                        Log.wtf("!!!! selectedDiamond", selectedDiamond);

                        if (product.materialList != null && product.materialList.size() > 0) {
                            for (int j = 0; j < product.materialList.size(); j++) {
                                if (product.materialList.get(j).type.equalsIgnoreCase("Diamond")) {
                                    product.materialList.get(j).selectedDiamond = selectedDiamond;
                                }
                            }
                        }
                    }
                }
                llSelectionCatalogues.removeView(llDiamond);
            }

            if(hasDiamondColorSelection){
                if (product.materialList != null) {
                    for (int k = 0; k < product.materialList.size(); k++) {

                        if (product.multiDiamondColor != null) {
                            for (int i = 0; i < product.multiDiamondColor.size(); i++) {

                                if (mode != null && mode.equals("UpdateCart")) {
                                    if (cartProductList.get(position_id).materialList != null) {
                                        Boolean isDiamondSet = false;
                                        for (int h = 0; h < cartProductList.get(position_id).materialList.size(); h++) {

                                            // Cart materials are matched on color id only. A match
                                            // writes to product.materialList at the cart's index
                                            // h, so the product's material list must be at least
                                            // as long as the cart item's.
                                            if (cartProductList.get(position_id).materialList.get(h).material_type.equalsIgnoreCase("Diamond") && cartProductList.get(position_id).materialList.get(h).colorId.equalsIgnoreCase(product.multiDiamondColorArr.get(i).color_id)) {
                                                indexDiamondColorPosi = i;
                                                selectedDiamondColor = product.multiDiamondColor.get(i);
                                                tvSelectedDiamondColor.setText(selectedDiamondColor);

                                                if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                    // selectedDiamond is built as color then clarity,
                                                    // the reverse of the word order read from the cart
                                                    // text. The clarity block runs after this one, so
                                                    // selectedDiamondClarity may still hold its starting
                                                    // "0" here. The clarity block rebuilds
                                                    // selectedDiamond afterwards.
                                                    selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                                    product.materialList.get(h).selectedDiamondColor = selectedDiamondColor;
                                                    product.materialList.get(h).selectedDiamondColorPosi = indexDiamondColorPosi;
                                                    product.materialList.get(h).selectedDiamond = product.materialList.get(h).selectedDiamondColor+" "+product.materialList.get(h).selectedDiamondClarity;
                                                }
                                                isDiamondSet = true;
                                            }
                                        }

                                        // No cart material matched entry i, so the row shows that
                                        // entry and the first material takes it. A later matching
                                        // entry overrides this.
                                        if(!isDiamondSet){
                                            indexDiamondColorPosi = 0;
                                            selectedDiamondColor = product.multiDiamondColor.get(i);
                                            tvSelectedDiamondColor.setText(selectedDiamondColor);

                                            if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                                product.materialList.get(0).selectedDiamondColor = selectedDiamondColor;
                                                product.materialList.get(0).selectedDiamondColorPosi = indexDiamondColorPosi;
                                                product.materialList.get(0).selectedDiamond = product.materialList.get(0).selectedDiamondColor+" "+product.materialList.get(0).selectedDiamondClarity;
                                            }
                                        }

                                    } else if (!cartProductList.get(position_id).diamond.isEmpty()) {
                                        Log.d("UPDATE", "Diamond = " + cartProductList.get(position_id).diamond.split(" ")[1]);
                                        Log.d("UPDATE", "Diamond = " + cartProductList.get(position_id).diamond.split(" ")[0]);
                                        // Fallback on the cart text: word 1 is compared to
                                        // color_name.
                                        if (cartProductList.get(position_id).diamond.split(" ")[1].equalsIgnoreCase(product.multiDiamondColorArr.get(i).color_name)) {
                                            indexDiamondColorPosi = i;
                                            selectedDiamondColor = product.multiDiamondColor.get(i);
                                            tvSelectedDiamondColor.setText(selectedDiamondColor);

                                            if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                            }
                                            product.materialList.get(k).selectedDiamond = selectedDiamond;
                                        }
                                    }
                                } else {
                                    if (product.default_diamond_color != null && product.multiDiamondColor.get(i).equals(product.default_diamond_color)) {
                                        indexDiamondColorPosi = i;
                                        selectedDiamondColor = product.multiDiamondColor.get(i);
                                        tvSelectedDiamondColor.setText(selectedDiamondColor);
                                        Log.wtf("!!!! selectedDiamondColor", selectedDiamondColor);

                                        if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")){
                                            selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                        }

                                        if (product.materialList != null && product.materialList.size() > 0) {
                                            for (int j = 0; j < product.materialList.size(); j++) {
                                                if (product.materialList.get(j).type.equalsIgnoreCase("Diamond")) {
                                                    product.materialList.get(j).selectedDiamond = selectedDiamond;
                                                    product.materialList.get(j).selectedDiamondColor = selectedDiamondColor;
                                                    product.materialList.get(j).selectedDiamondColorPosi = indexDiamondColorPosi;
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }

                tvSelectedDiamondColor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isfromcart = false;
                        if (product.multiDiamondColor.size() > 0) {
                            showBottomSheetDialog("diamond_color", product.multiDiamondColor, indexDiamondColorPosi, tvSelectedDiamondColor, 0);
                        }
                    }

                });

            }else{

                // When the color row is not named, material colors are still filled from the cart
                // or the default, and then the row is removed.
                if (product.materialList != null) {
                    for (int k = 0; k < product.materialList.size(); k++) {

                        if (product.multiDiamondColor != null) {
                            for (int i = 0; i < product.multiDiamondColor.size(); i++) {

                                if (mode != null && mode.equals("UpdateCart")) {

                                    if (cartProductList.get(position_id).materialList != null) {
                                        for (int g = 0; g < cartProductList.get(position_id).materialList.size(); g++) {
                                            if (cartProductList.get(position_id).materialList.get(g).material_type.equalsIgnoreCase("Diamond") && cartProductList.get(position_id).materialList.get(g).colorId.equalsIgnoreCase(product.multiDiamondColorArr.get(i).color_id)) {
                                                indexDiamondColorPosi = i;
                                                selectedDiamondColor = product.multiDiamondColor.get(i);
                                                tvSelectedDiamondColor.setText(selectedDiamondColor);

                                                if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")){
                                                    selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                                }

                                                if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                                    product.materialList.get(g).selectedDiamondColor = selectedDiamondColor;
                                                    product.materialList.get(g).selectedDiamondColorPosi = indexDiamondColorPosi;
                                                    product.materialList.get(g).selectedDiamond = product.materialList.get(g).selectedDiamondColor+" "+product.materialList.get(g).selectedDiamondClarity;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (product.default_diamond_color != null && product.multiDiamondColor.get(i).equals(product.default_diamond_color)) {
                                        indexDiamondColorPosi = i;
                                        selectedDiamondColor = product.multiDiamondColor.get(i);
                                        tvSelectedDiamondColor.setText(selectedDiamondColor);
                                        Log.wtf("!!!! selectedDiamondColor", selectedDiamondColor);

                                        if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")){
                                            selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                        }

                                        if (product.materialList != null && product.materialList.size() > 0) {
                                            for (int j = 0; j < product.materialList.size(); j++) {
                                                if (product.materialList.get(j).type.equalsIgnoreCase("Diamond")) {

                                                    // With no_selection, each diamond material keeps its
                                                    // own individual_selected_color, and that color's
                                                    // position is looked up in multiDiamondColor. A
                                                    // material whose color is not in the list is left as
                                                    // it was.
                                                    if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){

                                                        for(int h=0; h<product.multiDiamondColor.size();h++){
                                                            if(product.materialList.get(j).individual_selected_color!=null && product.multiDiamondColor.get(h).equals(product.materialList.get(j).individual_selected_color)){
                                                                product.materialList.get(j).selectedDiamondColor = product.materialList.get(j).individual_selected_color;
                                                                product.materialList.get(j).selectedDiamondColorPosi = h;
                                                                product.materialList.get(j).selectedDiamond = product.materialList.get(j).selectedDiamondColor+" "+product.materialList.get(j).selectedDiamondClarity;
                                                            }
                                                        }

                                                    }else {
                                                        product.materialList.get(j).selectedDiamond = selectedDiamond;
                                                        product.materialList.get(j).selectedDiamondColor = selectedDiamondColor;
                                                        product.materialList.get(j).selectedDiamondColorPosi = indexDiamondColorPosi;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                llSelectionCatalogues.removeView(llDiamondColor);
            }

            if(hasDiamondClaritySelection){
                if (product.materialList != null) {
                    for (int k = 0; k < product.materialList.size(); k++) {

                        if (product.multiDiamondClarity != null) {
                            for (int i = 0; i < product.multiDiamondClarity.size(); i++) {

                                if (mode != null && mode.equals("UpdateCart")) {

                                    if (cartProductList.get(position_id).materialList != null) {
                                        Boolean isDiamondSet = false;
                                        for (int g = 0; g < cartProductList.get(position_id).materialList.size(); g++) {
                                            // Here the match is on clarity id only.
                                            if (cartProductList.get(position_id).materialList.get(g).material_type.equalsIgnoreCase("Diamond") && cartProductList.get(position_id).materialList.get(g).clarityId.equalsIgnoreCase(product.multiDiamondClarityArr.get(i).clarity_id)) {
                                                indexDiamondClarityPosi = i;
                                                isDiamondSet = true;
                                                selectedDiamondClarity = product.multiDiamondClarity.get(i);
                                                tvSelectedDiamondClarity.setText(selectedDiamondClarity);

                                                if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                    selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                                }

                                                if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                                    product.materialList.get(k).selectedDiamondClarity = selectedDiamondClarity;
                                                    product.materialList.get(k).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                                    product.materialList.get(g).selectedDiamond = product.materialList.get(g).selectedDiamondColor+" "+product.materialList.get(g).selectedDiamondClarity;
                                                }
                                            }
                                        }

                                        // No cart material matched, so the first clarity entry is
                                        // used. The list is non-empty, because this runs inside
                                        // its loop.
                                        if(!isDiamondSet){
                                            indexDiamondClarityPosi = 0;
                                            selectedDiamondClarity = product.multiDiamondClarity.get(0);
                                            tvSelectedDiamondClarity.setText(selectedDiamondClarity);

                                            if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                            }

                                            if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                                product.materialList.get(k).selectedDiamondClarity = selectedDiamondClarity;
                                                product.materialList.get(k).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                                product.materialList.get(0).selectedDiamond = product.materialList.get(0).selectedDiamondColor+" "+product.materialList.get(0).selectedDiamondClarity;
                                            }
                                        }

                                    } else if (!cartProductList.get(position_id).diamond.isEmpty()) {
                                        Log.d("UPDATE", "Diamond = " + cartProductList.get(position_id).diamond.split(" ")[1]);
                                        Log.d("UPDATE", "Diamond = " + cartProductList.get(position_id).diamond.split(" ")[0]);
                                        // Word 0 of the cart text is the clarity.
                                        if (cartProductList.get(position_id).diamond.split(" ")[0].equalsIgnoreCase(product.multiDiamondClarityArr.get(i).clarity_name)) {
                                            indexDiamondClarityPosi = i;
                                            selectedDiamondClarity = product.multiDiamondClarity.get(i);
                                            tvSelectedDiamondClarity.setText(selectedDiamondClarity);

                                            if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                            }

                                        }
                                    }
                                } else {
                                    if (product.default_diamond_clarity != null && product.multiDiamondClarity.get(i).equals(product.default_diamond_clarity)) {
                                        indexDiamondClarityPosi = i;
                                        if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                            selectedDiamondClarity = product.multiDiamondClarity.get(i);
                                        } else {
                                            selectedDiamondClarity = product.multiDiamondClarity.get(i);
                                        }

                                        tvSelectedDiamondClarity.setText(selectedDiamondClarity);
                                        Log.wtf("!!!! selectedDiamondClarity", selectedDiamondClarity);

                                        if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                            selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                        }

                                        if (product.materialList != null && product.materialList.size() > 0) {
                                            for (int j = 0; j < product.materialList.size(); j++) {
                                                if (product.materialList.get(j).type.equalsIgnoreCase("Diamond")) {
                                                    // With no_selection, each diamond material keeps its
                                                    // own individual_selected_clarity, and its position
                                                    // is looked up in multiDiamondClarity. Materials
                                                    // with no match are left unchanged.
                                                    if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                                        for(int h=0; h<product.multiDiamondClarity.size();h++){
                                                            if(product.materialList.get(j).individual_selected_clarity!=null && product.multiDiamondClarity.get(h).equals(product.materialList.get(j).individual_selected_clarity)){
                                                                product.materialList.get(j).selectedDiamondClarity = product.materialList.get(j).individual_selected_clarity;
                                                                product.materialList.get(j).selectedDiamondClarityPosi = h;
                                                                product.materialList.get(j).selectedDiamond = product.materialList.get(j).selectedDiamondColor+" "+product.materialList.get(j).selectedDiamondClarity;
                                                            }
                                                        }
                                                    } else {
                                                        product.materialList.get(j).selectedDiamond = selectedDiamond;
                                                        product.materialList.get(j).selectedDiamondClarity = selectedDiamondClarity;
                                                        product.materialList.get(j).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                tvSelectedDiamondClarity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isfromcart = false;
                        if (product.multiDiamondColor.size() > 0) {
                            showBottomSheetDialog("diamond_clarity", product.multiDiamondClarity, indexDiamondClarityPosi, tvSelectedDiamondClarity, 0);
                        }
                    }

                });
            }else{

                // When the clarity row is not named, material clarities are still filled, and then
                // the row is removed.
                if (product.materialList != null) {
                    for (int k = 0; k < product.materialList.size(); k++) {

                        if (product.multiDiamondClarity != null) {
                            for (int i = 0; i < product.multiDiamondClarity.size(); i++) {

                                if (mode != null && mode.equals("UpdateCart")) {

                                    if (cartProductList.get(position_id).materialList != null) {
                                        for (int g = 0; g < cartProductList.get(position_id).materialList.size(); g++) {
                                            if (cartProductList.get(position_id).materialList.get(g).material_type.equalsIgnoreCase("Diamond") && cartProductList.get(position_id).materialList.get(g).clarityId.equalsIgnoreCase(product.multiDiamondClarityArr.get(i).clarity_id)) {
                                                indexDiamondClarityPosi = i;
                                                selectedDiamondClarity = product.multiDiamondClarity.get(i);
                                                tvSelectedDiamondColor.setText(selectedDiamondClarity);

                                                if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                                    selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                                    product.materialList.get(g).selectedDiamondClarity = selectedDiamondClarity;
                                                    product.materialList.get(g).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                                    product.materialList.get(g).selectedDiamond = product.materialList.get(g).selectedDiamondColor+" "+product.materialList.get(g).selectedDiamondClarity;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (product.default_diamond_clarity != null && product.multiDiamondClarity.get(i).equals(product.default_diamond_clarity)) {
                                        indexDiamondClarityPosi = i;
                                        selectedDiamondClarity = product.multiDiamondClarity.get(i);
                                        tvSelectedDiamondClarity.setText(selectedDiamondClarity);
                                        Log.wtf("!!!! selectedDiamondClarity", selectedDiamondClarity);

                                        if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")){
                                            selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                        }

                                        if (product.materialList != null && product.materialList.size() > 0) {
                                            for (int j = 0; j < product.materialList.size(); j++) {
                                                if (product.materialList.get(j).type.equalsIgnoreCase("Diamond")) {
                                                    product.materialList.get(j).selectedDiamond = selectedDiamond;
                                                    product.materialList.get(j).selectedDiamondClarity = selectedDiamondClarity;
                                                    product.materialList.get(j).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                llSelectionCatalogues.removeView(llDiamondClarity);
            }

            // Entries equal to the string "null" are never selected.
            if (product.multiKarat != null) {
                for (int i = 0; i < product.multiKarat.size(); i++) {
                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(position_id)) {
                            if (!product.multiKarat.get(i).equals("null") && karat != null && product.multiKarat.get(i).equals(karat)) {
                                indexKaratPosi = i;
                                selectedKarat = product.multiKarat.get(i);
                                tvSelectedKarat.setText(selectedKarat);
                            }
                        } else if (!product.multiKarat.get(i).equals("null") && product.default_karat_id != null && product.multiKarat.get(i).equals(product.default_karat_id)) {
                            indexKaratPosi = i;
                            selectedKarat = product.multiKarat.get(i);
                            tvSelectedKarat.setText(selectedKarat);
                            Log.wtf("!!!! selectedKarat", selectedKarat);
                        }
                    } else {
                        if (!product.multiKarat.get(i).equals("null") && product.default_karat_id != null && product.multiKarat.get(i).equals(product.default_karat_id)) {
                            indexKaratPosi = i;
                            // With show_user_default set to yes, the user's karat_name is shown
                            // instead of the default when it is set and differs. indexKaratPosi
                            // still points at the default entry, so the sheet opens there.
                            if (SingletonClass.getinstance().settings.get("show_user_default").toLowerCase().equals("yes")) {
                                if (!product.multiKarat.get(i).equals(SingletonClass.getinstance().karat_name)) {
                                    if (SingletonClass.getinstance().karat_name.equals("")) {
                                        selectedKarat = product.multiKarat.get(i);
                                    } else {
                                        selectedKarat = SingletonClass.getinstance().karat_name;
                                    }
                                } else
                                    selectedKarat = product.multiKarat.get(i);
                            } else {
                                selectedKarat = product.multiKarat.get(i);
                            }
                            tvSelectedKarat.setText(selectedKarat);
                            Log.wtf("!!!! selectedKarat", selectedKarat);
                        }
                    }
                }

                tvSelectedKarat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("data", product.multiKarat.get(0).toString());
                        if (product.multiKarat.size() > 0) {
                            showBottomSheetDialog("karat", product.multiKarat, indexKaratPosi, tvSelectedKarat, 0);
                        }
                    }

                });
            } else {
                llSelectionCatalogues.removeView(llKarat);
            }

            if(!hasKaratSelection){
                llSelectionCatalogues.removeView(llKarat);
            }


            // The size arrow is hidden when there is at most one size. The listener below also
            // opens the sheet only for more than one.
            if (product.multiSize != null) {
                for (int i = 0; i < product.multiSize.size(); i++) {
                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(position_id)) {
                            if (size != null && product.multiSize.get(i).equals(size)) {
                                indexSizePosi = i;
                                selectedSize = product.multiSize.get(i);
                                tvSelectedSize.setText(selectedSize);

                                if (product.multiSize.size() <= 1) {
                                    iv_size.setVisibility(View.GONE);
                                }
                            }
                        } else if (product.default_size_id != null && product.multiSize.get(i).equals(product.default_size_id)) {
                            indexSizePosi = i;
                            selectedSize = product.multiSize.get(i);
                            tvSelectedSize.setText(selectedSize);

                            if (product.multiSize.size() <= 1) {
                                iv_size.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (product.default_size_id != null && product.multiSize.get(i).equals(product.default_size_id)) {
                            indexSizePosi = i;
                            selectedSize = product.multiSize.get(i);
                            tvSelectedSize.setText(selectedSize);

                            if (product.multiSize.size() <= 1) {
                                iv_size.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                tvSelectedSize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (product.multiSize.size() > 1) {
                            showBottomSheetDialog("selectedSize", product.multiSize, indexSizePosi, tvSelectedSize, 0);
                        }
                    }

                });
            } else {
                llSelectionCatalogues.removeView(llSize);
            }

            if(!hasSizeSelection){
                llSelectionCatalogues.removeView(llSize);
            }


            // This follows the same cart-or-default rule as size. A checked cart item matches
            // piece, others match default_piece_id.
            if (product.multiPiece != null) {
                for (int i = 0; i < product.multiPiece.size(); i++) {

                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(position_id)) {
                            if (piece != null && product.multiPiece.get(i).equals(piece)) {
                                indexPiecePosi = i;
                                selectedPiece = product.multiPiece.get(i);
                                tvSelectedPiece.setText(selectedPiece);
                            }
                        } else if (product.default_piece_id != null && product.multiPiece.get(i).equals(product.default_piece_id)) {
                            indexPiecePosi = i;
                            selectedPiece = product.multiPiece.get(i);
                            tvSelectedPiece.setText(selectedPiece);
                        }
                    } else {
                        if (product.default_piece_id != null && product.multiPiece.get(i).equals(product.default_piece_id)) {
                            indexPiecePosi = i;
                            selectedPiece = product.multiPiece.get(i);
                            tvSelectedPiece.setText(selectedPiece);
                        }
                    }
                }

                tvSelectedPiece.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (product.multiPiece.size() > 0) {
                            showBottomSheetDialog("piece", product.multiPiece, indexPiecePosi, tvSelectedPiece, 0);
                        }
                    }

                });
            } else {
                llSelectionCatalogues.removeView(llPiece);
            }

            if(!hasPiecesSelection){
                llSelectionCatalogues.removeView(llPiece);
            }


            if (product.multiTone != null) {
                for (int i = 0; i < product.multiTone.size(); i++) {

                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(position_id)) {
                            if (tone != null && product.multiTone.get(i).equals(tone)) {
                                indexTonePosi = i;
                                selectedTone = product.multiTone.get(i);
                                tvSelectedTone.setText(selectedTone);
                            }
                        } else if (product.default_tone_id != null && product.multiTone.get(i).equals(product.default_tone_id)) {
                            indexTonePosi = i;
                            selectedTone = product.multiTone.get(i);
                            tvSelectedTone.setText(selectedTone);
                        }
                    } else {
                        if (product.default_tone_id != null && product.multiTone.get(i).equals(product.default_tone_id)) {
                            indexTonePosi = i;
                            selectedTone = product.multiTone.get(i);
                            tvSelectedTone.setText(selectedTone);
                        }
                    }
                }

                tvSelectedTone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (product.multiTone.size() > 0) {
                            showBottomSheetDialog("tone", product.multiTone, indexTonePosi, tvSelectedTone, 0);
                        }
                    }

                });
            } else {
                llSelectionCatalogues.removeView(llTone);
            }

            if(!hasToneSelection){
                llSelectionCatalogues.removeView(llTone);
            }


            if (product.multiCertifications != null) {
                for (int i = 0; i < product.multiCertifications.size(); i++) {

                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(position_id)) {
                            if (certifiaction != null && product.multiCertifications.get(i).equals(certifiaction)) {
                                indexCertificationPosi = i;
                                selectedCertification = product.multiCertifications.get(i);
                                tvSelectedCerti.setText(selectedCertification);
                            }
                        } else if (product.default_certi_id != null && product.multiCertifications.get(i).equals(product.default_certi_id)) {
                            indexCertificationPosi = i;
                            selectedCertification = product.multiCertifications.get(i);
                            tvSelectedCerti.setText(selectedCertification);
                        }
                    } else {
                        if (product.default_certi_id != null && product.multiCertifications.get(i).equals(product.default_certi_id)) {
                            indexCertificationPosi = i;
                            selectedCertification = product.multiCertifications.get(i);
                            tvSelectedCerti.setText(selectedCertification);
                        }
                    }
                }

                tvSelectedCerti.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (product.multiCertifications.size() > 0) {
                            showBottomSheetDialog("certificate", product.multiCertifications, indexCertificationPosi, tvSelectedCerti, 0);
                        }
                    }

                });
            } else {
                llSelectionCatalogues.removeView(llCerti);
            }

            if(!hasCertificationSelection){
                llSelectionCatalogues.removeView(llCerti);
            }


            if (product.multiHallmarks != null) {
                for (int i = 0; i < product.multiHallmarks.size(); i++) {

                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(position_id)) {
                            if (hallmark != null && product.multiHallmarks.get(i).equals(hallmark)) {
                                indexHallmarkPosi = i;
                                selectedHallmark = product.multiHallmarks.get(i);
                                tvSelectedHallmark.setText(selectedHallmark);
                            }
                        } else if (product.default_hallmark_id != null && product.multiHallmarks.get(i).equals(product.default_hallmark_id)) {
                            indexHallmarkPosi = i;
                            selectedHallmark = product.multiHallmarks.get(i);
                            tvSelectedHallmark.setText(selectedHallmark);
                        }
                    } else {
                        if (product.default_hallmark_id != null && product.multiHallmarks.get(i).equals(product.default_hallmark_id)) {
                            indexHallmarkPosi = i;
                            selectedHallmark = product.multiHallmarks.get(i);
                            tvSelectedHallmark.setText(selectedHallmark);
                        }
                    }
                }

                tvSelectedHallmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The hallmark sheet opens only for more than one entry, while tone and
                        // certification open for any non-empty list.
                        if (product.multiHallmarks.size() > 1) {
                            showBottomSheetDialog("hallmark", product.multiHallmarks, indexHallmarkPosi, tvSelectedHallmark, 0);
                        }
                    }

                });
            } else {
                llSelectionCatalogues.removeView(llHallmark);
            }

            if(!hasHallmarkingSelection){
                llSelectionCatalogues.removeView(llHallmark);
            }

            // The labour baseline is the product default, taken before any totals are built.
            previousLabourGross = product.default_gross_wt;
            previousLabournetWt = product.default_net_wt;
            // Each value is read from product.values at the index given by its index string; an
            // empty index passes 0. Example: indexNetWt "3" reads values.get(3) and parses it as
            // the net weight. An empty default_gross_wt passes 0.0. Every non-empty index must
            // parse as an int within values. The value it points at must parse as a double
            // wherever parseDouble wraps it; the karat rate, size and karat are passed as strings.
            showMaterialBottomSheet(product, "", "", null, null
                    , "", "", Double.parseDouble(product.default_gross_wt.isEmpty() ? "0" : product.default_gross_wt)
                    , Double.parseDouble(product.indexNetWt.isEmpty() ? "0" : product.values.get(Integer.parseInt(product.indexNetWt))),
                    "" + (product.indexKaratRate.isEmpty() ? "0" : product.values.get(Integer.parseInt(product.indexKaratRate)))
                    , Double.parseDouble(product.indexGoldCharges.isEmpty() ? "0" : product.values.get(Integer.parseInt(product.indexGoldCharges)))
                    , 0.0,
                   product.indexSize.isEmpty()?"0": product.values.get(Integer.parseInt(product.indexSize)),
                    Double.parseDouble(product.indexLabourCharges.isEmpty() ? "0" : product.values.get(Integer.parseInt(product.indexLabourCharges)))
                    , product.indexKarat.isEmpty() ? "0" :
                            product.values.get(Integer.parseInt(product.indexKarat)));
            // The material total is skipped in UpdateCart mode.
            if (mode == null || !mode.equals("UpdateCart"))
                showMaterialTotal(product, "", "");
            showLabourTotal(product, "", "");
            showOtherChargesTotal(product, "", "", null);
            // This runs last, so it sees the selected values set above. In UpdateCart mode with
            // karat rates, the details are recomputed from the chosen gross, size, karat, diamond,
            // certification and hallmark. Every other case fills the labels with blanks.
            if (mode != null ) {
                if(mode.equals("UpdateCart")) {
                    if (product.multiKaratRates.size() > 0)
                        Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);
                    else
                        setupLabelValuesData(product, "", "", "", "", "", "", "", "", "", null, null, "", "");
                }else
                    setupLabelValuesData(product, "", "", "", "", "", "", "", "", "", null, null, "", "");
            } else
                setupLabelValuesData(product, "", "", "", "", "", "", "", "", "", null, null, "", "");


        }

    }

}
