/*
 * Single-method callback interface for fragment attach notifications.
 */
package br.com.bb.android.api.observer;

public interface OnFragmentAttachListener {
    public void fragmentAttach();
}
