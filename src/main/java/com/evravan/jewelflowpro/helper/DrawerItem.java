package com.evravan.jewelflowpro.helper;

/**
 * One row of a drawer or category list: a name and a count, both as text. The cat* fields hold a
 * My Catalogue row.
 */
public class DrawerItem {

    String ItemName;
    String ItemCount;

    public String catId;
    public String catName;
    public String catCount;
    public String whichMaster;

    public DrawerItem() {
    }

    public DrawerItem(String itemName, String itemCount) {
        ItemName = itemName;
        ItemCount = itemCount;
    }

    public String getItemName() {
        return ItemName;
    }

    /**
     * Text, not a number, so TextView.setText never takes it for a resource id.
     */
    public String getItemCount() {
        return ItemCount;
    }
}
