/*
 * Holds the payment part of an order: a list of additional information strings, the amount
 * ordered, the method string and a shipping amount, mapped from JSON keys by Gson and made
 * parcelable. The list is written first, then two floats on either side of the method string. The
 * Parcel constructor reads them back in that same order.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderPayment implements Parcelable {
	@SerializedName("additional_information")
	private List<String> additionalInformation;
	@SerializedName("amount_ordered")
	private float amountOrdered;
	private String method;
	@SerializedName("shipping_amount")
	private float shippingAmount;

	protected OrderPayment(Parcel in) {
		// createStringArrayList builds a new ArrayList, or returns null when a null list was
		// written, so callers of getAdditionalInformation must allow for null.
		this.additionalInformation = in.createStringArrayList();
		this.amountOrdered = in.readFloat();
		this.method = in.readString();
		this.shippingAmount = in.readFloat();
	}

	public List<String> getAdditionalInformation() {
		return additionalInformation;
	}

	public float getAmountOrdered() {
		return amountOrdered;
	}

	public String getMethod() {
		return method;
	}

	public float getShippingAmount() {
		return shippingAmount;
	}

	public void setAdditionalInformation(List<String> additionalInformation) {
		this.additionalInformation = additionalInformation;
	}

	public void setAmountOrdered(float amountOrdered) {
		this.amountOrdered = amountOrdered;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setShippingAmount(float shippingAmount) {
		this.shippingAmount = shippingAmount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringList(this.additionalInformation);
		dest.writeFloat(this.amountOrdered);
		dest.writeString(this.method);
		dest.writeFloat(this.shippingAmount);
	}

	public static final Creator<OrderPayment> CREATOR = new Creator<OrderPayment>() {
		@Override
		public OrderPayment createFromParcel(Parcel source) {
			return new OrderPayment(source);
		}

		@Override
		public OrderPayment[] newArray(int size) {
			return new OrderPayment[size];
		}
	};
}
