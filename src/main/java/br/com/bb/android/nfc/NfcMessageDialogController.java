/*
 * Drives the two-step NFC sharing dialog. show() asks the user to confirm. Confirming installs a
 * BBCreateNdefMessageCallback on the NfcController, so the next beam sends the account, and then
 * shows a "bring the device close" alert, passing it to BBDialog.controlVisibleElapseOfTime with
 * 4000 and 100 ms. Cancelling clears that callback, and when the controller was built as a
 * pending-operation result it also finishes the activity. The activity and account are held
 * weakly, but every listener dereferences them directly, so they must still be alive when show()
 * runs and when a button is pressed.
 */
package br.com.bb.android.nfc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.nfc.NfcController;
import br.com.bb.android.api.utils.BBDialog;

import java.lang.ref.WeakReference;

public class NfcMessageDialogController {

	private WeakReference<ClientAccount> mWeakReferenceClientAccount;

	private NfcController mNfcController;

	private WeakReference<BaseActivity> mWeakReferenceActivity;

	/**
	 * When true, cancelling also closes the activity.
	 */
	private boolean mAsPendingOperationResult = false;

	public NfcMessageDialogController(BaseActivity baseActivity, ClientAccount clientAccount) {

		mWeakReferenceActivity = new WeakReference<BaseActivity>(baseActivity);
		mWeakReferenceClientAccount = new WeakReference<ClientAccount>(clientAccount);
		mNfcController = new NfcController(baseActivity);

		mAsPendingOperationResult = false;

	}

	public NfcMessageDialogController(BaseActivity baseActivity, ClientAccount clientAccount, boolean asPendingOperationResult) {

		mWeakReferenceActivity = new WeakReference<BaseActivity>(baseActivity);
		mWeakReferenceClientAccount = new WeakReference<ClientAccount>(clientAccount);
		mNfcController = new NfcController(baseActivity);

		mAsPendingOperationResult = asPendingOperationResult;
	}

	private DialogInterface.OnClickListener mListenerBtnConfirmar = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int id) {

			dialog.dismiss();

			Resources resource = mWeakReferenceActivity.get().getResources();

			// A fresh callback is built on every confirmation from the current weak references.
			mNfcController.setCreateNdefMessageCallback(new BBCreateNdefMessageCallback(mWeakReferenceActivity.get(), mWeakReferenceClientAccount.get()));

			Dialog createAlertDialog = BBDialog.createAlertDialog(null, resource.getText(R.string.app_nfc_aproxime_dispositivo).toString(), resource.getText(
							R.string.app_cancelar).toString(), mWeakReferenceActivity.get());

			int millisToShow = 4000;
			int millisInterval = 100;
			createAlertDialog.show();
			BBDialog.controlVisibleElapseOfTime(createAlertDialog, millisToShow, millisInterval);

		}
	};

	private DialogInterface.OnClickListener mListenerBtnCancelar = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int id) {
			dialog.dismiss();
			// Clearing the callback means nothing is offered to a device tapped after cancelling.
			mNfcController.setCreateNdefMessageCallback(null);

			if (mAsPendingOperationResult) {
				mWeakReferenceActivity.get().finish();
				// Android only applies the transition when it is called right after finish.
				mWeakReferenceActivity.get().overridePendingTransition(R.anim.push_back_up_bottom_out, R.anim.push_back_up_bottom_in);
			}
		}
	};

	public void show() {
		Resources resources = mWeakReferenceActivity.get().getResources();
		BBDialog.createAlertDialog(null, resources.getText(R.string.app_nfc_atraves_deste_aplicativo).toString(),
						resources.getText(R.string.app_confirmar).toString(), resources.getText(R.string.app_cancelar).toString(),
						mListenerBtnConfirmar, mListenerBtnCancelar, mWeakReferenceActivity.get()).show();
	}

}
