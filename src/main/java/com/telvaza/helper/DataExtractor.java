package com.telvaza.helper;

import com.telvaza.model.UserProfile;
import com.telvaza.model.response.DeliveryAddressResponse;
import com.telvaza.model.response.StoreListResponse;

public class DataExtractor {
    /**
     * Returns null for a null response or a null user.
     */
    public static UserProfile extractUser(DeliveryAddressResponse response) {
        if (response == null || response.getUser() == null)
            return null;

        return response.getUser();
    }

    /**
     * Returns null for a null response or list. The list must be non-empty for get(0).
     */
    public static UserProfile extractFirstUser(StoreListResponse response) {
        if (response == null || response.getUsers() == null)
            return null;

        return response.getUsers().get(0);
    }
}
