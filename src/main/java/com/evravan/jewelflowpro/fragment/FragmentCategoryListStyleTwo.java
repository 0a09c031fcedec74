/*
 * Shows a list of categories in a vertical RecyclerView grid backed by CustomRecycleAdapter. The
 * list comes in through the constructor, which drops its first entry before anything is displayed.
 * onCreateView picks three columns on large and extra-large screens and one column otherwise.
 * defineColors parses several menu and navigation colors from SingletonClass string triples into
 * int fields.
 */
package com.evravan.jewelflowpro.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.adapter.CustomRecycleAdapter;
import com.evravan.jewelflowpro.helper.Category;
import com.evravan.jewelflowpro.helper.SingletonClass;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FragmentCategoryListStyleTwo  extends Fragment {


    private RecyclerView rvMasterCategory;
    private CustomRecycleAdapter masterCatAdapter;
    private ArrayList<Category> maincatlist;
    private ArrayList<Category> masterCatList;
    /**
     * Packed ARGB colors, each built by defineColors from a red, green, blue string triple.
     */
    private int menuBg, menuSelectionColor, menuHeaderColor, menuSeparatorColor, navigationBg, navigationfg;
    /**
     * The separator color's three raw components (red, green, blue), kept as plain ints beside the
     * packed menuSeparatorColor.
     */
    private int[] menuSeparatorColorArr;
    @SuppressLint("ValidFragment")
    public FragmentCategoryListStyleTwo(ArrayList<Category> masterCatLi) {
        // The list is stored by reference, so the adapter later shows the same list the caller
        // holds.
        masterCatList =masterCatLi;
        // Removes the first entry from the very list given here, so the caller's list shrinks
        // too, once per fragment. An empty list throws IndexOutOfBoundsException.
        masterCatList.remove(0);
    }

    /**
     * Each fetch returns a string array read at indices 0, 1 and 2; entries are trimmed and parsed
     * as integers, e.g. {"255", " 0", "0 "} becomes opaque red. A non-numeric entry throws
     * NumberFormatException, and fewer than three entries throw ArrayIndexOutOfBoundsException.
     */
    void defineColors(){
        int w = 0;
        menuBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[w].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[++w].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[++w].trim()));

        // w must go back to 0 before each triple; left at 2, the next reads would take indices 3,
        // 4 and 5.
        w = 0;
        menuHeaderColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[w].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[++w].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[++w].trim()));

        w = 0;
        menuSeparatorColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[w].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[++w].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[++w].trim()));

        w = 0;
        // The separator triple is parsed a second time here, so the separator color exists both
        // packed and as separate components.
        menuSeparatorColorArr = new int[] {Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[w].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[++w].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[++w].trim())};

        w = 0;
        menuSelectionColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuSelectionColor()[w].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSelectionColor()[++w].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSelectionColor()[++w].trim()));

        w = 0;
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[w].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[++w].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[++w].trim()));

        w = 0;
        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[w].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[++w].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[++w].trim()));



    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_list_style_two, container, false);

        rvMasterCategory = (RecyclerView) view.findViewById(R.id.rvMasterCategory);
        // Masking screenLayout keeps only the size bucket. Large and extra-large get three
        // columns, while small and normal screens, such as most phones, get a single column.
        if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE ||
                (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                        Configuration.SCREENLAYOUT_SIZE_LARGE) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            rvMasterCategory.setLayoutManager(gridLayoutManager);

        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            rvMasterCategory.setLayoutManager(gridLayoutManager);
        }

        // The adapter receives the list without its first entry, which the constructor removed.
        masterCatAdapter = new CustomRecycleAdapter(getActivity(), masterCatList);

        rvMasterCategory.setAdapter(masterCatAdapter);


        return view;
    }
}
