/*
 * Address-list response: the shared status and message, plus the addresses under "rows". The list
 * is null when that key is absent.
 */
package com.telvaza.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvaza.model.Address;

import java.io.Serializable;
import java.util.List;

public class AddressListResponse extends BaseResponse implements Serializable {

    @SerializedName(value = "rows")
    @Expose
    private List<Address> addresses;

    public List<Address> getAddresses() {
        return addresses;
    }
}
