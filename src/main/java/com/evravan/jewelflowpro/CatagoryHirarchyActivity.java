/*
 * Builds a collapsible tree of product categories from the parcelled list in the launching intent,
 * and opens a product listing when a node with products is tapped. onCreate themes the window and
 * toolbar from colours held by SingletonClass. buildTree then turns the Category list into
 * TreeNode children of a root, keeping each Category as the node's tag. TreeView draws that root
 * through CategoryNodeViewFactory, and its click listener hands the tag to openCategory, which
 * starts ProductViewActivity. onResume sends the app back to the splash screen when the shared
 * settings are missing.
 */
package com.evravan.jewelflowpro;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evravan.jewelflowpro.helper.Category;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.treeview.CategoryNodeViewFactory;
import com.evravan.jewelflowpro.treeview.basetree.TreeNode;
import com.evravan.jewelflowpro.treeview.basetree.TreeView;

import java.util.ArrayList;

/**
 * The category tree of one home-screen tile: the extra "list" holds its subcategories and
 * "selectedvalue" its name (the title). A category with subcategories opens and closes in place;
 * a tap on a leaf opens its products, as a leaf tile on the home screen does.
 */
public class CatagoryHirarchyActivity extends AppCompatActivity {

    Toolbar toolbar;
    private FrameLayout treeContainer;
    private TreeView treeView;
    /**
     * Set by defineColors. If the singleton is null they keep the int default 0, and every view
     * painted with them gets that value.
     */
    private int navigationBg, navigationfg, bodybg;

    /**
     * Each colour comes from a three-part string array read as red, green and blue, with each part
     * trimmed and parsed. A part of " 128" gives 128, while a part that is not an integer throws
     * NumberFormatException out of onCreate.
     */
    private void defineColors() {
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));
        bodybg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[2].trim()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catagory_hirarchy);

        // Masks the size bits of screenLayout. Large and extra-large screens are held in landscape
        // and all others in portrait, and the user can still turn the device within that
        // orientation.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
                || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        // The colours depend on the singleton, so they are resolved only when it exists; onResume
        // deals with the case where it does not.
        if (SingletonClass.getinstance() != null) {
            defineColors();
        }

        /* START: TOOLBAR INITIALIZATION */
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Colouring the status bar needs API 21 and the FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag;
        // older versions keep the system colours.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(navigationBg);
            window.setNavigationBarColor(Color.BLACK);
        }
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        String title = getIntent().getStringExtra("selectedvalue");
        // A missing extra shows an empty title.
        mTitle.setText(title != null ? title : "");
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(navigationBg);
        mTitle.setTextColor(navigationfg);
        Drawable backArrow = getResources().getDrawable(R.drawable.ic_back);
        // SRC_ATOP tints the arrow's opaque pixels with the foreground colour, so the arrow
        // matches the title.
        backArrow.setColorFilter(navigationfg, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        /* FINISH: TOOLBAR INITIALIZATION */

        treeContainer = (FrameLayout) findViewById(R.id.tree_container);
        treeContainer.setBackgroundColor(bodybg);

        // Without the "list" extra the root has no children and the tree is shown empty.
        ArrayList<Category> list = getIntent().getParcelableArrayListExtra("list");
        TreeNode root = TreeNode.root();
        if (list != null) {
            buildTree(root, list);
        }
        treeView = new TreeView(root, this, new CategoryNodeViewFactory(this));
        // Every tap reaches openCategory with the node's tag, which buildTree set to the node's
        // Category.
        treeView.setOnNodeClickListener(new TreeView.OnNodeClickListener() {
            @Override
            public void onNodeClick(TreeNode treeNode) {
                openCategory((Category) treeNode.getTag());
            }
        });
        treeContainer.addView(treeView.getView());
    }

    /**
     * Adds one node per category under parent, then its subcategories below it, to any depth.
     * Each node is added before its children so that their levels follow it.
     */
    private void buildTree(TreeNode parent, ArrayList<Category> categories) {
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            // A null or empty subcategory list makes a leaf. For example, Rings with [Gold,
            // Silver] becomes a branch with those two children one level below it, and Chains with
            // no subcategories becomes a leaf beside Rings.
            boolean isLeaf = category.subcategories == null || category.subcategories.size() == 0;
            // A null count is shown as "0".
            TreeNode node = new TreeNode(category.cat_name, category.count != null ? category.count : "0", isLeaf);
            node.setTag(category);
            parent.addChild(node);
            if (!isLeaf) {
                buildTree(node, category.subcategories);
            }
        }
    }

    /**
     * Opens the products of a leaf category like a leaf tile of the home screen: mode "simple"
     * with its id, name, count, image type and default sort. A category without products does
     * nothing.
     */
    private void openCategory(Category category) {
        if (category == null) {
            return;
        }
        int count = 0;
        try {
            // A null or non-numeric count fails to parse and leaves count at 0, so the tap does
            // nothing; "12" parses to 12 and opens the list.
            count = Integer.parseInt(category.count);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (count > 0) {
            String name = category.cat_name;
            // Only the value "no", in any case, strips the code; any other value keeps the full
            // name.
            if (SingletonClass.getinstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no")) {
                // Drops the short code: "Thushi (TH)" -> "Thushi".
                if (name.contains("(") && name.indexOf("(") > 0) {
                    // The cut ends one character before the first "(" to drop the space before it,
                    // and everything after that bracket goes too. A name that starts with "(" is
                    // left whole because the index must be above 0.
                    name = name.substring(0, name.indexOf("(") - 1);
                }
            }
            Intent intent = new Intent(CatagoryHirarchyActivity.this, ProductViewActivity.class);
            intent.putExtra("cat_id", category.id);
            intent.putExtra("cat_name", name);
            // Every extra is sent as a string, so the receiving screen reads them with
            // getStringExtra-style lookups.
            intent.putExtra("matrix_count", category.count + "");
            intent.putExtra("mode", "simple");
            intent.putExtra("image_type", category.image_type + "");
            intent.putExtra("sort", category.default_sort + "");
            intent.putExtra("which_master", SingletonClass.getinstance().whichMaster);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the singleton or its settings are gone, the app restarts at SplashActivity.
        if (SingletonClass.getinstance() == null || SingletonClass.getinstance().settings == null
                || SingletonClass.getinstance().settings.size() == 0) {
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            // NEW_TASK with CLEAR_TASK empties the task, so the splash screen starts with no
            // activities beneath it, and finish ends this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
