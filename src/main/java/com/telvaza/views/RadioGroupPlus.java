/*
 * Gives a LinearLayout RadioGroup's single-choice behaviour, extended to RadioButtons that sit
 * inside nested layouts. The hierarchy listener installed in init walks the subtree of each child
 * as it is added, assigns generated ids to RadioButtons that have none, and attaches one shared
 * checked-change handler to each of them. When a button becomes checked, the handler unchecks the
 * previously recorded one, records the new id and reports it to the group listener.
 * suppressCallbacks is raised around the group's own setChecked calls so that the handler ignores
 * them.
 */
package com.telvaza.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A linear layout that provides functionality similar to RadioGroup.
 */
public class RadioGroupPlus extends LinearLayout {

    /**
     * Only this constructor forces vertical orientation; the XML constructor keeps the
     * android:orientation attribute or LinearLayout's horizontal default.
     */
    public RadioGroupPlus(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        init();
    }

    public RadioGroupPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * -1 means no button is checked; otherwise it holds the id of the button most recently
     * recorded as checked.
     */
    private int checkedId = -1;
    /**
     * Raised while the group toggles buttons itself, so CheckedChangeHandler does not treat those
     * toggles as new choices.
     */
    private boolean suppressCallbacks = false;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private HierarchyChangeDelegate hierarchyDelegate;

    private void init() {
        checkedChangeListener = new CheckedChangeHandler();
        hierarchyDelegate = new HierarchyChangeDelegate();
        // Calls super directly because the override below only stores an outside listener as a
        // delegate.
        super.setOnHierarchyChangeListener(hierarchyDelegate);
    }

    /**
     * Stores the listener as the delegate of the internal hierarchy change listener.
     *
     * @see RadioGroupPlus#init()
     * @see RadioGroupPlus.HierarchyChangeDelegate
     */
    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        hierarchyDelegate.delegate = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // re-apply the checked state recorded while inflating and notify the listener
        if (checkedId != -1) {
            // addView recorded checkedId during inflation. Re-checking that button under
            // suppression keeps its state consistent, and setCheckedId then reports the id if a
            // listener is set.
            suppressCallbacks = true;
            setButtonChecked(checkedId, true);
            suppressCallbacks = false;
            setCheckedId(checkedId);
        }
    }

    /**
     * When a checked RadioButton is added, unchecks the previously checked one and records the new id.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Runs before super.addView, so the shared handler is not attached yet. Only direct
        // RadioButton children are inspected here; a pre-checked button inside a nested layout is
        // not recorded.
        if (child instanceof RadioButton) {
            final RadioButton button = (RadioButton) child;
            if (button.isChecked()) {
                suppressCallbacks = true;
                if (checkedId != -1) {
                    // Unchecks the earlier button silently, so if two children arrive pre-checked,
                    // only the one added last stays checked.
                    setButtonChecked(checkedId, false);
                }
                suppressCallbacks = false;
                setCheckedId(button.getId());
            }
        }
        super.addView(child, index, params);
    }

    /**
     * The only place the group listener is called; it fires even when the id equals the current
     * checkedId.
     */
    private void setCheckedId(int id) {
        checkedId = id;
        if (checkedChangeCallback != null) {
            checkedChangeCallback.onCheckedChanged(this, checkedId);
        }
    }

    /**
     * findViewById searches the whole subtree, which is what lets nested buttons be toggled by id.
     * An id that is not found, or that belongs to a view other than a RadioButton, is ignored.
     */
    private void setButtonChecked(int id, boolean checked) {
        final View view = findViewById(id);
        if (view != null && view instanceof RadioButton) {
            ((RadioButton) view).setChecked(checked);
        }
    }

    /**
     * Get the current checked button in the {@link RadioGroupPlus}.
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * The group-level listener, separate from the per-button handler held in
     * checkedChangeListener.
     */
    private RadioGroupPlus.OnCheckedChangeListener checkedChangeCallback;

    /**
     * Sets the listener that will be called each time the checked button changes.
     */
    public void setOnCheckedChangeListener(RadioGroupPlus.OnCheckedChangeListener listener) {
        this.checkedChangeCallback = listener;
    }

    /**
     * Children inflated from XML get RadioGroupLayoutParams, so a missing layout_width or
     * layout_height falls back to wrap_content.
     */
    @Override
    public RadioGroupLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new RadioGroupLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof RadioGroupLayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new RadioGroupLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Layout params that fall back to wrap_content when width or height is not given.
     */
    public static class RadioGroupLayoutParams extends LinearLayout.LayoutParams {
        public RadioGroupLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public RadioGroupLayoutParams(int w, int h) {
            super(w, h);
        }

        /**
         * Replaces the base attribute reading, which requires both dimensions; a child that
         * declares only layout_width="match_parent" gets height WRAP_CONTENT.
         */
        @Override
        protected void setBaseAttributes(TypedArray a,
                                           int widthAttr, int heightAttr) {

            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    private class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Skips changes made by the group itself, including the unchecking just below, which
            // would otherwise re-enter this handler.
            if (suppressCallbacks) {
                return;
            }

            // For example, with A checked, tapping B unchecks A silently, then records B's id and
            // passes it to the listener.
            suppressCallbacks = true;
            if (checkedId != -1) {
                setButtonChecked(checkedId, false);
            }
            suppressCallbacks = false;

            checkedId = buttonView.getId();
            setCheckedId(checkedId);
        }
    }

    private class HierarchyChangeDelegate implements ViewGroup.OnHierarchyChangeListener {
        private ViewGroup.OnHierarchyChangeListener delegate;

        /**
         * Walks the added view's subtree depth-first so that RadioButtons wrapped in nested
         * layouts join the group. The walk runs only when a child is added to this group, so
         * buttons added to a nested layout afterwards are not reached.
         */
        public void applyListenerRecursively(View view) {
            if (view instanceof RadioButton) {
                if (view.getId() == View.NO_ID) {
                    // Gives each button a distinct id, because checkedId and setButtonChecked
                    // track buttons by id.
                    view.setId(View.generateViewId());
                }
                ((RadioButton) view).setOnCheckedChangeListener(checkedChangeListener);
            }
            if (!(view instanceof ViewGroup)) {
                return;
            }

            final ViewGroup vg = (ViewGroup) view;
            if (vg.getChildCount() == 0) {
                return;
            }

            for (int i = 0; i < vg.getChildCount(); i++) {
                applyListenerRecursively(vg.getChildAt(i));
            }
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            // ensure all nested views also get the OnCheckedChangeState listener
            applyListenerRecursively(child);
            if (parent == RadioGroupPlus.this && child instanceof RadioButton) {
                if (child.getId() == View.NO_ID) {
                    child.setId(View.generateViewId());
                }
                ((RadioButton) child).setOnCheckedChangeListener(checkedChangeListener);
            }
            // Forwards the event to any listener passed to setOnHierarchyChangeListener, after the
            // group's own handling.
            if (delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            // Detaches the handler only from direct RadioButton children, and does not change
            // checkedId here.
            if (parent == RadioGroupPlus.this && child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(null);
            }
            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }
    }

    /**
     * Listens for a checked change state.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroupPlus radioGroup, int checkedId);
    }

    /**
     * Reports itself to accessibility services as a RadioGroup.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return RadioGroup.class.getName();
    }

}
