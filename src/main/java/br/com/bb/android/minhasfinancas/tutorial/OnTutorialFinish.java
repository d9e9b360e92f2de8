/*
 * Callback the tutorial's last page invokes once the chosen day is saved.
 */
package br.com.bb.android.minhasfinancas.tutorial;

public interface OnTutorialFinish {
    void onFinish();
}
