package com.telvaza.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvaza.model.UserProfile;

import java.io.Serializable;
import java.util.List;

/**
 * Response with the shared status and message, plus a list of UserProfile objects under "rows".
 */
public class StoreListResponse extends BaseResponse implements Serializable {

    @Expose
    @SerializedName(value = "rows")
    private List<UserProfile> users;

    public List<UserProfile> getUsers() {
        return users;
    }
}
