/*
 * Edit form for the stored profile. onCreate reads the user from UserPreferences, finds views and
 * attaches listeners, then fills the form from that user. The two date fields open a
 * DatePickerFragment that writes a formatted date into dob or anniversary. Save sends gender, dob,
 * email, name and anniversary to the update API, and on status 1 writes them into UserPreferences
 * and the in-memory user and refills the form. The gender, dob and anniversary fields are what
 * keep the request in step with the form.
 */
package com.telvaza.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telvaza.fragment.DatePickerFragment;
import com.telvaza.helper.CommonUtils;
import com.telvaza.helper.DateUtils;
import com.telvaza.helper.UserPreferences;
import com.telvaza.helper.log.LogHelper;
import com.telvaza.helper.retrofit.ApiClient;
import com.telvaza.model.UserProfile;
import com.telvaza.model.response.BaseResponse;
import com.uengage.telvaza.R;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;

public class UpdateProfileActivity extends BaseActivity {

    private UserPreferences sessionManager;
    private TextView phoneText;
    private ImageView profileImage;
    private TextInputEditText nameEdit;
    private TextInputEditText emailEdit;
    private TextInputEditText dobEdit;
    private TextInputEditText anniversaryEdit;
    private RadioGroup genderGroup;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private Button saveButton;

    /**
     * These are the values sent on save. gender stays "male" until the radio group changes, and
     * dob and anniversary start as the stored dates that the screen shows and change when a date
     * is picked on this screen.
     */
    private String gender = "male";
    private String dob = "";
    private String anniversary = "";

