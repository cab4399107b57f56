/*
 * Shows a notification list inside the base container. onCreate fills the shared notifications
 * list, inflates the notifications layout into container, builds the adapter over that same list
 * object, and then shows the empty-list message if the list has no entries. The adapter holds this
 * list, so entries added after setAdapter would need a change notification to appear.
 * Pull-to-refresh only stops its own spinner.
 */
package com.telvaza.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvaza.adapter.NotificationAdapter;
import com.telvaza.callback.Labeled;
import com.telvaza.helper.UserPreferences;
import com.telvaza.model.EmptyRecord;
import com.uengage.telvaza.R;

import java.util.ArrayList;

public class NotificationActivity extends BaseActivity {

    private static final String TAG = MyOrdersActivity.class.getSimpleName();
    private UserPreferences sessionManager;
    private ArrayList<Labeled> notifications = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private NotificationAdapter adapter;
    private TextView noDataView;
    private LinearLayout noNetworkLayout;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        sessionManager = new UserPreferences(this);
        initList();
        initViews();
        // Must run after initViews, because noDataView is only found there.
        showEmptyState();
    }

    private void initList() {
        loadNotifications();
    }

    private void initViews() {

        setActionBarTitle("Notifications");
        showBackButton(true);
        setActionBarElevation(1);
        // This class never calls setContentView, so the base layout stays in place and the
        // findViewById calls below resolve inside this inflated layout.
        container.addView(getLayoutInflater().inflate(R.layout.activity_notifications, null));

        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swiperefresh);
        noDataView = (TextView)findViewById(R.id.no_data_open);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        recyclerView = (RecyclerView)findViewById(R.id.notification_recycler);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // The indicator is turned off right away and no reload happens.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        adapter = new NotificationAdapter(this, notifications);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setAdapter(adapter);

    }

    // Fills the list with placeholder entries.
    private void loadNotifications() {

        // The same EmptyRecord instance is added five times. The list therefore has five entries
        // when showEmptyState runs, and on this path the empty message stays hidden.
        EmptyRecord emptyRecord = new EmptyRecord();
        for (int i=0;i<5;i++){
            notifications.add(emptyRecord);
        }
    }

    private void showEmptyState() {

        // Only an existing list with zero entries shows the message. The view is never hidden
        // again here, since nothing else changes it.
        if (notifications!=null && notifications.size()==0){

            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText("No notifications found!");
        }
    }
}
