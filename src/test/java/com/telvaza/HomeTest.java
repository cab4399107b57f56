package com.telvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvaza.activity.HomeActivity;
import com.telvaza.fragment.CartFragment;
import com.telvaza.fragment.HomeFragment;
import com.telvaza.helper.UserPreferences;
import com.telvaza.model.MenuSection;
import com.telvaza.model.Outlet;
import com.uengage.telvaza.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends AppTestBase {

    private HomeActivity home;

    @Before
    public void logInFirst() {
        logIn();
    }

    private HomeActivity openHome() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        return home;
    }

    private Fragment tab() {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_frame);
    }

    private RecyclerView list(int id) {
        home.findViewById(id).requestLayout();
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
        return (RecyclerView) home.findViewById(id);
    }

    /** The row at the position, created and bound by the list's adapter as the list does. */
    @SuppressWarnings("unchecked")
    private View row(int listId, int position) {
        RecyclerView list = list(listId);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private void waitForMenu() {
        waitFor(() -> tab() instanceof HomeFragment && list(R.id.token_recycler).getAdapter().getItemCount() > 0);
    }

    @Test
    public void theNearestStoreIsSelectedAndItsMenuIsListed() {
        openHome();
        waitForMenu();
        assertEquals("Telvaza Central", text(home, R.id.business_name_txt));
        assertEquals("12 MG Road, Civil Lines, Jaipur", text(home, R.id.location_txt));
        assertEquals("51", new UserPreferences(home).getBusiness().getId());
        // pizza: header, 2 items, divider; drinks: header, 2 items, divider
        assertEquals(8, list(R.id.token_recycler).getAdapter().getItemCount());
        assertEquals("Pizza ", ((TextView) row(R.id.token_recycler, 0).findViewById(R.id.section_txt)).getText().toString());
        assertEquals("Chicken Tikka Pizza ", ((TextView) row(R.id.token_recycler, 2).findViewById(R.id.item_name_txt)).getText().toString());
        assertEquals("Drinks ", ((TextView) row(R.id.token_recycler, 4).findViewById(R.id.section_txt)).getText().toString());
    }

    @Test
    public void noStoreInRangeShowsRetry() {
        UserPreferences session = new UserPreferences(org.robolectric.RuntimeEnvironment.getApplication());
        session.saveLocation("10.0", "10.0");
        session.setLastAddress(true);
        openHome();
        waitFor(() -> shown(home.findViewById(R.id.no_data_ll)));
        assertEquals("No stores Found!", text(home, R.id.no_data_open));
        assertEquals(View.GONE, home.findViewById(R.id.bottom_navigation).getVisibility());
    }

    @Test
    public void choosingAnotherStoreReloadsTheMenuForIt() {
        UserPreferences session = new UserPreferences(org.robolectric.RuntimeEnvironment.getApplication());
        openHome();
        waitForMenu();
        java.util.ArrayList<Outlet> stores = session.getStoreList();
        Outlet other = new Outlet();
        other.setId("52");
        other.setName("Telvaza Malviya Nagar");
        stores.add(other);
        session.saveStoreList(stores);
        home.findViewById(R.id.topbar_ll).performClick();
        com.afollestad.materialdialogs.MaterialDialog picker = (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView rows = picker.getRecyclerView();
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> "Telvaza Malviya Nagar".equals(text(home, R.id.business_name_txt))
                && tab() instanceof HomeFragment && list(R.id.token_recycler).getAdapter().getItemCount() == 3);
        assertEquals("Burgers ", ((TextView) row(R.id.token_recycler, 0).findViewById(R.id.section_txt)).getText().toString());
    }
}
