/*
 * Represents a selectable region, with a numeric id, a name and a code, mapped from JSON and
 * parcelable. Equality and hashing both cover all three fields, so two Region objects with the
 * same id, name and code behave as one key in sets and maps.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Region implements Parcelable {
	@SerializedName("region_id")
	private int regionId;
	private String region;
	@SerializedName("region_code")
	private String regionCode;

	public Region() {
	}

	@Override
	public boolean equals(Object o) {
		// Equality requires the exact same runtime class, so an instance of a subclass never
		// equals a plain Region.
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Region region1 = (Region) o;
		return regionId == region1.regionId &&
				Objects.equals(region, region1.region) &&
				Objects.equals(regionCode, region1.regionCode);
	}

	public String getRegion() {
		return region;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public int getRegionId() {
		return regionId;
	}

	@Override
	public int hashCode() {
		return Objects.hash(regionId, region, regionCode);
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	@Override
	public String toString() {
		// Returns only the name, so two regions with the same name but different ids print the
		// same, and an unset name yields null.
		return this.region;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The int comes first, then the two strings, matching the Parcel constructor below.
		dest.writeInt(this.regionId);
		dest.writeString(this.region);
		dest.writeString(this.regionCode);
	}

	protected Region(Parcel in) {
		this.regionId = in.readInt();
		this.region = in.readString();
		this.regionCode = in.readString();
	}

	public static final Creator<Region> CREATOR = new Creator<Region>() {
		@Override
		public Region createFromParcel(Parcel source) {
			return new Region(source);
		}

		@Override
		public Region[] newArray(int size) {
			return new Region[size];
		}
	};
}
