/*
 * Describes a hotel search query as a Gson-mapped bean. Gson turns each private field into the
 * JSON key named by its @SerializedName, reading the fields directly rather than through the
 * accessors. Dates, ids, currency, nationality, token and client IP are Strings, and counts and
 * ratings are ints. Each room's occupancy is a nested RoomGuestsItem object in the RoomGuests
 * array.
 */
package com.mobile.mobilepay.model.HotelModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotelSearchRequest {

    /**
     * CheckInDate is a free-form String; no format is enforced here, so the caller must supply
     * whatever layout the receiving side parses.
     */
    @SerializedName("CheckInDate")
    private String checkInDate;

    /**
     * An unset int is written as 0, not omitted, so leaving nights, rooms or a rating unset sends
     * explicit zeros.
     */
    @SerializedName("NoOfNights")
    private int noOfNights;

    @SerializedName("PreferredHotel")
    private String preferredHotel;

    @SerializedName("PreferredCurrency")
    private String preferredCurrency;

    @SerializedName("MaxRating")
    private int maxRating;

    @SerializedName("GuestNationality")
    private String guestNationality;

    /**
     * Nothing checks NoOfRooms against the size of RoomGuests; e.g. NoOfRooms 2 with a one-entry
     * list is sent as is.
     */
    @SerializedName("NoOfRooms")
    private int noOfRooms;

    @SerializedName("IsNearBySearchAllowed")
    private boolean isNearBySearchAllowed;

    /**
     * Serialized as a JSON array with one object per RoomGuestsItem; under Gson's default settings
     * a null list is left out, while an empty list becomes [].
     */
    @SerializedName("RoomGuests")
    private List<RoomGuestsItem> roomGuests;

    @SerializedName("CityId")
    private String cityId;

    @SerializedName("MinRating")
    private int minRating;

    @SerializedName("CountryCode")
    private String countryCode;

    /**
     * This key is camelCase starRating while every other key here starts with a capital; the
     * annotation string, not the field name, decides what appears in the JSON.
     */
    @SerializedName("starRating")
    private int starRating;

    @SerializedName("TokenId")
    private String tokenId;

    @SerializedName("EndUserIp")
    private String endUserIp;

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setNoOfNights(int noOfNights) {
        this.noOfNights = noOfNights;
    }

    public int getNoOfNights() {
        return noOfNights;
    }

    public void setPreferredHotel(String preferredHotel) {
        this.preferredHotel = preferredHotel;
    }

    public String getPreferredHotel() {
        return preferredHotel;
    }

    public void setPreferredCurrency(String preferredCurrency) {
        this.preferredCurrency = preferredCurrency;
    }

    public String getPreferredCurrency() {
        return preferredCurrency;
    }

    public void setMaxRating(int maxRating) {
        this.maxRating = maxRating;
    }

    public int getMaxRating() {
        return maxRating;
    }

    public void setGuestNationality(String guestNationality) {
        this.guestNationality = guestNationality;
    }

    public String getGuestNationality() {
        return guestNationality;
    }

    public void setNoOfRooms(int noOfRooms) {
        this.noOfRooms = noOfRooms;
    }

    public int getNoOfRooms() {
        return noOfRooms;
    }

    /**
     * The getter is named isIsNearBySearchAllowed; Gson ignores accessor names, so the JSON key
     * stays IsNearBySearchAllowed.
     */
    public void setIsNearBySearchAllowed(boolean isNearBySearchAllowed) {
        this.isNearBySearchAllowed = isNearBySearchAllowed;
    }

    public boolean isIsNearBySearchAllowed() {
        return isNearBySearchAllowed;
    }

    /**
     * Keeps the caller's list reference, so entries added to that list afterward are still
     * serialized.
     */
    public void setRoomGuests(List<RoomGuestsItem> roomGuests) {
        this.roomGuests = roomGuests;
    }

    public List<RoomGuestsItem> getRoomGuests() {
        return roomGuests;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setMinRating(int minRating) {
        this.minRating = minRating;
    }

    public int getMinRating() {
        return minRating;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setStarRating(int starRating) {
        this.starRating = starRating;
    }

    public int getStarRating() {
        return starRating;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setEndUserIp(String endUserIp) {
        this.endUserIp = endUserIp;
    }

    public String getEndUserIp() {
        return endUserIp;
    }

    /**
     * Embeds roomGuests through the list's own toString, which for standard lists prints each
     * RoomGuestsItem.toString inside brackets.
     */
    @Override
    public String toString() {
        return
                "HotelSearchRequest{" +
                        "checkInDate = '" + checkInDate + '\'' +
                        ",noOfNights = '" + noOfNights + '\'' +
                        ",preferredHotel = '" + preferredHotel + '\'' +
                        ",preferredCurrency = '" + preferredCurrency + '\'' +
                        ",maxRating = '" + maxRating + '\'' +
                        ",guestNationality = '" + guestNationality + '\'' +
                        ",noOfRooms = '" + noOfRooms + '\'' +
                        ",isNearBySearchAllowed = '" + isNearBySearchAllowed + '\'' +
                        ",roomGuests = '" + roomGuests + '\'' +
                        ",cityId = '" + cityId + '\'' +
                        ",minRating = '" + minRating + '\'' +
                        ",countryCode = '" + countryCode + '\'' +
                        ",starRating = '" + starRating + '\'' +
                        ",tokenId = '" + tokenId + '\'' +
                        ",endUserIp = '" + endUserIp + '\'' +
                        "}";
    }
}
