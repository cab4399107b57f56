/*
 * Stores the signed-in user's profile, session flags, delivery address, selected outlet, cart and
 * outlet list as key-value pairs in private shared preferences, and rebuilds model objects from
 * them with empty-string defaults. Each instance creates one editor and shares it across all
 * writes, so values staged by one method are persisted by whichever commit runs next on that
 * instance. Several keys are written by more than one method, so a later write overwrites an
 * earlier one. clearSession wipes everything and then restores three flags.
 */
package com.telvaza.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.telvaza.helper.log.LogHelper;
import com.telvaza.model.Outlet;
import com.telvaza.model.MenuItem;
import com.telvaza.model.UserProfile;
import com.telvaza.model.response.DeliveryAddress;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Wraps the "telvaza_pref" preferences file. Each setter commits synchronously.
 */
public class UserPreferences {

    private static String TAG = UserPreferences.class.getSimpleName();

    Context context;
    int mode = Context.MODE_PRIVATE;
    SharedPreferences prefs;
    /**
     * Created once in the constructor and reused, so puts from different methods accumulate until
     * the next commit.
     */
    SharedPreferences.Editor editor;

    public UserPreferences(Context context) {
        this.context = context;

        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = this.context.getSharedPreferences(
                "telvaza_pref", mode);
        editor = prefs.edit();
    }

    public void setLoggedIn(boolean value) {
        editor.putBoolean("isLoggedIn", value);
        editor.commit();
        LogHelper.logError(TAG, "User login session modified!");
    }

    public void setFirstTime(boolean value) {
        editor.putBoolean("first_time", value);
        editor.commit();
    }

    public void setDisplayName(String value) {
        editor.putString("display_name", value);
        editor.commit();
    }

    public void setEmail(String value) {
        editor.putString("email", value);
        editor.commit();
    }

    public void setDob(String value) {
        editor.putString("dob", value);
        editor.commit();
    }

    public void setAnniversary(String value) {
        editor.putString("anniversary", value);
        editor.commit();
    }

    public void setGender(String value) {
        editor.putString("gender", value);
        editor.commit();
    }

    public void setOpenOrderId(String orderId) {
        editor.putString("open_order_id", orderId);
        editor.commit();
    }

    public void setLastAddress(boolean lastAddress) {
        editor.putBoolean("is_last_address", lastAddress);
        editor.commit();
    }

    public boolean isLastAddress() {
        // Defaults to true when the key was never written; clearSession writes it as false.
        return prefs.getBoolean("is_last_address", true);
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("isLoggedIn", false);
    }

    /**
     * Clearing wipes every key, including the stored user, address, outlet and lists. The three
     * flags are then written explicitly, each with its own commit, so after a logout isLastAddress
     * reads false rather than its true default.
     */
    public void clearSession() {
        editor.clear();
        editor.commit();

        setFirstTime(false);
        setLoggedIn(false);
        setLastAddress(false);
    }

    public void saveAddress(DeliveryAddress address) {
        if (address != null) {
            editor.putString("address_line1", address.getAddressLine1());
            editor.putString("address_line2", address.getAddressLine2());
            editor.putString("address_city", address.getCity());
            editor.putString("address_state", address.getState());
            editor.putString("address_lat", address.getLatitude());
            editor.putString("address_long", address.getLongitude());

            // The last-address flag records whether both coordinates are non-empty. Its setter's
            // commit also persists the address lines staged above, because they share the editor.
            // A null address leaves everything unchanged.
            if (address.getLatitude() != null && !address.getLatitude().isEmpty() && address.getLongitude() != null && !address.getLongitude().isEmpty()) {
                setLastAddress(true);
            } else {
                setLastAddress(false);
            }
        }
    }

    /**
     * The user must not be null. "display_name", "email", "dob", "gender", "anniversary" and
     * "phone" are also written by the single-field setters, and "city" by saveBusiness, so
     * whichever runs last wins.
     */
    public void saveUser(UserProfile user) {
        editor.putString("contact_id", user.getContactId());
        editor.putString("username", user.getUserName());
        editor.putString("first_name", user.getFirstName());
        editor.putString("last_name", user.getLastName());
        editor.putString("display_name", user.getName());
        editor.putString("email", user.getEmail());
        // the password is not kept on the device
        editor.remove("password");
        editor.putString("phone", user.getPhone());
        editor.putString("dob", user.getDob());
        editor.putString("gender", user.getGender());
        editor.putString("profile_pci", user.getProfilePic());
        editor.putString("city", user.getCity());
        editor.putString("state", user.getState());
        editor.putString("token", user.getToken());
        editor.putString("created_on", user.getCreatedOn());
        editor.putString("updated_on", user.getUpdatedOn());
        editor.putInt("user_type", user.getUserType());
        editor.putString("contact_mapping_id", user.getContactMappingId());
        editor.putString("married", user.getMarried());
        editor.putString("anniversary", user.getAnniversary());
        editor.putString("gstn", user.getGstin());
        editor.commit();
    }

    public void setPhone(String value) {
        editor.putString("phone", value);
        editor.commit();
    }

    public String getPhone() {
        return prefs.getString("phone", "");
    }

    public String getOpenOrderId() {
        return prefs.getString("open_order_id", "");
    }

