/*
 * Shows the signed-in user's profile screen, with the stored phone number, the name fetched from
 * the server, and links to profile editing, addresses, orders and logout. onCreate creates the
 * UserPreferences session first, then onCreateView binds the views and calls loadProfile, which
 * needs both. loadProfile sends the stored user's contact ids and token and shows a GIF loader
 * while waiting. On status 1 it shows and saves the returned profile, keeping the phone number
 * already stored.
 */
package com.telvaza.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import lal.adhish.gifprogressbar.GifView;

import com.telvaza.helper.CommonUtils;
import com.telvaza.helper.DataExtractor;
import com.telvaza.helper.Navigator;
import com.telvaza.helper.UserPreferences;
import com.telvaza.helper.retrofit.ApiClient;
import com.telvaza.model.UserProfile;
import com.telvaza.model.response.StoreListResponse;
import com.uengage.telvaza.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends BaseFragment {

    private View rootView;
    private Activity activity;

    private TextView logoutTxt;
    private TextView versionTxt;
    private LinearLayout ordersLayout;
    private LinearLayout infoLayout;
    private LinearLayout addressLayout;
    /**
     * Wraps the GIF loader; loadProfile shows it before the request and hides it on any response
     * or failure.
     */
    private LinearLayout gifLayout;

    private GifView gifProgressBar;
    private UserPreferences session;

    private TextView profileInfoTxt;
    private TextView phoneTxt;
    private TextView addressTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activity = getActivity();

        // Created here, before onCreateView, because loadProfile and showProfile both read it.
        session = new UserPreferences(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_profile, container, false);

        // Must run before loadProfile, which makes gifLayout visible.
        initViews();

        loadProfile();

        return rootView;
    }

    private void initViews() {

        versionTxt = (TextView) rootView.findViewById(R.id.version_txt);
        logoutTxt = (TextView) rootView.findViewById(R.id.logout_txt);
        ordersLayout = (LinearLayout) rootView.findViewById(R.id.orders_ll);
        gifProgressBar = (GifView) rootView.findViewById(R.id.gif_progressbar);
        gifLayout = (LinearLayout) rootView.findViewById(R.id.gif_ll);
        gifProgressBar.setImageResource(R.drawable.giphy_pz);
        phoneTxt = (TextView) rootView.findViewById(R.id.phn_txt);
        profileInfoTxt = (TextView) rootView.findViewById(R.id.name_txt);
        addressTxt = (TextView) rootView.findViewById(R.id.address_txt);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.info_ll);
        addressLayout = (LinearLayout) rootView.findViewById(R.id.address_ll);

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openUpdateProfileActivity(activity);
            }
        });

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openAddressActivity(activity,false);
            }
        });


        ordersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openMyOrdersActivity(activity);
            }
        });

        logoutTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is cleared before onboarding opens, so the next screen finds no
                // stored user.
                session.clearSession();
                Navigator.openOnBoardActivity(activity,true);
            }
        });

        versionTxt.setText("v 1.0.6");
    }

    private void showProfile(UserProfile user){
        // The phone number always comes from the session with a fixed prefix, and it is set even
        // when user is null.
        phoneTxt.setText("+91-"+session.getPhone());
        if(user!=null) {

            // A null or empty name hides the name view; a null user leaves it as laid out.
            if (user.getName() == null || user.getName().isEmpty()) {
                profileInfoTxt.setVisibility(View.GONE);
            } else {
                profileInfoTxt.setVisibility(View.VISIBLE);
                profileInfoTxt.setText(user.getName());
            }

        }
    }


    /**
     * Public, so it can be called again to refresh. It returns without any request or loader when
     * checkInternet reports no connection.
     */
    public void loadProfile() {
        if (!CommonUtils.checkInternet(activity,true,false))
            return;

        gifLayout.setVisibility(View.VISIBLE);


        // Needs a stored user in the session, since the contact ids and token are read from it.
        Call<StoreListResponse> loginApi = ApiClient.createApi().getUserProfileApi("5", session.getUser().getContactId(), session.getUser().getContactMappingId(), session.getUser().getToken());

        loginApi.enqueue(new Callback<StoreListResponse>() {
            @Override
            public void onResponse(Call<StoreListResponse> call, Response<StoreListResponse> response) {
                gifLayout.setVisibility(View.GONE);
                // A missing body shows the generic error. A status other than 1 or 0 only hides
                // the loader.
                if (response != null && response.body() != null) {
                    StoreListResponse loginResponse = response.body();
                    if (loginResponse != null) {
                        if (loginResponse.getStatus() == 1) {

                            UserProfile userProfile = DataExtractor.extractFirstUser(loginResponse);

                            showProfile(userProfile);
                            // keep the stored phone number, saving the profile would overwrite it
                            String phone = session.getPhone();
                            session.saveUser(userProfile);
                            session.setPhone(phone);
                        }else if(loginResponse.getStatus() == 0){

                            CommonUtils.showShortToast(activity,loginResponse.getMessage());
                        }
                    }
                } else {
                    CommonUtils.showShortToast(activity, getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<StoreListResponse> call, Throwable t) {
                // Network or parsing failure hides the loader and shows the same generic message
                // as a missing body.
                gifLayout.setVisibility(View.GONE);
                CommonUtils.showShortToast(activity, getString(R.string.something_went_wrong));
            }
        });
    }
}
