/*
 * Holds one order address as Gson maps it from JSON, using the annotated keys where given and the
 * field names otherwise, and lets it pass between Android components as a Parcel. A Parcel carries
 * no field names, so writeToParcel and the Parcel constructor must visit the fields in the same
 * order and with the same types. CREATOR is what Android calls to rebuild an instance.
 * ShippingAssignmentShipping holds one of these as its address and parcels it through
 * writeParcelable.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderAddress implements Parcelable {
	@SerializedName("id")
	private int addressId;
	@SerializedName("address_type")
	private String addressType;
	@SerializedName("region_id")
	private int regionId;
	@SerializedName("region_code")
	private String regionCode;
	/**
	 * The JSON key is country_id, not the field name, so renaming this field is harmless but
	 * changing the annotation value breaks parsing.
	 */
	@SerializedName("country_id")
	private String countryIso2Id;
	private String firstname;
	private String email;
	private String region;
	private String lastname;
	/**
	 * Street lines are kept as a list, one entry per line. A null list survives parcelling as
	 * null, because writeStringList records a negative length that createStringArrayList turns
	 * back into null.
	 */
	private List<String> street;
	private String city;
	private String postcode;
	private String company;
	private String telephone;



	/**
	 * Empty constructor for addresses built through the setters; Gson can also use it when it
	 * instantiates the class.
	 */
	public OrderAddress() {
	}

	public int getAddressId() {
		return addressId;
	}

	public String getAddressType() {
		return addressType;
	}

	public String getCity() {
		return city;
	}

	public String getCompany() {
		return company;
	}

	public String getCountryIso2Id() {
		return countryIso2Id;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstname() {
		return firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public String getPostcode() {
		return postcode;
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

	public List<String> getStreet() {
		return street;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setAddressId(int addressId) {
		this.addressId = addressId;
	}

	public void setAddressType(String addressType) {
		this.addressType = addressType;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCountryIso2Id(String countryIso2Id) {
		this.countryIso2Id = countryIso2Id;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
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

	public void setStreet(List<String> street) {
		this.street = street;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fourteen values go out in a fixed sequence: an int id, four strings, the region pair, an
		// int region id, the street list and four more strings. The Parcel constructor reads the
		// same sequence, so inserting or moving a field here without the same change there shifts
		// every later read.
		dest.writeInt(this.addressId);
		dest.writeString(this.addressType);
		dest.writeString(this.firstname);
		dest.writeString(this.lastname);
		dest.writeString(this.email);
		dest.writeString(this.region);
		dest.writeString(this.regionCode);
		dest.writeInt(this.regionId);
		dest.writeStringList(this.street);
		dest.writeString(this.city);
		dest.writeString(this.postcode);
		dest.writeString(this.countryIso2Id);
		dest.writeString(this.company);
		dest.writeString(this.telephone);
	}

	/**
	 * The read sequence follows writeToParcel, not declaration order; for example, regionId is
	 * read after regionCode.
	 */
	protected OrderAddress(Parcel in) {
		this.addressId = in.readInt();
		this.addressType = in.readString();
		this.firstname = in.readString();
		this.lastname = in.readString();
		this.email = in.readString();
		this.region = in.readString();
		this.regionCode = in.readString();
		this.regionId = in.readInt();
		this.street = in.createStringArrayList();
		this.city = in.readString();
		this.postcode = in.readString();
		this.countryIso2Id = in.readString();
		this.company = in.readString();
		this.telephone = in.readString();
	}

	public static final Creator<OrderAddress> CREATOR = new Creator<OrderAddress>() {
		@Override
		public OrderAddress createFromParcel(Parcel source) {
			return new OrderAddress(source);
		}

		@Override
		public OrderAddress[] newArray(int size) {
			return new OrderAddress[size];
		}
	};
}
