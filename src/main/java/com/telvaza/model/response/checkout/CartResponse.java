package com.telvaza.model.response.checkout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvaza.model.cart.CartData;

import java.io.Serializable;

/**
 * Unlike CartDetailResponse, this does not extend BaseResponse, so "status" is not read.
 */
public class CartResponse implements Serializable{

    /**
     * Present only when the server refuses the request.
     */
    @Expose
    @SerializedName(value = "msg")
    private String message;

    @Expose
    @SerializedName(value = "rows")
    private CartData data;

    @Expose
    @SerializedName(value = "error")
    private ApiError error;

    public CartData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public ApiError getError() {
        return error;
    }
}
