/*
 * Pairs an attribute code with its string value, as Gson reads them from attribute_code and value,
 * and parcels both strings in that order. Category turns a list of these into a code-to-value map.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * No equals or hashCode override, so two instances with the same code and value compare unequal,
 * which also decides list comparisons in Customer.equals.
 */
public class CustomAttribute implements Parcelable {
    @SerializedName("attribute_code")
    private String attributeCode;
    @SerializedName("value")
    private String attributeValue;

    public String getAttributeCode() {
        return attributeCode;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeCode(String attributeCode) {
        this.attributeCode = attributeCode;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.attributeCode);
        dest.writeString(this.attributeValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CustomAttribute> CREATOR = new Parcelable.Creator<CustomAttribute>() {
        @Override
        public CustomAttribute createFromParcel(Parcel source) {
            return new CustomAttribute(source);
        }

        @Override
        public CustomAttribute[] newArray(int size) {
            return new CustomAttribute[size];
        }
    };

    protected CustomAttribute(Parcel in) {
        this.attributeCode = in.readString();
        this.attributeValue = in.readString();
    }
}
