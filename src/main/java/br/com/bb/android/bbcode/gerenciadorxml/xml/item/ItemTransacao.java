/*
 * Describes one field of a screen, built from the attributes of a campo element together with the
 * code of its enclosing transaction. Several setters turn a missing or empty attribute into a
 * default value, while the two Boolean flags stay null until their setters run.
 */
package br.com.bb.android.bbcode.gerenciadorxml.xml.item;

import br.com.bb.android.bbcode.utils.AlinhamentoEnum;

/**
 * Transação. Possui informações sobre cada campo de uma tela.
 */
public class ItemTransacao {
	
	private String nome;
	
	private String tipo;

	private String codigoTransacao;
	
	private String alinha;
	
	private String Label;
	
	private String canal;
	
	private String padding;
	
	private String quebraLinha;
	
	private Boolean naoMostrarValorNulo;
	
	private Boolean temValor;

	private ItemMascara mascara;
	
	private ItemTipoCampo tipoCampo;

	public String getAlinha() {
		return alinha;
	}

	public String getCanal() {
		return canal;
	}

	public String getCodigoTransacao() {
		return codigoTransacao;
	}

	public String getLabel() {
		return Label;
	}

	public ItemMascara getMascara() {
		return mascara;
	}

	public String getNome() {
		return nome;
	}

	public String getPadding() {
		return padding;
	}

	public String getQuebraLinha() {
		return quebraLinha;
	}

	public String getTipo() {
		return tipo;
	}

	public ItemTipoCampo getTipoCampo() {
		return tipoCampo;
	}

	public Boolean naoMostrarValorNulo() {
		return naoMostrarValorNulo;
	}

	public void setAlinha(String alinha) {
		// Null or empty falls back to the text of AlinhamentoEnum.esquerda.
		this.alinha = (alinha == null || "".equals(alinha)) ? String.valueOf(AlinhamentoEnum.esquerda) : alinha.toString(); 
	}

	public void setCanal(String canal) {
		// Null or empty becomes the string "12".
		this.canal = (canal == null || "".equals(canal)) ? String.valueOf(12) : canal;
	}

	public void setCodigoTransacao(String codigoTransacao) {
		this.codigoTransacao = codigoTransacao;
	}

	public void setLabel(String label) {
		Label = label;
	}

	public void setMascara(ItemMascara mascara) {
		this.mascara = mascara;
	}
	
	public void setNaoMostrarValorNulo(String naoMostrar) {
		// Null, empty or "false" in any case gives FALSE and "true" in any case gives TRUE; any
		// other text, such as "yes", leaves the previous value, which is null on a new object.
		if (naoMostrar == null || "".equals(naoMostrar) || String.valueOf(false).equalsIgnoreCase(naoMostrar)) {
			naoMostrarValorNulo = Boolean.FALSE;
		} else if (String.valueOf(true).equalsIgnoreCase(naoMostrar)){
			naoMostrarValorNulo = Boolean.TRUE;
		}
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setPadding(String padding) {
		// Only null is replaced, by an empty string.
		this.padding = (padding == null) ? String.valueOf("") : padding;
	}

	public void setQuebraLinha(String quebraLinha) {
		// Null or empty becomes the string "1".
		this.quebraLinha = (quebraLinha == null || "".equals(quebraLinha)) ? String.valueOf(1) : quebraLinha;
	}

	public void setTemValor(String xtemValor) {
		// Null or empty means TRUE; otherwise Boolean.valueOf applies, so only "true" in any case
		// is TRUE and text such as "sim" is FALSE.
		this.temValor = (xtemValor == null || "".equals(xtemValor)) ? Boolean.TRUE : Boolean.valueOf(xtemValor);
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public void setTipoCampo(ItemTipoCampo tipoCampo) {
		this.tipoCampo = tipoCampo;
	}

	public Boolean temValor() {
		return temValor;
	}
}
