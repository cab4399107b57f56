/*
 * Menu response: the shared status and message, plus a MenuData object read from "rows".
 */
package com.telvaza.model.response.menu;

import com.google.gson.annotations.SerializedName;
import com.telvaza.model.response.BaseResponse;

import java.io.Serializable;

public class MenuResponse extends BaseResponse implements Serializable {

    @SerializedName(value = "rows")
    private MenuData data;

    public MenuData getData() {
        return data;
    }
}
