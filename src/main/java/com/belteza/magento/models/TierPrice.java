/*
 * Holds one quantity-based price for a customer group, filled by Gson and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor share the order
 * customerGroupId, qty, tierPrice, extensionAttributes. The extension attributes are an untyped
 * map that starts empty and is written whole with writeMap.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

public class TierPrice implements Parcelable {
    @SerializedName("customer_group_id")
    private int customerGroupId;
    private int qty;
    /**
     * The JSON key value maps to tierPrice, so the field name and the key differ.
     */
    @SerializedName("value")
    private double tierPrice;
    @SerializedName("extension_attributes")
    private Map extensionAttributes=new ConcurrentHashMap();

    public TierPrice() {
    }

    public int getCustomerGroupId() {
        return customerGroupId;
    }

    public Map getExtensionAttributes() {
        return extensionAttributes;
    }

    public int getQty() {
        return qty;
    }

    public double getTierPrice() {
        return tierPrice;
    }

    public void setCustomerGroupId(int customerGroupId) {
        this.customerGroupId = customerGroupId;
    }

    public void setExtensionAttributes(Map extensionAttributes) {
        this.extensionAttributes = extensionAttributes;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setTierPrice(double tierPrice) {
        this.tierPrice = tierPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(customerGroupId);
        dest.writeInt(qty);
        dest.writeDouble(tierPrice);
        // writeMap accepts only keys and values of types a Parcel can write.
        dest.writeMap(extensionAttributes);
    }

    protected TierPrice(Parcel in) {
        customerGroupId = in.readInt();
        qty = in.readInt();
        tierPrice = in.readDouble();
        // readHashMap returns a HashMap, so after unparcelling the field no longer holds a
        // ConcurrentHashMap. A null map written by writeMap comes back as null.
        extensionAttributes = in.readHashMap(ConcurrentHashMap.class.getClassLoader());
    }

    public static final Creator<TierPrice> CREATOR = new Creator<TierPrice>() {
        @Override
        public TierPrice createFromParcel(Parcel in) {
            return new TierPrice(in);
        }

        @Override
        public TierPrice[] newArray(int size) {
            return new TierPrice[size];
        }
    };
}
