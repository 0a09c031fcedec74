/*
 * Builds the quick search form from the design_master category list in SingletonClass, fills each
 * field from the values saved by the last search, and on Search turns the choices into
 * ProductViewActivity extras. onCreate creates one CheckBox per category and keeps them in
 * categoryBoxes in the same order as categories, so index i of one always matches index i of the
 * other. search relies on that pairing to map ticked boxes back to ids and counts. Reset only
 * clears the widgets, while search writes the fields back to the singleton before starting the
 * grid.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evravan.jewelflowpro.helper.Category;
import com.evravan.jewelflowpro.helper.SingletonClass;

import java.util.ArrayList;

/**
 * The quick search, opened from the home screen's search row: categories, design number (starting
 * with or containing the text), price code and a weight range. The values are kept in the
 * SingletonClass quickSearch* fields, so they are shown again next time, and the grid is opened in
 * mode "quick_search".
 */
public class MultiCatergorySearchActivity extends AppCompatActivity {

    Toolbar toolbar;
    private LinearLayout llCategories;
    private EditText etDesignNo, etPriceCode, etWeightMin, etWeightMax;
    private RadioButton rbStartsWith, rbContains;
    private Button btnSearch, btnReset;
    /**
     * Parallel to categories: filled in the same loop, one box per entry.
     */
    private ArrayList<CheckBox> categoryBoxes = new ArrayList<>();
    /**
     * Starts empty, so the form shows no boxes when the singleton has no design category list.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    private int navigationBg, navigationfg, buttonPrimary, buttonForePrimary;

    /**
     * Reads three numeric strings per colour as red, green and blue, e.g. {"0","64","128"} gives
     * Color.rgb(0, 64, 128); fewer than three entries or a non-numeric one throws and stops
     * onCreate.
     */
    private void defineColors() {
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));
        buttonPrimary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim()));
        buttonForePrimary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_catergory_search);

        // Large and xlarge screens are held in landscape, all others in portrait.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
                || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        if (SingletonClass.getinstance() != null) {
            defineColors();
        }

        /* START: TOOLBAR INITIALIZATION */
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The flag lets the window draw the status bar so setStatusBarColor, available from
        // Lollipop, takes effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(navigationBg);
            window.setNavigationBarColor(Color.BLACK);
        }
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Quick Search");
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(navigationBg);
        mTitle.setTextColor(navigationfg);
        Drawable backArrow = getResources().getDrawable(R.drawable.ic_back);
        backArrow.setColorFilter(navigationfg, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        /* FINISH: TOOLBAR INITIALIZATION */

        llCategories = (LinearLayout) findViewById(R.id.llQsCategories);
        etDesignNo = (EditText) findViewById(R.id.etQsDesignNo);
        rbStartsWith = (RadioButton) findViewById(R.id.rbQsStartsWith);
        rbContains = (RadioButton) findViewById(R.id.rbQsContains);
        etPriceCode = (EditText) findViewById(R.id.etQsPriceCode);
        etWeightMin = (EditText) findViewById(R.id.etQsWeightMin);
        etWeightMax = (EditText) findViewById(R.id.etQsWeightMax);
        btnSearch = (Button) findViewById(R.id.btnQsSearch);
        btnReset = (Button) findViewById(R.id.btnQsReset);
        btnSearch.setBackgroundColor(buttonPrimary);
        btnSearch.setTextColor(buttonForePrimary);

        // One check box per top-level design category; quick search always reads design_master.
        if (SingletonClass.getinstance().designMasterCategoryList != null) {
            // Shares the singleton's list rather than copying it, so search later reads the same
            // category objects.
            categories = SingletonClass.getinstance().designMasterCategoryList;
        }
        ArrayList<String> selected = new ArrayList<>();
        // The saved selection is the comma-joined id string that search writes, e.g. "5,9" gives
        // the entries "5" and "9".
        for (String id : SingletonClass.getinstance().quickSearchSelectedCategories.split(",")) {
            selected.add(id);
        }
        for (int i = 0; i < categories.size(); i++) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(categories.get(i).cat_name);
            // A box starts ticked when its category id equals one of the saved ids exactly,
            // compared as strings.
            checkBox.setChecked(selected.contains(categories.get(i).id));
            llCategories.addView(checkBox);
            categoryBoxes.add(checkBox);
        }

        etDesignNo.setText(SingletonClass.getinstance().quickSearchDesigNo);
        // Any saved state other than "contains" selects starts-with.
        if (SingletonClass.getinstance().quickSearchDesigNoState.equals("contains")) {
            rbContains.setChecked(true);
        } else {
            rbStartsWith.setChecked(true);
        }
        etPriceCode.setText(SingletonClass.getinstance().quickSearchPriceCode);
        etWeightMin.setText(SingletonClass.getinstance().quickSearchWeightMin);
        etWeightMax.setText(SingletonClass.getinstance().quickSearchWeightMax);

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears only the widgets; the singleton keeps the last search's values
                // until Search is pressed again.
                for (int i = 0; i < categoryBoxes.size(); i++) {
                    categoryBoxes.get(i).setChecked(false);
                }
                etDesignNo.setText("");
                rbStartsWith.setChecked(true);
                etPriceCode.setText("");
                etWeightMin.setText("");
                etWeightMax.setText("");
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    /**
     * Saves the fields and opens the grid. cat_id is the chosen category ids joined with ","
     * ("0" for all); matrix_count is the product count of those categories, the most the search
     * can return.
     */
    private void search() {
        String catIds = "";
        int count = 0;
        // Ids are joined in list order: ticking the first and third categories with ids 5 and 9
        // gives "5,9".
        for (int i = 0; i < categoryBoxes.size(); i++) {
            if (categoryBoxes.get(i).isChecked()) {
                catIds = catIds.isEmpty() ? categories.get(i).id : catIds + "," + categories.get(i).id;
            }
        }
        // Counts are summed for the ticked categories, or for every category when none is ticked:
        // with counts "12", "30" and "8" and the first and third ticked, count is 20; with none
        // ticked it is 50.
        for (int i = 0; i < categories.size(); i++) {
            if (catIds.isEmpty() || categoryBoxes.get(i).isChecked()) {
                try {
                    // A count that does not parse as an integer adds nothing and the loop goes on.
                    count = count + Integer.parseInt(categories.get(i).count);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // Without a category list the grid pages through at most 100 designs, as for Newest.
        if (count == 0) {
            count = 100;
        }

        // Saved before starting the grid, so this form shows the same values the next time it
        // opens.
        SingletonClass.getinstance().quickSearchSelectedCategories = catIds;
        SingletonClass.getinstance().quickSearchDesigNo = etDesignNo.getText().toString().trim();
        SingletonClass.getinstance().quickSearchDesigNoState = rbContains.isChecked() ? "contains" : "starts_with";
        SingletonClass.getinstance().quickSearchPriceCode = etPriceCode.getText().toString().trim();
        SingletonClass.getinstance().quickSearchWeightMin = etWeightMin.getText().toString().trim();
        SingletonClass.getinstance().quickSearchWeightMax = etWeightMax.getText().toString().trim();

        Intent intent = new Intent(MultiCatergorySearchActivity.this, ProductViewActivity.class);
        // An empty selection is sent as "0", meaning all categories.
        intent.putExtra("cat_id", catIds.isEmpty() ? "0" : catIds);
        intent.putExtra("cat_name", "Quick Search");
        // Passed as a string, like the other extras here.
        intent.putExtra("matrix_count", "" + count);
        intent.putExtra("mode", "quick_search");
        intent.putExtra("image_type", "0");
        intent.putExtra("sort", "0");
        // Fixed to design_master, matching the list the boxes were built from.
        intent.putExtra("which_master", "design_master");
        // The criteria are read back from the singleton just written, so the extras equal the
        // saved trimmed strings.
        intent.putExtra("state", SingletonClass.getinstance().quickSearchDesigNoState);
        intent.putExtra("item_code", SingletonClass.getinstance().quickSearchDesigNo);
        intent.putExtra("price_code", SingletonClass.getinstance().quickSearchPriceCode);
        intent.putExtra("min_weight", SingletonClass.getinstance().quickSearchWeightMin);
        intent.putExtra("max_weight", SingletonClass.getinstance().quickSearchWeightMax);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the singleton or its settings are gone, the app restarts at SplashActivity.
        if (SingletonClass.getinstance() == null || SingletonClass.getinstance().settings == null
                || SingletonClass.getinstance().settings.size() == 0) {
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            // NEW_TASK with CLEAR_TASK removes every activity of the task, so Back cannot return
            // to a screen built from the missing settings; finish closes this one as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
