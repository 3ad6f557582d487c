/*
 * Holds a customer account record as Gson reads it from JSON: ids, names, contact and tax fields,
 * addresses, a custom attribute list and a free-form extension attribute map. It moves between
 * Android components as a Parcelable. equals and hashCode cover the same sixteen fields, so
 * customers that are equal also hash alike. The parcel format is the order of writeToParcel, which
 * the Parcel constructor mirrors; the extension map is written as a generic map rather than as
 * typed Parcelable data.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Customer implements Parcelable {
    /**
     * The int fields stay 0 when the JSON omits them, so 0 can mean either absent or a real zero.
     */
    @SerializedName("id")
    private int customerId;
    @SerializedName("group_id")
    private int groupId;

    private String email;

    private String dob;

    private String prefix;
    private String suffix;
    private String lastname;
    private String firstname;
    private String middlename;
    private int gender;
    @SerializedName("website_id")
    private int websiteId;
    @SerializedName("store_id")
    private int storeId;
    private String taxvat;

    private List<Address> addresses;

    @SerializedName("custom_attributes")
    private List<CustomAttribute> customAttributes;

    /**
     * Holds whatever Gson produces for an untyped object: strings, booleans, numbers as Double,
     * and nested objects and arrays as maps and lists. These values go through Parcel.writeMap,
     * and nested maps come back from the parcel as HashMap, which still compares equal by content.
     */
    @SerializedName("extension_attributes")
    private Map<String, Object> extensionAttributes;

    /**
     * Compares the five ints first, then the strings and collections with Objects.equals, which
     * treats two nulls as equal. List comparison calls equals on each element, so customAttributes
     * match only when they hold the same CustomAttribute instances, because that class keeps
     * identity equality; whether addresses compare by content depends on Address.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Customer customer = (Customer) o;
        return customerId == customer.customerId
                && groupId == customer.groupId
                && gender == customer.gender
                && websiteId == customer.websiteId
                && storeId == customer.storeId
                && Objects.equals(email, customer.email)
                && Objects.equals(dob, customer.dob)
                && Objects.equals(prefix, customer.prefix)
                && Objects.equals(suffix, customer.suffix)
                && Objects.equals(lastname, customer.lastname)
                && Objects.equals(middlename, customer.middlename)
                && Objects.equals(firstname, customer.firstname)
                && Objects.equals(addresses, customer.addresses)
                && Objects.equals(customAttributes, customer.customAttributes)
                && Objects.equals(extensionAttributes, customer.extensionAttributes)
                && Objects.equals(taxvat, customer.taxvat);
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public List<CustomAttribute> getCustomAttributes() {
        return customAttributes;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public Map<String, Object> getExtensionAttributes() {
        return extensionAttributes;
    }

    public String getFirstname() {
        return firstname;
    }

    public int getGender() {
        return gender;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getLastname() {
        return lastname;
    }

    public String getMiddlename() {
        return middlename;
    }

    public String getPrefix() {
        return prefix;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getTaxvat() {
        return taxvat;
    }

    public int getWebsiteId() {
        return websiteId;
    }

    /**
     * Hashes the same sixteen fields that equals compares; a field added to one must be added to
     * the other, or equal customers could hash differently.
     */
    @Override
    public int hashCode() {
        return Objects.hash(customerId, groupId, email, dob, prefix, suffix, lastname, middlename, gender, firstname,
                websiteId, storeId, addresses, customAttributes, extensionAttributes, taxvat);
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    public void setCustomAttributes(List<CustomAttribute> customAttributes) {
        this.customAttributes = customAttributes;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExtensionAttributes(Map<String, Object> extensionAttributes) {
        this.extensionAttributes = extensionAttributes;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setMiddlename(String middlename) {
        this.middlename = middlename;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setTaxvat(String taxvat) {
        this.taxvat = taxvat;
    }

    public void setWebsiteId(int websiteId) {
        this.websiteId = websiteId;
    }

    /**
     * Writes the ids, then the strings with firstname before lastname, then gender, website and
     * store ids, taxvat, the two typed lists and the map. Customer(Parcel) reads in this exact
     * order, so swapping two writes without the matching reads shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.customerId);
        dest.writeInt(this.groupId);
        dest.writeString(this.email);
        dest.writeString(this.dob);
        dest.writeString(this.prefix);
        dest.writeString(this.suffix);
        dest.writeString(this.firstname);
        dest.writeString(this.lastname);
        dest.writeString(this.middlename);
        dest.writeInt(this.gender);
        dest.writeInt(this.websiteId);
        dest.writeInt(this.storeId);
        dest.writeString(this.taxvat);
        dest.writeTypedList(this.addresses);
        dest.writeTypedList(this.customAttributes);
        // writeMap throws at runtime if a value has a type Parcel cannot write.
        dest.writeMap(this.extensionAttributes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Customer> CREATOR = new Parcelable.Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel source) {
            return new Customer(source);
        }

        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };

    protected Customer(Parcel in) {
        this.customerId = in.readInt();
        this.groupId = in.readInt();
        this.email = in.readString();
        this.dob = in.readString();
        this.prefix = in.readString();
        this.suffix = in.readString();
        this.firstname = in.readString();
        this.lastname = in.readString();
        this.middlename = in.readString();
        this.gender = in.readInt();
        this.websiteId = in.readInt();
        this.storeId = in.readInt();
        this.taxvat = in.readString();
        // Address.CREATOR rebuilds each address; a list written as null comes back null.
        this.addresses = in.createTypedArrayList(Address.CREATOR);
        this.customAttributes = in.createTypedArrayList(CustomAttribute.CREATOR);
        // readHashMap returns a HashMap whatever map type was written, and uses Customer's class
        // loader to resolve any Parcelable values inside.
        this.extensionAttributes = in.readHashMap(Customer.class.getClassLoader());
    }

}
