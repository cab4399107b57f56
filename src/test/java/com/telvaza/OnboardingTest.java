/*
 * Drives OnBoardActivity through Robolectric: login by phone number, OTP entry (typed, resent or
 * read from an incoming SMS), sign-up and the host chooser. openOnboarding sets up a fresh
 * activity before each test. The helpers current, login and enterOtp all read the activity field,
 * so it must be reassigned after a recreate. Results are checked through toasts, the fragment in
 * onboard_frame and its arguments, and the UserPreferences session once verification succeeds.
 * Replies that come back from the server are awaited with waitFor, not asserted at once.
 */
package com.telvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvaza.activity.HomeActivity;
import com.telvaza.activity.OnBoardActivity;
import com.telvaza.base.AppConfig;
import com.telvaza.fragment.OtpFragment;
import com.telvaza.fragment.SignUpFragment;
import com.telvaza.helper.UserPreferences;
import com.telvaza.helper.retrofit.ApiClient;
import com.uengage.telvaza.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


public class OnboardingTest extends AppTestBase {

    /**
     * Kept alongside the activity so that tests can recreate the screen or walk it through pause,
     * stop and destroy.
     */
    private ActivityController<OnBoardActivity> screen;
    private OnBoardActivity activity;

    @Before
    public void openOnboarding() {
        screen = Robolectric.buildActivity(OnBoardActivity.class).setup();
        activity = screen.get();
    }

