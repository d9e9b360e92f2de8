/*
 * Lets an implementer close an action mode through a single callback.
 */
package br.com.bb.android.telas.tabs;

public interface FinishActionModeCallback {
    public void finishActionMode();
}
