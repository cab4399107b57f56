/*
 * Shows the cart's promo-code row and lets the user apply or remove one code. onItemSelected
 * stores the bound ToggleItem in promo, whose selected flag and text drive showPromoState. Tapping
 * the row opens the promo dialog and sends action "1" with the typed code through applyPromo.
 * Tapping the remove text on an applied code sends "0" with the stored code. The promo item is
 * changed, redrawn and the cart refreshed only in onAccept; rejection or an exception leaves the
 * row as it was.
 */
package com.telvaza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvaza.callback.AcceptRejectListener;
import com.telvaza.callback.ItemSelectionListener;
import com.telvaza.callback.Labeled;
import com.telvaza.fragment.CartFragment;
import com.telvaza.helper.DialogHelper;
import com.telvaza.helper.log.LogHelper;
import com.telvaza.model.ToggleItem;
import com.uengage.telvaza.R;


public class CartPromoViewHolder extends RecyclerView.ViewHolder implements ItemSelectionListener {

    private TextView codeText;
    private TextView codeSubText;
    private TextView removeText;
    private Activity activity;
    private CartFragment cartListener;
    private boolean readOnly = false;
    /**
     * Null until onItemSelected receives a ToggleItem. Both accept callbacks check it, so an
     * accepted apply before binding still calls applyPromo but updates nothing locally.
     */
    private ToggleItem promo = null;
    private LinearLayout codeLayout;


    public CartPromoViewHolder(View itemView, final Activity activity, final CartFragment cartListener) {
        super(itemView);
        this.activity = activity;
        this.cartListener = cartListener;
        this.removeText = (TextView) itemView.findViewById(R.id.promo_remove_txt);
        this.codeText = (TextView) itemView.findViewById(R.id.promo_code_txt);
        this.codeSubText = (TextView) itemView.findViewById(R.id.promo_code_sub_txt);
        this.codeLayout = (LinearLayout) itemView.findViewById(R.id.promo_code_ll);

        this.codeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read-only is checked on the fragment at click time, so the current state
                // applies. cartListener must be non-null for this click to work.
                if (!cartListener.isReadOnly())
                    DialogHelper.showPromoDialog(activity, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, final CharSequence input) {
                            try {
                                // input is captured as final so the accept callback stores exactly
                                // the text that was sent to applyPromo.
                                cartListener.applyPromo("1", input.toString(), new AcceptRejectListener() {
                                    @Override
                                    public void onAccept() {
                                        // This changes the same ToggleItem object that was bound,
                                        // so if the adapter later rebinds that object the code
                                        // still shows as applied.
                                        if (promo != null) {
                                            promo.setSelected(true);
                                            promo.setText(input.toString());
                                            showPromoState(promo);
                                            cartListener.refreshCart();
                                        }
                                    }

                                    @Override
                                    public void onReject() {

                                    }
                                });
                            } catch (Exception ex) {

                            }
                        }
                    });
            }
        });

        this.removeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!cartListener.isReadOnly())
                    if (promo != null && promo.isSelected()) {
                        try {
                            // Sends the code last stored in promo, which is either the text set on
                            // accept or the text of the bound item.
                            cartListener.applyPromo("0", promo.getText(), new AcceptRejectListener() {
                                @Override
                                public void onAccept() {
                                    if (promo != null) {
                                        promo.setSelected(false);
                                        showPromoState(promo);
                                        cartListener.refreshCart();
                                    }
                                }

                                @Override
                                public void onReject() {

                                }
                            });
                        } catch (Exception ex) {

                        }
                    }
            }
        });

    }

    @Override
    public void onItemSelected(Labeled item) {

        if (item instanceof ToggleItem) {
            promo = (ToggleItem) item;

            if (promo != null) {
                showPromoState(promo);
            }
        }

    }

    /**
     * The applied state shows the code, " Applied!" and the fa_close glyph. Otherwise the code is
     * hidden and the fa_angle_right glyph with the apply prompt is shown.
     */
    private void showPromoState(ToggleItem promo) {
        if (promo != null) {
            LogHelper.error("PROMO", "isApplied - " + promo.isSelected());
            if (promo.isSelected()) {
                codeText.setVisibility(View.VISIBLE);
                codeText.setText(promo.getText());
                codeSubText.setText(" Applied!");
                removeText.setText(activity.getString(R.string.fa_close));
            } else {
                codeText.setVisibility(View.GONE);
                removeText.setText(activity.getString(R.string.fa_angle_right));
                codeSubText.setText("Apply Promo Code");
            }
        }
    }
}