    /**
     * Stays null when no user is stored, and populateFields then leaves every view as the layout
     * made it.
     */
    private UserProfile user = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        sessionManager = new UserPreferences(this);
        setContentView(R.layout.activity_update_profile);
        // initViews must come before populateFields: populateFields writes into its views, and its
        // setChecked calls fire the radio listener, which is what sets gender from the stored
        // value.
        loadUser();
        initViews();
        populateFields();

    }

    private void loadUser() {

        user = sessionManager.getUser();
    }

    private void initViews() {

        setActionBarTitle("Profile");
        showBackButton(true);
        setActionBarElevation(1);

        phoneText = (TextView)findViewById(R.id.phn_txt);
        profileImage = (ImageView)findViewById(R.id.profile_img);
        nameEdit = (TextInputEditText)findViewById(R.id.edit_txt_name);
        emailEdit = (TextInputEditText)findViewById(R.id.edit_txt_email);
        dobEdit = (TextInputEditText)findViewById(R.id.edit_txt_dob);
        anniversaryEdit = (TextInputEditText)findViewById(R.id.edit_txt_anni);
        genderGroup = (RadioGroup)findViewById(R.id.gender_rg);
        maleRadio = (RadioButton)findViewById(R.id.male_rd);
        femaleRadio = (RadioButton)findViewById(R.id.female_rd);
        saveButton = (Button)findViewById(R.id.btn_save);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                updateProfile();
            }
        });

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Any checked id other than male_rd sets "female".
                if (i == R.id.male_rd) {

                    gender = "male";

                } else {

                    gender = "female";
                }
            }
        });

        dobEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DatePickerFragment newFragment = new DatePickerFragment();
                newFragment.setAllowPastDates(true);
                Calendar c = Calendar.getInstance();
                // The picker opens in 1980 on today's month and day; opened on 15 March (month
                // index 2), it starts at 15 March 1980.
                int year = 1980;
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                Bundle bundle = new Bundle();
                bundle.putInt("year", year);
                bundle.putInt("month", month);
                bundle.putInt("day", day);
                newFragment.setArguments(bundle);

                newFragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {

                        // getInstance carries the current time of day; set replaces only the year,
                        // month and day.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, day);

                        LogHelper.error("SignUp", "dd - " + DateUtils.formatDate(calendar.getTime()));

                         // The value sent to the server uses DateUtils.formatDate, while the field
                         // shows day-month-year with month + 1 because picker months start at 0;
                         // picking 5 January 1990 (month 0) shows "5-1-1990".
                         dob = DateUtils.formatDate(calendar.getTime());
                        dobEdit.setText(day + "-" + (month + 1) + "-" + year);

                    }
                });
                newFragment.show(getFragmentManager(), "Date Picker");
            }
        });


        anniversaryEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DatePickerFragment newFragment = new DatePickerFragment();
                newFragment.setAllowPastDates(true);
                Calendar c = Calendar.getInstance();

                int year = 1980;
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                Bundle bundle = new Bundle();
                bundle.putInt("year", year);
                bundle.putInt("month", month);
                bundle.putInt("day", day);
                newFragment.setArguments(bundle);

                newFragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, day);

                        LogHelper.error("SignUp", "dd - " + DateUtils.formatDate(calendar.getTime()));

                        // Same as the birth date: the formatted value goes into anniversary, and
                        // the day-month-year text goes into the field.
                        anniversary= DateUtils.formatDate(calendar.getTime());
                        anniversaryEdit.setText(day + "-" + (month + 1) + "-" + year);

                    }
                });
                newFragment.show(getFragmentManager(), "Date Picker");
            }
        });
    }

    private void populateFields() {

        if (user != null) {

            // A null, empty or "0000-00-00" date leaves the field empty and dob unchanged, so ""
            // is sent unless a date is picked.
            if (user.getDob()!=null && !user.getDob().isEmpty()&& !user.getDob().equals("0000-00-00")){
                dobEdit.setText(user.getDob());
                dob = user.getDob();
            }
            if (user.getAnniversary()!=null && !user.getAnniversary().isEmpty()&& !user.getAnniversary().equals("0000-00-00")){
                anniversaryEdit.setText(user.getAnniversary());
                anniversary = user.getAnniversary();
            }


            // An email of "0" counts as absent, and the field stays empty.
            if (user.getEmail()!=null && !user.getEmail().isEmpty()&& !user.getEmail().equals("0")){

                emailEdit.setText(user.getEmail());
            }

            if (user.getName()!=null && !user.getName().isEmpty()){

                nameEdit.setText(user.getName());
            }

            if (user.getGender()!=null && !user.getGender().isEmpty()){

                // Matching ignores case. Any other value checks no radio, and gender keeps its
                // "male" default.
                if (user.getGender().toLowerCase().equals("male")){

                    maleRadio.setChecked(true);

                }else if(user.getGender().toLowerCase().equals("female")){

                    femaleRadio.setChecked(true);
                }
            }

            if (user.getPhone()!=null && !user.getPhone().isEmpty()){

                // Unlike ProfileActivity, the phone here comes from the user object, and it is
                // only set when present.
                phoneText.setText("+91-"+user.getPhone());
            }
        }

    }

    public void updateProfile() {

        // When offline it returns before the loader appears.
        if (!CommonUtils.checkInternet(this, true, false)) {
            return;
        }

        // The loader cannot be cancelled by the user, and both callbacks close it through
        // hideProgressDialog.
        showLoader();
        // Name and email are read from the fields at send time, while gender, dob and anniversary
        // come from the fields the listeners keep updated. getUser() must return a stored user
        // here.
        ApiClient.createApi().getUpdateUserProfileApi("5", sessionManager.getUser().getContactId(), sessionManager.getUser().getToken(), sessionManager.getUser().getContactMappingId(), gender, dob, emailEdit.getText().toString(), nameEdit.getText().toString(), "", anniversary)
                .enqueue(new retrofit2.Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                        hideProgressDialog();
                        if (response != null && response.body() != null) {

                            BaseResponse addressResponse = response.body();
                            if (addressResponse != null) {
                                if (addressResponse.getStatus() == 1) {

                                    Toast.makeText(UpdateProfileActivity.this, addressResponse.getMessage(), Toast.LENGTH_SHORT).show();

                                    // The same values go to both UserPreferences and the in-memory
                                    // user, so the populateFields call below shows what was saved.
                                    sessionManager.setDisplayName(nameEdit.getText().toString());
                                    sessionManager.setEmail(emailEdit.getText().toString());
                                    sessionManager.setDob(dob);
                                    sessionManager.setAnniversary(anniversary);
                                    sessionManager.setGender(gender);

                                    if (user!=null){

                                        user.setName(nameEdit.getText().toString());
                                        user.setEmail(emailEdit.getText().toString());
                                        user.setDob(dob);
                                        user.setAnniversary(anniversary);
                                        user.setGender(gender);
                                    }
                                    // Refilling checks the matching radio again, which fires the
                                    // listener with the same gender and leaves the field
                                    // unchanged.
                                    populateFields();

                                } else if (addressResponse.getStatus() == 0) {
                                    // Any status other than 0 or 1 only hides the dialog.
                                    Toast.makeText(UpdateProfileActivity.this, addressResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {

                            // A missing body gets the generic error toast.
                            CommonUtils.showShortToast(UpdateProfileActivity.this, getString(R.string.something_went_wrong));
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {

                        // A failed call also hides the dialog first, so it never stays open after
                        // an error.
                        hideProgressDialog();
                        CommonUtils.showShortToast(UpdateProfileActivity.this, getString(R.string.something_went_wrong));
                    }
                });
    }
}
