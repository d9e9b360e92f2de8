/*
 * Side-pane fragment of the BB Code flow shown when the code is disabled, offering re-registration
 * and a "know how" action. Both buttons act through the BBCodeControlerListener that the
 * controller sets after construction. The transactional, back-press and landscape hooks do
 * nothing.
 */
package br.com.bb.android.bbcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import br.com.bb.android.R;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.fragments.SideFragment;
import br.com.bb.android.fragments.SideFragmentLandscapeScreenMode;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.login.BaseLoginContainerActivity;

public class BBCodeConfigurationFragment extends SideFragment {

	@Override
	public void addTransactionalFragment(
			TransactionalFragment<BaseLoginContainerActivity> sideFragment) {

	}

	@Override
	public boolean onBackPressed() {
		// Returning false leaves back handling to the caller.
		return false;
	}

	public static final String TAG = BBCodeConfigurationFragment.class.getSimpleName();

	private BBCodeControlerListener mBBCodeControlerListener;

	/**
	 * Pushes another instance of this same fragment onto the controller's back stack, tagged with
	 * the class name.
	 */
	private OnClickListener listenerSaibaComo = new OnClickListener() {

		@Override
		public void onClick(View v) {

			mBBCodeControlerListener.addFragment(new BBCodeConfigurationFragment(), BBCodeConfigurationFragment.class.getSimpleName(), BBCodeController.FRAGMENT_BACK_STACK);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the inflater applies no layout params from the root of the
		// XML.
		View rootView = inflater.inflate(R.layout.bbcode_desabilitacao, null);

		AndroidUtil.closeKeyboard(getActivity());

		rootView.findViewById(R.id.button_recadastrar).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The null check makes a tap before the listener is set do nothing instead of
				// throwing.
				if(mBBCodeControlerListener != null) {
					mBBCodeControlerListener.restart();
				}
			}
		});

		rootView.findViewById(R.id.button_know_how).setOnClickListener(listenerSaibaComo);

		return rootView;
	}
	public void setBBCodeControlerListener(BBCodeControlerListener bbCodeControlerListener) {
		this.mBBCodeControlerListener = bbCodeControlerListener;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Stores a boolean under the class-name key as a marker that this fragment saved its
		// state.
		savedInstanceState.putBoolean(TAG, true);
	}

	@Override
	public void setFragmentLandscapeScreenMode(
			SideFragmentLandscapeScreenMode fragmentLandscapeScreenMode) {

		//Sem Implementação

	}

	/**
	 * Returns null because no landscape mode is kept.
	 */
	@Override
	public SideFragmentLandscapeScreenMode getFragmentLandscapeScreenMode() {

		//Sem Implementação

		return null;
	}

}
