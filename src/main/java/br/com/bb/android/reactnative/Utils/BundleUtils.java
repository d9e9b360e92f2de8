/*
 * Helps locate, read and track React Native bundles, both embedded in the APK's assets and
 * installed under the app's files directory. The two locations share one folder name from a string
 * resource, so an embedded bundle and an installed one with the same name sit at parallel relative
 * paths. Assets are read fully into memory as strings. A map from bundle name to SHA-1 text is
 * kept as one JSON string in a private SharedPreferences file, written by saveBundleSHA1Hashes and
 * read back by getBundleSHA1Hashes under the same file and key.
 */
package br.com.bb.android.reactnative.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import br.com.bb.android.reactnative.R;

import logging.Logger;

import lombok.SneakyThrows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BundleUtils {

	private static final String APP_VERSION_LAST_UNZIPPING = "_APP_VERSION_LAST_UNZIPPING" ;
	private static final String SHA1_BUNDLES = "_SHA1_BUNDLES";
	private static final String TAG = BundleUtils.class.getName();

	/**
	 * SneakyThrows lets the rethrown IOException escape without a throws clause; only
	 * FileNotFoundException turns into false, so any other read failure reaches the caller.
	 */
	@SneakyThrows
	public static boolean existFile(Context context, String bundleName) {

		InputStream inputStream = null;
		try {
			inputStream = context.getApplicationContext().getAssets().open(bundleName);

		} catch (FileNotFoundException fileEx) {
			return false;
		} catch (IOException ioe) {
			throw ioe;
		}
		finally {
			if(inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Logger.errorWithThrowable(BundleUtils.class.getSimpleName(), "Inputstream cannot be closed", e);
				}
			}
		}
		return true;
	}


	/**
	 * If the folder resource were "bundles" and bundleName "home", the result would be
	 * "bundles/home/home.jsbundle", a path relative to the assets root.
	 */
	public static String getBundleAssetPath(Context context, String bundleName) {
		String bundlePath = BundleUtils.getBundlePath(context, bundleName);
		return bundlePath + "/" + bundleName + ".jsbundle";
	}


	public static String getBundlePath(Context context, String bundleName) {
		return context.getResources().getString(R.string.folder_assets_bundles) + "/" + bundleName;
	}


	/**
	 * Gives an empty map when nothing was saved or the stored JSON cannot be parsed, so callers
	 * never receive null.
	 */
	public static HashMap<String, String> getBundleSHA1Hashes(Context context) {
		SharedPreferences settings = context.getSharedPreferences(SHA1_BUNDLES, Context.MODE_PRIVATE);
		String jsonString = settings.getString(SHA1_BUNDLES, null);
		HashMap<String, String> bundleSha1s = new HashMap<>();
		if(jsonString != null) {
			try {
				JSONObject sha1Bundles = new JSONObject(jsonString);
				Iterator<String> keys = sha1Bundles.keys();
				while(keys.hasNext()) {
					String key = keys.next();
					String value = sha1Bundles.getString(key);
					bundleSha1s.put(key, value);
				}
			} catch (JSONException e) {
				Logger.error(TAG,"getBundleSHA1Hashes" + e.getMessage());
				e.printStackTrace();
			}

		}

		return bundleSha1s;
	}


	public static @NonNull
	File getInstalledBundlePath(Context context, String bundleName) {
		// Builds from the files directory plus the same folder resource used for asset paths,
		// giving the installed counterpart of getBundlePath.
		return FileUtil.getFileAtPath(context.getFilesDir().getAbsolutePath(), context.getResources().getString(R.string.folder_assets_bundles) + "/" + bundleName);
	}


	public static @NonNull
	File getInstalledBundlesPath(Context context) {
		return FileUtil.getFileAtPath(context.getFilesDir().getAbsolutePath(), context.getResources().getString(R.string.folder_assets_bundles));
	}

	/**
	 * Returns null when listing fails or yields no array, so callers must separate null from an
	 * empty list; "." and ".." entries are dropped.
	 */
	public static List<String> listEmbeddedBundles(Context context) {
		String bundlePath = context.getResources().getString(R.string.folder_assets_bundles);

		String[] bundlesFolders = null;
		try {
			bundlesFolders = context.getResources().getAssets().list(bundlePath);
			if(bundlesFolders == null) {
				return null;
			} else {
				List<String> bundles = new ArrayList<>();
				for(String filename : bundlesFolders) {
					if(!(".".equals(filename) || "..".equals(filename))) {
						bundles.add(filename);
					}
				}
				return bundles;
			}
		} catch (IOException e) {
			Logger.error(TAG, "listEmbeddedBundles: " + e.getMessage());
		}
		return null;
	}


	/**
	 * Returns null when the installed folder is absent; otherwise the list wraps the directory's
	 * entries and has a fixed size, so it cannot be added to or removed from.
	 */
	public static List<String> listInstalledBundles(Context context) {
		File bundlesFolder = getInstalledBundlesPath(context);
		if(!bundlesFolder.exists()) {
			return null;
		} else {
			return Arrays.asList(bundlesFolder.list());
		}
	}


	/**
	 * The asset is copied in 1024-byte chunks until read returns -1, then decoded with the
	 * platform's default charset; any read failure is logged nowhere here and goes back to the
	 * caller.
	 */
	public static String readFile(Context context, String bundleName) throws IOException {
		InputStream inputStream = null;

		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			inputStream = context.getApplicationContext().getAssets().open(bundleName);

			int len;
			byte[] buf = new byte[1024];

			while ((len = inputStream.read(buf)) != -1) {
				byteArrayOutputStream.write(buf, 0, len);
			}

			return byteArrayOutputStream.toString();
		} catch (IOException ioe) {
			throw ioe;
		} finally {
			if(inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Logger.errorWithThrowable(BundleUtils.class.getSimpleName(), "Inputstream cannot be closed", e);
				}
			}
		}
	}


	/**
	 * The whole stored map is replaced by the given one, not merged; apply writes the change in
	 * the background, so the method returns before it reaches disk.
	 */
	public static void saveBundleSHA1Hashes(Context context, HashMap<String, String> bundlesSHA1List) {
		SharedPreferences settings = context.getSharedPreferences(SHA1_BUNDLES, Context.MODE_PRIVATE);
		String jsonBundles = new JSONObject(bundlesSHA1List).toString();
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(SHA1_BUNDLES);
		editor.putString(SHA1_BUNDLES, jsonBundles);
		editor.apply();
	}
}
