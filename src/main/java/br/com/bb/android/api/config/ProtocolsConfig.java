package br.com.bb.android.api.config;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.api.versionmanager.JsonVersionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A class for defining the configuration for all mProtocols supported by the
 * application.
 * 
 * A mProtocol is a URL scheme recognized by the application. Before using a
 * mProtocol, it needs to be registered using this class.
 * 
 */
public class ProtocolsConfig {

	/**
	 * Staging builder; protocols are added between startProtocol and endProtocol, and build() only
	 * publishes after start() was called.
	 */
	public static final ProtocolsConfigPrototyper BUILDER = new ProtocolsConfigPrototyper();

	private static final ProtocolsConfig SINGLETON = new ProtocolsConfig();

	/**
	 * Set by build(); configProtocolPatterns does nothing until it is true.
	 */
	private static boolean mBuilt = false;

	/**
	 * The Model object containing all the protocols.
	 */
	private List<Protocol> mProtocols = new ArrayList<Protocol>();

	/**
	 * The protocol patterns.
	 */
	private final List<String> mProtocolPatterns = new ArrayList<String>();


	/**
	 * Gets a mProtocol based on the protocol class.
	 * 
	 * @param protocol
	 *            Protocol.
	 * 
	 * @return Protocol.
	 */
	public Protocol getProtocol(final BBProtocol protocol) {
		Protocol result = null;

		for (final Protocol prot : mProtocols) {
			// Exact match of the BBProtocol type against the pattern; null when nothing matches,
			// which lets the two-argument overload fall back to URL matching.
			if (protocol.getType().equals(prot.getPattern())) {
				result = prot;
				break;
			}
		}

		return result;
	}

	/**
	 * Gets a mProtocol based on a URL.
	 * 
	 * @param url
	 *            URL.
	 * 
	 * @return Protocol.
	 * @throws ProtocolNotFoundException 
	 */
	public Protocol getProtocol(final String url) throws ProtocolNotFoundException {
		Protocol result = null;

		for (final Protocol protocol : mProtocols) {
			if (protocol.getPattern().endsWith("*")){
				//Verifica se o começo da url é igual ao padrão do protocolo
				String startUrl = protocol.getPattern().substring(0, protocol.getPattern().indexOf("/"));
				startUrl = url.trim().startsWith(startUrl) ? startUrl : null;
				
				if (startUrl != null){
					result = protocol;
					break;
				}
				
			} else if (url.contains("?") == false){
				// Without a query string, any URL merely containing the pattern matches, so a
				// short pattern can catch longer URLs listed after it.
				if (url.contains(protocol.getPattern())){
					result = protocol;
					break;
				}
			} else {
				
				// With a query string, the text before "?" must equal the pattern exactly, e.g.
				// "app/page?x=1" matches only "app/page". The index comes from the untrimmed URL,
				// so leading spaces shift the cut.
				String startUrl = url.trim().substring(0, url.indexOf("?"));
				if (startUrl.equals(protocol.getPattern())){
					result = protocol;
					break;
				}
			}

		}
		
		if (result == null){
			throw new ProtocolNotFoundException(url);
		}
		
		return result;
	}

	/**
	 * Gets a mProtocol based on a URL.
	 * 
	 * @param url
	 *            URL.
	 * @param protocol
	 * 
	 * @return Protocol.
	 * @throws ProtocolNotFoundException 
	 */
	
	public Protocol getProtocol(final String url, final BBProtocol protocol) throws ProtocolNotFoundException {
		Protocol result = protocol != null ? getProtocol(protocol) : null;

		if (result == null) {
			result = getProtocol(url);
		}

		return result;
	}

	public static ProtocolsConfig getInstance() {
		return SINGLETON;
	}

	private void setProtocols(final List<Protocol> protocols) {
		mProtocols = protocols;
	}

	/**
	 * Returns a List with the mProtocol patterns.
	 * 
	 * @return List of patterns.
	 */
	List<String> configProtocolPatterns() {
		if (mBuilt) {
			if (mProtocolPatterns.isEmpty()) {
				for (final Protocol protocol : mProtocols) {
					mProtocolPatterns.add(protocol.getPattern());
				}
			}
		}
		return mProtocolPatterns;
	}

	/**
	 * Finds a pattern that best fits the URL.
	 * 
	 * @param url
	 *            URL.
	 * 
	 * @return Pattern.
	 */
	public String findPattern(final String url) {
		String result = null;

		for (final String pattern : mProtocolPatterns) {
			String patternTemp = pattern;

			if (patternTemp.endsWith("*")) {
				patternTemp = patternTemp.substring(0,
						patternTemp.indexOf("/"));
			}

			if (url.startsWith(patternTemp)) {
				result = patternTemp;
				break;
			}
		}

		return result;
	}

	public List<String> getProtocolPatterns() {
		return mProtocolPatterns;
	}

	public List<Protocol> getProtocols(){
		return mProtocols;
	}
	public static class ProtocolsConfigPrototyper {

		private List<Protocol> mProtocols;

		private Protocol mCurrentProtocol;

		private boolean mStart = false;

		public void build() {
			// Publishes the builder's own list object, so protocols ended after build() still
			// appear in getProtocols but not in the cached patterns.
			if (!mBuilt && mStart) {
				SINGLETON.setProtocols(mProtocols);
				mBuilt = true;
				SINGLETON.configProtocolPatterns();
			}
		}

		public ProtocolsConfigPrototyper endProtocol() {
			// Calling endProtocol without startProtocol adds nothing.
			if (mCurrentProtocol != null) {
				if (mProtocols == null) {
					mProtocols = new ArrayList<Protocol>();
				}
				mProtocols.add(mCurrentProtocol);
			}
			mCurrentProtocol = null;
			return this;
		}

		public boolean isProtocolStarted() {
			return mCurrentProtocol != null;
		}

		public ProtocolsConfigPrototyper start() {
			mStart = true;
			return this;
		}

		public ProtocolsConfigPrototyper startProtocol() {
			mCurrentProtocol = new Protocol();
			return this;
		}

		/**
		 * These with methods require startProtocol first; otherwise mCurrentProtocol is null and
		 * they throw.
		 */
		public ProtocolsConfigPrototyper withCurrentProtocolActionCallbackResolver(final Class<? extends ActionCallbackResolver> actionCallbackResolverClass) {
			mCurrentProtocol.setActionCallbackResolver(actionCallbackResolverClass);
			return this;
		}

		public ProtocolsConfigPrototyper withCurrentProtocolFactoryClass(
				final Class<? extends ProtocolHandlerFactory> pHandlerFactory) {
			mCurrentProtocol.setFactoryClass(pHandlerFactory);
			return this;
		}

		public ProtocolsConfigPrototyper withCurrentProtocolPattern(
				final String pattern) {
			mCurrentProtocol.setPattern(pattern);
			return this;
		}

		public ProtocolsConfigPrototyper withVersionManagerType(
				final Class<? extends JsonVersionManager> versionManagerClassType) {
			mCurrentProtocol.withVersionManagerType(versionManagerClassType);
			return this;
		}

	}

}
