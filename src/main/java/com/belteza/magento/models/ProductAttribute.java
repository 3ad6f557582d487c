/*
 * Describes a product attribute, mapped from JSON keys by Gson: its code, a visibility value kept
 * as a string, the input kind, a default label and a list of Option values. It parcels four
 * strings followed by a typed list of options, and the Parcel constructor reads the same five
 * values in the same order.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductAttribute implements Parcelable {
	@SerializedName("attribute_code")
	private String attributeCode;
	/**
	 * Kept as the raw JSON string rather than a boolean, so any check against it is a string
	 * comparison.
	 */
	@SerializedName("is_visible_on_front")
	private String isVisibleOnFront;
	@SerializedName("frontend_input")
	private String frontEndInput;
	@SerializedName("default_frontend_label")
	private String defaultFrontEndLabel;
	@SerializedName("options")
	private List<Option> options;

	protected ProductAttribute(Parcel in) {
		this.attributeCode = in.readString();
		this.isVisibleOnFront = in.readString();
		this.frontEndInput = in.readString();
		this.defaultFrontEndLabel = in.readString();
		// The list is rebuilt through Option.CREATOR, which must read what Option's writeToParcel
		// wrote for each element during writeTypedList. A null list comes back as null.
		this.options = in.createTypedArrayList(Option.CREATOR);
	}

	public String getAttributeCode() {
		return attributeCode;
	}

	public String getDefaultFrontEndLabel() {
		return defaultFrontEndLabel;
	}

	public String getFrontEndInput() {
		return frontEndInput;
	}

	public String getIsVisibleOnFront() {
		return isVisibleOnFront;
	}

	public List<Option> getOptions() {
		return options;
	}

	public void setAttributeCode(String attributeCode) {
		this.attributeCode = attributeCode;
	}

	public void setDefaultFrontEndLabel(String defaultFrontEndLabel) {
		this.defaultFrontEndLabel = defaultFrontEndLabel;
	}

	public void setFrontEndInput(String frontEndInput) {
		this.frontEndInput = frontEndInput;
	}

	public void setIsVisibleOnFront(String isVisibleOnFront) {
		this.isVisibleOnFront = isVisibleOnFront;
	}

	public void setOptions(List<Option> options) {
		this.options = options;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.attributeCode);
		dest.writeString(this.isVisibleOnFront);
		dest.writeString(this.frontEndInput);
		dest.writeString(this.defaultFrontEndLabel);
		dest.writeTypedList(this.options);
	}

	public static final Creator<ProductAttribute> CREATOR = new Creator<ProductAttribute>() {
		@Override
		public ProductAttribute createFromParcel(Parcel source) {
			return new ProductAttribute(source);
		}

		@Override
		public ProductAttribute[] newArray(int size) {
			return new ProductAttribute[size];
		}
	};
}
