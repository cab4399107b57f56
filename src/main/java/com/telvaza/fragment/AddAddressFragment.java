/*
 * Screen for entering an address and posting it to the server. When the view is created, it fills
 * some fields from an Address passed in the arguments and then opens the place picker. A picked
 * place fills the first address line and supplies the coordinates sent when saving. Save checks
 * that the address line and the house number are filled, checks the connection, and posts the form
 * fields through ApiClient. A status of 1 returns to the previous screen. A successful picker
 * result that yields no place pops the back stack.
 */
package com.telvaza.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.telvaza.base.AppConfig;
import com.telvaza.helper.CommonUtils;
import com.telvaza.helper.UserPreferences;
import com.telvaza.helper.log.LogHelper;
import com.telvaza.helper.retrofit.ApiClient;
import com.telvaza.model.Address;
import com.telvaza.model.response.BaseResponse;
import com.uengage.telvaza.R;

import lal.adhish.gifprogressbar.GifView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddAddressFragment extends BaseFragment {

    private static final String TAG = AddAddressFragment.class.getSimpleName();
    private View rootView;
    private Activity activity;
    private UserPreferences sessionHelper;
    private TextInputEditText nameField;
    private TextInputEditText addressField1;
    private TextInputEditText addressField2;
    private TextInputEditText cityField;
    private TextInputEditText stateField;
    private TextInputEditText pinField;
    private TextInputEditText emailField;
    private TextInputEditText mobileNumberField;
    private TextInputEditText titleField;
    private Button saveButton;
    private GifView gifProgressBar;
    private LinearLayout progressLayout;
    /**
     * Null when a new address is being added. It is set from the arguments when an existing
     * address is edited, and readFieldsIntoModel creates it if it is still null.
     */
    private Address addressModel = null;
    private Switch defaultSwitch;
    private TextInputEditText localityField;
    private LinearLayout pickLocationLayout;
    private TextInputEditText flatNoField;
    /**
     * Last place returned by the picker. While it is null, saveAddress sends "0" for both latitude
     * and longitude.
     */
    private Place placeResult;
    private boolean initialFlag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // getActivity is non-null here because onCreate runs after the fragment is attached, so
        // the preferences get a valid context.
        sessionHelper = new UserPreferences(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.add_address_fragment_layout, container, false);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Reads the Address stored under addressModelKey. If the bundle has no such entry, the
            // model stays null and the form starts empty.
            addressModel = (Address) bundle.getSerializable(AppConfig.addressModelKey);
        }
        // bindViews must run before populateFields, which writes into the views it finds. The
        // picker opens each time the view is created, including when the view is recreated.
        bindViews();
        populateFields();
        openPlacePicker();
        return rootView;
    }

    private void openPlacePicker() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            // 203 is the request code that onActivityResult checks for. The picker intent is built
            // from the host activity.
            startActivityForResult(builder.build(activity), 203);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        gifProgressBar = (GifView) rootView.findViewById(R.id.gif_progressbar);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.gif_ll);
        gifProgressBar.setImageResource(R.drawable.giphy_pz);
        flatNoField = (TextInputEditText) rootView.findViewById(R.id.edit_txt_flat_no);
        pickLocationLayout = (LinearLayout) rootView.findViewById(R.id.pick_location_ll);
        localityField = (TextInputEditText) rootView.findViewById(R.id.edit_txt_locality);
        defaultSwitch = (Switch) rootView.findViewById(R.id.default_switch);
        emailField = (TextInputEditText) rootView.findViewById(R.id.edit_txt_email);
        nameField = (TextInputEditText) rootView.findViewById(R.id.edit_txt_name);
        addressField1 = (TextInputEditText) rootView.findViewById(R.id.edit_txt_address_1);
        addressField2 = (TextInputEditText) rootView.findViewById(R.id.edit_txt_address_2);
        pinField = (TextInputEditText) rootView.findViewById(R.id.edit_txt_pin);
        cityField = (TextInputEditText) rootView.findViewById(R.id.edit_txt_city);
        stateField = (TextInputEditText) rootView.findViewById(R.id.state);
        mobileNumberField = (TextInputEditText) rootView.findViewById(R.id.edit_txt_mobile_number);
        titleField = (TextInputEditText) rootView.findViewById(R.id.title_name);
        saveButton = (Button) rootView.findViewById(R.id.btn_save);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is filled and the request is sent only when validation passes.
                // Otherwise the validation toast is the only effect.
                if (validateInputs()) {
                    readFieldsIntoModel();
                    saveAddress();
                }
            }
        });

        // The pick-location row and the first address field both reopen the picker, so the user
        // chooses that line through the picker.
        pickLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlacePicker();
            }
        });

        addressField1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlacePicker();
            }
        });
    }

    /**
     * Copies the name, both address lines, city, pin, state and mobile text into the model,
     * creating it if needed. Email, flat number and locality are not copied.
     */
    private void readFieldsIntoModel() {
        if (addressModel == null) {
            addressModel = new Address();
        }
        addressModel.setName(nameField.getText().toString());
        addressModel.setAddressLine1(addressField1.getText().toString());
        addressModel.setAddressLine2(addressField2.getText().toString());
        addressModel.setCity(cityField.getText().toString());
        addressModel.setPin(pinField.getText().toString());
        addressModel.setState(stateField.getText().toString());
        addressModel.setMobile(mobileNumberField.getText().toString());
    }

    /**
     * Fills only the name, both address lines and the mobile number from an edited model. All
     * other fields stay empty, and nothing is filled when there is no model.
     */
    private void populateFields() {

        if (addressModel != null) {
            nameField.setText(addressModel.getName());
            addressField1.setText(addressModel.getAddressLine1());
            addressField2.setText(addressModel.getAddressLine2());
            mobileNumberField.setText(addressModel.getMobile());
        }
    }

    /**
     * Checks two fields in order and stops with a toast at the first empty one: the address line,
     * then the house or flat number. Text made only of spaces passes, because only isEmpty is
     * tested.
     */
    private boolean validateInputs() {
        if (addressField1.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Please choose address", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(flatNoField.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter House / Flat No", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    public void saveAddress() {

        // When checkInternet returns false, the save ends here, before the progress overlay is
        // shown or a request is made.
        if (!CommonUtils.checkInternet(activity, true, false))
            return;

        progressLayout.setVisibility(View.VISIBLE);
        // Arguments are positional: session token, business id, contact mapping id, address line,
        // flat number, four fixed "n/a" values, mobile, email, name, then latitude and longitude
        // as strings. For example, with no picked place both coordinates are sent as "0".
        Call<BaseResponse> apiCall = ApiClient.createApi().
                getAddAddressApi(
                        sessionHelper.getUser().getToken(),
                        sessionHelper.getBusiness().getId(),
                        sessionHelper.getUser().getContactMappingId(),
                        addressField1.getText().toString(),
                        flatNoField.getText().toString(),
                        "n/a", "n/a", "n/a", "n/a"
                        ,mobileNumberField.getText().toString(),
                        emailField.getText().toString(),
                        nameField.getText().toString(),
                        placeResult == null ? "0" : String.valueOf(placeResult.getLatLng().latitude),
                        placeResult == null ? "0" : String.valueOf(placeResult.getLatLng().longitude)
                );

        apiCall.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                // The overlay is hidden before the body is inspected, so every response outcome
                // clears it.
                progressLayout.setVisibility(View.GONE);

                if (response != null && response.body() != null) {

                    BaseResponse baseResponse = response.body();

                    if (baseResponse != null) {

                        // Status 1 shows the server message and goes back one screen. Status 0
                        // shows the message and keeps the form for correction. Any other status
                        // only hides the overlay.
                        if (baseResponse.getStatus() == 1) {
                            Toast.makeText(activity, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            activity.onBackPressed();

                        } else if (baseResponse.getStatus() == 0) {
                            Toast.makeText(activity, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Retrofit gives a null body for a non-2xx response, so such a response gets
                    // the generic error toast.
                    CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Network errors and response conversion failures end here. The overlay is hidden
                // and the form is kept.
                progressLayout.setVisibility(View.GONE);
                CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 203 is handled. A cancelled picker leaves the form
        // and any earlier place unchanged.
        if (requestCode == 203 && resultCode == Activity.RESULT_OK) {
            placeResult = PlacePicker.getPlace(data, activity);
            if (placeResult != null) {
                LogHelper.error(TAG, "place getAddress - " + placeResult.getAddress());
                LogHelper.error(TAG, "place getName - " + placeResult.getName());
                LogHelper.error(TAG, "place getLatLng - " + placeResult.getLatLng());
                // If the place has a name, the field shows the place's address. If the name is
                // null, the field is cleared.
                addressField1.setText(placeResult.getName() == null ? "" : placeResult.getAddress());

            } else {
                // A successful result with no place leaves this screen by popping the activity's
                // getFragmentManager back stack.
                activity.getFragmentManager().popBackStack();
            }

        }
    }
}
