/*
 * Drives a two-step dialog flow for sharing the current account over NFC. showInstructions shows a
 * confirm/cancel prompt. Confirming installs a TransactionNdefCallback on the NfcController and
 * shows a follow-up prompt. Cancelling clears that callback. Activity and account are held weakly,
 * so each listener reads them again when it runs.
 */
package app.nfc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.nfc.NfcController;
import br.com.bb.android.api.utils.BBDialog;

import java.lang.ref.WeakReference;

public class NfcDialogPresenter {

    /**
     * Weak references let the activity and account be garbage-collected while dialogs are open;
     * get returns null after that.
     */
    private WeakReference<BaseActivity> activityRef;

    private WeakReference<ClientAccount> accountRef;

    private NfcController nfcController;

    private boolean finishOnClose = false;

    public NfcDialogPresenter(BaseActivity activity, ClientAccount account) {
        activityRef = new WeakReference<BaseActivity>(activity);
        accountRef = new WeakReference<ClientAccount>(account);
        nfcController = new NfcController(activity);
        finishOnClose = false;
    }

    /**
     * Dismisses the instructions first, then binds the callback to the activity and account as
     * they are at click time, before showing the follow-up dialog.
     */
    private DialogInterface.OnClickListener onConfirmListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Resources resources = activityRef.get().getResources();

            nfcController.setCreateNdefMessageCallback(new TransactionNdefCallback(
                    activityRef.get(), accountRef.get()));

            Dialog confirmationDialog = BBDialog.createAlertDialog(null, resources.getText(R.string.app_nfc_aproxime_dispositivo).toString(),
                    resources.getText(R.string.app_cancelar).toString(), (Context) activityRef.get());
            confirmationDialog.show();
            BBDialog.controlVisibleElapseOfTime(confirmationDialog, 4000L, 100L);

        }
    };

    /**
     * Setting the callback to null undoes what the confirm listener installed. Only when
     * finishOnClose is true does the activity also close with its exit animation.
     */
    private DialogInterface.OnClickListener onCancelListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            nfcController.setCreateNdefMessageCallback(null);

            if (finishOnClose) {
                activityRef.get().finish();
                activityRef.get().overridePendingTransition( R.anim.push_back_up_bottom_out, R.anim.push_back_up_bottom_in );
            }
        }
    };

    public void showInstructions() {
        Resources resources = activityRef.get().getResources();
        Dialog dialog = BBDialog.createAlertDialog(null, resources
                .getText(R.string.app_nfc_atraves_deste_aplicativo).toString(), resources.getText(
                R.string.app_confirmar).toString(), resources
                .getText(R.string.app_cancelar).toString(), onConfirmListener, onCancelListener,
                activityRef.get());
        dialog.show();
    }

}
