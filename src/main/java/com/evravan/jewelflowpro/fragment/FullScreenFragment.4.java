package com.evravan.jewelflowpro.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.evravan.jewelflowpro.ProductCartActivity;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.ExpandableHeightGridView;
import com.evravan.jewelflowpro.helper.Products;
import com.evravan.jewelflowpro.helper.SingletonClass;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen product fragment: builds cart request JSON, handles the cart menu
 * and provides the option list adapters.
 */
@SuppressLint("ValidFragment")
public class FullScreenFragment extends Fragment {

    static Activity activity;
    View view;
    static private String whichMaster = "";
    static private String mode;
    public int navigationfg;
    private String id = "";
    private Products product;
    private EditText etRemark, etQuantity;
    private LayerDrawable cartIcon;

    /**
     * Layer 1 is drawn over layer 0 and ends 4 px above the bottom. On a 100 px tall view the
     * border colour fills the top 96 px and the background colour shows only as a 4 px strip along
     * the bottom edge.
     */
    public static Drawable make_border(int backgroundColor, int borderColor) {
        Drawable[] drawables = new Drawable[]{new ColorDrawable(backgroundColor), new ColorDrawable(borderColor)};

        LayerDrawable outline = new LayerDrawable(drawables);
        outline.setLayerInset(0, 0, 0, 0, 0);
        outline.setLayerInset(1, 0, 0, 0, 4);
        return outline;
    }

