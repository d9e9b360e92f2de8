/*
 * Callback with a single no-argument method, result(), that returns nothing.
 */
package br.com.bb.android.tutorial;

public interface TutorialStepCallback {
    void result();
}
