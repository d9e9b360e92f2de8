/*
 * Loads the application id, key, server and HTTP flag from a properties asset into static fields,
 * and route names from a second asset for translate. Defaults are set first, so a missing file
 * leaves them in place. init must run before translate is called.
 */
package co.rallafen.pmsdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

class Config {
	private static final String PROP_FILENAME = "PM.properties";
	private static final String DICT_FILENAME = "PM_ROUTES.properties";

	protected static String appId = null;
	protected static String appKey = null;
	protected static String server = null;
	protected static Boolean useHttp = null;

	private static Properties properties;
	private static Properties dictionary;

	protected static void init(Context context) {
		properties = new Properties();
		dictionary = new Properties();

		// Set before any reading, so a failed load leaves these defaults in place.
		Config.appId = "defaultAppId";
		Config.appKey = "defaultAppKey";
		Config.server = "defaultPmServer";

		AssetManager assetManager = context.getAssets();

		InputStream inputStream;
		try {
			inputStream = assetManager.open(Config.PROP_FILENAME);
			properties.load(inputStream);
		} catch (IOException e) {
			Log.e("PM AssetsPropertyReader", e.toString());
			// Returning here also skips the route dictionary, which stays empty so translate
			// returns its input, and useHttp is not set.
			return;
		}

		Config.appId = properties.getProperty("AppId", Config.appId);
		Config.appKey = properties.getProperty("AppKey", Config.appKey);

		// A session server URL on PowerMarketingMobile overrides the Server property.
		Config.server = ((PowerMarketingMobile.getInstance().sessionServerUrl != null) ? PowerMarketingMobile
				.getInstance().sessionServerUrl : properties.getProperty("Server", Config.server));

		// Only the exact string true turns HTTP on; a missing or any other value gives false.
		Config.useHttp = properties.getProperty("UseHttp", "").equals("true");

		try {
			inputStream = assetManager.open(Config.DICT_FILENAME);
			dictionary.load(inputStream);
		} catch (IOException e) {
			Log.e("PM AssetsPropertyReader", e.toString());
		}
	}

	/**
	 * Unknown keys translate to themselves; the dictionary is null until init has run.
	 */
	protected static String translate(String toTranslate) {
		return dictionary.getProperty(toTranslate, toTranslate);
	}
}
