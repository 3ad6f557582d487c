/*
 * Wraps the shipping address of a shipping assignment, taken from the JSON key address, and
 * parcels it as a single nested OrderAddress.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShippingAssignmentShipping implements Parcelable {
	@SerializedName("address")
	private OrderAddress shippingAddress;

	protected ShippingAssignmentShipping(Parcel in) {
		// writeParcelable stores the address with its class name, so OrderAddress's class loader
		// is passed to locate OrderAddress.CREATOR. A null address comes back as null.
		this.shippingAddress = in.readParcelable(OrderAddress.class.getClassLoader());
	}

	public OrderAddress getShippingAddress() {
		return shippingAddress;
	}

	public void setShippingAddress(OrderAddress shippingAddress) {
		this.shippingAddress = shippingAddress;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.shippingAddress, flags);
	}

	public static final Creator<ShippingAssignmentShipping> CREATOR = new Creator<ShippingAssignmentShipping>() {
		@Override
		public ShippingAssignmentShipping createFromParcel(Parcel source) {
			return new ShippingAssignmentShipping(source);
		}

		@Override
		public ShippingAssignmentShipping[] newArray(int size) {
			return new ShippingAssignmentShipping[size];
		}
	};
}
