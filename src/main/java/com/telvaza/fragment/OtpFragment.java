/*
 * Runs the OTP step of login or signup: it shows a 30-second countdown, lets the user resend the
 * code once that countdown ends, and sends the entered code to the server for validation. The
 * mobile number and the "login" or "signup" mode come from the fragment arguments. For signup, the
 * arguments also carry name, email, gender and date of birth, which resendSignupOtp sends again. A
 * code is either typed and submitted with the verify button, or taken from text delivered to
 * onSmsReceived, where a six-digit match is filled in and verified at once. A successful
 * validation saves the user, last address and login flags, then opens the home screen.
 */
package com.telvaza.fragment;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.telvaza.activity.BaseActivity;
import com.telvaza.helper.CommonUtils;
import com.telvaza.helper.DataExtractor;
import com.telvaza.helper.Navigator;
import com.telvaza.helper.UserPreferences;
import com.telvaza.helper.log.LogHelper;
import com.telvaza.helper.retrofit.ApiClient;
import com.telvaza.model.response.BaseResponse;
import com.telvaza.model.response.DeliveryAddressResponse;
import com.uengage.telvaza.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import swarajsaaj.smscodereader.interfaces.SmsListener;
import swarajsaaj.smscodereader.receivers.OtpReader;

public class OtpFragment extends BaseFragment implements SmsListener {

    /**
     * The counter label is refreshed once per second.
     */
    private final long tickInterval = 1000;
    private View rootView;
    /**
     * The unlock in startTimer uses its own literal 30000 ms delay, so the countdown and the
     * resend unlock stay in step only while both are 30 seconds.
     */
    private long timeoutMillis = 30000;
    private FrameLayout progressContainer;
    private TextView counterText, resendText, verifyText;
    private Activity activity;
    private EditText otpEdit;
    private UserPreferences sessionManager;

    /**
     * Stays false until enableResend runs after a countdown.
     */
    private boolean canResend = false;

    /**
     * The empty defaults are overwritten by getString, which yields null for a missing key, so
     * from is null-checked before use.
     */
    private String mobileNo = "", from = "", gender = "", dob = "", name = "", email = "";
    private FrameLayout circleContainer;
    private CountDownTimer timer;

    // Reads the login or signup details passed in the fragment arguments and starts listening for the OTP SMS.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        sessionManager = new UserPreferences(activity);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mobileNo = bundle.getString("mobile_no");
            from = bundle.getString("from");

