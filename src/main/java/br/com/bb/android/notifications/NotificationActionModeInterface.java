/*
 * Receives the selection action mode's button presses, one method per action.
 */
package br.com.bb.android.notifications;

public interface NotificationActionModeInterface {
	
	void onReadAllPressed();
	void onDeletePressed();
	void onCancelPressed();
	void onSelectAllPressed();
	

}
