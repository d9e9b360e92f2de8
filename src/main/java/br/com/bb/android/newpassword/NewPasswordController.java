/*
 * Runs the new-password flow inside the login container activity. start() titles the right-side
 * panel, puts a NewPasswordFragment in the right-side container under the FRAGMENT_BACK_STACK
 * entry and marks itself started, so later calls do nothing. pushFragment hands screens to that
 * fragment, and backPressed lets the fragment unwind its own history before the whole entry is
 * popped. start, pushFragment and backPressed need the activity given to the second constructor,
 * and start must run before the other two.
 */
package br.com.bb.android.newpassword;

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

public class NewPasswordController extends NavigationController<BaseLoginContainerActivity> {

	public static final String FRAGMENT_BACK_STACK = "br.com.bb.android.login.newPasswordController";

	private boolean isAlreadyStarted = false;

	private BaseLoginContainerActivity mLoginActivity;
	private NewPasswordFragment fragment;
	
	public NewPasswordController() {
		super();
	
	}

	public NewPasswordController(BaseLoginContainerActivity loginActivity) {
		super();
		mLoginActivity = loginActivity;
		// The activity gets the same name that start passes to addToBackStack and that backPressed
		// pops.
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
	public String getBackStack() {
		return FRAGMENT_BACK_STACK;
	}

	@Override
	public void pushPendingOperation(String intentURI, Map<String, String> params) {
	}

	
	@Override
	public void pushFragment(TransactionalFragment<BaseLoginContainerActivity> fragmento) { 
		// fragment is only assigned in start, so this needs start to have run.
		fragment.addTransactionalFragment(fragmento);
	}

	@Override
	public void start() {
		// The guard keeps a second call from stacking another fragment and back-stack entry.
		if (!isAlreadyStarted) {

			TextView tvTitulo = (TextView) mLoginActivity.findViewById(R.id.rightSideContainerTitleValue);

			tvTitulo.setText(R.string.app_container_new_password);

			FragmentTransaction fragmentTransaction = mLoginActivity.getSupportFragmentManager().beginTransaction();
			fragment = new NewPasswordFragment();
			fragmentTransaction.replace(R.id.rightSideContainer, fragment, SideFragment.TAG);
			fragmentTransaction.addToBackStack(FRAGMENT_BACK_STACK);
			fragmentTransaction.commit();

			isAlreadyStarted = true;
		}
	}

	@Override
	public boolean hasControl() {
		// Reports control only after start has placed the fragment.
		return isAlreadyStarted;
	}

	@Override
	public boolean backPressed() {

		boolean popBackStack = true;

		// When the fragment has no inner history to step back through, the whole new-password
		// entry is popped inclusively and false is returned. True means the fragment handled the
		// press itself.
		if (!fragment.onBackPressed()) {
			mLoginActivity.getSupportFragmentManager().popBackStack(FRAGMENT_BACK_STACK, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			popBackStack = false;
		}

		return popBackStack;
	}

	@Override
	public List<String> getFragmentTags() {
		return null;
	}
}
