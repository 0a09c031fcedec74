/*
 * Shows one level of a category tree as a themed list and lets the user drill down through it.
 * onCreateView reads a category list and the parent's name from the fragment arguments, colours
 * the toolbar and list from RGB triples held by SingletonClass, and turns each Category into a
 * DrawerItem label at the same index. CustomAdapter draws those labels with optional count badges
 * and per-row checkboxes. DrawerItemClickListener uses the tapped index on both lists: a category
 * with subcategories opens a new instance of this fragment through addFragWithArray, and a leaf
 * starts ProductViewActivity. Settings read from SingletonClass decide whether short codes and
 * counts are shown.
 */
package com.evravan.jewelflowpro.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evravan.jewelflowpro.ProductViewActivity;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.Category;
import com.evravan.jewelflowpro.helper.DrawerItem;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.net.NetworkCommunication;

import java.util.ArrayList;
import java.util.List;

public class SubcatSearchFragment extends Fragment {
    View view;
    private LinearLayout subCatMain;
    private SubcatSearchFragment fragment1;
    private int menuBg, menuHeaderColor, navigationBg, navigationfg, menuSelectionColor, menuSeparatorColor;
    private int[] menuSeparatorColorArr;
    private int backCount;
    public NetworkCommunication net;
    public Intent intent;
    private ArrayList<Category> catsubCat;
    private ArrayList<Category> subCat;
    List<DrawerItem> drawerList = new ArrayList<>();
    private String[] dataList1;
    public CustomAdapter adapter;
    protected TextView text;
    private ListView mDrawerList1;
    private CharSequence mTitle;
    private int mcount;

