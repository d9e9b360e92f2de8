/*
 * Routes a scan result or a menu choice into the key-registration flow. Each step builds its own
 * BBCodeService and reloads the keys with carregaChaves, so the only state shared between steps is
 * what that service loads and salvarChave stores. A missing first key makes the scanned text a K1
 * candidate, and a missing second key makes it a K2 candidate. With both keys present, the text is
 * handed on for decoding. Results reach the user through BBCodeDialogFactory dialogs and through
 * fragment requests sent to the controller listener.
 */
package br.com.bb.android.bbcode;

import android.content.Intent;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.bbcode.controller.BBCodeService;

import java.util.HashMap;
import java.util.Map;

public class BBCodeResultProcessor {

	public static String PARAMETER_BBCODE_SERVICE = "qrcode_bbcodeservice";
	/**
	 * This key holds the scanned text in the parameter map of a DECODE request.
	 */
	public static String PARAMETER_DECODED = "qrcode_decoded";

	private BaseActivity mActivity;
	private BBCodeDialogFactory mBBCodeDialogFactory;
	private BBCodeControlerListener mBBCodeControlerListener;


	/**
	 * A "qrcode" extra wins over "option". The option matches "configurations_selected" ignoring
	 * case. A null intent ends the flow only when both keys are already stored. Any other intent
	 * does nothing.
	 */
	public void processResult (final Intent data) {
		if (data != null) {
			if (data.getStringExtra("qrcode") != null) {
				processResult(data.getStringExtra("qrcode"));
			} else if (data.getStringExtra("option") != null && data.getStringExtra("option").equalsIgnoreCase("configurations_selected")) {
					mBBCodeControlerListener.postShowFragment(new PendingActionBBCode(EnumFragmentToShow.CONFIGURATIONS, null));
			}
		} else {
			BBCodeService bbcodeService = new BBCodeService();
			bbcodeService.carregaChaves(mActivity);
			if (bbcodeService.getK1() != null &&
					bbcodeService.getK2() != null) {
				mBBCodeControlerListener.endBBCode();
			}
		}
	}

	/**
	 * The branch depends on the keys loaded at call time. With no K1, the text is tried as K1.
	 * With K1 but no K2, it is tried as K2. With both, it is forwarded to DECODE.
	 */
	private void processResult (final String qrcode) {
		final BBCodeService bbcodeService = new BBCodeService();
		bbcodeService.carregaChaves(mActivity);

		AndroidUtil.closeKeyboard(mActivity);

		if (bbcodeService.getK1() == null) {
			obtainK1Result(qrcode);
		}
		else if (bbcodeService.getK2() == null) {
			obtainK2Result(qrcode);
			// The K2 fragment is requested even when obtainK2Result has just shown an error
			// dialog.
			mBBCodeControlerListener.postShowFragment(new PendingActionBBCode(EnumFragmentToShow.K2, null));
		} else {
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put(PARAMETER_DECODED, qrcode);
			mBBCodeControlerListener.postShowFragment(new PendingActionBBCode(EnumFragmentToShow.DECODE, parameters));
		}
	}

	/**
	 * The listener must be set before processResult runs, because every branch that requests a
	 * fragment calls it. setBBCodeRestartListener can replace it later.
	 */
	public BBCodeResultProcessor(BaseActivity activity, BBCodeDialogFactory bbcodeDialogFactory, BBCodeControlerListener bbcodeControlerListener) {
		mActivity = activity;
		mBBCodeDialogFactory = bbcodeDialogFactory;
        mBBCodeControlerListener = bbcodeControlerListener;
	}

	private void obtainK1Result (String qrcode) {
		BBCodeService bbcodeService = new BBCodeService();
		bbcodeService.carregaChaves(mActivity);

		// Only text of exactly 72 characters is accepted. A null value or any other length shows
		// the ERRO_ON_OBTAIN_K1 dialog.
		if (qrcode != null && qrcode.length() == 72) {
			// The flag is true for the first key here and false in obtainK2Result.
			bbcodeService.salvarChave(true, mActivity, qrcode);
			// Dialogs are looked up by enum ordinal, so the factory's ids follow the declaration
			// order of DialogMessages.
			mBBCodeDialogFactory.getDialog(BBCodeDialogFactory.DialogMessages.FIRST_STEP_DONE.ordinal()).show();
		}
		else
			mBBCodeDialogFactory.getDialog(BBCodeDialogFactory.DialogMessages.ERRO_ON_OBTAIN_K1.ordinal()).show();
		}

	private void obtainK2Result (String qrcode) {
		final BBCodeService bbcodeService = new BBCodeService();
		bbcodeService.carregaChaves(mActivity);

		if (qrcode != null && qrcode.length() == 72) {
			// A 72-character code that verificaChaveIgual reports as equal to a stored key is
			// rejected with ERROR_SAME_KEY and not saved.
			if (!bbcodeService.verificaChaveIgual(mActivity, qrcode)) {
				bbcodeService.salvarChave(false, mActivity, qrcode);
				mBBCodeDialogFactory.getDialog(BBCodeDialogFactory.DialogMessages.REGISTER_DONE.ordinal()).show();
			} else {
				mBBCodeDialogFactory.getDialog(BBCodeDialogFactory.DialogMessages.ERROR_SAME_KEY.ordinal()).show();
			}
		} else {
			mBBCodeDialogFactory.getDialog(BBCodeDialogFactory.DialogMessages.ERRO_ON_OBTAIN_K2.ordinal()).show();
		}
		}

	public void setBBCodeRestartListener(BBCodeControlerListener BBCodeRestartListener) {
		this.mBBCodeControlerListener = BBCodeRestartListener;
	}
}
