/*
 * Holds a product's details, prices, images, tier prices, specifications and lists of cross-sell,
 * up-sell and related product strings, and passes them between components as a Parcelable. Every
 * list starts empty; the add methods append to the current list, while the setters replace whole
 * lists or values. Wishlist membership is not stored on the object: two methods read the WISH_LIST
 * preference map on each call and look up this product's sku in it. The Parcel constructor reads
 * fields in the order writeToParcel writes them.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.belteza.common.util.AppUtils;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Catalog implements Parcelable {
    private int id;
    private String name;
    private String sku;
    /**
     * Prices and the special-price dates are kept as strings; nothing in this class parses or
     * compares them.
     */
    private String price;
    private String specialPrice;
    private String specialFromDate;
    private String specialToDate;
    private String imageUrl;
    /**
     * Lists are created empty here because the Parcel constructor fills these same instances with
     * readTypedList and readStringList, which need a non-null list to write into. Field
     * initializers run before the constructor body, so the lists exist by then.
     */
    private List<Image> images = new ArrayList<>();
    @SerializedName("tier_prices")
    private List<TierPrice> tierPrices = new ArrayList<>();
    private List<CatalogSpecification> specifications = new ArrayList<>();
    private List<String> crossSellProducts = new ArrayList<>();
    private List<String> upSellProducts = new ArrayList<>();
    private List<String> relatedProducts = new ArrayList<>();
    private String description;

    /**
     * Raw map taken from the JSON key extension_attributes. It starts as an empty
     * ConcurrentHashMap, and the setter may replace it with any Map.
     */
    @SerializedName("extension_attributes")
    private Map extensionAttributes = new ConcurrentHashMap();

    public Catalog() {
    }

    /**
     * Appends to whichever list is current, so after setCrossSellProducts the item goes into the
     * list the caller supplied.
     */
    public void addCrossSellProducts(String item) {
        crossSellProducts.add(item);
    }

    public void addImage(Image item) {
        images.add(item);
    }

    public void addRelatedProducts(String item) {
        relatedProducts.add(item);
    }

    public void addUpSellProducts(String item) {
        upSellProducts.add(item);
    }

    public List<String> getCrossSellProducts() {
        return crossSellProducts;
    }

    public String getDescription() {
        return description;
    }

    public Map getExtensionAttributes() {
        return extensionAttributes;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<Image> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public List<String> getRelatedProducts() {
        return relatedProducts;
    }

    public String getSku() {
        return sku;
    }

    public String getSpecialFromDate() {
        return specialFromDate;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public String getSpecialToDate() {
        return specialToDate;
    }

    public List<CatalogSpecification> getSpecifications() {
        return specifications;
    }

    public List<TierPrice> getTierPrices() {
        return tierPrices;
    }

    public List<String> getUpSellProducts() {
        return upSellProducts;
    }

    public void setCrossSellProducts(List<String> crossSellProducts) {
        this.crossSellProducts = crossSellProducts;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtensionAttributes(Map extensionAttributes) {
        this.extensionAttributes = extensionAttributes;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRelatedProducts(List<String> relatedProducts) {
        this.relatedProducts = relatedProducts;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSpecialFromDate(String specialFromDate) {
        this.specialFromDate = specialFromDate;
    }

    public void setSpecialPrice(String specialPrice) {
        this.specialPrice = specialPrice;
    }

    public void setSpecialToDate(String specialToDate) {
        this.specialToDate = specialToDate;
    }

    public void setSpecifications(List<CatalogSpecification> specifications) {
        this.specifications = specifications;
    }

    public void setTierPrices(List<TierPrice> tierPrices) {
        this.tierPrices = tierPrices;
    }

    public void setUpSellProducts(List<String> upSellProducts) {
        this.upSellProducts = upSellProducts;
    }

    /**
     * Loads the WISH_LIST preference as a map from string to string and reports whether this
     * product's sku is one of its keys; with no saved map the answer is false. The map is reloaded
     * on every call, so the result follows the latest saved preference.
     */
    public boolean isCatalogInWishList() {
        Map<String, String> wishListMap = AppUtils.loadFromPreferences("WISH_LIST",
                new TypeToken<Map<String, String>>() {
                }.getType());
        if (wishListMap != null) {
            return wishListMap.keySet().contains(sku);
        }
        return false;
    }

    /**
     * Reads the same WISH_LIST map and returns the value stored under this product's sku. It
     * returns null when there is no saved map or no entry for the sku.
     */
    public String getWishlistItemId() {
        Map<String, String> wishListMap = AppUtils.loadFromPreferences("WISH_LIST",
                new TypeToken<Map<String, String>>() {
                }.getType());
        if (wishListMap == null) {
            return null;
        }
        return wishListMap.get(sku);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(sku);
        dest.writeString(price);
        dest.writeString(specialPrice);
        dest.writeString(specialFromDate);
        dest.writeString(specialToDate);
        dest.writeString(imageUrl);
        dest.writeTypedList(images);
        dest.writeTypedList(tierPrices);
        dest.writeTypedList(specifications);
        dest.writeStringList(crossSellProducts);
        dest.writeStringList(upSellProducts);
        dest.writeStringList(relatedProducts);
        // writeMap stores each key and value with its own type tag. The constructor reads them
        // back with readHashMap, so after a Parcel round trip extensionAttributes is a HashMap and
        // no longer the ConcurrentHashMap set at declaration.
        dest.writeMap(extensionAttributes);
        dest.writeString(description);
    }

    /**
     * Reads each value in the same position writeToParcel wrote it: id, the seven strings, three
     * typed lists, three string lists, the map, then description.
     */
    public Catalog(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.sku = in.readString();
        this.price = in.readString();
        this.specialPrice = in.readString();
        this.specialFromDate = in.readString();
        this.specialToDate = in.readString();
        this.imageUrl = in.readString();
        // readTypedList replaces the contents of the list passed in with elements rebuilt by
        // Image.CREATOR. tierPrices and specifications below work the same way with their own
        // creators.
        in.readTypedList(images, Image.CREATOR);
        in.readTypedList(tierPrices, TierPrice.CREATOR);
        in.readTypedList(specifications, CatalogSpecification.CREATOR);
        in.readStringList(crossSellProducts);
        in.readStringList(upSellProducts);
        in.readStringList(relatedProducts);
        this.extensionAttributes = in.readHashMap(ConcurrentHashMap.class.getClassLoader());
        this.description = in.readString();
    }

    public static final Creator<Catalog> CREATOR = new Creator<Catalog>() {
        @Override
        public Catalog createFromParcel(Parcel in) {
            return new Catalog(in);
        }

        @Override
        public Catalog[] newArray(int size) {
            return new Catalog[size];
        }
    };
}
