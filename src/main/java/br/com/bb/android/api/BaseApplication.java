package br.com.bb.android.api;

import android.app.Application;

import br.com.bb.android.api.config.BBInitializer;

/**
 * Application base of the apps built on the api: on creation it loads, once, the api
 * configuration (protocols, typefaces, layouts, security and app parameters).
 */
public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		BBInitializer.getInstance().initialize(this);
	}
}
