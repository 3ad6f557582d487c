/*
 * Holds per-item extension values, a subscription flag and three float charges from cgst_charge,
 * sgst_charge and igst_charge, and parcels them as one byte followed by three floats. OrderItem
 * holds one of these and parcels it through writeParcelable.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderItemExtensionAttributes implements Parcelable {
	@SerializedName("is_subscribed")
	private boolean subscribed;
	@SerializedName("cgst_charge")
	private float cgstAmount;
	@SerializedName("sgst_charge")
	private float sgstAmount;
	@SerializedName("igst_charge")
	private float igstAmount;

	protected OrderItemExtensionAttributes(Parcel in) {
		// The flag travels as a byte. Any nonzero byte reads back as true, and writeToParcel only
		// ever writes 1 or 0.
		this.subscribed = in.readByte() != 0;
		this.cgstAmount = in.readFloat();
		this.sgstAmount = in.readFloat();
		this.igstAmount = in.readFloat();
	}

	public float getCgstAmount() {
		return cgstAmount;
	}

	public float getIgstAmount() {
		return igstAmount;
	}

	public float getSgstAmount() {
		return sgstAmount;
	}

	public boolean isSubscribed() {
		return subscribed;
	}

	public void setCgstAmount(float cgstAmount) {
		this.cgstAmount = cgstAmount;
	}

	public void setIgstAmount(float igstAmount) {
		this.igstAmount = igstAmount;
	}

	public void setSgstAmount(float sgstAmount) {
		this.sgstAmount = sgstAmount;
	}

	public void setSubscribed(boolean subscribed) {
		this.subscribed = subscribed;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(this.subscribed ? (byte) 1 : (byte) 0);
		// The charges must keep the order cgst, sgst, igst, the same as in the constructor, since
		// nothing in the Parcel labels them.
		dest.writeFloat(this.cgstAmount);
		dest.writeFloat(this.sgstAmount);
		dest.writeFloat(this.igstAmount);
	}

	public static final Creator<OrderItemExtensionAttributes> CREATOR = new Creator<OrderItemExtensionAttributes>() {
		@Override
		public OrderItemExtensionAttributes createFromParcel(Parcel source) {
			return new OrderItemExtensionAttributes(source);
		}

		@Override
		public OrderItemExtensionAttributes[] newArray(int size) {
			return new OrderItemExtensionAttributes[size];
		}
	};
}
