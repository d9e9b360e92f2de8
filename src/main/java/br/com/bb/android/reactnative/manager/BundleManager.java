/*
 * Manages the app's React Native bundles. It keeps a static registry of ReactInstanceManager
 * objects keyed by integer id, the on-disk folder of downloaded bundles, and the launching of
 * ReactNativeActivity. Installs go through installDownloadedBundle or installSelectedBundle: they
 * write the zip, optionally check its MD5, unzip it into a temp- folder and swap that folder into
 * place, timing each step with sendEvent. Loading resolves a name among installed bundles first,
 * then among embedded assets. createBundleFolder must run before any disk method, since it sets
 * the shared pathBundles; the reset methods tear down every registered instance except the one
 * stored under LOGIN_INSTANCE_ID.
 */
package br.com.bb.android.reactnative.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.reactnative.R;
import br.com.bb.android.reactnative.ReactNativeActivity;
import br.com.bb.android.reactnative.ReactNativeBundle;
import br.com.bb.android.reactnative.ReactNativeFragment;
import br.com.bb.android.reactnative.Utils.BundleUtils;
import br.com.bb.android.reactnative.Utils.FileUtil;
import br.com.bb.android.reactnative.Utils.HashUtil;
import br.com.bb.android.reactnative.Utils.ZipUtil;
import br.com.bb.android.reactnative.model.BundleReactNative;
import br.com.bb.android.reactnative.model.EnvironmentData;
import br.com.bb.android.reactnative.nativemodules.BBRNSettings;
import br.com.bb.android.reactnative.service.DownloadBundleReturnCode;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import analytics2.AnalyticsTracker;
import analytics2.EventLogger;
import backend.environment.ServerEnvironment;

public class BundleManager {

  private static final String TAG = BundleManager.class.getName();
  public static final String REACT_NATIVE_BUNDLE = "bb_react_native_bundle";
  public static final String JSBUNDLE_SUFFIX = ".jsbundle";
  public static final String ASSETS = "assets://";
  /**
   * Instance whose current context loadBundle uses to run scripts, so it must be set and hold a
   * context before loadBundle is called.
   */
  public static ReactInstanceManager globalReactInstanceManager;

  // Mapeia cada instancia de bundle, identificando-a por um identificador único
  private static final Map<Integer, ReactInstanceManager> reactInstanceManager = new HashMap<>();
  /**
   * Key of the most recently added instance. The value -1 matches no key until
   * addReactInstanceManager runs, and removeReactInstanceManager resets it to LOGIN_INSTANCE_ID.
   */
  private static Integer lastReactInstanceManagerIndex = -1;
  /**
   * The first instance registered always gets this key; random keys stay below 100000, so they
   * never collide with it.
   */
  private static final Integer LOGIN_INSTANCE_ID = 999999999;

  /**
   * Root folder of downloaded bundles, set by createBundleFolder; every disk method joins its
   * paths onto it.
   */
  private static String pathBundles;
  private static boolean debugMode = false;
  /**
   * Default name until loadBundle records another one.
   */
  private static String currentBundle = "mov-react-native-login";
  /**
   * Name of the temporary zip written by downloadBundle and read, then deleted, by
   * installSimpleBundle, so both must run on the same instance and in that order.
   */
  private String zipFilename;
  /**
   * Shared gate that lets only one ReactNativeActivity launch per second; see
   * startBundleReactNative.
   */
  private static AtomicBoolean canLoadBundle = new AtomicBoolean(true);

  public void callBundle(Context context, String bundleName) {
    callBundle(context, bundleName, null);
  }

  public void callBundle(Context context, String bundleName, Bundle bundleData) {
    ReactNativeBundle rnBundle = createReactNativeBundle(bundleName, bundleData);
    startBundleReactNative(context, rnBundle);
  }

  public static ReactInstanceManager getLastReactInstanceManager() {
    return reactInstanceManager.get(lastReactInstanceManagerIndex);
  }

  public static ReactInstanceManager getReactInstanceManager(int identification) {
    return reactInstanceManager.get(identification);
  }

