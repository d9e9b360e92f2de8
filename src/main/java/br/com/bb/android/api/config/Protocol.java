package br.com.bb.android.api.config;

import android.content.Context;

import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.api.versionmanager.JsonVersionManager;

/**
 * One registered URL protocol: its pattern and the classes used to create its handlers and
 * callbacks.
 */
public class Protocol {

	public static final String DEFAULT = "default";
	
	/**
	 * The URL pattern to identify a protocol.
	 */
	private String mPattern;

	private Class<? extends ProtocolHandlerFactory> mFactoryClass;
	
	private Class<? extends JsonVersionManager> mVersionManagerClassType;
	
	private Class<? extends ActionCallbackResolver> mActionCallbackResolverClass;
	
	
	/**
	 * Returns a new ActionCallback for the protocol.
	 * 
	 * @param context
	 * @param executeOnUiThread
	 * @param url
	 * 
	 * @return ActionCallback
	 */
	public ActionCallback<?, ?> getActionCallback(Context context, String url, boolean executeOnUiThread) throws IllegalAccessException,
			InstantiationException {
		return mActionCallbackResolverClass.newInstance().resolveActionCallback(url, context, executeOnUiThread);
	}
	
	/**
	 * Returns a new ActionCallback for the protocol.
	 * 
	 * @param context
	 * @return ActionCallback
	 */	
	
	public ActionCallback<?, ?> getActionCallback(final Context context, String url) throws IllegalAccessException,
			InstantiationException {
		return mActionCallbackResolverClass.newInstance().resolveActionCallback(url, context);
	}
	
	public Class<? extends ActionCallbackResolver> getActionCallbackResolver() {
		return mActionCallbackResolverClass;
	}
	
	public Class<? extends ProtocolHandlerFactory> getFactoryClass() {
		return mFactoryClass;
	}

	/**
	 * Returns the URL pattern to identify the protocol.
	 * 
	 * @return the URL pattern.
	 */
	public String getPattern() {
		return mPattern;
	}

	public Class<? extends JsonVersionManager> getVersionManagerType() {
		return mVersionManagerClassType;
	}
	
	public void setActionCallbackResolver(Class<? extends ActionCallbackResolver> aActionCallbackResolver) {
		mActionCallbackResolverClass = aActionCallbackResolver;
	}

	
	/**
	 * Defines the protocol handler factory type.
	 * 
	 * @param factory
	 *            Factory.
	 */
	public void setFactoryClass(
			final Class<? extends ProtocolHandlerFactory> factory) {
		mFactoryClass = factory;
	}

	/**
	 * Defines the URL pattern.
	 * 
	 * @param pattern
	 *            URL pattern.
	 */
	public void setPattern(final String pattern) {
		mPattern = pattern;
	}

	/**
	 * Despite the name this is a plain setter and returns nothing.
	 */
	public void withVersionManagerType(
			final Class<? extends JsonVersionManager> versionManagerClassType) {
		mVersionManagerClassType = versionManagerClassType;
		
	}

}
