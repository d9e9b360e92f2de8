/*
 * Hosts a BBViewPager whose pages are Screen objects managed by a NavigationHandlerAdapter. On
 * recreation the screen list is read back from the saved instance state and the pager opens on the
 * last page. On a fresh start the adapter gets the screens queued in mScreens, and any
 * "_loadedScreen" from the activity's intent is added. addScreen and resetAndStartStackWith append
 * to mScreens while the pager is null and go through the adapter once onCreateView has set it.
 */
package br.com.bb.android.viewpager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.components.BBViewPager;
import br.com.bb.android.navigationhandler.NavigationHandlerAdapter;
import br.com.bb.android.navigationhandler.NavigationHandlerListener;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import java.util.ArrayList;

public class ViewpagerFragment extends BaseFragment {
	
	public static final String BUNDLE_SCREENS_ALREADY_LOADED = "br.com.bb.android.screensloaded";
	
	private BBViewPager mPager;
	
	/**
	 * Passed to the adapter's constructor and saved as-is in onSaveInstanceState; screens added
	 * before the pager exists accumulate here.
	 */
	protected ArrayList<Screen> mScreens = new ArrayList<Screen>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.view_pager_fragment, container, false);

		mPager = (BBViewPager) rootView.findViewById(R.id.smartphone_view_pager);
		
		configureViewPager(savedInstanceState);
		
		return rootView;
	}
	
	protected void configureViewPager(Bundle savedInstanceState) {
		
		NavigationHandlerAdapter<BaseFragmentContainerActivity> adapter;
		
		// On restore the saved list replaces mScreens, so screens queued before creation are
		// dropped, and the pager moves to the last page (count - 1).
		if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_SCREENS_ALREADY_LOADED)) {
			// Retrieving screens loaded
			mScreens = (ArrayList<Screen>) savedInstanceState.getSerializable(BUNDLE_SCREENS_ALREADY_LOADED);
			
			adapter = new NavigationHandlerAdapter<BaseFragmentContainerActivity>(getActivity().getSupportFragmentManager(), mPager, mScreens);
			
			mPager.setAdapter(adapter);
			
			if (savedInstanceState.containsKey(BUNDLE_SCREENS_ALREADY_LOADED)) {
				// If there is a saved state, sets the current item to the last screen
				mPager.setCurrentItem(mPager.getAdapter().getCount() - 1);
			}
			
		} else {
			
			adapter = new NavigationHandlerAdapter<BaseFragmentContainerActivity>(getActivity().getSupportFragmentManager(), mPager, mScreens);
			
			mPager.setAdapter(adapter);
		}
		mPager.setOnPageChangeListener(new NavigationHandlerListener(adapter));
		
		// Loads the screen from the initial intent
		if (!(savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_SCREENS_ALREADY_LOADED))
				&& getActivity().getIntent().getSerializableExtra("_loadedScreen") != null) {
			// Runs only without saved screens, so a restored fragment does not add the intent's
			// screen again.
			adapter.addScreen((Screen) getActivity().getIntent().getSerializableExtra("_loadedScreen"));
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Uses the same key that configureViewPager checks, so the next creation takes the restore
		// branch.
		outState.putSerializable(BUNDLE_SCREENS_ALREADY_LOADED, mScreens);
	}
	
	public BBViewPager getBBViewPager() {
		return mPager;
	}
	
	public void addScreen(Screen newScreen) {
		// mPager is assigned in onCreateView; before that the screen is only queued and reaches
		// the adapter when it is built.
		if (mPager == null) {
			// Waits until the pager is initialized
			mScreens.add(newScreen);
		} else {
			((NavigationHandlerAdapter<BaseFragmentContainerActivity>)mPager.getAdapter()).addScreen(newScreen);
		}
	}
	
	public void resetAndStartStackWith(Screen newScreen) {
		// Before the view exists the screen is appended to any queued ones instead of replacing
		// them; the stack restart only happens through the adapter once mPager is set.
		if (mPager == null) {
			// Waits until the pager is initialized
			mScreens.add(newScreen);
		} else {
			((NavigationHandlerAdapter<BaseFragmentContainerActivity>)mPager.getAdapter()).restartNew(newScreen);
		}
	}

}
