/*
 * Checks the main screen after a login: which store the saved location selects, and how its menu
 * list is laid out and rebinds. It also covers how adding, changing and customising items moves
 * the cart bar, the section popup and store picker, and what happens when answers arrive after the
 * screen was paused or destroyed. The lifecycle tests hold the server object's lock while they
 * move the activity, so that, as their comments describe, the lifecycle steps come first and the
 * answers after. Expected names and prices come from the server's data file, and each step is
 * awaited with waitFor.
 */
package com.telvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {

    /** The list of the popup window that is showing, found among the app's windows. */
    private static android.widget.ListView popupList() {
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            android.widget.ListView list = findList(root);
            if (list != null) return list;
        }
        return null;
    }

    /**
     * Depth first, children in order; the first ListView found wins.
     */
    private static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Before
    public void logInFirst() {
        // Only the login is shared; each test builds its own HomeActivity, some after saving a
        // different location first.
        logIn();
    }

    @Test
    public void theNearestStoreIsSelectedAndItsMenuIsListed() {
        openHome();
        // The saved location picks store 51, Telvaza Central, the nearest in the server data.
        assertEquals("Telvaza Central", text(home, R.id.business_name_txt));
        assertEquals("12 MG Road, Civil Lines, Jaipur", text(home, R.id.location_txt));
        assertEquals("51", new UserPreferences(home).getBusiness().getId());
        // pizza: header, 2 items, divider; drinks: header, 2 items, divider
        assertEquals(8, list(R.id.token_recycler).getAdapter().getItemCount());
        // Section and item names are shown with a trailing space.
        assertEquals("Pizza ", ((TextView) row(R.id.token_recycler, 0).findViewById(R.id.section_txt)).getText().toString());
        assertEquals("Chicken Tikka Pizza ", ((TextView) row(R.id.token_recycler, 2).findViewById(R.id.item_name_txt)).getText().toString());
        assertEquals("Drinks ", ((TextView) row(R.id.token_recycler, 4).findViewById(R.id.section_txt)).getText().toString());

        // the row of an item on offer, reused for one without an offer, shows only that one's price
        RecyclerView.ViewHolder reused = list(R.id.token_recycler).findViewHolderForAdapterPosition(2);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.item_price_sp_txt).getVisibility());
        // Binding the holder of position 2 to position 5, a drink at 60, without scrolling reuses
        // the exact row that showed the offer.
        list(R.id.token_recycler).getAdapter().bindViewHolder(reused, 5);
        TextView price = (TextView) reused.itemView.findViewById(R.id.item_price_txt);
        assertEquals("₹60", price.getText().toString());
        assertEquals(0, price.getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.item_price_sp_txt).getVisibility());
    }

    @Test
    public void noStoreInRangeShowsRetry() {
        UserPreferences session = new UserPreferences(org.robolectric.RuntimeEnvironment.getApplication());
        // With a saved location far from every store and the last address flag set, the screen
        // uses that location and finds no store, so the retry view replaces the menu and the tabs
        // are hidden.
        session.saveLocation("10.0", "10.0");
        session.setLastAddress(true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> shown(home.findViewById(R.id.no_data_ll)));
        assertEquals("No stores Found!", text(home, R.id.no_data_open));
        assertEquals(View.GONE, home.findViewById(R.id.bottom_navigation).getVisibility());
    }

    @Test
    public void storesFoundWhileTheAppIsInTheBackgroundShowTheMenuOnReturn() {
        ActivityController<HomeActivity> screen;
        // a slow server: it answers once the app is in the background
        synchronized (server) {
            // Built, paused, state saved and stopped while the lock is held, so the store lookup
            // is answered only once the app is in the background.
            screen = Robolectric.buildActivity(HomeActivity.class).setup();
            screen.pause().saveInstanceState(new android.os.Bundle()).stop();
        }
        home = screen.get();
        // The loading view goes away once that answer is handled in the background; the menu must
        // still appear after restart and resume.
        waitFor(() -> home.findViewById(R.id.gif_ll).getVisibility() == View.GONE);
        screen.restart().resume();
        waitFor(() -> tab() instanceof HomeFragment && list(R.id.token_recycler).getAdapter().getItemCount() > 0);
    }

    @Test
    public void answersAfterTheMainScreenWasLeftReachTheCartOrAreReported() {
        openHome();
        // a slow server: it answers once the user has left the screen
        synchronized (server) {
            // The Add tap and the destroy both happen under the lock; afterwards the answer still
            // reaches the static HomeActivity.cartProducts, which outlives the screen.
            row(R.id.token_recycler, 2).findViewById(R.id.menu_add_txt).performClick();
            homeScreen.pause().stop().destroy();
        }
        waitFor(() -> HomeActivity.cartProducts.size() == 1);

        openHome();
        // cancelAll fails the reload the new screen started on resume; that failure is reported
        // with a toast although the screen is gone.
        leaveWhileTheTabReloadsAndDropTheNetwork();
        waitFor(() -> toastIs("Something went wrong"));
    }

    @Test
    public void addingAndChangingAnItemUpdatesTheOpenOrderAndTheCartBar() {
        openHome();
        row(R.id.token_recycler, 2).findViewById(R.id.menu_add_txt).performClick();
        // The cart bar appears with the first item.
        waitFor(() -> shown(bar().findViewById(R.id.cart_ll)));
        assertEquals("1", text(bar(), R.id.cart_item_count_txt));
        // 300 + 5% tax, below the minimum of 300? no: 300 is not below 300, so no delivery charge
        assertEquals("₹315", text(bar(), R.id.cart_price_txt));

        // Two pizzas: 600 plus 5% tax, 630.
        row(R.id.token_recycler, 2).findViewById(R.id.quantity_plus).performClick();
        waitFor(() -> "2".equals(text(bar(), R.id.cart_item_count_txt)));
        assertEquals("₹630", text(bar(), R.id.cart_price_txt));

        row(R.id.token_recycler, 2).findViewById(R.id.quantity_minus).performClick();
        waitFor(() -> "1".equals(text(bar(), R.id.cart_item_count_txt)));
        // Going from one to zero empties the order and hides the bar.
        row(R.id.token_recycler, 2).findViewById(R.id.quantity_minus).performClick();
        waitFor(() -> !shown(bar().findViewById(R.id.cart_ll)));
    }

    @Test
    public void choosingAnotherStoreReloadsTheMenuForIt() {
        UserPreferences session = new UserPreferences(org.robolectric.RuntimeEnvironment.getApplication());
        openHome();
        addFromMenu(2);
        addFromMenu(5);
        // A second store, 52, is appended to the saved store list so the picker offers two.
        java.util.ArrayList<Outlet> stores = session.getStoreList();
        Outlet other = new Outlet();
        other.setId("52");
        other.setName("Telvaza Malviya Nagar");
        stores.add(other);
        session.saveStoreList(stores);
        home.findViewById(R.id.topbar_ll).performClick();
        com.afollestad.materialdialogs.MaterialDialog picker = (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView rows = picker.getRecyclerView();
        // The dialog's list is measured and laid out by hand so it has view holders to click; 1080
        // by 2000 pixels is room for both rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The new store's menu has three rows, starting with the Burgers section.
        waitFor(() -> "Telvaza Malviya Nagar".equals(text(home, R.id.business_name_txt))
                && tab() instanceof HomeFragment && list(R.id.token_recycler).getAdapter().getItemCount() == 3);
        assertEquals("Burgers ", ((TextView) row(R.id.token_recycler, 0).findViewById(R.id.section_txt)).getText().toString());
        // the first Add there goes to an order of this store, not to the last store's order
        addFromMenu(1);
        assertEquals("1", text(bar(), R.id.cart_item_count_txt));
    }

    @Test
    public void theSectionPopupScrollsToTheChosenSection() {
        openHome();
        home.findViewById(R.id.menu_cardview).performClick();
        waitFor(() -> popupList() != null);
        android.widget.ListView sections = popupList();
        // the empty desserts section is not in the list, so it is not offered
        assertEquals(2, sections.getAdapter().getCount());
        assertEquals("Pizza ", ((android.view.MenuItem) sections.getAdapter().getItem(0)).getTitle().toString());
        assertEquals("Drinks ", ((android.view.MenuItem) sections.getAdapter().getItem(1)).getTitle().toString());
        // Choosing Drinks, the second entry, scrolls the menu so that its header at position 4 is
        // the first visible row.
        sections.performItemClick(sections.getAdapter().getView(1, null, sections), 1, sections.getAdapter().getItemId(1));
        waitFor(() -> ((android.support.v7.widget.LinearLayoutManager) list(R.id.token_recycler).getLayoutManager()).findFirstVisibleItemPosition() == 4);
    }

    @Test
    public void aStoreWithNoItemsSaysSo() {
        UserPreferences session = new UserPreferences(org.robolectric.RuntimeEnvironment.getApplication());
        // This location selects Telvaza Delhi, a store whose menu has no items, so the menu tab
        // shows its no data text.
        session.saveLocation("28.6315", "77.2167");
        session.setLastAddress(true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> tab() instanceof HomeFragment && shown(tab().getView().findViewById(R.id.no_data_open)));
        assertEquals("Telvaza Delhi", text(home, R.id.business_name_txt));
        assertEquals("No Items Available!", text(tab().getView(), R.id.no_data_open));
    }

    @Test
    public void aVariantWithCustomisationsAsksForTheAddOnsAndOrdersThem() {
        openHome();
        View margherita = row(R.id.token_recycler, 1);
        assertEquals("Margherita ", text(margherita, R.id.item_header_txt));
        // Row 1 is the Margherita's variant group; child 0 is its regular variant, whose Add opens
        // the customisation dialog.
        View regular = ((android.view.ViewGroup) margherita.findViewById(R.id.inner_variant_ll)).getChildAt(0);
        regular.findViewById(R.id.menu_add_txt).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.afollestad.materialdialogs.MaterialDialog
                && "Choose Customization".equals(((com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getTitleView().getText().toString()));
        com.afollestad.materialdialogs.MaterialDialog choose = (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View toppings = row(choose.getRecyclerView(), 0);
        assertEquals("toppings", text(toppings, R.id.template_title_txt));
        // In that dialog, row 0 is the toppings template and its first checkbox is olives.
        android.widget.CheckBox olives = (android.widget.CheckBox) ((android.view.ViewGroup) toppings.findViewById(R.id.cust_check_ll)).getChildAt(0).findViewById(R.id.topping_checkbox);
        assertEquals("olives", olives.getText().toString());
        olives.performClick();
        choose.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        // regular 180 + olives 30, 5% tax; the delivery charge is left to the payment
        waitFor(() -> "₹220.50".equals(text(bar(), R.id.cart_price_txt)));
        // the add-on went in under its item, though it was the session's first cart change
        assertEquals("1", text(bar(), R.id.cart_item_count_txt));

        // one more regular with olives again: the add-on is sent with the item's count, two olives
        row(R.id.token_recycler, 1).findViewById(R.id.inner_variant_ll).findViewById(R.id.quantity_plus).performClick();
        // The plus on a customised variant opens a new dialog; waiting for one other than the
        // first keeps the old dialog from being used.
        waitFor(() -> ShadowDialog.getLatestDialog() != choose && ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog again = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((android.view.ViewGroup) row(again.getRecyclerView(), 0).findViewById(R.id.cust_check_ll)).getChildAt(0).findViewById(R.id.topping_checkbox).performClick();
        again.getActionButton(DialogAction.POSITIVE).performClick();
        // Two regulars with olives: 2 × (180 + 30) = 420, plus 5% tax, 441.
        waitFor(() -> "₹441".equals(text(bar(), R.id.cart_price_txt)));

        openTab(1, com.telvaza.fragment.CartFragment.class);
        // Row 1 of the cart list is the items row.
        waitFor(() -> "regular".equals(shownText(list(R.id.cart_recycler), 1, R.id.food_cart_item_name)));
        // the add-on shows under its item
        waitFor(() -> "* olives".equals(shownText(list(R.id.cart_recycler), 1, R.id.topping_item_name)));
    }

    @Test
    public void theVariantSheetOrdersAVariantAndOpensItsCustomisationSheet() throws Exception {
        openHome();
        // The menu is fetched synchronously on the test thread through the same client; item 0 of
        // section 1 is the Margherita, handed straight to showMenuSheet.
        com.telvaza.model.MenuItem margherita = com.telvaza.helper.retrofit.ApiClient.createApi().getMenuItemsApi("1").execute()
                .body().getItems().get(0);
        HomeFragment menu = (HomeFragment) tab();
        com.telvaza.helper.MenuSheetLauncher.showMenuSheet(home, menu, margherita, menu);
        View variants = sheet(com.telvaza.fragment.MenuBottomSheet.class);
        assertEquals("margherita", text(variants, R.id.parent_item_name_txt));
        android.view.ViewGroup variantRows = (android.view.ViewGroup) variants.findViewById(R.id.variant_ll);
        assertEquals("LARGE", text(variantRows.getChildAt(1), R.id.item_name_txt));
        // only a variant with a template can be customised
        assertEquals(View.INVISIBLE, variantRows.getChildAt(1).findViewById(R.id.cust_txt).getVisibility());
        View regular = variantRows.getChildAt(0);
        assertEquals("₹180", text(regular, R.id.item_price_txt));
        // customising a variant not yet ordered orders one first
        regular.findViewById(R.id.cust_txt).performClick();
        // One regular ordered: 180 plus 5% tax, 189, and its quantity field reads 1.
        waitFor(() -> "₹189".equals(text(bar(), R.id.cart_price_txt)));
        assertEquals("1", text(regular, R.id.quantity_value_edt));

        // After the order, the customisation sheet opens for the regular variant: row 0 titles the
        // template, and row 1 is the olives add-on.
        View sheet = sheet(com.telvaza.fragment.MenuItemSheetFragment.class);
        assertEquals("regular", text(sheet, R.id.parent_item_name_txt));
        android.view.ViewGroup rows = (android.view.ViewGroup) sheet.findViewById(R.id.variant_ll);
        assertEquals("toppings", text(rows.getChildAt(0), R.id.template_title_txt));
        View olives = rows.getChildAt(1);
        assertEquals("OLIVES", text(olives, R.id.item_name_txt));
        olives.findViewById(R.id.menu_add_txt).performClick();
        // regular 180 + olives 30, 5% tax; the delivery charge is left to the payment
        waitFor(() -> "₹220.50".equals(text(bar(), R.id.cart_price_txt)));
        // Once added, the add-on's row offers removal.
        assertTrue(shown(olives.findViewById(R.id.menu_remove_txt)));
    }

    /**
     * Waits until a fragment of the type has a view, then returns the view of the first fragment
     * of that type; sheets are found through the fragment manager rather than the activity's
     * views.
     */
    private View sheet(Class<?> type) {
        waitFor(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return home.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }
}
