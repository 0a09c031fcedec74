package com.evravan.jewelflowpro.helper;

import java.util.ArrayList;

/**
 * Told when a category with subcategories is tapped, with those subcategories and its name.
 */
public interface OnCategoryClickListener {
    void OnCategoryClick(ArrayList<Category> subcategories, String catName);
}
