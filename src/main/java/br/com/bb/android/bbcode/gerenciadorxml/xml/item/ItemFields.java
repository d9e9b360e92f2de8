package br.com.bb.android.bbcode.gerenciadorxml.xml.item;

/**
 * Campo do arquivo de campos (codigo|nome).
 */
public class ItemFields {

	private String code;

	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
