/*
 * Builds the NDEF message sent when another device is tapped. The transaction type is read from an
 * int extra on the activity's intent. For account-to-account transfers the held client account
 * becomes an NfcAccountParameter, is serialized to JSON and sent with the type's application type.
 * The activity and account are held weakly so the callback does not keep them alive. The login
 * helpers open a FragmentLoginFields carrying an NfcPendingOperation in the activity's replacement
 * container.
 */
package br.com.bb.android.nfc;

import android.nfc.NdefMessage;
import android.nfc.NfcEvent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.nfc.BaseCreateNdefMessageCallback;
import br.com.bb.android.telas.FragmentLoginFields;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.lang.ref.WeakReference;
import java.util.Map;

public class BBCreateNdefMessageCallback extends BaseCreateNdefMessageCallback {

	public static final String INTENT_PARAM_TIPO_TRANSACAO_NFC = "tipoTransacaoNfc";

	private static final String TAG = BBCreateNdefMessageCallback.class.getName();

	private static final String FRAGMENT_BACK_STACK = TAG + ".backstack";

	private final WeakReference<BaseActivity> mWeakReferenceActivity;

	private WeakReference<ClientAccount> mWeakReferenceClientAccount;

	public BBCreateNdefMessageCallback(BaseActivity baseActivity, ClientAccount clientAccount) {
		mWeakReferenceActivity = new WeakReference<BaseActivity>(baseActivity);
		mWeakReferenceClientAccount = new WeakReference<ClientAccount>(clientAccount);

	}

	@Override
	public NdefMessage createNdefMessage(NfcEvent event) {

		// If the activity has been collected, the message cannot be built, and the failure
		// surfaces as IllegalStateException.
		if (mWeakReferenceActivity.get() == null) {
			throw new IllegalStateException("Activity reference has been lost!");
		}

		String data = null;
		// An intent without the extra falls back to code 0.
		TipoTransacaoNfc tipoTransacaoNfc = TipoTransacaoNfc.get(mWeakReferenceActivity.get().getIntent().getIntExtra(INTENT_PARAM_TIPO_TRANSACAO_NFC, 0));

		String applicationType = tipoTransacaoNfc.getApplicationType();

		if (TipoTransacaoNfc.isTransferenciaEntreContas(tipoTransacaoNfc)) {

			// A failure while building or serializing the parameter is logged as a warning, and
			// the message is then built with null data.
			try {
				NfcAccountParameter parameter = new NfcAccountParameter(mWeakReferenceClientAccount.get());
				data = new NfcAccountParameterParser().serialize(parameter);

			} catch (Exception e) {
				BBLog.w(TAG, e.getMessage());
			}

		} else if(TipoTransacaoNfc.isPagamentoComCodigoDeBarras(tipoTransacaoNfc)){
		}

		return newNdefMessage(event, data, applicationType);

	}

	void startLoginWithPendingOperation(String actionCallBack, Map<String, String> aditionalParameters) {

		FragmentLoginFields fragmentLoginFields = new FragmentLoginFields();

		NfcPendingOperation PendingOperation = new NfcPendingOperation(actionCallBack);

		PendingOperation.setAditionalParameters(aditionalParameters);

		// The weakly held account is read here, so it must still be reachable when login starts.
		fragmentLoginFields.setSelectedClient(new SegmentedClientAccount(mWeakReferenceClientAccount.get()));

		Bundle arguments = new Bundle();
		// Placing the operation in the fragment arguments lets it survive fragment recreation by
		// the framework.
		arguments.putParcelable("br.com.bb.login.pendingoperation", PendingOperation);
		fragmentLoginFields.setArguments(arguments);

		addFragment(fragmentLoginFields, FRAGMENT_BACK_STACK);
	}

	void addFragment(Fragment fragment, String tag) {
		FragmentTransaction fragmentTransaction = mWeakReferenceActivity.get().getSupportFragmentManager().beginTransaction();
		// The fragment is tagged with the class TAG, while the back-stack entry uses the name
		// passed in.
		fragmentTransaction.replace(R.id.flReplacementContainer, fragment, TAG);
		fragmentTransaction.addToBackStack(tag);
		fragmentTransaction.commit();
	}
}
