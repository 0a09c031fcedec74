/*
 * Builds rows for a list of DrawerItem entries in a ListView. Each row shows a name, an optional
 * count badge and a checkbox. The menu and badge colours are parsed once per adapter from RGB
 * strings supplied by SingletonClass. getView inflates a row and wires its colours and listeners
 * only when no recycled view is offered, and it stores the views in a holder kept in the row's
 * tag. Every call then rebinds the name, the checkbox tag and the badge from the item at that
 * position, using the settings held by SingletonClass. refresh swaps the list that getView reads
 * and redraws the rows.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.DrawerItem;
import com.evravan.jewelflowpro.helper.SingletonClass;

import java.util.List;

public class CustomAdapter2 extends ArrayAdapter<DrawerItem> {

    Context context;
    List<DrawerItem> drawerItemList;
    int layoutResID;

    /**
     * Each colour is built when the adapter is constructed from three strings, for red, green and
     * blue, returned by SingletonClass. The strings are trimmed and parsed, so a non-numeric entry
     * throws NumberFormatException, and an array with fewer than three entries throws
     * ArrayIndexOutOfBoundsException.
     */
    int menuBg = Color.rgb(
            Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[0].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[1].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[2].trim()));

    int menuTextColor = Color.rgb(
            Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[0].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[1].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[2].trim()));

    int badgebgColor = Color.rgb(
            Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[0].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[1].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[2].trim()));

    int badgeFGColor = Color.rgb(
            Integer.parseInt(SingletonClass.getinstance().fetchBadgeForeColor()[0].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchBadgeForeColor()[1].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchBadgeForeColor()[2].trim()));

    public CustomAdapter2(Context context, int resource, List<DrawerItem> items) {
        super(context, resource, items);
        this.context = context;
        this.drawerItemList = items;
        this.layoutResID = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = convertView;
        final DrawerItemHolder drawerHolder;

        if (row == null) {
            // The cast requires the constructor's context to be an Activity. Any other Context
            // type throws ClassCastException as soon as the first row is inflated.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResID, parent, false);

            drawerHolder = new DrawerItemHolder();

            drawerHolder.ItemName = (TextView) row.findViewById(R.id.drawer_itemName);
            drawerHolder.ItemCount = (TextView) row.findViewById(R.id.drawer_itemCount);
            drawerHolder.checkBox = (CheckBox) row.findViewById(R.id.checkbox);
            drawerHolder.checkBox.setTag(position);
            drawerHolder.ItemName.setTag(position);
            drawerHolder.ItemName.setTextColor(menuTextColor);

            drawerHolder.ItemCount.setTextColor(badgeFGColor);

            // The badge background must be a shape drawable, because it is later cast to
            // GradientDrawable and recoloured with badgebgColor.
            drawerHolder.ItemCount.setBackgroundResource(R.drawable.rounded_primary_dark);

            // Listeners and colours are attached only when a row is first inflated. Recycled rows
            // keep them and only receive new data further down.
            drawerHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Reads the tag at the moment the box is checked, so it reports the
                        // position most recently bound to this row rather than the position the
                        // row was created for.
                        Toast.makeText(context, "Clicked " + buttonView.getTag(), Toast.LENGTH_LONG).show();

                    }

                }
            });

            drawerHolder.ItemName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            ((GradientDrawable) drawerHolder.ItemCount.getBackground()).setColor(badgebgColor);
            // The holder is stored in the row's tag so that the recycled branch below can recover
            // the same views without calling findViewById again.
            row.setTag(drawerHolder);

        } else {
            drawerHolder = (DrawerItemHolder) row.getTag();
        }

        DrawerItem dItem = this.drawerItemList.get(position);
        String cat_name;
        Log.d("Category", "CatName : " + dItem.getItemName());
        // The nested checks fall back to the name from getItemName() when settings or the
        // short-code key is missing.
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
        // Re-tagged on every bind, because the checkbox listener is created only once per row and
        // must see the row's current position.
        drawerHolder.checkBox.setTag(position);
        // This lookup has no null guard, so settings must already hold show_category_count. The
        // value is lowercased first, so "No" and "NO" also hide the badge.
        if (SingletonClass.getinstance().settings.get("show_category_count").toLowerCase().equals("no")) {
            drawerHolder.ItemCount.setVisibility(View.GONE);
        } else {
            drawerHolder.ItemCount.setText(dItem.getItemCount());
        }
        return row;
    }

    /**
     * Replaces the list that getView reads by position, then asks the attached ListView to redraw.
     */
    public void refresh(List<DrawerItem> items) {

        this.drawerItemList = items;
        this.notifyDataSetChanged();

    }

    /**
     * Per-row cache of the name, badge and checkbox views, kept in the row's tag.
     */
    private static class DrawerItemHolder {
        TextView ItemName, ItemCount;
        CheckBox checkBox;
    }
}
