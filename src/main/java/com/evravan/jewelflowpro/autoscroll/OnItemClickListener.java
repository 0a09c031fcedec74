package com.evravan.jewelflowpro.autoscroll;

/**
 * Click listener for stock list items and their child items.
 */
public interface OnItemClickListener
{
    /**
     * Called when a top-level stock list item is clicked.
     */
    void onItemClick(StockListModel item);
    /**
     * A separate callback so child clicks are told apart from item clicks.
     */
    void onChildItemClick(StockListModel item);
}
