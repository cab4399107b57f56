/*
 * Logs in before each test, then checks two parts of HomeActivity. The first is finding the
 * nearest stores from a device location fix when no address is saved. The second is a menu section
 * list, where adding, increasing and decreasing an item changes the row and the cart count in the
 * bar. The home, tab, list, row, text and bar helpers all read the home field that each test sets.
 */
package com.telvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvaza.activity.HomeActivity;
import com.telvaza.fragment.HomeFragment;
import com.telvaza.fragment.MenuListFragment;
import com.telvaza.helper.UserPreferences;
import com.telvaza.model.MenuSection;
import com.uengage.telvaza.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SectionAndLocationTest extends AppTestBase {

    @Before
    public void logInFirst() {
        logIn();
    }

    @Test
    public void withoutASavedLocationTheDevicesFixFindsTheNearestStores() {
        // Clearing the last-address flag sends the new HomeActivity down the device-location path
        // instead of reusing the saved address.
        new UserPreferences(RuntimeEnvironment.getApplication()).setLastAddress(false);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the permissions are granted, so a fix from the device is awaited
        waitFor(() -> shown(home.findViewById(R.id.gif_ll)));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.8530);
        fix.setLongitude(75.8047);
        fix.setTime(System.currentTimeMillis());
        LocationManager device = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Feeding the fix through the shadow LocationManager delivers it as if the GPS provider
        // had reported it.
        shadowOf(device).simulateLocation(fix);
        waitFor(() -> "Telvaza Malviya Nagar".equals(text(home, R.id.business_name_txt)) && tab() instanceof HomeFragment);
        // the fix is kept, so the next start skips the permission screen
        UserPreferences session = new UserPreferences(home);
        assertTrue(session.isLastAddress());
        // The latitude 26.8530 comes back as "26.853", the double's shortest text, and is not
        // padded to four decimals.
        assertEquals("26.853", session.getAddress().getLatitude());
    }

    @Test
    public void aSectionListShowsItsItemsAndChangesTheOpenOrder() {
        openHome();
        MenuSection drinks = new MenuSection();
        drinks.setId("2");
        drinks.setSectionName("drinks");
        Bundle args = new Bundle();
        // The section reaches MenuListFragment only as a serialized argument under
        // "menu_section_model"; id "2" is the section whose items are loaded.
        args.putSerializable("menu_section_model", drinks);
        home.showFragment(new MenuListFragment(), args);
        waitFor(() -> tab() instanceof MenuListFragment && list(R.id.token_recycler).getAdapter().getItemCount() == 2);
        View lemonade = row(R.id.token_recycler, 0);
        // The item name is expected with its trailing space, exactly as it is rendered.
        assertEquals("Lemonade ", text(lemonade, R.id.item_name_txt));
        assertEquals("₹60", text(lemonade, R.id.item_price_txt));

        // A first add swaps the add button for the quantity controls showing 1 and sets the cart
        // count to 1.
        lemonade.findViewById(R.id.menu_add_txt).performClick();
        waitFor(() -> "1".equals(shownText(list(R.id.token_recycler), 0, R.id.quantity_value_edt))
                && shown(row(R.id.token_recycler, 0).findViewById(R.id.menu_qty_ll)));
        assertEquals("1", text(bar(), R.id.cart_item_count_txt));

        row(R.id.token_recycler, 0).findViewById(R.id.quantity_plus).performClick();
        waitFor(() -> "2".equals(text(bar(), R.id.cart_item_count_txt)));
        row(R.id.token_recycler, 0).findViewById(R.id.quantity_minus).performClick();
        waitFor(() -> "1".equals(text(bar(), R.id.cart_item_count_txt)));
        // Dropping the quantity from 1 to 0 brings the add button back in place of the quantity
        // controls.
        row(R.id.token_recycler, 0).findViewById(R.id.quantity_minus).performClick();
        waitFor(() -> shown(row(R.id.token_recycler, 0).findViewById(R.id.menu_add_txt)));

        // a reload that fails after the screen was left is only reported
        leaveWhileTheTabReloadsAndDropTheNetwork();
        waitFor(() -> toastIs("Something went wrong"));
    }
}
