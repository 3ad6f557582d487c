/*
 * Holds one entry of an order's status history, filled by Gson from the snake_case keys in its
 * annotations and passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel handle the eight fields in one shared order, and CREATOR rebuilds instances from
 * that layout. isCustomerNotified and isVisibleOnFront are plain ints, not booleans, so callers
 * get whatever number the JSON held.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StatusHistory implements Parcelable {
    /**
     * comment and status have no SerializedName, so they map to JSON keys of the same name.
     */
    private String comment;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("entity_id")
    private int entityId;
    @SerializedName("entity_name")
    private String entityName;
    @SerializedName("is_customer_notified")
    private int isCustomerNotified;
    @SerializedName("is_visible_on_front")
    private int isVisibleOnFront;
    @SerializedName("parent_id")
    private int parentId;
    private String status;

    /**
     * This is the only constructor, so new StatusHistory needs a Parcel. Its reads must follow
     * writeToParcel's order exactly, since a Parcel stores values without names.
     */
    protected StatusHistory(Parcel in) {
        comment = in.readString();
        createdAt = in.readString();
        entityId = in.readInt();
        entityName = in.readString();
        isCustomerNotified = in.readInt();
        isVisibleOnFront = in.readInt();
        parentId = in.readInt();
        status = in.readString();
    }

    /**
     * Used by Android to unparcel single entries and arrays of entries.
     */
    public static final Creator<StatusHistory> CREATOR = new Creator<StatusHistory>() {
        @Override
        public StatusHistory createFromParcel(Parcel in) {
            return new StatusHistory(in);
        }

        @Override
        public StatusHistory[] newArray(int size) {
            return new StatusHistory[size];
        }
    };

    public String getComment() {
        return comment;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getEntityId() {
        return entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public int getIsCustomerNotified() {
        return isCustomerNotified;
    }

    public int getIsVisibleOnFront() {
        return isVisibleOnFront;
    }

    public int getParentId() {
        return parentId;
    }

    public String getStatus() {
        return status;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setIsCustomerNotified(int isCustomerNotified) {
        this.isCustomerNotified = isCustomerNotified;
    }

    public void setIsVisibleOnFront(int isVisibleOnFront) {
        this.isVisibleOnFront = isVisibleOnFront;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire layout: comment, createdAt, entityId, entityName,
        // isCustomerNotified, isVisibleOnFront, parentId, status. Change it only together with the
        // constructor.
        dest.writeString(comment);
        dest.writeString(createdAt);
        dest.writeInt(entityId);
        dest.writeString(entityName);
        dest.writeInt(isCustomerNotified);
        dest.writeInt(isVisibleOnFront);
        dest.writeInt(parentId);
        dest.writeString(status);
    }
}