  /**
   * Registers an instance and makes it the "last" one. The very first entry, added to an empty
   * map, gets LOGIN_INSTANCE_ID; later entries get a random key in 0..99999, drawn again until
   * unused, e.g. a second instance might get 48213.
   */
  public static Integer addReactInstanceManager(ReactInstanceManager reactInstance) {

    Integer random = LOGIN_INSTANCE_ID;
    if (reactInstanceManager.size() != 0) {
      do {
        random = (int) (Math.random() * 100000);
      } while (containsReactInstanceManager(random));
    }

    reactInstanceManager.put(random, reactInstance);

    lastReactInstanceManagerIndex = random;
    return random;
  }

  /**
   * Unknown ids are ignored. After a removal the "last" pointer falls back to the login key, not
   * to the instance added before the removed one.
   */
  public static void removeReactInstanceManager(int identification) {
    if (containsReactInstanceManager(identification)) {
      reactInstanceManager.remove(identification);
      lastReactInstanceManagerIndex = LOGIN_INSTANCE_ID;
    }
  }

  private static boolean containsReactInstanceManager(int identification) {
    return reactInstanceManager.containsKey(identification);
  }

  /**
   * Tears down every registered instance except the login one and returns the login instance, or
   * null if none is registered. Instances not in RESUMED are destroyed at once and removed through
   * the iterator, which avoids a ConcurrentModificationException. Resumed instances without a
   * context or activity are left in place.
   */
  private ReactInstanceManager resetToFirst() {
    Map<Integer, ReactInstanceManager> instances = BundleManager.reactInstanceManager;
    ReactInstanceManager firstInstance = instances.getOrDefault(LOGIN_INSTANCE_ID, null);
    // Fecha todas as demais atividades
    List<Integer> keysToRemove = new ArrayList<>();
    Iterator<Map.Entry<Integer, ReactInstanceManager>> it = instances.entrySet().iterator();

    while (it.hasNext()) {

      Map.Entry<Integer, ReactInstanceManager> entry = it.next();

      // Não realiza a exclusão da instancia de login
      if (entry.getKey().intValue() == LOGIN_INSTANCE_ID.intValue()) {
        continue;
      }

      ReactInstanceManager instance = entry.getValue();
      if (instance.getLifecycleState() != LifecycleState.RESUMED) {
        instance.destroy();
        it.remove();
      } else {
        ReactContext context = instance.getCurrentReactContext();
        if (context == null) {
          continue;
        } else if (context.getCurrentActivity() == null){
          continue;
        } else {
          ReactInstanceManager toDestroy = instance;
          Integer key = entry.getKey();
          // A resumed instance is destroyed on the UI thread of the activity showing it.
          context.getCurrentActivity().runOnUiThread(() -> {
            toDestroy.destroy();
            keysToRemove.add(key);
          });
        }
      }
    }

    for (Integer num : keysToRemove) {
      reactInstanceManager.remove(num);
    }

    return firstInstance;

  }

  @NonNull
  private static String getEmbeddedBundlePath(Context context, String bundleName) {
    return ASSETS + BundleUtils.getBundleAssetPath(context, bundleName);
  }

  /**
   * The app name is the text before the first underscore: "cards_home" yields "cards", and a name
   * without underscores is used whole. The entry module is always "index".
   */
  private ReactNativeBundle createReactNativeBundle(String bundleName, Bundle bundleData) {
    String appName = bundleName.split("_")[0];
    return new ReactNativeBundle(appName, bundleName, "index", bundleData);
  }

  /**
   * Same naming as createReactNativeBundle, plus an empty string and a true flag for the
   * ReactNativeBundle constructor; only callDevBundle uses it.
   */
  private ReactNativeBundle createReactNativeDevBundle(String bundleName, Bundle bundleData) {
    String appName = bundleName.split("_")[0];
    return new ReactNativeBundle(appName, bundleName, "index", bundleData, "", true);
  }

