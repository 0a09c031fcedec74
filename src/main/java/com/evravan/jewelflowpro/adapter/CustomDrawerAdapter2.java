/*
 * Builds ListView rows for a list of DrawerItem entries. Each row shows a name and a count badge,
 * coloured from RGB strings that SingletonClass supplies when the adapter is constructed. getView
 * inflates and styles a row only when no recycled view is offered, and it keeps the views in a
 * holder stored in the row's tag. Every call binds the name and count from the item at that
 * position. getCount and getItem are overridden to read drawerItemList. Because of that, a list
 * passed to refresh, followed by notifyDataSetChanged, becomes what the ListView sizes and fetches
 * from.
 */
package com.evravan.jewelflowpro.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.DrawerItem;
import com.evravan.jewelflowpro.helper.SingletonClass;

import java.util.List;

public class CustomDrawerAdapter2 extends ArrayAdapter<DrawerItem> {

    Context context;
    List<DrawerItem> drawerItemList;
    /**
     * Every colour is parsed from three trimmed strings, for red, green and blue, when the adapter
     * is constructed. A non-numeric entry throws NumberFormatException, and an array with fewer
     * than three entries throws ArrayIndexOutOfBoundsException.
     */
    int layoutResID, menuBg = Color.rgb(
            Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[0].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[1].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[2].trim())),
            menuTextColor = Color.rgb(
                    Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[0].trim()),
                    Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[1].trim()),
                    Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[2].trim())),
            badgebgColor = Color.rgb(
                    Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[0].trim()),
                    Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[1].trim()),
                    Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[2].trim())),
            badgeFGColor = Color.rgb(
                    Integer.parseInt(SingletonClass.getinstance().fetchBadgeForeColor()[0].trim()),
                    Integer.parseInt(SingletonClass.getinstance().fetchBadgeForeColor()[1].trim()),
                    Integer.parseInt(SingletonClass.getinstance().fetchBadgeForeColor()[2].trim()));


    public CustomDrawerAdapter2(Context context, int resource, List<DrawerItem> items) {
        super(context, resource, items);
        this.context = context;
        this.drawerItemList = items;
        this.layoutResID = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        DrawerItemHolder drawerHolder;
        if (row == null) {

            // The cast requires the constructor's context to be an Activity, or the first inflated
            // row throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResID, parent, false);

            drawerHolder = new DrawerItemHolder();

            drawerHolder.ItemName = (TextView) row.findViewById(R.id.drawer_itemName);
            drawerHolder.ItemCount = (TextView) row.findViewById(R.id.drawer_itemCount);
            // Names take the menu background colour as their text colour. The badge gets its own
            // foreground colour and a recoloured shape background.
            drawerHolder.ItemName.setTextColor(menuBg);
            drawerHolder.ItemCount.setTextColor(badgeFGColor);
            // The drawable must be a shape, because the next statement casts the badge background
            // to GradientDrawable.
            drawerHolder.ItemCount.setBackgroundResource(R.drawable.rounded_primary_dark);
            ((GradientDrawable) drawerHolder.ItemCount.getBackground()).setColor(badgebgColor);
            row.setTag(drawerHolder);
        } else {
            // Recycled row: the holder from the row's tag returns the views found at creation.
            drawerHolder = (DrawerItemHolder) row.getTag();
        }

        DrawerItem dItem = this.drawerItemList.get(position);
        String cat_name;
        Log.d("Category", "CatName : " + dItem.getItemName());
        // Falls back to the name from getItemName() whenever settings or the short-code key is
        // absent.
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
        // The count is set for every row first. The setting below then decides whether the badge
        // is hidden.
        drawerHolder.ItemCount.setText(dItem.getItemCount());

        // This read has no null guard, so settings must contain show_category_count. The value is
        // lowercased first, so "No" also hides the badge.
        if (SingletonClass.getinstance().settings.get("show_category_count").toLowerCase().equals("no")) {
            drawerHolder.ItemCount.setVisibility(View.GONE);
        } else {
            drawerHolder.ItemCount.setText(dItem.getItemCount());
        }


        return row;
    }

    /**
     * Sized from drawerItemList rather than from the list handed to ArrayAdapter's constructor, so
     * after refresh the ListView counts the new list.
     */
    @Override
    public int getCount() {
        return drawerItemList.size();
    }

    /**
     * Reads from the same list as getCount, so positions stay in range of it.
     */
    @Override
    public DrawerItem getItem(int position) {
        return drawerItemList.get(position);
    }

    /**
     * getView, getCount and getItem read this list.
     */
    public void refresh(List<DrawerItem> items) {

        this.drawerItemList = items;
        this.notifyDataSetChanged();

    }

    /**
     * Per-row cache of the name and badge views, stored in the row's tag.
     */
    private static class DrawerItemHolder {
        TextView ItemName, ItemCount;
    }
}
