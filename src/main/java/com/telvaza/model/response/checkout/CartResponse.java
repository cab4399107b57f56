package com.telvaza.model.response.checkout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvaza.model.cart.CartData;

import java.io.Serializable;

/**
 * Unlike CartDetailResponse, this does not extend BaseResponse, so "msg" and "status" are not
 * read.
 */
public class CartResponse implements Serializable{

    @Expose
    @SerializedName(value = "rows")
    private CartData data;

    @Expose
    @SerializedName(value = "error")
    private ApiError error;

    public CartData getData() {
        return data;
    }

    public ApiError getError() {
        return error;
    }
}
