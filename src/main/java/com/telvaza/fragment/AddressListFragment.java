/*
 * Screen listing the user's saved addresses, fetched from the server on every resume and on
 * swipe-to-refresh. The is_selectable argument, read in onCreate, is passed to each AddressAdapter
 * created here. A successful response replaces the whole list and installs a new adapter; an empty
 * list shows a no-data message. Tapping the add text stacks an AddAddressFragment on top of this
 * list. The fragment is also its own dialog click listener, and the negative button finishes the
 * host activity.
 */
package com.telvaza.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvaza.adapter.AddressAdapter;
import com.telvaza.helper.CommonUtils;
import com.telvaza.helper.UserPreferences;
import com.telvaza.helper.retrofit.ApiClient;
import com.telvaza.model.Address;
import com.telvaza.model.response.AddressListResponse;
import com.uengage.telvaza.R;

import java.util.ArrayList;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressListFragment extends BaseFragment implements DialogInterface.OnClickListener {

    private static final String TAG = AddressListFragment.class.getSimpleName();
    private Activity activity;
    private View rootView;
    private DialogInterface.OnClickListener dialogListener;
    private RecyclerView recyclerView;
    private AddressAdapter addressAdapter;
    /**
     * Starts empty so the first adapter has a list to show. Each successful load replaces this
     * list instead of adding to it.
     */
    private List<Address> addresses = new ArrayList<>();
    private TextView noDataText;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AppCompatButton retryButton;

    private GifView gifProgressBar;
    private LinearLayout progressLayout;
    private RelativeLayout netLayout;
    private UserPreferences sessionHelper;
    private String title = "";
    private TextView addNewAddressText;
    /**
     * Defaults to true when there are no arguments. A bundle without the is_selectable key gives
     * false, because getBoolean returns false for a missing key.
     */
    private boolean selectable = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionHelper = new UserPreferences(getActivity());
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            selectable = bundle.getBoolean("is_selectable");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading in onResume fetches the list on first display and again each time the screen
        // returns to the foreground. The activity field it uses is already set, because
        // onCreateView runs before onResume.
        loadAddresses();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.address_list_fragment_layout, container, false);
        activity = getActivity();
        dialogListener = this;
        bindViews();
        return rootView;
    }

    private void bindViews() {

        bindNetViews();

        gifProgressBar = (GifView) rootView.findViewById(R.id.gif_progressbar);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.gif_ll);
        gifProgressBar.setImageResource(R.drawable.giphy_pz);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        addNewAddressText = (TextView) rootView.findViewById(R.id.add_new_address_txt);
        noDataText = (TextView) rootView.findViewById(R.id.no_data);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.address_recycler);
        // The first adapter wraps the empty list until a load succeeds. The fragment manager comes
        // from the host support activity.
        addressAdapter = new AddressAdapter(activity, addresses, getActivity().getSupportFragmentManager(), isSelectable());
        LinearLayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(addressAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadAddresses();
                // setRefreshing(false) runs right after the request is queued, so the swipe
                // spinner stops at once and the progress overlay shows the load instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        addNewAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAddressFragment addAddressFragment = new AddAddressFragment();

                // The add screen is added in address_frame on top of this list, without replacing
                // it. Back removes it through the back-stack entry named after this class.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_out_down, R.anim.slide_out_up)
                        .add(R.id.address_frame, addAddressFragment, addAddressFragment.getClass().getSimpleName())
                        .addToBackStack(AddressListFragment.class.getSimpleName())
                        .commit();
            }
        });

    }

    private void bindNetViews() {
        netLayout = (RelativeLayout) rootView.findViewById(R.id.net_lyt);
        retryButton = (AppCompatButton) rootView.findViewById(R.id.retry);
    }



    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The positive button does nothing and the negative button finishes the host activity. Any
        // other button value is ignored.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                //Yes button clicked
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                //No button clicked
                activity.finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void loadAddresses() {

        // When offline, the load ends before the overlay appears, so the current rows stay as they
        // are.
        if (!CommonUtils.checkInternet(activity, true, false))
            return;


        progressLayout.setVisibility(View.VISIBLE);

        // This request sends the token in its path, whereas the add request sends it as contactId.
        Call<AddressListResponse> apiCall = ApiClient.createApi().
                getAddressApi(sessionHelper.getBusiness().getId(), sessionHelper.getUser().getContactMappingId(), sessionHelper.getUser().getToken());
        apiCall.enqueue(new Callback<AddressListResponse>() {

            @Override

            public void onResponse(Call<AddressListResponse> call, Response<AddressListResponse> response) {

                // The overlay is hidden first, so every response outcome clears it.
                progressLayout.setVisibility(View.GONE);


                if (response != null && response.body() != null) {


                    AddressListResponse addressListResponse = response.body();

                    if (addressListResponse != null) {

                        // Only status 1 replaces the rows. Status 0 shows the server message and
                        // keeps the previous list, and any other status changes nothing.
                        if (addressListResponse.getStatus() == 1) {
                            addresses = addressListResponse.getAddresses();
                            // The list shows the new rows, none for an empty list, which also
                            // shows the no-data text. The screen may have been left meanwhile, so
                            // the activity it was opened in serves the adapter.
                            addressAdapter = new AddressAdapter(activity, addresses, ((FragmentActivity) activity).getSupportFragmentManager(), isSelectable());
                            recyclerView.setAdapter(addressAdapter);
                            // A non-empty list hides the no-data text. An empty list shows it with
                            // a fixed message.
                            if (addresses.size() > 0) {
                                noDataText.setVisibility(View.GONE);

                            } else {
                                noDataText.setVisibility(View.VISIBLE);
                                noDataText.setText("No Addresses Found!");

                            }

                        } else if (addressListResponse.getStatus() == 0) {
                            Toast.makeText(activity, addressListResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A null body, which Retrofit gives for a non-2xx response, gets the generic
                    // error toast and leaves the old rows.
                    CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<AddressListResponse> call, Throwable t) {
                // Network errors and conversion failures hide the overlay and show the same
                // generic error toast, leaving the current list unchanged.
                progressLayout.setVisibility(View.GONE);
                CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
            }
        });
    }
}
