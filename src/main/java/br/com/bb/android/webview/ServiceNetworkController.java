/*
 * Drives the right-side panel that shows ServiceNetworkFragment inside a
 * BaseLoginContainerActivity. The one-argument constructor registers FRAGMENT_BACK_STACK with the
 * activity. start sets the panel title and swaps in a new fragment, and records this in
 * isAlreadyStarted, which hasControl reports. backPressed depends on the fragment that start
 * created, so start must come before it.
 */
package br.com.bb.android.webview;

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
 * Controller do Rede de Atendimento.
 *
 *
 */
public class ServiceNetworkController extends NavigationController<BaseLoginContainerActivity> {

	/**
	 * Name of the back-stack entry that start adds and backPressed pops. getBackStack returns the
	 * same value.
	 */
	public static final String FRAGMENT_BACK_STACK = "br.com.bb.android.login.redeAtendimentoController";

	private BaseLoginContainerActivity mLoginActivity;

	private boolean isAlreadyStarted = false;

	private ServiceNetworkFragment fragment;

	public ServiceNetworkController() {
	}

	public ServiceNetworkController(BaseLoginContainerActivity loginActivity) {
		mLoginActivity = loginActivity;
		mLoginActivity.setAddedBackStack(FRAGMENT_BACK_STACK);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	@Override
	public void restoreController(BaseLoginContainerActivity newActivity) {

	}

	@Override
	public void pushPendingOperation(String pendingOperation, Map<String, String> additionalParams) {

	}

	@Override
	public void pushFragment(TransactionalFragment<BaseLoginContainerActivity> newFragment) {

	}

	@Override
	public void start() {
		// The flag turns later calls into no-ops, so one controller commits at most one replace
		// transaction.
		if (!isAlreadyStarted) {
			((TextView) mLoginActivity.findViewById(R.id.rightSideContainerTitleValue)).setText(R.string.app_container_rede_atendimento);

			FragmentTransaction fragmentTransaction = mLoginActivity.getSupportFragmentManager().beginTransaction();
			fragment = new ServiceNetworkFragment();
			// The replace is tagged with the shared SideFragment.TAG, not
			// ServiceNetworkFragment.TAG, so whatever looks up the side panel by tag finds this
			// fragment.
			fragmentTransaction.replace(R.id.rightSideContainer, fragment, SideFragment.TAG);
			fragmentTransaction.addToBackStack(FRAGMENT_BACK_STACK);
			fragmentTransaction.commit();
			isAlreadyStarted = true;
		}
	}

	@Override
	public boolean hasControl() {
		return isAlreadyStarted;
	}

	@Override
	public boolean backPressed() {
		boolean canBack = true;

		// The web view handles back first. If it declines, popping with POP_BACK_STACK_INCLUSIVE
		// removes the named entry and everything above it, and false is returned. Otherwise true
		// is returned.
		if (!fragment.getServiceNetworkView().onBackPressed()) {
			mLoginActivity.getSupportFragmentManager().popBackStack(FRAGMENT_BACK_STACK, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			canBack = false;
		}

		return canBack;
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
