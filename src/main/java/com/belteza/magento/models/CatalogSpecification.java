/*
 * Holds one product specification as a name and value pair of strings and passes it between
 * components as a Parcelable.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CatalogSpecification implements Parcelable {
    private String attributeName;

    private String attributeValue;

    /**
     * No-argument constructor for callers that fill the pair through the setters.
     */
    public CatalogSpecification() {
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attributeName);
        dest.writeString(attributeValue);
    }
    /**
     * Reads attributeName and then attributeValue, the order writeToParcel writes them. Changing
     * the order on one side only would swap the two values on every round trip.
     */
    public CatalogSpecification(Parcel in) {
        this.attributeName = in.readString();
        this.attributeValue = in.readString();
    }
    public static final Creator<CatalogSpecification> CREATOR = new Creator<CatalogSpecification>() {
        @Override
        public CatalogSpecification createFromParcel(Parcel in) {
            return new CatalogSpecification(in);
        }

        @Override
        public CatalogSpecification[] newArray(int size) {
            return new CatalogSpecification[size];
        }
    };
}
