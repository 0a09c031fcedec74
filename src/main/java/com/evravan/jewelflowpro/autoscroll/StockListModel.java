package com.evravan.jewelflowpro.autoscroll;

/**
 * One tile of the auto-scrolling strip: the drawable resource it shows.
 */
public class StockListModel {

    private int shareQuantity;

    public StockListModel() {
    }

    public int getShareQuantity() {
        return shareQuantity;
    }

    public void setShareQuantity(int shareQuantity) {
        this.shareQuantity = shareQuantity;
    }
}
