/*
 * Callback that receives a whole array of chat messages at once.
 */
package co.rallafen.pm.textchat;

public interface OnAllMessages {
	public void run(PmChatMessage[] msgs);
}
