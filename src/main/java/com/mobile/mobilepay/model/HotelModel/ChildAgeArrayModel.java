/*
 * Wraps a single child-age String so it can go into a Parcel or through Java serialization, and is
 * the element type that RoomGuestsArrayModel parcels as a typed list.
 */
package com.mobile.mobilepay.model.HotelModel;

import android.os.Parcel;
import android.os.Parcelable;

public class ChildAgeArrayModel implements Parcelable, java.io.Serializable {
    public String chiledAge;


    public ChildAgeArrayModel(String chiledAge) {
        this.chiledAge = chiledAge;

    }


    /**
     * Must read exactly what writeToParcel writes, one String; a null value survives the round
     * trip.
     */
    protected ChildAgeArrayModel(Parcel in) {
        chiledAge = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chiledAge);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChildAgeArrayModel> CREATOR = new Creator<ChildAgeArrayModel>() {
        @Override
        public ChildAgeArrayModel createFromParcel(Parcel in) {
            return new ChildAgeArrayModel(in);
        }

        @Override
        public ChildAgeArrayModel[] newArray(int size) {
            return new ChildAgeArrayModel[size];
        }
    };
}
