/*
 * Carries one room's adult count, child count and child ages so the object can be put in a Parcel
 * or serialized. Both counts are Strings, and the ages travel as a typed list of
 * ChildAgeArrayModel.
 */
package com.mobile.mobilepay.model.HotelModel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RoomGuestsArrayModel implements Parcelable, java.io.Serializable {
    /**
     * Both counts are Strings, unlike the ints in RoomGuestsItem, and nothing checks noOfChild
     * against the size of childAgeArrayModels.
     */
    public String noOfAdults;
    public String noOfChild;
    public ArrayList<ChildAgeArrayModel> childAgeArrayModels;

    public RoomGuestsArrayModel(String noOfAdults, String noOfChild, ArrayList<ChildAgeArrayModel> childAgeArrayModels) {
        this.noOfAdults = noOfAdults;
        this.noOfChild = noOfChild;
        this.childAgeArrayModels = childAgeArrayModels;
    }

    /**
     * Reads noOfAdults, noOfChild and then childAgeArrayModels, in the order they are written.
     */
    protected RoomGuestsArrayModel(Parcel in) {
        noOfAdults = in.readString();
        noOfChild = in.readString();
        childAgeArrayModels = in.createTypedArrayList(ChildAgeArrayModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(noOfAdults);
        dest.writeString(noOfChild);
        // Each element is written through its own writeToParcel; a null list is recorded so that
        // createTypedArrayList gives back null when it is read.
        dest.writeTypedList(childAgeArrayModels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoomGuestsArrayModel> CREATOR = new Creator<RoomGuestsArrayModel>() {
        @Override
        public RoomGuestsArrayModel createFromParcel(Parcel in) {
            return new RoomGuestsArrayModel(in);
        }

        @Override
        public RoomGuestsArrayModel[] newArray(int size) {
            return new RoomGuestsArrayModel[size];
        }
    };
}
