package br.com.bb.android.bbcode.gerenciadorxml.xml.item;

/**
 * Holds one version entry as read from the XML: a code and an ender value for each of the mask,
 * field type, screen data, fields and transactions files.
 */
public class ItemVersao {
	private String codMascara;
	
	private String enderMascara;
	
	private String codTipoCampo;
	
	private String enderTipoCampo;
	
	private String codDadosTelas;

	private String enderDadosTelas;
	
	private String codCampos;
	
	/**
	 * Filled from the attribute "codTransacoes", not from a name matching this field.
	 */
	private String codTransactions;

	private String enderCampos;
	
	/**
	 * Filled from the attribute "enderTransacoes", not from a name matching this field.
	 */
	private String enderTransactions;

	/**
	 * @return the codCampos
	 */
	public String getCodCampos() {
		return codCampos;
	}

	/**
	 * @return the codDadosTelas
	 */
	public String getCodDadosTelas() {
		return codDadosTelas;
	}

	/**
	 * @return the codMascara
	 */
	public String getCodMascara() {
		return codMascara;
	}

	/**
	 * @return the codTipoCampo
	 */
	public String getCodTipoCampo() {
		return codTipoCampo;
	}

	/**
	 * @return the codTransactions
	 */
	public String getCodTransactions() {
		return codTransactions;
	}

	/**
	 * @return the enderCampos
	 */
	public String getEnderCampos() {
		return enderCampos;
	}

	/**
	 * @return the enderDadosTelas
	 */
	public String getEnderDadosTelas() {
		return enderDadosTelas;
	}

	/**
	 * @return the enderMascara
	 */
	public String getEnderMascara() {
		return enderMascara;
	}

	/**
	 * @return the enderTipoCampo
	 */
	public String getEnderTipoCampo() {
		return enderTipoCampo;
	}

	/***
	 * @return the enderTransactions
	 */
	public String getEnderTransactions() {
		return enderTransactions;
	}

	/**
	 * @param codCampos the codCampos to set
	 */
	public void setCodCampos(String codCampos) {
		this.codCampos = codCampos;
	}

	/**
	 * @param codDadosTelas the codDadosTelas to set
	 */
	public void setCodDadosTelas(String codDadosTelas) {
		this.codDadosTelas = codDadosTelas;
	}

	/**
	 * @param codMascara the codMascara to set
	 */
	public void setCodMascara(String codMascara) {
		this.codMascara = codMascara;
	}

	/**
	 * @param codTipoCampo the codTipoCampo to set
	 */
	public void setCodTipoCampo(String codTipoCampo) {
		this.codTipoCampo = codTipoCampo;
	}

	/**
	 * @param codTransactions the codTransactions to set
	 */
	public void setCodTransactions(String codTransactions) {
		this.codTransactions = codTransactions;
	}

	/**
	 * @param enderCampos the enderCampos to set
	 */
	public void setEnderCampos(String enderCampos) {
		this.enderCampos = enderCampos;
	}

	/**
	 * @param enderDadosTelas the enderDadosTelas to set
	 */
	public void setEnderDadosTelas(String enderDadosTelas) {
		this.enderDadosTelas = enderDadosTelas;
	}

	/**
	 * @param enderMascara the enderMascara to set
	 */
	public void setEnderMascara(String enderMascara) {
		this.enderMascara = enderMascara;
	}

	/**
	 * @param enderTipoCampo the enderTipoCampo to set
	 */
	public void setEnderTipoCampo(String enderTipoCampo) {
		this.enderTipoCampo = enderTipoCampo;
	}

	/**
	 * @param enderTransactions the enderTransactions to set
	 */
	public void setEnderTransactions(String enderTransactions) {
		this.enderTransactions = enderTransactions;
	}
}
