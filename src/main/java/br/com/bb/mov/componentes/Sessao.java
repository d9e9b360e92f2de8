package br.com.bb.mov.componentes;

import br.com.bb.mov.componentes.novoprotocolo.Protocolo;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Classe utilizada para representar uma sessão no BB Mov
 * 
 */
public class Sessao  {

	/**
	 * Prefix and suffix wrap the component's toString() in the rejection message of every
	 * adicionaComponente overload, in the class and in its Construtor.
	 */
	private static final String COMPONENTE = "Componente ";
	private static final String NAO_EH_VALIDO = " não é válido.";
	private String cabecalho;
	private String rodape;
	final String TIPO = "sessao";
	/**
	 * The list is final and created once per instance. Cells change only through add, remove and
	 * the adicionaComponente overloads, and callers see only a read-only view.
	 */
	private final List<CelulaAbstrata> celulas;
	private boolean ordenavel;

	/**
	 * Construtor
	 * 
	 */
	public Sessao() {
		// Starts empty and not sortable, so a Sessao built with new has no cells until they are
		// added.
		this.celulas = new ArrayList<>();
		ordenavel = false;
	}
	
	/**
	 * @return o tipo da sessão
	 */
	public String getTIPO() {
		return TIPO;
	}

	/**
	 * @return the cabecalho
	 */
	public String getCabecalho() {
		return cabecalho;
	}

	/**
	 * @param novoCabecalho
	 *            the cabecalho to set
	 */
	public void setCabecalho(String novoCabecalho) {
		this.cabecalho = novoCabecalho;
	}

	/**
	 * @return the rodape
	 */
	public String getRodape() {
		return rodape;
	}

	/**
	 * @param novoRodape
	 *            the rodape to set
	 */
	public void setRodape(String novoRodape) {
		this.rodape = novoRodape;
	}

	/**
	 * @return the celulas
	 */
	public List<CelulaAbstrata> getCelulas() {
		// Read-only view over the live list: later add or remove calls on this session show
		// through it, but callers cannot change the list themselves.
		return Collections.unmodifiableList(celulas);
	}

	/**
	 * @return the ordenavel
	 */
	public boolean isOrdenavel() {
		return ordenavel;
	}

	/**
	 * @param novoOrdenavel
	 *            the ordenavel to set
	 */
	public void setOrdenavel(boolean novoOrdenavel) {
		this.ordenavel = novoOrdenavel;
	}
	
	/**
	 * Adiciona uma célula
	 * 
	 * @param celula
	 *            célula
	 */
	public void add(CelulaAbstrata celula) {
		// Null cells are refused at insertion, so every element of celulas is non-null for the
		// cell-iterating code.
		if (celula == null) {
			throw new InvalidParameterException("Nao se pode adicionar celulas nulas a uma sessao.");
		}
		celulas.add(celula);
	}

	/**
	 * Remove uma célula
	 * 
	 * @param celula
	 *            célula
	 */
	public void remove(CelulaAbstrata celula) {
		// Removes only the first cell equal to the argument under CelulaAbstrata.equals. An absent
		// cell leaves the list unchanged and raises nothing.
		celulas.remove(celula);
	}

	/**
	 * Adiciona um componente
	 * 
	 * @param componente
	 *            Componente
	 */
	public void adicionaComponente(Componente componente) {
		// Only ComponenteImpl instances are wrapped in a cell. A null component fails the
		// instanceof test and then throws NullPointerException from toString(), not
		// IllegalArgumentException.
		if (!(componente instanceof ComponenteImpl)) {
			throw new IllegalArgumentException(COMPONENTE + componente.toString() + NAO_EH_VALIDO);
		}
		// Each component becomes its own single-component Celula, appended after the cells already
		// present.
		celulas.add(new Celula.Construtor().add(componente).montar());
	}

	/**
	 * Adiciona um componente com ação e protocolo
	 * 
	 * @param componente
	 *            Componente
	 * @param acao
	 *            ação
	 * @param protocolo
	 *            protocolo
	 */
	public void adicionaComponente(Componente componente, String acao, Protocolo protocolo) {
		// Same ComponenteImpl requirement as the one-argument overload. acao and protocolo are
		// passed to the cell unchecked.
		if (!(componente instanceof ComponenteImpl)) {
			throw new IllegalArgumentException(COMPONENTE + componente.toString() + NAO_EH_VALIDO);
		}
		celulas.add(new Celula.Construtor().add(componente).comAcao(acao).comProtocolo(protocolo).montar());
	}
	
