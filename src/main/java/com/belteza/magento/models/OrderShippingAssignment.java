/*
 * Wraps one shipping assignment, whose only content is a ShippingAssignmentShipping read from the
 * JSON key shipping. It is the middle link between OrderExtensionAttributes and the shipping
 * address.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderShippingAssignment implements Parcelable {
	@SerializedName("shipping")
	private ShippingAssignmentShipping shippingAssignmentShipping;

	protected OrderShippingAssignment(Parcel in) {
		// The nested object is parcelled with its class name, so this class loader is needed to
		// find its CREATOR. A null value round-trips as null.
		this.shippingAssignmentShipping = in.readParcelable(ShippingAssignmentShipping.class.getClassLoader());
	}

	public ShippingAssignmentShipping getShippingAssignmentShipping() {
		return shippingAssignmentShipping;
	}

	public void setShippingAssignmentShipping(ShippingAssignmentShipping shippingAssignmentShipping) {
		this.shippingAssignmentShipping = shippingAssignmentShipping;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.shippingAssignmentShipping, flags);
	}

	public static final Creator<OrderShippingAssignment> CREATOR = new Creator<OrderShippingAssignment>() {
		@Override
		public OrderShippingAssignment createFromParcel(Parcel source) {
			return new OrderShippingAssignment(source);
		}

		@Override
		public OrderShippingAssignment[] newArray(int size) {
			return new OrderShippingAssignment[size];
		}
	};
}
