/*
 * Holds one product image URL and carries it between screens as a Parcelable; the URL is its only
 * state, written and read back as a single string.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a product, by its full URL.
 */
public class Image implements Parcelable {
    private String imageUrl;

    public Image(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds just this string, so the Parcel constructor must read exactly one
        // string back.
        dest.writeString(this.imageUrl);
    }

    protected Image(Parcel in) {
        this.imageUrl = in.readString();
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
