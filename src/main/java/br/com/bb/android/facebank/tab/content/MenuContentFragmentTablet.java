/*
 * Lays out a tablet menu as a header strip above the base fragment's list inside one
 * RelativeLayout. onCreateView builds the container and header and places the inherited list view
 * below the header through the shared view id 1122334455. Each buildMenu call swaps in a fresh
 * header before the superclass fills the list, so onCreateView must run before any buildMenu call.
 */
package br.com.bb.android.facebank.tab.content;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.facebank.HandleActionInFacebankTabs;

import java.util.List;

import app.menu.MenuItem;

public class MenuContentFragmentTablet extends MenuContentFragment {
    /**
     * Holds the title of the selected item in the main menu
     */
    private LinearLayout mViewHeaderTitle;

    /**
     * Base container of the submenu and the title header
     */
    private RelativeLayout mContainerItem;

    @SuppressLint("ValidFragment")
    public MenuContentFragmentTablet(ActionCallback actionCallback) {
        super(actionCallback);
    }

    public MenuContentFragmentTablet() {

    }

    @Override
    protected void buildMenu(List<MenuItem> options, MenuItem title) {
        // The new header reuses the id that the list's BELOW rule points to, so the list keeps
        // sitting under whichever header is current.
        mContainerItem.removeView(mViewHeaderTitle);
        mViewHeaderTitle = buildHeader();
        mViewHeaderTitle.setId(1122334455);
        mContainerItem.addView(mViewHeaderTitle);
        super.buildMenu(options, title);
    }

    @Override
    protected View.OnClickListener containerClick(){
        // No tablet-specific click handling is added, so taps behave exactly as in the base
        // fragment.
        return super.containerClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        mContainerItem = new RelativeLayout(getActivity());
        mViewHeaderTitle = new LinearLayout(getActivity());
        // This id must match the BELOW rule set on the list params below, or the list and the
        // header would overlap.
        mViewHeaderTitle.setId(1122334455);
        mContainerItem.addView(mViewHeaderTitle);

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        //make the list below the header so that they don't cover each other
        params.addRule(RelativeLayout.BELOW, 1122334455);

        View listContainerView = super.onCreateView(inflater, container, savedInstanceState);
        // The list is added after the header and is given the MATCH_PARENT params that carry the
        // BELOW rule.
        mContainerItem.addView(listContainerView, params);

        return mContainerItem;
    }

    @Override
    public void updateActionCallback(ActionCallback actionCallback, HandleActionInFacebankTabs handleActionInFacebankTabs) {
        // The HandleActionInFacebankTabs argument is not used here.
        setActionCallback(actionCallback);
    }

}
