/*
 * Stores a client account described by protocol parameters as a saved logon, plus a per-account
 * welcome flag. Each parameter that is present overwrites its field. The fields persist on the
 * instance, so a missing parameter keeps the value from an earlier call.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import br.com.bb.android.accountmanager.exception.AccountManagerException;

import logging.Logger;

import account.type.AccountType;

import session2.ProtocolRequest;

import java.util.Map;

public class InsertAccountHandler<T, A extends Activity> implements RenderableProtocolHandler.PreRenderProtocolHandler<T, A> {

    public static final String TAG = "InsertAccountHandler";
    private BBProtocol mBBProtocol;
    private String mIdentifier;
    private String mAccount;
    private String mBranch;
    private String mPicture;
    private String mName;
    private boolean mIsContaDigital;


    public InsertAccountHandler(final BBProtocol protocol) {
        mBBProtocol = protocol;
    }


    /**
     * @see br.com.bb.android.api.protocol.ProtocolHandler#handle
     */
    @Override
    public void handle(final Context context, ActionCallback<T, A> actionCallback, String pattern,
                       final Map<String, String> parameters, ProtocolRequest bbSession) {

        Map<String, String> protocolParams = mBBProtocol.getParameters();

        if (protocolParams.get("identificador") != null) {
            mIdentifier = protocolParams.get("identificador");
        }

        if (protocolParams.get("conta") != null) {
            mAccount = protocolParams.get("conta");
        }

        if (protocolParams.get("agencia") != null) {
            mBranch = protocolParams.get("agencia");
        }

        if (protocolParams.get("foto") != null) {
            mPicture = protocolParams.get("imagemCliente");
        }

        if (protocolParams.get("nomeCliente") != null) {
            mName = protocolParams.get("nomeCliente");
        }

        if (protocolParams.get("exibirBoasVindas") != null) {
            // The flag is true only for the exact text "true". Any other value sets it to false,
            // and a missing key keeps the previous value.
            mIsContaDigital = protocolParams.get("exibirBoasVindas").equals("true");
        }

        SegmentedClientAccount mSegmentedClientAccount = new SegmentedClientAccount();
        mSegmentedClientAccount.setIdentifier(mIdentifier);
        mSegmentedClientAccount.setAccountNumber(mAccount);
        mSegmentedClientAccount.setClientBranch(mBranch);
        mSegmentedClientAccount.setClientPicture(mPicture);
        mSegmentedClientAccount.setClientName(mName);
        mSegmentedClientAccount.setHolder(1);
        mSegmentedClientAccount.setClientSegment(AccountType.PESSOA_FISICA);
        mSegmentedClientAccount.setLastAccess(null);

        try {

            // The welcome flag is written only when saveLogon does not throw, since both steps
            // share the try block.
            mSegmentedClientAccount.saveLogon(context);
            // The preference file is named from branch and account, so branch "1234" with account
            // "56789" uses "showWelcomeDialog123456789". apply writes asynchronously.
            context.getSharedPreferences("showWelcomeDialog" + mBranch + mAccount, Context.MODE_PRIVATE).edit().putBoolean("showWelcome", mIsContaDigital).apply();

        } catch (AccountManagerException e) {
            // A save failure is only logged; the callback is not told.
            Logger.error(TAG, e.getMessage());
        }
    }

    @Override
    public boolean isToExecuteTheOriginalProtocolHandler() {
        // Always returns true, whatever the parameters or state.
        return true;
    }
}
