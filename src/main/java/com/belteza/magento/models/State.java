package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of a country's available regions, as the countries list returns it.
 */
public class State implements Parcelable {
    private int id;
    private String code;
    private String name;

    /**
     * The same region in the form an address holds.
     */
    public Region getRegion() {
        Region region = new Region();
        region.setRegionId(id);
        region.setRegion(name);
        region.setRegionCode(code);
        return region;
    }

    /**
     * Returns the name, so a spinner shows the region by its name.
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.code);
        dest.writeString(this.name);
    }

    protected State(Parcel in) {
        this.id = in.readInt();
        this.code = in.readString();
        this.name = in.readString();
    }

    public static final Creator<State> CREATOR = new Creator<State>() {
        @Override
        public State createFromParcel(Parcel source) {
            return new State(source);
        }

        @Override
        public State[] newArray(int size) {
            return new State[size];
        }
    };
}
