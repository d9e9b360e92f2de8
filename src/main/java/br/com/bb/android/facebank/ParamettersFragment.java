/*
 * Mutable record pairing a tab fragment with its icon resource id and view id. FacebankFragment
 * keeps these in mTabList, where list order sets tab order and the saved selected index, and
 * copies icon and id into each FragmentState when saving.
 */
package br.com.bb.android.facebank;

import br.com.bb.android.facebank.tab.content.FacebankTabFragment;

public class ParamettersFragment {

    private FacebankTabFragment fragment;
    private int tabIcon;
    private int tabId;

    public ParamettersFragment(FacebankTabFragment fragment, int tabIcon, int tabId) {
        this.fragment = fragment;
        this.tabIcon = tabIcon;
        this.tabId = tabId;
    }

    public FacebankTabFragment getFragment() {
        return fragment;
    }

    public int getTabIcon() {
        return tabIcon;
    }

    public int getTabId() {
        return tabId;
    }

    public void setFragment(FacebankTabFragment fragment) {
        this.fragment = fragment;
    }

    public void setTabIcon(int tabIcon) {
        this.tabIcon = tabIcon;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }
}
