/*
 * Shows one level of a category tree as a themed list and lets the user walk down it. Tapping an
 * entry that has subcategories replaces this fragment with a new instance holding that entry's
 * children and puts it on the back stack. Tapping an entry without subcategories opens
 * ProductViewActivity with the category's id and display details. The arguments bundle carries
 * "mode", "subcat" and "selectedCatName"; mode "home_screen" picks another layout, a white
 * background and another container. Colours and settings come from the shared SingletonClass
 * instance, and the list of DrawerItem must stay index-aligned with catsubCat because the click
 * handler reads both at the same position.
 */
package com.evravan.jewelflowpro.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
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
import com.evravan.jewelflowpro.adapter.CustomDrawerAdapter;
import com.evravan.jewelflowpro.helper.Category;
import com.evravan.jewelflowpro.helper.DrawerItem;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.net.NetworkCommunication;

import java.util.ArrayList;
import java.util.List;

public class SubcatFragment extends Fragment {
 private SubcatFragment fragment1;
 public CustomDrawerAdapter adapter;
 private ArrayList<Category> catsubCat;
 private String[] dataList1;
 List<DrawerItem> drawerList = new ArrayList<>();
 Fragment fragment;
 FragmentManager frgManager;
 FragmentTransaction frgTransaction;
 public Intent intent;
 private ListView mDrawerList1;
 private CharSequence mTitle;
 private int menuBg;
 private int menuHeaderColor;
 private int menuSelectionColor;
 private int menuSeparatorColor;
 private int[] menuSeparatorColorArr;
 public NetworkCommunication net;
 private ArrayList<Category> subCat;
 private LinearLayout subCatMain;
 protected TextView text;
 private Toolbar toolbar;
 private int navigationBg;
 private int navigationfg;
 private int backCount;
 private int mcount;
 View view;
 String mode="nav";
 int backStackEntryCount = 0;


