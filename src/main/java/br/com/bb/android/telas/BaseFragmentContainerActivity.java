/*
 * Base activity that hosts a stack of screens and native fragments through
 * CentralFragmentController and ties that stack to the login session, logout broadcasts, barcode
 * reading and notifications. onResume initializes SessionManager, registers the logout receiver
 * and the notification and PDF barcode receivers, sets the static active flag and notifies the
 * creation observers; onPause unregisters the receivers and clears the flag. Logout reaches
 * onLogOut(Map) either from sendBroadcastLogout or from the ACTION_LOGOUT receiver. That method
 * warns the server, then either restarts the task on the login activity, carrying any pending job
 * as extras, or records a shared-preferences flag when no instance is active. Barcode scans come
 * back through onActivityResult under request 155, which either relaunches a scanner activity or
 * hands the result to codeReaderResult to run a protocol handler.
 */
package br.com.bb.android.telas;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.util.ReceiverRegistry;

import br.com.bb.android.ParameterKey;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.AccountStore;
import br.com.bb.android.accountmanager.AccountStoreHolder;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.imageversionmanager.ImageVersionManagerImpl;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.BBDialog;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.codereader.barcode.ItfFrameActivity;
import br.com.bb.android.codereader.barcode.QrCodeFrameActivity;
import br.com.bb.android.components.BBViewPager;
import br.com.bb.android.facebank.OnFinishLoadFaceBankService;
import br.com.bb.android.facebank.UserInfoView;
import br.com.bb.android.fragments.NativeTransactionalFragment;
import br.com.bb.android.messenger.MessengerActivity;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.notifications.NotificationProtocolExcecutorService;
import br.com.bb.android.notifications.NotificationsActivity;
import br.com.bb.android.protocols.observer.ActivityCreationObservable;
import br.com.bb.android.protocols.observer.ActivityCreationObserver;
import br.com.bb.android.user.configurations.UserConfigurationsDialog;

import br.com.bb.android.postlogin.PostLoginController;

import app.notification.NotificationSyncManager;

import app.barcode.BarcodeResultCallback;

import app.login2.ReactLoginLauncher;

import br.com.bb.android.notifications.BBNotificationListener;
import app.notifications.NotificationType;
import app.notifications.PushRegistrationCallback;
import app.notifications.RegisterDeviceTask;

import app.segmentation.ui.SegmentStyleMapper;

import analytics2.EventLogger;

import app.flags.FlagState;

import barcode2.BarcodeScanner;
import barcode2.BarcodeType;

import logging.Logger;

import menu.easyfind.EasyFindFragment;
import menu.easyfind.MenuClickHandler;
import menu.easyfind.MenuListener;

import serverfault.BaseResponse;
import serverfault.ServerError;

import session.SessionManager;

import session2.ApplicationSession;
import session2.SessionListener;

import jobs.FutureJob;
import jobs.NotificationGroupJob;

import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;

import receivers.NotificationBroadcastReceiver;

import cache.TransactionCache;

import exit.ExitHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base de todas as activities que possua um ViewPager para navegacao entre telas.
 *
 */
