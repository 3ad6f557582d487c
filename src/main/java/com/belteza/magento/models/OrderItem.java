/*
 * Represents one line of an order: name, SKU, unit price, quantity, row total, and the refunded,
 * discount, tax, shipping and packaging amounts, plus nested OrderItemExtensionAttributes. Gson
 * fills it from JSON using the snake_case keys in the annotations, and the Parcelable methods copy
 * it between Android components. The write and read sequences match each other but not the
 * declaration order, so that pair, not the field list, defines the parcelled layout.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderItem implements Parcelable {
	@SerializedName("amount_refunded")
	private float amountRefunded;
	private String name;
	private float price;
	@SerializedName("shipping_amount")
	private float shippingAmount;
	@SerializedName("packaging_amount")
	private float packagingAmount;
	@SerializedName("qty_ordered")
	private int qtyOrdered;
	@SerializedName("row_total")
	private float rowTotal;
	private String sku;
	@SerializedName("discount_amount")
	private float discountAmount;
	@SerializedName("tax_amount")
	private float taxAmount;
	@SerializedName("extension_attributes")
	private OrderItemExtensionAttributes extensionAttributes;

	/**
	 * Reads eleven values. shippingAmount is read tenth, just before the extension attributes,
	 * although it is declared fourth, because writeToParcel writes it in that position.
	 */
	protected OrderItem(Parcel in) {
		this.amountRefunded = in.readFloat();
		this.name = in.readString();
		this.price = in.readFloat();
		this.packagingAmount = in.readFloat();
		this.qtyOrdered = in.readInt();
		this.rowTotal = in.readFloat();
		this.sku = in.readString();
		this.discountAmount = in.readFloat();
		this.taxAmount = in.readFloat();
		this.shippingAmount = in.readFloat();
		// readParcelable first reads the class name that writeParcelable stored and resolves it
		// with this class loader. A null attributes object that was written comes back as null.
		this.extensionAttributes = in.readParcelable(OrderItemExtensionAttributes.class.getClassLoader());
	}

	public float getAmountRefunded() {
		return amountRefunded;
	}

	public float getDiscountAmount() {
		return discountAmount;
	}

	public OrderItemExtensionAttributes getExtensionAttributes() {
		return extensionAttributes;
	}

	public String getName() {
		return name;
	}

	public float getPackagingAmount() {
		return packagingAmount;
	}

	public float getPrice() {
		return price;
	}

	public int getQtyOrdered() {
		return qtyOrdered;
	}

	public float getRowTotal() {
		return rowTotal;
	}

	public float getShippingAmount() {
		return shippingAmount;
	}

	public String getSku() {
		return sku;
	}

	public float getTaxAmount() {
		return taxAmount;
	}

	public void setAmountRefunded(float amountRefunded) {
		this.amountRefunded = amountRefunded;
	}

	public void setDiscountAmount(float discountAmount) {
		this.discountAmount = discountAmount;
	}

	public void setExtensionAttributes(OrderItemExtensionAttributes extensionAttributes) {
		this.extensionAttributes = extensionAttributes;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPackagingAmount(float packagingAmount) {
		this.packagingAmount = packagingAmount;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setQtyOrdered(int qtyOrdered) {
		this.qtyOrdered = qtyOrdered;
	}

	public void setRowTotal(float rowTotal) {
		this.rowTotal = rowTotal;
	}

	public void setShippingAmount(float shippingAmount) {
		this.shippingAmount = shippingAmount;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public void setTaxAmount(float taxAmount) {
		this.taxAmount = taxAmount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Floats are written as 32-bit values, so amounts keep exactly float precision across the
		// Parcel. Any reordering here must be copied into the Parcel constructor.
		dest.writeFloat(this.amountRefunded);
		dest.writeString(this.name);
		dest.writeFloat(this.price);
		dest.writeFloat(this.packagingAmount);
		dest.writeInt(this.qtyOrdered);
		dest.writeFloat(this.rowTotal);
		dest.writeString(this.sku);
		dest.writeFloat(this.discountAmount);
		dest.writeFloat(this.taxAmount);
		dest.writeFloat(this.shippingAmount);
		// writeParcelable records the class name before the contents, which is what lets the
		// reader find OrderItemExtensionAttributes.CREATOR. The flags pass straight through to the
		// nested object.
		dest.writeParcelable(this.extensionAttributes, flags);
	}

	public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
		@Override
		public OrderItem createFromParcel(Parcel source) {
			return new OrderItem(source);
		}

		@Override
		public OrderItem[] newArray(int size) {
			return new OrderItem[size];
		}
	};
}