    private JSONObject generateJSONString(SubProductFragment subProductFragment, String userId, String table, String product_id, String parent_id, String gross_wt, String net_wt, String selected_gross_wt, String size, String piece, String karat, String tone, String diamond_catalogue_id, String diamond_clarity_id, String diamond_color_id, String certification, String hallmarking, String random, String price, ArrayList<Products.CustomCatalogue> customCatalgueValueList) {
        JSONObject quantity = new JSONObject();

        try {

            // A login flag of "0" means no user is logged in, as the cart menu shows. In that case
            // user_id and type_of_user are left out entirely rather than sent empty.
            if (!SingletonClass.getinstance().loginFlag.equals("0")) {
                quantity.put("user_id", userId);
                quantity.put("type_of_user", "normal_user");
            }

            // The session id is sent only for salespersons, ignoring case. Other users get the key
            // with an empty string.
            if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) {
                quantity.put("session_id", SingletonClass.getinstance().session_id);
            } else {
                quantity.put("session_id", "");
            }

            quantity.put("table", table);
            quantity.put("product_id", product_id);
            quantity.put("parent_id", parent_id);


            // Mode must be set before this runs, because a null mode throws here. The order modes
            // always send design_master. Every other mode sends design_master only when
            // whichMaster matches it, ignoring case, and inventory_master otherwise.
            if (mode.equals("filter")) {
                if (whichMaster.equalsIgnoreCase("design_master")) {
                    quantity.put("design_inventory", "design_master");
                } else {
                    quantity.put("design_inventory", "inventory_master");
                }
            } else if (mode.equals("my_catalogue") || mode.equals("catalogue_filter")) {
                if (whichMaster.equalsIgnoreCase("design_master")) {
                    quantity.put("design_inventory", "design_master");
                } else {
                    quantity.put("design_inventory", "inventory_master");
                }
            } else if (mode.equals("UpdateCart") || mode.equals("UpdateCart")) {
                if (whichMaster.equalsIgnoreCase("design_master")) {
                    quantity.put("design_inventory", "design_master");
                } else {
                    quantity.put("design_inventory", "inventory_master");
                }
            } else if (mode.equals("all") || mode.equals("all_filter")) {

                if (whichMaster.equalsIgnoreCase("design_master")) {
                    quantity.put("design_inventory", "design_master");
                } else {
                    quantity.put("design_inventory", "inventory_master");
                }

            } else if (mode.equals("order") || mode.equals("order_filter") || mode.equals("all_past_orders") || mode.equals("all_past_orders_filter")) {
                quantity.put("design_inventory", "design_master");
            } else {
                if (whichMaster.equalsIgnoreCase("design_master")) {
                    quantity.put("design_inventory", "design_master");
                } else {
                    quantity.put("design_inventory", "inventory_master");
                }
            }
            // The gross_wt key takes the user's chosen weight when one is given and the catalogue
            // weight when it is empty. The selected_gross_wt key always takes the catalogue
            // weight.
            if (selected_gross_wt.isEmpty()) {
                quantity.put("gross_wt", gross_wt);
            } else {
                quantity.put("gross_wt", selected_gross_wt);
            }
            quantity.put("net_wt", net_wt);
            quantity.put("selected_gross_wt", gross_wt);
            quantity.put("size", size);
            quantity.put("piece", piece);
            quantity.put("karat", karat);
            quantity.put("tone", tone);
            quantity.put("certification", certification);
            quantity.put("hallmarking", hallmarking);

            //Put custom catalogue values in the JSON object

            if (customCatalgueValueList != null) {
                // Custom values are keyed by their short code, so a repeated code keeps only its
                // last value. A code that matches one of the fixed keys put later (price,
                // quantity, remarks, random, device, materials, the diamond ids) is overwritten by
                // that fixed value. A null selected value removes the key instead of storing it.
                for (int i = 0; i < customCatalgueValueList.size(); i++) {
                    quantity.put(customCatalgueValueList.get(i).shortCode, customCatalgueValueList.get(i).selectedCustomCatalgueValue);
                }
            }


            // The diamond setting must be present, because a missing one throws here. All three
            // diamond keys are always sent. Only the ids that belong to the configured mode carry
            // values, and the rest are empty strings.
            if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")) {
                quantity.put("diamond_catalogue_id", "");
                quantity.put("diamond_clarity_id", diamond_clarity_id);
                quantity.put("diamond_color_id", diamond_color_id);
            } else if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("diamond_group")) {
                quantity.put("diamond_catalogue_id", diamond_catalogue_id);
                quantity.put("diamond_clarity_id", "");
                quantity.put("diamond_color_id", "");
            } else {
                quantity.put("diamond_catalogue_id", "");
                quantity.put("diamond_clarity_id", "");
                quantity.put("diamond_color_id", "");
            }

            quantity.put("price", price);

            // This reads the quantity and remark fields, so those views must already exist.
            quantity.put("quantity", etQuantity.getText().toString());
            quantity.put("remarks", etRemark.getText().toString());

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            String format = sdf.format(Calendar.getInstance().getTime());

            // UpdateCart sends back the random value it was given. Every other mode sends the
            // current time in dd-MM-yyyy HH:mm:ss, so two requests built within the same second
            // carry the same value.
            if (mode != null && mode.equalsIgnoreCase("UpdateCart")) {
                quantity.put("random", random);
            } else {
                quantity.put("random", format);
            }

            quantity.put("device", "android-mobile");

            //Change Material Array
            JSONArray jsonArray = new JSONArray();

            if (subProductFragment.product.changeMaterialList != null) {
                for (int k = 0; k < subProductFragment.product.changeMaterialList.size(); k++) {

                    //if Weight is not present then use the weight of the first material group
                    if (subProductFragment.product.changeMaterialList.get(k).weight == null) {
                        // A missing weight is filled from the first material group, but only when
                        // there are at least as many groups as changed materials and that group
                        // has an entry at k. The fill writes into the sub fragment's own material
                        // list, so it stays there after this call. When no fallback applies the
                        // weight stays null and goes out as the text "null".
                        if (product.groupedMaterialList.size() >= subProductFragment.product.changeMaterialList.size() && product.groupedMaterialList.get(0).size() >= k + 1) {
                            subProductFragment.product.changeMaterialList.get(k).weight = product.groupedMaterialList.get(0).get(k).weight;
                        }
                    }

                    if (k < 0){
                        subProductFragment.product.changeMaterialList.get(k).shape_id = product.groupedMaterialList.get(0).get(k).shape_id;
                    }

                    JSONObject object = new JSONObject();

                    // Numeric fields are joined with "" so the server gets them as strings.
                    // Nullable id fields become "" instead.
                    object.put("material_table_id", "" + subProductFragment.product.changeMaterialList.get(k).id);
                    object.put("material_id", "" + subProductFragment.product.changeMaterialList.get(k).material_master_id);
                    object.put("weight", "" + subProductFragment.product.changeMaterialList.get(k).weight);
                    object.put("cts", "" + subProductFragment.product.changeMaterialList.get(k).cts);
                    object.put("pieces", "" + subProductFragment.product.changeMaterialList.get(k).pieces);
                    object.put("shape_id", subProductFragment.product.changeMaterialList.get(k).shape_id == null ? "" : subProductFragment.product.changeMaterialList.get(k).shape_id);
                    object.put("cut_id", subProductFragment.product.changeMaterialList.get(k).cut_id == null ? "" : subProductFragment.product.changeMaterialList.get(k).cut_id);
                    object.put("color_id", subProductFragment.product.changeMaterialList.get(k).exColor_id == null ? "" : subProductFragment.product.changeMaterialList.get(k).exColor_id);
                    object.put("clarity_id", subProductFragment.product.changeMaterialList.get(k).exClarity_id == null ? "" : subProductFragment.product.changeMaterialList.get(k).exClarity_id);
                    // The sieve_size_id key carries the sieve size name field.
                    object.put("sieve_size_id", subProductFragment.product.changeMaterialList.get(k).seive_size_name == null ? "" : subProductFragment.product.changeMaterialList.get(k).seive_size_name);
                    jsonArray.put(object);
                }
            }

            // The materials key is always present. It is an empty array when there is no changed
            // material list.
            quantity.put("materials", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return quantity;
    }


    @Override
    public void onResume() {
        super.onResume();
        // This forces onPrepareOptionsMenu to run again, so the cart badge shows the current count
        // when the screen returns.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fullscreen, menu);

        // Every item in this menu must have an icon, because each one is tinted with navigationfg
        // and a missing icon would throw.
        int themeforeground = navigationfg;
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            drawable.setColorFilter(themeforeground, PorterDuff.Mode.SRC_ATOP);
        }

        // The cart icon must be a LayerDrawable in the menu resource, because the badge is drawn
        // onto its layers.
        cartIcon = (LayerDrawable) menu.findItem(R.id.action_cart).getIcon();

        if (SingletonClass.getinstance() != null)
            setBadgeCount(getActivity(), cartIcon, String.valueOf(SingletonClass.getinstance().cartCount));
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The icon is read again on every prepare, because the menu may have been inflated anew
        // since the last call.
        cartIcon = (LayerDrawable) menu.findItem(R.id.action_cart).getIcon();

        if (SingletonClass.getinstance() != null)
            setBadgeCount(getActivity(), cartIcon, String.valueOf(SingletonClass.getinstance().cartCount));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The item id is not checked, so selecting any menu item goes to the cart or shows the
        // login toast.
        if (SingletonClass.getinstance() != null)
            if (SingletonClass.getinstance().loginFlag.equals("0")) {
                Toast.makeText(getActivity(), "User not logged in", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(getActivity(), ProductCartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                startActivity(intent);

                // In UpdateCart mode this screen is closed after the cart opens, so going back
                // does not return to it.
                if (mode.equalsIgnoreCase("UpdateCart")) {
                    getActivity().finish();
                }
            }
        return super.onOptionsItemSelected(item);
    }

    public static class SubProductFragment extends Fragment {


        private TextView header_productdetails, header_labourdetails, header_taxdetails, header_materialdetails;
        private int highlightColor;
        /**
         * This counter is static, so all sub fragment instances share it.
         */
        static int ids = 1;
        private BottomSheetLayout bottomSheetLayout;
        private View bsMaterialInfo;
        private CustomOptionsAdapter adapterOptions;

        private int indexGrossPosi, indexKaratPosi, indexHallmarkPosi, indexCertificationPosi, indexDiamondPosi, indexDiamondColorPosi, indexDiamondClarityPosi;

        /**
         * Whether the default multi filters have a selection
         */
        private boolean hasGrossWtSelection;
        private boolean hasKaratSelection;
        private boolean hasHallmarkingSelection;
        private boolean hasCertificationSelection;
        private boolean hasDiamondSelection;
        private boolean hasDiamondColorSelection;
        private boolean hasDiamondClaritySelection;

        private ArrayList<Products.CustomCatalogue> customCatalogueList;


        public EditText etSelectedGrossWt;

        private ExpandableHeightGridView gvMultiGross, gvMultiKarat, gvMultiHallmark, gvMultiCertification, gvMultiDiamond, gvMultiDiamondColor, gvMultiDiamondClarity;
        private boolean hasPiecesSelection, hasSizeSelection, hasToneSelection;
        private ExpandableHeightGridView gvMultiSize, gvMultiPiece, gvMultiTone;
        private double changedGrossWt;
        private double incrDescValue;
        private double changedLabourCharges;
    }

    /**
     * Adapter to represent the default options
     */
    static class ItemOptionsAdapter extends RecyclerView.Adapter<ItemOptionsAdapter.ViewHolder> {

        private Activity mContext;
        private ArrayList<String> mItems;
        private int sortPosi;

        private ItemListener mListener;
        private View itemView;

        /**
         * Only the row at sortPosi shows the check mark. A value outside the list highlights no
         * row.
         */
        public ItemOptionsAdapter(Activity context, ArrayList<String> items, int sortPosi, ItemListener listener) {
            mContext = context;
            mItems = items;
            mListener = listener;
            this.sortPosi = sortPosi;
        }

        public void setListener(ItemListener Listener) {
            mListener = Listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate the custom layout
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter, parent, false);
            // Return a new holder instance
            ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

        public void unhighlightCurrentRow(View view) {
            ImageView imgCheck = (ImageView) view.findViewById(R.id.ivCheck);
            imgCheck.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_checked));
            imgCheck.setVisibility(View.GONE);
        }

        public void highlightCurrentRow(View view) {
            ImageView imgCheck = (ImageView) view.findViewById(R.id.ivCheck);
            imgCheck.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_checked));
            imgCheck.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            if (position == sortPosi)
                highlightCurrentRow(itemView);
            else
                unhighlightCurrentRow(itemView);

            holder.setData(mItems.get(position));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }


        public interface ItemListener {
            void onItemClick(String item, int position);
        }


        public class ViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {

            public TextView textView;
            public String item;

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                textView = (TextView) itemView.findViewById(R.id.textView);
            }

            public void setData(String item) {
                this.item = item;
                textView.setText(item);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Clicks on null or empty items are dropped. The position comes from
                    // getAdapterPosition, which can be NO_POSITION while the row is being removed.
                    if (item != null && !item.isEmpty()) {
                        int position = getAdapterPosition();
                        mListener.onItemClick(item, position);
                    }
                }
            }

        }
    }

    /**
     * Adapter to represent the default options
     */
    private static class CustomOptionsAdapter extends BaseAdapter {

        private Activity activity;
        private ArrayList<String> mOptionList;
        private LayoutInflater inflater;
        private ViewHolder holder;
        private int selectedIndex;

        private CustomOptionsAdapter(Activity activity, ArrayList<String> optionList, int selectedIndex) {
            this.activity = activity;
            this.mOptionList = optionList;
            this.selectedIndex = selectedIndex;
        }

        @Override
        public int getCount() {
            return mOptionList.size();
        }

        @Override
        public Object getItem(int position) {
            return mOptionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // The inflater is fetched once, on the first getView, and reused after that.
            if (inflater == null) {
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // receives the cell view by the position
            if (view == null) {
                // With a null parent the root layout params of custom_options_layout are not
                // applied.
                view = inflater.inflate(R.layout.custom_options_layout, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Rows are recycled, so both branches must set the full styling. Otherwise a reused
            // row would keep the look it had at its old position.
            if (position == selectedIndex) {
                highlightCurrentRow(view);
            } else {
                unhighlightCurrentRow(view);
            }

            holder.option.setText(mOptionList.get(position));

            return view;
        }

        /**
         * This styles the holder field that getView set just before, not the view passed in. It
         * must only be called from getView after that assignment.
         */
        public void unhighlightCurrentRow(View view) {
            holder.option.setTextColor(activity.getResources().getColor(R.color.black));
            holder.option.setBackgroundResource(R.drawable.option_deselect);
        }

        public void highlightCurrentRow(View view) {

            // Each colour fetch must return at least three numeric strings, which are trimmed,
            // parsed and expected in 0–255. For example " 255","0 ","0" gives pure red, and a
            // non-number throws NumberFormatException.
            holder.option.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim())));
            holder.option.setBackgroundResource(R.drawable.option_select);
            // The option_select background must be a shape drawable, because the cast to
            // GradientDrawable fails otherwise.
            GradientDrawable shapeDrawable = (GradientDrawable) holder.option.getBackground();
            shapeDrawable.setColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
        }

        class ViewHolder {
            private TextView option;

            public ViewHolder(View view) {

                option = (TextView) view.findViewById(R.id.tvColorName);
            }
        }
    }



}
