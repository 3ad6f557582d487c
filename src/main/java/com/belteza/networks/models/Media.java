/*
 * Abstract Parcelable base for media entries with an id, a MediaType, and text fields for title,
 * description, file name and link. Instances compare by value over all six fields. They write and
 * read those fields in one fixed parcel order, which subclasses extend.
 */
package com.belteza.networks.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public abstract class Media implements Parcelable {
    private Long mediaId;
    private MediaType mediaType;
    private String mediaTitle;
    private String mediaDescription;
    private String mediaFileName;
    private String mediaLink;

    public Media() {
    }

    /**
     * Using getClass() rather than instanceof means objects of two different subclasses are never
     * equal, even with identical fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Media media = (Media) o;
        return Objects.equals(mediaId, media.mediaId) &&
                Objects.equals(mediaType, media.mediaType) &&
                Objects.equals(mediaTitle, media.mediaTitle) &&
                Objects.equals(mediaDescription, media.mediaDescription) &&
                Objects.equals(mediaFileName, media.mediaFileName) &&
                Objects.equals(mediaLink, media.mediaLink);
    }

    public String getMediaDescription() {
        return mediaDescription;
    }

    public String getMediaFileName() {
        return mediaFileName;
    }

    public Long getMediaId() {
        return mediaId;
    }

    public String getMediaLink() {
        return mediaLink;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    /**
     * Hashes the same six fields that equals compares. Changing the field set in one method but
     * not the other breaks HashMap and HashSet lookups.
     */
    @Override
    public int hashCode() {

        return Objects.hash(mediaId, mediaType,
                mediaTitle,
                mediaDescription,
                mediaFileName,
                mediaLink);
    }

    public void setMediaDescription(String mediaDescription) {
        this.mediaDescription = mediaDescription;
    }

    public void setMediaFileName(String mediaFileName) {
        this.mediaFileName = mediaFileName;
    }

    public void setMediaId(Long mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaLink(String mediaLink) {
        this.mediaLink = mediaLink;
    }

    public void setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no nullable long, so a presence byte comes first. A null mediaId writes only
        // 0, while a mediaId of 42 writes 1 followed by 42; the reading constructor uses that byte
        // to decide whether a long follows.
        if (this.mediaId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.mediaId);
        }
        // writeParcelable writes a null marker when mediaType is null. The field order here must
        // match the reading constructor exactly.
        dest.writeParcelable(this.mediaType, flags);
        dest.writeString(this.mediaTitle);
        dest.writeString(this.mediaDescription);
        dest.writeString(this.mediaFileName);
        dest.writeString(this.mediaLink);
    }

    /**
     * Subclasses call this from their own Parcel constructor and supply the CREATOR. Because
     * super(in) runs first, a subclass must write its own fields after super.writeToParcel.
     */
    protected Media(Parcel in) {
        if (in.readByte() == 0) {
            this.mediaId = null;
        } else {
            this.mediaId = in.readLong();
        }
        // Passing MediaType's class loader lets the class named in the parcel be resolved when it
        // is read back.
        this.mediaType = in.readParcelable(MediaType.class.getClassLoader());
        this.mediaTitle = in.readString();
        this.mediaDescription = in.readString();
        this.mediaFileName = in.readString();
        this.mediaLink = in.readString();
    }
}
