/*
 * Two callbacks for a dialog, one for each of its two buttons.
 */
package br.com.bb.android.api.listener;

public interface HandleDialogClick 
{
	public void onClickEButton();
	public void onClickDButton();
}
