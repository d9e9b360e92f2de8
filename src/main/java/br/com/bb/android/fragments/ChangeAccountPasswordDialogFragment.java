/*
 * Dialog that asks for the password of the account passed in its arguments and submits it to
 * AccountSelectionTask. onCreateView shows the account's client name, branch and number. onResume
 * binds the enter button; its handler acts only when a callback is present. The handler builds the
 * request parameters, starts the task and dismisses the dialog. The task's result either shows an
 * error dialog on the host activity or, on an HTTP 200 status, passes the account to
 * callback.onClientAccount.
 */
package br.com.bb.android.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.http2.ViewHelper;
import app.login.error.LoginExceptionConverter;
import app.login2.AccountSelectionTask;
import app.login2.LoginPayload;
import bank.segmentation.ClientAccountCallback;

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
 * Fragmento de dialog para solicitar a senha da conta.
 * 
 *
 */
public class ChangeAccountPasswordDialogFragment extends DialogFragment {

    private EditText passwordField;
    private Button enterButton;
    private SegmentedClientAccount clientAccount;
    /**
     * Passed to AccountSelectionTask as its tag.
     */
    public static final String TAG = "c";
    private ClientAccountCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a parcelable "segmentedClientAccount" argument, or onCreateView fails on a
        // null account.
        clientAccount = (SegmentedClientAccount) getArguments().getParcelable("segmentedClientAccount");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(getResources().getString(R.string.app_type_password));
        // 20dp is converted to pixels for the device density and used as padding on all four
        // sides.
        int padding = (int) AndroidUtil.convertDipToPixel(20, getActivity());
        View rootView = inflater.inflate(R.layout.activity_second_step_type_password, container, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.setBackgroundColor(Color.WHITE);
        rootView.setPadding(padding, padding, padding, padding);
        ((TextView) rootView.findViewById(R.id.client_name_fullfiled)).setText(clientAccount.getClientName());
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
        // The click listener is bound in onResume, so it is bound again each time the dialog
        // resumes.
        ViewHelper.bindClick(enterButton, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Builds the parameters for AccountSelectionTask: the branch, the account
                    // number, the typed password as plain text, and the holder's toString().
                    Map<String, String> bindMap = new HashMap<String, String>();
                    
                    	bindMap.put("dependenciaOrigem", clientAccount.getClientBranch());
    					bindMap.put("numeroContratoOrigem", clientAccount.getAccountNumber());
    					bindMap.put("senhaConta", passwordField.getText().toString());
    					bindMap.put("titularidade", clientAccount.getHolder().toString());
                    
                    final FragmentActivity hostActivity = getActivity();
                    // The task also gets the static sClientAccountPJ of
                    // FragmentContainerActivitySmartphone and the activity's platform
                    // FragmentManager, not the support one.
                    AccountSelectionTask accountSelectionTask = new AccountSelectionTask(TAG, bindMap, getActivity(), clientAccount, FragmentContainerActivitySmartphone.sClientAccountPJ, getActivity().getFragmentManager(), new ActionCallback<LoginPayload, BaseActivity>() {

						@Override
						public void updateContextActivity(BaseActivity newContextActivity) {
						}

						@Override
						public void actionDone(AsyncResult<LoginPayload> resultado) {
							// The dialog is dismissed right after execute, so this callback often
							// runs detached; the host activity is captured before dismissal and
							// checked here instead.
							if (hostActivity == null || hostActivity.isFinishing()){
								return;
							};
							
							if (resultado.containsError()) {
								
								String errorMessage;
								
								// Errors sent by the server carry their text in the result value.
								// Every other AsyncError is turned into a message by
								// LoginExceptionConverter.
								if (resultado.getError() != AsyncError.MESSAGE_ERROR_COMMING_FROM_SERVER) {
									errorMessage = new LoginExceptionConverter().getMessageByAsyncError(hostActivity, resultado.getError());
								} else {
									errorMessage = resultado.getResult().getValue();
								}

								// The alert is shown on the captured activity, because this
								// fragment may already be gone.
								new DialogErrorMessage().showMessage(hostActivity, hostActivity.getResources().getString(R.string.app_alert),						
								errorMessage);
								
								} else {
									
									// Even without an error, the switch goes ahead only when
									// ServerConnector's last status code is exactly 200. Any other
									// code ends silently, with no message.
									if(ServerConnector.getInstance().getStatusCode() == 200) {
										callback.onClientAccount(clientAccount);
									}
								}
							
						}

                    });
                    accountSelectionTask.execute();
                    ChangeAccountPasswordDialogFragment.this.dismiss();
                }
            }
        });
        super.onResume();
    }

    /**
     * Like onPause, onResume and onStop, this reports the stage to ViewHelper before calling the
     * superclass.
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