public abstract class BaseFragmentContainerActivity extends BaseActivity implements
    BBDialogFragment.FragmentDialogInterface, ActivityCreationObservable, OnFinishLoadFaceBankService,
    BBNotificationListener, SessionListener {

    /**
     * Key of the boolean stored when a logout arrives while no instance is active.
     * saveBroadcastLogoutInBackground writes it, and verifyBroadCastLogout and
     * deleteSharedPreferenceLogout remove it.
     */
    private static final String RECEIVED_BROADCAST_LOGOUT_IN_BACKGROUND = "received_broadcast_logout";


    /**
     * Name of the private shared-preferences file that holds the background-logout flag.
     */
    private static final String SHARED_PREFERENCE_LOGOUT = "shared_preference_logout";
    protected static final String TAG = "BaseFragmentContainerActivity";
    /**
     * Request code used when onClickOnNotification starts NotificationsActivity for a result.
     */
    public static final int NOTIFICATION_RESULT = 99;
    public static final int UPDATE_BADGE = 1;
    /**
     * Set to true by openSessionAlertDialog and back to false when the dialog is closed by its
     * button or by onResetTimer. It is saved across configuration changes under
     * BUNDLE_DIALOG_SESSION_OPEN.
     */
    protected boolean mIsDialogOpened;
    /**
     * Created on demand in getEasyFindListener, and dismissed by onActivityResult whenever it
     * exists.
     */
    protected ProgressDialog mDialog;
    /**
     * Session-expiry warning dialog. Each openSessionAlertDialog call replaces it, and updateTimer
     * refreshes its text.
     */
    protected BBDialogFragment mSessionDialog;
    /**
     * First half of the double-back exit. tryToQuit sets it to TRUE on the first press, and a
     * background thread resets it to FALSE after 2000 ms. A second press inside that window exits.
     */
    protected Boolean mBackAlreadyPressedAtLast = Boolean.FALSE;
    /**
     * True from onPause until the next onResume. While it is set, updateTimer leaves the dialog
     * text alone.
     */
    protected boolean mIsInBackground = false;
    private NotificationBroadcastReceiver mNotificationBroadcastReceiver;
    private PdfBarcodeBroadcastReceiver mPdfBarcodeBroadcastReceiver;

    protected EasyFindFragment mEasyFindService;
    /**
     * Static, so it is shared by every instance of every subclass. It is true only from the
     * onResume to the onPause of whichever instance ran them last. onLogOut uses it to choose
     * between opening the login screen and recording the background flag.
     */
    protected static boolean mActive;
    protected PostLoginController mPostLoginController;
    /**
     * Bundle key for mIsDialogOpened, written in onSaveInstanceState and read in restoreState.
     */
    protected static final String BUNDLE_DIALOG_SESSION_OPEN = "mDialogOpenSessionOpen";
    /**
     * Bundle key for the parcelable tutorial FlagState.
     */
    protected static final String BUNDLE_TUTORIAL_STATE_STATE = "mTutorialState";

    /**
     * Static list shared by all instances. It is created on the first addObserver call, and every
     * entry receives updateActivity on each onResume.
     */
    protected static List<ActivityCreationObserver> mActivityCreationObservers;

    protected UserInfoView mUsrInfoView;
    protected FlagState mTutorialState;
    private MenuListener mSearchViewHandler;
    protected MenuItem mSearchItem;
    protected MenuItem mLogoffItem;
    protected CentralFragmentController mCentralFragmentController;
    protected ScreenOrientation mActualScreenOrientation;
    /**
     * Taken in onCreate from the launching intent's "br.com.bb.login.pendingoperation" bundle
     * extra; null when that extra is absent.
     */
    protected Bundle mPendingOperationinLoggedAreaBundle;

    /**
     * Intent extra that, when true, makes onPostResume run the post-login commands once.
     */
    public static final String BR_COM_BB_ANDROID_ACTION_LOGIN = "br.com.bb.android.ACTION_LOGIN";

    /**
     * Registry consulted by the registerReceiver and unregisterReceiver overrides below, so both
     * calls are guarded by its record of registered receivers.
     */
    protected ReceiverRegistry mReceiverManager = ReceiverRegistry.getInstance();

    /**
     * Handles "br.com.bb.android.ACTION_LOGOUT", which onResume registers. It ends the session
     * only while still logged in, clears both transaction caches, then runs the local logout.
     */
    protected BroadcastReceiver mLogoutBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {                         
      	  	if (ApplicationSession.isLoggedIn()) {
      	  		ApplicationSession.getInstance().endSession();
      	  	}
            TransactionCache.firstCache = null;
            TransactionCache.secondCache = null;
            Map<String, Parcelable> transferDataOfOperationToRunAfterLogin = new HashMap<String, Parcelable>();
            // The job is copied only when the intent, its extras and the parcelable are all
            // present. Otherwise the map stays empty, and onLogOut adds no extra from it.
            if (intent != null && intent.getExtras() != null && intent.getExtras().getParcelable("br.com.bb.android.futurejob") != null) {
                transferDataOfOperationToRunAfterLogin
                        .put("br.com.bb.android.futurejob", intent.getExtras().getParcelable("br.com.bb.android.futurejob"));
            }
      	  	BaseFragmentContainerActivity.this.onLogOut(transferDataOfOperationToRunAfterLogin);
      	  	Logger.debugChunked(TAG, "Log Out Resquested");
        };
    };

    /**
     * Orientation recorded once in onCreate.
     */
    public enum ScreenOrientation {LANDSCAPE, PORTRAIT}


    /**
     * Decide qual listener o botao de busca do easy find deverá disparar
     *
     * @return
     */
    public MenuListener getSearchViewHandler() {
        // Always returns null in this class.
        return null;
    }


    /**
     * Returns null when the controller does not exist yet, that is, before onCreate.
     */
    public Screen getCurrentScreen() {
        if (mCentralFragmentController == null) {
            return null;
        }
        return mCentralFragmentController.getCurrentScreen();
    }

    public MenuClickHandler getEasyFindListener(final String requestParams) {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
        }
        // Sempre falha com NullPointerException.
        throw null;
    }

    /**
     * Unregisters the feature receivers and the logout receiver before clearing the active flag.
     * From here on, this instance does not receive logout broadcasts until onResume registers them
     * again.
     */
    @Override
    protected void onPause() {
        unregisterReceivers();
        unregisterReceiver(this.mLogoutBroadcastReceiver);
        mIsInBackground = true;
        mActive = false;

        super.onPause();
    }

    /**
     * Deletes the status of the Logout Broadcast on the Shared Preferences so we can know whether the logout was requested in background.
     * @param context The context of the calling activity.
     */
    public static void deleteSharedPreferenceLogout(final Context context) {
        // Static, so code holding any Context can clear the background-logout flag. commit writes
        // synchronously.
        final SharedPreferences sharedPreference = context.getSharedPreferences(
                SHARED_PREFERENCE_LOGOUT, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreference.edit();
        editor.remove(RECEIVED_BROADCAST_LOGOUT_IN_BACKGROUND);
        editor.commit();
    }

    /**
     * Esconde o ProgressBar
     */
    private void hideShowWaitIndicator(final View view, final int resourceProgressBar) {
        // Hides the child view with the given id inside the supplied view, and does nothing when
        // no such child exists. The supplied view must not be null.
        final View mProgressBar = view.findViewById(resourceProgressBar);
        if (mProgressBar != null) {
        	mProgressBar.setVisibility(View.GONE);
        }
    }

    public static boolean isActive() {
        return mActive;
    }

    private void registerEventFabricLogout() {
    }

    /**
     * Records that a logout was requested while no instance was active. commit writes
     * synchronously.
     */
    private void saveBroadcastLogoutInBackground() {
        final SharedPreferences sharedPreference = getSharedPreferences(SHARED_PREFERENCE_LOGOUT, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putBoolean(RECEIVED_BROADCAST_LOGOUT_IN_BACKGROUND, true);
        editor.commit();
    }

    /**
     * Called from onResume only when there is no active logged-in session. When the flag is
     * present and true, it is removed, so it is consumed once.
     */
    private void verifyBroadCastLogout() {
        final SharedPreferences sharedPreference = getSharedPreferences(SHARED_PREFERENCE_LOGOUT, Context.MODE_PRIVATE);
        if (sharedPreference.contains(RECEIVED_BROADCAST_LOGOUT_IN_BACKGROUND)) {
            final boolean isLogOutInBg = sharedPreference.getBoolean(RECEIVED_BROADCAST_LOGOUT_IN_BACKGROUND, true);
            if (isLogOutInBg) {
                final SharedPreferences.Editor editor = sharedPreference.edit();
                editor.remove(RECEIVED_BROADCAST_LOGOUT_IN_BACKGROUND);
                editor.commit();
            }
        }
    }


    /**
     * Sends a logout request to the URL from PARAM_URL_LOGOUT with no parameters, on a background
     * task. Any exception is logged and swallowed, so the local logout continues whatever the
     * server answers.
     */
    private void warnServerAboutLogout() {
        new ParallelAsyncTask<Void, Void, Void>() {


            @Override
            protected Void doInBackground(Void... params) {
                try {
                    ServerConnector.getInstance().sendRequest(
                            ServerRequest.createAServerRequest()
                                    .requestingOn(AppParamsConfig.getInstance().getParam(ParameterKey.PARAM_URL_LOGOUT.toString()))
                                    .addingAllParameters(new HashMap<String, String>())
                                    .withinContext(BaseFragmentContainerActivity.this.getApplicationContext())
                    );
                } catch (final Exception exception) {
                    Logger.debugWithThrowable(TAG, "onLogOut.AsyncTask.doInBackground", exception);
                }
                return null;
            }
        }.execute();
    }

    @Override
    protected void onLogOut() {
        // The base logout runs first, then the map variant with null, so the login screen starts
        // without job extras.
        super.onLogOut();
        this.onLogOut(null);
    }

    @Override
    public void sessionExpired() {
        // An expired session goes through the same path as a plain logout.
        onLogOut();
    }


    @Override
    public void sendBroadcastLogout() {
        sendBroadcastLogout(null);
    }

    /**
     * Logs out SessionManager and runs the local logout, then broadcasts ACTION_LOGOUT with the
     * job so other registered receivers react too. By the time sendBroadcast runs, this instance's
     * logout receiver is already unregistered, either by onLogOut when active or by onPause
     * otherwise, so the broadcast does not run onLogOut here a second time.
     */
    private void sendBroadcastLogout(FutureJob futureJob) {
        SessionManager.getInstance().logout();
        if (futureJob != null) {
            // With a job, the base logout must be called here, because the map overload of
            // onLogOut does not call it, unlike onLogOut().
            super.onLogOut();
            final Map<String, Parcelable> jobData = new HashMap<String, Parcelable>();
            jobData.put("br.com.bb.android.futurejob", futureJob);
            this.onLogOut(jobData);
        } else {
            // Without a job, sessionExpired leads to onLogOut(), which runs the base logout and
            // then onLogOut(null).
            sessionExpired();
        }
        Intent logoutIntent = new Intent();
        logoutIntent.setAction("br.com.bb.android.ACTION_LOGOUT");
        if (futureJob != null) {
            logoutIntent.putExtra("br.com.bb.android.futurejob", futureJob);
        }
        sendBroadcast(logoutIntent);
    }

    /**
     * Core of the local logout. The server warning starts first on a background task, so
     * navigation does not wait for it. Only while an instance is active does this method navigate;
     * otherwise it just records the background flag for later.
     */
    protected void onLogOut(final Map<String, Parcelable> pTransferDataOfOperationToRunAfterLogin) {
        warnServerAboutLogout();
        ApplicationSession.getConfig();
        if (mActive) {
            final Intent intent = new Intent(this.getApplicationContext(),
                    ReactLoginLauncher.getLoginActivityClass(getApplicationContext()));

            // NEW_TASK together with CLEAR_TASK makes the login activity the root of a new task
            // and removes the current task's activities, including this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Lets the login activity tell a post-logout launch apart from a normal one.
            intent.putExtra("came_from_logout", true);
            if (pTransferDataOfOperationToRunAfterLogin != null) {
                // Each entry becomes an intent extra under its own key. The logout receiver and
                // sendBroadcastLogout only ever fill the "br.com.bb.android.futurejob" entry.
                for (final Map.Entry<String, Parcelable> eachEntry : pTransferDataOfOperationToRunAfterLogin.entrySet()) { // parameters
                    intent.putExtra(eachEntry.getKey(), eachEntry.getValue());
                }
            }
            this.registerEventFabricLogout();
            // Unregistered before leaving, so a later ACTION_LOGOUT broadcast cannot re-enter
            // onLogOut on this instance.
            unregisterReceiver(this.mLogoutBroadcastReceiver);
            startActivity(intent);
        } else {
            // No navigation happens while inactive. The stored flag is what records that the
            // logout took place.
            saveBroadcastLogoutInBackground();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addObserver(final ActivityCreationObserver pObserver) {
        // The list is created on first use and does not check for duplicates: an observer added
        // twice is notified twice on each onResume.
        if (mActivityCreationObservers == null) {
            mActivityCreationObservers = new ArrayList<ActivityCreationObserver>();
        }
        mActivityCreationObservers.add(pObserver);
    }

    protected void addNativeFragment(final NativeTransactionalFragment pFragment) {
        // Needs the controller created in onCreate.
        mCentralFragmentController.addNativeFragment(pFragment);
    }

    /**
     * Adiciona uma tela baseda na operacao recebida
     *
     * @param screen {@link Screen}
     */
    public void addScreen(final Screen screen) {
        // The controller builds the fragment for the screen.
        mCentralFragmentController.addScreen(screen);
    }

    public abstract void backToHome();

    /**
     * Trata o resultado da leitura de codigo de barras.
     *
     * @param resultCode
     * @param data
     */
    public void codeReaderResult(final int resultCode, final Intent data) {
        // Result 156 reads the action pattern, the parameter name and the barcode from the extras,
        // and builds a one-entry map from that name to the barcode. The handler runs only while
        // logged in; otherwise the result is dropped. Result 157 is only logged, and any other
        // code is ignored.
        if (resultCode == 156) {

            final String patternReceived = data.getStringExtra(BarcodeScanner.resultActionKey);
            final Map<String, String> parameters = new HashMap<String, String>();
            parameters.put(data.getStringExtra(BarcodeScanner.resultParamNameKey),
                    data.getStringExtra(BarcodeScanner.resultBarcodeKey));

            if (ApplicationSession.isLoggedIn()) {
                try {
                    // ProtocolAccessor resolves the handler for the pattern, and ProtocolsConfig
                    // supplies the callback. A configuration exception is logged; any other
                    // exception is rethrown as a RuntimeException that names the pattern.
                    new ProtocolAccessor(patternReceived, this)
                            .getProtocolHandler().handle(
                            BaseFragmentContainerActivity.this,
                            ProtocolsConfig.getInstance().getProtocol(patternReceived).getActionCallback(this,
                                    patternReceived, true), patternReceived, parameters,
                            ApplicationSession.getInstance().getAccount());
                } catch (ProtocolExecutorConfigException e) {
                    Logger.error("codeReaderResult","Barcode Error");
                } catch (final Exception excpetion) {
                    excpetion.printStackTrace();
                    throw new RuntimeException(
                            "BaseFragmentContainerActivity onactivityresult codereader actioncallback not found for pattern "
                                + patternReceived);
                }
            }
        } else {
            if (resultCode == 157) {
                Logger.debugChunked("BaseFragmentContainerActivity", "Barcode Error.");
            }
        }

    }

    public void collapseEasyFind() {
    	// This method should be overriden by the implementing class if
    	// it uses a EasyFind view
    }

    public void configureUserView() {
        // The segment accent color is applied to the header's text.
        final SegmentStyleMapper segmentStyleMapper = new SegmentStyleMapper();
        final int segmentedTextColor = segmentStyleMapper.getAccentColor();

        // Builds the user header view with full width and wrapped height. It is not attached to
        // any parent here.
        mUsrInfoView = new UserInfoView(this);
        mUsrInfoView.setSegmentedTextColor(segmentedTextColor);
        mUsrInfoView.buildUpperPartSmartphone(mUsrInfoView, this, true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mUsrInfoView.setLayoutParams(params);
    }

    /**
     * Fecha o modal em execucao
     */
    public void dismissLoadingDialogFragment() {
        try {
            // Looks up the loading dialog by its tag in the framework fragment manager. Any
            // exception, including a failed cast, is logged instead of thrown.
            android.app.Fragment loadinDialogFragment = getFragmentManager().findFragmentByTag(
                LoadingDialogFragment.TAG);
            if (loadinDialogFragment != null) {
                LoadingDialogFragment newFragment = (LoadingDialogFragment) loadinDialogFragment;
                newFragment.dismiss();
            }
        } catch (Exception exception) {
            Logger.errorWithThrowable(TAG, "Impossible to dismiss the confirmDialog", exception);
        }
    }

    /**
     * @see android.app.Activity#finish()
     */
    @Override
    public void finish() {
        // The guarded unregisterReceiver override skips receivers that are not registered, so
        // calling this after onPause has no effect.
        unregisterReceiver(this.mLogoutBroadcastReceiver);
        super.finish();
    }

    public BBViewPager getBBViewPager() {
        // The chained calls assume that the controller and its view-pager fragment both exist.
        return mCentralFragmentController.getViewpagerFragment().getBBViewPager();
    }

    protected String getClientImageBase64() {
        // Returns the base64 client image, or null when logged out.
        if (ApplicationSession.isLoggedIn()) {
            return ApplicationSession.getInstance().getAccount().getClientImage();
        }
        return null;
    }

    protected String getClientName() {
        // Returns the client name, or null when logged out.
        if (ApplicationSession.isLoggedIn()) {
            return ApplicationSession.getInstance().getAccount().getClientName();
        }
        return null;
    }

    public NotificationBroadcastReceiver getNotificationBroadcastReceiver() {
        return this.mNotificationBroadcastReceiver;
    }

    protected FlagState getTutorialState() {
        // Created lazily. restoreState may set it to null when the bundle lacks the key, in which
        // case the next call creates a fresh FlagState.
        if (mTutorialState == null) {
            mTutorialState = new FlagState();
        }
        return mTutorialState;
    }

    public FragmentType getVisibleFragment() {
        // Needs the controller created in onCreate.
        return mCentralFragmentController.getVisibleFragmentType();
    }

    /**
     * Abre o aviso de expiracao da sessao
     */
    @Override
    public void missingThirtySeconds() {
        final SessionManager sessionManager = SessionManager.getInstance();
        // Shows the warning only when the session is active and in its warning state, the
        // application context exists, and some instance is active.
        if (sessionManager.isSessionActive() && sessionManager.isWarning() && this.getApplicationContext() != null && isActive()) {
            this.openSessionAlertDialog();
        }
    }

    /**
     * Notifica que o perfil do cliente foi alterado
     */
    public abstract void notifyProfileChanged();

    /**
     * Recebe resultados de outras activities
     *
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Detecta qual formato de barcode usar
        if (requestCode == 155 && resultCode > -1) {
            // The allowed code types default to an ITF-only array, replaced by the
            // "itsAllowedCodeTypes" extra when the data intent has extras. If the extras lack the
            // key, the value becomes null. A null data intent or a failed cast raises a
            // RuntimeException, which is logged, and the array keeps its previous value.
            Object[] intentLatePutClasses = new BarcodeType[]{BarcodeType.ITF};
            try {
                if (data.getExtras() != null) {
                    intentLatePutClasses = (Object[]) data.getExtras().get("itsAllowedCodeTypes");
                }
            } catch (RuntimeException exception) {
                Logger.info(TAG, " Error while getting data ");
            }

            // Example: the chooser returns 158 and QrCodeFrameActivity opens under request 155
            // with the same allowed types. If that scan then returns 156, this branch passes it to
            // codeReaderResult. Result 159 opens ItfFrameActivity the same way, and CLEAR_TOP
            // keeps the scanner from stacking duplicate instances.
            if (resultCode == 158) {
                Intent intent = new Intent(this, QrCodeFrameActivity.class);
                intent.putExtra("itsAllowedCodeTypes",
                        intentLatePutClasses);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 155);
            } else if (resultCode != 159) {
                // Every result code other than 158 and 159 is passed on, including 156 and 157.
                codeReaderResult(resultCode, data);
            } else {
                Intent intent = new Intent(this, ItfFrameActivity.class);
                intent.putExtra("itsAllowedCodeTypes",
                        intentLatePutClasses);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 155);
            }
        }

        // The progress dialog is dismissed for every result, whatever the request code.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
    	// While the tutorial's fit flag is set, back presses are ignored.
    	if(getTutorialState().isFitFlag()) {
    		return;
    	}
        // The controller pops a fragment when it has one to remove. Only when nothing was removed
        // does a press count toward quitting.
        if (mCentralFragmentController.removeFragment()) {
            return;
        }
        tryToQuit();
    }

    /**
     * Exits on a second press made within 2000 ms of the first. Example: a press at 0 s shows the
     * toast, a press at 1.5 s exits, and a press at 3 s shows the toast again.
     */
    protected void tryToQuit() {
        if (this.mBackAlreadyPressedAtLast) {
            (new ExitHandler(this)).onExit();
            // The exit handler runs before the logout broadcast, which also logs out the session.
            sendBroadcastLogout();
        } else {
            mBackAlreadyPressedAtLast = Boolean.TRUE;
            Toast.makeText(this, R.string.app_msg_logout_on_back_pressed, Toast.LENGTH_SHORT).show();
            // A plain thread sleeps and then clears the flag. If it is interrupted, it returns
            // early and leaves the flag TRUE.
            final Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ie) {
                        Logger.errorWithThrowable(TAG, "Backpress Thread sleep fail", ie);
                        return;
                    }

                    if (mBackAlreadyPressedAtLast != null) {
                        mBackAlreadyPressedAtLast = Boolean.FALSE;
                    }
                }
            });
            thread.start();
        }
    }

    @Override
    public void onClickOnDialogButton(final int requestID, final int resultID) {
        // If the session is still active, pressing the button re-initializes SessionManager and
        // pings it; otherwise the whole logout path runs.
        if (SessionManager.getInstance().isSessionActive()) {
        	SessionManager.getInstance().init(this, this);
        	SessionManager.getInstance().pingIfIdle();
	    } else {
            this.sendBroadcastLogout();
        }
        mIsDialogOpened = false;

         // Dismisses only a dialog that still belongs to a fragment manager. A missing dialog is
         // reported through EventLogger instead.
         if( mSessionDialog != null && mSessionDialog.getFragmentManager() != null ) {
        	 mSessionDialog.dismiss();
         } else {
        	 EventLogger.logCrashMessage("SessionDialog is null");
         }

    }

    public void onClickOnNotification(final Notification notification) {
        // Message-type notifications open MessengerActivity, and all other types open
        // NotificationsActivity for a result.
        if (notification.getNotificationTypeCode() == NotificationType.BB_MENSAGEM.getCode()) {
            final Intent intent = new Intent(this, MessengerActivity.class);
            startActivity(intent);
        } else {
            final Intent intent = new Intent(this, NotificationsActivity.class);
            startActivityForResult(intent, NOTIFICATION_RESULT);
        }
    }

    @Override
    public void onClickOnNotificationGroup(final List<Notification> notifications) {
        // A null or empty list does nothing, and only the first notification is checked. If its
        // account equals the logged-in account number, it is opened. Otherwise, including when
        // logged out, a logout runs that carries the whole group as a NotificationGroupJob to the
        // login activity.
        if (notifications != null && notifications.size() > 0) {
            if (ApplicationSession.isLoggedIn() && notifications.get(0).getAccount().equals(ApplicationSession.getInstance().getAccount().getAccountNumber())) {
                onClickOnNotification(notifications.get(0));
            } else {
                sendBroadcastLogout(new NotificationGroupJob(notifications));
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The controller must exist before onRestoreInstanceState and the add/reset helpers run;
        // the platform calls those after onCreate.
        this.mPostLoginController = new PostLoginController();
        mCentralFragmentController = new CentralFragmentController(this);
        // The pending-operation bundle is copied only when the launching intent has extras and
        // contains it.
        if(getIntent().getExtras() != null ) {
            if(getIntent().getExtras().getBundle("br.com.bb.login.pendingoperation") != null) {
                mPendingOperationinLoggedAreaBundle = getIntent().getExtras().getBundle("br.com.bb.login.pendingoperation");
            }
        }

        if (AndroidUtil.isKindleFire()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Both receivers are created here but registered only in onResume, through
        // registerReceivers.
        mNotificationBroadcastReceiver = new NotificationBroadcastReceiver();
        mPdfBarcodeBroadcastReceiver = new PdfBarcodeBroadcastReceiver();

        //Inicia a instancia do ImageVersionManager.
        ImageVersionManagerImpl.getInstance(this);

        // Restores the dialog flag and tutorial state from a recreation bundle; a null bundle is
        // skipped.
        restoreState(savedInstanceState);

        Logger.debugChunked(TAG,
                "Fragment container created");

        // Save Screen orientation:
        final int orientation = getResources().getConfiguration().orientation;
        // Any orientation other than portrait or landscape leaves the field unchanged, which is
        // null on first creation.
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                mActualScreenOrientation = ScreenOrientation.PORTRAIT;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                mActualScreenOrientation = ScreenOrientation.LANDSCAPE;
                break;
        }
        // Finds a previously added easy-find fragment by tag; null when none exists.
        mEasyFindService = ((EasyFindFragment) getSupportFragmentManager().findFragmentByTag(
            "EASY_FIND_FRAGMENT_TASK"));

        // The notification receiver keeps a reference to this activity.
        getNotificationBroadcastReceiver().attachActivity(this);

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Marks the tutorial configuration as loaded, with the launching intent, every time the
        // menu is created.
        mPostLoginController.setTutorialConfigurationsLoaded(true, getIntent());
        // Elevation is cleared on both the framework and the support action bars, whichever
        // exists.
        if (getActionBar() != null) {
            getActionBar().setElevation(0);
        }
        if(getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Keeps the search and logoff items of the options menu just inflated.
     */
    protected void configureOptionsMenu(final Menu menu) {
        // Either item is null when the inflated menu lacks that id.
        mSearchItem = menu.findItem(R.id.menu_search);
        mLogoffItem = menu.findItem(R.id.menu_sair);
    }

    @Override
    protected void onDestroy() {
        // Repeats the unregistering done in onPause. The guarded override turns the second call
        // into a no-op.
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void onFinishLoadFaceBankService(final BaseResponse responseBase, final ActionCallback callback,
                                            final View mViewLoading, final Bitmap bitmap, final String clientDisplayName, final int mProgressValue) {

        // The callback may arrive off the UI thread, so both branches post their work to it. On
        // success, a logged-in account gets the compressed base64 image and the new name, which
        // are then persisted through AccountStore. A number-format or update failure is logged,
        // and the toast and profile notification still run.
        if (!(responseBase instanceof ServerError)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final AccountStore accountStore = AccountStoreHolder.get(BaseFragmentContainerActivity.this);
                    if (ApplicationSession.isLoggedIn()) {
                        try {
                            ApplicationSession.getInstance().getAccount()
                                    .setClientImage(AndroidUtil.compressAndConvertImageToBase64(bitmap));
                            ApplicationSession.getInstance().getAccount().setClientName(clientDisplayName);
                            accountStore.updateLogon(((ClientAccount) ApplicationSession.getInstance().getAccount()));
                        } catch (NumberFormatException | CouldNotUpdateException
                                                              accountException) {
                            Logger.errorWithThrowable(UserConfigurationsDialog.class.getSimpleName(), "", accountException);
                        }
                    }

                    hideShowWaitIndicator(mViewLoading, mProgressValue);
                    Toast.makeText(BaseFragmentContainerActivity.this, "Perfil salvo com sucesso", Toast.LENGTH_SHORT).show();
                    notifyProfileChanged();
                    // The header view is built and filled only when it does not exist yet. An
                    // existing header is left as it is by this method.
                    if (mUsrInfoView == null) {
                        configureUserView();
                        mUsrInfoView.getClientImage().setImageBitmap(bitmap);
                        mUsrInfoView.getLblName().setText(clientDisplayName);
                    }
                }
            });
        } else {
            // On a ServerError, the server's message is shown and the wait indicator is hidden.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseFragmentContainerActivity.this, ((ServerError) responseBase).getMessage(),
                            Toast.LENGTH_SHORT)
                            .show();
                    hideShowWaitIndicator(mViewLoading, mProgressValue);
                }
            });
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    public void onPostLogin() {
        // Runs the post-login commands against this activity.
        mPostLoginController.executePostLoginCommands(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // The extra is removed before the commands run, so a later resume with the same intent
        // does not run them again.
        if( getIntent().getExtras() != null && getIntent().getExtras().getBoolean(BR_COM_BB_ANDROID_ACTION_LOGIN, false) ) {
            getIntent().removeExtra(BR_COM_BB_ANDROID_ACTION_LOGIN);
            onPostLogin();
        }

    }

    @Override
    public void onReceiveNotification(final List<Notification> notifications) {
    }

    @Override
    public void onResetTimer() {
        // A timer reset closes the warning dialog only when it is currently attached.
        if (mSessionDialog != null && mSessionDialog.isAdded()) {
        	mSessionDialog.dismiss();
        	mIsDialogOpened = false;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The controller restores its state before super, and relies on the controller created in
        // onCreate.
        mCentralFragmentController.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
	protected void onResume() {
        super.onResume();

        // SessionManager is re-initialized on every resume, with this activity as both arguments.
        final SessionManager sessionManager = SessionManager.getInstance();
        sessionManager.init(this, this);
		// With an active logged-in session, the manager is only pinged. Otherwise the
		// background-logout flag is consumed and the warning dialog opens, showing the current
		// remaining text.
		if (sessionManager.isSessionActive() && ApplicationSession.isLoggedIn()) {
        	sessionManager.pingIfIdle();
	    } else {
            this.verifyBroadCastLogout();
    		openSessionAlertDialog();
    		updateTimer(sessionManager.getRemainingText());
    	}
        final ServerConnector connector = ServerConnector.getInstance();
		// The server connector reports session events to the session manager.
		connector.setBBSessionObserver(sessionManager);

		// The logout receiver is registered again here because onPause and onLogOut unregister it.
		registerReceiver(this.mLogoutBroadcastReceiver, new IntentFilter("br.com.bb.android.ACTION_LOGOUT"));
        registerReceivers();
        mIsInBackground = false;
        // The static flag is set last, so it is never true for this instance before its receivers
        // are registered.
        mActive = true;

        // Each observer is notified on every resume, not only on creation.
        if (mActivityCreationObservers != null) {
            for (final ActivityCreationObserver eachObserver : mActivityCreationObservers) {
                eachObserver.updateActivity(this);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outBundle) {
        // State is written only when the activity is being recreated for a configuration change. A
        // set fit flag is turned into the side flag, the session dialog is dismissed and its open
        // state saved, and the controller's state is stored. Outside a configuration change, this
        // method writes nothing.
        if (isChangingConfigurations()) {
            if (getTutorialState().isFitFlag()) {
                getTutorialState().setFitFlag(false);
                getTutorialState().setSideFlag(true);
            }
            outBundle.putParcelable(BUNDLE_TUTORIAL_STATE_STATE, getTutorialState());
            if (mSessionDialog != null && mSessionDialog.isAdded()) {
                mSessionDialog.dismiss();
                outBundle.putBoolean(BUNDLE_DIALOG_SESSION_OPEN, mIsDialogOpened);
            }
            mCentralFragmentController.onSaveInstanceState(outBundle);

            super.onSaveInstanceState(outBundle);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected void openSessionAlertDialog() {
		// Each call creates a new dialog with a single OK button, showing the session manager's
		// remaining text, and replaces the previous reference.
		mSessionDialog  = BBDialogFragment.newDialog(
				"Sua sessão irá expirar",
				SessionManager.getInstance().getRemainingText(), new int[] {
						android.R.string.ok }, false);
				// The dialog is shown through the support fragment manager, whose button presses
				// come back to onClickOnDialogButton.
				mSessionDialog.openDialog(getSupportFragmentManager());
		mIsDialogOpened = true;
	}

    public void registerAndSyncronizePush() {
        // Starts device registration with a callback bound to this activity, then synchronizes
        // notifications. The account is dereferenced, so this requires a logged-in session.
        new RegisterDeviceTask(this, new PushRegistrationCallback(this)).execute();

        StringBuilder deviceToken = new StringBuilder(ApplicationSession.getInstance().getAccount().getClientBranch()).
                append(ApplicationSession.getInstance().getAccount().getAccountNumber()).
                append(ApplicationSession.getInstance().getAccount().getStringHolder());

        new NotificationSyncManager().sync(this);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Registers only receivers that the registry has not recorded, so registering the same
        // receiver again is skipped. RECEIVER_NOT_EXPORTED means only broadcasts from this app
        // reach them. The method always returns null.
        if(!mReceiverManager.isRegistered(receiver)) {
            mReceiverManager.register(receiver);
            super.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        }
        return null;
    }

    protected void registerReceivers()
    {
        // Notification actions and PDF barcode results each get their own receiver.
        registerReceiver(this.mNotificationBroadcastReceiver,
            new IntentFilter(NotificationProtocolExcecutorService.NOTIFICATION_ACTION));
        registerReceiver(this.mPdfBarcodeBroadcastReceiver, new IntentFilter(BarcodeResultCallback.BARCODE_ITEM_KEY));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeObserver(final ActivityCreationObserver pObserver) {
        // Removes a single occurrence, and does nothing when the list does not exist yet or lacks
        // the observer.
        if (mActivityCreationObservers != null) {
            if (mActivityCreationObservers.contains(pObserver)) {
                mActivityCreationObservers.remove(pObserver);
            }
        }
    }

    public void resetAndStartStackWith(final Screen screen) {
        mCentralFragmentController.resetAndStartStackWith(screen);
    }

    protected void resetWithNativeFragment(final NativeTransactionalFragment pFragment) {
        mCentralFragmentController.resetWithNativeFragment(pFragment);
    }

    protected void restoreState(final Bundle savedInstanceState) {
        // A missing key yields false for the dialog flag and null for the tutorial state.
        if (savedInstanceState != null) {
            mIsDialogOpened = savedInstanceState.getBoolean(BUNDLE_DIALOG_SESSION_OPEN);
            mTutorialState = savedInstanceState.getParcelable(BUNDLE_TUTORIAL_STATE_STATE);
        }
    }


    public void showTransferedAccountAlert(final String requestParams, final String typeOfTransfer) {
        // The message is text1 + " " + requestParams + text2 + " " + typeOfTransfer + text3.
        final StringBuilder builder = new StringBuilder();
        builder.append(getResources().getText(R.string.app_transfered_account_message1).toString());
        builder.append(" ");
        builder.append(requestParams);
        builder.append(getResources().getText(R.string.app_transfered_account_message2).toString());
        builder.append(" ");
        builder.append(typeOfTransfer);
        builder.append(getResources().getText(R.string.app_transfered_account_message3).toString());

        BBDialog.createAlertDialog(getResources().getString(R.string.app_alert), builder.toString(),
                getResources().getText(R.string.app_transfered_account_confirm).toString(),
                getResources().getText(R.string.app_transfered_account_return).toString(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Confirming tells the controller about the switch, when it exists, and
                        // then runs the full logout.
                        dialog.dismiss();
                        if (mPostLoginController != null) {
                            mPostLoginController.onChangeToTransferedAccount(getApplicationContext());
                        }
                        BaseFragmentContainerActivity.this.sendBroadcastLogout();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Returning only tells the controller the transfer was ignored; the
                        // session stays open.
                        dialog.dismiss();
                        if (mPostLoginController != null) {
                            mPostLoginController.onIgnoreTransferedAccount(getApplicationContext());
                        }
                    }
                }, this).show();
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // The receiver leaves the registry only after the platform unregisters it. An
        // IllegalArgumentException is logged, and the registry entry is kept.
        if(mReceiverManager.isRegistered(receiver)) {
            try {
                super.unregisterReceiver(receiver);
                mReceiverManager.unregister(receiver);
            } catch(IllegalArgumentException e) {
                Logger.error(TAG, "Receiver não está registrado.");
            }
        }
    }

    /**
     * Desregistra o broadcast receiver.
     */
    protected void unregisterReceivers() {
        // Each receiver is in its own try block, so a failure on the first still lets the second
        // be unregistered.
        try {
            unregisterReceiver(this.mNotificationBroadcastReceiver);
        } catch (final Exception e) {
            Logger.warning(TAG, "NotificationBroadcastReceiver not registred");
        }

        try {
            unregisterReceiver(this.mPdfBarcodeBroadcastReceiver);
        } catch (final Exception e) {
            Logger.warning(TAG, "PdfBarcodeBroadcastReceiver not registred");
        }
    }

    public void updateProfile(String clientImage, String clientName) {
        // Builds and fills the header view only when none exists. The base64 image becomes a
        // bitmap, or the avatar when it cannot be converted.
        if (mUsrInfoView == null) {
            configureUserView();
            mUsrInfoView.getClientImage().setImageBitmap(GraphicsUtil.convertBase64ToBitmapOrGetAvatar(this, clientImage));
            mUsrInfoView.getLblName().setText(clientName);
        }
    }

	@Override
	public void updateTimer(String remainingText) {
		// Text updates are skipped while the activity is in the background or no dialog exists.
		if (mSessionDialog != null && !mIsInBackground) {
			mSessionDialog.updateMessageText(remainingText);
		}
	}


	/**
     * Classe que trata da leitura do codigo de barra de pdf
     */
    private class PdfBarcodeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                final String barcode = intent.getStringExtra(AppParamsConfig.getInstance().getParam(
                        ParameterKey.PARAM_READ_PDF_BAR_CODE.toString()));

                if (StringUtil.isEmptyString(barcode)) {
                    BBDialog.createAlertDialog(R.string.app_error, R.string.app_leitura_codigo_barras_erro,
                            R.string.app_ok, context).show();
                } else {
                    if (ApplicationSession.isLoggedIn()) {
                        // Example: a payment URL "u", a captured-barcode parameter "c" and a
                        // barcode "123" give "u?c=123".
                        final String url = AppParamsConfig.getInstance().getParam(
                                ParameterKey.PARAM_URL_PAGAMENTO_PDF.toString())
                                + "?"
                                + AppParamsConfig.getInstance().getParam(
                                ParameterKey.PARAM_CAPTURED_BARCODE.toString()) + "=" + barcode;

                        final br.com.bb.android.api.protocol.ActionCallback actionCallback = ProtocolsConfig
                                .getInstance().getProtocol(url).getActionCallback(context, url, true);

                        new ProtocolAccessor<>(url, BaseFragmentContainerActivity.this)
                                .getProtocolHandler().handle(BaseFragmentContainerActivity.this, actionCallback, url,
                                new HashMap<String, String>(), ApplicationSession.getInstance().getAccount());
                    }
                }
            } catch (final Exception exception) {
                Logger.debugWithThrowable(TAG, "NotificationBroadcastReceiver.onReceive", exception);
            }
        }
    }
}
