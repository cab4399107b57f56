/*
 * Checks the cart through the UI. Each test logs the registered user in, opens the main screen and
 * adds menu rows, then works the cart tab or CartActivity and waits on the totals and texts the
 * server's answers produce. The editable cart list has six rows indexed by the constants; the
 * read-only order view has five, so its instruction sits one position earlier. chooseAddress
 * drives AddressActivity by hand, because its result must be fed back to the main screen with
 * receiveResult.
 */
package com.telvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvaza.activity.AddressActivity;
import com.telvaza.activity.CartActivity;
import com.telvaza.activity.HomeActivity;
import com.telvaza.base.AppConfig;
import com.telvaza.fragment.CartFragment;
import com.telvaza.helper.UserPreferences;
import com.uengage.telvaza.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class CartTest extends AppTestBase {

    // the cart's rows: order type, items, address, promo, pricing, special instruction
    private static final int TYPE = 0, ITEMS = 1, ADDRESS = 2, PROMO = 3, PRICING = 4, INSTRUCTION = 5;

    @Before
    public void logInAndOpenTheMenu() {
        logIn();
        openHome();
    }

    private void openCart() {
        openTab(1, CartFragment.class);
        // Six is the full set of rows the constants index; waiting for it keeps row lookups from
        // hitting a list still being built.
        waitFor(() -> list(R.id.cart_recycler).getAdapter().getItemCount() == 6);
    }

    /** The grand total the pricing row shows, or null while that row is not laid out. */
    private String total() {
        // Polled inside waitFor, so a row not yet laid out yields null and a scroll toward it
        // instead of an exception.
        return shownText(list(R.id.cart_recycler), PRICING, R.id.cart_grand_total_txt);
    }

    /** Taps checkout without an address, picks the user's first address on the address screen. */
    private void chooseAddress() {
        tab().getView().findViewById(R.id.checkout_ll).performClick();
        // Checkout with no address starts AddressActivity for a result; the next line takes that
        // same start off the plain started-activity queue as well.
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("is_selectable", false));
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, started).setup().get();
        RecyclerView list = (RecyclerView) addresses.findViewById(R.id.address_recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Selecting finishes AddressActivity with a result that Robolectric does not hand back on
        // its own, hence the receiveResult call.
        row(list, 0).findViewById(R.id.select_button).performClick();
        assertTrue(addresses.isFinishing());
        shadowOf(home).receiveResult(started, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // 22 Tonk Road is the first address listed for the user; the address row shows it once the
        // result is processed.
        waitFor(() -> "22 Tonk Road".equals(shownText(list(R.id.cart_recycler), ADDRESS, R.id.delivery_txt)));
    }

    private void checkout() {
        tab().getView().findViewById(R.id.checkout_ll).performClick();
    }

    @Test
    public void anEmptyCartShowsItsEmptyState() {
        // Nothing was added, so the tab shows the empty state instead of the six rows.
        openTab(1, CartFragment.class);
        waitFor(() -> shown(tab().getView().findViewById(R.id.empty_cart_ll)));
    }

    @Test
    public void theCartTabShowsTheOpenOrderAndChangesItsQuantities() {
        // Menu row 2 is the chicken tikka pizza at 300; with 5% tax one costs 315 and two cost
        // 630.
        addFromMenu(2);
        openCart();
        View items = row(R.id.cart_recycler, ITEMS);
        assertEquals("chicken tikka pizza", text(items, R.id.food_cart_item_name));
        assertEquals("1", text(items, R.id.food_cart_item_quantity));
        waitFor(() -> "₹315".equals(total()));
        assertEquals("No Delivery Address Selected", text(row(R.id.cart_recycler, ADDRESS), R.id.delivery_txt));

        // items was found before the change; the row is looked up again below to read the rebound
        // quantity.
        items.findViewById(R.id.plus_button).performClick();
        waitFor(() -> "₹630".equals(total()));
        assertEquals("2", text(row(R.id.cart_recycler, ITEMS), R.id.food_cart_item_quantity));
    }

    @Test
    public void aValidPromoLowersTheTotalAndAnUnknownOneIsRefused() {
        addFromMenu(2);
        openCart();
        row(R.id.cart_recycler, PROMO).findViewById(R.id.promo_code_ll).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // An unknown code is answered with a toast; the second dialog then applies a valid one.
        dialog.getInputEditText().setText("NOPE");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> toastIs("Invalid promo code"));

        row(R.id.cart_recycler, PROMO).findViewById(R.id.promo_code_ll).performClick();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("SAVE10");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // 300 + 15 tax - 30 (10%)
        waitFor(() -> "₹285".equals(total()));
        assertEquals("SAVE10", text(row(R.id.cart_recycler, PROMO), R.id.promo_code_txt));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void checkoutVerifiesTheAddressPaysAndPlacesTheOrder() {
        addFromMenu(2);
        openCart();
        chooseAddress();
        row(R.id.cart_recycler, TYPE).findViewById(R.id.takeaway_rd).performClick();
        ((EditText) row(R.id.cart_recycler, INSTRUCTION).findViewById(R.id.si_edt)).setText("Ring bell & wait #2");
        // Read before checkout, since placing the order clears the stored open order id, as the
        // assertion below checks.
        String orderId = new UserPreferences(home).getOpenOrderId();

        checkout();
        // A completed payment returns to the main screen by starting HomeActivity.
        waitForStart(HomeActivity.class);
        assertEquals("", new UserPreferences(home).getOpenOrderId());

        // the placed order is no longer the open one, and reads back as a take away order
        Intent view = new Intent(home, CartActivity.class).putExtra("orderId", orderId).putExtra("isReadOnly", true);
        // isReadOnly shows the placed order without editing: plus and checkout are hidden, and
        // there are five rows instead of six.
        CartActivity order = Robolectric.buildActivity(CartActivity.class, view).setup().get();
        RecyclerView rows = (RecyclerView) order.findViewById(R.id.cart_recycler);
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        assertEquals("Take Away", text(row(rows, TYPE), R.id.take_txt));
        assertEquals(View.GONE, row(rows, ITEMS).findViewById(R.id.plus_button).getVisibility());
        // the quantity is 16dp, 32 pixels on this screen
        assertEquals(32f, ((android.widget.TextView) row(rows, ITEMS).findViewById(R.id.food_cart_item_quantity)).getTextSize(), 0f);
        assertEquals("22 Tonk Road", text(row(rows, ADDRESS), R.id.delivery_txt));
        assertEquals("Ring bell & wait #2", text(row(rows, INSTRUCTION - 1), R.id.si_edt));
        assertEquals(View.GONE, order.findViewById(R.id.checkout_ll).getVisibility());
        assertEquals("Order", order.getSupportActionBar().getTitle().toString());

        // and the main screen's cart starts empty again
        openHome();
        openTab(1, CartFragment.class);
        waitFor(() -> shown(tab().getView().findViewById(R.id.empty_cart_ll)));
    }

    @Test
    public void belowTheMinimumTheWarningNamesItAndTheDeliveryCharge() {
        addFromMenu(5);
        openCart();
        // four lemonades, 240 + 28.80 tax: below the 300 minimum without the 40 delivery charge
        for (String lemonades : new String[]{"₹134.40", "₹201.60", "₹268.80"}) {
            // Each lemonade costs 60 plus 12% tax, 67.20, so two, three and four of them total
            // 134.40, 201.60 and 268.80; each total is awaited before the next tap.
            row(R.id.cart_recycler, ITEMS).findViewById(R.id.plus_button).performClick();
            waitFor(() -> lemonades.equals(total()));
        }
        assertEquals("₹40", text(row(R.id.cart_recycler, PRICING), R.id.delivery_txt));
        chooseAddress();
        checkout();
        // The first checkout only warns with a dialog; after its positive button the second
        // checkout goes through to the main screen.
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Minimum delivery amount is Rs.300.0. We are adding Rs.40 as delivery charges with this order.", warning.getContentView().getText().toString());
        warning.getActionButton(DialogAction.POSITIVE).performClick();
        checkout();
        waitForStart(HomeActivity.class);
    }

    @Test
    public void theCartScreenPaysForTheOpenOrderAndReturnsToTheMainScreen() {
        addFromMenu(2);
        // Built without extras, CartActivity shows the open order in its six editable rows.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) cart.findViewById(R.id.cart_recycler)).getAdapter().getItemCount() == 6);
        cart.findViewById(R.id.checkout_ll).performClick();
        Intent started = shadowOf(cart).getNextStartedActivityForResult().intent;
        // The address with id 801 is delivered directly instead of through AddressActivity; the
        // server must accept it for the payment to end on the main screen.
        com.telvaza.model.Address address = new com.google.gson.Gson().fromJson("{\"deliveryAddressId\": \"801\", \"addressLine1\": \"22 Tonk Road\"}", com.telvaza.model.Address.class);
        shadowOf(cart).receiveResult(started, AppConfig.addressRequestCode, new Intent().putExtra(AppConfig.addressModelKey, address));
        cart.findViewById(R.id.checkout_ll).performClick();
        waitForStart(HomeActivity.class);
    }

    @Test
    public void anAddOnShowsUnderItsItemAndIsRemovedAfterConfirmation() {
        // The pizza opens the order first, so the variant below is added to an open order.
        addFromMenu(2);
        // a variant with customisations, added while the order is open: its add-ons go with it
        android.view.ViewGroup variants = (android.view.ViewGroup) row(R.id.token_recycler, 1).findViewById(R.id.inner_variant_ll);
        variants.getChildAt(0).findViewById(R.id.menu_add_txt).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView() != null);
        MaterialDialog choose = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Row 0 of the dialog is the toppings template, and its first checkbox is olives, as
        // HomeTest checks.
        android.view.ViewGroup toppings = (android.view.ViewGroup) row(choose.getRecyclerView(), 0).findViewById(R.id.cust_check_ll);
        toppings.getChildAt(0).findViewById(R.id.topping_checkbox).performClick();
        choose.getActionButton(DialogAction.POSITIVE).performClick();
        // chicken 300 + regular 180 + olives 30, with 5% tax
        waitFor(() -> "₹535.50".equals(text(bar(), R.id.cart_price_txt)));

        openCart();
        // Add-ons are listed under their item, prefixed with an asterisk.
        waitFor(() -> "* olives".equals(shownText(list(R.id.cart_recycler), ITEMS, R.id.topping_item_name)));
        // Tapping the add-on asks for confirmation in a dialog titled with its name in capitals.
        row(R.id.cart_recycler, ITEMS).findViewById(R.id.cart_topping_layout).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("OLIVES", confirm.getTitleView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // Removing olives takes off 30 plus tax, 31.50: 535.50 becomes 504, that is 480 with 5%
        // tax.
        waitFor(() -> "₹504".equals(total()));
        assertEquals(null, row(R.id.cart_recycler, ITEMS).findViewById(R.id.topping_item_name));
    }

    @Test
    public void anAddressThatIsNotTheUsersIsRefusedAndNothingIsPaid() {
        addFromMenu(2);
        openCart();
        tab().getView().findViewById(R.id.checkout_ll).performClick();
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        // Id 999 is not among the user's addresses, so the server refuses it.
        com.telvaza.model.Address foreign = new com.google.gson.Gson().fromJson("{\"deliveryAddressId\": \"999\", \"addressLine1\": \"Somewhere else\"}", com.telvaza.model.Address.class);
        shadowOf(home).receiveResult(started, AppConfig.addressRequestCode, new Intent().putExtra(AppConfig.addressModelKey, foreign));
        waitFor(() -> "Somewhere else".equals(shownText(list(R.id.cart_recycler), ADDRESS, R.id.delivery_txt)));
        checkout();
        waitFor(() -> toastIs("This address can't be used for delivery"));
        // The open order id is still set, so no order was placed.
        assertTrue(!new UserPreferences(home).getOpenOrderId().isEmpty());
    }
}
