/*
 * Holds one cart line as Gson reads it, with item_id and quote_id mapped to itemId and quoteId,
 * and passes it between components as a Parcelable together with an attached Catalog.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CartItem implements Parcelable {
    @SerializedName("item_id")
    private int itemId;
    private String sku;
    private int qty;
    private String name;
    /**
     * Price is a float here, while Catalog keeps its prices as strings.
     */
    private float price;
    @SerializedName("quote_id")
    private String quoteId;

    /**
     * Starts as an empty Catalog, so an item made with the no-arg constructor returns a non-null
     * catalog. This includes an item made by Gson from JSON with no catalog key. The Parcel path
     * can still set it to null if null was written.
     */
    private Catalog catalog = new Catalog();

    public CartItem() {
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public int getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public int getQty() {
        return qty;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public String getSku() {
        return sku;
    }

    public void setCatalog(Catalog catalog) {
        this.catalog = catalog;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemId);
        dest.writeString(sku);
        dest.writeInt(qty);
        dest.writeString(name);
        dest.writeFloat(price);
        dest.writeString(quoteId);
        dest.writeParcelable(catalog, flags);
    }

    /**
     * Mirrors writeToParcel field for field: itemId, sku, qty, name, price, quoteId, then the
     * catalog. The catalog is read with Catalog's class loader because writeParcelable stores its
     * class name.
     */
    protected CartItem(Parcel in) {
        itemId = in.readInt();
        sku = in.readString();
        qty = in.readInt();
        name = in.readString();
        price = in.readFloat();
        quoteId = in.readString();
        catalog = in.readParcelable(Catalog.class.getClassLoader());
    }

    public static final Creator<CartItem> CREATOR = new Creator<CartItem>() {
        @Override
        public CartItem createFromParcel(Parcel in) {
            return new CartItem(in);
        }

        @Override
        public CartItem[] newArray(int size) {
            return new CartItem[size];
        }
    };
}
