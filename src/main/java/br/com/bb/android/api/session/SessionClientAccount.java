/*
 * Contract for the PF client account stored in ApplicationSession: read-only identifiers, branch
 * and account data, plus setters for name, image and pilot configuration, serializable along with
 * the session.
 */
package br.com.bb.android.api.session;

import pilot.PilotConfig;

import java.io.Serializable;

public interface SessionClientAccount extends Serializable, SessionAccounts {

	public String getStringId();
	public String getStringHolder();
	public String getAccountNumber();
	public String getClientName();
	public String getClientBranch();
	public String getClientMCI();
	public String getClientImage();
	public PilotConfig getPilot();	
	public void setClientName(String clientName);
	public void setClientImage(String clientImage);
	public void setPilot(PilotConfig pilot);	
	
}
