/*
 * Holds one product record as public string and list fields, plus nested row types for materials,
 * karat rates, labour, certification, hallmarking, diamonds and taxes that other code fills and
 * reads directly. As a Parcelable it flattens just eighteen fields: writeToParcel writes them and
 * the Parcel constructor reads them back in exactly the same order, while CREATOR sends
 * unparceling through that constructor. Every other field comes back after a Parcel round trip
 * either null or with its declared initializer value.
 */
package com.evravan.jewelflowpro.helper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

public class Products implements Parcelable {

    /**
     * Not written to the Parcel, so a rebuilt Products has no JSON source attached.
     */
    public JSONObject JSONData;
    /**
     * Nests further Products of this same type; the list is not parceled, so sub-products are
     * dropped when a Products crosses a Parcel.
     */
    public ArrayList<Products> subProductList;
    public int subProductCount;

    public String search_item_code;
    public String background_color;
    public String foreground_color;
    public String status;
    public String image_path;
    public String inCart;
    public String inWishList;

    public String default_net_wt;
    public String default_piece_id;
    public String default_karat_id;
    public String default_size_id;
    public String default_tone_id;
    public String default_diamond_id;
    public String default_diamond_clarity;
    public String default_diamond_color;

    public String order_status_name;
    public String order_status_bg;
    public String order_status_fg;

    public ArrayList<String> labels;
    public ArrayList<String> values;
    public String default_gross_wt;
    public ArrayList<String> multiGross;
    public ArrayList<String> multiKarat;
    public ArrayList<String> multiDiamond;
    public ArrayList<String> multiSize;
    public ArrayList<String> multiTone;
    public ArrayList<String> multiPiece;
    public String designMasterId;
    public String designFiles;
    public ArrayList<String> imgArr;

    /**
     * These start as empty strings rather than null, and a Products rebuilt from a Parcel gets the
     * same empty values because field initializers run in every constructor.
     */
    public String indexGrossWt = "";
    public String indexNetWt = "";
    public String indexSize = "";
    public String indexKarat = "";
    public String indexKaratRate = "";
    public String indexGoldCharges = "";
    public String indexTotalCost = "";
    public String indexMFGCode = "";
    public String indexSearchItemCode = "";
    public String indexCertification = "";
    public String indexHallmarking = "";
    public String indexLabourCharges = "";


    public ArrayList<String> otherLabel;
    public ArrayList<String> otherValues;
    public String design_files;
    public String no_pcs;
    public String min_order_quantity;
    public String user_expired;

    public ArrayList<String> multiDiamondColor;
    public ArrayList<String> multiDiamondClarity;


    public ArrayList<Diamond> multiDiamondColorArr;
    public ArrayList<Diamond> multiDiamondClarityArr;
    public ArrayList<Diamond> multiDiamondArr;

    /**
     * Created eagerly, unlike materialList and groupedMaterialList, which stay null until
     * assigned.
     */
    public ArrayList<String> Material_name_List = new ArrayList<>();
    public ArrayList<Products.Material> materialList;
    public ArrayList<ArrayList<Products.Material>> groupedMaterialList;

    public ArrayList<Products.Material> changeMaterialList;

    public String designType;

    public ArrayList<KaratRate> multiKaratRates;
    public ArrayList<Total> totalList;
    public ArrayList<MRPDiscount> productMRPDiscount;
    public ArrayList<KaratRateInfo> multiKaratChangesRates;
    public ArrayList<Labour> multiLabour;
    public ArrayList<Certifcation> multiCertificationRates;
    public ArrayList<Hallmarking> multiHallmarkingRates;
    public ArrayList<Tax> multiTaxes;
    public String cat_alias;
    public String mfg_code;

    public String default_certi_id;
    public String default_hallmark_id;

    public ArrayList<String> multiCertifications;


    public ArrayList<String> multiHallmarks;
    public ArrayList<String> multiSizeRates;

    public String video_url;
    public String category_name;
    public ArrayList<String> matPosiLabelList;
    public ArrayList<String> selectionPosiLabelList;

    public ArrayList<String> matPosiList;
    public ArrayList<String> selectionPosiList;
    public String sizeCalculationType;


    /**
     * Leaves every field at its Java default or declared initializer; callers set fields directly
     * afterwards.
     */
    public Products() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: labels, values, three design strings,
     * seven string lists, then six default ids. Moving one read without the matching write shifts
     * every later value into the wrong field.
     */
    protected Products(Parcel in) {
        labels = in.createStringArrayList();
        values = in.createStringArrayList();
        designMasterId = in.readString();
        designFiles = in.readString();
        design_files = in.readString();
        multiGross = in.createStringArrayList();
        multiKarat = in.createStringArrayList();
        multiDiamond = in.createStringArrayList();
        multiSize = in.createStringArrayList();
        multiTone = in.createStringArrayList();
        multiPiece = in.createStringArrayList();
        imgArr = in.createStringArrayList();
        default_gross_wt = in.readString();
        default_karat_id = in.readString();
        default_piece_id = in.readString();
        default_size_id = in.readString();
        default_tone_id = in.readString();
        default_diamond_id = in.readString();
    }


