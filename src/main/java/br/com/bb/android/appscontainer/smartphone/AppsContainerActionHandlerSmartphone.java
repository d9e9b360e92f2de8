/*
 * Routes taps on the tiles of a smartphone apps container to whatever each tile opens: an in-app
 * screen, an external protocol handler or a dialog. It reaches the host activity only through a
 * weak reference. handleAction matches the tile's AppIdentifier against a chain of cases and calls
 * one private handler. It then posts an "OpenApp" analytics event on a background thread. Several
 * handlers first read the logon accounts from the shared SQLite repository; when there are none, a
 * dialog offers to add one by opening login with a parcelled PendingOperation. State shared by the
 * handlers is the activity reference (swapped by update), the more-apps page list and an optional
 * selected account segment.
 */
package br.com.bb.android.appscontainer.smartphone;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.accountmanager.exception.CouldNotListAllException;
import br.com.bb.android.actioncallback.ServiceActionCallback;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.analytics.GoogleAnalyticsManager;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.utils.BBDialog;
import br.com.bb.android.appscontainer.AppIdentifier;
import br.com.bb.android.appscontainer.AppsContainerActionHandler;
import br.com.bb.android.appscontainer.AppsContainerPage;
import br.com.bb.android.appscontainer.MoreAppsActivity;
import br.com.bb.android.bbcode.BBCodeActivity;
import br.com.bb.android.boleto.SegundaViaBoletoActivity;
import br.com.bb.android.cambio.CambioSmartphoneActivity;
import br.com.bb.android.consulta.deposito.ConsultaDepositoSmartphoneActivity;
import br.com.bb.android.deposito.cheque.DepositoActionPendingOperation;
import br.com.bb.android.deposito.cheque.DepositoSmartphoneActivity;
import br.com.bb.android.gat.GatSmartphoneActivity;
import br.com.bb.android.international.ui.BBInternationalAccountManagerActivity;
import br.com.bb.android.login.LoginContainerActivitySmartphone;
import br.com.bb.android.login.PendingOperation;
import br.com.bb.android.nfc.NfcAccountSelectionActivity;
import br.com.bb.android.nfc.NfcMessageDialogController;
import br.com.bb.android.nfc.NfcNewAccountActionPendingOperation;
import br.com.bb.android.nfc.TipoTransacaoNfc;
import br.com.bb.android.ourocard.OurocardUtils;
import br.com.bb.android.pagamentoourecebimento.PagamentoRecebimentoCameraActivity;
import br.com.bb.android.pve.PVEActionPendingOperation;
import br.com.bb.android.pve.PVESmartphoneActivity;
import br.com.bb.android.sac.SACActivitySmartphone;
import br.com.bb.android.saquemovel.SaqueMovelActionPendingOperation;
import br.com.bb.android.saquemovel.SaqueMovelSmartphoneActivity;
import br.com.bb.android.telas.AboutActivity;
import br.com.bb.android.telas.TelefoneActivitySmartphone;
import br.com.bb.android.util.AppUtil;
import br.com.bb.android.webview.PortalBBActivity;
import br.com.bb.android.webview.ServiceNetworkActivity;
import br.com.bb.segmentation.client.EAccountSegment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppsContainerActionHandlerSmartphone implements AppsContainerActionHandler {
    /**
     * Tag for log entries, also sent as the first argument of every analytics hit.
     */
    private static final String TAG = AppsContainerActionHandlerSmartphone.class.getSimpleName();

    /**
     * Held weakly so the handler does not keep a finished activity alive. Every method
     * dereferences it with get(), so a live activity must have been supplied by the constructor or
     * update() before any action runs.
     */
    private WeakReference<BaseActivity> mWeakReferenceActivity;
    /**
     * Pages passed to the more-apps screen under the "items" key; it stays null until
     * setMoreAppsItems is called.
     */
    private ArrayList<AppsContainerPage> mMoreAppsItems;
    /**
     * Segment explicitly chosen by the user. While null, getSelectedClient falls back to AppUtil
     * and handleActivity adds no segment extra.
     */
    private EAccountSegment mSelectedClient;

    /**
     * Wraps the host activity; the same handler can later be pointed at another activity with
     * update.
     */
    public AppsContainerActionHandlerSmartphone(BaseActivity baseActivity) {
        mWeakReferenceActivity = new WeakReference<>(baseActivity);
    }

    /**
     * A lost activity throws IllegalStateException before the try, so that error reaches the
     * caller. Any exception inside the try, such as ProtocolExecutorConfigException from
     * handleNativeApp, is logged and swallowed, and then no analytics event is sent. An identifier
     * that matches no case opens nothing but is still reported. Example: a CAMBIO tile opens
     * CambioSmartphoneActivity and then sends the event pair ("OpenApp", "CAMBIO").
     */
    @Override
    public void handleAction(AppsContainerPage.RowColumn rowColumn) {
        if (mWeakReferenceActivity.get() == null) {
            throw new IllegalStateException("AppsContainerActionHandler: Activity reference has been lost!");
        }

        try {
            // These four identifiers are launched through the protocol handler selected by the
            // tile's action string, not through an in-app screen.
            if (rowColumn.getAppIdentifier() == AppIdentifier.HOME_BROKER || rowColumn.getAppIdentifier() == AppIdentifier.BB_GOVERNO ||
                    rowColumn.getAppIdentifier() == AppIdentifier.PLUGIN_PDF || rowColumn.getAppIdentifier() == AppIdentifier.GERENCIADOR_FINANCEIRO) {
                handleNativeApp(rowColumn);

            } else if (rowColumn.getAppIdentifier() == AppIdentifier.BB_CODE) {
                handleActivity(BBCodeActivity.class, null);

            } else if (rowColumn.getAppIdentifier() == AppIdentifier.REDE_DE_ATENDIMENTO) {
                handleRedeAtendimento();

            } else if (rowColumn.getAppIdentifier() == AppIdentifier.SAQUE_MOVEL) {
                handleSaqueMovelAction();

            } else if (rowColumn.getAppIdentifier() == AppIdentifier.TELEFONES) {
                handleTelefones();

            } else if (rowColumn.getAppIdentifier() == AppIdentifier.PORTAL_BB) {
                handlePortalBBActivity();

            } else if (rowColumn.getAppIdentifier() == AppIdentifier.BOLETO_SEGUNDA_VIA) {
                handleSegundaViaBoletoActivity();

            } else if (rowColumn.getAppIdentifier() == AppIdentifier.NFC) {
                handleNfcAction();

            } else if (rowColumn.getAppIdentifier() == AppIdentifier.OUROCARD) {
                handleOurocard();

            } else if (rowColumn.getAppIdentifier() == AppIdentifier.MORE_APPS) {
                handleMoreAppsAction();

            } else if (rowColumn.getAppIdentifier() == AppIdentifier.PVE) {
                handlePVEAction();

            } else if (rowColumn.getAppIdentifier() == AppIdentifier.ABOUT) {
                // Opened with a plain startActivity, so this screen gets neither the segment extra
                // nor the push-bottom-up transition.
                mWeakReferenceActivity.get().startActivity(new Intent(mWeakReferenceActivity.get(), AboutActivity.class));

            } else if (rowColumn.getAppIdentifier() == AppIdentifier.SAC) {
                handleSAC();
            } else if (rowColumn.getAppIdentifier() == AppIdentifier.CAMBIO) {
                handleCambioAction();
            } else if (rowColumn.getAppIdentifier() == AppIdentifier.BB_INTERNATIONAL) {
                handleBBInternationalAction();
            } else if (rowColumn.getAppIdentifier() == AppIdentifier.DEPOSITO) {
                handleDepositoAction(null, false);
            } else if (rowColumn.getAppIdentifier() == AppIdentifier.CONSULTA_DEPOSITO) {
                handleConsultaDepositoAction();
            } else if (rowColumn.getAppIdentifier() == AppIdentifier.PAGAR_OU_RECEBER) {
                handlePagamentoOuRecebimentoAction();
            }  else if (rowColumn.getAppIdentifier() == AppIdentifier.EMISSAO_SENHA) {
                handleActivity(GatSmartphoneActivity.class,null);
            }


            // Reached only when no handler threw; the event label is the enum constant's name.
            sendActionDone("OpenApp", rowColumn.getAppIdentifier().name());

        } catch (Exception e) {
            // Logged at debug level only; the user sees no error message.
            BBLog.d(TAG, "handleAction", e);
        }
    }

    private void handleSAC() {
        handleActivity(SACActivitySmartphone.class,null);
    }

    /**
     * Writes the segment code under two keys, both resolved through getSelectedClient, so a
     * default segment from AppUtil is sent when none was selected. Calls startActivity directly
     * instead of handleActivity, so the items list sits in the top-level extras rather than under
     * "param_bundle_name".
     */
    private void handleMoreAppsAction() {
        Intent moreAppsIntent = new Intent(mWeakReferenceActivity.get(), MoreAppsActivity.class);
        Bundle b = new Bundle();
        b.putInt("selectedClient", getSelectedClient().getTypeCode());
        b.putInt("SELECTED_ACCOUNT_SEGMENT", getSelectedClient().getTypeCode());
        b.putParcelableArrayList("items", mMoreAppsItems);

        moreAppsIntent.putExtras(b);
        mWeakReferenceActivity.get().startActivity(moreAppsIntent);

        mWeakReferenceActivity.get().overridePendingTransition(R.anim.push_bottom_up_in, R.anim.push_bottom_up_out);
    }

    /**
     * Uses startActivityForResult with request code 0 so the host activity receives the login
     * result. The cast to Parcelable means every PendingOperation passed here must also implement
     * Parcelable; otherwise a ClassCastException is thrown inside the dialog click listener,
     * outside handleAction's catch.
     */
    private void handleLoginActivityWithPendingOperation(PendingOperation pendingOperation) {
        Intent intentLogin = new Intent(mWeakReferenceActivity.get(), LoginContainerActivitySmartphone.class);
        intentLogin.putExtra(AppsContainerActivitySmartphone.APP_CONTAINER_PENDING_OPERATION, (Parcelable) pendingOperation);
        mWeakReferenceActivity.get().startActivityForResult(intentLogin, 0);

        mWeakReferenceActivity.get().overridePendingTransition(R.anim.push_bottom_up_in, R.anim.push_bottom_up_out);
    }

    /**
     * Requires at least one logon account. With none, the add-account dialog carries a
     * SaqueMovelActionPendingOperation to login. When listing fails, the error is logged and
     * nothing opens.
     */
    private void handleSaqueMovelAction() {
        SqliteClientAccountRepository sqliteClientAccountRepository = SqliteClientAccountRepository.getSharedInstance(mWeakReferenceActivity.get().getApplicationContext());
        try {
            List<ClientAccount> clientAccounts = sqliteClientAccountRepository.listAllLogonAccounts();

            if (clientAccounts.isEmpty()) {
                displaySaqueMovelMessageAccountRequired();
            } else {
                handleActivity(SaqueMovelSmartphoneActivity.class, null);
            }
        } catch (CouldNotListAllException e) {
            BBLog.e(TAG, ".handleSaqueMovelActivity", e);
        }
    }

    /**
     * The bundle holding the relative pilot URL goes one of two ways. It is nested under
     * "param_bundle_name" for the PVE screen, or, when no logon account exists, it is wrapped in
     * the PVEActionPendingOperation handed to login.
     */
    private void handlePVEAction() {
        SqliteClientAccountRepository sqliteClientAccountRepository = SqliteClientAccountRepository.getSharedInstance(mWeakReferenceActivity.get().getApplicationContext());
        try {
            List<ClientAccount> clientAccounts = sqliteClientAccountRepository.listAllLogonAccounts();

            Bundle bundle = new Bundle();
            bundle.putString("relativePilotUrl", "servico/ServicoPiloto/aplicativosEmPiloto");

            if (clientAccounts.isEmpty()) {
                displayPVEMessageAccountRequired(bundle);
            } else {
                handleActivity(PVESmartphoneActivity.class, bundle);
            }
        } catch (CouldNotListAllException e) {
            BBLog.e(TAG, ".handleSaqueMovelActivity", e);
        }
    }

    /**
     * Same account gate as Saque Movel. With no logon account, the add-account dialog carries a
     * DepositoActionPendingOperation; otherwise the deposit screen opens without a bundle.
     */
    private void handleDepositoAction(String extraName, boolean extra) {
        SqliteClientAccountRepository sqliteClientAccountRepository = SqliteClientAccountRepository.getSharedInstance(mWeakReferenceActivity.get().getApplicationContext());
        try {
            List<ClientAccount> clientAccounts = sqliteClientAccountRepository.listAllLogonAccounts();

            if (clientAccounts.isEmpty()) {
                displayMessageAccountRequired(R.string.app_deposito_conta_necessaria, new DepositoActionPendingOperation());

            } else {
                handleActivity(DepositoSmartphoneActivity.class, null);
            }
        } catch (CouldNotListAllException e) {
            BBLog.e(TAG, ".handleDepositoAction", e);
        }
    }


    private void handleCambioAction() {
        handleActivity(CambioSmartphoneActivity.class, null);
    }

    /**
     * With no logon account only an informational dialog appears, holding a close button. No login
     * is offered, unlike the Saque Movel, PVE, deposit and NFC flows.
     */
    private void handlePagamentoOuRecebimentoAction() {
        SqliteClientAccountRepository sqliteClientAccountRepository = SqliteClientAccountRepository.getSharedInstance(mWeakReferenceActivity.get().getApplicationContext());
        try {
            List<ClientAccount> clientAccounts = sqliteClientAccountRepository.listAllLogonAccounts();

            if (clientAccounts.isEmpty()) {
                displayPagamentoOuRecebimentoMessageAccountRequired(new Bundle());
            } else {
                // An empty bundle is passed, so the screen always receives a "param_bundle_name" extra, even
                // though it holds nothing.
                handleActivity(PagamentoRecebimentoCameraActivity.class, new Bundle());
            }
        } catch (CouldNotListAllException e) {
            BBLog.e(TAG, ".handleSaqueMovelActivity", e);
        }
    }

    private void handleBBInternationalAction() {
        handleActivity(BBInternationalAccountManagerActivity.class, null);
    }

    private void handleConsultaDepositoAction() {
        handleActivity(ConsultaDepositoSmartphoneActivity.class, null);
    }

    /**
     * Started directly, so the portal screen gets no segment extra even when a segment was
     * selected.
     */
    private void handlePortalBBActivity() {
        Intent intentLogin = new Intent(mWeakReferenceActivity.get(), PortalBBActivity.class);
        mWeakReferenceActivity.get().startActivity(intentLogin);

        mWeakReferenceActivity.get().overridePendingTransition(R.anim.push_bottom_up_in, R.anim.push_bottom_up_out);
    }

    /**
     * The whole Ourocard flow is delegated to OurocardUtils, given the current host activity.
     */
    private void handleOurocard() {
        OurocardUtils.openAppOurocard(mWeakReferenceActivity.get());
    }

    /**
     * The page address travels in the "url" extra of the ServiceNetworkActivity intent.
     */
    private void handleRedeAtendimento() {
        Intent intentLogin = new Intent(mWeakReferenceActivity.get(), ServiceNetworkActivity.class);
        intentLogin.putExtra("url", "http://www.branch-finder.example/");
        mWeakReferenceActivity.get().startActivity(intentLogin);

        mWeakReferenceActivity.get().overridePendingTransition(R.anim.push_bottom_up_in, R.anim.push_bottom_up_out);
    }

    private void handleTelefones() {
        handleActivity(TelefoneActivitySmartphone.class, null);
    }

    /**
     * Branches on the number of stored logon accounts. None shows the add-account dialog; exactly
     * one shows the NFC message dialog for that account directly; two or more open the account
     * selection screen. Example: with three stored accounts, NfcAccountSelectionActivity is
     * started with the bottom-up transition.
     */
    private void handleNfcAction() {
        SqliteClientAccountRepository sqliteClientAccountRepository = SqliteClientAccountRepository.getSharedInstance(mWeakReferenceActivity.get().getApplicationContext());
        try {
            List<ClientAccount> clientAccounts = sqliteClientAccountRepository.listAllLogonAccounts();

            if (clientAccounts.isEmpty()) {
                displayNfcMessageAccountRequired();
            } else if (clientAccounts.size() == 1) {
                displayNfcMessageDialog(clientAccounts.get(0));
            } else {
                Intent intentSelectAccount = new Intent(mWeakReferenceActivity.get(), NfcAccountSelectionActivity.class);
                mWeakReferenceActivity.get().startActivity(intentSelectAccount);
                mWeakReferenceActivity.get().overridePendingTransition(R.anim.push_bottom_up_in, R.anim.push_bottom_up_out);
            }
        } catch (CouldNotListAllException e) {
            BBLog.e(TAG, ".handleNfcActivity", e);
        }
    }

    /**
     * The title argument is null. The add button dismisses the dialog and opens login with a new
     * NfcNewAccountActionPendingOperation; the close button only dismisses.
     */
    private void displayNfcMessageAccountRequired() {
        Resources resources = mWeakReferenceActivity.get().getResources();

        BBDialog.createAlertDialog(
                null,
                resources.getText(R.string.app_nfc_conta_necessaria).toString(),
                resources.getText(R.string.app_adicionar).toString(),
                resources.getText(R.string.app_fechar).toString(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        handleLoginActivityWithPendingOperation(new NfcNewAccountActionPendingOperation());
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }, mWeakReferenceActivity.get()
        ).show();
    }

    /**
     * Binds the Saque Movel message resource to its pending operation for the shared dialog.
     */
    private void displaySaqueMovelMessageAccountRequired() {
        displayMessageAccountRequired(R.string.app_saque_movel_conta_necessaria, new SaqueMovelActionPendingOperation());
    }

    /**
     * The bundle is wrapped in the pending operation so it survives the trip through login.
     */
    private void displayPVEMessageAccountRequired(Bundle bundle) {
        displayMessageAccountRequired(R.string.app_pve_conta_necessaria, new PVEActionPendingOperation(bundle));
    }

    /**
     * No positive label or listener is passed here; the only listener set is the close one, which
     * dismisses the dialog.
     */
    private void displayPagamentoOuRecebimentoMessageAccountRequired(Bundle bundle) {
        Resources resources = mWeakReferenceActivity.get().getResources();

        BBDialog.createAlertDialog(
                null,
                resources.getText(R.string.app_pagamento_ou_recebimento_conta_necessaria).toString(),
                null,
                resources.getText(R.string.app_fechar).toString(),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }, mWeakReferenceActivity.get()
        ).show();
    }

    /**
     * Shared dialog for the account-gated features. messageString is a string resource id. The add
     * button dismisses the dialog and starts login carrying pendingOperation, which is final so
     * the anonymous listener can capture it.
     */
    private void displayMessageAccountRequired(int messageString, final PendingOperation pendingOperation) {
        Resources resources = mWeakReferenceActivity.get().getResources();

        BBDialog.createAlertDialog(
                null,
                resources.getText(messageString).toString(),
                resources.getText(R.string.app_adicionar).toString(),
                resources.getText(R.string.app_fechar).toString(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        handleLoginActivityWithPendingOperation(pendingOperation);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }, mWeakReferenceActivity.get()
        ).show();
    }

    private void displayNfcMessageDialog(ClientAccount clientAccount) {
        // Writes the transfer transaction code into the host activity's own intent, not a new one,
        // so the extra stays on that intent after the dialog closes.
        mWeakReferenceActivity.get().getIntent().putExtra("tipoTransacaoNfc", TipoTransacaoNfc.TRANSFERENCIA_ENTRE_CONTAS.getCodigo());

        NfcMessageDialogController nfcMessageDialogController = new NfcMessageDialogController(mWeakReferenceActivity.get(), clientAccount);
        nfcMessageDialogController.show();
    }

    private void handleSegundaViaBoletoActivity() {
        Intent intentLogin = new Intent(mWeakReferenceActivity.get(), SegundaViaBoletoActivity.class);
        mWeakReferenceActivity.get().startActivity(intentLogin);

        mWeakReferenceActivity.get().overridePendingTransition(R.anim.push_bottom_up_in, R.anim.push_bottom_up_out);
    }

    /**
     * Starts the given screen from the host activity. The caller's bundle is nested under the
     * single extra "param_bundle_name", not merged into the intent's extras. A null bundle adds no extra.
     */
    private void handleActivity(Class<? extends Activity> activityToStart, Bundle bundle) {
        Intent intent = new Intent(mWeakReferenceActivity.get(), activityToStart);

        // Only an explicitly selected segment is sent; the AppUtil fallback from getSelectedClient
        // is not applied here.
        if (mSelectedClient != null) {
            intent.putExtra("SELECTED_ACCOUNT_SEGMENT", mSelectedClient.getTypeCode());
        }

        if (bundle != null) {
            intent.putExtra("param_bundle_name", bundle);
        }

        mWeakReferenceActivity.get().startActivity(intent);
        mWeakReferenceActivity.get().overridePendingTransition(R.anim.push_bottom_up_in, R.anim.push_bottom_up_out);
    }

    /**
     * The tile's action string both selects the pattern from ProtocolsConfig and is passed on to
     * the handler, together with an empty parameter map and a null last argument. Configuration
     * errors propagate to handleAction's catch.
     */
    private void handleNativeApp(AppsContainerPage.RowColumn rowColumn) throws ProtocolExecutorConfigException {
        String protocolPattern = ProtocolsConfig.getInstance().findPattern(rowColumn.getAction());

        ProtocolAccessor protocolAccessor = new ProtocolAccessor(protocolPattern, mWeakReferenceActivity.get());
        protocolAccessor.getProtocolHandler().handle(mWeakReferenceActivity.get(), new ServiceActionCallback<>(), rowColumn.getAction(), new HashMap<String, String>(), null);
    }

    @Override
    public void setMoreAppsItems(ArrayList<AppsContainerPage> moreAppsItems) {
        mMoreAppsItems = moreAppsItems;
    }

    /**
     * Resolved on every call, so a null selection yields whatever segment AppUtil reports at that
     * moment for the application context.
     */
    @Override
    public EAccountSegment getSelectedClient() {
        return mSelectedClient == null ? AppUtil.getEAccountSegment(mWeakReferenceActivity.get().getApplicationContext()) : mSelectedClient;
    }

    /**
     * Passing null restores the AppUtil fallback and stops handleActivity from adding the segment
     * extra.
     */
    public void setSelectedClient(EAccountSegment selectedClient) {
        mSelectedClient = selectedClient;
    }

    /**
     * Replaces the weak reference, for example when the host activity is recreated. Later actions
     * and dialogs use the new activity.
     */
    @Override
    public void update(BaseActivity baseActivity) {
        mWeakReferenceActivity = new WeakReference<BaseActivity>(baseActivity);
    }

    /**
     * Starts a new thread for each hit so the caller does not wait on analytics. The activity
     * reference is read when the thread runs, not when it is created.
     */
    private void sendActionDone(final String status, final String statusMessage) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GoogleAnalyticsManager analyticsManager = GoogleAnalyticsManager.getInstance(mWeakReferenceActivity.get().getApplicationContext());
                analyticsManager.sendGoogleAnalyticsHitEvents(TAG, "AppsContainer", status, statusMessage);
            }
        }).start();
    }
}
