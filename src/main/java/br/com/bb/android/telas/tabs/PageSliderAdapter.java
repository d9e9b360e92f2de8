/*
 * Supplies the fragments and tab metadata for a view pager with one or two tabs. The home tab is
 * always added, and a DashboardFragment tab is added when Pilot.is(PilotModeEnum.MINHAS_FINANCAS)
 * holds; their order is reversed when Utils.getDefaultInHome returns true. The PageTab list built
 * in the constructor is the one source for the count, titles, icons, ids and the fragment getItem
 * creates, so a pager position is simply an index into that list. The hosting activity is reached
 * through a weak reference for resources, preferences, the fragment manager and the action bar.
 */
package br.com.bb.android.telas.tabs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.appcompat.app.ActionBar;
import android.view.ViewGroup;

import br.com.bb.android.GenericFragmentActivityStarter;
import br.com.bb.android.R;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.login.pilot.Pilot;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.facebank.OnFinishLoadFaceBankService;
import br.com.bb.android.fragments.FragmentFavoritosSmartphone;
import br.com.bb.android.fragments.FragmentHomeSmartphone;
import br.com.bb.android.fragments.FragmentRelationshipSmartphone;
import br.com.bb.android.minhasfinancas.DashboardFragment;
import br.com.bb.android.minhasfinancas.utils.Utils;
import br.com.bb.android.telas.FragmentContainerActivitySmartphone;
import br.com.bb.android.user.configurations.FragmentModalViewSmartphone;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PageSliderAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

    /**
     * Held weakly so the adapter does not keep the activity alive; getActivity returns its
     * referent, which becomes null once the activity is collected.
     */
    private WeakReference<FragmentContainerActivitySmartphone> mFragmentContainerActivitySmartphoneWeakReference;
    private OnFinishLoadFaceBankService mFinishLoadFacebankService;
    /**
     * Ordered tab list; an index in this list is the pager position used by every getter below.
     */
    private List<PageTab> mPageTabs;
    /**
     * Bundle key shared by onSaveInstanceState and onRestoreInstanceState.
     */
    private static final String STATE_SELECTED_NAVIGATION_ITEM = "selected_tab";

    public PageSliderAdapter(FragmentManager fragmentManager, FragmentContainerActivitySmartphone activity,
            OnFinishLoadFaceBankService pFinishLoadFacebankService) {
        super(fragmentManager);
        mFragmentContainerActivitySmartphoneWeakReference = new WeakReference<FragmentContainerActivitySmartphone>(
                activity);
        mFinishLoadFacebankService = pFinishLoadFacebankService;
        mPageTabs = new ArrayList<PageTab>();
        // PageTab takes the off icon before the on icon, so the argument order here matches that
        // constructor, not the field order.
        mPageTabs.add(new PageTab(getActivity().getResources().getString(R.string.app_tab_home),
                R.drawable.ic_home_off_default, R.drawable.ic_home_on_default, MenuTabsUtil.ID_TAB_HOME));
        if (Pilot.is(PilotModeEnum.MINHAS_FINANCAS)) {
            mPageTabs.add(new PageTab(getActivity().getResources().getString(R.string.app_tab_minhas_financas),
                    R.drawable.mf_inactive, R.drawable.mf_active, MenuTabsUtil.ID_TAB_MINHASFINANCAS));
        }
        // With two tabs this puts the DashboardFragment tab at position 0 and home at 1; with only
        // the home tab the reverse changes nothing.
        if (Utils.getDefaultInHome(getActivity())) {
            Collections.reverse(mPageTabs);
        }
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt(STATE_SELECTED_NAVIGATION_ITEM, getSupportActionBar().getSelectedNavigationIndex());
    }

    /**
     * Reapplies the index stored by onSaveInstanceState, and does nothing when the bundle lacks
     * the key.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore the previously serialized current tab position.
        if (savedInstanceState.containsKey(STATE_SELECTED_NAVIGATION_ITEM)) {
            // The action bar throws IllegalStateException when its navigation mode does not
            // support a selected item, so the failure is logged instead of breaking the restore.
            try {
                getSupportActionBar()
                        .setSelectedNavigationItem(savedInstanceState.getInt(STATE_SELECTED_NAVIGATION_ITEM));
            } catch (IllegalStateException e) {
                BBLog.e("PageSliderAdapter", "Illegal state exception, ", e);
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPageTabs.get(position).getTitle();
    }

    @Override
    public int getPageIconOffResId(int position) {
        return mPageTabs.get(position).getIconOff();
    }

    @Override
    public int getPageIconOnResId(int position) {

        return mPageTabs.get(position).getIconOn();
    }

    @Override
    public int getPageIconDefaultId(int position) {
        // Returns the tab's MenuTabsUtil value converted by toId, not a drawable resource.
        return mPageTabs.get(position).getTag().toId();
    }

    public String getPageName(int position) {
        return mPageTabs.get(position).getTag().getName();
    }

    @Override
    public int getItemPosition(Object object) {
        // The pager calls this for each live fragment on notifyDataSetChanged; when the home
        // fragment is seen and the stored flag is true, its transactions are refreshed on the UI
        // thread. The flag is only read here, never cleared.
        final SharedPreferences pref = getActivity().getSharedPreferences("bookmarked preference name",
                Context.MODE_PRIVATE);
        if (object instanceof FragmentHomeSmartphone && pref.getBoolean("home state changed", false)) {
            final FragmentHomeSmartphone fragmentHome = (FragmentHomeSmartphone) object;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragmentHome.updateHomeTransactions();
                }
            });
        }

        // Falls through to the superclass result, so the home fragment is refreshed in place
        // rather than being recreated.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Tags the container with the tab's MenuTabsUtil before the superclass creates or restores
        // the fragment, so the tag ends up as the tab of the most recently instantiated position.
        container.setTag(mPageTabs.get(position).getTag());
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        // Chooses the fragment by comparing the tab's tag by reference: home builds a
        // FragmentHomeSmartphone with the activity's update callback, the face bank service and
        // its pending operation bundle; the other tab gets a DashboardFragment; any other tag
        // yields null.
        return mPageTabs.get(position).getTag() == MenuTabsUtil.ID_TAB_HOME ? new FragmentHomeSmartphone(
                getUpdateScreenActionCallback(), mFinishLoadFacebankService, getActivity()
                        .getPendingOperationInLoggedAreaBundle())
                : mPageTabs.get(position).getTag() == MenuTabsUtil.ID_TAB_MINHASFINANCAS ? DashboardFragment
                        .createNewInstance(new GenericFragmentActivityStarter()) : null;

    }

    /**
     * Removes every fragment of the five listed classes from the activity's fragment manager,
     * whether or not this adapter created it.
     */
    public void removeAllFragments() {

        List<Class> classList = new ArrayList<Class>();
        classList.add(FragmentHomeSmartphone.class);
        classList.add(FragmentFavoritosSmartphone.class);
        classList.add(FragmentRelationshipSmartphone.class);
        classList.add(FragmentModalViewSmartphone.class);
        classList.add(DashboardFragment.class);
        removeFragment(classList);
    }

    /**
     * Each match gets its own transaction and commit, and a null fragment list is skipped.
     */
    private void removeFragment(List<Class> classList) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                for (Class classType : classList) {
                    if (classType.isInstance(fragment)) {
                        getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mPageTabs.size();
    }

    public FragmentContainerActivitySmartphone getActivity() {
        return mFragmentContainerActivitySmartphoneWeakReference.get();
    }

    private ActionBar getSupportActionBar() {
        return getActivity().getSupportActionBar();
    }

    private ActionCallback getUpdateScreenActionCallback() {
        return getActivity().getUpdateScreenActionCallback();
    }

    /**
     * Value holder for one tab: its title, its two icon resource ids and the MenuTabsUtil tag that
     * drives getItem and the id getters.
     */
    public class PageTab {

        String title;
        int iconOn;
        int iconOff;
        MenuTabsUtil tag;

        public PageTab(String title, int iconOff, int iconOn, MenuTabsUtil tag) {
            this.title = title;
            this.iconOn = iconOn;
            this.iconOff = iconOff;
            this.tag = tag;
        }

        public String getTitle() {
            return title;
        }

        public int getIconOn() {
            return iconOn;
        }

        public int getIconOff() {
            return iconOff;
        }

        public MenuTabsUtil getTag() {
            return tag;
        }

    }

}
