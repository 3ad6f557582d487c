/*
 * Holds a product attribute option's label and value and makes it Parcelable, so it can travel in
 * intents or bundles with the rest of a product.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a product attribute: the stored value and the label shown for it.
 */
public class Option implements Parcelable {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Label is written before value, and the Parcel constructor reads them in the same order;
        // swapping either side would exchange the two fields.
        dest.writeString(this.label);
        dest.writeString(this.value);
    }

    protected Option(Parcel in) {
        this.label = in.readString();
        this.value = in.readString();
    }

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel source) {
            return new Option(source);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };
}
