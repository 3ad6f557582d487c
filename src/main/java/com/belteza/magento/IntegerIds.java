/*
 * Holds integer resource ids. Several of them cap how many rows the adapters show.
 */
package com.belteza.magento;

/** Integer resources of the app; names of one value share its id. */
public final class IntegerIds {

    /**
     * autoScrollDelay and banner_scroll_interval read the same value.
     */
    public static final int autoScrollDelay = R.integer.banner_scroll_interval;
    public static final int banner_scroll_interval = R.integer.banner_scroll_interval;
    public static final int catalogCardMaxItems = R.integer.catalogCardMaxItems;
    public static final int catalogGridMaxItems = R.integer.catalogGridMaxItems;
    /**
     * Caps CatalogHorizontalAdapter outside MainActivity.
     */
    public static final int catalogLimit = R.integer.catalogLimit;
    public static final int catalogListMaxItems = R.integer.catalogListMaxItems;
    /**
     * Caps CatalogThreeColumnAdapter on MainActivity only. Elsewhere that adapter shows every
     * loaded item.
     */
    public static final int catalogWishlistMaxItems = R.integer.catalogWishlistMaxItems;
    public static final int catalog_page_size = R.integer.catalog_page_size;
    public static final int categoryCompactMaxItems = R.integer.categoryCompactMaxItems;
    /**
     * Caps CategoryTwoColumnAdapter on every screen.
     */
    public static final int categoryLimit = R.integer.categoryLimit;
    public static final int categoryTextMaxItems = R.integer.categoryTextMaxItems;
    public static final int categoryTitleMaxItems = R.integer.categoryTitleMaxItems;
    public static final int mainCatalogLimit = R.integer.mainCatalogLimit;
    /**
     * Replaces catalogLimit as the CatalogHorizontalAdapter cap when the activity is MainActivity.
     */
    public static final int mainWishListLimit = R.integer.mainWishListLimit;
    public static final int previewLimit = R.integer.previewLimit;
}
