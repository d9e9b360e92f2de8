/*
 * Hosts a React Native screen: onCreate takes a ReactNativeBundle from the intent or from a static
 * handoff field, and configureContentViewFromBundle builds a Hermes-backed ReactInstanceManager.
 * That manager is registered in BundleManager under an integer identifier, and a root view is
 * attached to the react_container layout. Once the React context exists, its networking and
 * fetch-blob modules are switched to the Retrofit OkHttp client and a local broadcast announces
 * that the header interceptor is ready. A bundle whose main module is "common" instead becomes the
 * global manager and mounts the login component. Lifecycle, back and key callbacks look the
 * manager up again by identifier and also notify a lifecycle listener manager, and in debug mode
 * the pause and resume forwarding waits for isBundlePackageLoaded.
 */
package br.com.bb.android.reactnative;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import performance.PerformanceAnalytics;
import app.performance.PerformanceConfig;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.utils.PermissionUtils;
import br.com.bb.android.api.utils.RunnableEnqueuer;
import br.com.bb.android.api.utils.SharedPreferenceUtils;
import br.com.bb.android.connector.lib.RetrofitConfigureService;
import br.com.bb.android.reactnative.interfaces.ReactNativeLifecycleListener;
import br.com.bb.android.reactnative.manager.BundleManager;
import br.com.bb.android.reactnative.manager.ReactInstanceManagerControlledItem;
import br.com.bb.android.reactnative.manager.ReactNativeActivityLifecycleListenerManager;
import br.com.bb.android.reactnative.manager.ReactNativeModulesManager;
import br.com.bb.android.reactnative.nativemodules.BBRNEventEmitter;
import br.com.bb.android.reactnative.nativemodules.BBRNLoginManager;
import br.com.bb.android.reactnative.service.BundleService;

import com.RNFetchBlob.RNFetchBlob;
import com.facebook.hermes.reactexecutor.HermesExecutorFactory;
import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.modules.network.NetworkingModule;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.shell.MainReactPackage;

import lifecycle.LifecycleSource;
import lifecycle.ScreenObserver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics2.BBAnalytics;
import analytics2.EventLogger;

import tracking.AccountRepository;
import tracking.Tracker;
import tracking.TrackingEvent;

import app.touch.TouchObserverRegistrar;

import logging.Logger;

import session2.ApplicationSession;

/**
 * Gerencia propriedades e métodos básicos de uma activity para usar com componentes React Native
 */

