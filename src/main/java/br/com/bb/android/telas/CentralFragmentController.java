package br.com.bb.android.telas;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.bb.android.R;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.components.BBViewPager;
import br.com.bb.android.fragments.NativeTransactionalFragment;
import br.com.bb.android.navigationhandler.NavigationHandlerAdapter;
import br.com.bb.android.viewpager.ViewpagerFragment;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Central area of a {@link BaseFragmentContainerActivity}: the rendered screens are pages of the
 * screen pager ({@link ViewpagerFragment}, in {@code R.id.flReplacementContainer}); native
 * fragments are stacked over the pager, the last one visible.
 */
public class CentralFragmentController {

    private static final String TAG_VIEWPAGER = "br.com.bb.android.central.viewpager";

    private static final String BUNDLE_NATIVE_FRAGMENTS = "br.com.bb.android.central.nativefragments";

    private final BaseFragmentContainerActivity mActivity;

    private ViewpagerFragment mViewpagerFragment;

    private final LinkedList<NativeTransactionalFragment> mNativeFragments = new LinkedList<NativeTransactionalFragment>();

    public CentralFragmentController(BaseFragmentContainerActivity activity) {
        this.mActivity = activity;
    }

    /**
     * The screen pager, added to the central area on first use.
     */
    public ViewpagerFragment getViewpagerFragment() {
        if (mViewpagerFragment == null) {
            FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
            mViewpagerFragment = (ViewpagerFragment) fragmentManager.findFragmentByTag(TAG_VIEWPAGER);
            if (mViewpagerFragment == null) {
                mViewpagerFragment = new ViewpagerFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.flReplacementContainer, mViewpagerFragment, TAG_VIEWPAGER)
                        .commitNow();
            }
        }
        return mViewpagerFragment;
    }

    /**
     * Shows the screen as a new page on top of the pager.
     */
    public void addScreen(Screen screen) {
        removeNativeFragments();
        getViewpagerFragment().addScreen(screen);
    }

    /**
     * Restarts the pager with the screen as its only page.
     */
    public void resetAndStartStackWith(Screen screen) {
        removeNativeFragments();
        getViewpagerFragment().resetAndStartStackWith(screen);
    }

    /**
     * Shows the native fragment over the pager.
     */
    public void addNativeFragment(NativeTransactionalFragment fragment) {
        getViewpagerFragment();
        mActivity.getSupportFragmentManager().beginTransaction()
                .add(R.id.flReplacementContainer, fragment, FragmentType.NATIVE_FRAGMENT.getTag())
                .commitAllowingStateLoss();
        mNativeFragments.add(fragment);
    }

    /**
     * Replaces the native fragments shown over the pager by this one.
     */
    public void resetWithNativeFragment(NativeTransactionalFragment fragment) {
        removeNativeFragments();
        addNativeFragment(fragment);
    }

    /**
     * Removes the visible fragment: the last native fragment, else the last page of the pager.
     *
     * @return false when only the first page is left, so nothing was removed
     */
    public boolean removeFragment() {
        if (!mNativeFragments.isEmpty()) {
            NativeTransactionalFragment fragment = mNativeFragments.removeLast();
            mActivity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            return true;
        }
        NavigationHandlerAdapter<?> adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 1) {
            adapter.removeLastScreen();
            return true;
        }
        return false;
    }

    public FragmentType getVisibleFragmentType() {
        return mNativeFragments.isEmpty() ? FragmentType.SCREEN_FRAGMENT : FragmentType.NATIVE_FRAGMENT;
    }

    /**
     * The screen of the page shown by the pager.
     */
    public Screen getVisibleScreen() {
        NavigationHandlerAdapter<?> adapter = getAdapter();
        if (adapter == null) {
            return null;
        }
        return adapter.getScreenAt(getViewpagerFragment().getBBViewPager().getCurrentItem());
    }

    /**
     * The screen the user sees, or null while a native fragment covers the pager.
     */
    public Screen getCurrentScreen() {
        return getVisibleFragmentType() == FragmentType.NATIVE_FRAGMENT ? null : getVisibleScreen();
    }

    /**
     * Keeps the state bundles of the native fragments; the pager keeps its screens itself.
     */
    public void onSaveInstanceState(Bundle outState) {
        ArrayList<Bundle> bundles = new ArrayList<Bundle>();
        for (NativeTransactionalFragment fragment : mNativeFragments) {
            bundles.add(fragment.getBundleToSave());
        }
        outState.putParcelableArrayList(BUNDLE_NATIVE_FRAGMENTS, bundles);
    }

    /**
     * Finds again the native fragments the fragment manager restored and hands back their state.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        mNativeFragments.clear();
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NativeTransactionalFragment) {
                mNativeFragments.add((NativeTransactionalFragment) fragment);
            }
        }
        ArrayList<Bundle> bundles = savedInstanceState != null
                ? savedInstanceState.<Bundle>getParcelableArrayList(BUNDLE_NATIVE_FRAGMENTS) : null;
        if (bundles != null) {
            for (int i = 0; i < bundles.size() && i < mNativeFragments.size(); i++) {
                mNativeFragments.get(i).onRestoreBundle(bundles.get(i));
            }
        }
    }

    private void removeNativeFragments() {
        while (!mNativeFragments.isEmpty()) {
            NativeTransactionalFragment fragment = mNativeFragments.removeLast();
            mActivity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private NavigationHandlerAdapter<?> getAdapter() {
        // a container that shows no pager (the smartphone one has no layout) has no page to remove
        if (mViewpagerFragment == null && mActivity.getSupportFragmentManager().findFragmentByTag(TAG_VIEWPAGER) == null) {
            return null;
        }
        BBViewPager pager = getViewpagerFragment().getBBViewPager();
        if (pager == null || !(pager.getAdapter() instanceof NavigationHandlerAdapter)) {
            return null;
        }
        return (NavigationHandlerAdapter<?>) pager.getAdapter();
    }
}
