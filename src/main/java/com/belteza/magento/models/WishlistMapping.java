/*
 * Pairs a product SKU with a wishlist item id. With no SerializedName annotations, Gson uses the
 * field names sku and wishlist_item_id as keys.
 */
package com.belteza.magento.models;

class WishlistMapping {
    private String sku;
    private int wishlist_item_id;

    public String getSku() {
        return sku;
    }

    public int getWishlist_item_id() {
        return wishlist_item_id;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setWishlist_item_id(int wishlist_item_id) {
        this.wishlist_item_id = wishlist_item_id;
    }
}
