/*
 * Common envelope of server responses: a message from "msg" and an integer status from "status".
 * Subclasses add their own "rows" payload. A missing status stays 0.
 */
package com.telvaza.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    @SerializedName(value = "msg")
    @Expose
    private String message;

    @SerializedName(value = "status")
    @Expose
    private int status;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
