/*
 * Two choices: keep the current touch ID status, or read it from a check box.
 */
package br.com.bb.android.appscontainer;

public enum SaveTouchIDStatus {
    KEEP_CURRENT_STATUS, GET_FROM_CHECK_BOX
}
