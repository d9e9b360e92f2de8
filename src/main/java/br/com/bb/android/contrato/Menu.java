/*
 * Contract for a menu entry with read-write id, icon, text, action and hash properties.
 */
package br.com.bb.android.contrato;

public interface Menu {

	int getId();
	void setId(int id);

	String getIcon();
	void setIcon(String icon);

	String getTexto();
	void setTexto(String texto);

	String getAcao();
	void setAcao(String acao);
	
	String getHash();
	void setHash(String hash);
}
