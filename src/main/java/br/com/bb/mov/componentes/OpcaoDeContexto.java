package br.com.bb.mov.componentes;

/**
 * Classe que define uma <i>opção de contexto</i> de uma tela: o texto exibido no menu da tela, a
 * ação executada ao escolhê-la e o ícone que a acompanha.
 */
public class OpcaoDeContexto {

	/**
	 * Ícones disponíveis para uma opção de contexto.
	 */
	public enum IconeDeContexto {
		MAIS
	}

	private String texto;

	private String acao;

	private IconeDeContexto iconeDeContexto;

	public String getTexto() {
		return this.texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public String getAcao() {
		return this.acao;
	}

	public void setAcao(String acao) {
		this.acao = acao;
	}

	public IconeDeContexto getIconeDeContexto() {
		return this.iconeDeContexto;
	}

	public void setIconeDeContexto(IconeDeContexto iconeDeContexto) {
		this.iconeDeContexto = iconeDeContexto;
	}

	/** Implementação padrão de hashcode, utilizando texto, ação e ícone. */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.texto == null) ? 0 : this.texto.hashCode());
		result = prime * result + ((this.acao == null) ? 0 : this.acao.hashCode());
		result = prime * result + ((this.iconeDeContexto == null) ? 0 : this.iconeDeContexto.hashCode());
		return result;
	}

	/** Implementação padrão de equals: mesmo texto, mesma ação e mesmo ícone. */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof OpcaoDeContexto)) {
			return false;
		}
		OpcaoDeContexto other = (OpcaoDeContexto) obj;
		return (this.texto == null ? other.texto == null : this.texto.equals(other.texto))
				&& (this.acao == null ? other.acao == null : this.acao.equals(other.acao))
				&& this.iconeDeContexto == other.iconeDeContexto;
	}
}
