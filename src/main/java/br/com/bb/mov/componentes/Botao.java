/*
 * Models a button with a label, a label alignment and a validation flag that defaults to true.
 * Buttons are assembled through the nested builder. Equality and hashing extend the inherited ones
 * with only the alignment and the label, so two buttons that differ only in executaValidacao
 * compare equal.
 */
package br.com.bb.mov.componentes;

public final class Botao extends ComponenteImpl {

	String texto;
	/**
	 * Public, and initialised to true both here and in the builder, so a button validates unless
	 * comExecutaValidacao(false) is called.
	 */
	public boolean executaValidacao = true;
	Alinhamento alinhamentoDoTexto;
	final String TIPO = "botao";

	public String getTIPO() {
		return TIPO;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String novoTexto) {
		this.texto = novoTexto;
	}

	public Alinhamento getAlinhamentoDoTexto() {
		return alinhamentoDoTexto;
	}

	public void setAlinhamentoDoTexto(Alinhamento novoAlinhamentoDoTexto) {
		this.alinhamentoDoTexto = novoAlinhamentoDoTexto;
	}

	public boolean isExecutaValidacao() {
		return executaValidacao;
	}

	@Override
	public int hashCode() {
		int prime = 31;
		// With both local fields null, each step adds zero, giving 31 * 31 * super.hashCode(),
		// which is 961 times the inherited hash.
		int result = super.hashCode();
		result = prime * result + ((alinhamentoDoTexto == null) ? 0 : alinhamentoDoTexto.hashCode());
		result = prime * result + ((texto == null) ? 0 : texto.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (!(obj instanceof Botao)) {
			return false;
		}
		Botao other = (Botao) obj;
		// Enum constants are singletons, so an identity comparison is enough and it also treats
		// two nulls as equal.
		if (alinhamentoDoTexto != other.alinhamentoDoTexto) {
			return false;
		}
		if (texto == null) {
			if (other.texto != null) {
				return false;
			}
		} else if (!texto.equals(other.texto)) {
			return false;
		}
		return true;
	}

	public static class Construtor extends ComponenteImpl.Construtor<Botao.Construtor> implements Montavel<Botao> {

		private String texto;
		private Alinhamento alinhamentoDoTexto;
		private boolean executaValidacao = true;

		@Override
		public Botao montar() {
			// Copies the inherited settings, including protocolo, plus the three button fields
			// into a new button on each call.
			Botao botao = new Botao();
			botao.nome = nome;
			botao.visivel = visivel;
			botao.transparencia = transparencia;
			botao.dicaAcessibilidade = dicaAcessibilidade;
			botao.acao = acao;
			botao.protocolo = protocolo;
			botao.evento = evento;
			botao.cor = cor;
			botao.corDoTexto = corDoTexto;
			botao.tamanhoDoTexto = tamanhoDoTexto;
			botao.executaValidacao = this.executaValidacao;
			botao.texto = texto;
			botao.alinhamentoDoTexto = alinhamentoDoTexto;
			return botao;
		}

		public Botao.Construtor comTexto(String novoTexto) {
			this.texto = novoTexto;
			return this;
		}

		public Botao.Construtor comAlinhamentoDoTexto(Alinhamento novoAlinhamentoDoTexto) {
			this.alinhamentoDoTexto = novoAlinhamentoDoTexto;
			return this;
		}

		public Botao.Construtor comExecutaValidacao(boolean executaValidacao) {
			this.executaValidacao = executaValidacao;
			return this;
		}
	}
}
