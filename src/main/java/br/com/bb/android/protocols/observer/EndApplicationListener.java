/*
 * Single no-argument callback, onEndApplication, that implementers supply for others to invoke.
 */
package br.com.bb.android.protocols.observer;

public interface EndApplicationListener {
	void onEndApplication();
}
