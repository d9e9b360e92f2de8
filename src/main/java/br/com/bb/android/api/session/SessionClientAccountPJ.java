/*
 * Contract for the PJ account stored in ApplicationSession: a string id plus settable PF and PJ
 * identifiers, key and client name.
 */
package br.com.bb.android.api.session;

import java.io.Serializable;

public interface SessionClientAccountPJ extends Serializable, SessionAccounts { 

	public String getStringId();
	public long getIdentifierPF();
	public long getIdentifierPJ();
	public String getJKey();
	public String getClientName();
	public void setClientName(String clientName);
	public void setIdentifierPF(long IdentifierPF);
	public void setIdentifierPJ(long IdentifierPJ);
	public void setJKey(String jKey);

}
