package co.rallafen.pm.textchat;

/**
 * Public handle for one chat interaction; callbacks and user fields are public and assigned
 * directly by clients or the SDK.
 */
public abstract class PmChat {

	public OnEnd onEnd;

	public OnChatMessage onChatMessage;

	public OnStartTyping onStartTyping;

	public OnStopTyping onStopTyping;

	public String usrName;

	public String photoUrl;

	/**
	 * Get Interaction ID
	 */
	public abstract String getIid();

	/**
	 * Get extid
	 */
	public abstract String getExtid();

	/**
	 * Interaction has started typing
	 * 
	 */
	public abstract void typingStarted();

	/**
	 * Interaction has stoped typing
	 * 
	 */
	public abstract void typingStopped();

	/**
	 * Get all messages
	 * 
	 * @param callback
	 */
	public abstract void getAllMessages(OnAllMessages callback);

	/**
	 * Send a message
	 * 
	 * @param content
	 *            Message
	 */
	public abstract PmChatMessage sendMessage(String content);

	/**
	 * End this interaction
	 */
	public abstract void endInteraction();

}