  /**
   * Streams the response body into pathBundles as temp-<name>.zip. It reports the elapsed time
   * only when FileUtil reports a successful write, and returns that write result.
   */
  private boolean downloadBundle(BundleReactNative bundle, ResponseBody zipFile) {
    long startDownload = SystemClock.elapsedRealtime();
    this.zipFilename = "temp-" + bundle.getName() + ".zip";
    boolean written =
        FileUtil.writeBundleToDisk(
            zipFilename, pathBundles, zipFile.contentLength(), zipFile.byteStream());
    if (written) {
      long endDownload = SystemClock.elapsedRealtime();
      sendEvent("WRITTEN_TO_DISK", (endDownload - startDownload));
    }
    return written;
  }

  public static String getCurrentBundle() {
    return BundleManager.currentBundle;
  }

  public static boolean getDebugMode() {
    return BundleManager.debugMode;
  }

  /**
   * Installs the zip named by zipFilename. It recreates an empty temp-<name> folder, writes the
   * bundle JSON there as <name>.json, unzips into it, deletes the zip, then swaps the folder in.
   * The old folder is renamed to old-<name> before the temp folder takes its name, so the previous
   * install is deleted only once the new one is in place. Always returns SUCCESS.
   */
  private DownloadBundleReturnCode installSimpleBundle(BundleReactNative bundle) {
    long startInstall = SystemClock.elapsedRealtime();
    String bundleName = bundle.getName();
    String oldBundleName = "old-" + bundleName;
    String tempBundleName = "temp-" + bundleName;
    String tempBundlePath = FileUtil.joinPathParts(pathBundles, tempBundleName);
    File tempFolder = new File(tempBundlePath);

    // Clears a temp folder left by an earlier interrupted install so its stale files do not mix
    // with the new ones.
    if (tempFolder.exists()) FileUtil.deleteFile(tempFolder);

    // Cria a pasta temporária
    tempFolder.mkdir();

    // Grava o json do bundle na pasta temporária
    String versionFilePath =
        FileUtil.joinPathParts(pathBundles, tempBundleName, bundleName + ".json");
    FileUtil.writeFile(versionFilePath, bundle.getJson());

    // Descompacta o zip na pasta temporária
    ZipUtil.unzipBundleInto(pathBundles, zipFilename, tempBundleName);

    long endInstall = SystemClock.elapsedRealtime();
    sendEvent("UNZIPPED_INTO_TEMP_FOLDER", (endInstall - startInstall));

    // remove o zip
    FileUtil.deleteFile(pathBundles, zipFilename);

    /**
     * Substitui a pasta atual Se a pasta a ser substituída não existir, não há necessidade de fazer
     * todas essas operações. A pasta temporária é renomeada diretamente para o nome apropriado,
     * evitando a exclusão desnecessária de arquivos e pastas. Se a pasta a ser substituída existir,
     * é necessário removê-la, portanto os arquivos da pasta a ser removida são renomeados e movidos
     * para "bundles/old-<pasta-a-ser-removida>". O mesmo vale para a pasta temporária. Sua pasta é
     * simplesmente renomeada do nome "temp-" para o seu novo nome.
     */
    if (FileUtil.getFileAtPath(pathBundles, bundleName).exists()) {
      FileUtil.renameToFile(pathBundles, bundleName, oldBundleName);
      FileUtil.renameToFile(pathBundles, tempBundleName, bundleName);

      //  Após a substituição, exclui os arquivos antigos
      FileUtil.deleteFile(pathBundles, oldBundleName);
    } else {
      FileUtil.renameToFile(pathBundles, tempBundleName, bundleName);
    }

    // Timed from the end of unzipping, so it covers removing the zip and swapping the folders.
    sendEvent("FILES_DELETED", (SystemClock.elapsedRealtime() - endInstall));

    return DownloadBundleReturnCode.SUCCESS;
  }

  /**
   * Full install path: write the zip, compare bundle.getHash() with the MD5 of the written file,
   * then install. A write failure returns WRITING_ERROR and a mismatch returns HASH_ERROR, both
   * before the installed folder is touched.
   */
  public DownloadBundleReturnCode installDownloadedBundle(BundleReactNative bundle, ResponseBody zipFile) {

    if (!downloadBundle(bundle, zipFile)) return DownloadBundleReturnCode.WRITING_ERROR;

    long startHash = SystemClock.elapsedRealtime();
    if (!bundle.getHash().equals(HashUtil.md5(FileUtil.getFileAtPath(pathBundles, zipFilename)))) {
      return DownloadBundleReturnCode.HASH_ERROR;
    }
    sendEvent("HASH_CHECKED", (SystemClock.elapsedRealtime() - startHash));

    return installSimpleBundle(bundle);
  }

