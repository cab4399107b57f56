/*
 * Gson model of a delivery address, with address lines, city, state and coordinates all kept as
 * strings under the JSON keys of the same name. Getters and setters allow one to be read from a
 * response or built locally.
 */
package com.telvaza.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryAddress implements Serializable {

    @Expose
    @SerializedName(value = "addressLine1")
    private String addressLine1;

    @Expose
    @SerializedName(value = "addressLine2")
    private String addressLine2;

    @Expose
    @SerializedName(value = "city")
    private String city;

    @Expose
    @SerializedName(value = "state")
    private String state;

    /**
     * Coordinates are strings; convert them before any numeric use.
     */
    @Expose
    @SerializedName(value = "latitude")
    private String latitude;

    @Expose
    @SerializedName(value = "longitude")
    private String longitude;


    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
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

}
