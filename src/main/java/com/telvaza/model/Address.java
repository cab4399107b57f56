/*
 * Gson-mapped delivery address that can travel in a Bundle through Serializable. Its label for the
 * Labeled interface is the plain id field, set through setId, not deliveryAddressId.
 */
package com.telvaza.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvaza.callback.Labeled;

import java.io.Serializable;

public class Address implements Labeled, Serializable{


    private String id;

    @SerializedName("deliveryAddressId")
    @Expose
    private String deliveryAddressId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("addressLine1")
    @Expose
    private String addressLine1;

    @SerializedName("addressLine2")
    @Expose
    private String addressLine2;

    /**
     * pin, city and state can be set but have no getters in this class.
     */
    @SerializedName("pin")
    @Expose
    private String pin;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("state")
    @Expose
    private String state;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    public String getDeliveryAddressId() {
        return deliveryAddressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
    public void setPin(String pin) {
        this.pin = pin;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public void setState(String state) {
        this.state = state;
    }
    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns null until setId is called, unless deserialization filled id.
     */
    @Override
    public String getLabel() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