  /**
   * Same as installDownloadedBundle but without the hash comparison.
   */
  public DownloadBundleReturnCode installSelectedBundle(BundleReactNative bundle, ResponseBody zipFile) {

    if (!downloadBundle(bundle, zipFile)) return DownloadBundleReturnCode.WRITING_ERROR;

    return installSimpleBundle(bundle);
  }

  /**
   * Records the name as current, resolves it with runBundleFolderForBundlePath and runs the script
   * in the catalyst instance of globalReactInstanceManager's current context. Success and any
   * exception while resolving or loading are both reported through EventLogger, with the bundle
   * name in event_name.
   */
  public static void loadBundle(String bundle) {
    setCurrentBundle(bundle);
    ReactApplicationContext context =
            (ReactApplicationContext)
                    BundleManager.globalReactInstanceManager.getCurrentReactContext();

    try {
      BundleLoaderInfo bundleInfo = runBundleFolderForBundlePath(context, bundle);
      final CatalystInstance catalystInstance = context.getCatalystInstance();
      bundleInfo.getJsBundleLoader().loadScript(catalystInstance);
      Map<String, String> prop = new HashMap<>();
      prop.put("event_name","Load_bundle_success:"+bundle);
      EventLogger.logEventWithParams(context,"Bundle_Manager", prop);
    } catch (Exception e) {
      Log.d("LOAD_BUNDLE_ERROR", e.getMessage());
      Map<String, String> prop = new HashMap<>();
      prop.put("event_name","Load_bundle_error:"+bundle);
      prop.put("event_action",e.getMessage());
      EventLogger.logEventWithParams(context,"Bundle_Manager", prop);
    }
  }

  /**
   * Reports a step duration given in milliseconds as seconds rounded up to one decimal: 1234 ms
   * gives ceil(12.34) = 13, then 1.3. The event goes through the last-added instance, else the
   * login one, else an arbitrary map entry; with an empty registry nothing is sent.
   */
  private void sendEvent(String action, long executionTime) {
    double executionTimeFormatted = Math.ceil(executionTime / 100.0) / 10.0;

    ReactInstanceManager reactInstance = getLastReactInstanceManager();
    ReactInstanceManager mainReactInstance =
        BundleManager.reactInstanceManager.get(LOGIN_INSTANCE_ID);

    if (reactInstance == null) {
      if (mainReactInstance != null) {
        reactInstance = mainReactInstance;
      } else {
        Map<Integer, ReactInstanceManager> map = BundleManager.reactInstanceManager;
        if (map.isEmpty()) return; // nothing to do
        @SuppressWarnings("unchecked")
        Map.Entry<Integer, ReactInstanceManager> entry =
            (Map.Entry<Integer, ReactInstanceManager>) map.entrySet().toArray()[0];
        reactInstance = entry.getValue();
      }
    }

    ReactContext context = reactInstance.getCurrentReactContext();

    AnalyticsTracker.trackValueEvent(
        "Bundle_Manager", action, action, (float) executionTimeFormatted, context);

    Map<String, String> prop = new HashMap<>();
    prop.put("event_action", action);
    prop.put("event_duration", String.valueOf(executionTimeFormatted));
    EventLogger.logEventWithParams(context,"Bundle_Manager", prop);
  }

