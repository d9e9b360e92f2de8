/*
 * Declares listener callbacks for menu editing: edit mode toggling, loading display, and a forced
 * refresh tagged with a short origin.
 */
package br.com.bb.android.menu.listener;

/**
 * OnMenuEditListener Interface for editing menu
 *  
 */
public interface OnMenuEditListener {

	public abstract void onMenuEditMode(boolean isOnEditMode);

	public abstract void onDisplayLoading(boolean displayLoading);

	public abstract void onMenuEditForceRefresh(short origin);

}
