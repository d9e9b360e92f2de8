/*
 * Carries an incoming chat invitation's title, body, photo and user name, plus the iid and auth
 * token that Interaction copies directly. accept and refuse pass the invitation back to the
 * ChatNegotiation that created it.
 */
package co.rallafen.pmsdk;

import co.rallafen.pm.textchat.PmChatInvitation;

class Invitation extends PmChatInvitation {
	
	private ChatNegotiation sender;
	private String title;
	private String body;
	private String photoUrl;
	private String usrName;
	
	/**
	 * Package-visible so Interaction's constructor can read them without getters.
	 */
	protected String iid;
	protected String authToken;
	
	protected Invitation(ChatNegotiation sender, String title, String body, String iid, String authToken, String imgUrl, String usrName)
	{
		this.sender = sender;
		this.title = title;
		this.body = body;
		this.iid = iid;
		this.authToken = authToken;
		this.photoUrl = imgUrl;
		this.usrName = usrName;
	}
	
	@Override
	public String getTitle() {
		return this.title;
	}

	@Override
	public String getBody() {
		return this.body;
	}

	@Override
	public void accept() {
		this.sender.userAcceptInvitation(this);
	}

	@Override
	public void refuse() {
		this.sender.userRefuseInvitation(this);
	}

	@Override
	public String getPhotoUrl() {
		return photoUrl;
	}

	@Override
	public String getUserName() {
		return usrName;
	}

}
