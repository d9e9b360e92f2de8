/*
 * Hosts a view pager of Screen pages and routes screens to it whether or not its view exists yet.
 * Before onCreateView the pager is null, so addScreen and openScreen only append to the screens
 * list, which setupPager then gives to a new ScreenPagerAdapter; after that, they go to the
 * adapter. onSaveInstanceState stores the list, and a later setupPager restores it and shows its
 * last page.
 */
package screens2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.components.BBViewPager;

import app.screens.ScreenPageChangeListener;
import app.screens.ScreenPagerAdapter;

import java.util.ArrayList;

public class ScreensFragment extends BaseFragment {

	protected ArrayList<Screen> screens = new ArrayList<Screen>();

	private BBViewPager pager;

	/**
	 * Does nothing before the view exists, so screens already queued in the list stay and appear
	 * once the pager is set up.
	 */
	public void clear() {
		if (pager != null) {
			ScreenPagerAdapter adapter = (ScreenPagerAdapter) pager.getAdapter();
			adapter.clearScreens();
		}

	}

	public void addScreen(Screen screen) {
		if (pager == null) {
			screens.add(screen);
		} else {
			ScreenPagerAdapter adapter = (ScreenPagerAdapter) pager.getAdapter();
			adapter.addScreen(screen);
		}
	}

	protected void setupPager(Bundle savedInstanceState) {
		ScreenPagerAdapter adapter;
		if (savedInstanceState != null && savedInstanceState.containsKey("br.com.bb.android.screensloaded")) {
			screens = (ArrayList<Screen>) savedInstanceState.getSerializable("br.com.bb.android.screensloaded");
			adapter = new ScreenPagerAdapter(getActivity().getSupportFragmentManager(), pager, screens);
			pager.setAdapter(adapter);
			// A restored session opens on the final page, for example index 2 when three screens
			// were saved.
			if (savedInstanceState.containsKey("br.com.bb.android.screensloaded")) {
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			}
		} else {
			adapter = new ScreenPagerAdapter(getActivity().getSupportFragmentManager(), pager, screens);
			pager.setAdapter(adapter);
		}

		// The listener is attached on both paths and receives the same adapter the pager uses.
		ScreenPageChangeListener listener = new ScreenPageChangeListener(adapter);
		pager.addOnPageChangeListener(listener);

		// A screen passed with the launching intent is appended after the queued ones; a restored
		// list already holds it.
		if ( !(savedInstanceState != null && savedInstanceState.containsKey("br.com.bb.android.screensloaded"))
				&& getActivity().getIntent().getSerializableExtra("_loadedScreen") != null ){
			adapter.addScreen((Screen) getActivity().getIntent().getSerializableExtra("_loadedScreen") );
		}
	}

	public BBViewPager getPager() {
		return pager;
	}

	/**
	 * Before the view exists this only queues the screen after any earlier ones; afterwards the
	 * adapter's resetScreens receives it.
	 */
	public void openScreen(Screen destinationScreen) {
		if (pager == null) {
			screens.add(destinationScreen);
		} else {
			ScreenPagerAdapter adapter = (ScreenPagerAdapter) pager.getAdapter();
			adapter.resetScreens(destinationScreen);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.view_pager_fragment, container, false);
		pager = (BBViewPager) v.findViewById(R.id.smartphone_view_pager);
		setupPager(savedInstanceState);
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("br.com.bb.android.screensloaded", screens);
	}

}
