/*
 * Shows one level of a category tree as a tinted list. Tapping a row that has subcategories pushes
 * a new instance of this same fragment, holding those children, onto the back stack. Tapping a
 * leaf whose item count is above zero opens ProductViewActivity for that category. Each level gets
 * its data only through the "subcat" and "selectedCatName" arguments. Colours come from
 * SingletonClass as text RGB triples, and defineColors must run before onCreateView styles any
 * view.
 */
package com.evravan.jewelflowpro.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evravan.jewelflowpro.ProductViewActivity;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.adapter.CustomDrawerAdapter2;
import com.evravan.jewelflowpro.helper.Category;
import com.evravan.jewelflowpro.helper.DrawerItem;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.net.NetworkCommunication;

import java.util.ArrayList;
import java.util.List;

public class SubcatFragment2 extends Fragment {

    private LinearLayout subCatMain;
    private ListView mDrawerList1;
    /**
     * Rebuilt in onCreateView with one row per entry of catsubCat, in the same order, so the click
     * listener can index both lists with the same position.
     */
    List<DrawerItem> drawerList = new ArrayList<DrawerItem>();
    public CustomDrawerAdapter2 adapter;
    /**
     * Category list taken from the "subcat" argument; it stays null when no arguments were passed,
     * which leaves the list empty.
     */
    private ArrayList<Category> catsubCat;
    private String[] dataList1;
    private ArrayList<Category> subCat;
    View view;
    public Intent intent;
    public NetworkCommunication net;
    int backStackEntryCount = 0;

    private int backCount;
    private int mcount;
    Fragment fragment;
    FragmentManager frgManager;
    FragmentTransaction frgTransaction;
    /**
     * The next, deeper level that addFragWithArray creates and pushes.
     */
    private SubcatFragment2 fragment1;
    protected TextView text;

    private int menuBg;
    private int menuHeaderColor;
    private int menuSelectionColor;
    private int menuSeparatorColor;
    private int navigationBg;
    private int navigationfg;
    private int[] menuSeparatorColorArr;
    private Toolbar toolbar ;
    private CharSequence mTitle;

