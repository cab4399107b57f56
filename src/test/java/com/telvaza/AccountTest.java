/*
 * Robolectric tests of the signed-in account screens: the profile tab and logout, profile editing,
 * saved addresses and the new-address form, the order list and its status screen, notifications
 * and location search. A login runs before each test. Each test drives real activities through
 * clicks, then waits for toasts, started activities or session values. Two private helpers open a
 * screen fully set up and pick a date in the latest date dialog.
 */
package com.telvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.google.android.gms.location.places.ui.PlacePicker;
import com.telvaza.activity.AddAddressActivity;
import com.telvaza.activity.AddressActivity;
import com.telvaza.activity.LocationActivity;
import com.telvaza.activity.MyOrdersActivity;
import com.telvaza.activity.NotificationActivity;
import com.telvaza.activity.OrderStatusActivity;
import com.telvaza.activity.ProfileActivity;
import com.telvaza.activity.UpdateProfileActivity;
import com.telvaza.fragment.AddAddressFragment;
import com.telvaza.fragment.ProfileFragment;
import com.telvaza.helper.UserPreferences;
import com.uengage.telvaza.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTestBase {

    /**
     * Each test starts with a session, so screens that read the user and business from
     * UserPreferences have values to show.
     */
    @Before
    public void logInFirst() {
        logIn();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist when it
        // is returned; a null intent is accepted.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        // Idling the main looper lets the click's posted work show the dialog before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is zero-based as in DatePicker, so 1 means February.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second idle runs the date listener, so the field is updated before the caller reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theProfileTabShowsTheUserAndLogOutEndsTheSession() {
        openHome();
        openTab(2, ProfileFragment.class);
        // The name is filled in later, so the test waits for it before checking the phone, which
        // is shown as "+91-" followed by the registered number.
        waitFor(() -> "Asha Verma".equals(text(home, R.id.name_txt)));
        assertEquals("+91-" + REGISTERED, text(home, R.id.phn_txt));

        home.findViewById(R.id.logout_txt).performClick();
        waitForStart(com.telvaza.activity.OnBoardActivity.class);
        assertFalse(new UserPreferences(home).isLoggedIn());
        // After logout the stored token is an empty string rather than the old value.
        assertEquals("", new UserPreferences(home).getUser().getToken());
        // a later start opens onboarding again
        open(com.telvaza.activity.SplashActivity.class, null);
        // Moves the main looper's clock forward two seconds, so work the splash posted with a
        // delay of up to that long runs and can route to onboarding.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        waitForStart(com.telvaza.activity.OnBoardActivity.class);
    }

    @Test
    public void theProfileRowsOpenEditAddressesAndOrders() {
        openHome();
        openTab(2, ProfileFragment.class);
        home.findViewById(R.id.info_ll).performClick();
        waitForStart(UpdateProfileActivity.class);
        home.findViewById(R.id.address_ll).performClick();
        // The default of true makes the check fail if the extra is missing, so the profile must
        // open the list explicitly as not selectable.
        assertFalse(waitForStart(AddressActivity.class).getBooleanExtra("is_selectable", true));
        home.findViewById(R.id.orders_ll).performClick();
        waitForStart(MyOrdersActivity.class);
    }

    @Test
    public void profileEditSavesToTheServerAndTheSession() {
        UpdateProfileActivity edit = open(UpdateProfileActivity.class, null);
        assertEquals("Asha Verma", text(edit, R.id.edit_txt_name));
        // Dates in the session are in yyyy-MM-dd form, the form DateUtils.formatDate produces.
        assertEquals("1990-03-05", text(edit, R.id.edit_txt_dob));
        assertTrue(((android.widget.RadioButton) edit.findViewById(R.id.female_rd)).isChecked());

        ((EditText) edit.findViewById(R.id.edit_txt_name)).setText("Asha V");
        pickDate(edit.findViewById(R.id.edit_txt_anni), 2015, 1, 14);
        // The picker writes day-month-year without padding, such as 14-2-2015, while after a save
        // the field shows 2015-02-14.
        assertEquals("14-2-2015", text(edit, R.id.edit_txt_anni));
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(() -> toastIs("Profile updated"));
        assertEquals("Asha V", new UserPreferences(edit).getUser().getName());
        assertEquals("2015-02-14", text(edit, R.id.edit_txt_anni));

        // reopened, a save that changes only the email sends the dates that the screen shows
        UpdateProfileActivity again = open(UpdateProfileActivity.class, null);
        ((EditText) again.findViewById(R.id.edit_txt_email)).setText("asha.v@example.com");
        again.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "asha.v@example.com".equals(new UserPreferences(again).getUser().getEmail()));
        // The dob set at the start and the anniversary saved earlier both survive a save that
        // touched only the email.
        assertEquals("1990-03-05", new UserPreferences(again).getUser().getDob());
        assertEquals("2015-02-14", new UserPreferences(again).getUser().getAnniversary());

        // the profile screen reads it back from the server into the session
        ProfileActivity profile = open(ProfileActivity.class, null);
        // ProfileActivity loads the user afresh, and the checks below confirm the dates it writes
        // back into the session.
        waitFor(() -> "Asha V".equals(text(profile, R.id.name_txt)));
        assertEquals("+91-" + REGISTERED, text(profile, R.id.phn_txt));
        assertEquals("1990-03-05", new UserPreferences(profile).getUser().getDob());
        assertEquals("2015-02-14", new UserPreferences(profile).getUser().getAnniversary());
    }

    @Test
    public void aNewAddressNeedsAPlaceAndAFlatNumberAndIsListed() {
        AddressActivity addresses = open(AddressActivity.class, new Intent().putExtra("is_selectable", false));
        RecyclerView list = (RecyclerView) addresses.findViewById(R.id.address_recycler);
        // At first there is one saved address, and because this list is not selectable its select
        // button is hidden.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.select_button).getVisibility());
        assertEquals("Saved Address", addresses.getSupportActionBar().getTitle().toString());

        addresses.findViewById(R.id.add_new_address_txt).performClick();
        // The fragment is added by tag and its views may appear later, so the test waits for both.
        waitFor(() -> addresses.getSupportFragmentManager().findFragmentByTag("AddAddressFragment") != null
                && addresses.findViewById(R.id.btn_save) != null);
        // the form asks the map service's picker for a place at once
        Intent picker = shadowOf(addresses).getNextStartedActivityForResult().intent;
        assertEquals(PlacePicker.ACTION_PICK_PLACE, picker.getAction());
        View form = addresses.getSupportFragmentManager().findFragmentByTag("AddAddressFragment").getView();
        form.findViewById(R.id.btn_save).performClick();
        // Saving before a place is chosen is refused with a toast.
        assertTrue(toastIs("Please choose address"));

        // The picker's result fills the first address line from EXTRA_ADDRESS; the other extras
        // give the name and coordinates.
        shadowOf(addresses).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra(PlacePicker.EXTRA_NAME, "Office").putExtra(PlacePicker.EXTRA_ADDRESS, "7 Station Road")
                .putExtra(PlacePicker.EXTRA_LATITUDE, 26.92).putExtra(PlacePicker.EXTRA_LONGITUDE, 75.79));
        assertEquals("7 Station Road", text(form, R.id.edit_txt_address_1));
        form.findViewById(R.id.btn_save).performClick();
        // A place alone is not enough, because the flat number is checked next.
        assertTrue(toastIs("Please enter House / Flat No"));

        ((EditText) form.findViewById(R.id.edit_txt_flat_no)).setText("B-12");
        ((EditText) form.findViewById(R.id.edit_txt_name)).setText("Office");
        form.findViewById(R.id.btn_save).performClick();
        waitFor(() -> toastIs("Address saved"));
        waitFor(() -> addresses.getSupportFragmentManager().getBackStackEntryCount() == 1);

        // the next visit lists it, and its edit link opens the form as "Update Address"
        AddressActivity again = open(AddressActivity.class, new Intent().putExtra("is_selectable", false));
        RecyclerView saved = (RecyclerView) again.findViewById(R.id.address_recycler);
        // On the next visit the new address is the second row.
        waitFor(() -> saved.getAdapter().getItemCount() == 2);
        row(saved, 1).findViewById(R.id.edit_address_text).performClick();
        Intent edit = waitForStart(AddAddressActivity.class);
        // The started intent is reused to open the edit screen, so it carries the address to edit.
        AddAddressActivity update = open(AddAddressActivity.class, edit);
        assertEquals("Update Address", update.getSupportActionBar().getTitle().toString());
        waitFor(() -> update.findViewById(R.id.edit_txt_name) != null);
        assertEquals("Office", text(update, R.id.edit_txt_name));
        assertEquals("7 Station Road", text(update, R.id.edit_txt_address_1));

        // a turned screen keeps one list and one form, so back closes each
        ActivityController<AddressActivity> turnedList = Robolectric.buildActivity(AddressActivity.class, new Intent()).setup().recreate();
        assertEquals(1, turnedList.get().getSupportFragmentManager().getBackStackEntryCount());
        ActivityController<AddAddressActivity> turnedForm = Robolectric.buildActivity(AddAddressActivity.class, edit).setup().recreate();
        assertEquals(1, turnedForm.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void addressesAnsweredAfterTheScreenWasLeftChangeNothing() {
        ActivityController<AddressActivity> screen;
        View loader;
        // a slow server: it answers once the user has left the screen
        synchronized (server) {
            screen = Robolectric.buildActivity(AddressActivity.class, new Intent()).setup();
            loader = screen.get().findViewById(R.id.gif_ll);
            screen.pause().stop().destroy();
        }
        // The destroyed screen's loader must still end up hidden once the late answer arrives.
        waitFor(() -> loader.getVisibility() == View.GONE);
    }

    @Test
    public void myOrdersListsTheUsersOrdersAndATappedOneShowsItsStatus() {
        openHome();
        addFromMenu(2);
        MyOrdersActivity orders = open(MyOrdersActivity.class, null);
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.notification_recycler);
        // After the menu addition the order list holds exactly one entry.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        String shown = text(row(list, 0), R.id.notification_txt);
        // The row text is "#" and digits, then "1 item(s)", then "₹315", then a non-empty start
        // time, with two spaces between the parts.
        assertTrue(shown, shown.matches("#\\d+  1 item\\(s\\)  ₹315  .+"));
        row(list, 0).performClick();
        Intent status = waitForStart(OrderStatusActivity.class);
        OrderStatusActivity screen = open(OrderStatusActivity.class, status);
        // Splitting on a single space leaves "#" plus the id as the first part, which the status
        // screen shows in the same form.
        assertEquals(shown.split(" ")[0], text(screen, R.id.order_status_id));
        assertEquals("₹315", text(screen, R.id.order_status_price_txt));
        assertEquals("1 item(s)", text(screen, R.id.order_status_qty_txt));
    }

    @Test
    public void notificationsShowTheirListInTheBaseContainer() {
        NotificationActivity notifications = open(NotificationActivity.class, null);
        RecyclerView list = (RecyclerView) notifications.findViewById(R.id.notification_recycler);
        assertEquals(5, list.getAdapter().getItemCount());
        View container = notifications.findViewById(R.id.food_container);
        // The recycler sits inside food_container, so the list is placed in the base screen's
        // container.
        assertTrue(container.findViewById(R.id.notification_recycler) == list);
    }

    @Test
    public void locationSearchSuggestsMatchingNamesAfterThreeLetters() {
        LocationActivity location = open(LocationActivity.class, null);
        AutoCompleteTextView field = (AutoCompleteTextView) location.findViewById(R.id.autoCompleteTextView);
        field.requestFocus();
        field.setText("Ma");
        waitFor(() -> true);
        // Two letters open no suggestions, while the adapter still holds all 8 names.
        assertFalse(field.isPopupShowing());
        assertEquals(8, field.getAdapter().getCount());
        field.setText("Man");
        // A third letter narrows the names to those matching "Man", which here is only Mango.
        waitFor(() -> field.getAdapter().getCount() == 1);
        assertEquals("Mango", field.getAdapter().getItem(0));
    }
}