            // The signup extras are read only in signup mode and stay empty for login.
            if (from != null && from.equals("signup")) {
                gender = bundle.getString("gender");
                dob = bundle.getString("dob");
                name = bundle.getString("name");
                email = bundle.getString("email");
            }
        }

        // Asked in onCreate, before any view exists.
        requestSmsPermission();

        // Registers this fragment as the SmsListener whose onSmsReceived gets incoming message
        // text.
        OtpReader.bind(this, "LPINOS");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_otp, container, false);
        bindViews();
        return rootView;
    }

    private void bindViews() {

        progressContainer = (FrameLayout) rootView.findViewById(R.id.progressbar_fl);
        circleContainer = (FrameLayout) rootView.findViewById(R.id.progressbar_circle_fl);
        counterText = (TextView) rootView.findViewById(R.id.progressbar_counter_text);
        otpEdit = (EditText) rootView.findViewById(R.id.otp_edt);
        verifyText = (TextView) rootView.findViewById(R.id.otp_verify_txt);
        resendText = (TextView) rootView.findViewById(R.id.otp_resend_txt);

        verifyText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // An empty field only toasts, and no request is made.
                        if (otpEdit == null || otpEdit.getText().toString().length() <= 0) {

                            CommonUtils.showShortToast(activity, "Please enter otp .. ");
                        } else {
                            verifyOtp();
                        }
                    }
                }
        );

        resendText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resending opens once enableResend has run, and each resend closes it
                        // again until the new countdown ends.
                        if (canResend) {
                            // With from null or any value other than "login" or "signup", a tap
                            // does nothing even when resending is open.
                            if (from != null) {
                                if (from.equals("login")) {
                                    // Restarting the timer first sets canResend back to false, so
                                    // a second tap during the request is ignored.
                                    startTimer();
                                    resendLoginOtp();
                                } else if (from.equals("signup")) {
                                    startTimer();
                                    resendSignupOtp();
                                }
                            }
                        }
                    }
                }
        );

        startTimer();
    }

    /**
     * Shows the counter and starts a fresh countdown, and schedules the counter to hide and
     * resending to open after 30000 ms. Resending stays closed until then.
     */
    private void startTimer() {

        // Cancelling the previous timer keeps two countdowns from writing to the counter at once.
        if (timer != null) {
            timer.cancel();
        }
        canResend = false;
        progressContainer.setVisibility(View.VISIBLE);

        // The CountdownTimer constructor also starts the rotating animation on the circle.
        timer = new CountdownTimer(timeoutMillis, tickInterval);
        timer.start();

        // Once the countdown is over, the counter is hidden and resending is allowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This cancels whichever timer the field holds when the delay ends. For example, a
                // resend at 31 s posts its own unlock for 61 s.
                timer.cancel();
                progressContainer.setVisibility(View.GONE);
                enableResend();
            }
        }, 30000);
    }

    /**
     * getResources throws once the fragment is detached, and the catch lets canResend still be set
     * after a failed recolour.
     */
    private void enableResend() {
        try {
            resendText.setTextColor(getResources().getColor(R.color.color_FF2C22));
        } catch (Exception e) {
        }

        canResend = true;
    }

    @Override
    public void onSmsReceived(String otp) {

        LogHelper.error("OTP", "otpReceived");
        String strOtp = extractOtp(otp);
        LogHelper.error("OTP", "otp found - " + (strOtp != null));

        if (strOtp != null) {
            // The code is placed in the field first because verifyOtp reads it from there.
            otpEdit.setText(strOtp);
            verifyOtp();
        }
    }

    public void verifyOtp() {

        // With no connection, no request is made and no loader is shown.
        if (!CommonUtils.checkInternet(activity, true, false)) return;

        ((BaseActivity) activity).showLoader();

        // The code is sent exactly as typed, with no trimming.
        Call<DeliveryAddressResponse> call = ApiClient.createApi().getValidateOtpApi(mobileNo, "5", otpEdit.getText().toString());
        call.enqueue(new Callback<DeliveryAddressResponse>() {
            @Override
            public void onResponse(Call<DeliveryAddressResponse> call, Response<DeliveryAddressResponse> response) {

                ((BaseActivity) activity).hideProgressDialog();

                if (response != null && response.body() != null) {

                    DeliveryAddressResponse deliveryAddressResponse = response.body();
                    if (deliveryAddressResponse != null) {

                        if (deliveryAddressResponse.getStatus() == 1) {

                            Toast.makeText(activity, deliveryAddressResponse.getMessage(), Toast.LENGTH_SHORT).show();

                            // A status-1 response must carry a user, since getUser() is
                            // dereferenced here.
                            LogHelper.error("OTP", "ll 2 - " + deliveryAddressResponse.getUser().getContactId());
                            // The session fields are saved before navigation, so the home screen
                            // finds the user logged in.
                            sessionManager.saveUser(DataExtractor.extractUser(deliveryAddressResponse));
                            sessionManager.saveAddress(deliveryAddressResponse.getLastDeliveryAddress());
                            sessionManager.setPhone(mobileNo);
                            sessionManager.setFirstTime(false);
                            sessionManager.setLoggedIn(true);
                            Navigator.openHomeActivity(getActivity(), false);

                        } else if (deliveryAddressResponse.getStatus() == 0) {

                            // A status-0 reply toasts the message and leaves the user on this
                            // screen to try again.
                            Toast.makeText(activity, deliveryAddressResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {

                    CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<DeliveryAddressResponse> call, Throwable t) {

                ((BaseActivity) activity).hideProgressDialog();
                CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
            }
        });
    }

    // Stops the countdown when the fragment goes away.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Returns the first run of exactly six digits that has no digit on either side, or null. "Code
     * 123456 expires" gives "123456", while "1234567" gives null, because the look-behind and
     * look-ahead reject runs longer than six.
     */
    public String extractOtp(String message) {
        String otp = null;
        try {
            if (message != null) {
                Pattern pattern = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");
                Matcher matcher = pattern.matcher(message);

                if (matcher.find()) {
                    otp = matcher.group();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return otp;
    }

    /**
     * Requests READ_SMS and RECEIVE_SMS through Dexter from the cached activity.
     */
    private void requestSmsPermission() {
        LogHelper.error("Dexter", "checkSmsPermission");
        Dexter.withActivity(this.activity)
                .withPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        report.areAllPermissionsGranted();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // When a rationale is due, the request goes straight on to the system
                        // dialog without showing one.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {

            }
        }).check();
    }

    /**
     * Asks the login endpoint again for the same number. Status 1 and status 0 both only toast the
     * server message, and other statuses show nothing.
     */
    public void resendLoginOtp() {

        if (!CommonUtils.checkInternet(activity, true, false)) return;

        ((BaseActivity) activity).showLoader();

        Call<DeliveryAddressResponse> call = ApiClient.createApi().getLoginApi(mobileNo, "5");
        call.enqueue(new Callback<DeliveryAddressResponse>() {
            @Override
            public void onResponse(Call<DeliveryAddressResponse> call, Response<DeliveryAddressResponse> response) {

                ((BaseActivity) activity).hideProgressDialog();

                if (response != null && response.body() != null) {

                    DeliveryAddressResponse deliveryAddressResponse = response.body();
                    if (deliveryAddressResponse != null) {

                        if (deliveryAddressResponse.getStatus() == 1) {

                            Toast.makeText(activity, deliveryAddressResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        } else if (deliveryAddressResponse.getStatus() == 0) {

                            Toast.makeText(activity, deliveryAddressResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {

                    CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<DeliveryAddressResponse> call, Throwable t) {

                ((BaseActivity) activity).hideProgressDialog();
                CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Repeats the signup request with the fields read in onCreate, and handles the reply the same
     * way as resendLoginOtp.
     */
    public void resendSignupOtp() {

        if (!CommonUtils.checkInternet(activity, true, false)) return;

        ((BaseActivity) activity).showLoader();

        Call<BaseResponse> call = ApiClient.createApi().getSignUpApi(mobileNo, "5", gender, dob, email, name);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                ((BaseActivity) activity).hideProgressDialog();

                if (response != null && response.body() != null) {

                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {

                        if (baseResponse.getStatus() == 1) {

                            Toast.makeText(activity, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        } else if (baseResponse.getStatus() == 0) {

                            Toast.makeText(activity, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {

                    CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

                ((BaseActivity) activity).hideProgressDialog();
                CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Only updates the seconds label. The end of the countdown is handled by the Handler posted in
     * startTimer, so onFinish does nothing.
     */
    private class CountdownTimer extends CountDownTimer {

        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

            Animation startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim);
            circleContainer.startAnimation(startAnimation);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division truncates, so 29400 ms left shows "29".
            counterText.setText("" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
        }
    }
}
