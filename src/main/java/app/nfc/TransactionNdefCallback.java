/*
 * Builds the outgoing NDEF message when an NFC event asks for one. It reads the transaction type
 * code from the activity's launching intent and looks up that type's MIME type. For transfers it
 * serialises the account as JSON; the other types send no payload. The activity and account are
 * weak references fixed at construction.
 */
package app.nfc;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcEvent;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.nfc.BaseCreateNdefMessageCallback;

import logging.Logger;

import java.lang.ref.WeakReference;

/**
 * Provê mensagem NDEF para compartilhamento de dados (Beam)
 */
public class TransactionNdefCallback extends BaseCreateNdefMessageCallback {

    private static final String TAG = "f2.a";

    private static final String BACKSTACK_KEY = TransactionNdefCallback.class.getName() + ".backstack";

    private final WeakReference<BaseActivity> activityRef;
    private WeakReference<ClientAccount> accountRef;

    public TransactionNdefCallback(BaseActivity activity, ClientAccount account) {
        activityRef = new WeakReference<BaseActivity>(activity);
       
        accountRef = new WeakReference<ClientAccount>(account);
    }

    @Override
    public NdefMessage createNdefMessage(NfcEvent nfcEvent) {
        // Fails fast with IllegalStateException once the activity has been collected, since its
        // intent is needed to pick the transaction type.
        if (activityRef.get() == null) {
            throw new IllegalStateException("Activity reference has been lost!"); //$NON-NLS-1$
        }

        BaseActivity activity = activityRef.get();
        Intent myIntent = activity.getIntent();
        // A missing extra defaults to 0, and fromCode maps 0 or any unknown code to NONE. Code 1
        // selects a transfer.
        int nfcTransactionTypeCode = myIntent.getIntExtra("tipoTransacaoNfc", 0);
        NfcTransactionType nfcTransactionType = NfcTransactionType.fromCode(nfcTransactionTypeCode);
        String mimetype = nfcTransactionType.getMimeType();

        String message = null;
        if (NfcTransactionType.isTransfer(nfcTransactionType)) {
            // Any failure here is logged and leaves message null. That includes the
            // NullPointerException that BranchAccountData's constructor raises when the account
            // reference has been cleared.
            try {
                AccountDataParser parser = new AccountDataParser();
                message = parser.toJson(new BranchAccountData(accountRef.get()));
            }catch (Exception e) {
                Logger.warning(TAG, e.getMessage());
            }

        } else if (NfcTransactionType.isBarcodePayment(nfcTransactionType)) {

            // pagamentos com código de barras não geram mensagem
        }
        // The resolved type's MIME type is passed even when message is null.
        return newNdefMessage(nfcEvent, message, mimetype);
    }

}
