/*
 * Callbacks for request outcomes and session end, passed to HeaderInterceptor.
 */
package br.com.bb.android.connector.lib;

public interface ResponseNotifier {

	void requestSucceeded(String oldUrl);

	void sessionEnded();

	void requestFailed(String oldUrl, StackTraceElement[] stackTrace);
}
