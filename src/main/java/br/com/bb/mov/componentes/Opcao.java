package br.com.bb.mov.componentes;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe que define uma <i>opção</i> para utilização por uma lista de seleção.
 */
public final class Opcao {

	private String evento;

	private List<Evento> listaDeEventos;

	private String texto;

	private String valor;

	/**
	 * Método utilizado para setar o valor do texto a ser apresentado ao usuario.
	 */
	public void setTexto(String novoTexto) {
		this.texto = novoTexto;
	}

	/**
	 * Método utilizado para recuperar o texto a ser apresentado ao usuario.
	 */
	public String getTexto() {
		return this.texto;
	}

	/**
	 * Método utilizado para setar o valor real que será recuperado pela aplicação.
	 */
	public void setValor(String novoValor) {
		this.valor = novoValor;
	}

	/**
	 * Método utilizado para retornar o valor real que será recuperado pela
	 * aplicação.
	 */
	public String getValor() {
		return this.valor;
	}

	/**
	 * Método que retorna evento que pode ser tratado pelo aplicativo.
	 *
	 * @return Retorno do evento.
	 *
	 * @see Opcao#setListaDeEventos(List)
	 * @see Opcao#getListaDeEventos()
	 * @see Evento
	 */
	public String getEvento() {
		return this.evento;
	}

	/**
	 * Método que seta qual evento deve ser executado.
	 *
	 * @param novoEvento
	 *            String com o caminho para transação a ser chamada.
	 *
	 * @see Opcao#setListaDeEventos(List)
	 * @see Opcao#getListaDeEventos()
	 * @see Evento
	 */
	public void setEvento(String novoEvento) {
		this.evento = novoEvento;
	}

	/**
	 * Método que seta qual evento deve ser executado.
	 *
	 * @param eventos
	 *            ArrayList de String com o caminho para transação a ser chamada e
	 *            seu parametro.
	 *
	 *
	 * @see Opcao#setListaDeEventos(List)
	 * @see Opcao#getListaDeEventos()
	 * @see Evento
	 */
	public void setEvento(List<String> eventos) {
		this.evento = ComponentesUtil.montaStringDeEventos(eventos);
	}

	/**
	 * Método que retorna a lista de eventos que pode ser tratado pelo aplicativo.
	 *
	 * @return A lista de eventos.
	 *
	 * @see Opcao#setEvento(String)
	 * @see Opcao#setEvento(List)
	 * @see Opcao#getEvento()
	 * @see Evento
	 */
	public List<Evento> getListaDeEventos() {
		// The list is created lazily, so this getter never returns null and the list it returns
		// can be changed.
		if (listaDeEventos == null) {
			listaDeEventos = new ArrayList<Evento>();
		}

		return listaDeEventos;
	}

	/**
	 * Método que seta qual lista de eventos deve ser executado.
	 *
	 * @param listaDeEventos
	 * 			A lista de eventos a ser setada.
	 *
	 * @see Opcao#setEvento(String)
	 * @see Opcao#setEvento(List)
	 * @see Opcao#getEvento()
	 * @see Evento
	 */
	public void setListaDeEventos(List<Evento> listaDeEventos) {
		this.listaDeEventos = listaDeEventos;
	}

	/** Implementação padrão de hashcode, utilizando texto e valor. */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		result = prime * result + ((this.texto == null) ? 0 : this.texto.hashCode());
		// Only text and value take part; the events are ignored, matching equals.
		result = prime * result + ((this.valor != null) ? this.valor.hashCode() : 0);

