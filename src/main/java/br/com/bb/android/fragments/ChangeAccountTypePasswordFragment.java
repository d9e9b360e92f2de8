/*
 * Full-screen password step of the account switch. ChangeAccountListFragment pushes it with the
 * chosen account in its arguments and itself as the callback. onCreate copies the current session
 * account's PJ list onto the chosen account, and onCreateView shows that list's client name with
 * the chosen branch and number. onResume focuses the password field, opens the keyboard and binds
 * the enter button, which starts AccountSelectionTask. On success the callback's onClientAccount
 * receives the account. Unlike the dialog, this fragment stays on screen while the task runs.
 */
package br.com.bb.android.fragments;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.http2.ViewHelper;
import app.login.error.LoginExceptionConverter;
import app.login2.AccountSelectionTask;
import app.login2.LoginPayload;
import bank.segmentation.ClientAccountCallback;
import session2.ApplicationSession;

import br.com.bb.android.R;
import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.error.DialogErrorMessage;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.telas.FragmentContainerActivitySmartphone;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragmento que solicita a senha da conta selecionada para a troca de
 * conta.
 *
 */
public class ChangeAccountTypePasswordFragment extends Fragment {

	private EditText passwordField;
	private Button enterButton;
	/**
	 * This takes the simple name of the dialog class, not of this class. ChangeAccountListFragment
	 * uses it as the back stack name, and it is also the tag given to AccountSelectionTask.
	 */
	public static final String TAG = ChangeAccountPasswordDialogFragment.class.getSimpleName();
	private SegmentedClientAccount clientAccount;
	private ClientAccountCallback callback;
	
	/**
	 * Must be called before the user presses enter. With no callback the click is ignored.
	 */
	public void setCallback(ClientAccountCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold an account under this key; if not, the next line fails on null.
		clientAccount = (SegmentedClientAccount) getArguments().get(
				"segmentedClientAccount");
		SegmentedClientAccount originAccount = (SegmentedClientAccount) ApplicationSession.getInstance().getAccount();
		// onCreateView reads the client name from this PJ list, so the session account must have
		// one.
		clientAccount.setClientAccountPJ(originAccount.getClientAccountPJ());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 10dp of padding on every side, converted to pixels.
		int padding = (int) AndroidUtil.convertDipToPixel(10, getActivity());
		View rootView = inflater.inflate(R.layout.fragment_change_account_type_password, container, false);
		rootView.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rootView.setBackgroundColor(Color.WHITE);
		rootView.setPadding(padding, padding, padding, padding);
		((TextView) rootView.findViewById(R.id.client_name_fullfiled)).setText(clientAccount.getClientAccountPJ().getClientName());
		((TextView) rootView.findViewById(R.id.ag_fullfiled)).setText(clientAccount.getClientBranch());
		((TextView) rootView.findViewById(R.id.acc_fullfiled)).setText(clientAccount.getAccountNumber());
		passwordField = (EditText) rootView.findViewById(R.id.client_password);
		enterButton = (Button) rootView.findViewById(R.id.enter_button);
		return rootView;
	}

	@Override
	public void onPause() {
		ViewHelper.fragmentPaused(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		ViewHelper.fragmentResumed(this);
		// The password field gets focus and the keyboard is requested implicitly, so the user can
		// type straight away each time the screen resumes.
		passwordField.requestFocus();
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(passwordField, InputMethodManager.SHOW_IMPLICIT);

		ViewHelper.bindClick(enterButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					// The same four parameters as the dialog version: branch, account number,
					// plain-text password and holder.
					Map<String, String> bindMap = new HashMap<String, String>();
					
					bindMap.put("dependenciaOrigem", clientAccount.getClientBranch());
					bindMap.put("numeroContratoOrigem", clientAccount.getAccountNumber());
					bindMap.put("senhaConta", passwordField.getText().toString());
					bindMap.put("titularidade", clientAccount.getHolder().toString());
					
					AccountSelectionTask accountSelectionTask = new AccountSelectionTask(TAG, bindMap, getActivity(), clientAccount, FragmentContainerActivitySmartphone.sClientAccountPJ, getActivity().getFragmentManager(), new ActionCallback<LoginPayload, BaseActivity>() {

						@Override
						public void updateContextActivity(BaseActivity newContextActivity) {
						}

						@Override
						public void actionDone(AsyncResult<LoginPayload> resultado) {
							// The result is dropped if the fragment has been detached while the
							// task ran, because the error dialog needs the activity.
							if (getActivity() == null){
								return;
							};
							
							if (resultado.containsError()) {
								
								String errorMessage;
								
								// Server-sent errors show the result value. Other errors are
								// mapped to text by LoginExceptionConverter.
								if (resultado.getError() != AsyncError.MESSAGE_ERROR_COMMING_FROM_SERVER) {
									errorMessage = new LoginExceptionConverter().getMessageByAsyncError(getActivity(), resultado.getError());
								} else {
									errorMessage = resultado.getResult().getValue();
								}

								new DialogErrorMessage().showMessage(getActivity(), getActivity().getResources().getString(R.string.app_alert),						
								errorMessage);
								
								} else {
									
									// The switch goes ahead only on a 200 status code from
									// ServerConnector. Any other code leaves this screen as it is,
									// with no message.
									if(ServerConnector.getInstance().getStatusCode() == 200) {
										callback.onClientAccount(clientAccount);
									}
								}
							
						}

					});
					// Every press of enter starts a new task.
					accountSelectionTask.execute();
				}
			}
		});
		super.onResume();
	}

	/**
	 * Each lifecycle hook notifies ViewHelper before calling the superclass.
	 */
	@Override
	public void onStart() {
		ViewHelper.fragmentStarted(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		ViewHelper.fragmentStopped(this);
		super.onStop();
	}

}
