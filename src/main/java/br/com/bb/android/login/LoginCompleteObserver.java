/*
 * Single callback to notify when login finishes; no arguments.
 */
package br.com.bb.android.login;

public interface LoginCompleteObserver {
	void onLoginComplete();
}
