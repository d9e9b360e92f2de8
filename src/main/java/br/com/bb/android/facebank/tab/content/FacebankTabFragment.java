/*
 * Base for fragments shown as tabs: subclasses supply a title, a tag, a parameter reset, save and
 * restore through FragmentState, and a way to take a new action callback and handler. The class
 * itself only records whether the fragment has been placed in a tab.
 */
package br.com.bb.android.facebank.tab.content;

import android.content.Context;

import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.facebank.FragmentState;
import br.com.bb.android.facebank.HandleActionInFacebankTabs;

public abstract class FacebankTabFragment extends BaseFragment {
	
	/**
	 * Starts false; MenuContentFragment reads it to decide whether to switch the tab state through
	 * FacebankFragment while it loads and after it loads.
	 */
	private boolean mIsAddedInTab = false;
	
	public abstract String getTitle(Context context);
	public abstract void resetParametters();
	
	public abstract String getTabTag();
	
	public abstract void restoreState(FragmentState state);
	public abstract FragmentState saveState();
	
	public abstract void updateActionCallback(ActionCallback actionCallback, HandleActionInFacebankTabs actionHandler);
	
	public boolean isAddedInTab() {
		return this.mIsAddedInTab;
	}
	
	public void setIsAddedInTab(boolean value) {
		mIsAddedInTab = value;
	}
	
}
