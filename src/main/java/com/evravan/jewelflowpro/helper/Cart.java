/*
 * Holds one cart, wishlist or order line in public fields, with no logic of its own; Cart itself
 * is not Parcelable. In each of its two Parcelable nested types, the Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, one string per field, with Product's
 * material list last. Product holds a list of Material, so a parcelled product carries its
 * materials with it.
 */
package com.evravan.jewelflowpro.helper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One cart, wishlist or order line. The products and materials under it travel to
 * FullScreenActivity as Intent extras, so Cart.Product and Cart.Material are Parcelable.
 */
public class Cart {

    public String id;
    public String which_master;
    public String designMasterId;
    public String parentId;
    public String designFiles;
    public String category;
    public String search_item_code;
    public String user_expired;
    public String status;
    public String background_color;
    public String foreground_color;

    /**
     * default_indexes is optional in the server data, so these start as "" for isEmpty() checks,
     * like Products.index*.
     */
    public String indexGrossWt = "";
    public String indexNetWt = "";
    public String indexSize = "";
    public String indexKarat = "";
    public String indexKaratRate = "";
    public String indexLabourCharges = "";
    public String indexGoldCharges = "";
    public String indexTotalCost = "";

    public String quantity;
    public String remarks;
    public String ref_no;
    public String selectedSize;
    public String selectedKarat;
    public String selectedDiamond;

    public ArrayList<String> labels;
    public ArrayList<String> values;
    public ArrayList<String> catalogueKeys;
    public ArrayList<String> materialTypes;
    public ArrayList<String> materialWeightTotal;
    public ArrayList<String> materialCTSTotal;
    public ArrayList<String> materialPiecesTotal;
    public ArrayList<String> materialGrandTotal;
    public ArrayList<String> sizeArr;
    public ArrayList<String> karatArr;
    public ArrayList<String> diamondArr;

    public ArrayList<Cart.Product> checkboxes;
    public ArrayList<Cart.Product> productList;
    public ArrayList<Cart.Material> allMaterials;

    /**
     * Leaves every field except the index strings null, so readers have to check for null.
     */
    public Cart() {
    }

    /**
     * One product of a cart line, with its selected options and materials.
     */
    public static class Product implements Parcelable {
        public String product_id;
        public String in_cart;
        public String category;
        public String cat_alias;
        public String search_item_code;
        public String mfg_code;
        public String json;
        public String random;
        public String id;
        public String grossWt;
        public String netWt;
        public String sizee;
        public String karat;
        public String piece;
        public String tone;
        public String certi;
        public String hallmark;
        public String price;
        public String diamond;
        public String quantity;
        public String remarks;
        /**
         * Written last in the parcel; a null list and an empty list stay distinct across the round
         * trip.
         */
        public ArrayList<Cart.Material> materialList;

        public Product() {
        }

        /**
         * Must read in the same order writeToParcel writes; a field added to only one side, or at
         * a different place, shifts every later field by one.
         */
        protected Product(Parcel in) {
            product_id = in.readString();
            in_cart = in.readString();
            category = in.readString();
            cat_alias = in.readString();
            search_item_code = in.readString();
            mfg_code = in.readString();
            json = in.readString();
            random = in.readString();
            id = in.readString();
            grossWt = in.readString();
            netWt = in.readString();
            sizee = in.readString();
            karat = in.readString();
            piece = in.readString();
            tone = in.readString();
            certi = in.readString();
            hallmark = in.readString();
            price = in.readString();
            diamond = in.readString();
            quantity = in.readString();
            remarks = in.readString();
            // createTypedArrayList returns null when a null list was written, so a product without
            // a list comes back with materialList null, not empty.
            materialList = in.createTypedArrayList(Cart.Material.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null, so unset fields come back as null after the round trip.
            dest.writeString(product_id);
            dest.writeString(in_cart);
            dest.writeString(category);
            dest.writeString(cat_alias);
            dest.writeString(search_item_code);
            dest.writeString(mfg_code);
            dest.writeString(json);
            dest.writeString(random);
            dest.writeString(id);
            dest.writeString(grossWt);
            dest.writeString(netWt);
            dest.writeString(sizee);
            dest.writeString(karat);
            dest.writeString(piece);
            dest.writeString(tone);
            dest.writeString(certi);
            dest.writeString(hallmark);
            dest.writeString(price);
            dest.writeString(diamond);
            dest.writeString(quantity);
            dest.writeString(remarks);
            // Writes the list size, or -1 for a null list, and then each Material through
            // Material.writeToParcel.
            dest.writeTypedList(materialList);
        }

        /**
         * The static CREATOR field is what Android looks up to rebuild a Product from a Parcel.
         */
        public static final Creator<Product> CREATOR = new Creator<Product>() {
            @Override
            public Product createFromParcel(Parcel in) {
                return new Product(in);
            }

            @Override
            public Product[] newArray(int size) {
                // Only allocates; the elements stay null until the reader fills them.
                return new Product[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 because no field holds a file descriptor.
            return 0;
        }
    }

    /**
     * One material (metal, diamond, stone) of a cart product.
     */
    public static class Material implements Parcelable {
        public String id;
        public String cartId;
        public String materialTableId;
        public String materialId;
        public String weight;
        public String cts;
        public String pieces;
        public String shapeId;
        public String cutId;
        public String colorId;
        public String clarityId;
        public String sieveSizeId;
        public String material_type;
        public String total;

        public Material() {
        }

        /**
         * Mirrors the order of writeToParcel below; Material has no nested list, so a parcel holds
         * exactly fourteen strings for it.
         */
        protected Material(Parcel in) {
            id = in.readString();
            cartId = in.readString();
            materialTableId = in.readString();
            materialId = in.readString();
            weight = in.readString();
            cts = in.readString();
            pieces = in.readString();
            shapeId = in.readString();
            cutId = in.readString();
            colorId = in.readString();
            clarityId = in.readString();
            sieveSizeId = in.readString();
            material_type = in.readString();
            total = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(cartId);
            dest.writeString(materialTableId);
            dest.writeString(materialId);
            dest.writeString(weight);
            dest.writeString(cts);
            dest.writeString(pieces);
            dest.writeString(shapeId);
            dest.writeString(cutId);
            dest.writeString(colorId);
            dest.writeString(clarityId);
            dest.writeString(sieveSizeId);
            dest.writeString(material_type);
            dest.writeString(total);
        }

        /**
         * Product's Parcel constructor uses this to rebuild each element of materialList.
         */
        public static final Creator<Material> CREATOR = new Creator<Material>() {
            @Override
            public Material createFromParcel(Parcel in) {
                return new Material(in);
            }

            @Override
            public Material[] newArray(int size) {
                return new Material[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }
    }
}
