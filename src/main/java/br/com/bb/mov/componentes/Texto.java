/*
 * Models a text component holding a string, an alignment and a Formato, which defaults to BASICO.
 * Instances come from the constructor with setters, or from Construtor, whose montar copies the
 * inherited ComponenteImpl fields and its own three fields into a new Texto. equals and hashCode
 * extend the parent's with all three fields.
 */
package br.com.bb.mov.componentes;

public final class Texto extends ComponenteImpl  {

	String texto;
	Alinhamento alinhamentoDoTexto;
	
	Formato formato;
	
	final String TIPO = "texto";
	
	public Texto(){
		super();
		formato = Formato.BASICO;
	}
	
	
	@Override
	public String getTIPO() {
		return TIPO;
	}


	public String getTexto() {
		return texto;
	}

	public void setTexto(String novoTexto) {
		texto = novoTexto;
	}

	public Alinhamento getAlinhamentoDoTexto() {
		return alinhamentoDoTexto;
	}

	public void setAlinhamentoDoTexto(Alinhamento novoAlinhamentoDoTexto) {
		alinhamentoDoTexto = novoAlinhamentoDoTexto;
	}

	public Formato getFormato() {
		return formato;
	}

	public void setFormato(Formato formato) {
		this.formato = formato;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Each null field contributes 0. For example, with parent hash 1, a null alignment,
		// formato BASICO hashing to h, and a null texto, the result is 31 * (31 * (31 * 1 + 0) +
		// h) + 0.
		result = prime * result + ((alinhamentoDoTexto == null) ? 0 : alinhamentoDoTexto.hashCode());
		result = prime * result + ((formato == null) ? 0 : formato.hashCode());
		result = prime * result + ((texto == null) ? 0 : texto.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		Texto other = (Texto) obj;
		// Alignment and format are compared with != because enum constants are single instances;
		// two nulls count as equal.
		if (alinhamentoDoTexto != other.alinhamentoDoTexto)
			return false;
		if (formato != other.formato)
			return false;
		if (texto == null) {
			if (other.texto != null)
				return false;
		} else if (!texto.equals(other.texto))
			return false;
		return true;
	}


	public static enum Formato {
		/**
		 * Não faz nenhum tipo de tratamento pré-definido para o texto,
		 * fazendo apenas a quebra de linhas e justificando o texto. 
		 * Pode-se ter todo o texto em negrito, sublinhado etc pelo componente destaque,
		 * mas não da forma como normalmente é usado pelo marcardor do BBCODE.
		 * (Ex: &lt;componente&gt;Veja so &lt;destaque&gt;{b}que&lt;/destaque&gt; chato&lt;/componente&gt;)
		 */
		BASICO, 
		
		/**
		 * Mostra todo o texto como monoespaçado
		 */
		MONOESPACADO;
	}
	
	
	public static class Construtor extends ComponenteImpl.Construtor <Construtor>
											implements Montavel<Texto> {
		String texto;
		Alinhamento alinhamentoDoTexto;
		
		/**
		 * Repeats the BASICO default of the Texto constructor, so built texts match plain ones
		 * when comFormato is never called.
		 */
		Formato formato = Formato.BASICO;

		@Override
		public Texto montar() {
			Texto objetoTexto = new Texto();
			
			objetoTexto.nome = nome;
			objetoTexto.visivel = visivel;
			objetoTexto.transparencia = transparencia;
			objetoTexto.dicaAcessibilidade = dicaAcessibilidade;
			objetoTexto.acao = acao;
			objetoTexto.protocolo = protocolo;
			objetoTexto.evento = evento;
			objetoTexto.listaDeEventos= listaDeEventos;
			objetoTexto.cor = cor;
			objetoTexto.corDoTexto = corDoTexto;
			objetoTexto.tamanhoDoTexto = tamanhoDoTexto;
			objetoTexto.texto = texto;
			objetoTexto.alinhamentoDoTexto = alinhamentoDoTexto;
			objetoTexto.formato = formato;
			
			return objetoTexto;
		}
		
		/**
		 * A null argument is stored as an empty string. If comTexto is never called, texto stays
		 * null, and setTexto on a Texto also keeps null as given.
		 */
		public Construtor comTexto(String texto){
			if(texto == null)
				this.texto = "";
			else
				this.texto = texto;
			
			return this;
		}
		
		public Construtor comAlinhamentoDoTexto(Alinhamento novoAlinhamentoDoTexto) {
			this.alinhamentoDoTexto = novoAlinhamentoDoTexto;
			
			return this;
		}

		public Construtor comFormato(Formato novoFormato) {
			// Passing null here replaces the BASICO default with null.
			this.formato = novoFormato;
			return this;
		}

	}
	
}
