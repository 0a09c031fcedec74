package com.evravan.jewelflowpro.helper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One category of the catalogue, with its subcategories. Passed between screens in Bundles, so it
 * is Parcelable; the subcategories are parcelled with it, level by level.
 */
public class Category implements Parcelable {

    public String id;
    public String cat_name;
    public String short_code;
    public String position;
    public String count;
    public String image_type;
    /**
     * category_img is optional in the server data, so this starts as "" for isEmpty() checks.
     */
    public String cat_image = "";
    public String default_sort;
    public String showonHomescreen;
    /**
     * Copied into SingletonClass.whichMaster when a category is opened; design_master unless the
     * server says otherwise.
     */
    public String which_master = "design_master";
    public ArrayList<Category> subcategories;

    public Category() {
    }

    protected Category(Parcel in) {
        id = in.readString();
        cat_name = in.readString();
        short_code = in.readString();
        position = in.readString();
        count = in.readString();
        image_type = in.readString();
        cat_image = in.readString();
        default_sort = in.readString();
        showonHomescreen = in.readString();
        which_master = in.readString();
        subcategories = in.createTypedArrayList(Category.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(cat_name);
        dest.writeString(short_code);
        dest.writeString(position);
        dest.writeString(count);
        dest.writeString(image_type);
        dest.writeString(cat_image);
        dest.writeString(default_sort);
        dest.writeString(showonHomescreen);
        dest.writeString(which_master);
        dest.writeTypedList(subcategories);
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
