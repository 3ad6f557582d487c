/*
 * Parcelable value type for a media category: a nullable id and a name, compared by value and sent
 * through Parcels with a presence byte for the id.
 */
package com.belteza.networks.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class MediaType implements Parcelable{
    private Long mediaTypeId;
    private String mediaTypeName;

    public MediaType() {
    }

    /** Equal by value, so that Media compares its type as it does its other fields. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaType mediaType = (MediaType) o;
        return Objects.equals(mediaTypeId, mediaType.mediaTypeId) &&
                Objects.equals(mediaTypeName, mediaType.mediaTypeName);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping the equals/hashCode contract.
        // Media's hashCode depends on this because it hashes its mediaType.
        return Objects.hash(mediaTypeId, mediaTypeName);
    }

    public Long getMediaTypeId() {
        return mediaTypeId;
    }

    public String getMediaTypeName() {
        return mediaTypeName;
    }

    public void setMediaTypeId(Long mediaTypeId) {
        this.mediaTypeId = mediaTypeId;
    }

    public void setMediaTypeName(String mediaTypeName) {
        this.mediaTypeName = mediaTypeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A byte of 0 means there is no id; a byte of 1 is followed by the long. With id 7 and
        // name "Video", the parcel holds 1, 7 and then "Video".
        if (this.mediaTypeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.mediaTypeId);
        }
        dest.writeString(this.mediaTypeName);
    }

    /**
     * Reads in the same order writeToParcel writes: the presence byte, the optional long, then the
     * name. A change to one side must be mirrored on the other.
     */
    protected MediaType(Parcel in) {
        if (in.readByte() == 0) {
            this.mediaTypeId = null;
        } else {
            this.mediaTypeId = in.readLong();
        }
        this.mediaTypeName = in.readString();
    }

    /**
     * Android looks up this field by name when it reads a MediaType from a Parcel, as Media's
     * readParcelable does. newArray serves unparceling into typed arrays.
     */
    public static final Parcelable.Creator<MediaType> CREATOR = new Parcelable.Creator<MediaType>() {
        @Override
        public MediaType createFromParcel(Parcel source) {
            return new MediaType(source);
        }

        @Override
        public MediaType[] newArray(int size) {
            return new MediaType[size];
        }
    };
}
