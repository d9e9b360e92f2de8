/*
 * Declares a single callback that reports the outcome of a transaction menu load as a success flag
 * plus an exception.
 */
package br.com.bb.android.menu.listener;

public interface OnFinishLoadTransactionMenu {

	abstract void onFinishLoadTransactionMenu(boolean isSuccess, Exception e);
}
