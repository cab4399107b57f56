/*
 * Opens one of two bottom-sheet fragments for a menu item. Each method passes the item as a
 * serialized argument under "menu_item_model" and wires the home fragment and the adapter callback
 * into the sheet before showing it. The two methods differ only in the fragment class they create.
 */
package com.telvaza.helper;

import android.app.Activity;
import android.os.Bundle;

import com.telvaza.activity.BaseActivity;
import com.telvaza.adapter.MenuFragment;
import com.telvaza.fragment.HomeFragment;
import com.telvaza.fragment.MenuBottomSheet;
import com.telvaza.fragment.MenuItemSheetFragment;
import com.telvaza.model.MenuItem;

public class MenuSheetLauncher {
    public static void showMenuSheet(Activity activity, HomeFragment homeFragment, MenuItem item, MenuFragment.AdapterCallback callback) {
        MenuBottomSheet bottomSheet = new MenuBottomSheet();
        bottomSheet.setListeners(homeFragment, callback);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("menu_item_model", item);
        bottomSheet.setArguments(mBundle);
        // The activity must be a BaseActivity or the cast throws. The sheet has not been added
        // yet, so its tag is null here.
        bottomSheet.show(((BaseActivity) activity).getSupportFragmentManager(), bottomSheet.getTag());
    }

    public static void showMenuDialog(Activity activity, HomeFragment homeFragment, MenuItem item, MenuFragment.AdapterCallback callback) {
        MenuItemSheetFragment bottomSheetDialogFragment = new MenuItemSheetFragment();
        bottomSheetDialogFragment.setListeners(homeFragment, callback);

        Bundle mBundle = new Bundle();

        mBundle.putSerializable("menu_item_model", item);
        bottomSheetDialogFragment.setArguments(mBundle);
        bottomSheetDialogFragment.show(((BaseActivity) activity).getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
    }
}
