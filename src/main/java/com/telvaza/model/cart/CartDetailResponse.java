/*
 * Cart response: status and message from BaseResponse, plus the cart read from "rows" as a single
 * CartData object.
 */
package com.telvaza.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvaza.model.response.BaseResponse;

public class CartDetailResponse  extends BaseResponse {
    @Expose
    @SerializedName(value = "rows")
    private CartData data;

    public CartData getData() {
        return data;
    }
}
