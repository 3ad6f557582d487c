/*
 * Holds colour resource ids, several under more than one name, for callers to pass to getColor or
 * setTextColor.
 */
package com.belteza.magento;

/** Colour resources of the app; names of one colour share its id. */
public final class ColorRes {

    public static final int badge = R.color.badge;
    public static final int priceColor = R.color.priceColor;
    public static final int regularPrice = R.color.regularPriceColor;
    public static final int regularPriceColor = R.color.regularPriceColor;
    public static final int salePriceColor = R.color.salePriceColor;
    /**
     * specialPrice is salePriceColor under another name, so editing that resource recolours both.
     */
    public static final int specialPrice = R.color.salePriceColor;
    /**
     * CatalogHorizontalAdapter uses wishListActiveColor and CatalogThreeColumnAdapter uses
     * wishlistSelected, yet both reach wishlist_selected.
     */
    public static final int wishListActiveColor = R.color.wishlist_selected;
    public static final int wishListInactiveColor = R.color.wishlist_unselected;
    public static final int wishlistSelected = R.color.wishlist_selected;
    public static final int wishlistUnselected = R.color.wishlist_unselected;
    public static final int wishlist_selected = R.color.wishlist_selected;
    public static final int wishlist_unselected = R.color.wishlist_unselected;
}
