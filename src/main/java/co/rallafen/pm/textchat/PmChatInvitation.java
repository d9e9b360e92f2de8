package co.rallafen.pm.textchat;

/**
 * Object representing an offer of interaciton
 * 
 * 
 */
public abstract class PmChatInvitation {

	/**
	 * Get body
	 */
	public abstract String getBody();

	/**
	 * Get title
	 */
	public abstract String getTitle();

	/**
	 * Get Photo Url
	 */
	public abstract String getPhotoUrl();

	/**
	 * Get User Name
	 */
	public abstract String getUserName();

	/**
	 * Accept this invitation
	 */
	public abstract void accept();

	/**
	 * Refuse this invitation
	 */
	public abstract void refuse();

}