    Fragment fragment;
    FragmentTransaction frgTransaction;
    FragmentManager frgManager;
    private Toolbar toolbar;
    int backStackEntryCount=0;
    /**
     * Converts each theme colour into a packed colour int with Color.rgb; each colour is kept as
     * three decimal string components. A component that is not an integer after trimming makes
     * Integer.parseInt throw NumberFormatException. For example the strings " 255", "0 ", "128"
     * give Color.rgb(255, 0, 128).
     */
    void defineColors() {
        // define all colors on global vars
        menuBg=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[2].trim()));
        menuHeaderColor=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[2].trim()));
        menuSeparatorColor=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[2].trim()));
        // Keeps the separator's raw red, green and blue values as well as the packed colour.
        menuSeparatorColorArr=new int[]{Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[2].trim())};
        menuSelectionColor=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuSelectionColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSelectionColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSelectionColor()[2].trim()));
        navigationBg=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        navigationfg=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.subcat_frag, container, false);
        // When the singleton is absent the colour fields keep their default of 0, so the toolbar
        // and list are painted with a fully transparent colour.
        if (SingletonClass.getinstance()!=null)
        {
            defineColors();
        }
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        toolbar.setBackgroundColor(navigationBg);
        toolbar.setTitleMarginTop(20);

        TextView toolbarTitle=(TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(navigationfg);

        ImageView leftIvback = (ImageView) toolbar.findViewById(R.id.ic_LeftNavBack);
        Drawable backicon = getResources().getDrawable(R.drawable.ic_back);
        // SRC_ATOP tints only the arrow's drawn pixels with the navigation foreground colour, so
        // it matches the title text.
        backicon.setColorFilter(navigationfg, PorterDuff.Mode.SRC_ATOP);
        leftIvback.setImageDrawable(backicon);

        leftIvback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving goes through the activity's back handling, which pops this fragment off
                // the back stack when addFragWithArray pushed it.
                getActivity().onBackPressed();
            }
        });

        subCatMain=(LinearLayout) view.findViewById(R.id.subCatMain);
        subCatMain.setBackgroundColor(menuBg);
        mDrawerList1 = (ListView)view.findViewById(R.id.left_drawer1);
        // A one-pixel divider in the separator colour is drawn between rows.
        final ColorDrawable layerDrawable    = new ColorDrawable(menuSeparatorColor);
        mDrawerList1.setDivider(layerDrawable);
        mDrawerList1.setDividerHeight(1);
        // This is written on every view creation, including each time a pushed child level is
        // shown.
        SingletonClass.getinstance().backStackCount = 1;
        mDrawerList1.setOnItemClickListener(new SubcatSearchFragment.DrawerItemClickListener());
        Bundle bundle = getArguments();
        if (bundle != null) {
            catsubCat=bundle.getParcelableArrayList("subcat");
            // The title is the parent's name in upper case. When short codes are hidden and "("
            // appears after the name's first character, the name is cut before the character that
            // precedes "(". For example, "Rings (RG)" has "(" at index 6, so substring(0, 5) gives
            // "Rings" and the title is "RINGS". With no singleton the title is empty.
            toolbarTitle.setText(("" + (SingletonClass.getinstance() != null ? (SingletonClass.getinstance().settings != null && SingletonClass.getinstance().settings.get("show_short_code_in_category") != null && SingletonClass.getinstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no") ? (getArguments().getString("selectedCatName").indexOf("(") > 0 ? getArguments().getString("selectedCatName").substring(0, (getArguments().getString("selectedCatName")).indexOf("(") - 1) : getArguments().getString("selectedCatName")) : getArguments().getString("selectedCatName")) : "")).toUpperCase());
            Log.e("SubCat", catsubCat + "");


        }
        // One DrawerItem is added per category, in order, so a list position indexes drawerList
        // and catsubCat alike; the click listener relies on that.
        drawerList=new ArrayList<>();
        if (catsubCat != null && catsubCat.size() > 0) {

            for (int i = 0; i < catsubCat.size(); i++) {
                // A short code that is empty or "ALL" in any case never appears in the label.
                // Otherwise the code is appended in upper case unless the setting is "no", so
                // cat_name "Rings" with short_code "rg" becomes "Rings (RG)".
                if (!catsubCat.get(i).short_code.equals("") && !catsubCat.get(i).short_code.toUpperCase().equals("ALL")) {
                    if (SingletonClass.getinstance().settings.get("show_short_code_in_category").toLowerCase().equals("no")) {
                        drawerList.add(new DrawerItem(catsubCat.get(i).cat_name,catsubCat.get(i).count));
                    } else {
                        drawerList.add(new DrawerItem (catsubCat.get(i).cat_name + (" (" + catsubCat.get(i).short_code.toUpperCase() + ")"),catsubCat.get(i).count));
                    }
                } else {
                    drawerList.add(new DrawerItem  (catsubCat.get(i).cat_name,catsubCat.get(i).count));
                }
            }
        }

        adapter = new CustomAdapter(getActivity(), R.layout.custom_search_item,drawerList);
        mDrawerList1.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        net = new NetworkCommunication(getActivity());


        return view;
    }

    // Add SubCategory Fragment When At List Clicked
    private void addFragWithArray(ArrayList<Category> subCat,String selectedCatName) {
        frgManager = getFragmentManager();
        fragment1=new SubcatSearchFragment();
        frgTransaction=frgManager.beginTransaction();
        // add data to Bundle
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("subcat",subCat);
        bundle.putString("selectedCatName",selectedCatName);
        fragment1.setArguments(bundle);
        // The four animations slide the new level in from the right and, when it is popped, slide
        // it back out.
        frgTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        frgTransaction.replace(R.id.mainListFrame, fragment1);
        // Adding to the back stack lets the back arrow or back key return to this level, whose
        // onCreateView then rebuilds its list from its own arguments.
        frgTransaction.addToBackStack("subcat1");
        frgTransaction.commit();
        // Runs the commit at once instead of on a later pass of the main thread.
        frgManager.executePendingTransactions();

    }

    /**
     * Draws DrawerItem rows with a count badge and a checkbox, using theme colours computed once
     * in the constructor, and reuses row views through DrawerItemHolder.
     */
    public class CustomAdapter extends ArrayAdapter<DrawerItem> {
        Context context;
        List<DrawerItem> drawerItemList;
        int layoutResID,menuBg,badgebgColor,badgeFGColor,menuTextColor;
        /**
         * Check state is kept here by position rather than in the recycled CheckBox views, so a
         * row scrolled away and back shows its own state.
         */
        private final SparseBooleanArray checkedRows = new SparseBooleanArray();

        public CustomAdapter(Context context, int layoutResourceID,
                             List<DrawerItem> listItems) {
            super(context, layoutResourceID, listItems);
            this.context = context;
            this.drawerItemList = listItems;
            this.layoutResID = layoutResourceID;
            // This menuBg is the adapter's own field and hides the fragment's field of the same
            // name inside this class.
            menuBg=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[2].trim()));
            menuTextColor=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[2].trim()));
            badgebgColor=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[0].trim()),
                    Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[1].trim()),
                    Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[2].trim()));
            badgeFGColor=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBadgeForeColor()[0].trim()),
                    Integer.parseInt(SingletonClass.getinstance().fetchBadgeForeColor()[1].trim()),
                    Integer.parseInt(SingletonClass.getinstance().fetchBadgeForeColor()[2].trim()));

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            DrawerItemHolder drawerHolder;
            // A row is inflated and wired only when there is no view to reuse; a reused view
            // already carries its holder in its tag.
            if (view == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                drawerHolder = new DrawerItemHolder ();
                view = inflater.inflate(layoutResID, parent, false);
                drawerHolder.ItemName = (TextView) view.findViewById(R.id.drawer_itemName);
                drawerHolder.ItemCount =(TextView) view.findViewById(R.id.drawer_itemCount);
                drawerHolder.checkBox = (CheckBox)view.findViewById(R.id.checkbox);

                drawerHolder.checkBox.setTag(position);
                drawerHolder.ItemName.setTag(position);

                drawerHolder.ItemName.setTextColor(menuTextColor);
                drawerHolder.ItemCount.setTextColor(badgeFGColor);
                drawerHolder.ItemCount.setBackgroundResource (R.drawable.rounded_primary_dark);
                // The listener is attached once per inflated row and finds its row through the
                // checkbox tag, which is reset each time the view is bound.
                drawerHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int pos = (Integer) buttonView.getTag();
                        // The toast appears only when a row goes from unchecked to checked, so
                        // restoring an already checked row on rebinding does not repeat it.
                        if(isChecked==true && !checkedRows.get(pos)){
                            Toast.makeText(context, "Clicked "+pos, Toast.LENGTH_LONG).show();
                        }
                        checkedRows.put(pos, isChecked);
                    }
                });

                // Tapping the name opens the row the way a list item click would, using the
                // position stored in the name's tag and an id of 0.
                drawerHolder.ItemName.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DrawerItemClickListener d=new DrawerItemClickListener ();
                        d.onItemClick(mDrawerList1, view, (Integer) view.getTag(), 0);

                        }
                });
                // The badge background must inflate as a GradientDrawable for this cast, and its
                // fill is replaced by the badge colour.
                GradientDrawable drawable = (GradientDrawable)drawerHolder.ItemCount.getBackground();
                drawable.setColor(badgebgColor);
                view.setTag(drawerHolder);

            } else {
                drawerHolder = (DrawerItemHolder) view.getTag();
                // the tag must name the row now shown, which a tap on the name opens
                drawerHolder.ItemName.setTag(position);

            }

            // The tag is set before setChecked because setChecked on a reused view can fire the
            // listener; with the old tag, this row's state would be written under the previous
            // position.
            drawerHolder.checkBox.setTag(position);
            drawerHolder.checkBox.setChecked(checkedRows.get(position));
            DrawerItem dItem = this.drawerItemList.get(position);

            Log.d("Category","CatName : "+dItem.getItemName());
            // Every branch yields getItemName(), so the text shown is the label built in
            // onCreateView.
            String itemName=(SingletonClass.getinstance().settings!=null && SingletonClass.getinstance().settings.get("show_short_code_in_category")!=null && SingletonClass.getinstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no") ?(dItem.getItemName().contains("(") ? (dItem.getItemName()): (dItem.getItemName())):(dItem.getItemName()));
            drawerHolder.ItemName.setText(itemName );
            // When the "show_category_count" setting is "no" in any case, the badge is hidden; any
            // other value shows the item's count.
            if (SingletonClass.getinstance().settings.get("show_category_count").toLowerCase().equals("no")) {
                drawerHolder.ItemCount.setVisibility(View.GONE);
            }
            else
            {
                drawerHolder.ItemCount.setText(dItem.getItemCount());
            }
            return view;
        }

        /**
         * Replaces the list that getView reads and asks the attached list to redraw.
         */
        public void refresh(List<DrawerItem> listItems) {

            this.drawerItemList = listItems;
            notifyDataSetChanged();
        }
        private class DrawerItemHolder {
            TextView ItemName, ItemCount;
            CheckBox checkBox;

        }



    }

    /**
     * Handles a selected row by reading the category at the same position in catsubCat, which
     * depends on drawerList having been built one item per category.
     */
    public class DrawerItemClickListener implements ListView.OnItemClickListener {


        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                long id) {
            SubcatSearchFragment.this.fragment = null;
            Log.d("In MainActivity", "Position :: " + Integer.toString(position));
            String selectedCatName = (drawerList.get(position).getItemName());

            subCat = catsubCat.get(position).subcategories;
            String catId= catsubCat.get(position).id;
            // Concatenating with "" turns the count, image type and sort into strings; an object
            // field that is null becomes the text "null".
            String matrix_count=""+ catsubCat.get(position).count;
            String image_type=""+ catsubCat.get(position).image_type;
            String sort=""+ catsubCat.get(position).default_sort;
            Log.wtf("!!!imagetypehome",image_type);

            // A category with a non-empty subcategory list is drilled into; a null or empty list
            // marks a leaf whose products are opened.
            if(subCat!=null && !subCat.isEmpty()){
            addFragWithArray(subCat,selectedCatName);
            }
            else{
                Intent i = new Intent(getActivity(), ProductViewActivity.class);
                i.putExtra("cat_id", catId);
                // Position 0 is sent with mode "all_filter" and every other position with
                // "filter".
                if(position!=0)
                {
                    i.putExtra("mode", "filter");
                }
                else {
                    i.putExtra("mode", "all_filter");
                }
                // The name loses its short code by the same rule as the toolbar title, so "Rings
                // (RG)" is sent as "Rings" when short codes are hidden.
                i.putExtra("cat_name", ((SingletonClass.getinstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no"))? (selectedCatName.indexOf("(") > 0 ? (selectedCatName.substring(0, selectedCatName.indexOf("(") - 1)) : selectedCatName) : selectedCatName));
                i.putExtra("matrix_count", matrix_count);
                i.putExtra("image_type", image_type);
                i.putExtra("sort", sort);
                i.putExtra("which_master", SingletonClass.getinstance().whichMaster);
                startActivity(i);
            }




        }

    }

    }