  /**
   * Looks the name up first among installed bundles, loading <folder>/<name>.jsbundle from disk,
   * then among embedded bundles, loading from assets. An installed copy therefore wins over an
   * embedded one of the same name. Returns null for a null name or for a name in neither list.
   */
  public static BundleLoaderInfo runBundleFolderForBundlePath(Context context, String requestedBundleName) {

    if(requestedBundleName == null) return null;

    List<String> installedBundles = BundleUtils.listInstalledBundles(context);

    if (installedBundles != null) {
      for (String installedBundleName : installedBundles) {
        if (requestedBundleName.equals(installedBundleName)) {
          String mainBundleFolderPath = BundleUtils.getInstalledBundlePath(context, installedBundleName).getAbsolutePath();
          String installedBundlePath = mainBundleFolderPath + "/" + requestedBundleName + JSBUNDLE_SUFFIX;
          JSBundleLoader jsBundleLoader = JSBundleLoader.createFileLoader(installedBundlePath);
          return new BundleLoaderInfo(jsBundleLoader, BundleType.INSTALLED, installedBundlePath, requestedBundleName);
        }
      }
    }

    List<String> embeddedBundles = BundleUtils.listEmbeddedBundles(context);

    if (embeddedBundles != null) {
      for (String embeddedBundleName : embeddedBundles) {
        if (requestedBundleName.equals(embeddedBundleName)) {
          String embeddedBundlePath = getEmbeddedBundlePath(context, embeddedBundleName);
          JSBundleLoader jsBundleLoader = JSBundleLoader.createAssetLoader(context.getApplicationContext(), embeddedBundlePath, false);
          return new BundleLoaderInfo(jsBundleLoader, BundleType.EMBEDDED, embeddedBundlePath, requestedBundleName);
        }
      }
    }

    return null;
  }

  private static void setCurrentBundle(String bundleName) {
    BundleManager.currentBundle = bundleName;
  }

  public static void setDebugMode(boolean debugMode) {
    BundleManager.debugMode = debugMode;
  }

  /**
   * Sets pathBundles to the bundles folder under the app's files directory and creates that folder
   * if missing; mkdir creates only the last path level.
   */
  public void createBundleFolder(Context context) {
    pathBundles =
        FileUtil.joinPathParts(
            context.getFilesDir().getAbsolutePath(), context.getResources().getString(R.string.folder_assets_bundles));
    File dirBundles = new File(pathBundles);
    if (!dirBundles.exists()) {
      dirBundles.mkdir();
    }
  }

  /**
   * Builds the bundle description as callBundle does, but returns a fragment instead of starting
   * an activity.
   */
  public BaseFragment getFragmentFromBundle(Context context, String bundleName, Bundle props) {
    ReactNativeBundle bundleData = createReactNativeBundle(bundleName, props);

    return ReactNativeFragment.createFromBundle(context, bundleData);
  }

  /**
   * If the gate is open, closes it, hands the bundle to ReactNativeActivity through that class's
   * static field and starts the activity; FLAG_ACTIVITY_NEW_TASK lets a non-activity context start
   * it. The gate reopens after 1000 ms via a Handler on the calling thread's looper, so a second
   * call within that second is silently dropped.
   */
  private void startBundleReactNative(Context context, ReactNativeBundle bundleData) {
    if (canLoadBundle.compareAndSet(true, false)) {
      Intent intent = new Intent(context, ReactNativeActivity.class);
      ReactNativeActivity.reactNativeBundle = bundleData;
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
      new Handler()
              .postDelayed(
                      new Runnable() {
                        @Override
                        public void run() {
                          canLoadBundle.set(true);
                        }
                      },
                      1000);
    }
  }

  /**
   * Throws when the environment equals the production value or the build is a release build.
   * Otherwise it launches the bundle built by createReactNativeDevBundle through the same
   * one-per-second gate.
   */
  public void callDevBundle(Context context, String bundleName, Bundle props)
      throws Exception {
    EnvironmentData environmentData = BBRNSettings.getEnvironmentSettings(context);
    if (environmentData.getEnvironment().equals(ServerEnvironment.PRODUCAO.getValue())
        || environmentData.getIsReleaseBuild()) {
      throw new Exception("Ambiente não atende aos requisitos para esta funcionalidade.");
    }
    ReactNativeBundle bundleData = createReactNativeDevBundle(bundleName, props);
    startBundleReactNative(context, bundleData);
  }