	/**
	 * Hashes exactly the fields equals compares: header, cells, sortable flag and footer. Any
	 * field added to one must be added to the other to keep the contract.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cabecalho == null) ? 0 : cabecalho.hashCode());
		result = prime * result + ((celulas == null) ? 0 : celulas.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (ordenavel ? 1231 : 1237);
		result = prime * result + ((rodape == null) ? 0 : rodape.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance is never equal to a plain Sessao, even with
		// identical fields.
		if (getClass() != obj.getClass())
			return false;
		Sessao other = (Sessao) obj;
		if (cabecalho == null) {
			if (other.cabecalho != null)
				return false;
		} else if (!cabecalho.equals(other.cabecalho))
			return false;
		// Cells are compared with List.equals: same size, same order, element-wise equals.
		// Reordering cells makes two sessions unequal.
		if (celulas == null) {
			if (other.celulas != null)
				return false;
		} else if (!celulas.equals(other.celulas))
			return false;
		if (ordenavel != other.ordenavel)
			return false;
		if (rodape == null) {
			if (other.rodape != null)
				return false;
		} else if (!rodape.equals(other.rodape))
			return false;
		return true;
	}

	/**
	 * Classe utilizada para construir instâncias de {@link Sessao}
	 * 
	 * 
	 */
	public static class Construtor implements Montavel<Sessao> {

		/**
		 * Builder state mirrors Sessao's fields and is copied into a fresh instance on every
		 * montar call.
		 */
		private String cabecalho;
		private String rodape;
		private final List<CelulaAbstrata> celulas = new ArrayList<>();
		private boolean ordenavel = false;

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Sessao montar() {
			Sessao sessao = new Sessao();
			sessao.cabecalho = cabecalho;
			sessao.rodape = rodape;
			sessao.ordenavel = ordenavel;
			// Cells go through Sessao.add rather than a direct list assignment, so the session
			// owns its own list and the null check applies again. The same builder can build
			// several independent sessions.
			for (CelulaAbstrata celula : celulas) {
				sessao.add(celula);
			}
			return sessao;
		}

		/**
		 * Adiciona o cabeçalho
		 * 
		 * @param novoCabecalho
		 *            Cabeçalho
		 * 
		 * @return o próprio construtor
		 */
		public Construtor comCabecalho(String novoCabecalho) {
			this.cabecalho = novoCabecalho;
			return this;
		}

		/**
		 * Adiciona o rodapé
		 * 
		 * @param novoRodape
		 *            Rodapé
		 * 
		 * @return o próprio construtor
		 */
		public Construtor comRodape(String novoRodape) {
			this.rodape = novoRodape;
			return this;
		}
		
		/**
		 * Adiciona a opção de ser ordenável
		 * 
		 * @param ordenavel
		 *            Ordenável
		 * 
		 * @return o próprio construtor
		 */
		public Construtor ehOrdenavel(boolean ordenavel) {
			this.ordenavel = ordenavel;
			return this;
		}
		

		/**
		 * Adiciona uma célula
		 * 
		 * @param celula
		 *            uma célula
		 * 
		 * @return o próprio construtor
		 */
		public Construtor add(CelulaAbstrata celula) {
			// Rejects null at builder time, so montar never meets a null cell.
			if (celula == null) {
				throw new InvalidParameterException("Nao se pode adicionar celulas nulas a uma sessao.");
			}
			celulas.add(celula);
			return this;
		}
		
		/**
		 * Adiciona um componente
		 * 
		 * @param componente
		 *            componente
		 * 
		 * @return o próprio construtor
		 */
		public Construtor adicionaComponente(Componente componente) {
			// A null component throws NullPointerException from toString() instead of
			// IllegalArgumentException.
			if (!(componente instanceof ComponenteImpl)) {
				throw new IllegalArgumentException(COMPONENTE + componente.toString() + NAO_EH_VALIDO);
			}
			celulas.add(new Celula.Construtor().add(componente).montar());
			return this;
		}
		
		/**
		 * Adiciona um componente
		 * 
		 * @param componente
		 *            componente
		 * @param esconderFundo
		 *            se deve esconder fundo
		 * 
		 * @return o próprio construtor
		 */
		public Construtor adicionaComponente(Componente componente, boolean esconderFundo) {
			if (!(componente instanceof ComponenteImpl)) {
				throw new IllegalArgumentException(COMPONENTE + componente.toString() + NAO_EH_VALIDO);
			}
			// Same as the one-argument overload, with the hide-background flag passed to the cell
			// builder.
			celulas.add(new Celula.Construtor().add(componente).comEsconderFundo(esconderFundo).montar());
			return this;
		}
		
		/**
		 * Adiciona um componente
		 * 
		 * @param componente
		 *            componente
		 * @param acao
		 *            ação
		 * @param protocolo
		 *            protocolo
		 * 
		 * @return o próprio construtor
		 */
		public Construtor adicionaComponente(Componente componente, String acao, Protocolo protocolo) {
			if (!(componente instanceof ComponenteImpl)) {
				throw new IllegalArgumentException(COMPONENTE + componente.toString() + NAO_EH_VALIDO);
			}
			celulas.add(new Celula.Construtor().add(componente).comAcao(acao).comProtocolo(protocolo).montar());
			return this;
		}

	}
}
