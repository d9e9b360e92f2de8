package br.com.bb.mov.componentes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Representa basicamente uma divisão na tela que irá agrupar componentes dentro
 * dela.
 */
public final class Divisao implements Componente {

	private static final String COMPONENTE = "Componente ";

	private static final String NAO_EH_VALIDO = " não é válido.";

	final String TIPO = "divisao";
	String nome = null;
	/**
	 * Only ComponenteImpl or Divisao instances are accepted, so nesting of divisions is allowed
	 * but other Componente types are not.
	 */
	List<Componente> componentes = new ArrayList<>();
	/**
	 * "-1" is the default width until setLargura is called; the builder instead leaves it null
	 * unless comLargura is used.
	 */
	String largura = "-1";
	boolean header = false;

	public Divisao() {
		super();
	}

	/**
	 * Obtêm uma lista de componentes imutável, ou seja, a lista não pode ser
	 * modificada, somente as informações dos itens na lista.
	 * 
	 * @return lista de componentes.
	 */
	public List<Componente> getComponentes() {
		// The view is read-only but live, so later add and remove calls show through it.
		return Collections.unmodifiableList(componentes);
	}

	/**
	 * Adiciona um novo componente dentro da Divisão.
	 * 
	 * @param componente
	 *            a ser adicionado.
	 */
	public void add(Componente componente) {
		if ((componente instanceof ComponenteImpl || componente instanceof Divisao)) {
			componentes.add(componente);
		} else {
			// A null componente fails the instanceof test and then throws NullPointerException
			// from toString instead of this exception.
			throw new IllegalArgumentException(COMPONENTE + componente.toString() + NAO_EH_VALIDO);
		}
	}

	/**
	 * Remove um componente da Divisão.
	 * 
	 * @param componente
	 *            a ser removido.
	 */
	public void remove(Componente componente) {
		componentes.remove(componente);
	}

	@Override
	public String getTIPO() {
		return TIPO;
	}

	/**
	 * Obtém o valor especificado para a largura desta divisão. O valor
	 * representa uma porcentagem da divisão na qual ela ocupará do local que
	 * estiver, ou seja, um aninhamento de divisões pode ter representações
	 * estranhas.
	 * 
	 * @return largura
	 */
	public String getLargura() {
		return this.largura;
	}

	/**
	 * Configura a largura da divisão.
	 * 
	 * @param novaLargura
	 *            especificado.
	 */
	public void setLargura(String novaLargura) {
		if (larguraEhValida(novaLargura)) {
			this.largura = novaLargura;
		} else {
			throw new IllegalArgumentException("Argumento informado para a largura é inválido.");
		}
	}

	/**
	 * Any text Float.parseFloat accepts passes, such as "50", "12.5", "-3" or "NaN"; null throws
	 * NullPointerException because only NumberFormatException is caught.
	 */
	private static boolean larguraEhValida(String largura) {
		boolean resultado;
		
		resultado = false;
		try {
			Float.parseFloat(largura);
			resultado = true;
		} catch (NumberFormatException e) {
		}
		
		return resultado;
	}

	@Override
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Verifica se esta divisao está sendo utilizada como titulo e não como
	 * divisão de conteúdo.
	 * 
	 * @return true se ela for um cabeçalho.
	 */
	public boolean isHeader() {
		return header;
	}

	/**
	 * Altera esta divisão para modo Header (Titulo) ou para modo divisão de conteudo.
	 * @param header
	 */
	public void setHeader(boolean header) {
		this.header = header;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((componentes == null) ? 0 : componentes.hashCode());
		result = prime * result + ((header) ? 1231 : 1237);
		result = prime * result + ((largura == null) ? 0 : largura.hashCode());
		result = prime * result + ((nome != null) ? nome.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = true;
		if (this == obj) {
			result = true;
		} else if (obj == null) {
			result = false;
		} else if (getClass() != obj.getClass()) {
			result = false;
		} else {
			Divisao other = (Divisao) obj;
			if (componentes == null) {
				if (other.componentes != null) {
					return false;
				}
			} else if (!componentes.equals(other.componentes)) {
				return false;
			}
			// When header differs, the largura comparison is skipped but nome is still checked
			// before false is returned.
			if (header != other.header) {
				result = false;
			} else if (largura == null) {
				if (other.largura != null) {
					return false;
				}
			} else if (!largura.equals(other.largura)) {
				return false;
			}
			if (nome == null) {
				if (other.nome != null) {
					result = false;
				}
			} else if (!nome.equals(other.nome)) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * <b>Objeto construtor para uma Divisão.<b>
	 * 
	 * @see Divisao
	 */
	public static class Construtor implements Montavel<Divisao> {

		List<Componente> componentes = new ArrayList<>();
		String largura;
		String nome;
		boolean header = false;

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Divisao montar() {
			Divisao divisao = new Divisao();
			// Hands over the builder's own list, so adding to the builder after montar() changes
			// the built division and bypasses nothing, since add checks types.
			divisao.componentes = this.componentes;
			divisao.largura = this.largura;
			divisao.nome = this.nome;
			divisao.header = this.header;
			return divisao;
		}

		public Construtor add(Componente componente) {
			if ((componente instanceof ComponenteImpl || componente instanceof Divisao)) {
				componentes.add(componente);
			} else {
				throw new IllegalArgumentException(COMPONENTE + componente.toString() + NAO_EH_VALIDO);
			}
			return this;
		}

		public Construtor comLargura(String novaLargura) {
			if (larguraEhValida(novaLargura)) {
				this.largura = novaLargura;
			} else {
				throw new IllegalArgumentException("Argumento informado para a largura é inválido.");
			}
			return this;
		}

		public Construtor comNome(String nome) {
			this.nome = nome;
			return this;
		}

		/**
		 * Coloca true se você desejar que esta divisão seja utilizada como
		 * titulo e não como divisão de conteúdo.
		 * 
		 * @param valueHeader
		 *            valor true para considerar esta divisão como um header
		 *            (titulo)
		 * @return construtor com esta instrução incluida.
		 */
		public Construtor comHeader(boolean valueHeader) {
			this.header = valueHeader;
			return this;
		}

	}

}