		return result;
	}

	/** Implementação padrão de equals. Verifica se os objetos são iguais. */
	@Override
	public boolean equals(Object obj) {
		boolean resultado = true;

		if (this == obj) {
			resultado = true;
		} else if (obj == null) {
			resultado = false;
		} else if (!(obj instanceof Opcao)) {
			resultado = false;
		} else {
			Opcao other = (Opcao) obj;
			if (this.texto == null) {
				if (other.texto != null) {
					// A text mismatch returns at once, while the value checks only set the result,
					// which gives the same outcome.
					return false;
				}
			} else if (!this.texto.equals(other.texto)) {
				return false;
			}
			if (this.valor == null) {
				if (other.valor != null) {
					resultado = false;
				}
			} else if (!this.valor.equals(other.valor)) {
				resultado = false;
			}
		}

		return resultado;
	}

	/**
	 * ToString da opção que é representada por: [nome do tipo] valor nome
	 * texto Texto extraido da Opção
	 */
	@Override
	public String toString() {
		// Example: value "1" and text "Sim" give "[Opcao] valor=1 texto=Sim"; null fields appear
		// as "null".
		return "[" + this.getClass().getSimpleName() + "] valor=" + this.getValor() + " texto=" + this.getTexto();
	}

	/**
	 * Implementação de um Construtor para montar uma Opção. O Padrão de uma opção é
	 * ter: Texto a ser apresentado ao usuário. O valor que será recuperado pelo
	 * programa em execução.
	 *
	 *
	 */
	public static class Construtor implements Montavel<Opcao> {

		private String evento;

		private List<Evento> listaDeEventos;

		private String texto;

		private String valor;

		/**
		 * Constutor da Opção.
		 */
		public Construtor() {

		}

		/**
		 * Método que para ser montado um widget programaticamente.
		 *
		 * @return Objeto Opcao.
		 */
		public Opcao montar() {

			Opcao opcao = new Opcao();

			opcao.valor = this.valor;
			opcao.texto = this.texto;

			opcao.evento = this.evento;
			// The event list is handed over by reference, so changes to the list passed to
			// comListaDeEventos also reach the option.
			opcao.listaDeEventos = this.listaDeEventos;

			return opcao;

		}

		/**
		 * Método utilizado para setar o valor do texto a ser apresentado ao usuario.
		 *
		 * @param novoTexto
		 *            String Texto que sera apresentado ao usuario.
		 * @return Constutor da opção.
		 */
		public Construtor comTexto(String novoTexto) {
			this.texto = novoTexto;

			return this;
		}

		/**
		 * Método utilizado para setar o valor que sera recuperado ao ser selecionado
		 * pela aplicação.
		 *
		 * @param novoValor
		 *            o texto ou valor pode ser detalhado pelo String.
		 *
		 * @return Opcao.Construtor
		 */
		public Construtor comValor(String novoValor) {
			this.valor = novoValor;

			return this;
		}

		/**
		 * Método que seta qual evento deve ser executado.
		 *
		 * @param novoEvento
		 *            String com o caminho para transação a ser chamada.
		 * @return Constutor da opção com o evento setado.
		 *
		 * @see Opcao#setListaDeEventos(List)
		 * @see Opcao#getListaDeEventos()
		 * @see Opcao.Construtor#comListaDeEventos(List)
		 * @see Evento
		 */
		@Deprecated
		public Opcao.Construtor comEvento(String novoEvento) {
			this.evento = novoEvento;

			return this;
		}

		/**
		 * Método que seta qual evento deve ser executado.
		 *
		 * @param eventos
		 *            ArrayList de String com o caminho para transação a ser chamada e
		 *            seu parametro.
		 * @return Constutor da opção com o evento setado.
		 *
		 * @see Opcao#setListaDeEventos(List)
		 * @see Opcao#getListaDeEventos()
		 * @see Opcao.Construtor#comListaDeEventos(List)
		 * @see Evento
		 */
		@Deprecated
		public Opcao.Construtor comEvento(List<String> eventos) {
			// The list is turned into one string at once by ComponentesUtil, so later changes to
			// the list have no effect.
			this.evento = ComponentesUtil.montaStringDeEventos(eventos);

			return this;
		}

		/**
		 * Método que seta qual lista de eventos deve ser executado.
		 *
		 * @param listaDeEventos
		 * 			A lista de eventos que será setada no construtor.
		 * @return Constutor da opção com a lista de eventos setada.
		 *
		 * @see Opcao#setListaDeEventos(List)
		 * @see Opcao#getListaDeEventos()
		 * @see Evento
		 */
		public Opcao.Construtor comListaDeEventos(List<Evento> listaDeEventos) {
			this.listaDeEventos = listaDeEventos;

			return this;
		}

	}

}
