/*
 * Shows the master category list held by SingletonClass as a themed ListView, with every color
 * read from RGB strings in that same singleton. Tapping a category name either slides a
 * SubcatSearchFragment listing its subcategories into the list frame, or, when it has none, starts
 * ProductViewActivity with the category's id, name, count, image type and sort as string extras.
 * Rows are built by loadList, and selectItem maps a row position back to the same index of the
 * static catMainList, so one row per category in the same order is what keeps taps pointing at the
 * right category. onResume sends the user back to SplashActivity when the singleton's settings are
 * gone.
 */
package com.evravan.jewelflowpro;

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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evravan.jewelflowpro.fragment.SubcatSearchFragment;
import com.evravan.jewelflowpro.helper.Category;
import com.evravan.jewelflowpro.helper.DrawerItem;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.net.NetworkCommunication;

import java.util.ArrayList;
import java.util.List;

/**
 * Colors are fields filled by defineColors in onCreate, so any code that styles views must run
 * after that call.
 */
public class SearchByCategoriesActivity extends AppCompatActivity {
    CustomAdapter adapter;
    List<DrawerItem> dataList;
    ListView list_view;
    RelativeLayout relative;
    ImageView back;
    Fragment fragment;
    FragmentTransaction frgTransaction;
    private Bundle args;
    Toolbar toolbar;
    FragmentManager frgManager;
    String catId = "";
    String catProductCount = "";
    String imagetype = "";
    String sortPosition = "";
    /**
     * Set in onCreate to the singleton's designMasterCategoryList reference; selectItem indexes it
     * with the tapped row position.
     */
    public static ArrayList<Category> catMainList;
    /**
     * Each of these ints holds an opaque color built by defineColors from three component strings.
     */
    private int menuBg, menuHeaderColor, menuSeparatorColor, menuTextColor,navigationfg;
    private int[] menuSeparatorColorArr;
    private int navigationBg,bottombarbg,bottombarfg,buttonForePrimary,buttonForeSecondary;
    private ArrayList<Category> subCatList;
    private NetworkCommunication net;
    private SubcatSearchFragment fragment1;

