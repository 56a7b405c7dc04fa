/*
 * Carries one station's id, texts, order, boarding code, position and two flags, both through
 * Parcel bundles and through Java serialization.
 */
package com.evterel.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A station of a custom-bus line. onOff: 0 none, 1 boarding only, 2 alighting only, 3 both.
 * Parcelable for bundles of station lists, Serializable inside ScanPojo.
 */
public class StationBean implements Parcelable, Serializable {
    public long id;
    public String name;
    public String address;
    public String describe;
    public int sequence;
    public int onOff;
    public double latitude;
    public double longitude;
    public boolean isTop;
    public boolean isDown;

    public StationBean() {
    }

    /**
     * Reads in exactly writeToParcel's order. Adding or moving a field in only one of the two
     * garbles every later value.
     */
    protected StationBean(Parcel in) {
        id = in.readLong();
        name = in.readString();
        address = in.readString();
        describe = in.readString();
        sequence = in.readInt();
        onOff = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        // Booleans travel as one byte each, 1 for true and 0 for false, and any nonzero byte reads
        // as true.
        isTop = in.readByte() != 0;
        isDown = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(describe);
        dest.writeInt(sequence);
        dest.writeInt(onOff);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeByte((byte) (isDown ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // There are no file descriptors inside, so the flags are 0.
        return 0;
    }

    /**
     * Android finds this public static CREATOR by name to rebuild stations, and arrays of them,
     * from a Parcel.
     */
    public static final Creator<StationBean> CREATOR = new Creator<StationBean>() {
        @Override
        public StationBean createFromParcel(Parcel in) {
            return new StationBean(in);
        }

        @Override
        public StationBean[] newArray(int size) {
            return new StationBean[size];
        }
    };
}
