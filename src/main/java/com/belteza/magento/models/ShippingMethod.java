/*
 * Holds one shipping option, filled by Gson from the JSON keys named in the SerializedName
 * annotations, and lets it travel between Android components as a Parcelable. writeToParcel writes
 * the eleven fields in a fixed sequence, and the Parcel constructor reads them back in that same
 * sequence. CREATOR is the entry point Android uses to rebuild instances from that layout. The
 * getters and setters only read and replace fields, with no checks or derived values.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShippingMethod implements Parcelable {
    @SerializedName("carrier_code")
    private String carrierCode;
    @SerializedName("method_code")
    private String methodCode;
    @SerializedName("carrier_title")
    private String carrierTitle;
    @SerializedName("method_title")
    private String methodTitle;
    /**
     * amount has no SerializedName, so Gson matches it to the JSON key amount by field name. A
     * missing key leaves it at 0.0f.
     */
    private float amount;
    @SerializedName("base_amount")
    private float baseAmount;
    /**
     * Also matched by field name; in a Parcel it is stored as one byte.
     */
    private boolean available;
    @SerializedName("error_message")
    private String errorMessage;
    @SerializedName("price_excl_tax")
    private float priceExclTax;
    @SerializedName("price_incl_tax")
    private float priceInclTax;
    @SerializedName("extension_attributes")
    private ExtensionAttribute extensionAttribute;

    /**
     * No-arg constructor for Gson and for code that builds a method by hand. All fields start as
     * null, 0 or false.
     */
    public ShippingMethod() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A Parcel carries no field names, so adding,
     * removing or reordering a field on one side only makes every later read return a neighbour's
     * value.
     */
    protected ShippingMethod(Parcel in) {
        carrierCode = in.readString();
        methodCode = in.readString();
        carrierTitle = in.readString();
        methodTitle = in.readString();
        amount = in.readFloat();
        baseAmount = in.readFloat();
        // Inverse of the 1 or 0 byte written for available; any nonzero byte reads as true.
        available = in.readByte() != 0;
        errorMessage = in.readString();
        priceExclTax = in.readFloat();
        priceInclTax = in.readFloat();
        // The class loader lets the Parcel find ExtensionAttribute's own CREATOR. A null written
        // by writeParcelable comes back as null.
        extensionAttribute = in.readParcelable(ExtensionAttribute.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to unparcel instances, and uses newArray for
     * typed arrays of them.
     */
    public static final Creator<ShippingMethod> CREATOR = new Creator<ShippingMethod>() {
        @Override
        public ShippingMethod createFromParcel(Parcel in) {
            return new ShippingMethod(in);
        }

        @Override
        public ShippingMethod[] newArray(int size) {
            return new ShippingMethod[size];
        }
    };

    public float getAmount() {
        return amount;
    }

    public float getBaseAmount() {
        return baseAmount;
    }

    public String getCarrierCode() {
        return carrierCode;
    }

    public String getCarrierTitle() {
        return carrierTitle;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ExtensionAttribute getExtensionAttribute() {
        return extensionAttribute;
    }

    public String getMethodCode() {
        return methodCode;
    }

    public String getMethodTitle() {
        return methodTitle;
    }

    public float getPriceExclTax() {
        return priceExclTax;
    }

    public float getPriceInclTax() {
        return priceInclTax;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setBaseAmount(float baseAmount) {
        this.baseAmount = baseAmount;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public void setCarrierTitle(String carrierTitle) {
        this.carrierTitle = carrierTitle;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setExtensionAttribute(ExtensionAttribute extensionAttribute) {
        this.extensionAttribute = extensionAttribute;
    }

    public void setMethodCode(String methodCode) {
        this.methodCode = methodCode;
    }

    public void setMethodTitle(String methodTitle) {
        this.methodTitle = methodTitle;
    }

    public void setPriceExclTax(float priceExclTax) {
        this.priceExclTax = priceExclTax;
    }

    public void setPriceInclTax(float priceInclTax) {
        this.priceInclTax = priceInclTax;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed here, because writeString records the null and readString
        // returns it.
        dest.writeString(carrierCode);
        dest.writeString(methodCode);
        dest.writeString(carrierTitle);
        dest.writeString(methodTitle);
        dest.writeFloat(amount);
        dest.writeFloat(baseAmount);
        dest.writeByte((byte) (available ? 1 : 0));
        dest.writeString(errorMessage);
        dest.writeFloat(priceExclTax);
        dest.writeFloat(priceInclTax);
        // flags are passed on so the nested object sees the same write context.
        dest.writeParcelable(extensionAttribute, flags);
    }


}
