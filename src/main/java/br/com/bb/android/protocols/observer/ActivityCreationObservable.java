/*
 * Lets ActivityCreationObserver instances be registered with and removed from an implementing
 * source.
 */
package br.com.bb.android.protocols.observer;

public interface ActivityCreationObservable {
	void addObserver(ActivityCreationObserver observer);
	void removeObserver(ActivityCreationObserver observer);
}
