/*
 * A record of thirteen public string fields plus an image list that Android can pass in a Parcel.
 * writeToParcel writes the strings and then the list, and the Parcel constructor reads them back
 * in exactly that order. Parcel values carry no names, so the two sequences must stay in step. The
 * no-argument constructor leaves every field null.
 */
package com.evravan.jewelflowpro.helper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SubmitYourOwnDesignHelper implements Parcelable {

    /**
     * Android finds this static CREATOR by name to rebuild single objects and arrays from a
     * Parcel.
     */
    public static final Creator<SubmitYourOwnDesignHelper> CREATOR = new Creator<SubmitYourOwnDesignHelper>() {
        @Override
        public SubmitYourOwnDesignHelper createFromParcel(Parcel in) {
            return new SubmitYourOwnDesignHelper(in);
        }

        @Override
        public SubmitYourOwnDesignHelper[] newArray(int size) {
            return new SubmitYourOwnDesignHelper[size];
        }
    };
    public String design_no, id;
    public String enquiry_name, piece, weight, size, diamond, karat, stamp, remarks, created_stamp, user_id, ref_code;
    public ArrayList<String> images;

    /**
     * Reads in the same order writeToParcel writes; swapping any two lines here or there would put
     * values into the wrong fields without any error.
     */
    protected SubmitYourOwnDesignHelper(Parcel in) {
        id = in.readString();
        enquiry_name = in.readString();
        piece = in.readString();
        weight = in.readString();
        size = in.readString();
        remarks = in.readString();
        created_stamp = in.readString();
        user_id = in.readString();
        karat = in.readString();
        diamond = in.readString();
        ref_code = in.readString();
        stamp = in.readString();
        design_no = in.readString();
        // Rebuilds the list written by writeStringList; a null list written there comes back as
        // null.
        images = in.createStringArrayList();
    }

    public SubmitYourOwnDesignHelper() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and a string list are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(enquiry_name);
        dest.writeString(piece);
        dest.writeString(weight);
        dest.writeString(size);
        dest.writeString(remarks);
        dest.writeString(created_stamp);
        dest.writeString(user_id);
        dest.writeString(karat);
        dest.writeString(diamond);
        dest.writeString(ref_code);
        dest.writeString(stamp);
        dest.writeString(design_no);
        dest.writeStringList(images);
    }
}
