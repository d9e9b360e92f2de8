/*
 * Shows the second enabling screen on the same layout as the key-1 step, with key 1 disabled and
 * key 2 active. Tapping key 2 opens the camera, and the re-register button calls restart on the
 * controller listener. The help and know-how buttons work the same way as in the key-1 screen.
 * This step keeps no BBCodeService of its own.
 */
package br.com.bb.android.bbcode;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.bb.android.R;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.fragments.SideFragment;
import br.com.bb.android.fragments.SideFragmentLandscapeScreenMode;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.login.BaseLoginContainerActivity;

public class BBCodeK2Fragment extends SideFragment {	

	
	public static final String TAG = BBCodeK2Fragment.class.getSimpleName();

	/**
	 * Same back-stack name as BBCodeK1Fragment, so both steps push onto one stack.
	 */
	public static final String FRAGMENT_BACK_STACK = "br.com.bb.bbcodecontroller.backstack";

	private OnClickListener listenerKnowHow = new OnClickListener() {		
		public void onClick(View v) {		     
			// Calls the listener directly, so it must be set before this button is tapped.
			mBBCodeControlerListener.addFragment(new BBCodeKnowHowFragment(), BBCodeKnowHowFragment.class.getSimpleName(), FRAGMENT_BACK_STACK);
		}
	};
	
	private OnClickListener listenerK2 = new OnClickListener() {
		public void onClick(View v) {
			if (mBBCodeControlerListener != null) {
				mBBCodeControlerListener.openCamera();
			}
		}
	};

	/**
	 * Visible at this step, unlike the key-1 screen where the button is GONE.
	 */
	private OnClickListener listenerRecadastrar = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(mBBCodeControlerListener != null){
				mBBCodeControlerListener.restart();
			}
		}
	};

	private BBCodeControlerListener mBBCodeControlerListener;
	private ViewGroup mContainer;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.bbcode_habilitacao, container, false);
		// Stored for the dialog context in helpAlertTutorial.
		this.mContainer = container;
		
		Button buttonChave1 = (Button) rootView.findViewById(R.id.button_chave1);
		Button buttonAjuda1 = (Button) rootView.findViewById(R.id.button_ajuda1);
		
		Button buttonChave2 = (Button) rootView.findViewById(R.id.button_chave2);
		Button buttonHelp2 = (Button) rootView.findViewById(R.id.button_ajuda2);
		Button buttonReCadastrar = (Button) rootView.findViewById(R.id.button_recadastrar);
		
		// Mirrors the key-1 screen: the finished step is disabled and its help button hidden.
		buttonChave1.setEnabled(false);
		buttonChave1.setTextColor(getResources().getColor(br.com.bb.android.bbcode.R.color.black));
		
		buttonAjuda1.setVisibility(View.INVISIBLE);

		buttonChave2.setOnClickListener(listenerK2);
		buttonHelp2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				helpAlertTutorial(R.string.app_bbcode_help_2, R.string.app_bbcode_tutorial_title_2);
			}
		});

		buttonReCadastrar.setOnClickListener(listenerRecadastrar);
		
		Button buttonKnowHow =(Button) rootView.findViewById(R.id.button_know_how);
		buttonKnowHow.setOnClickListener(listenerKnowHow);

		AndroidUtil.closeKeyboard(getActivity());
		
		return rootView;
	}

	/**
	 * Same behaviour as the key-1 version: an absent second id leaves the dialog without a title.
	 */
	private void helpAlertTutorial(Integer... ids) {
		final AlertDialog alert;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContainer.getContext());
		if (ids != null && ids.length > 0) {
			builder.setMessage(ids[0]);
			try {
				builder.setTitle(ids[1]);
			} catch (ArrayIndexOutOfBoundsException e) {}
		}
		builder.setPositiveButton(R.string.app_ok, null);
		alert = builder.create();
		alert.show();
	}

	public void setBBCodeControlerListener(BBCodeControlerListener bbCodeControlerListener) {
		mBBCodeControlerListener = bbCodeControlerListener;
	}	

	@Override
	public void onSaveInstanceState (Bundle b) {
		super.onSaveInstanceState(b);
		b.putBoolean(TAG, true);
	}

	@Override
	public void setFragmentLandscapeScreenMode(SideFragmentLandscapeScreenMode fragmentLandscapeScreenMode) {}

	@Override
	public SideFragmentLandscapeScreenMode getFragmentLandscapeScreenMode() {
		return null;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void addTransactionalFragment(TransactionalFragment<BaseLoginContainerActivity> transactionalFragment) {}
}
