package com.telvaza.helper;

import com.telvaza.model.UserProfile;
import com.telvaza.model.response.DeliveryAddressResponse;
import com.telvaza.model.response.StoreListResponse;

public class DataExtractor {
    /**
     * Returns null for a null response or a null store.
     */
    public static UserProfile extractUser(DeliveryAddressResponse response) {
        if (response == null || response.getStore() == null)
            return null;

        return response.getStore();
    }

    /**
     * Returns null for a null response or list. The list must be non-empty for get(0), and its
     * first element must be a UserProfile.
     */
    public static UserProfile extractFirstUser(StoreListResponse response) {
        if (response == null || response.getStores() == null)
            return null;

        return (UserProfile) response.getStores().get(0);
    }
}
