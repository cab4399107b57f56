/*
 * Shows one order's id, total and item count, taken from a CartEntry passed in the extras under
 * "open_order_model". readIntentExtras has to run before bindOrder. With no extras or no such key,
 * order stays null and the text views keep their layout defaults.
 */
package com.telvaza.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.telvaza.helper.UserPreferences;
import com.telvaza.model.CartEntry;
import com.uengage.telvaza.R;

public class OrderStatusActivity extends BaseActivity {

    private UserPreferences sessionManager;
    private CartEntry order;
    private TextView statusIdText;
    private TextView priceText;
    private TextView quantityText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_status);
        sessionManager = new UserPreferences(this);

        readIntentExtras();
        initViews();
        bindOrder();

    }

    private void readIntentExtras() {

        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){

            // getSerializable gives null when the key is absent, and bindOrder then skips binding.
            order = (CartEntry) bundle.getSerializable("open_order_model");

        }
    }

    private void initViews() {

        setActionBarTitle("Order status");
        showBackButton(true);
        setActionBarElevation(1);

        statusIdText = (TextView)findViewById(R.id.order_status_id);
        priceText = (TextView)findViewById(R.id.order_status_price_txt);
        quantityText = (TextView)findViewById(R.id.order_status_qty_txt);
    }

    private void bindOrder() {

        if (order!=null){

            // For example, an id of 42 shows as "#42", a total is prefixed with the rupee symbol
            // string, and a quantity of 3 shows as "3 item(s)".
            statusIdText.setText("#"+order.getId());
            priceText.setText(getString(R.string.rupee_symbol)+order.getTotal());
            quantityText.setText(order.getQuantity()+" item(s)");

        }
    }
}
