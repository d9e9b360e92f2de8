/*
 * Hosts the international login flow. onCreate switches the server environment to international,
 * then shows the saved-accounts list if any account is stored, or an empty login form otherwise.
 * Fragment callbacks drive the rest. Clicking an account or refreshing opens the login form, and
 * removing the last account returns to the empty form. A message starts a temporary-password
 * request. A successful login saves or updates the account and requests the balance screen. Either
 * server reply starts another activity and finishes this one. logOut resets the environment to
 * production and sends the logout request in the background.
 */
package br.com.bb.android.international.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import app.accounts.AccountListListener;
import app.accounts.AccountsFragment;
import app.accounts.FontApplier;
import app.accounts.LoginFragment;
import app.accounts.RefreshListener;

import app.login.AuthorizationDto;
import app.login.LoginCallback;
import app.login.MessageCallback;

import app.login.error.LoginExceptionConverter;

import br.com.bb.android.ParameterKey;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.location.BBLocationManager;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.security.DeviceNicknameManager;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.international.provider.AccountDao;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import clientinfo.ClientInfo;
import clientinfo.ClientInfo.ClientInfoBuilder;

import logging.Logger;

import pilot.AppFeature;

import tracking.TrackingEvent;
import tracking.TrackingScreen;
import tracking.Tracker;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BBInternationalAccountManagerActivity extends BaseExternalContainerFragmentActivity implements
        RefreshListener, LoginCallback, AccountListListener, MessageCallback {

    /**
     * A null clientInfo opens an empty login form; otherwise the form gets that account. The
     * fragment is registered in the back stack before it replaces the content container.
     */
    private void showTransactionFragment(final ClientInfo clientInfo) {

        LoginFragment loginFrag = LoginFragment.newInstance(clientInfo, mSelectedSegment);
        LoginExceptionConverter converter = new LoginExceptionConverter();
        loginFrag.setExceptionConverter(converter);

        addFragmentToBackStack(loginFrag);

        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.flReplacementContainer, loginFrag)
                .commit();

    }

    private void showSegmentFragment() {

        AccountsFragment segFrag = AccountsFragment.newInstance(mSelectedSegment);

        addFragmentToBackStack(segFrag);

        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.flReplacementContainer, segFrag)
                .commit();

    }

    /**
     * Sends the key with the device id, nickname and last known coordinates. On success it opens
     * the external transactional activity with the returned screen.
     */
    private void requestTemporaryPassword(final String key) {

        // A weak reference lets the activity be collected while the request is pending, which is
        // why the callback checks it first.
        final WeakReference<BBInternationalAccountManagerActivity> weakActivity = new WeakReference<BBInternationalAccountManagerActivity>(this);

        final Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("chave", key);
        parameters.put("idDispositivo", AndroidUtil.getDeviceId(this));
        parameters.put("apelido", DeviceNicknameManager.getNickName(this));
        // An empty string is sent when there is no location fix; otherwise the coordinate is
        // turned into text by concatenation.
        parameters.put("latitude", (BBLocationManager.sCurrentBestLocation == null) ? "" : BBLocationManager.sCurrentBestLocation
                .getLatitude()
                + "");
        parameters.put("longitude", (BBLocationManager.sCurrentBestLocation == null) ? "" : BBLocationManager.sCurrentBestLocation
                .getLongitude()
                + "");

        try {

            new ProtocolAccessor<Screen, BaseActivity>(
                    "tela/TrocaSenhaServico/trocaSenhaTemporaria", this).getProtocolHandler()
                    .handle(BBInternationalAccountManagerActivity.this, new ActionCallback<Screen, BaseActivity>() {

                @Override
                public void updateContextActivity(final BaseActivity activity) {

                }

                @Override
                public void actionDone(final AsyncResult<Screen> result) {

                    if (weakActivity.get() == null) {
                        // A Activity morreu antes de receber a resposta do servidor
                        return;
                    }

                    // On error the user gets a toast and stays on the current screen.
                    if (result.getError() != null) {
                        Toast.makeText(weakActivity.get(),
                                weakActivity.get().getResources().getString(R.string.app_first_screen_error), Toast.LENGTH_LONG).show();
                        return;
                    }

                    startExternalTransactionalActivity(result.getResult());

                }

            }, "tela/TrocaSenhaServico/trocaSenhaTemporaria", parameters, null);

        } catch (ProtocolExecutorConfigException e) {
            // A missing protocol configuration is only logged, and no request is sent.
            Logger.errorWithThrowable("onLoginComplete", "", e);
        }

    }

    /**
     * Requests the balance screen with no parameters. On success it moves to the transactional
     * activity, which receives the selected segment.
     */
    private void requestBalance() {

        final WeakReference<BBInternationalAccountManagerActivity> weakActivity = new WeakReference<BBInternationalAccountManagerActivity>(this);
        try {

            new ProtocolAccessor<Screen, BaseActivity>(
                    "tela/SaldoContaCorrente/saldo", this).getProtocolHandler()
                    .handle(BBInternationalAccountManagerActivity.this, new ActionCallback<Screen, BaseActivity>() {

                @Override
                public void updateContextActivity(final BaseActivity activity) {
                }

                @Override
                public void actionDone(final AsyncResult<Screen> result) {

                    if (weakActivity.get() == null) {
                        // A Activity morreu antes de receber a resposta do servidor
                        return;
                    }

                    if (result.getError() != null) {
                        Toast.makeText(weakActivity.get(),
                                weakActivity.get().getResources().getString(R.string.app_first_screen_error), Toast.LENGTH_LONG).show();
                        return;
                    }

                    startTransactionalActivity(result.getResult());

                }

            }, "tela/SaldoContaCorrente/saldo", new HashMap<String, String>(), null);

        } catch (ProtocolExecutorConfigException e) {
            Logger.errorWithThrowable("onLoginComplete", "", e);
        }

    }

    /**
     * Se jah houver alguma conta, mostra o dash boar da lista das contas. Se nao, mostra a transacao de login.
     */
    private void showInitialScreen() {
        // The first screen depends only on whether the provider returns any account row.
        if (AccountDao.hasAccounts(this)) {
            showSegmentFragment();
        } else {
            showTransactionFragment(null);
        }
    }

    private void startExternalTransactionalActivity(final Screen screen) {

        Intent i = new Intent(this, BBInternationalExternalTransacionalActivity.class);

        i.putExtra("screen", screen);
        // NEW_TASK with CLEAR_TOP, plus the finish below, leaves this login activity off the back
        // stack.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The stored logout preference is cleared before the next activity starts.
        BaseFragmentContainerActivity.deleteSharedPreferenceLogout(this);
        startActivity(i);
        finish();

    }

    private void startTransactionalActivity(final Screen screen) {

        Intent i = new Intent(this, BBInternationalTransactionalActivity.class);

        // Unlike the external activity, this one needs the segment; its onCreate reads
        // "selected_segment" from the extras.
        i.putExtra("selected_segment", mSelectedSegment);
        i.putExtra("screen", screen);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BaseFragmentContainerActivity.deleteSharedPreferenceLogout(this);
        startActivity(i);
        finish();

    }

    @Override
    public void onMessage(final String message) {

        // The message text is used as the key for the temporary-password request.
        requestTemporaryPassword(message);

    }

    @Override
    public void onItemRemoved(final ClientInfo clientInfo, final boolean isEmpty) {
        // Acts only when the list became empty. Clearing the back stack keeps back navigation from
        // returning to an empty list.
        if (isEmpty) {
            getBackStack().clear();
            showTransactionFragment(null);
        }
    }

    @Override
    protected AppFeature getPilotMode() {
        return null;
    }

    @Override
    protected void logOut() {
        // The environment is reset on the calling thread before the background request is sent.
        ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PRODUCAO);

        new ParallelAsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(final Void... params) {

                try {

                    // The logout URL comes from the app parameters. Any exception is logged at
                    // debug level and ignored.
                    ServerConnector.getInstance().sendRequest(
                            ServerRequest
                                    .createAServerRequest()
                                    .requestingOn(
                                            AppParamsConfig.getInstance().getParam(
                                                    ParameterKey.PARAM_URL_LOGOUT.toString()))
                                    .addingAllParameters(new HashMap<String, String>())
                                    .withinContext(getApplicationContext()));

                } catch (Exception e) {
                    Logger.debugWithThrowable("BBInternationalAccountManagerActivity", "onLogOut.AsyncTask.doInBackground", e);
                }
                return null;
            }

        }.execute(new Void[0]);

    }

    @Override
    public void onLoginResult(final AuthorizationDto object) {

        // Status is "SIM" when the login is confirmed and "NAO" otherwise; the last access time is
        // the current time in milliseconds.
        ClientInfo conta = new ClientInfoBuilder().withIdentification(object.clientId)
                .withName(object.clientName)
                .withLastAccessDate(new Date().getTime())
                .withStatus(object.confirmed ? "SIM" : "NAO")
                .build();

        // Checking existence first means a client id that is already stored is updated, not
        // inserted again.
        if (AccountDao.existsAccount(this, object.clientId)) {
            AccountDao.updateAccount(this, conta);
        } else {
            AccountDao.insertAccount(this, conta);
        }

        // The balance is requested after the account is saved, whether it was inserted or updated.
        requestBalance();

    }

    @Override
    protected void onAccountSelected(final ClientAccount accountSelected) {

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // Set before super.onCreate, so the base setup already runs under the international
        // environment.
        ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_BBINTERNATIONAL);
        super.onCreate(savedInstanceState);
        // Overrides the transition animation for this activity's entrance.
        overridePendingTransition(R.anim.push_bottom_up_in, R.anim.push_bottom_up_out);
        showInitialScreen();

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home behaves like back; menu_sair finishes here without calling logOut.
                onBackPressed();
                return true;
            case R.id.menu_sair:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The login-screen event is tracked on every resume, not only on creation.
        Tracker.track(new TrackingEvent(TrackingScreen.BB_INTERNATIONAL_LOGIN.toString()));

    }

    @Override
    public void onRefresh() {

        showTransactionFragment(null);

    }

    @Override
    public void setContentView(final View view) {

        super.setContentView(view);
        // Fonts for the selected segment are applied to the new view tree after the superclass
        // sets it.
        FontApplier fontApplier = new FontApplier(getAssets(), mSelectedSegment);
        fontApplier.applyToViews(view);

    }

    @Override
    public void onItemClicked(final ClientInfo item) {

        // Opens the login form prefilled with the clicked account.
        showTransactionFragment(item);
    }
}
