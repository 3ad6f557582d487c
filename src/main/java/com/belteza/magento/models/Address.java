/*
 * Holds one customer address as Gson reads it from JSON and carries it between Android components
 * as a Parcelable. The SerializedName annotations map the JSON keys id, country_id,
 * default_billing, default_shipping and custom_attributes onto fields with other names; the other
 * fields match by name. The Parcel constructor and writeToParcel must read and write the same
 * fields in the same order. equals and hashCode both cover all fourteen fields, so equal addresses
 * hash alike.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class Address implements Parcelable {

    @SerializedName("id")
    private int addressId;
    private String firstname;
    private String lastname;
    private Region region;
    /**
     * Written with writeStringList and rebuilt with createStringArrayList, so a null list comes
     * back as null after a Parcel round trip.
     */
    private List<String> street;
    private String city;
    private String postcode;
    @SerializedName("country_id")
    private String countryIso2Id;
    private String company;
    private String telephone;
    @SerializedName("default_billing")
    private boolean defaultBilling;
    @SerializedName("default_shipping")
    private boolean defaultShipping;
    @SerializedName("custom_attributes")
    private List<CustomAttribute> customAttributes;
    private String email;

    /**
     * No-argument constructor used by Gson and by callers that fill the address through the
     * setters.
     */
    public Address() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. email comes right after company
     * here although it is declared last, so moving it on one side only would shift every later
     * value.
     */
    protected Address(Parcel in) {
        addressId = in.readInt();
        firstname = in.readString();
        lastname = in.readString();
        // writeParcelable stores the Region's class name with its data, which is why the reader
        // passes Region's class loader to find that class again.
        region = in.readParcelable(Region.class.getClassLoader());
        street = in.createStringArrayList();
        city = in.readString();
        postcode = in.readString();
        countryIso2Id = in.readString();
        company = in.readString();
        email = in.readString();
        telephone = in.readString();
        // Booleans travel as single bytes, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        defaultBilling = in.readByte() != 0;
        defaultShipping = in.readByte() != 0;
        // Rebuilds each element with CustomAttribute.CREATOR into a new list, or yields null if a
        // null list was written.
        customAttributes = in.createTypedArrayList(CustomAttribute.CREATOR);
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    public int getAddressId() {
        return addressId;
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

    public List<CustomAttribute> getCustomAttributes() {
        return customAttributes;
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

    public Region getRegion() {
        return region;
    }

    public List<String> getStreet() {
        return street;
    }

    public String getTelephone() {
        return telephone;
    }

    public boolean isDefaultBilling() {
        return defaultBilling;
    }

    public boolean isDefaultShipping() {
        return defaultShipping;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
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

    public void setCustomAttributes(List<CustomAttribute> customAttributes) {
        this.customAttributes = customAttributes;
    }

    public void setDefaultBilling(boolean defaultBilling) {
        this.defaultBilling = defaultBilling;
    }

    public void setDefaultShipping(boolean defaultShipping) {
        this.defaultShipping = defaultShipping;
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

    public void setRegion(Region region) {
        this.region = region;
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
        dest.writeInt(addressId);
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeParcelable(region, flags);
        dest.writeStringList(street);
        dest.writeString(city);
        dest.writeString(postcode);
        dest.writeString(countryIso2Id);
        dest.writeString(company);
        dest.writeString(email);
        dest.writeString(telephone);
        // The byte written here must stay in step with the readByte in the Parcel constructor;
        // defaultBilling goes first, then defaultShipping.
        dest.writeByte((byte) (defaultBilling ? 1 : 0));
        dest.writeByte((byte) (defaultShipping ? 1 : 0));
        dest.writeTypedList(customAttributes);
    }

    /**
     * Compares every field by value. region, street and customAttributes are compared through
     * their own equals, so two separately built addresses are equal exactly when all fourteen
     * fields match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Address address = (Address) o;
        return addressId == address.addressId &&
                defaultBilling == address.defaultBilling &&
                defaultShipping == address.defaultShipping &&
                Objects.equals(firstname, address.firstname) &&
                Objects.equals(lastname, address.lastname) &&
                Objects.equals(region, address.region) &&
                Objects.equals(street, address.street) &&
                Objects.equals(city, address.city) &&
                Objects.equals(postcode, address.postcode) &&
                Objects.equals(countryIso2Id, address.countryIso2Id) &&
                Objects.equals(company, address.company) &&
                Objects.equals(telephone, address.telephone) &&
                Objects.equals(customAttributes, address.customAttributes) &&
                Objects.equals(email, address.email);
    }

    /**
     * Hashes the same fields that equals compares, so objects that are equal always produce equal
     * hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(addressId, firstname, lastname, region, street, city, postcode,
                countryIso2Id, company, telephone, defaultBilling, defaultShipping, customAttributes, email);
    }
}