public class ReactNativeActivity extends
        BaseActivity implements
        DefaultHardwareBackBtnHandler,
        ReactInstanceManagerControlledItem,
        PermissionAwareActivity,
        ReactNativeLifecycleListener,
        AccountRepository,
        LifecycleSource {

    /**
     * Intent extra key for the default background color; onCreate copies its value, or the segment
     * default color, into the JS parameter bundle as "defaultBackgroundColor".
     */
    public static final String BACKGROUND_COLOR_PARAM = "param_background_color";
    /**
     * One-shot handoff used when the launching intent carries no "bb_react_native_bundle" extra;
     * onCreate takes it and sets it back to null, so it serves a single activity start.
     */
    public static ReactNativeBundle reactNativeBundle;
    /**
     * Set in onResume and cleared in onPause only while it still points at this instance, so it
     * holds the activity currently in the foreground, if any.
     */
    private static ReactNativeActivity currentReactActivity;
    protected BBReactRootView reactRootView;
    /**
     * Read once per instance at construction; it gates the server package check in
     * configureContentViewFromBundle and, together with isBundlePackageLoaded, the lifecycle
     * forwarding in onPause and onResume.
     */
    private final boolean isDebug = BundleManager.getDebugMode();
    /**
     * Only the listener from the latest requestPermissions call is kept;
     * onRequestPermissionsResult forwards to it.
     */
    protected PermissionListener mPermissionListener;
    private final ReactNativeActivityLifecycleListenerManager lifecycleListenerManager = new ReactNativeActivityLifecycleListenerManager();
    /**
     * Key into BundleManager's manager registry; null until prepareReactInstanceManager runs,
     * which builds a manager only while it is null, and the entry is removed in onDestroy.
     */
    private Integer reactInstanceManagerIdentifier;
    /**
     * The bundle's asset name, set in onCreate before any manager is built;
     * prepareReactInstanceManager and onFinishLoad compare it against fixed bundle names.
     */
    private String bundleName;
    /**
     * Stays false on the non-debug path; onPause and onResume still forward there because their
     * check is "!isDebug || isBundlePackageLoaded".
     */
    private boolean isBundlePackageLoaded = false;
    /**
     * Back presses are queued here instead of being handled directly in onBackPressed.
     */
    private final RunnableEnqueuer runnableEnqueuer = new RunnableEnqueuer();
    /**
     * Last route reported by React through onTrackReactRoute, replayed to Tracker on each resume
     * that reaches the end of onResume.
     */
    private TrackingEvent mCurrentRoute;
    /**
     * Filled by initWhiteList in onCreate; isDownloadBundles requires bundleName to be one of its
     * entries.
     */
    private final List<String> whiteListBundles = new ArrayList<>();

    private void bitWiseWindowAttributes() {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // Clears only the translucent status bit with AND-NOT, leaving every other window flag as
        // it was; while that bit is set the window does not apply setStatusBarColor.
        winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(winParams);
    }

    public static ReactNativeActivity getCurrentReactActivity() {
        return currentReactActivity;
    }

    private void initPerformanceLogs() {
        String env = ServerConfig.getInstance().getEnvironment();
        // True only when the environment matches none of the five listed environments; for example
        // the production environment yields false.
        Boolean personaFisica = !(
                env.equals(ServerConfig.ENVIRONMENT_PRODUCAO) ||
                        env.equals(ServerConfig.ENVIRONMENT_PILOT) ||
                        env.equals(ServerConfig.ENVIRONMENT_BBINTERNATIONAL) ||
                        env.equals(ServerConfig.ENVIRONMENT_PRODUCAO_PJ) ||
                        env.equals(ServerConfig.ENVIRONMENT_PILOTO_PJ)
        );
        PerformanceAnalytics.INSTANCE.configure(new PerformanceConfig(personaFisica));
        PerformanceAnalytics.INSTANCE.startTrace("BUNDLE_LOGIN_OPEN");
    }

    private void initWhiteList() {
        whiteListBundles.add("mov-react-native-investimento");
        whiteListBundles.add("mov-react-native-brasilseg");
        whiteListBundles.add("mov-react-native-login");
    }

    private boolean isBundleNameOk(ReactNativeBundle reactNativeBundle) {
        // A non-null folder from BundleManager means the bundle can be loaded from local files;
        // configureContentViewFromBundle accepts this when the server application name does not
        // match.
        return BundleManager.runBundleFolderForBundlePath(this, reactNativeBundle.getAssetName()) != null;
    }

    private boolean isDownloadBundles() {
        SharedPreferenceUtils<String> sharedPreferenceUtils = new SharedPreferenceUtils<>(String.class);
        String urlLoja = sharedPreferenceUtils.getObjectFromSharedPreference(this, "DownloadBundles");
        // A missing preference value means no download, even for whitelisted bundles.
        if (urlLoja == null) {
            return false;
        }
        // Both conditions must hold; for example "mov-react-native-login" with a stored value that
        // lacks the text "DownloadBundles" gives false.
        return whiteListBundles.contains(bundleName) && urlLoja.contains("DownloadBundles");
    }

    private void onHeaderInterceptorReady() {
        // The static flag is set before the broadcast so a receiver reacting to the event already
        // sees it true.
        BBRNLoginManager.isHeaderInterceptorReady = true;
        // Local broadcast on the action BBRNEventEmitter.NAME with the event in EVENT_NAME; only
        // receivers registered in this process get it.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(BBRNEventEmitter.NAME)
                .putExtra("EVENT_NAME", "HeaderInterceptorReady"));
    }

    private void onResumeReactNativeActivity() {
        // Same channel as onHeaderInterceptorReady, sent on each resume that passes the debug gate
        // in onResume.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(BBRNEventEmitter.NAME)
                .putExtra("EVENT_NAME", "onResumeReactNative"));
    }

    private void pinningCert(ReactContext reactContext) {
        try {
            // Overwrites the private static sClient of OkHttpClientProvider with the Retrofit
            // client, so the provider's shared client becomes that one; the class object passed as
            // target is ignored for a static field.
            Field clientField = OkHttpClientProvider.class.getDeclaredField("sClient");
            clientField.setAccessible(true);
            clientField.set(OkHttpClientProvider.class, RetrofitConfigureService.getInstance().getClient());

            // The NetworkingModule instance keeps its own client in mClient, so that field is
            // replaced separately.
            NetworkingModule networkingModule = reactContext.getNativeModule(NetworkingModule.class);
            Field clientmodule = networkingModule.getClass().getDeclaredField("mClient");
            clientmodule.setAccessible(true);
            clientmodule.set(networkingModule, RetrofitConfigureService.getInstance().getClient());

        } catch (Exception e) {
            // Any reflection failure aborts with a RuntimeException naming the context class, and
            // the broadcast at the end is not sent.
            throw new RuntimeException("Certificate pinning error. Networking. Classe: " + reactContext.getClass().getSimpleName(), e);
        }

        try {
            // RNFetchBlob is looked up by its simple class name in the catalyst instance, and its
            // mClient is swapped the same way.
            RNFetchBlob rnFetchBlobModule = (RNFetchBlob) reactContext.getCatalystInstance().getNativeModule(RNFetchBlob.class.getSimpleName());
            Field httpClient = rnFetchBlobModule.getClass().getDeclaredField("mClient");
            httpClient.setAccessible(true);
            httpClient.set(rnFetchBlobModule, RetrofitConfigureService.getInstance().getClient());
        } catch (Exception e) {
            throw new RuntimeException("Certificate pinning Error. Fetch blob. Classe: " + reactContext.getClass().getSimpleName(), e);
        }

        // Reached only after all three client fields point at the Retrofit client.
        onHeaderInterceptorReady();
    }

    private ReactInstanceManager prepareReactInstanceManager(final ReactNativeBundle reactNativeBundle, boolean isApplicationNameOk) {
        // Builds at most one manager per activity; a later call returns null and leaves the first
        // manager in place.
        if (reactInstanceManagerIdentifier == null) {
            String jsMainModulePathReact = reactNativeBundle.getMainModuleName();
            // força o módulo "debug" nos bundles de login e common em modo debug
            if (isDebug && (bundleName.equals("mov-react-native-login") || bundleName.equals("mov-react-native-common"))) {
                jsMainModulePathReact = "debug";
            }

            // Starts in BEFORE_RESUME; the activity moves it forward later through onHostResume.
            final ReactInstanceManagerBuilder reactInstanceManagerBuilder = ReactInstanceManager.builder()
                    .setApplication(this.getApplication())
                    .setJSMainModulePath(jsMainModulePathReact)
                    .addPackage(new MainReactPackage())
                    .addPackage(new ReactNativeModulesManager(reactNativeBundle))
                    .setUseDeveloperSupport((isApplicationNameOk && isDebug) || (reactNativeBundle.getIsDebuggable()))
                    .setInitialLifecycleState(LifecycleState.BEFORE_RESUME);

            // Debug mode with a matching server name loads from the asset name; every other case,
            // including the whole non-debug path, uses the loader of the local bundle folder, and
            // a null folder there throws, which onCreate's catch turns into a toast and finish.
            if (isApplicationNameOk && isDebug) {
                reactInstanceManagerBuilder.setBundleAssetName(reactNativeBundle.getAssetName());
            } else {
                reactInstanceManagerBuilder.setJSBundleLoader(BundleManager.runBundleFolderForBundlePath(this, reactNativeBundle.getAssetName())
                        .getJsBundleLoader());
            }

            reactInstanceManagerBuilder.setJavaScriptExecutorFactory(new HermesExecutorFactory());

            final ReactInstanceManager reactInstanceManager = reactInstanceManagerBuilder.build();

            // Logs the "Common_pre_carregou" action at build time; "Common_carregou" follows once
            // the context is initialized.
            if (bundleName.equals("mov-react-native-common")) {
                Map<String, String> stringStringMap = new HashMap<>();
                stringStringMap.put("event_action", "Common_pre_carregou");
                EventLogger.logEventWithParams(reactInstanceManager.getCurrentReactContext(), "BUNDLE_DOWNLOAD", stringStringMap);
            }

            // The returned identifier is how every later callback finds this manager again.
            reactInstanceManagerIdentifier = BundleManager.addReactInstanceManager(reactInstanceManager);

            // Only the manager of a "common" bundle becomes BundleManager's global manager, which
            // startLoginBundle and the listener below rely on.
            if (reactNativeBundle.getMainModuleName().equals("common")) {
                BundleManager.globalReactInstanceManager = reactInstanceManager;
            }

            // Context creation runs in the background; the listeners registered next receive the
            // initialized context.
            reactInstanceManager.createReactContextInBackground();

            // This listener is not removed, so it runs each time this manager initializes a
            // context, setting the login flag and swapping the HTTP clients through pinningCert.
            reactInstanceManager.addReactInstanceEventListener(reactContext -> {
                ApplicationSession.loginFlag = true;
                pinningCert(reactContext);
            });

            reactInstanceManager.addReactInstanceEventListener(new ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    if (bundleName.equals("mov-react-native-common")) {
                        Map<String, String> stringStringMap = new HashMap<>();
                        stringStringMap.put("event_action", "Common_carregou");
                        EventLogger.logEventWithParams(context, "BUNDLE_DOWNLOAD", stringStringMap);
                    }

                    // Reads dev support from the global manager rather than this one; for a
                    // "common" bundle both are the same object.
                    boolean devSupport = BundleManager.globalReactInstanceManager.getDevSupportManager().getDevSupportEnabled();
                    // Without dev support a "common" bundle also asks BundleManager to load
                    // "mov-react-native-login"; either way startLoginBundle then mounts the login
                    // component.
                    if ("common".equals(reactNativeBundle.getMainModuleName()) && !devSupport) {
                        BundleManager.loadBundle("mov-react-native-login");
                    }

                    if ("common".equals(reactNativeBundle.getMainModuleName())) {
                        startLoginBundle(reactNativeBundle);
                    }

                    // Removing itself makes this block run once per manager.
                    reactInstanceManager.removeReactInstanceEventListener(this);
                }
            });
            return reactInstanceManager;
        }
        return null;
    }

    private void setStatusBarTransparent() {
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lays content out behind the status bar; the color
        // set after clearing the translucent flag makes the bar transparent over it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        bitWiseWindowAttributes();
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public void addObserver(ScreenObserver screenObserver) {
        // Observers are dropped while no root view exists; nothing is kept for a later view.
        if (reactRootView != null)
            reactRootView.addObserver(screenObserver);
    }

    /**
     * Registra o observador de toque e oculta a {@link R.id#splash_screen} do RN
     */
    public void applyContent() {
        // Runs the view changes on the UI thread whatever thread calls applyContent.
        runOnUiThread(() -> {
            new TouchObserverRegistrar().register(ReactNativeActivity.this);
            findViewById(R.id.splash_screen).setVisibility(View.GONE);
        });
    }

    /**
     * Prepara o ReactInstanceManager e a view a partir do bundle.
     */
    public void configureContentViewFromBundle(ReactNativeBundle reactNativeBundle) {
        // Debug or debuggable bundles are first checked against the package reported by the
        // server, and everything else happens in the callback.
        if (isDebug || reactNativeBundle.getIsDebuggable()) {
            BundleService bundleService = new BundleService();
            bundleService.getBundlePackageFromServer(this, applicationName -> {
                // Case is ignored, so for example "Login" and "login" match.
                boolean isApplicationNameOk = reactNativeBundle.getApplicationName().equalsIgnoreCase(applicationName);
                // A mismatched name is still accepted when a local bundle folder exists; otherwise
                // the screen shows an error and closes.
                if (isApplicationNameOk || isBundleNameOk(reactNativeBundle)) {
                    BBAnalytics.getInstance(getApplicationContext()).setBundle(reactNativeBundle.getApplicationName());

                    prepareReactInstanceManager(reactNativeBundle, isApplicationNameOk);
                    // A "common" bundle gets no view here; its login view comes from
                    // startLoginBundle once the context is ready.
                    if (!"common".equals(reactNativeBundle.getMainModuleName())) {
                        BBReactNativeViewFactory viewFactory = new BBReactNativeViewFactory(this, reactNativeBundle);
                        reactRootView = viewFactory.getView();
                        ((FrameLayout) findViewById(R.id.react_container)).addView(reactRootView);
                    }

                    // While isBundlePackageLoaded was false onResume could not resume this host,
                    // so it is done here; the flag is set last so later pause and resume calls are
                    // forwarded.
                    if (BundleManager.getReactInstanceManager(reactInstanceManagerIdentifier) != null)
                        BundleManager.getReactInstanceManager(reactInstanceManagerIdentifier).onHostResume(this, this);

                    lifecycleListenerManager.onActivityResumed();
                    isBundlePackageLoaded = true;
                } else {
                    Toast.makeText(this, "Erro ao exibir tela", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } else {
            // In this branch neither debug flag is set, so passing false means the local folder
            // loader and no developer support.
            prepareReactInstanceManager(reactNativeBundle, false);
            if (!"common".equals(reactNativeBundle.getMainModuleName())) {
                BBReactNativeViewFactory viewFactory = new BBReactNativeViewFactory(this, reactNativeBundle);
                reactRootView = viewFactory.getView();
                ((FrameLayout) findViewById(R.id.react_container)).addView(reactRootView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
        }
    }

    public String getBundleName() {
        return bundleName;
    }

    @Override
    public Integer getReactInstanceManagerIdentifier() {
        return reactInstanceManagerIdentifier;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Called by React when JS does not handle back; it goes straight to the base class because
        // this class's onBackPressed would hand the press back to React.
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result for request code 9876 is passed to this activity's caller and the activity
        // closes; the check below still runs.
        if (requestCode == 9876) {
            setResult(resultCode);
            finish();
        }

        // Request code 41 is forwarded to the current React context of the root view's manager.
        if (requestCode == 41 && reactRootView != null) {
            reactRootView.getReactInstanceManager().getCurrentReactContext().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The back action is queued through runnableEnqueuer rather than run at once. React
        // handles it when a manager is registered; otherwise the default back behavior runs. A
        // lifecycle listener that consumes it ends it here.
        Runnable callback = () -> {
            if (lifecycleListenerManager.onBackPressed()) {
                return;
            }
            if (reactInstanceManagerIdentifier != null) {
                ReactInstanceManager manager = BundleManager.getReactInstanceManager(reactInstanceManagerIdentifier);
                if (manager != null) {
                    manager.onBackPressed();
                } else {
                    // super here, even inside the lambda, is the base class method, so the press
                    // is not queued again.
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        };
        runnableEnqueuer.addEvent(callback);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sent as a global broadcast with action "onConfigurationChanged"; the Configuration
        // travels as a Parcelable extra.
        Intent intent = new Intent("onConfigurationChanged");
        intent.putExtra("newConfig", newConfig);
        this.sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle argBundle) {
        // Passes null instead of the saved state, so the base class restores nothing; argBundle
        // still reaches the lifecycle listeners at the end.
        super.onCreate(null);
        setContentView(R.layout.activity_react_native);
        initWhiteList();

        Intent argIntent = getIntent();

        // Intent não pode ser nulo
        if (getIntent() == null) {
            // Returning here skips onActivityFinishCreate for the listeners.
            finish();
            return;
        }

        initPerformanceLogs();


        // The intent extra wins over the segment default color resource.
        int defaultBackgroundColor = argIntent.getIntExtra(
                BACKGROUND_COLOR_PARAM,
                getResources()
                        .getColor(br.com.bb.android.api.R.color.segment_default_background));

        setStatusBarTransparent();

        try {
            // The intent extra takes priority; the static field is used and cleared only when the
            // extra is absent.
            ReactNativeBundle reactNativeBundleParam = argIntent.getParcelableExtra("bb_react_native_bundle");
            if (reactNativeBundleParam == null) {
                reactNativeBundleParam = reactNativeBundle;
                reactNativeBundle = null;
            }

            if (reactNativeBundleParam != null) {
                bundleName = reactNativeBundleParam.getAssetName();
                // An existing parameter bundle is extended rather than replaced, keeping the keys
                // the caller set.
                if (reactNativeBundleParam.getParameterBundle() != null) {
                    reactNativeBundleParam.getParameterBundle().putInt("defaultBackgroundColor", defaultBackgroundColor);
                } else {
                    Bundle b = new Bundle();
                    b.putInt("defaultBackgroundColor", defaultBackgroundColor);
                    reactNativeBundleParam.setParameterBundle(b);
                }

                this.configureContentViewFromBundle(reactNativeBundleParam);
            }

        } catch (Exception e) {
            // Any failure while building the screen is recorded, shown as a toast and ends the
            // activity; listeners still get onActivityFinishCreate below.
            EventLogger.recordCrash(e);
            Toast.makeText(this, "Erro ao exibir tela", Toast.LENGTH_SHORT).show();
            finish();
        }
        lifecycleListenerManager.onActivityFinishCreate(argBundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.reactInstanceManagerIdentifier != null) {
            final ReactInstanceManager reactInstanceManager = BundleManager.getReactInstanceManager(this.reactInstanceManagerIdentifier);
            if (reactInstanceManager != null) {
                // The manager is destroyed and then dropped from BundleManager, so its identifier
                // no longer resolves afterwards.
                reactInstanceManager.destroy();
                reactInstanceManager.onHostDestroy(this);
            }
            BundleManager.removeReactInstanceManager(this.reactInstanceManagerIdentifier);
        }
        if (this.reactRootView != null) {
            // Unmounts the JS application and drops the view reference.
            this.reactRootView.unmountReactApplication();
            this.reactRootView = null;
        }
        lifecycleListenerManager.onActivityDestroyed();
    }

    @Override
    public void onFinishLoad() {
        // Login and common bundles are left out of the open traces; for example
        // "mov-react-native-investimento" stops "BUNDLE_OPEN" and
        // "BUNDLE_OPEN_mov-react-native-investimento".
        if (!"mov-react-native-login".equals(bundleName) &&
                !"mov-react-native-common".equals(bundleName)) {
            PerformanceAnalytics.INSTANCE.stopTrace("BUNDLE_OPEN");
            PerformanceAnalytics.INSTANCE.stopTrace("BUNDLE_OPEN_" + bundleName);
        }
        this.applyContent();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Listeners see every key-up first, whatever the key.
        lifecycleListenerManager.onActivityReceiveKeyUp(keyCode, event);
        // The menu key opens React's developer options and is consumed; other keys, or no
        // registered manager, fall through to the base class.
        if (keyCode == KeyEvent.KEYCODE_MENU && this.reactInstanceManagerIdentifier != null) {
            final ReactInstanceManager reactInstanceManager = BundleManager.getReactInstanceManager(this.reactInstanceManagerIdentifier);
            if (reactInstanceManager != null) {
                reactInstanceManager.showDevOptionsDialog();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // In debug mode nothing is forwarded until the server package callback has set
        // isBundlePackageLoaded.
        if (!this.isDebug || isBundlePackageLoaded) {
            // Cleared only if it still refers to this instance, so a reference already set by
            // another activity is kept.
            if (currentReactActivity == this) {
                currentReactActivity = null;
            }
            if (this.reactInstanceManagerIdentifier != null) {
                final ReactInstanceManager reactInstanceManager = BundleManager.getReactInstanceManager(this.reactInstanceManagerIdentifier);
                if (reactInstanceManager != null) {
                    reactInstanceManager.onHostPause(this);
                }
            }
            lifecycleListenerManager.onActivityPaused();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.mPermissionListener != null) {
            try {
                // A throwing listener is logged and swallowed so the permission result does not
                // crash the activity.
                this.mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
            } catch (Exception e) {
                Logger.debugChunked(ReactNativeActivity.class.getSimpleName(), "Não foi possível executar o callback");
            }
        }
    }

    @Override
    protected void onResume() {
        // Set before super.onResume and before the gate, so it is updated even while a debug
        // package is still loading.
        currentReactActivity = this;
        super.onResume();
        if (!this.isDebug || this.isBundlePackageLoaded) {
            // A finishing activity returns here, which also skips the Tracker calls for this
            // resume.
            if (isFinishing()) {
                return;
            }
            if (this.reactInstanceManagerIdentifier != null) {
                final ReactInstanceManager reactInstanceManager = BundleManager.getReactInstanceManager(this.reactInstanceManagerIdentifier);
                if (reactInstanceManager != null) {
                    reactInstanceManager.onHostResume(this, this);
                }
            }
            onResumeReactNativeActivity();
            this.lifecycleListenerManager.onActivityResumed();
        }

        // Tracking starts on each resume that does not return early, and the last React route is
        // replayed if one was reported.
        Tracker.startTracking(this);

        if (mCurrentRoute != null) {
            Tracker.trackRoute(mCurrentRoute);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onTrackNativeRoute(TrackingEvent routeRepresentable) {
    }

    @Override
    public void onTrackReactRoute(TrackingEvent routeRepresentable) {
        // Only React routes are kept; the native and renderer route callbacks ignore their event.
        mCurrentRoute = routeRepresentable;
    }

    @Override
    public void onTrackRendererRoute(TrackingEvent routeRepresentable) {
    }

    @Override
    public void removeObserver(ScreenObserver screenObserver) {
        if (reactRootView != null)
            reactRootView.removeObserver(screenObserver);
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Overwrites any earlier listener; each permission is requested on its own with the same
        // request code.
        this.mPermissionListener = listener;
        for (String permission : permissions) {
            PermissionUtils.requestPermissions(this, requestCode, permission);
        }
    }

    @Override
    public void startLoginBundle(ReactNativeBundle reactNativeBundle) {
        runOnUiThread(() -> {
            // Replaces reactRootView with a new view bound to the global manager, so the "common"
            // manager must be set before this runs.
            reactRootView = new BBReactRootView(this);
            // Starts the "mov-react-native-login" component with the bundle's parameter bundle as
            // its initial properties.
            reactRootView.startReactApplication(BundleManager.globalReactInstanceManager,
                    "mov-react-native-login",
                    reactNativeBundle.getParameterBundle());
            ((FrameLayout) findViewById(R.id.react_container)).addView(reactRootView);

        });

    }

}
