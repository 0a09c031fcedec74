package com.evravan.jewelflowpro.helper;

import java.util.ArrayList;

/**
 * One featured-products row of a home screen: its heading settings and its products.
 */
public class FeaturedProducts {

    public String id;
    public String name;
    public String align;
    public String show_title;
    public String imageType;
    public String branding_img;
    public String position;
    public String show_view_all;
    public String view_all_based;
    public String view_all_cat_id;
    public String product_count;
    public ArrayList<Products> productList;

    public FeaturedProducts() {
    }
}
