package br.com.bb.android.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.view.ActionMode;
import androidx.core.view.MenuItemCompat;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.telas.tabs.FinishActionModeCallback;

import logging.Logger;

import cache.TransactionCache;

import app.gallery.MenuPagerAdapter;
import app.gallery.TransactionMenu;
import app.gallery.VerticalMenuPagerAdapter;

import session.LoadingDialogClickObserver;

@Deprecated
public class FragmentFavoritosSmartphone extends BaseFragment implements ActionMode.Callback, FinishActionModeCallback {

    public static final String TAG = FragmentFavoritosSmartphone.class.getSimpleName();

    private final static int MENU_ITEM_FAVORITOS_FONT_SIZE = 10;
    private final static float MENU_ITEM_ICON_PERCENT = 0.5f;

    private MenuPagerAdapter mViewPagerAdapter;
    private LinearLayout mFavoritos;
    private TransactionMenu mMenuFavoritos;

    /**
     * Action Mode for Favorites Edition (edit mode)
     */
    private ActionMode mMode;

    /**
     * Boolean to turn edit mode on and off.
     * Defaults to false on start
     */
    private boolean mEditMode;

    /**
     * Builds the favorites screen and enables the options menu that holds the edit button.
     */
    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        getActivity().setTitle(getString(R.string.app_tab_favoritos));

        mFavoritos = (LinearLayout) inflater
                .inflate(R.layout.fragment_favoritos,
                        container, false);

        ViewGroup menu = (LinearLayout) mFavoritos.findViewById(R.id.favoritos_content);

        mViewPagerAdapter = createNewAdapter();

        //Set properties to Item list tell us we are empty after reload action
        TransactionMenu.setItemListIsEmptyTextColor(getResources().getColor(R.color.qr_code_black));
        // Turns 16dp into pixels; at a density of 2.0 this gives 32 px.
        final int topMarginPixels = (int) AndroidUtil.convertDipToPixel(16, getActivity());
        TransactionMenu.setItemListIsEmptyTopMargin(topMarginPixels);

        // The menu is built from the adapter, so the adapter must be fully set up first.
        this.mMenuFavoritos = TransactionMenu.create(mViewPagerAdapter, getActivity());
        menu.addView(this.mMenuFavoritos);

        Logger.debugChunked(TAG, "device running, Smartphone XML layout loaded.");

        return mFavoritos;
    }

    /**
     * @return A new Adapter configured to use in Favorites Transactions list
     */
    private MenuPagerAdapter createNewAdapter() {
        MenuPagerAdapter vpa = new VerticalMenuPagerAdapter(getActivity().
                getSupportFragmentManager(),
                getActivity().getResources().getString(R.string.app_menu_transactional),
                "servico/ServicoMenuTransacoesFavoritas/menuTransacoesFavoritas",
                getActivity());

        vpa.setSelectedPosition(getActivity().getResources().getColor(R.color.dark_gray_color));
        // A position of -1 means no item starts selected.
        vpa.setPosition(-1);

        vpa.setTitle("sans-serif");
        vpa.setScale(MENU_ITEM_ICON_PERCENT);
        vpa.setColumns(MENU_ITEM_FAVORITOS_FONT_SIZE);
        vpa.setOrientation(MENU_ITEM_FAVORITOS_FONT_SIZE);

        vpa.setClickObserver(new LoadingDialogClickObserver());

        // The favorites endpoint is loaded from the server; the adapter is put in its second edit
        // mode.
        vpa.setEditMode2(true);

        return vpa;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_favorites_edit, menu);

        // The edit button is hidden while search is expanded and shown again when it collapses, so
        // both are not in use at once.
        final MenuItem editMenuItem = menu.findItem(R.id.menu_favorites_edit);
        final MenuItem searchMenuItem = menu.findItem(R.id.menu_search);

        if (searchMenuItem != null) {
            MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                    editMenuItem.setVisible(true);
                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem menuItem) {
                    editMenuItem.setVisible(false);
                    return true;
                }
            });
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_favorites_edit) {
            //calls the action mode (switch between edit and non-edit modes)
            mMode = getSupportActivity().startSupportActionMode(this);
            //change the edit mode flag
            mEditMode = !mEditMode;
            //set the information to the adapter
            mViewPagerAdapter.setSelectable(mEditMode);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is set again on every resume because reloadAdapter may have replaced the
        // adapter.
        mViewPagerAdapter.setLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mViewPagerAdapter != null) {
                    // Keeps the mode so onPause and finishActionMode can end it.
                    mMode = getSupportActivity().startSupportActionMode(FragmentFavoritosSmartphone.this);
                    mViewPagerAdapter.setSelectable(true);
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Update the favorites in the Menu Options
        updateBookmarkedTransactions();
    }

    /**
     * Verify if the user performed any favorite/unfavorite action in specific section.
     * If a change is detected, then we need to reload the favorites in the Menu Options
     */
    private void updateBookmarkedTransactions() {
        // The flag is removed before reloading, so a reload happens only once per change.
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("bookmarked preference name", Context.MODE_PRIVATE);
        //Update the favorites when needed
        if (sharedPreferences.contains("bookmarked state changed") &&
                sharedPreferences.getBoolean("bookmarked state changed", false)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove("bookmarked state changed");
            editor.commit();
            // The cached menu is cleared so the new adapter fetches favorites from the server
            // again.
            TransactionCache.menuCache = null;
            reloadAdapter();
        }
    }


    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returns false because the action menu never needs an update.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        //turn off edit mode
        if (mViewPagerAdapter != null) {
            mViewPagerAdapter.setSelectable(false);
            mEditMode = false;
        }
    }

    @Override
    public void onPause() {
        //in case there's an action mode running, make sure to finish it and turn off edit mode too
        if (mMode != null && mViewPagerAdapter != null) {
            mMode.finish();
            mViewPagerAdapter.setSelectable(false);
        }

        super.onPause();
    }

    @Override
    public void finishActionMode() {
        if (mMode != null) mMode.finish();
    }

    /**
     * Reloads the adapter, removing all views from the container and creating the list from scratch.
     */
    public void reloadAdapter() {
        // Removes all views from the root, including the static layout, and adds a new menu
        // directly to it.
        this.mViewPagerAdapter = createNewAdapter();
        this.mFavoritos.removeAllViews();
        //Set properties to Item list text color when it is empty
        TransactionMenu.setItemListIsEmptyTextColor(getResources().getColor(R.color.qr_code_black));
        final int topMarginPixels = (int) AndroidUtil.convertDipToPixel(16, getActivity());
        TransactionMenu.setItemListIsEmptyTopMargin(topMarginPixels);

        this.mMenuFavoritos = TransactionMenu.create(mViewPagerAdapter, getActivity());
        this.mFavoritos.addView(mMenuFavoritos);
    }
}
