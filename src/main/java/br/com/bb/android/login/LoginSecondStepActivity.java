package br.com.bb.android.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bb.android.ParameterKey;
import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.components.BBCircleImageView;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.android.fragments.AccountListFragment;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import session2.ApplicationSession;
import app.ui.DisplayUtil;
import accountlist.AccountListHolder;
import accountmanager.AccountClientListener;
import logging.Logger;
import app.login2.PendingOperation;
import bank.segmentation.SegmentedAccountListener;
import session.SessionManager;

import java.util.HashMap;

public class LoginSecondStepActivity extends BaseActivity implements AccountClientListener, SegmentedAccountListener {

    private PendingOperation pendingOperation;

    private AccountListHolder selectedClientInfo;
    private LinearLayout homePhotoLayout;
    private BBCircleImageView clientAvatar;
    private ProgressBar photoProgressBar;

    /**
     * Creates the round client photo view and adds it to the photo container.
     */
    public void setupAvatar() {
        // The view is built in code so its size can be fixed in pixels; 59 dp on a 3x density
        // screen gives 177 px.
        clientAvatar = new BBCircleImageView(this, null, 0, 0);
        // Uses the hash code as the view id so that RelativeLayout rules can refer to it.
        clientAvatar.setId(clientAvatar.hashCode());
        int sizeFixedInPx = (int) DisplayUtil.dpToPx((float) 59, this);
        RelativeLayout.LayoutParams homePhotoParams = new RelativeLayout.LayoutParams(sizeFixedInPx, sizeFixedInPx);
        homePhotoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        clientAvatar.setLayoutParams(homePhotoParams);

        // Without a logged-in session there is no account to read, so the avatar stays blank.
        if (ApplicationSession.isLoggedIn()) {
            Bitmap photoBitmap = GraphicsUtil.convertBase64ToBitmapOrGetAvatar(this, ApplicationSession.getInstance().getAccount().getClientImage());
            clientAvatar.setImageBitmap(photoBitmap);
        }

        // homePhotoLayout must already be found, or this throws; onCreate looks it up before
        // calling here.
        homePhotoLayout.addView(clientAvatar);
    }

    @Override
    public void selectAccount(SegmentedClientAccount pAccount, AccountListHolder accountListHolder) {

        // Copies the holder's name onto the account before it is parcelled, so the next screen
        // sees the chosen holder.
        pAccount.setClientName(accountListHolder.getClientName());

        if (pendingOperation != null) {
            Logger.debugChunked(BaseActivity.TAG, "Existe uma pendingOperation");
        }

        Intent loginSecondStepTypePasswordActivity = new Intent(this,
                LoginSecondStepTypePasswordActivity.class);

        // The next activity reads these three keys back, so the names must stay in step with it.
        loginSecondStepTypePasswordActivity.putExtra("br.com.bb.pj.login.object.client.pj", (Parcelable) accountListHolder);
        loginSecondStepTypePasswordActivity.putExtra("br.com.bb.pj.login.object.selectedclient", (Parcelable) pAccount);

        // The extra is only added when present; the receiver must accept a missing value.
        if (pendingOperation != null) {
            loginSecondStepTypePasswordActivity.putExtra("br.com.bb.pj.login.object.pendingoperation", (Parcelable) pendingOperation);
        }

        startActivity(loginSecondStepTypePasswordActivity);
    }

    @Override
    public void onBackPressed() {
        // Back from this step ends a half-done login, locally and on the server, before the screen
        // closes.
        if (ApplicationSession.isLoggedIn()) {
            ApplicationSession.logout();
            SessionManager.getInstance().logout();
            onLogOut();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_second_step_container_layout);


        if (getIntent() != null) {
            // Assumes the intent carries a selected client; a missing extra gives a null here and
            // the next lines throw.
            selectedClientInfo = getIntent().getParcelableExtra("br.com.bb.pj.login.object.selectedclient");
            pendingOperation = getIntent().getParcelableExtra("br.com.bb.pj.login.object.pendingoperation");

            ((TextView) findViewById(R.id.client_name)).setText(selectedClientInfo.getClientName());
            ((TextView) findViewById(R.id.client_key)).setText(selectedClientInfo.getJKey());

            homePhotoLayout = (LinearLayout) findViewById(R.id.home_foto);
            setupAvatar();

            photoProgressBar = (ProgressBar) findViewById(R.id.photo_progressbar);
            // The photo is set at once in setupAvatar, so the spinner starts hidden.
            photoProgressBar.setVisibility(View.GONE);

            // Builds a new fragment each time the activity is created; replace keeps only one in
            // the container.
            AccountListFragment accountListFragment = new AccountListFragment(selectedClientInfo);
            accountListFragment.setListener(this);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.accounts_list_container, accountListFragment)
                    .commit();

        }
    }


    @Override
    protected void onLogOut() {

        super.onLogOut();
        // The logout request needs the network and may not run on the main thread; failures are
        // only logged, so local logout still stands.
        new ParallelAsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    ServerConnector.getInstance().sendRequest(ServerRequest.createAServerRequest()
                            .requestingOn(AppParamsConfig.getInstance().getParam(ParameterKey.PARAM_URL_LOGOUT.toString()))
                            .addingAllParameters(new HashMap<String, String>())
                            .withinContext(getApplicationContext()));

                } catch (Exception e) {
                    Logger.debugWithThrowable(BaseActivity.TAG, "onLogOut.AsyncTask.doInBackground", e);
                }
                return null;
            }

        }.execute();


    }

    /**
     * Nothing happens when the holder list is empty; the screen just shows an empty list.
     */
    @Override
    public void onEmptyAccountClientList() {

    }
}
