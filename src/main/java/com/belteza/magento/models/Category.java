/*
 * Holds one catalog category as Gson reads it from JSON, plus a list of child categories that
 * callers assemble with addChild or setChildCategories, and carries the whole tree between Android
 * components as a Parcelable. The image path, subtitle, layouts and linked category id are not
 * fields. They are entries in the custom attribute list, looked up by code through a lazily built
 * map. writeToParcel and the Parcel constructor must keep the same field order, and child
 * categories go through the same CREATOR recursively.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.belteza.common.util.AppUtils;
import com.belteza.magento.StringIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class Category implements Parcelable {
    private String id;
    @SerializedName("parent_id")
    private String parentId;
    private String name;
    @SerializedName("is_active")
    private boolean isActive;
    @SerializedName("custom_attributes")
    private List<CustomAttribute> customAttributes;
    private String children;
    private String metaTitle;
    /**
     * Starts as an empty list so addChild works on an instance built with the no-argument
     * constructor; a copy read from a parcel gets whatever list was written, or null if null was
     * written.
     */
    private List<Category> childCategories = new ArrayList<>();

    private String categoryImageUrl;
    private Map<String, String> customAttributesMap;

    public Category() {
    }

    public void addChild(Category category) {
        childCategories.add(category);
    }

    /**
     * Prepends the string resource base URL to the image attribute after removing "/shop24" and
     * collapsing double slashes in the attribute only: an attribute "/shop24//cat/a.jpg" becomes
     * "//cat/a.jpg" and then "/cat/a.jpg". Returns null when the attribute is missing, and needs
     * AppUtils.getContext() to return a usable context.
     */
    public String getCategoryImageUrl() {
        if (getCustomAttributesMap().get("image") != null) {
            return AppUtils.getContext().getString(StringIds.CATEGORY_IMAGE_BASE_URL) + getCustomAttributesMap().get("image")
                    .replace("/shop24", "")
                    .replace("//", "/");
        } else {
            return null;
        }
    }

    public String getCategorySubTitle() {
        return getCustomAttributesMap().get("category_sub_title");
    }

    public String getChildCatalogsLayout() {
        return getCustomAttributesMap().get("child_catalogs_layout");
    }

    public List<Category> getChildCategories() {
        return childCategories;
    }

    public String getChildCategoriesLayout() {
        return getCustomAttributesMap().get("child_categories_layout");
    }

    public String getChildren() {
        return children;
    }

    public List<CustomAttribute> getCustomAttributes() {
        return customAttributes;
    }

    /**
     * Built once from customAttributes on first call and then cached. Returns an empty map while
     * customAttributes is null, so each attribute then reads as absent. Collectors.toMap throws on
     * a repeated attribute code or a null value. The map is not parcelled, so a copy read from a
     * parcel rebuilds it here.
     */
    public Map<String, String> getCustomAttributesMap() {
        if (customAttributesMap == null && customAttributes != null) {
            customAttributesMap = customAttributes.stream()
                    .collect(Collectors.toMap(customAttribute -> customAttribute.getAttributeCode(), customAttribute -> customAttribute.getAttributeValue()));
        }
        return customAttributesMap == null ? Collections.emptyMap() : customAttributesMap;
    }

    public String getHomeScreenLayout() {
        return getCustomAttributesMap().get("home_screen_layout");
    }

    public String getId() {
        return id;
    }

    public String getLinkedCategoryId() {
        return getCustomAttributesMap().get("linked_category_id");
    }

    public String getMetaTitle() {
        return metaTitle;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setCategoryImageUrl(String categoryImageUrl) {
        this.categoryImageUrl = categoryImageUrl;
    }

    public void setChildCategories(List<Category> childCategories) {
        this.childCategories = childCategories;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    /**
     * Does not reset customAttributesMap, so once the map has been built the attribute getters
     * keep returning values from the earlier list until setCustomAttributesMap(null) makes the
     * next lookup rebuild it.
     */
    public void setCustomAttributes(List<CustomAttribute> customAttributes) {
        this.customAttributes = customAttributes;

    }

    /**
     * A map set here is used as is by every attribute getter, even if it disagrees with
     * customAttributes.
     */
    public void setCustomAttributesMap(Map<String, String> customAttributesMap) {
        this.customAttributesMap = customAttributesMap;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMetaTitle(String metaTitle) {
        this.metaTitle = metaTitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Field order here is the wire format read back by Category(Parcel): five strings, isActive as
     * one byte, the image URL string, then the attribute list and the child list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.parentId);
        dest.writeString(this.name);
        dest.writeString(this.children);
        dest.writeString(this.metaTitle);
        dest.writeByte(this.isActive ? (byte) 1 : (byte) 0);
        dest.writeString(this.categoryImageUrl);
        dest.writeTypedList(this.customAttributes);
        // Each child is written with its own writeToParcel, so the full subtree goes into the
        // parcel.
        dest.writeTypedList(this.childCategories);
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    protected Category(Parcel in) {
        this.id = in.readString();
        this.parentId = in.readString();
        this.name = in.readString();
        this.children = in.readString();
        this.metaTitle = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written for isActive.
        this.isActive = in.readByte() != 0;
        this.categoryImageUrl = in.readString();
        this.customAttributes = in.createTypedArrayList(CustomAttribute.CREATOR);
        // Uses this class's CREATOR, so nested children are rebuilt recursively to the depth they
        // were written.
        this.childCategories = in.createTypedArrayList(CREATOR);
    }
}
