/*
 * Binds the cart's special-instructions box. The constructor fills it with the fragment's comments
 * or, without a fragment, with the CartActivity's order note. While the cart is editable, each
 * edit is sent back through setComments. onItemSelected only locks the field, and only when the
 * cart is read-only.
 */
package com.telvaza.adapter;

import android.app.Activity;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.telvaza.activity.CartActivity;
import com.telvaza.callback.ItemSelectionListener;
import com.telvaza.callback.Labeled;
import com.telvaza.fragment.CartFragment;
import com.uengage.telvaza.R;


public class CartSpecialInstructionViewHolder extends RecyclerView.ViewHolder implements ItemSelectionListener {

    private TextInputEditText instructionEditText;
    private LinearLayout instructionLayout;
    private Activity activity;
    private CartFragment cartListener;
    private boolean readOnly = false;



    public CartSpecialInstructionViewHolder(View itemView, final Activity activity, final CartFragment cartListener) {
        super(itemView);
        this.activity = activity;
        this.cartListener = cartListener;
        this.instructionEditText = (TextInputEditText) itemView.findViewById(R.id.si_edt);
        this.instructionLayout = (LinearLayout) itemView.findViewById(R.id.si_ll);

        // Follows the same fragment-or-activity rule as the order-type holder; without a fragment
        // the activity must be a CartActivity.
        if (cartListener != null) {
            readOnly = cartListener.isReadOnly();
            // The text is set before the watcher is added, so the initial value is not echoed back
            // to setComments.
            this.instructionEditText.setText(cartListener.getComments());
        } else {
            readOnly = ((CartActivity) activity).isReadOnly();
            this.instructionEditText.setText(((CartActivity) activity).getOrderNote());
        }

        // The watcher is attached only with a fragment and an editable cart, so edits in an
        // activity-hosted cart stay in the view alone.
        if (cartListener != null && !readOnly)
            this.instructionEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (cartListener != null)
                        cartListener.setComments(charSequence.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

    }

    @Override
    public void onItemSelected(Labeled item) {
        // Making the field unfocusable stops the keyboard from opening. The editable case does not
        // restore focusability on a recycled holder.
        if (readOnly) {
            instructionEditText.setFocusable(false);
            instructionEditText.setFocusableInTouchMode(false);
        }
    }
}
