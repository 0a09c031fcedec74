/*
 * Lets the user build a list of search keywords, shown as removable chips, for either the quick
 * search or the category search, as chosen by the "mode" extra. onCreate colours the views from
 * values held in SingletonClass. It then points the local list at the singleton's list for that
 * mode, so adding, deleting or clearing chips edits that shared list directly, and the adapter
 * holds the same reference. Pressing the keyboard's Done action appends the typed keyword, a
 * chip's delete icon removes it, Clear empties the list, and Apply stores the list back and
 * closes. onResume sends the user to SplashActivity when the singleton's settings are missing or
 * empty.
 */
package com.evravan.jewelflowpro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravan.jewelflowpro.helper.SingletonClass;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SearchByKeywords extends AppCompatActivity {
    private RelativeLayout llToolbar;
    private TextView tvToolbarTitle;
    private ImageView ivClose;
    private EditText etKeyword;
    private Button btnApply, btnClear;

    private RecyclerView rvChips;
    private CustomOptionAdapter recyclerViewAdapter;
    /**
     * Starts as this activity's own empty list. onCreate swaps in the singleton's list for the
     * mode whenever the singleton exists, and every later edit goes to that shared object.
     */
    private ArrayList<String> quickSearchSelectedKeywords = new ArrayList<>();

    /**
     * Filled from the "mode" extra. "quick_search" selects the quick-search keyword list; any
     * other value, the empty default included, selects the category list.
     */
    private String mode = "";

// color
private int menuBg, menuHeaderColor, menuTextColor, menuSeparatorColor;
    private int navigationBg, navigationfg;
    private int bottombarbg, bottombarfg;
    private int buttonForePrimary, buttonForeSecondary, btnprimarycolor;
    
    
    // define color
    private void defineColors() {

        // Each fetch method's first three strings are the red, green and blue parts, which are
        // trimmed and parsed before Color.rgb; e.g. {" 255", "0 ", " 128"} gives opaque
        // 0xFFFF0080. A part that is not an integer throws NumberFormatException, which is not
        // caught here.
        menuBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[2].trim()));
        menuHeaderColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[2].trim()));
        menuSeparatorColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[2].trim()));
        menuTextColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[2].trim()));
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));
        bottombarbg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[2].trim()));
        bottombarfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[2].trim()));
        buttonForePrimary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim()));
        buttonForeSecondary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[2].trim()));
        btnprimarycolor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim()));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_keywords);

        // Must run before any view below is styled, since the colour fields are 0 (fully
        // transparent) until this sets them.
        defineColors();

        // Window.setNavigationBarColor exists only from API 21 (Lollipop), so older devices keep
        // their default bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(navigationBg);
        }

        if (getIntent() != null) {
            mode = getIntent().getStringExtra("mode");
            // getStringExtra returns null when the extra is absent, and turning that into "" lets
            // the later mode.equals calls run without null checks.
            if (mode == null) {
                mode = "";
            }
        }
        llToolbar = findViewById(R.id.llToolbar);
        llToolbar.setBackgroundColor(navigationBg);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setTextColor(menuTextColor);
        ivClose = findViewById(R.id.ivClose);
        ivClose.setColorFilter(menuTextColor,android.graphics.PorterDuff.Mode.SRC_IN);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Runs before the reassignment below, so it empties only this activity's own initial list
        // and never the singleton's saved keywords.
        quickSearchSelectedKeywords.clear();

        rvChips = findViewById(R.id.rvChips);
        // FlowLayoutManager wraps chips onto new rows like words in a paragraph, and auto-measure
        // lets the RecyclerView size itself to its content.
        FlowLayoutManager manager = new FlowLayoutManager();
        manager.setAutoMeasureEnabled(true);
        rvChips.setLayoutManager(manager);

        // Assigns the singleton's list by reference, so chip edits change the saved keywords at
        // once, even when the screen is closed with the X instead of Apply.
        if (mode.equals("quick_search")) {
            if (SingletonClass.getinstance() != null) {
                quickSearchSelectedKeywords = SingletonClass.getinstance().quickSearchSelectedKeywords;
            }
        } else {
            if (SingletonClass.getinstance() != null) {
                quickSearchSelectedKeywords = SingletonClass.getinstance().catSearchSelectedKeywords;
            }
        }

        // The adapter holds the same list reference, so calling notifyDataSetChanged after any
        // change to the list is enough to redraw the chips.
        recyclerViewAdapter = new CustomOptionAdapter(quickSearchSelectedKeywords, this);
        rvChips.setAdapter(recyclerViewAdapter);

        etKeyword = findViewById(R.id.etKeyword);
        setCursorColor(etKeyword, btnprimarycolor);
        etKeyword.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action adds a keyword, and returning true marks that action
                // handled. Any other action returns false so the default handling applies.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    String keyword = etKeyword.getText().toString();
                    // The empty check rejects only "". A whitespace-only entry such as " " and a
                    // keyword already in the list are both appended.
                    if (keyword != null && !keyword.isEmpty()) {
                        quickSearchSelectedKeywords.add(keyword);
                        recyclerViewAdapter.notifyDataSetChanged();
                        etKeyword.setText("");
                    } else {
                        etKeyword.setError("This field can not be empty");
                    }
                    return true;
                }
                return false;
            }
        });

        btnApply = findViewById(R.id.btnApply);
        btnApply.setTextColor(btnprimarycolor);
        btnApply.setBackgroundColor(menuTextColor);
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the list reference back into the singleton for the mode. When the list
                // was taken from the singleton in onCreate, this is the same object.
                if (mode.equals("quick_search")) {
                    SingletonClass.getinstance().quickSearchSelectedKeywords = quickSearchSelectedKeywords;
                } else {
                    SingletonClass.getinstance().catSearchSelectedKeywords = quickSearchSelectedKeywords;
                }
                finish();
            }
        });

        btnClear = findViewById(R.id.btnClear);
        btnClear.setTextColor(menuTextColor);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen stays open. The local list and the mode's singleton list are normally
                // one object, so the second clear repeats the first.
                quickSearchSelectedKeywords.clear();

                if (mode.equals("quick_search")) {
                    SingletonClass.getinstance().quickSearchSelectedKeywords.clear();
                } else {
                    SingletonClass.getinstance().catSearchSelectedKeywords.clear();
                }

                recyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Uses reflection to read TextView's private mCursorDrawableRes id, loads that drawable and
     * tints it, then stores a two-slot array holding the same drawable into the Editor's
     * mCursorDrawable. Any exception, such as a field missing on a given platform version, is
     * swallowed, so the cursor keeps its default look.
     */
    public static void setCursorColor(EditText view, @ColorInt int color) {
        try {
            // Get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(view);

            // Get the editor
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(view);

            // Get the drawable and set a color filter
            Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableResId);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Drawable[] drawables = {drawable, drawable};

            // Set the drawables
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            field.set(editor, drawables);
        } catch (Exception ignored) {
        }
    }

    /**
     * Binds each keyword to a chip view. Because the list is shared, each delete here also edits
     * the singleton's keyword list.
     */
    class CustomOptionAdapter extends RecyclerView.Adapter<CustomOptionAdapter.ViewHolder> {

        private List<String> list;
        private Context context;


        public CustomOptionAdapter(ArrayList<String> list, Context context) {

            this.list = list;
            this.context = context;
        }

        @NonNull
        @Override
        public CustomOptionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_chips_layout, parent, false);
            return new CustomOptionAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            String filter = list.get(position);
            // Concatenating with "" turns a null entry into the text "null" instead of passing
            // null to setText.
            holder.tvChip.setText("" + filter);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvChip;
            private ImageView ivDeleteChip;

            public ViewHolder(@NonNull final View itemView) {
                super(itemView);

                tvChip = itemView.findViewById(R.id.tvChip);
                ivDeleteChip = itemView.findViewById(R.id.ivDeleteChip);
                ivDeleteChip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the entry at the chip's current layout position, then rebinds
                        // every chip so later entries move down one; e.g. deleting "b" from [a, b,
                        // c] removes index 1 and leaves [a, c].
                        list.remove(getLayoutPosition());
                        notifyDataSetChanged();

                    }
                });
            }


        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // When the singleton or its settings are gone, the app restarts at SplashActivity, and
        // NEW_TASK with CLEAR_TASK drops the current back stack before this screen finishes.
        if (SingletonClass.getinstance() == null || SingletonClass.getinstance().settings == null || SingletonClass.getinstance().settings.size() == 0) {
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
