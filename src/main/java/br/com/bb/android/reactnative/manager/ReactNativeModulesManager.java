/*
 * Registers the app's own native modules and a set of third-party React Native packages with a
 * React instance, acting as one combined ReactPackage. A static package list is filled with
 * defaults when the class loads, can be extended through addReactPackage, and is shared by every
 * instance. createNativeModules builds the fixed native modules, runs and then discards the queued
 * callbacks, and merges modules from every listed package. createViewManagers merges view managers
 * from a fixed package set plus the same shared list. Packages and callbacks take effect only if
 * they are registered before React calls these methods.
 */
package br.com.bb.android.reactnative.manager;

import androidx.annotation.NonNull;

import br.com.bb.android.connector.lib.CookieService;
import br.com.bb.android.nativescreen.lib.BBRNNativeScreen;
import br.com.bb.android.plm_performance_analytics.PlmAnalyticsPerformModule;
import br.com.bb.android.reactnative.ReactNativeBundle;
import br.com.bb.android.reactnative.nativemodules.BBRNAccountManager;
import br.com.bb.android.reactnative.nativemodules.BBRNAnalyticsCentral;
import br.com.bb.android.reactnative.nativemodules.BBRNAppToApp;
import br.com.bb.android.reactnative.nativemodules.BBRNBBCode;
import br.com.bb.android.reactnative.nativemodules.BBRNBiometry;
import br.com.bb.android.reactnative.nativemodules.BBRNBundleCall;
import br.com.bb.android.reactnative.nativemodules.BBRNBundleManager;
import br.com.bb.android.reactnative.nativemodules.BBRNCameraManagerWithResult;
import br.com.bb.android.reactnative.nativemodules.BBRNConnector;
import br.com.bb.android.reactnative.nativemodules.BBRNCrashHandler;
import br.com.bb.android.reactnative.nativemodules.BBRNEventEmitter;
import br.com.bb.android.reactnative.nativemodules.BBRNJalvolia;
import br.com.bb.android.reactnative.nativemodules.BBRNFileSelector;
import br.com.bb.android.reactnative.nativemodules.BBRNGooglePay;
import br.com.bb.android.reactnative.nativemodules.BBRNHomeManager;
import br.com.bb.android.reactnative.nativemodules.BBRNInLoco;
import br.com.bb.android.reactnative.nativemodules.BBRNLayoutUtils;
import br.com.bb.android.reactnative.nativemodules.BBRNLocationManagerWithResult;
import br.com.bb.android.reactnative.nativemodules.BBRNLoginManager;
import br.com.bb.android.reactnative.nativemodules.BBRNMarket;
import br.com.bb.android.reactnative.nativemodules.BBRNSolbeLix;
import br.com.bb.android.reactnative.nativemodules.BBRNNFCManager;
import br.com.bb.android.reactnative.nativemodules.BBRNNativeConstants;
import br.com.bb.android.reactnative.nativemodules.BBRNNavigation;
import br.com.bb.android.reactnative.nativemodules.BBRNNotificationManager;
import br.com.bb.android.reactnative.nativemodules.BBRNRemoteConfigManager;
import br.com.bb.android.reactnative.nativemodules.BBRNRenderer;
import br.com.bb.android.reactnative.nativemodules.BBRNSelfie;
import br.com.bb.android.reactnative.nativemodules.BBRNSettings;
import br.com.bb.android.reactnative.nativemodules.BBRNTapToPixManager;
import br.com.bb.android.reactnative.nativemodules.BBRNTracker;
import br.com.bb.android.reactnative.nativemodules.BBRNUpdateProfile;
import br.com.bb.android.reactnative.nativemodules.BBRNUserPropertiesManager;
import br.com.bb.android.reactnative.nativemodules.BBRNUtils;
import br.com.bb.android.reactnative.nativemodules.BBRNWidgetUpdater;

import com.BV.LinearGradient.LinearGradientPackage;
import com.RNFetchBlob.RNFetchBlobPackage;
import com.airbnb.android.react.lottie.LottiePackage;
import com.entria.views.RNViewOverflowPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.horcrux.svg.SvgPackage;
import com.reactnativecommunity.picker.RNCPickerPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.reactnativedocumentpicker.ReactNativeDocumentPicker;
import com.reactnativepagerview.PagerViewPackage;
import com.rnfs.RNFSPackage;
import com.rt2zz.reactnativecontacts.ReactNativeContacts;
import com.rumax.reactnative.pdfviewer.PDFViewPackage;
import com.sensors.RNSensorsPackage;
import com.swmansion.reanimated.ReanimatedPackage;

import io.jari.fingerprint.FingerprintPackage;

import java.util.ArrayList;
import java.util.List;

import okhttp3.CookieJar;

import org.reactnative.camera.RNCameraPackage;

import v5.a_2;

