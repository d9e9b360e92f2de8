/*
 * Puts the container fragment into the activity's right side panel, then forwards fragment pushes
 * and back presses to it. start runs once: it sets the panel title, replaces the panel with a new
 * container and records that transaction under FRAGMENT_BACK_STACK, and hasControl then reports
 * true. pushFragment and backPressed use the fragment that start creates, so start must be called
 * first. writeToParcel and restoreController keep no state.
 */
package br.com.bb.android.sac.tablet;

import android.os.Parcel;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.fragments.SideFragment;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.login.BaseLoginContainerActivity;
import br.com.bb.android.login.NavigationController;

import java.util.List;
import java.util.Map;

/**
 * Controller for SAC Flow
 *
 */
public class SACController extends NavigationController<BaseLoginContainerActivity> {

	public static final String FRAGMENT_BACK_STACK = "br.com.bb.android.login.sacController";

	/**
	 * Keeps repeated start calls from adding a second container, and also answers hasControl.
	 */
	private boolean isAlreadyStarted = false;
	private BaseLoginContainerActivity mLoginActivity;
    private SACContainerFragment fragment;

    public SACController(BaseLoginContainerActivity loginActivity) {
		mLoginActivity = loginActivity;
		mLoginActivity.setAddedBackStack(FRAGMENT_BACK_STACK);
	}

	public SACController() {}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {}

	@Override
	public void restoreController(BaseLoginContainerActivity newActivity) {}
	
	@Override
	public void pushPendingOperation(String pendingOperation, Map<String, String> additionalParams) {
		/** do nothing **/
	}
	
	@Override
	public void pushFragment(
			TransactionalFragment<BaseLoginContainerActivity> newFragment) {
			
		// fragment is only assigned in start, which must already have run.
		fragment.addTransactionalFragment(newFragment);
	}
	
	@Override
	public void start() {
		if (!isAlreadyStarted) {
			TextView tvTitle = (TextView) mLoginActivity.findViewById(R.id.rightSideContainerTitleValue);
			tvTitle.setText(R.string.app_container_sac);
			FragmentTransaction transaction = mLoginActivity.getSupportFragmentManager().beginTransaction();
		    fragment = new SACContainerFragment();
			transaction.replace(R.id.rightSideContainer, fragment , SideFragment.TAG);
			// The named entry lets backPressed pop this panel and anything added above it in one
			// call.
			transaction.addToBackStack(FRAGMENT_BACK_STACK);
			transaction.commit();
			isAlreadyStarted = true;
		}
	}
	
	@Override
	public boolean hasControl() {
		return isAlreadyStarted;
	}
	
    @Override
    public boolean backPressed() {
        if(!fragment.onBackPressed()){
            // POP_BACK_STACK_INCLUSIVE also removes the named entry itself. Returning false tells
            // the caller that back left the flow.
            mLoginActivity.getSupportFragmentManager().popBackStack(FRAGMENT_BACK_STACK, FragmentManager.POP_BACK_STACK_INCLUSIVE); 
            return false;
        }else{
            return true;
        }
    	
	}
	
	@Override
	public List<String> getFragmentTags() {
		return null;
	}
	
	@Override
	public String getBackStack() {
		return FRAGMENT_BACK_STACK;
	}
}
