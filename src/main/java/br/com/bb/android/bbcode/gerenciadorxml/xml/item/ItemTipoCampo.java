package br.com.bb.android.bbcode.gerenciadorxml.xml.item;

/**
 * Tipo de campo: código, quantidade de dígitos, formato ("N" numérico, "A" alfanumérico) e legenda.
 */
public class ItemTipoCampo {

	private String codigo;

	private String qntDigitos;

	private String formato;

	private String legenda;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getQntDigitos() {
		return qntDigitos;
	}

	public void setQntDigitos(String qntDigitos) {
		this.qntDigitos = qntDigitos;
	}

	public String getFormato() {
		return formato;
	}

	public void setFormato(String formato) {
		this.formato = formato;
	}

	public String getLegenda() {
		return legenda;
	}

	public void setLegenda(String legenda) {
		this.legenda = legenda;
	}
}
