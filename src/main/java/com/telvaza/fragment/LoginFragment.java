/*
 * Login screen of the onboarding flow: takes a mobile number, sends it to the login API and, on
 * success, passes it to OtpFragment through OnBoardActivity. A link switches to SignUpFragment
 * with no arguments. The host label opens a single-choice dialog that overwrites the static
 * ApiClient.baseUrl. The hosting activity must be both a BaseActivity and an OnBoardActivity,
 * since the code casts it to both.
 */
package com.telvaza.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvaza.activity.BaseActivity;
import com.telvaza.activity.OnBoardActivity;
import com.telvaza.helper.CommonUtils;
import com.telvaza.helper.UserPreferences;
import com.telvaza.helper.retrofit.ApiClient;
import com.telvaza.model.response.DeliveryAddressResponse;
import com.uengage.telvaza.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends BaseFragment {
    private Activity activity;
    private View rootView;
    private EditText mobileEdit;
    private TextView loginButton, signupText, hostText;
    private UserPreferences sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is captured at creation and used later by the network callbacks.
        activity = getActivity();
        sessionManager = new UserPreferences(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.login_fragment_layout, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        hostText=rootView.findViewById(R.id.host_txt);
        mobileEdit = rootView.findViewById(R.id.login_edt);
        loginButton = rootView.findViewById(R.id.login_txt);
        signupText = rootView.findViewById(R.id.signup_txt);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is refused; any other text, including spaces, goes to
                // requestLogin unchecked.
                if(mobileEdit.getText().toString().isEmpty()){
                    CommonUtils.showShortToast(activity,"Enter mobile number");
                }else{
                    requestLogin();
                }
            }
        });
        // Sign-up is shown through OnBoardActivity with no bundle.
        signupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnBoardActivity) getActivity()).showFragment(new SignUpFragment(), null);
            }
        });
        hostText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                // Lets the user switch the API base URL between production and staging
                MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                        .title("Select Host")
                        .items(R.array.host_name)
                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // Any choice other than production, compared case-insensitively,
                                // selects the staging URL.
                                if(text.toString().toLowerCase().equals("production")){
                                    com.telvaza.helper.retrofit.ApiClient.baseUrl="https://production.example/";
                                }else{
                                    com.telvaza.helper.retrofit.ApiClient.baseUrl="http://staging.example/";
                                }
                                return true;
                            }

                        }).positiveText("Select").negativeText("Cancel")
                        .show();
                // The preselection is read from the ApiClient.baseUrl written above. Indexes 0
                // and 1 assume production is listed first in R.array.host_name.
                if(com.telvaza.helper.retrofit.ApiClient.baseUrl.contains("production.example")){
                    dialog.setSelectedIndex(0);

                }else{
                    dialog.setSelectedIndex(1);
                }

            }
        });

    }

    public void requestLogin() {
        // With no connection it returns before the loader is shown, and nothing is sent.
        if (!CommonUtils.checkInternet(activity, true, false)) {
            return;
        }
        ((BaseActivity) activity).showLoader();
        // The number is sent exactly as typed, with a fixed "5" second argument.
        ApiClient.createApi().getLoginApi(mobileEdit.getText().toString(), "5").enqueue(new Callback<DeliveryAddressResponse>() {
            @Override
            public void onResponse(Call<DeliveryAddressResponse> call, Response<DeliveryAddressResponse> response) {
                ((BaseActivity) activity).hideProgressDialog();
                if (response != null && response.body() != null) {
                    DeliveryAddressResponse loginResponse = response.body();
                    if (loginResponse != null) {
                        // Status 1 opens OtpFragment with the same number as mobile_no and from
                        // set to "login", unless the screen was left meanwhile. Status 0 only
                        // shows the message. Any other status does nothing.
                        if (loginResponse.getStatus() == 1) {
                            Toast.makeText(activity, loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            Bundle bundle = new Bundle();
                            bundle.putString("mobile_no", mobileEdit.getText().toString());
                            bundle.putString("from", "login");
                            // isAdded skips navigation when the fragment was detached before the
                            // reply, since getActivity could then be null.
                            if (isAdded())
                                ((OnBoardActivity) getActivity()).showFragment(new OtpFragment(), bundle);
                        } else if(loginResponse.getStatus() == 0){
                            Toast.makeText(activity, loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A missing body, such as on a non-success HTTP status, gives the generic
                    // toast.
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

}
