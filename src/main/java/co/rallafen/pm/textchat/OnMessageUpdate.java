/*
 * Callback that ChatMessage.update invokes after it applies status fields.
 */
package co.rallafen.pm.textchat;

public interface OnMessageUpdate {
    public void onUpdate(PmChatMessage msg);
}