    /**
     * Each fetch method yields at least three strings: red, green and blue. Each is trimmed and
     * parsed, so " 255", "0", " 128" gives Color.rgb(255, 0, 128). A non-numeric entry throws
     * NumberFormatException, and fewer than three entries throws ArrayIndexOutOfBoundsException.
     * menuSeparatorColorArr keeps the raw separator components rather than a packed colour.
     */
    void defineColors() {
        menuBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[2].trim()));
        menuHeaderColor =  Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[2].trim()));
        menuSeparatorColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[2].trim()));
        menuSeparatorColorArr = new int[]{Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[2].trim())};
        menuSelectionColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuSelectionColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSelectionColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSelectionColor()[2].trim()));

        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));

        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.subcat_frag2, container, false);
        // If the singleton is null, every colour field keeps its default of 0, which is fully
        // transparent.
        if (SingletonClass.getinstance() != null)
            defineColors();

        toolbar = (Toolbar)view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(navigationBg);
        TextView t = (TextView)toolbar.findViewById(R.id.toolbar_title);
        t.setTextColor(navigationfg);

        ImageView back = (ImageView)toolbar.findViewById(R.id.ic_LeftNavBack);
        Drawable backImg = getResources().getDrawable(R.drawable.ic_back);
        // SRC_ATOP paints the foreground colour only where the arrow icon is opaque, so the icon
        // keeps its shape.
        backImg.setColorFilter(navigationfg, PorterDuff.Mode.SRC_ATOP);
        back.setImageDrawable(backImg);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the back action to the activity, which pops the entry pushed by
                // addFragWithArray when there is one.
                getActivity().onBackPressed();
            }
        });
        subCatMain = (LinearLayout) view.findViewById(R.id.subCatMain);
        subCatMain.setBackgroundColor(getResources().getColor(R.color.white));
        mDrawerList1 = (ListView) view.findViewById(R.id.left_drawer1);
        //Set Separator Color
        ColorDrawable divider = new ColorDrawable(menuSeparatorColor);
        mDrawerList1.setDivider(divider);
        // One-pixel divider in the separator colour set just above.
        mDrawerList1.setDividerHeight(1);

        if (SingletonClass.getinstance() != null)
            SingletonClass.getinstance().backStackCount = 1;
        mDrawerList1.setOnItemClickListener(new SubcatFragment2.DrawerItemClickListener());
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            catsubCat = bundle.getParcelableArrayList("subcat");
            // The title depends on the "show_short_code_in_category" setting. If it is "no" and
            // "(" appears after the first character, the name is cut one character before the
            // paren to drop the space, so "Rings (RG)" has "(" at index 6 and becomes substring(0,
            // 5) = "Rings". Otherwise the full name is used. The result is uppercased, and it is
            // empty when the singleton is null.
            t.setText(""+ (SingletonClass.getinstance()!=null ? SingletonClass.getinstance().settings!=null && SingletonClass.getinstance().settings.get("show_short_code_in_category")!=null && SingletonClass.getinstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no") ? getArguments().getString("selectedCatName").indexOf("(") > 0 ? getArguments().getString("selectedCatName").substring(0,getArguments().getString("selectedCatName").indexOf("(")-1) : getArguments().getString("selectedCatName") : getArguments().getString("selectedCatName") : "").toUpperCase());
            Log.e("SubCat", "" + catsubCat);
        }
        drawerList = new ArrayList<DrawerItem>();
        if (catsubCat != null && catsubCat.size()>0) {
            for (int i = 0; i < (catsubCat.size()); i++) {
                // Rows with an empty short code or the code "ALL" always show the plain name.
                // Other rows get " (CODE)" appended unless the setting is "no", for example
                // "Rings" with "rg" becomes "Rings (RG)".
                if (!catsubCat.get(i).short_code.equals("") && !catsubCat.get(i).short_code.toUpperCase().equals("ALL")) {
                    if (SingletonClass.getinstance().settings.get("show_short_code_in_category").toLowerCase().equals("no")) {
                        drawerList.add(new DrawerItem(catsubCat.get(i).cat_name, catsubCat.get(i).count));
                    } else {
                        drawerList.add(new DrawerItem(catsubCat.get(i).cat_name + " (" + catsubCat.get(i).short_code.toUpperCase() + ")", catsubCat.get(i).count));
                    }
                }else{
                    drawerList.add(new DrawerItem(catsubCat.get(i).cat_name, catsubCat.get(i).count));
                }
            }
        }
        // The adapter renders drawerList, so rows appear in the same order as catsubCat.
        adapter = new CustomDrawerAdapter2(getActivity(), R.layout.custom_main_drawer_item, drawerList);
        mDrawerList1.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        net = new NetworkCommunication(getActivity());
        return view;
    }

    /**
     * Builds the next level from listData and the tapped row's label, then replaces the contents
     * of mainListFrame2. The four animations slide in from the right on push and back from the
     * left on pop. addToBackStack lets the back button return to this level.
     */
    private void addFragWithArray(ArrayList<Category> listData, String name) {
        frgManager = getFragmentManager();
        fragment1 = new SubcatFragment2();
        frgTransaction = frgManager.beginTransaction();
        Bundle b = new Bundle();
        b.putParcelableArrayList("subcat", listData);
        b.putString("selectedCatName", name);
        fragment1.setArguments(b);
        frgTransaction.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left,R.anim.slide_in_left,R.anim.slide_out_right);
        frgTransaction.replace(R.id.mainListFrame2, fragment1);
        frgTransaction.addToBackStack("subcat1");
        frgTransaction.commit();
        // Runs the commit at once instead of leaving it queued for later on the main thread.
        getFragmentManager().executePendingTransactions();
    }

    /**
     * Decides per tap whether to go one level deeper or to open the product screen.
     */
    public class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            fragment = null;
            Log.d("In MainActivity", "Position :: " + Integer.toString(position));
            // Valid only because onCreateView added exactly one drawerList row for each catsubCat
            // entry, in the same order.
            String selectedItem = drawerList.get(position).getItemName();
            subCat = catsubCat.get(position).subcategories;
            String cat_id = catsubCat.get(position).id;
            // The count goes through a string here and is parsed back at the leaf check below.
            String total = "" + catsubCat.get(position).count;
            String imageType= "" + catsubCat.get(position).image_type;
            String sort= "" + catsubCat.get(position).default_sort;
            Log.wtf("!!!imagetypehome", imageType);


            // A non-empty child list always takes precedence, so the count is checked only for
            // leaves.
            if (subCat != null && !subCat.isEmpty()) {
                addFragWithArray(subCat, selectedItem);
            } else {
                // A leaf with a count of zero or less does nothing when tapped.
                if (Integer.valueOf(total).intValue() > 0) {
                    Intent intent = new Intent(getActivity (), ProductViewActivity.class);
                    intent.putExtra("cat_id", cat_id);
                    // The first row opens in "all_filter" mode and every other row in "filter"
                    // mode.
                    if (position != 0) {
                        intent.putExtra("mode", "filter");
                    } else if (position == 0) {
                        intent.putExtra("mode", "all_filter");
                    }
                    // Removes the " (CODE)" suffix by the same rule as the title, so "Rings (RG)"
                    // becomes "Rings" when the setting is "no".
                    intent.putExtra("cat_name", SingletonClass.getinstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no") && (selectedItem.indexOf("(") > 0) ? selectedItem.substring(0,selectedItem.indexOf("(")-1) : selectedItem);
                    intent.putExtra("matrix_count", total);
                    intent.putExtra("image_type", imageType);
                    intent.putExtra("sort", sort);
                    // Passes the singleton's whichMaster value to the product screen unchanged,
                    // along with the extras above.
                    intent.putExtra("which_master", SingletonClass.getinstance().whichMaster);
                    startActivity(intent);
                }
            }
        }

    }


}