public class ReactNativeModulesManager implements ReactPackage {

    /**
     * Bundle descriptor; only its application name is read, to build the crash handler module.
     */
    private final ReactNativeBundle mBundle;

    /**
     * Static, so all instances share it; clearExternalPackages resets it to the default packages,
     * and both create methods read it in insertion order.
     */
    private final static List<ReactPackage> reactPackages = new ArrayList<>();
    /**
     * Callbacks queued for the next createNativeModules call only; that call runs them once and
     * then empties the list.
     */
    private final static List<OnFinishCreatingNativeModules> onFinishCreatingNativeModulesList = new ArrayList<>();

    public ReactNativeModulesManager(ReactNativeBundle bundle) {
        mBundle = bundle;
    }

    /**
     * Duplicates are kept and each copy runs. A callback registered after createNativeModules has
     * already run waits for the next call.
     */
    public static void addNativeModulesToCallbackList(OnFinishCreatingNativeModules onFinishCreatingNativeModules){
        onFinishCreatingNativeModulesList.add(onFinishCreatingNativeModules);
    }

    /**
     * Collects only the package's view managers; native modules from external packages are
     * gathered in createNativeModules instead.
     */
    private void addPackage(ReactApplicationContext reactApplicationContext, List<ViewManager> viewManagers, ReactPackage reactPackage)
    {
        viewManagers.addAll( reactPackage.createViewManagers(reactApplicationContext ));
    }

    /**
     * Appends to the shared list, so the package contributes both modules and view managers on
     * later create calls; a later clearExternalPackages removes it.
     */
    public static void addReactPackage(ReactPackage reactPackage){
        reactPackages.add(reactPackage);
    }

    static{
        // Fills the shared list as soon as the class loads, so the defaults exist before any
        // instance is built.
        clearExternalPackages();
    }

