/*
 * Gson-mapped user profile, Serializable so it can travel in a Bundle or be stored as one object.
 * The fields are package-private and carry @SerializedName but not @Expose, so a Gson built to
 * require @Expose would skip every one of them. Apart from userType, all values stay strings as
 * received: dates, flags and ids are not parsed here. Each field has a plain getter and setter.
 */
package com.telvaza.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfile implements Serializable {

    /**
     * Same-package code can read and write these fields directly, bypassing the accessors.
     */
    @SerializedName("contactId")
    String contactId;

    @SerializedName("firstName")
    String firstName;

    @SerializedName("lastName")
    String lastName;

    @SerializedName("name")
    String name;

    @SerializedName("userName")
    String userName;

    @SerializedName("email")
    String email;

    /**
     * Serialized under "password" like any other field, so it is included wherever this object is
     * serialized.
     */
    @SerializedName("password")
    String password;

    @SerializedName("phone")
    String phone;

    /**
     * Kept as the raw string; no date format is checked or parsed here.
     */
    @SerializedName("dob")
    String dob;

    @SerializedName("gender")
    String gender;

    @SerializedName("profilePic")
    String profilePic;

    @SerializedName("city")
    String city;

    @SerializedName("state")
    String state;

    /**
     * Stored with the rest of the profile and exposed through getToken and setToken.
     */
    @SerializedName("token")
    String token;

    /**
     * Creation and update times stay raw strings, like dob.
     */
    @SerializedName("createdOn")
    String createdOn;

    @SerializedName("updatedOn")
    String updatedOn;

    /**
     * The only int field; when the JSON has no "userType" key, Gson leaves it at the default 0.
     */
    @SerializedName("userType")
    int userType;

    @SerializedName("contactMappingId")
    String contactMappingId;

    /**
     * A string rather than a boolean, so callers compare against the text the response sends.
     */
    @SerializedName("married")
    String married;

    @SerializedName("anniversary")
    String anniversary;

    @SerializedName("gstin")
    String gstin;

    public String getMarried() {
        return married;
    }
    public void setMarried(String married) {
        this.married = married;
    }
    public String getAnniversary() {
        return anniversary;
    }
    public void setAnniversary(String anniversary) {
        this.anniversary = anniversary;
    }
    public String getGstin() {
        return gstin;
    }
    public void setGstin(String gstin) {
        this.gstin = gstin;
    }

    public String getContactMappingId() {
        return contactMappingId;
    }

    public void setContactMappingId(String contactMappingId) {
        this.contactMappingId = contactMappingId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstname) {
        this.firstName = firstname;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
