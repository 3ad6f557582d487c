/*
 * Holds a payment method's code and title and makes it Parcelable; in the shown code the private
 * fields are set only by the Parcel constructor and are read through the two getters.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A payment method the cart can be paid with, as listed in payment_methods.
 */
public class PaymentMethod implements Parcelable {
    private String code;
    private String title;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The code goes first and the title second, matching the read order in the Parcel
        // constructor below.
        dest.writeString(this.code);
        dest.writeString(this.title);
    }

    protected PaymentMethod(Parcel in) {
        this.code = in.readString();
        this.title = in.readString();
    }

    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel source) {
            return new PaymentMethod(source);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };
}
