/*
 * Holds one placed order as Gson reads it from JSON: the order number, money amounts, item counts,
 * date and status strings, the item list, billing address, payment, status history and extension
 * attributes. It moves between Android components as a Parcelable. Scalar fields go first, then
 * typed lists for items and history, and self-describing Parcelable entries for the three single
 * nested objects. writeToParcel and the Parcel constructor must keep the same order.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Order implements Parcelable {
    @SerializedName("increment_id")
    private String orderNo;
    /**
     * Amounts are float, so a value such as 19.99 is held as the nearest float and can show small
     * rounding differences in arithmetic or formatting.
     */
    @SerializedName("grand_total")
    private float grandTotal;
    @SerializedName("packaging_amount")
    private float packagingAmount;
    @SerializedName("shipping_amount")
    private float shippingAmount;
    @SerializedName("subtotal")
    private float subtotal;
    /**
     * Kept as the raw created_at text; no date parsing happens here.
     */
    @SerializedName("created_at")
    private String orderDate;
    @SerializedName("status")
    private String status;
    @SerializedName("discount_amount")
    private float discountAmount;
    @SerializedName("tax_amount")
    private float taxAmount;
    /**
     * Both counts stay 0 when the JSON leaves them out.
     */
    @SerializedName("total_item_count")
    private int totalItemCount;
    @SerializedName("total_qty_ordered")
    private int totalQtyOrdered;
    @SerializedName("items")
    private List<OrderItem> OrderItems;
    @SerializedName("billing_address")
    private OrderAddress billingAddress;
    /**
     * No serialized name, so Gson matches the JSON key payment by the field name.
     */
    private OrderPayment payment;
    @SerializedName("status_histories")
    private List<StatusHistory> statusHistories;
    @SerializedName("extension_attributes")
    private OrderExtensionAttributes extensionAttributes;

    public OrderAddress getBillingAddress() {
        return billingAddress;
    }

    public float getDiscountAmount() {
        return discountAmount;
    }

    public OrderExtensionAttributes getExtensionAttributes() {
        return extensionAttributes;
    }

    public float getGrandTotal() {
        return grandTotal;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public List<OrderItem> getOrderItems() {
        return OrderItems;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public float getPackagingAmount() {
        return packagingAmount;
    }

    public OrderPayment getPayment() {
        return payment;
    }

    public float getShippingAmount() {
        return shippingAmount;
    }

    public String getStatus() {
        return status;
    }

    public List<StatusHistory> getStatusHistories() {
        return statusHistories;
    }

    public float getSubtotal() {
        return subtotal;
    }

    public float getTaxAmount() {
        return taxAmount;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public int getTotalQtyOrdered() {
        return totalQtyOrdered;
    }

    public void setBillingAddress(OrderAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setDiscountAmount(float discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setExtensionAttributes(OrderExtensionAttributes extensionAttributes) {
        this.extensionAttributes = extensionAttributes;
    }

    public void setGrandTotal(float grandTotal) {
        this.grandTotal = grandTotal;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        OrderItems = orderItems;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPackagingAmount(float packagingAmount) {
        this.packagingAmount = packagingAmount;
    }

    public void setPayment(OrderPayment payment) {
        this.payment = payment;
    }

    public void setShippingAmount(float shippingAmount) {
        this.shippingAmount = shippingAmount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusHistories(List<StatusHistory> statusHistories) {
        this.statusHistories = statusHistories;
    }

    public void setSubtotal(float subtotal) {
        this.subtotal = subtotal;
    }

    public void setTaxAmount(float taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setTotalItemCount(int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    public void setTotalQtyOrdered(int totalQtyOrdered) {
        this.totalQtyOrdered = totalQtyOrdered;
    }

    /**
     * Writes the order number, the four amounts, date and status, discount and tax, the two
     * counts, then the nested data. Order(Parcel) must read each value with the matching type at
     * the same position, since a parcel carries no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderNo);
        dest.writeFloat(this.grandTotal);
        dest.writeFloat(this.packagingAmount);
        dest.writeFloat(this.shippingAmount);
        dest.writeFloat(this.subtotal);
        dest.writeString(this.orderDate);
        dest.writeString(this.status);
        dest.writeFloat(this.discountAmount);
        dest.writeFloat(this.taxAmount);
        dest.writeInt(this.totalItemCount);
        dest.writeInt(this.totalQtyOrdered);
        // writeTypedList stores only the elements' data, so the reader must name
        // OrderItem.CREATOR; a null list is written as a marker and read back as null.
        dest.writeTypedList(this.OrderItems);
        // writeParcelable records the concrete class name before the data, so a null address or
        // payment is allowed and is read back as null.
        dest.writeParcelable(this.billingAddress, flags);
        dest.writeParcelable(this.payment, flags);
        dest.writeTypedList(this.statusHistories);
        dest.writeParcelable(this.extensionAttributes, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to rebuild Order objects, including Orders
     * nested in other parcels.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    protected Order(Parcel in) {
        this.orderNo = in.readString();
        this.grandTotal = in.readFloat();
        this.packagingAmount = in.readFloat();
        this.shippingAmount = in.readFloat();
        this.subtotal = in.readFloat();
        this.orderDate = in.readString();
        this.status = in.readString();
        this.discountAmount = in.readFloat();
        this.taxAmount = in.readFloat();
        this.totalItemCount = in.readInt();
        this.totalQtyOrdered = in.readInt();
        this.OrderItems = in.createTypedArrayList(OrderItem.CREATOR);
        // The class loader lets readParcelable find the class named in the parcel and its CREATOR;
        // the type read here must match the object written at this position.
        this.billingAddress = in.readParcelable(OrderAddress.class.getClassLoader());
        this.payment = in.readParcelable(OrderPayment.class.getClassLoader());
        this.statusHistories = in.createTypedArrayList(StatusHistory.CREATOR);
        this.extensionAttributes = in.readParcelable(OrderExtensionAttributes.class.getClassLoader());
    }
}