    /**
     * Empties the shared list first, so any package added through addReactPackage is dropped and
     * only this default set remains, in this order.
     */
    public static void clearExternalPackages() {
        reactPackages.clear();
        reactPackages.add(new a_2());
        reactPackages.add(new RNCameraPackage());
        reactPackages.add(new FingerprintPackage());
        reactPackages.add(new LottiePackage());
        reactPackages.add(new RNFetchBlobPackage());
        reactPackages.add(new SvgPackage());
        reactPackages.add(new RNFSPackage());
        reactPackages.add(new ReactNativeContacts());
        reactPackages.add(new ReactNativeDocumentPicker());
        reactPackages.add(new RNSensorsPackage());
        reactPackages.add(new RNViewOverflowPackage());
        reactPackages.add(new PDFViewPackage());
        reactPackages.add(new w4.c());
        reactPackages.add(new h7.a_2());
        reactPackages.add(new com.wenkesj.voice.VoicePackage());
        reactPackages.add(new w5.a_2());
        reactPackages.add(new org.ibireactnative.camera.e_2());
        reactPackages.add(new com.nornevel.mensageria.a_2());
        reactPackages.add(new com.th3rdwave.safeareacontext.SafeAreaContextPackage());
        reactPackages.add(new z6.a_2());
        reactPackages.add(new com.swmansion.rnscreens.RNScreensPackage());

        reactPackages.add(new com.reactnativecommunity.slider.ReactSliderPackage());
        reactPackages.add(new com.reactcommunity.rndatetimepicker.RNDateTimePickerPackage());
        reactPackages.add(new PDFViewPackage());
        reactPackages.add(new RNCPickerPackage());
        reactPackages.add(new PagerViewPackage());
        // Anonymous subclass whose getReactInstanceManager returns the manager last recorded by
        // BundleManager instead of the inherited lookup.
        reactPackages.add(new ReanimatedPackage() {
            @Override
            public ReactInstanceManager getReactInstanceManager(ReactApplicationContext reactContext) {
                return BundleManager.getLastReactInstanceManager();
            }
        });
        reactPackages.add(new com.reactnativecommunity.asyncstorage.AsyncStoragePackage());
        reactPackages.add(new RNCWebViewPackage());
    }

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        // A fresh list per call; the app's own modules come first, then those from the shared
        // package list.
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new BBRNConnector(reactContext));
        modules.add(new BBRNAccountManager(reactContext));
        modules.add(new BBRNRenderer(reactContext));
        modules.add(new BBRNNativeScreen(reactContext));
        modules.add(new BBRNLoginManager(reactContext));
        modules.add(new BBRNNotificationManager(reactContext));
        modules.add(new BBRNUpdateProfile(reactContext));
        modules.add(new BBRNWidgetUpdater(reactContext));
        modules.add(new BBRNNativeConstants(reactContext));
        modules.add(new BBRNBundleCall(reactContext));
        modules.add(new BBRNSettings(reactContext));
        modules.add(new BBRNNavigation(reactContext));
        modules.add(new BBRNHomeManager(reactContext));
        modules.add(new BBRNAnalyticsCentral(reactContext));
        modules.add(new BBRNLayoutUtils(reactContext));
        modules.add(new BBRNUtils(reactContext));
        modules.add(new BBRNBundleManager(reactContext));
        modules.add(new BBRNBiometry(reactContext));
        modules.add(new BBRNMarket(reactContext));
        // The only module built with bundle data, namely the application name.
        modules.add(new BBRNCrashHandler(reactContext, mBundle.getApplicationName()));
        modules.add(new BBRNEventEmitter(reactContext));
        modules.add(new BBRNBBCode(reactContext));
        modules.add(new BBRNFileSelector(reactContext));
        modules.add(new BBRNRemoteConfigManager(reactContext));
        modules.add(new BBRNUserPropertiesManager(reactContext));
        modules.add(new BBRNSelfie(reactContext));
        modules.add(new BBRNGooglePay(reactContext));
        modules.add(new BBRNLocationManagerWithResult(reactContext));
        modules.add(new BBRNTracker(reactContext));
        modules.add(new BBRNInLoco(reactContext));
        modules.add(new BBRNAppToApp(reactContext));
        modules.add(new BBRNJalvolia(reactContext));
        modules.add(new PlmAnalyticsPerformModule(reactContext));
        modules.add(new BBRNNFCManager(reactContext));
        modules.add(new BBRNCameraManagerWithResult(reactContext));
        modules.add(new BBRNSolbeLix(reactContext));
        modules.add(new BBRNTapToPixManager(reactContext));
        modules.add(new com.norderel.ImageUtils(reactContext));
        modules.add(new com.norderel.StorageUtils(reactContext));

        // Each queued callback's addMoreModules runs here, after the fixed modules are built and
        // before external packages are merged; none of them receives the modules list.
        for(OnFinishCreatingNativeModules onFinishCreatingNativeModules : onFinishCreatingNativeModulesList){
            onFinishCreatingNativeModules.addMoreModules();
        }
        // Emptying the list means each callback runs for one call only; it must be registered
        // again to run on the next call.
        onFinishCreatingNativeModulesList.clear();
        // Saves the current cookie jar so it can be put back once every external package has built
        // its modules, undoing any jar swap made while they were constructed.
        CookieJar cookieJar = CookieService.getInstance().getCookieJar();
        for (ReactPackage reactPackage : reactPackages) {
            // Turbo packages are read through their module info iterator, and each listed name is
            // built with getModule instead of calling createNativeModules.
            if (reactPackage instanceof TurboReactPackage) {
                TurboReactPackage turboReactPackage = (TurboReactPackage) reactPackage;
                turboReactPackage.getNativeModuleIterator(reactContext).forEach(moduleHolder -> modules.add(turboReactPackage.getModule(moduleHolder.getName(), reactContext)));

            }else{
                modules.addAll(reactPackage.createNativeModules(reactContext));
            }
        }
        // Restores the jar saved above, so the cookie jar in effect after this call is the one
        // that was in effect before it.
        CookieService.getInstance().getCookieJarContainer().setCookieJar(cookieJar);
        return modules;
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // The fixed packages are added first, each as a new instance on every call, followed by
        // every package from the shared list.
        ArrayList<ViewManager> viewManagers = new ArrayList<>();
        addPackage(reactContext, viewManagers, new RNCameraPackage());
        addPackage(reactContext, viewManagers, new LottiePackage());
        addPackage(reactContext, viewManagers, new SvgPackage());
        addPackage(reactContext, viewManagers, new RNSensorsPackage());
        addPackage(reactContext, viewManagers, new LinearGradientPackage());
        addPackage(reactContext, viewManagers, new RNViewOverflowPackage());
        addPackage(reactContext, viewManagers, new ReactNativeDocumentPicker());
        addPackage(reactContext, viewManagers, new PDFViewPackage());
        addPackage(reactContext, viewManagers, new w4.c());
        addPackage(reactContext, viewManagers, new h7.a_2());
        addPackage(reactContext, viewManagers, new org.ibireactnative.camera.e_2());
        addPackage(reactContext, viewManagers, new com.nornevel.mensageria.a_2());
        addPackage(reactContext, viewManagers, new z6.a_2());
        addPackage(reactContext, viewManagers, new PagerViewPackage());
        addPackage(reactContext, viewManagers, new ReanimatedPackage() {
            @Override
            public ReactInstanceManager getReactInstanceManager(ReactApplicationContext reactContext) {
                return BundleManager.getLastReactInstanceManager();
            }
        });
        // Shared-list packages follow the fixed ones, including any added through addReactPackage.
        for (ReactPackage reactPackage : reactPackages) {
            addPackage(reactContext, viewManagers, reactPackage);
        }
        return viewManagers;
    }

}
