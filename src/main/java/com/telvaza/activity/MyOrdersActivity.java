/*
 * Shows the signed-in user's orders in a list that reuses the notifications layout and
 * NotificationAdapter. onCreate builds the views inside the base screen's container and hands the
 * adapter the orders list, then calls loadOrders. That method asks the server once, and on success
 * it refills that same list in place and notifies the adapter. An unsuccessful reply or a failed
 * call only shows a toast and leaves the list as it was.
 */
package com.telvaza.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvaza.adapter.NotificationAdapter;
import com.telvaza.callback.Labeled;
import com.telvaza.helper.CommonUtils;
import com.telvaza.helper.UserPreferences;
import com.telvaza.helper.retrofit.ApiClient;
import com.telvaza.model.response.ServiceListResponse;
import com.uengage.telvaza.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's orders; a tapped order opens its status.
 */
public class MyOrdersActivity extends BaseActivity {

    private UserPreferences sessionManager;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private ArrayList<Labeled> orders = new ArrayList<>();
    private NotificationAdapter adapter;
    private TextView noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new UserPreferences(this);

        setActionBarTitle("My Orders");
        showBackButton(true);
        setActionBarElevation(1);
        // Inflated with no parent and then added to the base screen's container, so the recycler
        // and empty-state text found next live inside that container.
        container.addView(getLayoutInflater().inflate(R.layout.activity_notifications, null));

        noDataView = (TextView) findViewById(R.id.no_data_open);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.notification_recycler);
        adapter = new NotificationAdapter(this, orders);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        loadOrders();
    }

    private void loadOrders() {
        // With no connection nothing is requested and no loader is shown, so the list stays empty.
        if (!CommonUtils.checkInternet(this, true, false)) return;

        showLoader();
        ApiClient.createApi().getOpenOrdersApi("my_orders", sessionManager.getUser().getContactMappingId(), sessionManager.getBusiness().getId(),
                sessionManager.getUser().getToken(), sessionManager.getUser().getPhone(), "5").enqueue(new Callback<ServiceListResponse>() {
            @Override
            public void onResponse(Call<ServiceListResponse> call, Response<ServiceListResponse> response) {
                hideProgressDialog();
                ServiceListResponse body = response.body();
                // All three must hold: a body, status 1 and a non-null service list. For example,
                // status 0 with a message shows that message as a toast, and a missing body shows
                // the generic error.
                if (body != null && body.getStatus() == 1 && body.getServices() != null) {
                    orders.clear();
                    orders.addAll(body.getServices());
                    adapter.notifyDataSetChanged();
                    // A successful reply with no services shows "No orders found!" instead of a
                    // blank list.
                    if (orders.isEmpty()) {
                        noDataView.setVisibility(View.VISIBLE);
                        noDataView.setText("No orders found!");
                    }
                } else {
                    CommonUtils.showShortToast(MyOrdersActivity.this, body != null ? body.getMessage() : getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<ServiceListResponse> call, Throwable t) {
                hideProgressDialog();
                CommonUtils.showShortToast(MyOrdersActivity.this, getString(R.string.something_went_wrong));
            }
        });
    }
}
