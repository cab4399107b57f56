/*
 * Response carrying a single user profile under "rows", not a list, and the last delivery address
 * under "lastDeliveryAddress". Either one is null when its key is absent.
 */
package com.telvaza.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvaza.model.UserProfile;

import java.io.Serializable;

public class DeliveryAddressResponse extends BaseResponse implements Serializable {

    @Expose
    @SerializedName(value = "rows")
    private UserProfile user;

    @Expose
    @SerializedName(value = "lastDeliveryAddress")
    private DeliveryAddress lastDeliveryAddress;

    public UserProfile getUser() {
        return user;
    }

    public DeliveryAddress getLastDeliveryAddress() {
        return lastDeliveryAddress;
    }
}
