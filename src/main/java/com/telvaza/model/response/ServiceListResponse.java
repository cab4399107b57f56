package com.telvaza.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvaza.model.CartEntry;

import java.io.Serializable;
import java.util.List;

/**
 * Response with the shared status and message, plus a list of CartEntry objects under "rows".
 */
public class ServiceListResponse extends BaseResponse implements Serializable {

    @Expose
    @SerializedName(value = "rows")
    private List<CartEntry> services;

    public List<CartEntry> getServices() {
        return services;
    }
}