 /**
  * Each fetch returns at least three strings: red, green and blue, in that order. Each is trimmed
  * and parsed, so " 255", "0 ", "128" becomes Color.rgb(255, 0, 128). A non-numeric entry throws
  * NumberFormatException, and an array shorter than three throws an index error.
  */
 void defineColors(){

  menuBg=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[0].trim())
          ,Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[1].trim())
          ,Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[2].trim()));
  menuHeaderColor=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[0].trim())
          ,Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[1].trim())
          ,Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[2].trim()));
  menuSeparatorColor=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[0].trim())
          ,Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[1].trim())
          ,Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[2].trim()));
  menuSeparatorColorArr = new int[]{Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[0].trim())
          ,Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[1].trim())
          ,Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[2].trim())};
  menuSelectionColor=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuSelectionColor()[0].trim())
          ,Integer.parseInt(SingletonClass.getinstance().fetchMenuSelectionColor()[1].trim())
          ,Integer.parseInt(SingletonClass.getinstance().fetchMenuSelectionColor()[2].trim()));

  navigationBg=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim())
          ,Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim())
          ,Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
  navigationfg=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim())
          ,Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim())
          ,Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));

 }

  /**
   * When SingletonClass has no instance, defineColors is skipped and every colour field keeps its
   * default of 0, which is fully transparent.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, final
  Bundle savedInstanceState) {
    String temp;
    Bundle bundle = this.getArguments();
    if (bundle != null) {
      if (bundle.containsKey("mode")) {
        this.mode = bundle.getString("mode");
      }
    }
    // Mode is "nav" unless the bundle overrides it, so every mode other than "home_screen" uses
    // the subcat_frag layout.
    if (mode.equalsIgnoreCase("home_screen")) {
      view = inflater.inflate(R.layout.subcat_frag_home, container, false);
    } else {
      view = inflater.inflate(R.layout.subcat_frag, container, false);
    }
    if(SingletonClass.getinstance() != null){
      defineColors();
    }

    toolbar = (Toolbar) view.findViewById(R.id.toolbar);

    // Below Lollipop the toolbar's margins are reset to zero.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
      mlp.setMargins(0,0, 0, 0);
    }
    toolbar.setBackgroundColor(navigationBg);
    TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
    title.setTextColor(navigationfg);
    ImageView imageView = (ImageView) toolbar.findViewById(R.id.ic_LeftNavBack);
    Drawable back_drawable = getResources().getDrawable(R.drawable.ic_back);
    // SRC_ATOP tints only the icon's drawn pixels with the navigation foreground colour and keeps
    // its transparent areas.
    back_drawable.setColorFilter(navigationfg, PorterDuff.Mode.SRC_ATOP);
    imageView.setImageDrawable(back_drawable);
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
                // Back goes through the activity, which pops the "subcat1" entry pushed by
                // addFragWithArray and returns to the parent level.
                getActivity().onBackPressed();

      }
    });

    subCatMain = (LinearLayout) view.findViewById(R.id.subCatMain);
    if (mode.equalsIgnoreCase("home_screen")){
      subCatMain.setBackgroundColor(Color.WHITE);
    }
  else{
    subCatMain.setBackgroundColor(menuBg);
  }
    mDrawerList1 = (ListView) view.findViewById(R.id.left_drawer1);

    ColorDrawable separatorColor = new ColorDrawable(menuSeparatorColor);
    mDrawerList1.setDivider(separatorColor);
    mDrawerList1.setDividerHeight(1);
    // The singleton's backStackCount is set to 1 every time this view is created, at any depth.
    SingletonClass.getinstance().backStackCount = 1;
    mDrawerList1.setOnItemClickListener(new DrawerItemClickListener());


    /** Read the subcategories and show the selected category as title **/
    if (bundle != null) {
      catsubCat = bundle.getParcelableArrayList("subcat");

      // When the setting is "no", the name is cut one character before the first "(". For "Rings
      // (RG)" the "(" is at index 6, so substring(0, 5) gives "Rings" and the title shows "RINGS".
      // A "(" at index 0 leaves the name whole. Without a singleton the title is empty.
      title.setText("" + (SingletonClass.getinstance() != null ? (
              SingletonClass.getinstance().settings != null&&
              SingletonClass.getinstance().settings.get("show_short_code_in_category") != null
                      && SingletonClass.getinstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no"))
              ? (
              getArguments().getString("selectedCatName").indexOf("(") > 0 ?
                              getArguments().getString("selectedCatName").substring(0,getArguments().getString("selectedCatName").indexOf("(")-1)
                              : getArguments().getString("selectedCatName")
              )
              : getArguments().getString("selectedCatName") : "").toUpperCase());

    }

    drawerList = new ArrayList<DrawerItem>();
    if (catsubCat != null && catsubCat.size() > 0) {
      // Only the first entry is checked. It is removed from catsubCat itself, so the click
      // positions below match the shortened list. The settings map and this key must be present,
      // or this line throws.
      if(SingletonClass.getinstance().settings.get("all_category_button").equalsIgnoreCase("No") ) {
        if (catsubCat.get(0).cat_name.toLowerCase().equalsIgnoreCase("all"))
          catsubCat.remove(0);
      }
      for (int p = 0; p < catsubCat.size(); p++) {
        // Entries with an empty short code or the code "ALL" always show the bare name. Others
        // show "Name (CODE)", for example "Chains (CH)", unless show_short_code_in_category is
        // "no".
        if (catsubCat.get(p).short_code.equals("") || catsubCat.get(p).short_code.toUpperCase().equals("ALL")) {
          drawerList.add(new DrawerItem(catsubCat.get(p).cat_name,catsubCat.get(p).count ));
        } else {
          if (SingletonClass.getinstance().settings.get("show_short_code_in_category").toLowerCase().equals("no")) {
            temp = catsubCat.get(p).cat_name;
            drawerList.add(new DrawerItem(temp, catsubCat.get(p).count));
          } else {
            temp = "" + catsubCat.get(p).cat_name + " (" + catsubCat.get(p).short_code.toUpperCase() + ")";
            drawerList.add(new DrawerItem(temp,catsubCat.get(p).count));
          }

        }
      }
    }


    // The adapter receives the mode so it can draw rows for either screen.
    adapter = new CustomDrawerAdapter(getActivity(), R.layout.custom_main_drawer_item, drawerList,mode);

    mDrawerList1.setAdapter(adapter);
    // Hands the finished drawerList to the list, and builds the network helper for this fragment.
    adapter.notifyDataSetChanged();
    net = new NetworkCommunication(getActivity());
    return view;
  }


  /**
   * Position indexes both drawerList and catsubCat, which line up because onCreateView adds
   * exactly one row per category in order.
   */
  public class DrawerItemClickListener implements AdapterView.OnItemClickListener
  {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

      String cat_id="";
      fragment = null;

      String cname = drawerList.get(position).getItemName();

      // A non-empty subcategory list means a deeper level, and anything else is treated as a leaf.
      subCat = catsubCat.get(position).subcategories;

        cat_id=catsubCat.get(position).id;

      String matrixCount = ""+ catsubCat.get(position).count;
      String image_type = ""+ catsubCat.get(position).image_type;
      String sort = ""+ catsubCat.get(position).default_sort;


      if (subCat != null && !subCat.isEmpty()){
        addFragWithArray(subCat,cname);

      }else{
        // A leaf opens the product screen, and its extras give the category id, name, count, image
        // type, sort and master.
        Intent intent = new Intent(getActivity(),ProductViewActivity.class);
        intent.putExtra("cat_id",cat_id);
        // Position 0 gets "all_filter" only while the All entry is kept.
        if(position!=0 || SingletonClass.getinstance().settings.get("all_category_button").equalsIgnoreCase("No")){
          intent.putExtra("mode","filter");
        }else{
          intent.putExtra("mode","all_filter");
        }
        String catName;
          // Same trimming as the title, so "Rings (RG)" is sent as "Rings" when short codes are
          // hidden.
          if(SingletonClass.getinstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no") && cname.indexOf("(") > 0){
            catName = cname.substring(0,cname.indexOf("(")-1);
          }else{
            catName = cname;
          }
        // whichMaster is stored in the singleton and then copied into the intent, so the new
        // activity can read it from either place.
        SingletonClass.getinstance().whichMaster = catsubCat.get(position).which_master;

        intent.putExtra("cat_name",catName);
        intent.putExtra("matrix_count",matrixCount);
        intent.putExtra("image_type",image_type);
        intent.putExtra("sort",sort);
        intent.putExtra("which_master",SingletonClass.getinstance().whichMaster);
        startActivity(intent);
      }

    }
  }

  /**
   * Builds a child SubcatFragment with the given subcategories and name, and swaps it into the
   * container used by the current mode.
   */
  private void addFragWithArray(ArrayList<Category> subCat, String catname) {
    frgManager = getFragmentManager();
    fragment1 = new SubcatFragment();
    frgTransaction = frgManager.beginTransaction();

    Bundle b = new Bundle();
    b.putParcelableArrayList("subcat",subCat);
    b.putString("selectedCatName",catname);
    // The home_screen mode is passed down so every deeper level keeps the same layout and
    // container.
    if(mode.equalsIgnoreCase("home_screen")){
      b.putString("mode","home_screen");
    }
    fragment1.setArguments(b);

    // The four animations are enter, exit, pop-enter and pop-exit, so going back plays the slide
    // in reverse.
    frgTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
            R.anim.slide_in_left, R.anim.slide_out_right);
    if (mode.equalsIgnoreCase("home_screen")){
      frgTransaction.replace(R.id.subcatFragmentContiner, fragment1);
    }else {
      frgTransaction.replace(R.id.mainListFrame, fragment1);
    }
    // Each level adds its own "subcat1" back stack entry, so back steps up one level at a time.
    frgTransaction.addToBackStack("subcat1");
    frgTransaction.commit();
    // Runs the commit right away, so the replacement is in place before the click handler returns.
    getFragmentManager().executePendingTransactions();
  }



}
