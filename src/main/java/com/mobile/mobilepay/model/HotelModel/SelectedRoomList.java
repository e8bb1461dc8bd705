/*
 * Holds a room count as a String in one public field.
 */
package com.mobile.mobilepay.model.HotelModel;

public class SelectedRoomList {

    public String roomcount;

    public SelectedRoomList(String roomcount) {
        this.roomcount = roomcount;
    }
}
