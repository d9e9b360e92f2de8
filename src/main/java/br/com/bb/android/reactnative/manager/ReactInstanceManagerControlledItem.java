/*
 * Declares one getter that returns an Integer identifier for implementers.
 */
package br.com.bb.android.reactnative.manager;

public interface ReactInstanceManagerControlledItem {

    Integer getReactInstanceManagerIdentifier();
}