  /**
   * Tears down the non-login instances, recording any failure instead of throwing it, then emits
   * PerformLogout with an empty payload to the login instance's JS. Unless the context already is
   * a loginActivityClass, it starts that activity in a cleared task and destroys the login
   * instance too.
   */
  public void resetToLogin(Context context, Class loginActivityClass) {

    ReactInstanceManager mainReactInstance = null;
    try {
      mainReactInstance = resetToFirst();
    } catch (Exception e) {
      EventLogger.recordCrash(e);
    }

    if (mainReactInstance != null && mainReactInstance.getCurrentReactContext() != null) {
      mainReactInstance
          .getCurrentReactContext()
          .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit("PerformLogout", "");
    }

    // Exact class comparison: a subclass of loginActivityClass still counts as a different class.
    if (context.getClass() != loginActivityClass) {
      Intent intent = new Intent(context, loginActivityClass);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      context.startActivity(intent);
      if (mainReactInstance != null) mainReactInstance.destroy();
    }
  }

  /**
   * Reads the "version" field of version.json in the bundle's folder. Returns "" when the field is
   * empty or when any read or parse step fails, after recording the exception.
   */
  public String getBundleVersion(String bundleName) {
    try {
      String versionFilePath = FileUtil.joinPathParts(pathBundles, bundleName, "version.json");
      String info = FileUtil.readFile(versionFilePath);
      JSONObject json = new JSONObject(info);
      String version = json.getString("version");
      if (!StringUtil.isEmptyString(version)) return version;
    } catch (Exception e) {
      EventLogger.recordCrash(e);
    }
    return "";
  }

  /**
   * Deletes the bundle's folder through FileUtil. Returns false when the path is missing or is a
   * plain file, and otherwise returns the delete result.
   */
  public static boolean removeDownloadedBundle(String bundleName) {
    String oldBundlePath = FileUtil.joinPathParts(pathBundles, bundleName);
    File currentFolderBundle = new File(oldBundlePath);

    if (!currentFolderBundle.exists()) return false;
    if (!currentFolderBundle.isDirectory()) return false;

    boolean removed = FileUtil.deleteFile(currentFolderBundle);
    return removed;
  }

  /**
   * Finishes the activity of every non-login instance that has a context and an activity; resumed
   * ones are finished on their UI thread. Returns false only if an exception escapes, which is
   * recorded and logged.
   */
  public static boolean goBackToLoginBundle() {

    try {
      List<Integer> keysToClean = new ArrayList<>();
      Iterator<Map.Entry<Integer, ReactInstanceManager>> it =
          reactInstanceManager.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<Integer, ReactInstanceManager> entry = it.next();
        if (entry.getKey().intValue() == LOGIN_INSTANCE_ID.intValue()) {
          continue;
        }

        ReactInstanceManager instance = entry.getValue();
        if (instance == null) {
          continue;
        }
        ReactContext context = instance.getCurrentReactContext();
        if (context == null) {
          continue;
        }
        Activity activity = context.getCurrentActivity();
        if (activity == null) {
          continue;
        }
        if (instance.getLifecycleState() == LifecycleState.RESUMED) {
          Integer key = entry.getKey();
          context.getCurrentActivity().runOnUiThread(
              () -> {
                context.getCurrentActivity().finish();
                keysToClean.add(key);
              });
        } else {
          context.getCurrentActivity().finish();
          keysToClean.add(entry.getKey());
        }
      }
      for (Integer key : keysToClean) {
        reactInstanceManager.remove(key);
      }
      return true;
    } catch (Exception e) {
      EventLogger.recordCrash(e);
      Logger.error("BundleManager", e.getMessage());
      return false;
    }
  }

  /**
   * Re-extracts the login bundle zip from the assets "bundles" folder into pathBundles, but only
   * when an installed login folder already exists; otherwise returns false.
   */
  public static boolean resetBundleLogin(Context context) {
    String mainBundlePath = FileUtil.joinPathParts(pathBundles, "mov-react-native-login");
    File mainBundle = new File(mainBundlePath);

    if (mainBundle.exists() && mainBundle.isDirectory()) {
      return ZipUtil.unzipBundleFromAssets(context, "bundles", "mov-react-native-login.zip", pathBundles);
    }

    return false;
  }
}
