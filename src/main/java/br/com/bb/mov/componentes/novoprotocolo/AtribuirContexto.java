/*
 * Pairs a context name with another Protocolo. That protocol may be of any subtype, including
 * another AtribuirContexto, which allows nesting. getTipo reports ATRIBUIRCONTEXTO.
 */
package br.com.bb.mov.componentes.novoprotocolo;

public class AtribuirContexto extends Protocolo{
	@Override
	protected String getTipo() {
		return TIPO;
	}
	
	private final String TIPO = "ATRIBUIRCONTEXTO";
	
	private String contexto; //Nome do Contexto
	private Protocolo protocolo; //Protocolo a ser execultado

	public String getContexto() {
		return contexto;
	}

	public void setContexto(String contexto) {
		this.contexto = contexto;
	}

	public Protocolo getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(Protocolo protocolo) {
		this.protocolo = protocolo;
	}
}
