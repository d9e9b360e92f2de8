package co.rallafen.pm.textchat;

import android.content.Context;

/**
 * Object to listen server events
 * 
 */
public interface PmChatListener {
	/**
	 * The user has a new invitation to start a chat
	 * 
	 * @param context
	 *            Android context
	 * 
	 * @param invitation
	 *            {@link PmChatInvitation} object with invitation data
	 */
	public void onNewInvitation(Context context, PmChatInvitation invitation);

	/**
	 * The user has established a new iteraction
	 * 
	 * @param context
	 *            Android context
	 * 
	 * @param interaction
	 *            {@link PmChat} object with iteraction data
	 */
	public void onNewInteraction(Context context, PmChat interaction);
}
