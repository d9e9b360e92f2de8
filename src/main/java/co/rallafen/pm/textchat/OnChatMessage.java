/*
 * Callback interface that receives one chat message per invocation.
 */
package co.rallafen.pm.textchat;

public interface OnChatMessage {
	public void run(PmChatMessage msg);
}