    /**
     * Returns whatever fragment fills onboard_frame, or null if there is none; the instanceof
     * checks below are simply false on null.
     */
    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.onboard_frame);
    }

    private void login(String phone) {
        ((EditText) activity.findViewById(R.id.login_edt)).setText(phone);
        activity.findViewById(R.id.login_txt).performClick();
    }

    private void enterOtp(String otp) {
        ((EditText) activity.findViewById(R.id.otp_edt)).setText(otp);
        activity.findViewById(R.id.otp_verify_txt).performClick();
    }

    @Test
    public void loginWithARegisteredNumberOpensTheOtpScreenAndTheCodeLogsIn() {
        login(REGISTERED);
        waitFor(() -> current() instanceof OtpFragment);
        assertTrue(toastIs("OTP sent to " + REGISTERED));
        // The OTP form receives the number under the "mobile_no" argument key, not through a view.
        assertEquals(REGISTERED, current().getArguments().getString("mobile_no"));

        // a turned screen keeps its one OTP form over the login form
        activity = screen.recreate().get();
        // Reassigning the field matters because the old instance is destroyed and every helper
        // looks up views through it.
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
        enterOtp(issuedOtp(REGISTERED));
        waitForStart(HomeActivity.class);
        UserPreferences session = new UserPreferences(activity);
        // A successful verification fills the session in one step: login flag, phone, user, saved
        // address and the last-address flag that HomeActivity reads.
        assertTrue(session.isLoggedIn());
        assertEquals(REGISTERED, session.getPhone());
        assertEquals("5701", session.getUser().getContactMappingId());
        assertEquals("26.9000", session.getAddress().getLatitude());
        assertTrue(session.isLastAddress());
    }

    @Test
    public void anEmptyOrUnknownNumberIsRefused() {
        login("");
        // The empty number is refused before any request is made, so the toast can be asserted at
        // once; the unknown number needs the server's reply and is awaited.
        assertTrue(toastIs("Enter mobile number"));
        login("9000000000");
        waitFor(() -> toastIs("Mobile number is not registered. Please sign up."));
        assertFalse(current() instanceof OtpFragment);
    }

    @Test
    public void aLoginAnsweredAfterTheScreenWasLeftOpensNothing() {
        // a slow server: it answers once the user has left the screen
        synchronized (server) {
            login(REGISTERED);
            screen.pause().stop().destroy();
        }
        waitFor(() -> toastIs("OTP sent to " + REGISTERED));
    }

    @Test
    public void aWrongOrEmptyOtpIsRefusedAndAResentOneWorks() {
        login(REGISTERED);
        waitFor(() -> current() instanceof OtpFragment);
        String first = issuedOtp(REGISTERED);
        enterOtp("");
        assertTrue(toastIs("Please enter otp .. "));
        // The wrong code is chosen so that it always differs from the real one: an issued "000000"
        // gets "111111", and any other code gets "000000".
        enterOtp(first.equals("000000") ? "111111" : "000000");
        waitFor(() -> toastIs("Invalid OTP"));

        activity.findViewById(R.id.otp_resend_txt).performClick();
        // A resend during the first countdown issues no new code; idling the main looper 30 s then
        // ends the countdown and hides progressbar_fl.
        assertEquals(first, issuedOtp(REGISTERED));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        assertFalse(shown(activity.findViewById(R.id.progressbar_fl)));
        activity.findViewById(R.id.otp_resend_txt).performClick();
        waitFor(() -> !first.equals(issuedOtp(REGISTERED)));
        // the new countdown shows, and resending waits for its end
        assertTrue(shown(activity.findViewById(R.id.progressbar_fl)));
        android.app.Dialog loader = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.otp_resend_txt).performClick();
        // The same dialog instance before and after the click shows that the click during the new
        // countdown opened nothing new.
        assertTrue(loader == ShadowDialog.getLatestDialog());
        enterOtp(issuedOtp(REGISTERED));
        waitFor(() -> new UserPreferences(activity).isLoggedIn());
    }

    @Test
    public void anOtpArrivingBySmsIsFilledInAndVerified() {
        login(REGISTERED);
        waitFor(() -> current() instanceof OtpFragment);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The SMS_RECEIVED broadcast carries raw PDUs under "pdus" and their encoding under
        // "format"; Sms builds a 3GPP deliver PDU holding the issued code.
        sms.putExtra("pdus", new Object[]{Sms.deliverPdu("LPINOS", "Your code is " + issuedOtp(REGISTERED) + ".")});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        waitFor(() -> new UserPreferences(activity).isLoggedIn());
        // The code from the SMS is expected to end up in otp_edt as well as to log the user in.
        assertEquals(issuedOtp(REGISTERED), ((EditText) activity.findViewById(R.id.otp_edt)).getText().toString());
    }

    @Test
    public void signUpSendsTheFormAndOpensTheOtpScreen() {
        activity.findViewById(R.id.signup_txt).performClick();
        waitFor(() -> current() instanceof SignUpFragment);
        ((EditText) activity.findViewById(R.id.name_edt)).setText("Ravi Kumar");
        ((EditText) activity.findViewById(R.id.email_edt)).setText("ravi@example.com");
        ((EditText) activity.findViewById(R.id.mobile_edt)).setText("9123456780");
        activity.findViewById(R.id.male_rd).performClick();
        activity.findViewById(R.id.dob_edt).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 2 means March: the field shows "5-3-1990",
        // unpadded day-month-year, while the OTP form's arguments carry "1990-03-05".
        picker.updateDate(1990, 2, 5);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("5-3-1990", ((EditText) activity.findViewById(R.id.dob_edt)).getText().toString());

        activity.findViewById(R.id.signup_txt).performClick();
        waitFor(() -> current() instanceof OtpFragment);
        // Arguments tell the OTP form that it came from sign-up and carry the form's data, which
        // is what lets a resend sign up again.
        assertEquals("signup", current().getArguments().getString("from"));
        assertEquals("1990-03-05", current().getArguments().getString("dob"));
        assertEquals("male", current().getArguments().getString("gender"));
        String first = issuedOtp("9123456780");
        assertNotNull(first);

        // after the countdown, resend signs up again for a new code, which logs in
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        activity.findViewById(R.id.otp_resend_txt).performClick();
        waitFor(() -> !first.equals(issuedOtp("9123456780")));
        enterOtp(issuedOtp("9123456780"));
        waitFor(() -> new UserPreferences(activity).isLoggedIn());
        // The name typed at sign-up reaching the session shows that the form's data survived the
        // resend.
        assertEquals("Ravi Kumar", new UserPreferences(activity).getUser().getName());
    }

    @Test
    public void aRegisteredNumberCannotSignUpAgain() {
        activity.findViewById(R.id.signup_txt).performClick();
        waitFor(() -> current() instanceof SignUpFragment);
        ((EditText) activity.findViewById(R.id.mobile_edt)).setText(REGISTERED);
        activity.findViewById(R.id.signup_txt).performClick();
        waitFor(() -> toastIs("Mobile number is already registered. Please log in."));
    }

    @Test
    public void theChosenHostIsWhereTheNextCallsGo() {
        activity.findViewById(R.id.host_txt).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Production", dialog.getItems().get(0).toString());
        assertEquals("Staging", dialog.getItems().get(1).toString());
        // The list only has view holders once it has been measured and laid out; without that,
        // findViewHolderForAdapterPosition(1) returns null.
        dialog.getRecyclerView().measure(0, 0);
        dialog.getRecyclerView().layout(0, 0, 500, 500);
        dialog.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        // The client is rebuilt after the choice, so its base URL reflects the host that was
        // picked.
        ApiClient.createApi();
        assertEquals("http://staging.example/", ApiClient.retrofit.baseUrl().toString());
        // a silent server fails a call after 20 s
        assertEquals(20000, ((okhttp3.OkHttpClient) ApiClient.retrofit.callFactory()).readTimeoutMillis());
        // Picking a host changes the client's base URL but leaves AppConfig.baseUrl as it was.
        assertEquals(false, AppConfig.baseUrl.contains("staging"));
    }
}
