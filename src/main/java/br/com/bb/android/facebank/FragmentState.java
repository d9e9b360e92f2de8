/*
 * Serializable snapshot of one tab, holding the fragment class to recreate, a parameter map, the
 * tab tag, icon and id. FacebankFragment fills in tag, icon and id when saving, then uses the
 * class, tag, icon and id to rebuild the tab.
 */
package br.com.bb.android.facebank;

import br.com.bb.android.facebank.tab.content.FacebankTabFragment;

import java.io.Serializable;
import java.util.HashMap;

public class FragmentState implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * recreateFragment instantiates this class through its no-argument constructor, so it needs
     * one that is accessible.
     */
    private Class<? extends FacebankTabFragment> mFragmentClass;
    /**
     * The map is written into a Bundle as part of a serialized list, so its values need to be
     * serializable.
     */
    private HashMap<String, Object> mParameter;
    private String mTabTag;
    private int mTabIcon;
    private int mTabId;

    public FragmentState(Class<? extends FacebankTabFragment> fragmentClass) {
        this.mParameter = new HashMap<String, Object>();
        this.mFragmentClass = fragmentClass;
    }

    /**
     * A null key is rejected with a checked exception; a null value is accepted.
     */
    public void addParameter(String key, Serializable value) throws Exception {
        if (key == null) {
            throw new Exception("Key can not be null");
        }
        this.mParameter.put(key, value);
    }

    public Class<? extends FacebankTabFragment> getFragmentClass() {
        return mFragmentClass;
    }

    public HashMap<String, Object> getParameter() {
        return this.mParameter;
    }

    public int getTabIcon() {
        return mTabIcon;
    }

    public int getTabId() {
        return mTabId;
    }

    public String getTabTag() {
        return mTabTag;
    }

    public void setFragmentClass(Class<? extends FacebankTabFragment> fragmentClass) {
        this.mFragmentClass = fragmentClass;
    }

    public void setParameter(HashMap<String, Object> parameters) {
        this.mParameter = parameters;
    }

    public void setTabIcon(int tabIcon) {
        this.mTabIcon = tabIcon;
    }

    public void setTabId(int tabId) {
        this.mTabId = tabId;
    }

    public void setTabTag(String tabTag) {
        this.mTabTag = tabTag;
    }
}
