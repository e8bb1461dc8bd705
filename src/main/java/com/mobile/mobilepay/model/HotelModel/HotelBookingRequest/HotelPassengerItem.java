/*
 * Describes one passenger as a Gson-mapped bean. Each private field carries a @SerializedName key,
 * and Gson reads and writes those fields directly by reflection, so the getters and setters serve
 * only the app's own code. Name, contact, passport and GST company details are Strings.
 * LeadPassenger, PaxId, PaxType and Age are primitives and can never be null. toString lists every
 * field in one line.
 */
package com.mobile.mobilepay.model.HotelModel.HotelBookingRequest;

import com.google.gson.annotations.SerializedName;

public class HotelPassengerItem {

    /**
     * The JSON key is the annotation string, not the field name, so renaming a field leaves the
     * wire format alone but editing a key changes it.
     */
    @SerializedName("GSTCompanyName")
    private String gSTCompanyName;

    @SerializedName("Email")
    private String email;

    @SerializedName("FirstName")
    private String firstName;

    /**
     * Passport dates are plain Strings with no format check; whatever text is set is sent
     * unchanged.
     */
    @SerializedName("PassportIssueDate")
    private String passportIssueDate;

    @SerializedName("Title")
    private String title;

    /**
     * A primitive boolean, so it is written as false when never set and reads as false when the
     * key is missing from incoming JSON.
     */
    @SerializedName("LeadPassenger")
    private boolean leadPassenger;

    @SerializedName("MiddleName")
    private String middleName;

    /**
     * This key is all lowercase phoneno, unlike every other key in this class, which starts with a
     * capital; the JSON side must match it exactly.
     */
    @SerializedName("phoneno")
    private String phoneno;

    @SerializedName("GSTCompanyEmail")
    private String gSTCompanyEmail;

    @SerializedName("GSTCompanyAddress")
    private String gSTCompanyAddress;

    @SerializedName("PassportExpDate")
    private String passportExpDate;

    @SerializedName("GSTNumber")
    private String gSTNumber;

    @SerializedName("PassportNo")
    private String passportNo;

    /**
     * PaxId, PaxType and Age are ints, so an unset value is written as 0 rather than left out, and
     * a missing key reads back as 0.
     */
    @SerializedName("PaxId")
    private int paxId;

    @SerializedName("PaxType")
    private int paxType;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("GSTCompanyContactNumber")
    private String gSTCompanyContactNumber;

    @SerializedName("Age")
    private int age;

    /**
     * Setters and getters only assign and return the field, with no validation or trimming; a null
     * String is stored as null and, under Gson's default settings, that key is then left out of
     * the serialized JSON.
     */
    public void setGSTCompanyName(String gSTCompanyName) {
        this.gSTCompanyName = gSTCompanyName;
    }

    public String getGSTCompanyName() {
        return gSTCompanyName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setPassportIssueDate(String passportIssueDate) {
        this.passportIssueDate = passportIssueDate;
    }

    public String getPassportIssueDate() {
        return passportIssueDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setLeadPassenger(boolean leadPassenger) {
        this.leadPassenger = leadPassenger;
    }

    public boolean isLeadPassenger() {
        return leadPassenger;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public void setGSTCompanyEmail(String gSTCompanyEmail) {
        this.gSTCompanyEmail = gSTCompanyEmail;
    }

    public String getGSTCompanyEmail() {
        return gSTCompanyEmail;
    }

    public void setGSTCompanyAddress(String gSTCompanyAddress) {
        this.gSTCompanyAddress = gSTCompanyAddress;
    }

    public String getGSTCompanyAddress() {
        return gSTCompanyAddress;
    }

    public void setPassportExpDate(String passportExpDate) {
        this.passportExpDate = passportExpDate;
    }

    public String getPassportExpDate() {
        return passportExpDate;
    }

    public void setGSTNumber(String gSTNumber) {
        this.gSTNumber = gSTNumber;
    }

    public String getGSTNumber() {
        return gSTNumber;
    }

    public void setPassportNo(String passportNo) {
        this.passportNo = passportNo;
    }

    public String getPassportNo() {
        return passportNo;
    }

    public void setPaxId(int paxId) {
        this.paxId = paxId;
    }

    public int getPaxId() {
        return paxId;
    }

    public void setPaxType(int paxType) {
        this.paxType = paxType;
    }

    public int getPaxType() {
        return paxType;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setGSTCompanyContactNumber(String gSTCompanyContactNumber) {
        this.gSTCompanyContactNumber = gSTCompanyContactNumber;
    }

    public String getGSTCompanyContactNumber() {
        return gSTCompanyContactNumber;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }

    /**
     * Wraps every value in single quotes, including the ints and the boolean, and prints a null
     * field as the text null; e.g. age 30 appears as ,age = '30'.
     */
    @Override
    public String toString() {
        return
                "HotelPassengerItem{" +
                        "gSTCompanyName = '" + gSTCompanyName + '\'' +
                        ",email = '" + email + '\'' +
                        ",firstName = '" + firstName + '\'' +
                        ",passportIssueDate = '" + passportIssueDate + '\'' +
                        ",title = '" + title + '\'' +
                        ",leadPassenger = '" + leadPassenger + '\'' +
                        ",middleName = '" + middleName + '\'' +
                        ",phoneno = '" + phoneno + '\'' +
                        ",gSTCompanyEmail = '" + gSTCompanyEmail + '\'' +
                        ",gSTCompanyAddress = '" + gSTCompanyAddress + '\'' +
                        ",passportExpDate = '" + passportExpDate + '\'' +
                        ",gSTNumber = '" + gSTNumber + '\'' +
                        ",passportNo = '" + passportNo + '\'' +
                        ",paxId = '" + paxId + '\'' +
                        ",paxType = '" + paxType + '\'' +
                        ",lastName = '" + lastName + '\'' +
                        ",gSTCompanyContactNumber = '" + gSTCompanyContactNumber + '\'' +
                        ",age = '" + age + '\'' +
                        "}";
    }
}
