/*
 * Builds rows for a list of DrawerItem entries in a ListView. Each row shows a name and a count
 * badge, coloured from RGB strings that SingletonClass supplies when the adapter is built. The
 * mode passed in chooses the name colour: "home_screen" gives black text, and any other value
 * gives the menu text colour. getView inflates and styles a row only when no recycled view is
 * offered, and it keeps the views in a holder stored in the row's tag. On every call it binds the
 * name and, depending on the show_category_count setting, the badge.
 */
package com.evravan.jewelflowpro.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.DrawerItem;
import com.evravan.jewelflowpro.helper.SingletonClass;

import java.util.List;

public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {

    Context context;
    List<DrawerItem> drawerItemList;
    int layoutResID;
    /**
     * Checked case-insensitively against "home_screen" when rows are created. It must not be null,
     * because equalsIgnoreCase is called on it.
     */
    String mode;
    /**
     * Parsed from the three trimmed RGB strings when the adapter is constructed. A non-numeric
     * part throws NumberFormatException before any row is drawn.
     */
    int menuTextColor = Color.rgb(Integer
                    .parseInt(SingletonClass.getinstance().fetchMenuTextColor()[0].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[1].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[2].trim()));

    int badgebgColor = Color.rgb(Integer
                    .parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[0].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[1].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[2].trim()));

    int badgeFGColor = Color.rgb(Integer
                    .parseInt(SingletonClass.getinstance().fetchBadgeForeColor()[0].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchBadgeForeColor()[1].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchBadgeForeColor()[2].trim()));

    public CustomDrawerAdapter(Context context, int resource, List<DrawerItem> items, String mode) {
        super(context, resource, items);
        this.context = context;
        this.drawerItemList = items;
        this.layoutResID = resource;
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        DrawerItemHolder drawerHolder;
        if (row == null) {

            // The context passed to the constructor must be an Activity, or this cast throws
            // ClassCastException on the first inflated row.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResID, parent, false);

            drawerHolder = new DrawerItemHolder();

            drawerHolder.ItemName = (TextView) row.findViewById(R.id.drawer_itemName);
            drawerHolder.ItemCount = (TextView) row.findViewById(R.id.drawer_itemCount);
            // The mode is applied only when a row is first inflated. Recycled rows keep the text
            // colour they were given then.
            if (mode.equalsIgnoreCase("home_screen"))
                drawerHolder.ItemName.setTextColor(Color.BLACK);
            else
                drawerHolder.ItemName.setTextColor(menuTextColor);

            drawerHolder.ItemCount.setTextColor(badgeFGColor);
            // The badge drawable must be a shape, because it is cast to GradientDrawable so it can
            // be recoloured with badgebgColor.
            drawerHolder.ItemCount.setBackgroundResource(R.drawable.rounded_primary_dark);
            ((GradientDrawable) drawerHolder.ItemCount.getBackground()).setColor(badgebgColor);
            row.setTag(drawerHolder);
        } else {
            // Recycled row: the holder kept in the row's tag gives back the views found when the
            // row was created.
            drawerHolder = (DrawerItemHolder) row.getTag();
        }
        DrawerItem dItem = this.drawerItemList.get(position);
        String cat_name;
        // Falls back to the name from getItemName() when settings or the
        // show_short_code_in_category key is missing.
        if (SingletonClass.getinstance().settings != null)
            if (SingletonClass.getinstance().settings.get("show_short_code_in_category") != null)
                if (SingletonClass.getinstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no")) {
                    cat_name = dItem.getItemName().contains("(") ? dItem.getItemName() : dItem.getItemName();
                } else {
                    cat_name = dItem.getItemName();
                }
            else
                cat_name = dItem.getItemName();
        else
            cat_name = dItem.getItemName();


        drawerHolder.ItemName.setText(cat_name);
        // This read has no null guard, so settings must contain show_category_count. Lowercasing
        // first means "No" and "NO" also hide the badge.
        if (SingletonClass.getinstance().settings.get("show_category_count").toLowerCase().equals("no")) {
            drawerHolder.ItemCount.setVisibility(View.GONE);
        } else {
            drawerHolder.ItemCount.setText(dItem.getItemCount());
        }


        return row;
    }


    /**
     * Per-row cache of the name and badge views, stored in the row's tag.
     */
    private static class DrawerItemHolder {
        TextView ItemName, ItemCount;
    }
}