    /**
     * Returns a new object; missing string keys become empty strings rather than null.
     */
    public UserProfile getUser() {
        UserProfile user = new UserProfile();

        user.setContactId(prefs.getString("contact_id", ""));
        user.setFirstName(prefs.getString("first_name", ""));
        user.setLastName(prefs.getString("last_name", ""));
        user.setName(prefs.getString("display_name", ""));
        user.setUserName(prefs.getString("username", ""));
        user.setEmail(prefs.getString("email", ""));
        // saveUser removes this key and no method here writes it, so after saveUser this reads the
        // empty default.
        user.setPassword(prefs.getString("password", ""));
        user.setPhone(prefs.getString("phone", ""));
        user.setDob(prefs.getString("dob", ""));
        user.setGender(prefs.getString("gender", ""));
        user.setProfilePic(prefs.getString("profile_pci", ""));
        user.setCity(prefs.getString("city", ""));
        user.setState(prefs.getString("state", ""));
        user.setToken(prefs.getString("token", ""));
        user.setCreatedOn(prefs.getString("created_on", ""));
        user.setUpdatedOn(prefs.getString("updated_on", ""));
        // -1 marks a user type that was never saved.
        user.setUserType(prefs.getInt("user_type", -1));
        user.setContactMappingId(prefs.getString("contact_mapping_id", ""));
        user.setMarried(prefs.getString("married", ""));
        user.setAnniversary(prefs.getString("anniversary", ""));
        user.setGstin(prefs.getString("gstn", ""));
        return user;
    }

    public DeliveryAddress getAddress() {
        DeliveryAddress address = new DeliveryAddress();
        address.setAddressLine1(prefs.getString("address_line1", ""));
        address.setAddressLine2(prefs.getString("address_line2", ""));
        address.setCity(prefs.getString("address_city", ""));
        address.setState(prefs.getString("address_state", ""));
        address.setLatitude(prefs.getString("address_lat", ""));
        address.setLongitude(prefs.getString("address_long", ""));
        return address;
    }

    /**
     * The coordinates are only staged on the shared editor and not committed here, so they persist
     * with the next commit on this instance. Null or empty values leave the stored coordinates
     * unchanged.
     */
    public void saveLocation(String latitude, String longitude) {
        if (latitude != null && !latitude.isEmpty() && longitude != null && !longitude.isEmpty()) {
            editor.putString("address_lat", latitude);
            editor.putString("address_long", longitude);
        }
    }

    public void saveCartMenuList(ArrayList<MenuItem> menuList) {
        Gson gson = new Gson();
        // The list is stored as one JSON string under "cart_menu_list".
        editor.putString("cart_menu_list", gson.toJson(menuList));
        editor.commit();
    }

    public void saveStoreList(ArrayList<Outlet> storeList) {
        try {
            // The list is stored as Java serialization encoded by SerializationHelper. On
            // IOException this call commits nothing.
            editor.putString("store_list", SerializationHelper.serializeToHex(storeList));
            LogHelper.error("GlobexPreferences", "set list - " + storeList.size());
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Outlet> getStoreList() {
        ArrayList<Outlet> list = null;
        try {
            // When the key is missing, the default is the encoding of an empty list, so the result
            // is an empty list rather than null. Decoding failures are printed and return null.
            list = (ArrayList<Outlet>) SerializationHelper.deserializeFromHex(prefs.getString("store_list", SerializationHelper.serializeToHex(new ArrayList<Outlet>())));
            LogHelper.error("GlobexPreferences", "get user list - " + list.size());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void saveBusiness(Outlet business) {
        // A null outlet writes nothing. The outlet's coordinates use "lat" and "long", which are
        // separate from the address keys.
        if (business != null) {
            editor.putString("business_id", business.getId());
            editor.putString("name", business.getName());
            editor.putString("address", business.getAddress());
            editor.putString("contactNumber", business.getContactNumber());
            editor.putString("city", business.getCity());
            editor.putString("distance", business.getDistance());
            editor.putString("lat", business.getLat());
            editor.putString("long", business.getLongitude());
            editor.putString("locality", business.getLocality());
            editor.putString("logo", business.getLogo());
            editor.putString("order_min_value", business.getOnlineOrdersMinValue());
            editor.putString("order_delivery_charges", business.getOnlineOrdersDeliveryCharges());
            editor.commit();
        }
    }

    public Outlet getBusiness() {
        Outlet business = new Outlet();
        business.setId(prefs.getString("business_id", ""));
        business.setName(prefs.getString("name", ""));
        business.setAddress(prefs.getString("address", ""));
        business.setContactNumber(prefs.getString("contactNumber", ""));
        business.setCity(prefs.getString("city", ""));
        business.setDistance(prefs.getString("distance", ""));
        business.setLat(prefs.getString("lat", ""));
        business.setLongitude(prefs.getString("long", ""));
        business.setLocality(prefs.getString("locality", ""));
        business.setLogo(prefs.getString("logo", ""));
        // The minimum order value and delivery charges come back as stored strings, and are empty
        // when no outlet was saved.
        business.setOnlineOrdersMinValue(prefs.getString("order_min_value", ""));
        business.setOnlineOrdersDeliveryCharges(prefs.getString("order_delivery_charges", ""));
        return business;
    }
}
