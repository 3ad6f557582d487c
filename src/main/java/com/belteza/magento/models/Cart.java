/*
 * Holds a shopping cart as Gson reads it from JSON, with its items, its customer and two counts,
 * and passes it between components as a Parcelable. The JSON key id maps to quoteId, kept as a
 * String, and items maps to cartItems. The only constructor shown reads from a Parcel, and its
 * read order must match writeToParcel.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Cart implements Parcelable {

    @SerializedName("id")
    private String quoteId;
    @SerializedName("items_qty")
    private int itemsQty;
    @SerializedName("items_count")
    private int itemsCount;
    private Customer customer;
    @SerializedName("items")
    private List<CartItem> cartItems;

    /**
     * Reads quoteId, then the items, the customer, itemsCount and last itemsQty, the same order
     * writeToParcel uses. The two counts are written in the reverse of their declared order, so
     * keep both sides in step when editing.
     */
    protected Cart(Parcel in) {
        quoteId = in.readString();
        // Each element is rebuilt through CartItem.CREATOR, and the customer below through
        // Customer's class loader, because writeParcelable stores the class name.
        cartItems = in.createTypedArrayList(CartItem.CREATOR);
        customer = in.readParcelable(Customer.class.getClassLoader());
        itemsCount = in.readInt();
        itemsQty = in.readInt();
    }

    public List<CartItem> getCartItems() {
        return cartItems;
    }

    public Customer getCustomer() {
        return customer;
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public int getItemsQty() {
        return itemsQty;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public void setCartItems(List<CartItem> cartItems) {
        this.cartItems = cartItems;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setItemsCount(int itemsCount) {
        this.itemsCount = itemsCount;
    }

    public void setItemsQty(int itemsQty) {
        this.itemsQty = itemsQty;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(quoteId);
        dest.writeTypedList(cartItems);
        dest.writeParcelable(customer, flags);
        dest.writeInt(itemsCount);
        dest.writeInt(itemsQty);
    }

    public static final Creator<Cart> CREATOR = new Creator<Cart>() {
        @Override
        public Cart createFromParcel(Parcel in) {
            return new Cart(in);
        }

        @Override
        public Cart[] newArray(int size) {
            return new Cart[size];
        }
    };
}
