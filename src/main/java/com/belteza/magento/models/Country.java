/*
 * Holds one country from a JSON response: its id, two- and three-letter codes, local and English
 * names and a list of State regions. It can be passed between Android components as a Parcelable.
 * Gson fills the fields through the serialized names, and since the only constructor takes a
 * Parcel, there is no no-argument constructor for Gson to call.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Country implements Parcelable {
    @SerializedName("id")
    private String id;

    @SerializedName("two_letter_abbreviation")
    private String twoLetterCountryCode;

    @SerializedName("three_letter_abbreviation")
    private String threeLetterCountryCode;

    @SerializedName("full_name_locale")
    private String countryNameLocale;

    @SerializedName("full_name_english")
    private String countryNameEnglish;

    /**
     * Stays null when the response has no available_regions key; a null list is written to the
     * parcel as null and read back as null.
     */
    @SerializedName("available_regions")
    private List<State> regions;

    public String getCountryNameEnglish() {
        return countryNameEnglish;
    }

    public String getCountryNameLocale() {
        return countryNameLocale;
    }

    public String getId() {
        return id;
    }

    public List<State> getRegions() {
        return regions;
    }

    public String getThreeLetterCountryCode() {
        return threeLetterCountryCode;
    }

    public String getTwoLetterCountryCode() {
        return twoLetterCountryCode;
    }

    public void setCountryNameEnglish(String countryNameEnglish) {
        this.countryNameEnglish = countryNameEnglish;
    }

    public void setCountryNameLocale(String countryNameLocale) {
        this.countryNameLocale = countryNameLocale;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRegions(List<State> regions) {
        this.regions = regions;
    }

    public void setThreeLetterCountryCode(String threeLetterCountryCode) {
        this.threeLetterCountryCode = threeLetterCountryCode;
    }

    public void setTwoLetterCountryCode(String twoLetterCountryCode) {
        this.twoLetterCountryCode = twoLetterCountryCode;
    }

    /**
     * Writes the five strings and then the regions in the exact order Country(Parcel) reads them,
     * so a new field must go at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.twoLetterCountryCode);
        dest.writeString(this.threeLetterCountryCode);
        dest.writeString(this.countryNameLocale);
        dest.writeString(this.countryNameEnglish);
        dest.writeTypedList(this.regions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    protected Country(Parcel in) {
        this.id = in.readString();
        this.twoLetterCountryCode = in.readString();
        this.threeLetterCountryCode = in.readString();
        this.countryNameLocale = in.readString();
        this.countryNameEnglish = in.readString();
        // State.CREATOR rebuilds each region, so State has to stay Parcelable with a public
        // CREATOR.
        this.regions = in.createTypedArrayList(State.CREATOR);
    }
}
