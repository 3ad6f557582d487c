/*
 * Carries one flag, whether the customer is subscribed, read by Gson from is_subscribed and
 * parcelled as a single byte. Customer stores its extension attributes as an untyped map rather
 * than as this type.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExtensionAttribute implements Parcelable {
    @SerializedName("is_subscribed")
    private boolean subscribed;

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.subscribed ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ExtensionAttribute> CREATOR = new Parcelable.Creator<ExtensionAttribute>() {
        @Override
        public ExtensionAttribute createFromParcel(Parcel source) {
            return new ExtensionAttribute(source);
        }

        @Override
        public ExtensionAttribute[] newArray(int size) {
            return new ExtensionAttribute[size];
        }
    };

    protected ExtensionAttribute(Parcel in) {
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel emits; the field
        // stays false when the JSON has no is_subscribed key.
        this.subscribed = in.readByte() != 0;
    }
}
