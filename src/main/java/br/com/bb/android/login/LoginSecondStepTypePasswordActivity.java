package br.com.bb.android.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import accountlist.AccountListHolder;
import logging.Logger;
import app.login2.PendingOperation;
import app.http2.ViewHelper;

import java.util.HashMap;
import java.util.Map;

public class LoginSecondStepTypePasswordActivity extends BaseActivity {

    private PendingOperation pendingOperation;

    private TextView branchText;
    private TextView accountText;
    private TextView clientNameText;
    private EditText passwordField;
    private Button enterButton;

    private AccountListHolder clientPj;

    private SegmentedClientAccount selectedClient;

    /**
     * Builds the form fields for the password step from the shown branch, the account, the typed
     * password and the holder; the map is not yet used.
     */
    private void collectLoginData() {
        Map<String, String> loginData = new HashMap<String, String>();
        loginData.put("dependenciaOrigem", branchText.getText().toString());
        loginData.put("numeroContratoOrigem", accountText.getText().toString());
        loginData.put("senhaConta", passwordField.getText().toString());
        // Throws if the selected account has no holder.
        loginData.put("titularidade", selectedClient.getHolder().toString());

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read as Serializable even though the sender puts them in as Parcelable; the casts only
        // work if these types are also Serializable.
        clientPj = (AccountListHolder) getIntent().getSerializableExtra("br.com.bb.pj.login.object.client.pj");
        selectedClient = (SegmentedClientAccount) getIntent().getSerializableExtra("br.com.bb.pj.login.object.selectedclient");
        pendingOperation = (PendingOperation) getIntent()
                .getSerializableExtra("br.com.bb.pj.login.object.pendingoperation");

        // Only logged here; the pending operation is kept for later steps.
        if (pendingOperation != null) {
            Logger.debugChunked(TAG, "Existe uma pendingOperation");
        }

        setContentView(R.layout.activity_second_step_type_password);

        branchText = (TextView) findViewById(R.id.ag_fullfiled);
        accountText = (TextView) findViewById(R.id.acc_fullfiled);
        clientNameText = (TextView) findViewById(R.id.client_name_fullfiled);

        passwordField = (EditText) findViewById(R.id.client_password);
        enterButton = (Button) findViewById(R.id.enter_button);

        // selectedClient must be present in the intent, or the screen fails here.
        branchText.setText(selectedClient.getClientBranch());
        accountText.setText(selectedClient.getAccountNumber());
        clientNameText.setText(selectedClient.getClientName());

        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                 // The keyboard's Done key submits the same way the button does; any other action
                 // goes back to the default handling.
                 if (actionId == EditorInfo.IME_ACTION_DONE) {
                     collectLoginData();
                return true;

                 }
                return false;
            }
        });


        ViewHelper.setClickListener(enterButton, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                collectLoginData();
            }
        });
    }



}
