/*
 * A plain holder for one home block's values as received, filled through its setters and read back
 * through its getters. It does no parsing or checking, so each field stays null until set and
 * keeps whatever text it is given, empty strings included.
 */
package com.evravan.jewelflowpro.helper;

/**
 * One custom home block: a banner that links to a category ("1") or to a catalogue.
 */
public class CustomeHome {

    private String blockName;
    private String id;
    private String brandingImg;
    private String brandingAndroid;
    private String catId;
    private String myCatalogueId;
    private String imageLinkTo;
    /**
     * Kept as text; a caller that needs a number must parse it and handle null or non-numeric
     * values itself.
     */
    private String product_count;
    /**
     * Unlike Category.which_master, this has no "design_master" default, so a block whose setter
     * was never called returns null here.
     */
    private String which_master;

    public CustomeHome() {
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBrandingImg(String brandingImg) {
        this.brandingImg = brandingImg;
    }

    public String getBrandingAndroid() {
        return brandingAndroid;
    }

    public void setBrandingAndroid(String brandingAndroid) {
        this.brandingAndroid = brandingAndroid;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getMyCatalogueId() {
        return myCatalogueId;
    }

    public void setMyCatalogueId(String myCatalogueId) {
        this.myCatalogueId = myCatalogueId;
    }

    public String getImageLinkTo() {
        return imageLinkTo;
    }

    public void setImageLinkTo(String imageLinkTo) {
        this.imageLinkTo = imageLinkTo;
    }

    public String getProduct_count() {
        return product_count;
    }

    public void setProduct_count(String product_count) {
        this.product_count = product_count;
    }

    public String getWhich_master() {
        return which_master;
    }

    public void setWhich_master(String which_master) {
        this.which_master = which_master;
    }
}