    /**
     * Each fetch method is expected to return an array whose first three entries are decimal
     * strings for red, green and blue; they are trimmed and parsed, so {" 255", "128 ", "0"}
     * becomes Color.rgb(255, 128, 0). A non-numeric entry throws NumberFormatException and a
     * shorter array throws ArrayIndexOutOfBoundsException, either of which ends onCreate.
     */
    private void defineColors() {
        menuBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance()
                .fetchMenuBgColor()[0].trim()), Integer
                .parseInt(SingletonClass.getinstance()
                        .fetchMenuBgColor()[1].trim()), Integer
                .parseInt(SingletonClass.getinstance()
                        .fetchMenuBgColor()[2].trim()));
        menuHeaderColor = Color.rgb(Integer.parseInt(SingletonClass
                        .getinstance().fetchMenuHeaderColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance()
                        .fetchMenuHeaderColor()[1].trim()), Integer
                        .parseInt(SingletonClass.getinstance()
                                .fetchMenuHeaderColor()[2].trim())
        );
        // Keeps the separator components as plain ints alongside the packed menuSeparatorColor
        // built from the same three strings.
        menuSeparatorColorArr= new int[]{Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[2].trim())
        };
        menuSeparatorColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[2].trim())
        );
        menuTextColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[2].trim())
        );

        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim())
        );
        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim())
        );
        bottombarbg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[2].trim())
        );
        bottombarfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[2].trim())
        );
        buttonForePrimary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim())
        );
        buttonForeSecondary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[2].trim())

        );

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchcategories);
        // Must come before the styling below, which reads navigationfg, navigationBg and
        // menuSeparatorColor.
        defineColors();

        TextView mTitle = findViewById(R.id.title);
        back = findViewById(R.id.img_back);
        Drawable backimage = getResources().getDrawable(R.drawable.ic_back);
        backimage.setColorFilter(getResources().getColor(R.color.textColorPrimary), PorterDuff.Mode.SRC_ATOP);
        // Each setColorFilter call replaces the previous filter, so the back icon ends up tinted
        // with navigationfg.
        backimage.setColorFilter(navigationfg, PorterDuff.Mode.SRC_ATOP);
        back.setImageDrawable(backimage);
        relative = findViewById(R.id.relative);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitle.setText("Search By Categories");

        relative.setBackgroundColor(navigationBg);
        mTitle.setTextColor(navigationfg);

        list_view = findViewById(R.id.list_categories);
        ColorDrawable colorDrawable = new ColorDrawable(menuSeparatorColor);
        list_view.setDivider(colorDrawable);
        // Dividers are one pixel high in the configured separator color.
        list_view.setDividerHeight(1);
        catMainList = SingletonClass.getinstance().designMasterCategoryList;

        // Rows come from the same list catMainList points to, which keeps row positions and
        // category indexes aligned.
        loadList(SingletonClass.getinstance().designMasterCategoryList,
                this);


    }

    /**
     * Builds one DrawerItem per category, with the count as text. When the
     * "show_short_code_in_category" setting is "no" in any letter case, the row shows the bare
     * name; otherwise it appends the upper-cased short code, so name "Rings", short_code "rg",
     * count 12 gives "Rings (RG)" and "12". If that setting is absent no rows are added and the
     * list shows empty; a null m_list leaves the current adapter in place.
     */
    public void loadList(ArrayList<Category> m_list, Context context) {

        dataList = new ArrayList<>();

        if (m_list != null) {
            for (int i = 0; i < m_list.size(); i++) {
                Category temp = m_list.get(i);
                if (SingletonClass.getinstance().settings.get("show_short_code_in_category") != null) {
                    if (SingletonClass.getinstance().settings.get("show_short_code_in_category").toLowerCase()
                            .equals("no")) {

                        dataList.add(new DrawerItem(temp.cat_name, "" + temp.count));

                    } else {

                        dataList.add(new DrawerItem(temp.cat_name + " (" + temp.short_code.toUpperCase() + ")",
                                "" + temp.count));
                    }
                }
            }
            // A fresh adapter replaces any earlier one on each call.
            adapter = new CustomAdapter(context, R.layout.custom_search_item, dataList);
            list_view.setAdapter(adapter);

        }
    }

    /**
     * Called from a row's name click with the position stored in its tag. The row text comes from
     * dataList, while id, count, image type and default sort come from catMainList at the same
     * index and are turned into strings with "" concatenation.
     */
    private void selectItem(int position) {
        fragment = null;
        args = new Bundle();

        Log.d("In MainActivity",
                "Position :: " + position);

        // A position past the end of the rows is ignored, with no navigation and no menu refresh.
        if (position < dataList.size()) {
            String currentCategory = dataList.get(position).getItemName();
            subCatList = SearchByCategoriesActivity.catMainList.get(position).subcategories;
            catId = SearchByCategoriesActivity.catMainList.get(position).id;
            catProductCount =  "" + SearchByCategoriesActivity.catMainList.get(position).count;
            imagetype = "" + SearchByCategoriesActivity.catMainList.get(position).image_type;
            sortPosition = "" + SearchByCategoriesActivity.catMainList.get(position).default_sort;

            // Null and empty subcategory lists both lead to the product screen.
            if (subCatList != null && !subCatList.isEmpty()) {
                addFragWithArray(subCatList, currentCategory);
            } else {
                String showCatNames = currentCategory;
                if (SingletonClass.getinstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no")
                        && currentCategory.indexOf("(") > 0) {
                    // Cuts at the first "(" and also drops the character before it, which is
                    // expected to be a space. For example, "Rings (RG)" becomes "Rings". A name
                    // that starts with "(" is kept whole.
                    showCatNames = currentCategory.substring(0, currentCategory.indexOf("(") - 1);
                } else {
                    showCatNames = currentCategory;
                }
                // Launch the product activity here.
                Intent intent = new Intent(SearchByCategoriesActivity.this, ProductViewActivity.class);
                intent.putExtra("cat_id", catId);
                intent.putExtra("cat_name", showCatNames);
                intent.putExtra("matrix_count", catProductCount);
                intent.putExtra("mode", "simple");
                intent.putExtra("image_type", "" + imagetype);
                intent.putExtra("sort", "" + sortPosition);
                intent.putExtra("which_master",
                        SingletonClass.getinstance().whichMaster);
                Log.wtf("!!!imagetypehome",imagetype);
                startActivity(intent);

            }
            // Asks the activity to rebuild its options menu after either kind of navigation.
            invalidateOptionsMenu();
        }
    }


    /**
     * Packs the subcategories under "subcat" and the row text under "selectedCatName", so Category
     * must be Parcelable for the bundle. The fragment replaces whatever is in mainListFrame with
     * slide animations. The four animation ids are enter, exit, pop-enter and pop-exit, so
     * pressing back reverses the slide.
     */
    private void addFragWithArray(ArrayList<Category> subcatarry, String name) {

        frgManager = getSupportFragmentManager();

        fragment1 = new SubcatSearchFragment();
        frgTransaction = frgManager.beginTransaction();
        Bundle b = new Bundle();
        b.putParcelableArrayList("subcat", subcatarry);
        b.putString("selectedCatName", name);
        fragment1.setArguments(b);

        frgTransaction.setCustomAnimations(R.anim.slide_in_right,
                R.anim.slide_out_left, R.anim.slide_in_left,
                R.anim.slide_out_right);
        frgTransaction.replace(R.id.mainListFrame, fragment1);

        // Recording the transaction on the back stack lets back pop the fragment and show the
        // category list again instead of leaving the activity.
        frgTransaction.addToBackStack("subcat1");
        frgTransaction.commit();
        // Runs the commit at once, so the fragment is attached by the time this method returns.
        getSupportFragmentManager().executePendingTransactions();

    }

    /***
     * calls when we resume the application
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A null singleton or empty settings means the data these screens read is gone. The
        // new-task and clear-task flags restart the app at the splash screen with an empty task,
        // and finish removes this activity.
        if (SingletonClass.getinstance() == null
                || SingletonClass.getinstance().settings == null
                || SingletonClass.getinstance().settings.size() == 0) {

            Intent intent1 = new Intent(getApplicationContext(),
                    SplashActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
            finish();
        }

    }

    /**
     * Binds each DrawerItem to a row with a name, a count badge and a checkbox. The colors below
     * are computed from the singleton when the adapter is constructed, since field initializers
     * run before the constructor body.
     */
    public class CustomAdapter extends ArrayAdapter<DrawerItem> {

        Context context;
        List<DrawerItem> drawerItemList;
        int layoutResID;
        int menuBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[2].trim())
        );
        int menuTextColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[2].trim())
        );

        int badgebgColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[2].trim())
        );
        int badgeFGColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBadgeForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBadgeForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBadgeForeColor()[2].trim())
        );

        /**
         * Keeps the passed list as drawerItemList, which getView reads rows from.
         */
        public CustomAdapter(Context context, int layoutResourceID,
                             List<DrawerItem> objects) {
            super(context, layoutResourceID, objects);
            this.context = context;
            this.drawerItemList = objects;
            layoutResID = layoutResourceID;

        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View view = convertView;
            DrawerItemHolder drawerHolder;

            // Lookups, colors, listeners and the badge fill are set once per inflated view;
            // recycled views reuse them through the holder.
            if (view == null) {
                // The context must be an Activity for this cast; loadList passes the activity
                // itself.
                LayoutInflater inflater = ((Activity) context)
                        .getLayoutInflater();

                drawerHolder = new DrawerItemHolder();
                view = inflater.inflate(layoutResID, parent, false);
                drawerHolder.ItemName = view
                        .findViewById(R.id.drawer_itemName);
                drawerHolder.ItemCount = view
                        .findViewById(R.id.drawer_itemCount);
                drawerHolder.checkBox = view
                        .findViewById(R.id.checkbox);
                // Tags carry the row position so the shared listeners know which row was touched.
                drawerHolder.checkBox.setTag(position);
                drawerHolder.ItemName.setTag(position);
                drawerHolder.ItemName.setTextColor(menuTextColor);
                drawerHolder.ItemCount.setTextColor(badgeFGColor);
                drawerHolder.ItemCount.setBackgroundResource(R.drawable.rounded_primary_dark);
                drawerHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking a box only shows a toast with its row position; unchecking does
                        // nothing.
                        if (isChecked) {
                            Toast.makeText(context,"Clicked "+buttonView.getTag(),Toast.LENGTH_LONG).show();
                        }
                    }
                });
                drawerHolder.ItemName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the tag holds the row currently bound to this recycled view
                        selectItem((Integer) v.getTag());
                    }
                });
                // The cast assumes rounded_primary_dark is a shape drawable; its fill is then set
                // to the badge background color.
                GradientDrawable gradientDrawable = (GradientDrawable) drawerHolder.ItemCount.getBackground();

                gradientDrawable.setColor(badgebgColor);
                view.setTag(drawerHolder);

            } else {
                drawerHolder = (DrawerItemHolder) view.getTag();
                // A recycled view keeps the listeners it was inflated with. Only the tags are
                // refreshed, so a click resolves to the row now shown.
                drawerHolder.ItemName.setTag(position);
                drawerHolder.checkBox.setTag(position);

            }

            // The row text is read from drawerItemList, not from ArrayAdapter's own copy.
            DrawerItem dItem = this.drawerItemList.get(position);
            Log.d("Category", "CatName : "
                    + dItem.getItemName());

            String showCatNames = "";
            // Every branch below assigns the item name unchanged, so the shown text is exactly
            // what loadList built.
            if (SingletonClass.getinstance().settings != null
                    && SingletonClass.getinstance().settings.get("show_short_code_in_category") != null
                    && SingletonClass.getinstance().settings.get("show_short_code_in_category")
                    .equalsIgnoreCase("no")) {
                if (dItem.getItemName().contains("(")) {
                    showCatNames = dItem.getItemName();
                } else {
                    showCatNames = dItem.getItemName();
                }
            } else {
                showCatNames = dItem.getItemName();
            }
            drawerHolder.ItemName.setText(showCatNames);
            // "no" in any case hides the badge; a missing setting gives null, which fails
            // equalsIgnoreCase, so the count is shown.
            if ("no".equalsIgnoreCase(SingletonClass.getinstance().settings.get("show_category_count"))) {
                drawerHolder.ItemCount.setVisibility(View.GONE);
            } else {
                drawerHolder.ItemCount.setText(dItem.getItemCount());
            }
            return view;
        }

        /**
         * Caches the row's child views and is stored as the root view's tag.
         */
        private class DrawerItemHolder {
            TextView ItemName, ItemCount;

            CheckBox checkBox;
        }

        /**
         * Swaps the list that getView reads and asks the list to redraw.
         */
        public void refresh(List<DrawerItem> dataList) {

            this.drawerItemList = dataList;
            notifyDataSetChanged();
        }
    }
}
