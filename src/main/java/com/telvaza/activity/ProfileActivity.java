/*
 * Shows the signed-in user's profile and refreshes it from the server on every onCreate.
 * loadProfile checks connectivity, shows the GIF loader, and calls the profile API with the stored
 * user's contact ids and token. A status 1 reply shows the first extracted user and saves it to
 * UserPreferences, and status 0 toasts the server message. A missing body or a failed call toasts
 * a generic error. Tapping the info row opens the edit-profile screen, and tapping the address row
 * opens the address screen.
 */
package com.telvaza.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvaza.helper.CommonUtils;
import com.telvaza.helper.DataExtractor;
import com.telvaza.helper.Navigator;
import com.telvaza.helper.UserPreferences;
import com.telvaza.helper.retrofit.ApiClient;
import com.telvaza.model.UserProfile;
import com.telvaza.model.response.StoreListResponse;
import com.uengage.telvaza.R;

import lal.adhish.gifprogressbar.GifView;

import retrofit2.Call;
import retrofit2.Response;

public class ProfileActivity extends BaseActivity {

    private UserPreferences sessionManager;
    private LinearLayout infoLayout;
    private LinearLayout addressLayout;
    private TextView nameText;
    private TextView addressText;
    private TextView phoneText;
    private GifView loader;
    private LinearLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        sessionManager = new UserPreferences(this);

        // initViews must run first, because loadProfile shows loadingLayout and its callbacks
        // write to views found there.
        initViews();
        loadProfile();
    }


    private void initViews() {

        setActionBarTitle("Profile");
        showBackButton(true);
        setActionBarElevation(1);

        loader = (GifView)findViewById(R.id.gif_progressbar);
        loadingLayout =(LinearLayout)findViewById(R.id.gif_ll);
        // The GIF is set once here, but the loader only becomes visible when loadProfile shows
        // loadingLayout.
        loader.setImageResource(R.drawable.giphy_pz);

        phoneText = (TextView)findViewById(R.id.phn_txt);
        nameText = (TextView)findViewById(R.id.name_txt);
        addressText = (TextView)findViewById(R.id.address_txt);

        infoLayout = (LinearLayout)findViewById(R.id.info_ll);
        addressLayout = (LinearLayout)findViewById(R.id.address_ll);


        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Navigator.openUpdateProfileActivity(ProfileActivity.this);
            }
        });

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openAddressActivity(ProfileActivity.this,false);
            }
        });
    }

    private void showProfile(UserProfile user) {

        // The phone always comes from the stored preferences, not from the response, and is set
        // even when user is null; for example, a stored "12345" shows as "+91-12345".
        phoneText.setText("+91-"+sessionManager.getPhone());

        if (user!=null){

            // A null or empty name hides the name row; a null user leaves it as it was.
            if (user.getName()!=null && !user.getName().isEmpty()){

                nameText.setVisibility(View.VISIBLE);
                nameText.setText(user.getName());

            }else {
                nameText.setVisibility(View.GONE);

            }
        }


    }

    public void loadProfile() {

        // When offline it returns before the loader is shown, so there is nothing to hide.
        if (!CommonUtils.checkInternet(this, true, false)) {
            return;
        }
        // Each callback hides this again, so the loader disappears whatever the outcome.
        loadingLayout.setVisibility(View.VISIBLE);
        // getUser() is dereferenced three times, so a stored user must exist before this call.
        ApiClient.createApi().getUserProfileApi("5", sessionManager.getUser().getContactId(), sessionManager.getUser().getContactMappingId(), sessionManager.getUser().getToken()).enqueue(new retrofit2.Callback<StoreListResponse>() {
            @Override
            public void onResponse(Call<StoreListResponse> call, Response<StoreListResponse> response) {

                loadingLayout.setVisibility(View.GONE);
                // A reply with a status other than 0 or 1 only hides the loader and shows nothing.
                if (response != null && response.body() != null) {

                    StoreListResponse profileResponse = response.body();
                    if (profileResponse != null) {

                        if (profileResponse.getStatus() == 1) {

                            // Only the first user that DataExtractor finds in the reply is shown
                            // and saved.
                            UserProfile user = DataExtractor.extractFirstUser(profileResponse);
                            showProfile (user);

                            // Keep the stored phone number when replacing the saved user.
                            String phone = sessionManager.getPhone();
                            sessionManager.saveUser(user);
                            sessionManager.setPhone(phone);

                        } else if (profileResponse.getStatus() == 0) {

                            CommonUtils.showShortToast(ProfileActivity.this, profileResponse.getMessage());
                        }
                    }
                } else {

                    CommonUtils.showShortToast(ProfileActivity.this, getString(R.string.something_went_wrong));
                }

            }

            @Override
            public void onFailure(Call<StoreListResponse> call, Throwable t) {

                loadingLayout.setVisibility(View.GONE);
                // Network or parsing failures land here and show the same generic message as a
                // missing body.
                CommonUtils.showShortToast(ProfileActivity.this, getString(R.string.something_went_wrong));
            }
        });
    }
}
