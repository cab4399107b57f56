/*
 * Gson-mapped outlet, Serializable so it can travel in a Bundle. Every field is a string,
 * including the minimum order value, delivery charges, coordinates and distance, so callers must
 * parse any number they need. Each field has a getter and a setter.
 */
package com.telvaza.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Outlet implements Serializable {


    /**
     * Minimum order amount kept as the raw JSON string.
     */
    @SerializedName("onlineOrdersMinValue")
    @Expose
    private String onlineOrdersMinValue;

    /**
     * Delivery charge kept as a string, like the other amounts.
     */
    @SerializedName("onlineOrdersDeliveryCharges")
    @Expose
    private String onlineOrdersDeliveryCharges;

    public String getOnlineOrdersMinValue() {
        return onlineOrdersMinValue;
    }

    public void setOnlineOrdersMinValue(String onlineOrdersMinValue) {
        this.onlineOrdersMinValue = onlineOrdersMinValue;
    }

    public String getOnlineOrdersDeliveryCharges() {
        return onlineOrdersDeliveryCharges;
    }

    public void setOnlineOrdersDeliveryCharges(String onlineOrdersDeliveryCharges) {
        this.onlineOrdersDeliveryCharges = onlineOrdersDeliveryCharges;
    }
    /**
     * Declared after the methods; Gson matches by serialized name, so field order does not matter.
     */
    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("lat")
    @Expose
    private String lat;

    /**
     * The JSON key "long" is a Java keyword, so it is mapped onto a field named longitude.
     */
    @SerializedName("long")
    @Expose
    private String longitude;

    /**
     * Distance comes as a string, in whatever unit the response uses.
     */
    @SerializedName("distance")
    @Expose
    private String distance;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("logo")
    @Expose
    private String logo;

    @SerializedName("contactNumber")
    @Expose
    private String contactNumber;

    @SerializedName("locality")
    @Expose
    private String locality;

    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
