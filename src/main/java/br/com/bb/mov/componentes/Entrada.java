/*
 * Holds the state shared by input components on top of ComponenteImpl: a value, an informative
 * text, a required-field message and an active flag. Its nested generic builder collects the same
 * values and the inherited component fields through chained with-methods. Each with-method returns
 * the builder as its concrete subtype T, so calls chain without casts. Equality and hashing extend
 * the superclass's with the three text fields.
 */
package br.com.bb.mov.componentes;

import java.util.List;

abstract class Entrada extends ComponenteImpl{
	String valor, textoInformativo, mensagemObrigatorio;
	
	boolean ativo = true;			

	/**
	 * Maps null to the empty string, so after any call getValor never returns null; before the
	 * first call the field still holds its default, null.
	 */
	public void setValor(String novoValor){
		if (novoValor == null)
			valor = "";
		else
			valor = novoValor;
	}
	
	public String getValor() {
		return valor;
	}
	

	public String getTextoInformativo() {
		return textoInformativo;
	}

	public void setTextoInformativo(String novoTextoInformativo) {
		this.textoInformativo = novoTextoInformativo;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public void setAtivo(boolean novoAtivo) {
		this.ativo = novoAtivo;
	}

	public String getMensagemObrigatorio() {
		return mensagemObrigatorio;
	}

	public void setMensagemObrigatorio(String novaMensagemObrigatorio) {
		this.mensagemObrigatorio = novaMensagemObrigatorio;
	}

	
	/**
	 * Mixes the superclass hash with each text field in turn, counting null as 0. With all three
	 * null and superclass hash s, the result is 31*(31*(31*s)) = 29791*s. ativo is left out, as in
	 * equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result
				+ ((mensagemObrigatorio == null) ? 0 : mensagemObrigatorio.hashCode());
		result = prime * result
				+ ((textoInformativo == null) ? 0 : textoInformativo.hashCode());
		result = prime * result + ((valor == null) ? 0 : valor.hashCode());
		return result;
	}

	/**
	 * The superclass check must pass first, then the three text fields are compared null-safely;
	 * two entries differing only in ativo are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof Entrada))
			return false;
		Entrada other = (Entrada) obj;
		if (mensagemObrigatorio == null) {
			if (other.mensagemObrigatorio != null)
				return false;
		} else if (!mensagemObrigatorio.equals(other.mensagemObrigatorio))
			return false;
		if (textoInformativo == null) {
			if (other.textoInformativo != null)
				return false;
		} else if (!textoInformativo.equals(other.textoInformativo))
			return false;
		if (valor == null) {
			if (other.valor != null)
				return false;
		} else if (!valor.equals(other.valor))
			return false;
		return true;
	}

	/**
	 * T is the concrete builder, so comValor(..).comNome(..) keeps the subclass type for its own
	 * methods; the unchecked casts hold only while each subclass passes itself as T.
	 */
	public static abstract class Construtor<T extends Construtor<?>> extends ComponenteImpl.Construtor<Construtor<?>>{

		String valor, textoInformativo, mensagemObrigatorio;
		
		boolean ativo = true;		

		@SuppressWarnings("unchecked")
		public T comValor(String novoValor) {
			if (novoValor == null)
				this.valor = "";
			else
				this.valor = novoValor;
			return (T) this;
		}

		@SuppressWarnings("unchecked")
		public T comTextoInformativo(String novoTextoInformativo) {
			this.textoInformativo = novoTextoInformativo;
			return (T) this;
		}

		@SuppressWarnings("unchecked")
		public T comAtivo(boolean novoAtivo) {
			this.ativo = novoAtivo;
			return (T) this;
		}


		@SuppressWarnings("unchecked")
		public T comMensagemObrigatorio(String novaMensagemObrigatorio) {
			this.mensagemObrigatorio = novaMensagemObrigatorio;
			return (T) this;
		}
		
		@SuppressWarnings("unchecked")
		public T comNome(String nome) {
			this.nome = nome;
			return (T) this;
		}

		@SuppressWarnings("unchecked")
		public T comVisivel(boolean visivel) {
			this.visivel = visivel;
			return (T) this;
		}

		@SuppressWarnings("unchecked")
		public T comTransparencia(String transparencia) {
			this.transparencia = transparencia;
			return (T) this;
		}

		@SuppressWarnings("unchecked")
		public T comDicaAcessibilidade(String dicaAcessibilidade) {
			this.dicaAcessibilidade = dicaAcessibilidade;
			return (T) this;
		}

		@SuppressWarnings("unchecked")
		public T comAcao(String acao) {
			this.acao = acao;
			return (T) this;
		}

		@SuppressWarnings("unchecked")
		public T comEvento(String evento) {
			this.evento = evento;
			return (T) this;
		}

		/**
		 * Joins the list into one string through ComponentesUtil.montaStringDeEventos; both
		 * comEvento overloads write evento, so the last call wins, while Evento objects go to
		 * listaDeEventos.
		 */
		@SuppressWarnings("unchecked")
		public T comEvento(List<String> eventos) {
			this.evento = ComponentesUtil.montaStringDeEventos(eventos);
			return (T) this;
		}
		
		@SuppressWarnings("unchecked")
		public T comListaDeEventos(List<Evento> listaDeEventos) {
			this.listaDeEventos = listaDeEventos;
			return (T) this;
		}

		@SuppressWarnings("unchecked")
		public T comCor(String cor) {
			this.cor = cor;
			return (T) this;
		}

		@SuppressWarnings("unchecked")
		public T comCorDoTexto(String corDoTexto) {
			this.corDoTexto = corDoTexto;
			return (T) this;
		}		
		
	}
}