    public void setInCart(String inCart) {
        this.inCart = inCart;
    }

    public void setInWishList(String inWishList) {
        this.inWishList = inWishList;
    }


    /**
     * Android looks up this public static field by name to rebuild objects; createFromParcel
     * delegates to the protected constructor, and newArray returns an array of the requested size
     * whose slots are all null.
     */
    public static final Creator<Products> CREATOR = new Creator<Products>() {
        @Override
        public Products createFromParcel(Parcel in) {
            return new Products(in);
        }

        @Override
        public Products[] newArray(int size) {
            return new Products[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that none of the written values is a file descriptor.
        return 0;
    }

    /**
     * Plain name and rate pair at the Products level; code inside Material cannot reach it by the
     * short name, because Material declares its own class with that name.
     */
    public static class DiamondRates {
        public String name;
        public String rate;
    }

    public static class Material {
        public String mat_type_id;
        public String material_master_id;
        public String mat_name;
        public String type;
        /**
         * Only these two ids default to empty strings; every other id in Material starts null.
         */
        public String color_id = "";
        public String clarity_id = "";
        public String cut_id;
        public String slab_id;

        public String pieces;
        public String weight;
        public String rate;
        public String cts;
        public String amount;
        public String subtotal;
        public String other_charges;
        public String total;
        public String mat_calc_type;
        /**
         * Because Material declares its own nested DiamondRates below, this type resolves to
         * Material.DiamondRates, not to Products.DiamondRates.
         */
        public ArrayList<DiamondRates> multiDiamondRates;


        public String mat_unit;
        public String cut_name;

        public String shape_id;
        public String shape_name;
        public String seive_size;
        public String seive_size_name;


        public String id;
        public String selectedDiamond;
        public String selectedDiamondColor;
        public String selectedDiamondClarity;
        /**
         * These positions are ints, so an unset Material reports position 0 rather than null.
         */
        public int selectedDiamondColorPosi;
        public int selectedDiamondClarityPosi;
        public String individual_selected_clarity;
        public String individual_selected_color;

        public String exColor_id;
        public String exClarity_id;

        // Per-material diamond rates; shadows the outer Products.DiamondRates
        public static class DiamondRates {
            public String name;
            public String rate;
        }
    }

    public static class Total {
        public String material_type_id;
        public String material_name;
        public String pieces;
        public String weight;
        public String cts;
        public String total;
        public String other_charges;
    }

    public static class KaratRate {
        public String karat_value;
        public String rate;
        public String index;
    }

    public static class MRPDiscount {
        public String mrp;
        public String discount;
    }

    public static class KaratRateInfo {
        public String karat_name;
        public String karat_from_name;
        public String rate;
    }

    /**
     * catalguePosiList starts at 0 and selectedCustomCatalgueValue at an empty string, so a fresh
     * entry reports the first position with no chosen value.
     */
    public static class CustomCatalogue {
        public String name;
        public String shortCode;
        public ArrayList<String> catalgueList;
        public String defaultValue;

        public int catalguePosiList = 0;
        public String selectedCustomCatalgueValue = "";

    }

    public static class Labour {
        public String labour_name;
        public String type;
        public String amount;
        public String rate;
        public String karat_type_rate;
    }

    public static class Certifcation {
        public String cts;
        public String rate;
        public String certification_calc_type;
        public String name;
    }


    public static class Hallmarking {
        public String name;
        public String rate;
    }

    /**
     * Pairs a color and a clarity, each by id and name, under one group_name; the three Diamond
     * lists on Products hold these rows.
     */
    public static class Diamond {
        public String group_name;
        public String color_id;
        public String clarity_id;
        public String color_name;
        public String clarity_name;
    }


    public static class Tax {
        public String tax_name;
        public String tax_percentage;
        public String final_cost;
        public String total_cost;
        public String id;
    }


    /**
     * Writes the same eighteen values the Parcel constructor reads, in the same order; flags is
     * not consulted, so parceling behaves the same for every flag value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(labels);
        dest.writeStringList(values);
        dest.writeString(designMasterId);
        dest.writeString(designFiles);
        dest.writeString(design_files);
        dest.writeStringList(multiGross);
        dest.writeStringList(multiKarat);
        dest.writeStringList(multiDiamond);
        dest.writeStringList(multiSize);
        dest.writeStringList(multiTone);
        dest.writeStringList(multiPiece);
        dest.writeStringList(imgArr);
        dest.writeString(default_gross_wt);
        dest.writeString(default_karat_id);
        dest.writeString(default_piece_id);
        dest.writeString(default_size_id);
        dest.writeString(default_tone_id);
        dest.writeString(default_diamond_id);
    }
}
