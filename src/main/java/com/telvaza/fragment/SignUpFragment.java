/*
 * Sign-up form that collects a mobile number, name, email, gender and date of birth and posts them
 * to the sign-up API. The gender and dob fields are kept up to date by the radio group and the
 * date picker, while the text inputs are read only when a request is sent or answered. On status 1
 * the entered values are bundled with "from" set to "signup" and passed to an OtpFragment through
 * OnBoardActivity.showFragment. The host activity must be both a BaseActivity and an
 * OnBoardActivity, because of the casts in submitSignUp.
 */
package com.telvaza.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telvaza.activity.BaseActivity;
import com.telvaza.activity.OnBoardActivity;
import com.telvaza.helper.CommonUtils;
import com.telvaza.helper.DateUtils;
import com.telvaza.helper.UserPreferences;
import com.telvaza.helper.log.LogHelper;
import com.telvaza.helper.retrofit.ApiClient;
import com.telvaza.model.response.BaseResponse;
import com.uengage.telvaza.R;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpFragment extends BaseFragment {

    private View rootView;
    private Activity activity;
    private RadioGroup genderGroup;
    private EditText mobileInput;
    private EditText nameInput;
    private EditText dobInput;
    private EditText emailInput;
    private TextView signUpButton;

    private UserPreferences session;

    /**
     * Sent as "male" until the radio group reports a change.
     */
    private String gender = "male";
    /**
     * Holds DateUtils.formatDate output once a date is picked; until then it keeps this initial
     * value.
     */
    private String dob = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        session = new UserPreferences(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.signup_fragment_layout, container, false);
        initViews();
        return rootView;
    }


    private void initViews() {
        genderGroup = (RadioGroup) rootView.findViewById(R.id.gender_rg);
        mobileInput = (EditText) rootView.findViewById(R.id.mobile_edt);
        nameInput = (EditText) rootView.findViewById(R.id.name_edt);
        dobInput = (EditText) rootView.findViewById(R.id.dob_edt);
        emailInput = (EditText) rootView.findViewById(R.id.email_edt);
        signUpButton = (TextView) rootView.findViewById(R.id.signup_txt);

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSignUp();
            }
        });

        dobInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on year 1980 with today's month and day, and past dates are
                // allowed.
                DatePickerFragment dialogFragment = new DatePickerFragment();
                dialogFragment.setAllowPastDates(true);
                final Calendar c = Calendar.getInstance();

                Bundle bundle = new Bundle();
                bundle.putInt("year", 1980);
                bundle.putInt("month", c.get(Calendar.MONTH));
                bundle.putInt("day", c.get(Calendar.DAY_OF_MONTH));
                dialogFragment.setArguments(bundle);
                dialogFragment.setOnDateSetListener(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                Calendar calendar = Calendar.getInstance();
                                // Calendar months start at 0, so the displayed text adds 1.
                                // Picking 5 March 1990 gives monthOfYear 2, and the field shows
                                // "5-3-1990" with no zero padding. dob gets the DateUtils format
                                // instead.
                                calendar.set(year, monthOfYear, dayOfMonth);
                                LogHelper.error("SignUp","dd - "+ DateUtils.formatDate(calendar.getTime()));
                                dob = DateUtils.formatDate(calendar.getTime());
                                dobInput.setText( dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            }
                        });

                // Uses the platform fragment manager, which matches the DatePickerFragment shown
                // through it.
                dialogFragment.show(getActivity().getFragmentManager(), "Date Picker");

            }
        });



        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Every checked id other than male_rd maps to "female".
                if (checkedId == R.id.male_rd)
                    gender = "male";
                else
                    gender = "female";


            }
        });
    }


    /**
     * Returns without a request when checkInternet reports no connection. Otherwise it shows the
     * activity's loader, which each callback hides before doing anything else.
     */
    public void submitSignUp() {
        if (!CommonUtils.checkInternet(activity, true, false))
            return;

        ((BaseActivity) activity).showLoader();
        // The arguments are sent in this order: mobile, the fixed "5", gender, dob, email and
        // name.
        ApiClient.createApi().getSignUpApi(mobileInput.getText().toString(), "5", gender, dob, emailInput.getText().toString(), nameInput.getText().toString()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                ((BaseActivity) activity).hideProgressDialog();
                if (response != null && response.body() != null) {
                    BaseResponse signUpResponse = response.body();
                    if (signUpResponse != null) {
                        if (signUpResponse.getStatus() == 1) {
                            Toast.makeText(activity, signUpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            Bundle bundle = new Bundle();
                            // The inputs are read again when the response arrives, so any edits
                            // made while the request was in flight are what the OtpFragment
                            // receives.
                            bundle.putString("mobile_no", mobileInput.getText().toString());
                            bundle.putString("gender", gender);
                            bundle.putString("dob", dob);
                            bundle.putString("email", emailInput.getText().toString());
                            bundle.putString("name", nameInput.getText().toString());
                            bundle.putString("from", "signup");
                            ((OnBoardActivity) getActivity()).showFragment(new OtpFragment(), bundle);
                        } else if (signUpResponse.getStatus() == 0) {
                            // Status 0 shows the server's message; any other status only hides the
                            // loader.
                            Toast.makeText(activity, signUpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                ((BaseActivity) activity).hideProgressDialog();
                // A failed call gives the same generic message as a response without a body.
                CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
            }
        });
    }


}
