/*
 * Shows a stack of Screen objects as view pager pages, building one TransactionalFragment per
 * screen, with the last list entry as the current top. addScreen and resetScreens change the
 * stack, trim it back to the screen named by a return action, notify the pager and jump to the
 * last page. popScreen drops the top when that screen allows going back. Trimming sets
 * backNavigated, which ScreenPageChangeListener reads and clears through consumeBackNavigated, so
 * the resulting backward page change does not cause a pop.
 */
package app.screens;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.components.BBViewPager;
import br.com.bb.android.fragments.TransactionalFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.Logger;
import tracking.ServerRegion;
import tracking.Tracker;
import tracking.TrackingEvent;

/**
 * Mostra cada tela da pilha de navegação em um TransactionalFragment.
 *
 * @see TransactionalFragment
 */
public class ScreenPagerAdapter<T extends Activity> extends FragmentStatePagerAdapter {

    private final String logTag = ScreenPagerAdapter.class.getSimpleName();
    /**
     * Stored by reference, not copied, so the caller's list and this adapter see each other's
     * changes.
     */
    protected List<Screen> screens;
    private MenuVisibilityListener menuListener;
    private final BBViewPager viewPager;
    protected boolean backNavigated;

    public ScreenPagerAdapter(final FragmentManager fragmentManager, final BBViewPager bbViewPager, final List<Screen> screens) {
        super(fragmentManager);
        this.screens = screens;
        this.viewPager = bbViewPager;
        // Tracks the top screen once at construction; any exception from region lookup or tracking
        // is only logged, so construction still completes.
        try {
            if (screens != null && screens.size() > 0) {
                String name = screens.get(screens.size() - 1).getScreenIdentifier();
                Map<String, String> m = ServerRegion.resolve(name);
                if (!StringUtil.isEmptyString(name)) {
                    Tracker.track(new TrackingEvent(name, m));
                }
            }
        }  catch (Exception exp) {
            Logger.debugChunked(logTag, exp.getMessage());
        }
    }

    private void goToLastScreen() {
        viewPager.setCurrentItem(screens.size() - 1);
    }

    public void addScreen(final Screen screen) {
        // The screen must be in the list before trimming, because retainAll keeps only existing
        // entries. Notifying comes before goToLastScreen so the pager knows the new page count.
        screens.add(screen);
        Logger.debugChunked(logTag, "addScreen" + screen.getScreenIdentifier());
        trimScreensForReturnAction(screen);
        notifyDataSetChanged();
        goToLastScreen();
        try {
            String name = screen.getScreenIdentifier();
            Map<String, String> m = ServerRegion.resolve(name);
            if (!StringUtil.isEmptyString(name)) {
                Tracker.track(new TrackingEvent(name, m));
            }
        }  catch (Exception exp) {
            Logger.debugChunked(logTag, exp.getMessage());
        }
    }

    public void clearScreens() {
        screens.clear();
        notifyDataSetChanged();
    }

    public Screen getScreen(int index) {
        if (screens.size() > index) {
            return screens.get(index);
        }
        return null;
    }

    public boolean consumeBackNavigated() {
        boolean back = backNavigated;
        backNavigated = false;
        return back;
    }

    @Override
    public int getCount() {
        return screens.size();
    }

    /**
     * Each call creates a new fragment and, as a side effect, tells the menu listener to hide or
     * show the menu for that screen.
     */
    @Override
    public Fragment getItem(final int position) {
            if (menuListener != null) {
                if (screens.get(position) != null && screens.get(position).isHideMenu()) {
                    menuListener.hideMenu();
                } else {
                    menuListener.showMenu();
                }
            }
        return TransactionalFragment.newInstance(screens.get(position));
    }

    /**
     * A fragment whose screen is still in the stack reports that screen's current index and is
     * kept. One whose screen was removed returns POSITION_NONE and is dropped on
     * notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(final Object object) {
        TransactionalFragment fragment = (TransactionalFragment) object;
        int index = screens.indexOf(fragment.getScreen());
        if (index >= 0) {
            return index;
        }
        return POSITION_NONE;
    }

    /**
     * Título da tela na posição informada, ou vazio se não houver tela.
     */
    @Override
    public CharSequence getPageTitle(final int position) {
        if (position < getCount() && getScreen(position) != null) {
            return getScreen(position).getTitle();
        }
        return "";
    }

    /**
     * Utilizado na navegação através do swipe
     */
    public void notifyCurrentFragment() {
        // Goes through getItem, so it also fires the menu callback; the view pager's context must
        // be an AppCompatActivity or the cast throws.
        if (getItem(viewPager.getCurrentItem()) instanceof TransactionalFragment) {
            ((TransactionalFragment)getItem(viewPager.getCurrentItem())).refreshTitle((AppCompatActivity) viewPager.getContext());
        }
    }

    public void popScreen() {
        // Swiping is disabled while the stack changes and re-enabled afterwards. An empty stack,
        // or a top screen without a back button, leaves everything untouched.
        viewPager.setSwipeable(false);
    	if (screens.size() > 0) {
			Screen lastScreen = screens.get(screens.size() - 1);
	    	if (lastScreen.isBackButton()) {
				screens.remove(lastScreen);
				Logger.debugChunked(logTag, "Last Screen removed");
				try {
					if (screens.size() > 0) {
						String name = screens.get(screens.size() - 1).getScreenIdentifier();
						Map<String, String> m = ServerRegion.resolve(name);
						if (!StringUtil.isEmptyString(name)) {
							Tracker.track(new TrackingEvent(name, m));
						}
					}
				}  catch (Exception exp) {
					Logger.debugChunked(logTag, exp.getMessage());
				}
				notifyDataSetChanged();
			}
        }

        viewPager.setSwipeable(true);
    }

    /**
     * Reduz ao tamanho do retorno esperada a pilha de componentes que serão renderizados.
     */
    protected void trimScreensForReturnAction(Screen screen) {
        // Example: stack A, B, C plus new D whose return action is B yields A, B, D; if no
        // identifier matches, the stack becomes just D.
        if (screen != null && screen.hasReturnAction()) {
            boolean foundIdentifier = false;
            List<Screen> screensToRetain = new ArrayList<>();
            for (Screen currentScreen : screens) {
                screensToRetain.add(currentScreen);
                if (currentScreen.getScreenIdentifier().equals(screen.getReturnAction())) {
                    screensToRetain.add(screen);
                    foundIdentifier = true;
                    break;
                }
            }
            if (!foundIdentifier) {
                screensToRetain.clear();
                screensToRetain.add(screen);
            }
            screens.retainAll(screensToRetain);
            backNavigated = true;
        }
    }

    /**
     * With a non-empty stack, a null argument keeps only the first screen, while any other
     * argument replaces the whole stack. An empty stack receives the argument even when it is
     * null. The trim then leaves the content unchanged but still sets backNavigated.
     */
    public void resetScreens(final Screen screen) {
        if (screens.size() > 0) {
            Screen previousScreen = screens.get(0);
            screens.clear();
            if (screen == null) {
                    screens.add(previousScreen);
            } else {
                    screens.add(screen);
            }
        } else {
        	screens.add(screen);
        }
        trimScreensForReturnAction(screen);
        notifyDataSetChanged();
        goToLastScreen();
    }

    public void setMenuListener(MenuVisibilityListener listener) {
        menuListener = listener;
    }
}
