/*
 * Routes a tap on an apps-container tile to the behavior for its app identifier on the tablet
 * layout. handleAction first closes any open more-apps dialog for real app tiles, then either
 * hands native apps to a protocol handler or installs a navigation controller as the activity's
 * focused controller. Features that need a saved logon account start an activity or show an alert
 * when none exists. The activity is held through a weak reference that update can replace, and
 * every action reads it again through that reference. The selected client segment and the
 * more-apps item list are set from outside and read when building intents and the more-apps
 * dialog.
 */
package br.com.bb.android.appscontainer.tablet;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.accountmanager.exception.CouldNotListAllException;
import br.com.bb.android.accountmanager.ui.listener.AccountManagerListListener;
import br.com.bb.android.actioncallback.ServiceActionCallback;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.utils.BBDialog;
import br.com.bb.android.appscontainer.AppIdentifier;
import br.com.bb.android.appscontainer.AppsContainerActionHandler;
import br.com.bb.android.appscontainer.AppsContainerPage;
import br.com.bb.android.appscontainer.smartphone.AppsContainerActionHandlerSmartphone;
import br.com.bb.android.bbcode.BBCodeController;
import br.com.bb.android.boleto.SegundaViaBoletoController;
import br.com.bb.android.cambio.CambioController;
import br.com.bb.android.consulta.deposito.ConsultaDepositoController;
import br.com.bb.android.login.BaseLoginContainerActivity;
import br.com.bb.android.login.NavigationController;
import br.com.bb.android.navigationhandler.AboutController;
import br.com.bb.android.newpassword.NewPasswordController;
import br.com.bb.android.pagamentoourecebimento.PagamentoRecebimentoCameraActivity;
import br.com.bb.android.pve.PVEController;
import br.com.bb.android.sac.tablet.SACController;
import br.com.bb.android.saquemovel.SaqueMovelController;
import br.com.bb.android.util.AppUtil;
import br.com.bb.android.webview.PortalBBController;
import br.com.bb.android.webview.ServiceNetworkController;
import br.com.bb.segmentation.client.EAccountSegment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppsContainerActionHandlerTablet implements AppsContainerActionHandler {

    /**
     * With this constructor mMoreAppsDialog stays null until getDialog or handleMoreAppsAction
     * fills it. The pending-operation listener is only handed to the SaqueMovel controller that
     * displaySaqueMovelMessageAccountRequired builds.
     */
    public AppsContainerActionHandlerTablet(AppsContainerActivityTablet appsContainerActivityTablet, NewAccountAddedInPendingOperationListener newAccountAddedInPendingOperationListener) {
        this.mNewAccountAddedInPendingOperationListener = newAccountAddedInPendingOperationListener;
        mWeakReferenceActivity = new WeakReference<>(appsContainerActivityTablet);
    }

    /**
     * Used when a more-apps dialog already exists, so the next app tap in handleAction can dismiss
     * it.
     */
    public AppsContainerActionHandlerTablet(
            AppsContainerActivityTablet appsContainerActivityTablet,
            NewAccountAddedInPendingOperationListener newAccountAddedInPendingOperationListener,
            MoreAppsDialog moreAppsDialog) {
        this.mNewAccountAddedInPendingOperationListener = newAccountAddedInPendingOperationListener;
        mWeakReferenceActivity = new WeakReference<>(appsContainerActivityTablet);
        this.mMoreAppsDialog = moreAppsDialog;
    }

    @Override
    public void handleAction(AppsContainerPage.RowColumn rowColumn) {
        // This check sits outside the try, so the IllegalStateException reaches the caller instead
        // of being logged and swallowed by the catch below.
        if (mWeakReferenceActivity.get() == null) {
            throw new IllegalStateException("AppsContainerActionHandler: Activity reference has been lost!");
        }
        try {
            // A real app tap closes the more-apps dialog first; NONE is skipped, and so is
            // MORE_APPS, because handleMoreAppsAction replaces the field with a new dialog.
            if ((rowColumn.getAppIdentifier() != AppIdentifier.NONE) && (rowColumn.getAppIdentifier() != AppIdentifier.MORE_APPS)
                    && (mMoreAppsDialog != null)) {
                this.mMoreAppsDialog.dismiss();
            }

            // These four identifiers are opened through the protocol handler matching the tile's
            // action string; identifiers matched by neither this test nor the chain below do
            // nothing.
            if ((rowColumn.getAppIdentifier() == AppIdentifier.HOME_BROKER)
                    || (rowColumn.getAppIdentifier() == AppIdentifier.BB_GOVERNO)
                    || (rowColumn.getAppIdentifier() == AppIdentifier.PLUGIN_PDF)
                    || (rowColumn.getAppIdentifier() == AppIdentifier.GERENCIADOR_FINANCEIRO)) {
                handleNativeApp(rowColumn);
            } else {
                if (rowColumn.getAppIdentifier() == AppIdentifier.BB_CODE) {
                    configureBBCode();
                } else if (rowColumn.getAppIdentifier() == AppIdentifier.REDE_DE_ATENDIMENTO) {
                    configureRedeDeAtendimentoBehavior();
                } else if (rowColumn.getAppIdentifier() == AppIdentifier.SAQUE_MOVEL) {
                    configureSaqueMovelBehavior();
                } else if (rowColumn.getAppIdentifier() == AppIdentifier.PORTAL_BB) {
                    configurePortalBBBehavior();
                } else if (rowColumn.getAppIdentifier() == AppIdentifier.BOLETO_SEGUNDA_VIA) {
                    configureSegundaViaBoletoBehavior();
                } else if (rowColumn.getAppIdentifier() == AppIdentifier.MORE_APPS) {
                    handleMoreAppsAction();
                } else if (rowColumn.getAppIdentifier() == AppIdentifier.PVE) {
                    configurePVEBehavior();
                } else if (rowColumn.getAppIdentifier() == AppIdentifier.ABOUT) {
                    configureAboutBehavior();
                } else if (rowColumn.getAppIdentifier() == AppIdentifier.SAC) {
                    handleSAC();
                } else if (rowColumn.getAppIdentifier() == AppIdentifier.CAMBIO) {
                    configureCambioBehavior();
                } else if (rowColumn.getAppIdentifier() == AppIdentifier.CONSULTA_DEPOSITO) {
                    configureConsultaDepositoBehavior();
                } else if (rowColumn.getAppIdentifier() == AppIdentifier.PAGAR_OU_RECEBER) {
                    handlePagamentoOuRecebimentoAction();
                }
            }
        } catch (Exception e) {
            // Any exception from the branches above, including ProtocolExecutorConfigException
            // from handleNativeApp, is logged at debug level and dropped, so a failed tap leaves
            // the container as it was.
            BBLog.d(TAG, "handleAction", e);
        }
    }

    /**
     * Starts the camera activity only when at least one logon account is stored; with an empty
     * list it shows a close-only alert instead. If listing fails, the error is logged and nothing
     * is shown.
     */
    private void handlePagamentoOuRecebimentoAction() {
        SqliteClientAccountRepository repository =
            SqliteClientAccountRepository.getSharedInstance(mWeakReferenceActivity.get().getApplicationContext());
        Bundle bundle = new Bundle();
        try {
            List<ClientAccount> listClientAccount = repository.listAllLogonAccounts();
            if (listClientAccount.isEmpty()) {
                displayPagamentoOuRecebimentoMessageAccountRequired(bundle);
            } else {
                handleActivity(PagamentoRecebimentoCameraActivity.class, bundle);
            }
        } catch (CouldNotListAllException e) {
            BBLog.e(TAG, ".handleSaqueMovelActivity", e);
        }
    }

    /**
     * The segment type code and TABLET flag are added only when setSelectedClient stored a client;
     * the app-wide fallback in getSelectedClient is not used here. A null bundle adds no "bundle"
     * extra.
     */
    private void handleActivity(Class<? extends Activity> activityToStart, Bundle bundle) {
        Intent intentLogin = new Intent(mWeakReferenceActivity.get(), activityToStart);
        if (mSelectedClient != null) {
            intentLogin.putExtra("SELECTED_ACCOUNT_SEGMENT", mSelectedClient.getTypeCode());
            intentLogin.putExtra("TABLET", true);
        }
        if (bundle != null) {
            intentLogin.putExtra("bundle", bundle);
        }
        mWeakReferenceActivity.get().startActivity(intentLogin);
        // The slide-up transition must be set right after startActivity to apply to this launch.
        mWeakReferenceActivity.get().overridePendingTransition(R.anim.push_bottom_up_in, R.anim.push_bottom_up_out);
    }

    /**
     * Shows a single close button that only dismisses the alert; unlike
     * displayMessageAccountRequired there is no path to add an account.
     */
    private void displayPagamentoOuRecebimentoMessageAccountRequired(Bundle bundle) {
        final Resources resources = mWeakReferenceActivity.get().getResources();
        BBDialog.createAlertDialog(null,
                resources.getText(R.string.app_pagamento_ou_recebimento_conta_necessaria).toString(),
                null, resources.getText(R.string.app_fechar).toString(), null,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }, mWeakReferenceActivity.get()).show();
    }

    /**
     * Dismisses the more-apps fragment found by tag, runs the container animation, then makes a
     * new SACController the focused controller. Unlike handleRighsideContainer, no navigation
     * listener or account-manager observer is attached.
     */
    private void handleSAC() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }

        this.mWeakReferenceActivity.get().runContainerAnimations(true);
        this.mWeakReferenceActivity.get().setOnFocusController(new SACController(mWeakReferenceActivity.get()));
    }

    /**
     * Public and not reached from handleAction; it follows the same dismiss, animate and focus
     * sequence with a NewPasswordController.
     */
    public void handleNewPassword() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }

        this.mWeakReferenceActivity.get().runContainerAnimations(true);
        this.mWeakReferenceActivity.get().setOnFocusController(new NewPasswordController(mWeakReferenceActivity.get()));
    }

    private void configureAboutBehavior() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }

        this.mWeakReferenceActivity.get().runContainerAnimations(true);
        this.mWeakReferenceActivity.get().setOnFocusController(new AboutController(mWeakReferenceActivity.get()));
    }

    /**
     * With accounts stored, the controller is built without a listener; with none, the alert's add
     * button builds one that carries the pending-operation listener.
     */
    private void configureSaqueMovelBehavior() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }

        SqliteClientAccountRepository repository =
        SqliteClientAccountRepository.getSharedInstance(mWeakReferenceActivity.get().getApplicationContext());
        try {
            List<ClientAccount> listClientAccount = repository.listAllLogonAccounts();
            if (listClientAccount.isEmpty()) {
                displaySaqueMovelMessageAccountRequired();
            } else {
                handleRighsideContainer(new SaqueMovelController(mWeakReferenceActivity.get(), null));
            }
        } catch (CouldNotListAllException e) {
            BBLog.e(TAG, ".handleSaqueMovel", e);
        }
    }

    /**
     * Cambio and ConsultaDeposito do not dismiss the dialog here; they depend on the dismiss of
     * mMoreAppsDialog in handleAction.
     */
    private void configureCambioBehavior() {
        handleRighsideContainer(new CambioController(mWeakReferenceActivity.get(), null));
    }

    private void configureConsultaDepositoBehavior() {
        handleRighsideContainer(new ConsultaDepositoController(mWeakReferenceActivity.get(), null));
    }

    private void configurePVEBehavior() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }

        // The PVE controller receives the relative service path held in mRelativePilotUrl.
        handleRighsideContainer(new PVEController(mWeakReferenceActivity.get(), null, mRelativePilotUrl));
    }

    private void configurePortalBBBehavior() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }

        this.mWeakReferenceActivity.get().runContainerAnimations(true);
        this.mWeakReferenceActivity.get().setOnFocusController(new PortalBBController(mWeakReferenceActivity.get()));
    }

    private void configureRedeDeAtendimentoBehavior() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }

        this.mWeakReferenceActivity.get().runContainerAnimations(true);
        this.mWeakReferenceActivity.get().setOnFocusController(new ServiceNetworkController(mWeakReferenceActivity.get()));
    }

    private void configureSegundaViaBoletoBehavior() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }

        this.mWeakReferenceActivity.get().runContainerAnimations(true);
        this.mWeakReferenceActivity.get().setOnFocusController(new SegundaViaBoletoController(mWeakReferenceActivity.get()));
    }

    /**
     * Returns false when the controller reports that the result data means close, leaving the
     * focused controller unchanged; otherwise it installs this controller in the right-side
     * container and returns true.
     */
    public boolean restoreBBCode(Intent data) {
        BBCodeController bbCodeController = new BBCodeController(mWeakReferenceActivity.get());
        boolean bbCodeChanged = true;

        if (bbCodeController.isToClose(data)) {
            bbCodeChanged = false;
        } else {
            configureBBCode(bbCodeController);
        }
        return bbCodeChanged;
    }

    /**
     * The overload repeats the dismiss, so the restoreBBCode path also closes the dialog.
     */
    private void configureBBCode() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }

        configureBBCode(new BBCodeController(mWeakReferenceActivity.get()));
    }

    private void configureBBCode(BBCodeController bbCodeController) {
        if (getDialog() != null) {
            getDialog().dismiss();
        }

        handleRighsideContainer(bbCodeController);
    }

    /**
     * A new dialog is built on each tap from mMoreAppsItems, which stays null until
     * setMoreAppsItems is called. The segment type code comes from getSelectedClient, which falls
     * back to the app-wide segment. Showing it under TAG is how getDialog finds it later.
     */
    private void handleMoreAppsAction() {
        mMoreAppsDialog = new MoreAppsDialog(mMoreAppsItems, getSelectedClient().getTypeCode());
        mMoreAppsDialog.setStyle(MoreAppsDialog.STYLE_NO_TITLE, R.style.ConfigDialog);
        mMoreAppsDialog.show(this.mWeakReferenceActivity.get().getSupportFragmentManager(), TAG);
    }

    /**
     * Looks up the protocol pattern for the tile's action string and builds an accessor from it.
     * The action is then passed to its handler with an empty parameter map and a fresh callback.
     * Configuration failures propagate to handleAction's catch.
     */
    private void handleNativeApp(final AppsContainerPage.RowColumn rowColumn) throws ProtocolExecutorConfigException {
        String protocolPattern = ProtocolsConfig.getInstance().findPattern(rowColumn.getAction());
        ProtocolAccessor protocolAccessor = new ProtocolAccessor(protocolPattern,
                this.mWeakReferenceActivity.get());

        protocolAccessor.getProtocolHandler().handle(this.mWeakReferenceActivity.get(), new ServiceActionCallback<>(),
                rowColumn.getAction(), new HashMap<>(), null);
    }

    private void displaySaqueMovelMessageAccountRequired() {
        displayMessageAccountRequired(R.string.app_saque_movel_conta_necessaria,
                new SaqueMovelController(mWeakReferenceActivity.get(), mNewAccountAddedInPendingOperationListener));
    }

    /**
     * Two-button alert: the add button dismisses and installs the given controller in the
     * right-side container, while the close button only dismisses.
     */
    private void displayMessageAccountRequired(int messageString, final NavigationController<BaseLoginContainerActivity> controller) {
        Resources resources = mWeakReferenceActivity.get().getResources();
        BBDialog.createAlertDialog(null, resources.getText(messageString).toString(),
                resources.getText(R.string.app_adicionar).toString(), resources.getText(R.string.app_fechar).toString(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        handleLoginActivityWithPendingOperation(controller);
                    }
                }, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }, mWeakReferenceActivity.get()).show();
    }

    private void handleLoginActivityWithPendingOperation(NavigationController<BaseLoginContainerActivity> controller) {
        handleRighsideContainer(controller);
    }

    /**
     * The controller must be made focused before the cast below, because observers are added to
     * getOnFocusController() rather than to the argument. The navigation listener shares this
     * handler's weak reference. The login fragment found by LOGIN_FRAGMENT_TAG is cast to
     * AccountManagerListListener, and null is passed if no fragment has that tag.
     */
    private void handleRighsideContainer(NavigationController<BaseLoginContainerActivity> controller) {
        this.mWeakReferenceActivity.get().runContainerAnimations(true);
        this.mWeakReferenceActivity.get().setOnFocusController(controller);
        controller.setNavigationListener(new NavigationListenerTablet(this.mWeakReferenceActivity));
        ((NavigationController<? extends BaseLoginContainerActivity>) this.mWeakReferenceActivity.get().getOnFocusController())
                .addAccountManagerViewListenerObservers((AccountManagerListListener) this.mWeakReferenceActivity.get()
                        .getSupportFragmentManager().findFragmentByTag(LOGIN_FRAGMENT_TAG));
    }

    @Override
    public void setMoreAppsItems(ArrayList<AppsContainerPage> moreAppsItems) {
        this.mMoreAppsItems = moreAppsItems;
    }

    @Override
    public EAccountSegment getSelectedClient() {
        // Falls back to the segment stored for the application without caching it, so later calls
        // read the app-wide value again until setSelectedClient is called.
        return mSelectedClient == null ? AppUtil.getEAccountSegment(mWeakReferenceActivity.get().getApplicationContext()) : mSelectedClient;
    }

    public void setSelectedClient(EAccountSegment selectedClient) {
        this.mSelectedClient = selectedClient;
    }

    /**
     * Re-reads the fragment manager on every call and overwrites mMoreAppsDialog, so a dialog
     * passed to the constructor is replaced by whatever is registered under TAG, which may be
     * null.
     */
    public MoreAppsDialog getDialog() {
        mMoreAppsDialog = (MoreAppsDialog) this.mWeakReferenceActivity.get()
            .getSupportFragmentManager().findFragmentByTag(TAG);
        return mMoreAppsDialog;
    }

    @Override
    public void update(BaseActivity baseActivity) {
        // Swaps in the new activity unless the current one is still live and the new one is
        // finishing; a finishing activity is always replaced.
        if (this.mWeakReferenceActivity.get() == null || this.mWeakReferenceActivity.get().isFinishing()
                || !baseActivity.isFinishing()) {
            // The cast assumes every activity passed here is an AppsContainerActivityTablet; any
            // other BaseActivity throws ClassCastException.
            this.mWeakReferenceActivity = new WeakReference<>((AppsContainerActivityTablet) baseActivity);
        }
    }

    /**
     * Serves both as the log tag and as the fragment tag under which the more-apps dialog is shown
     * and looked up.
     */
    private static final String TAG = AppsContainerActionHandlerSmartphone.class.getSimpleName();
    private MoreAppsDialog mMoreAppsDialog;
    private ArrayList<AppsContainerPage> mMoreAppsItems;
    private EAccountSegment mSelectedClient;
    private final String mRelativePilotUrl = "servico/ServicoPiloto/aplicativosEmPiloto";
    /**
     * Tag of the login fragment that receives account-manager list events from controllers
     * installed by handleRighsideContainer.
     */
    private String LOGIN_FRAGMENT_TAG = "Fragment Login";
    private NewAccountAddedInPendingOperationListener mNewAccountAddedInPendingOperationListener;
    private WeakReference<AppsContainerActivityTablet> mWeakReferenceActivity;

}
