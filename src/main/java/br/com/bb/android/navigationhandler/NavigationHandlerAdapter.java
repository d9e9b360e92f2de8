package br.com.bb.android.navigationhandler;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.appcompat.app.AppCompatActivity;

import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.components.BBViewPager;
import br.com.bb.android.fragments.TransactionalFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Classes used by the the BBViewPager (Deck of Stand) that controls the flow of the application, based on each
 * screen parameters (returnAction and id)
 * 
 * @param <T>
 */
public class NavigationHandlerAdapter<T extends Activity> extends FragmentStatePagerAdapter {

    private final String TAG = NavigationHandlerAdapter.class.getSimpleName();

    /**
     * Screens already being shown
     */
    protected List<Screen> mScreens;

    private final BBViewPager mPager;

    protected boolean isReorganized;

    /**
     * Constructor
     * 
     * @param fm
     *            Fragment manager
     * @param screens
     *            Reference for the screen's list where the screens that are going to be presented are hold
     */
    public NavigationHandlerAdapter(final FragmentManager fm, BBViewPager pager, final List<Screen> screens) {
        super(fm);
        mScreens = screens;
        mPager = pager;
    }

    @Override
    public Fragment getItem(final int position) {

        Bundle parameters = new Bundle();
        TransactionalFragment<T> screenFragment = new TransactionalFragment<T>();
        // Each call builds a new fragment carrying the screen as an argument; it never returns a
        // cached page.
        parameters.putSerializable("_loadedScreen", mScreens.get(position));
        screenFragment.setArguments(parameters);

        return screenFragment;
    }

    @Override
    public int getCount() {
        return mScreens.size();
    }

    public Screen getScreenAt(int position) {
        return (mScreens.size() > position) ? mScreens.get(position) : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position < getCount() && getScreenAt(position) != null) {
            return getScreenAt(position).getTitle();
        }
        return "";
    }

    /**
     * Notify the fragment at the current pager position that it is going to be shown in the foreground. Only
     * works if it is a TransactionalFragment
     */
    public void notifyFragmentChanged() {

        // getItem builds a new fragment per call, so the fragment notified is a new instance, not
        // the page on screen.
        if (getItem(mPager.getCurrentItem()) instanceof TransactionalFragment) {

            TransactionalFragment<?> transactionalFragment = (TransactionalFragment<?>) getItem(mPager.getCurrentItem());
            transactionalFragment.notifyFragmentChanged((AppCompatActivity) mPager.getContext());
        }

    }

    /**
     * Locates a page by the screen stored in its arguments; screens no longer listed report
     * POSITION_NONE so the pager drops them.
     */
    @Override
    public int getItemPosition(final Object object) {

        TransactionalFragment<T> transactionalFragment = (TransactionalFragment<T>) object;
        Screen loadedScreen = transactionalFragment.getArgumentLoadedScreen();

        // Uses Screen equality, so two equal screens map to the first index.
        int ret = mScreens.indexOf(loadedScreen);
        if (ret < 0) {
            ret = POSITION_NONE;
        }

        return ret;
    }

    /**
     * Order matters: the screen is appended before trimming so it takes part in the return action
     * scan, then the pager is refreshed before moving to the end.
     */
    public void addScreen(final Screen newScreen) {
        mScreens.add(newScreen);
        BBLog.d(TAG, "addScreen" + newScreen.getScreenIdentifier());
        reorderStackIfHasReturnAction(newScreen);
        notifyDataSetChanged();
        setToLastScreen();
    }

    private void setToLastScreen() {
        mPager.setCurrentItem(mScreens.size() - 1);
    }

    /**
     * In case the new Screen has a returnAction, this method erases the Screens between the Screen that matches the
     * returnAction and the new Screen
     *
     * @param newScreen
     *            The new Screen added to the Screens list
     */
    protected void reorderStackIfHasReturnAction(final Screen newScreen) {
        // Keeps screens from the start up to the first one whose identifier equals the return
        // action, then the new screen; e.g. A,B,C with new D returning to A leaves A,D.
        if (newScreen != null && newScreen.hasReturnAction()) {
            List<Screen> fragmentsToRetain = new ArrayList<>();

            boolean hasValidReturnAction = false;

            for (Screen transactionalFragment : mScreens) {
                fragmentsToRetain.add(transactionalFragment);

                // Throws if a listed screen has a null identifier.
                if (transactionalFragment.getScreenIdentifier().equals(newScreen.getReturnAction())) {
                    fragmentsToRetain.add(newScreen);
                    hasValidReturnAction = true;
                    break;
                }
            }

            if (!hasValidReturnAction) {
                // An unmatched return action leaves only the new screen.
                fragmentsToRetain.clear();
                fragmentsToRetain.add(newScreen);
            }

            // retainAll keeps list order and drops every screen equal to none kept.
            mScreens.retainAll(fragmentsToRetain);
            // Tells the listener the next page change came from this reordering, not from a swipe
            // back.
            isReorganized = true;
        }
    }

    public void removeLastScreen() {
        // Blocks swiping while the list shrinks; an empty list is left unchanged.
        mPager.setSwipeable(false);

        if (mScreens.size() > 0) {
            Screen fragmentToRemove = mScreens.get(mScreens.size() - 1);
            // Removes by equality, so an earlier equal screen is removed instead of the last one.
            mScreens.remove(fragmentToRemove);
            BBLog.d(TAG, "Last Screen removed");
            notifyDataSetChanged();
        }

        mPager.setSwipeable(true);
    }

    /**
     * Keeps the first screen as a root below the new one unless both share an identifier; a null
     * new screen leaves just the first screen.
     */
    public void restartWith(final Screen newScreen) {
        if (mScreens.size() > 0) {
            Screen firstScreen = mScreens.get(0);
            mScreens.clear();

            if (newScreen != null && !newScreen.getScreenIdentifier().equals(firstScreen.getScreenIdentifier())) {
                mScreens.add(firstScreen);
                mScreens.add(newScreen);
            } else if (newScreen != null) {
                mScreens.add(newScreen);
            } else {
                mScreens.add(firstScreen);
            }
        } else {
            // On an empty list a null new screen is added as is.
            mScreens.add(newScreen);
        }

        reorderStackIfHasReturnAction(newScreen);
        notifyDataSetChanged();
        setToLastScreen();
    }

    /**
     * Restarts the application, using a new screen as "first screen"
     *
     * @param newScreen
     *            Screen to be displayed as the "first screen"
     */
    public void restartNew(final Screen newScreen) {

        if (mScreens.size() > 0) {

            // Keep the current first screen as fallback
            Screen firstScreen = mScreens.get(0);
            mScreens.clear();

            if (newScreen != null) {
                mScreens.add(newScreen);
            } else {
                mScreens.add(firstScreen);
            }
        } else {
            // On an empty list a null new screen is added as is.
            mScreens.add(newScreen);
        }

        reorderStackIfHasReturnAction(newScreen);
        notifyDataSetChanged();
        setToLastScreen();

    }

    /**
     * Reads and clears the flag, so only the first call after a reorder returns true.
     */
    public boolean isReorganized() {

        boolean auxIsReorganized = isReorganized;
        isReorganized = false;

        return auxIsReorganized;
    }

    public List<Screen> getScreens() {
        return mScreens;
    }
}
