/*
 * Maps each HomeLayoutType to a menu-list holder, inflating its layout first. Only the menu-item
 * holder, which is also the default, receives the fragment, the item list and the adapter
 * callback; the section, divider, banner and recommend holders get only the activity. The banner,
 * recommend and menu-item cases all inflate home_menu_item_layout, so those holders read from the
 * same layout file.
 */
package com.telvaza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvaza.menu.holder.EmptyHolder;
import com.telvaza.menu.holder.ExtraItemHolder;
import com.telvaza.menu.holder.MenuItemHolder;
import com.telvaza.menu.holder.PlaceholderHolder;
import com.telvaza.menu.holder.SectionHolder;
import com.telvaza.callback.Labeled;
import com.telvaza.fragment.HomeFragment;
import com.telvaza.helper.home.HomeLayoutType;
import com.uengage.telvaza.R;

import java.util.ArrayList;

public class HomeViewHolderFactory {

    /**
     * layoutType must be non-null, since switching on a null enum throws NullPointerException. The
     * whole items list is handed to each MenuItemHolder.
     */
    public static RecyclerView.ViewHolder createViewHolder(Activity activity, ViewGroup parent, HomeLayoutType layoutType, HomeFragment itemListener, ArrayList<Labeled> items, MenuFragment.AdapterCallback callback) {
        switch (layoutType) {
            case LAYOUT_HOME_MENU_ITEM_CARD:
                return new MenuItemHolder(inflateCardLayout(parent, layoutType), activity, itemListener, items, callback);
            case LAYOUT_HOME_BANNER_CARD:
                return new ExtraItemHolder(inflateCardLayout(parent, layoutType), activity);
            case LAYOUT_HOME_RECOMMEND_CARD:
                return new PlaceholderHolder(inflateCardLayout(parent, layoutType), activity);
            case LAYOUT_HOME_SECTION_CARD:
                return new SectionHolder(inflateCardLayout(parent, layoutType), activity);
            case LAYOUT_HOME_DIVIDER:
                return new EmptyHolder(inflateCardLayout(parent, layoutType), activity);

            default:
                // Unlisted types get a MenuItemHolder built on the bare View from the inflate
                // default.
                return new MenuItemHolder(inflateCardLayout(parent, layoutType), activity, itemListener, items, callback);
        }
    }

    /**
     * attachToRoot is false so the RecyclerView can attach the view itself while the root keeps
     * the parent's layout params.
     */
    private static View inflateCardLayout(ViewGroup parent, HomeLayoutType layoutType) {
        switch (layoutType) {
            case LAYOUT_HOME_MENU_ITEM_CARD:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_menu_item_layout, parent, false);
            case LAYOUT_HOME_BANNER_CARD:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_menu_item_layout, parent, false);
            case LAYOUT_HOME_RECOMMEND_CARD:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_menu_item_layout, parent, false);
            case LAYOUT_HOME_SECTION_CARD:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_section_layout, parent, false);
            case LAYOUT_HOME_DIVIDER:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_divider_layout, parent, false);

            default:
                // Returns an empty View with no children for types not listed above.
                return new View(parent.getContext());
        }
    }
}
