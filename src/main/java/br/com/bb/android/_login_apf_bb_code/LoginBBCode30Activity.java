/*
 * Starts a code-based login. onCreate takes a signature, a token and a client type from the
 * intent, stores the first two as a pending operation in BBRNLoginManager along with a PF or PJ
 * strategy class, and then opens the account manager limited to that client type. Later the
 * strategy's execute reads the account chosen in AccountSelectionManager and, when every value is
 * present, runs the matching login task with the stored hash and signature. The parameter keys
 * written here must match those the strategies read, and the pending operation is set before the
 * account manager is added.
 */
package br.com.bb.android._login_apf_bb_code;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import accountmanager.AccountManagerListener;
import br.com.bb.android.accountmanager.AccountKind;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.reactnative.nativemodules.BBRNLoginManager;
import br.com.bb.android.reactnative.pendingoperations.RNPendingOperation;
import br.com.bb.android.reactnative.pendingoperations.RNPendingOperationStrategy;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;
import login.BbCodeLoginTask;
import login.QrCodeLoginTask;
import app.account2.AccountSelectionManager;
import pilot.AppFeature;
import session2.ProtocolRequest;

public class LoginBBCode30Activity extends BaseExternalContainerFragmentActivity implements AccountManagerListener {

    /**
     * signature and token are copied from the intent bundle and later become the keyHMAC and
     * qrcodeHash parameters of the pending operation.
     */
    private String signature;
    private String token;
    private AccountKind clientType;

    // region Override metodos da Activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The values sit in a nested Bundle under "bundle", not as direct intent extras.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        signature = bundle.getString("br.com.bb.SIGNATURE_AAPF_BBCODE");
        token = bundle.getString("br.com.bb.TOKEN_AAPF_BBCODE");
        // valueOf needs the exact enum constant name; a null or unknown string throws here instead
        // of reaching the branch below.
        clientType = AccountKind.valueOf(bundle.getString("br.com.bb.CLIENT_TYPE"));

        // A client type other than PF or PJ registers no pending operation and opens no account
        // manager.
        if (clientType == AccountKind.PF) {
            addPfAccountManager();
        } else if (clientType == AccountKind.PJ) {
            addPjAccountManager();
        }
    }

    @Override
    protected AppFeature getPilotMode() {
        return null;
    }

    @Override
    public void onAccountSelectedInAccountManager(ClientAccount clientAccount) {
        // Selections made in the account manager are routed to handleAccountSelected rather than
        // to the base-class onAccountSelected hook.
        handleAccountSelected(clientAccount);
    }

    @Override
    protected void onAccountSelected(@Nullable ClientAccount clientAccount) {

    }

    // endregion

    // region Acoes da tela
    public void executeFlow(View v) {
    }

    public void actionLogin(View v) {
        Logger.info("","");
    }

    // endregion

    // region Metodos auxiliares
    private void addPfAccountManager(){
        Map<String, String> parameters = new HashMap<>();
        parameters.put("keyHMAC", signature);
        parameters.put("qrcodeHash", token);

        // The strategy is given as a class, not an instance, so the pending operation records only
        // which strategy to run, and execute looks up the account by itself.
        BBRNLoginManager.setPendingOperation(RNPendingOperation.builder().withParameters(parameters)
                .withStrategy(PfStrategy.class)
                .build());

        Bundle modeParameters = new Bundle();
        // The same one-item array limits both the account types shown and the ones asked for a
        // password to PF.
        String[] pf = new String[]{"pf"};
        modeParameters.putStringArray("showAccountType", pf);
        modeParameters.putStringArray("askPassword", pf);
        // Only the PF flow sets supportsBiometry; the PJ bundle leaves it out.
        modeParameters.putString("supportsBiometry", "true");
        Bundle bundle = new Bundle();
        bundle.putBundle("loginModeParameters", modeParameters);
        // Mode options are nested under loginModeParameters inside an outer bundle that is passed
        // to the base class.
        addAccountManagerWithParameterBundle(bundle);
    }

    private void addPjAccountManager(){
        Map<String, String> parameters = new HashMap<>();
        parameters.put("keyHMAC", signature);
        parameters.put("qrcodeHash", token);

        BBRNLoginManager.setPendingOperation(RNPendingOperation.builder().withParameters(parameters)
                .withStrategy(PjStrategy.class)
                .build());

        Bundle modeParameters = new Bundle();
        String[] pj = new String[]{"pj"};
        modeParameters.putStringArray("showAccountType", pj);
        modeParameters.putStringArray("askPassword", pj);
        Bundle bundle = new Bundle();
        bundle.putBundle("loginModeParameters", modeParameters);
        addAccountManagerWithParameterBundle(bundle);
    }

    public void handleAccountSelected(ClientAccount clientAccount) {
    }
    // endregion

    // region Estrategias de operacao pendente
    public static class PfStrategy implements RNPendingOperationStrategy {
        public PfStrategy() {
        }

        @Override
        public void validate(RNPendingOperation pendingOperation) {
        }

        @Override
        public void execute(ReactApplicationContext reactContext, Callback sucessCallback, RNPendingOperation pendingOperation) {
            // The account comes from the global selection rather than from the activity, because
            // execute receives only the React context, a callback and the pending operation.
            ProtocolRequest selectedAccount = AccountSelectionManager.getInstance().getSelectedAccount();
            if (selectedAccount instanceof SegmentedClientAccount) {
                SegmentedClientAccount clientAcount = (SegmentedClientAccount) selectedAccount;
                String password = clientAcount.getPassword();
                String hash = pendingOperation.getParameters().get("qrcodeHash");
                String signature = pendingOperation.getParameters().get("keyHMAC");

                // The password must be present even though the task receives the whole account
                // object; if any value is missing, no task is started.
                if (clientAcount != null && password != null && hash != null && signature != null) {

                    BbCodeLoginTask bbCodeLoginTask = new BbCodeLoginTask(reactContext.getCurrentActivity(),
                            clientAcount, hash, signature);


                    bbCodeLoginTask.execute();

                }
            }

        }
    }

    public static class PjStrategy implements RNPendingOperationStrategy {
        public PjStrategy() {
        }

        @Override
        public void validate(RNPendingOperation pendingOperation) {
        }

        @Override
        public void execute(ReactApplicationContext reactContext, Callback sucessCallback, RNPendingOperation pendingOperation) {
            ProtocolRequest selectedAccount = AccountSelectionManager.getInstance().getSelectedAccount();
            if (selectedAccount instanceof SegmentedClientAccount) {
                SegmentedClientAccount clientAcount = (SegmentedClientAccount) selectedAccount;
                // Unlike PF, PJ login passes jKey and password to QrCodeLoginTask as strings
                // rather than passing the account, so all four strings are checked for null first.
                String jKey = clientAcount.getjKey();
                String password = clientAcount.getPassword();
                String hash = pendingOperation.getParameters().get("qrcodeHash");
                String signature = pendingOperation.getParameters().get("keyHMAC");

                if (jKey != null && password != null && hash != null && signature != null) {

                    QrCodeLoginTask bbCodeLoginTask = new QrCodeLoginTask(reactContext.getCurrentActivity(),
                            jKey, password, hash, signature);

                    bbCodeLoginTask.execute();

                }
            }

        }
    }
    // endregion
}
