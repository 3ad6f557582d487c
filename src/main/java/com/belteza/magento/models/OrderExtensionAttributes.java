/*
 * Carries an order's extension data, a list of shipping assignments plus three float charges read
 * from the keys cgst_charge, sgst_charge and igst_charge, and lets it travel inside a Parcel. The
 * list is written and rebuilt element by element through OrderShippingAssignment.CREATOR, so each
 * assignment, and through it its shipping address, is parcelled in turn.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderExtensionAttributes implements Parcelable {
	@SerializedName("shipping_assignments")
	private List<OrderShippingAssignment> shippingAssignments;
	@SerializedName("cgst_charge")
	private float cgstAmount;
	@SerializedName("sgst_charge")
	private float sgstAmount;
	@SerializedName("igst_charge")
	private float igstAmount;

	/**
	 * Only constructor. It reads the list first and the three floats after it, matching
	 * writeToParcel step for step.
	 */
	protected OrderExtensionAttributes(Parcel in) {
		this.shippingAssignments = in.createTypedArrayList(OrderShippingAssignment.CREATOR);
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

	public List<OrderShippingAssignment> getShippingAssignments() {
		return shippingAssignments;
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

	public void setShippingAssignments(List<OrderShippingAssignment> shippingAssignments) {
		this.shippingAssignments = shippingAssignments;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeTypedList stores the element count and then each element without a class name, so
		// the reader must be handed OrderShippingAssignment.CREATOR explicitly. A null list
		// round-trips as null.
		dest.writeTypedList(this.shippingAssignments);
		dest.writeFloat(this.cgstAmount);
		dest.writeFloat(this.sgstAmount);
		dest.writeFloat(this.igstAmount);
	}

	public static final Creator<OrderExtensionAttributes> CREATOR = new Creator<OrderExtensionAttributes>() {
		@Override
		public OrderExtensionAttributes createFromParcel(Parcel source) {
			return new OrderExtensionAttributes(source);
		}

		@Override
		public OrderExtensionAttributes[] newArray(int size) {
			return new OrderExtensionAttributes[size];
		}
	};
}
