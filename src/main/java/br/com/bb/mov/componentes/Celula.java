package br.com.bb.mov.componentes;

import br.com.bb.mov.componentes.novoprotocolo.Protocolo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Esta classe representa uma célula utilizada pelo motor do M.O.V.
 * 
 * 
 */
public final class Celula extends CelulaAbstrata { 
	
	/**
	 * Esta é a classe de montagem de componentes.
	 */
	public static class Construtor implements Montavel<Celula> {
		
		String acao;
		List<Componente> componentes = new ArrayList<>();
		Protocolo protocolo;
		boolean esconderFundo;
		boolean executaValidacao = false;
		boolean ordenarPor = false;


		/**
		 * Retorna uma instância de {@link Celula} montada com os valores especificados.
		 *
		 * @return O objeto {@link Celula} montado.
		 */
		@Override
		public Celula montar() {
			// The cell takes the builder's own list, not a copy. Components added to the builder
			// after montar also show up in this cell.
			Celula celula = new Celula();
			celula.acao = acao;
			celula.protocolo = protocolo;
			celula.esconderFundo = esconderFundo;
			celula.componentes = componentes;
			celula.executaValidacao = executaValidacao;
			celula.ordenarPor = ordenarPor;
			// The width check runs after the list is attached. A builder whose fixed widths add up
			// to more than 1.0 throws here instead of returning a cell.
			celula.validaEstadoDasLargurasDasDivisoes();
			return celula;
		}
		
		/**
		 * Método utilizado para adicionar um valor ao atributo acao.
		 *
		 * @param novaAcao String contendo um texto para identificar um evento. 
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		@Deprecated
		public Construtor comAcao(String novaAcao) {
			this.acao = novaAcao;
			return this;
		}
		
		/**
		 * Método utilizado para adicionar um valor ao protocolo.
		 *
		 * @param novoProtocolo objeto Protocolo 
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor comProtocolo(Protocolo novoProtocolo) {
			this.protocolo = novoProtocolo;
			return this;
		}
		
		/**
		 * Método utilizado para adicionar um valor ao esconderFundo. 
		 *
		 * @param novoEsconderFundo true para esconder o fundo da celula, false para manter o fundo da célula visível.
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor comEsconderFundo(boolean novoEsconderFundo) {
			this.esconderFundo = novoEsconderFundo;
			return this;
		}
		
		/**
		 * Método utilizado para adicionar um componente nesta célula.
		 *
		 * @param componente objeto Componente a ser adicionado
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor add(Componente componente) {
			// A Divisao is accepted as is. Any other component has to be a ComponenteImpl. A null
			// argument fails on toString with a NullPointerException instead.
			if (!(componente instanceof ComponenteImpl) && !(componente instanceof Divisao)) {
				throw new IllegalArgumentException(COMPONENTE + componente.toString() + NAO_EH_VALIDO);
			}
			this.componentes.add(componente);
			return this;
		}
		
		/**
		 * Método utilizado para adicionar um componente divisão nesta célula. Normalmente utilizado para dividir a célula horizontalmente
		 * 
		 * @param componente objeto Componente a ser adicionado
		 * @param largura representa a largura que a divisão ocupará na célula. Este número deve ser colocado sempre, em formato String, como sendo um número real. <p> Pode-se omitir este parâmetro colocando -1 quando, por exemplo, se deseja que 3 componentes dividam a mesma largura de célula entre eles. Ao colocar o parâmetro largura como -1, a largura restante é dividida igualmente entre as divisões com largura -1.
		 * 
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor adicionaComoDivisao(Componente componente, String largura) {
			if (!(componente instanceof ComponenteImpl)) {
				throw new IllegalArgumentException(COMPONENTE + componente.toString() + NAO_EH_VALIDO);
			}
			// The component is wrapped in a new Divisao with the given width. The width is not
			// checked until montar.
			this.componentes.add(new Divisao.Construtor().add(componente).comLargura(largura).montar());
			return this;
		}
		
		/**
		 * Método utilizado para adicionar um componente divisão nesta célula. Normalmente utilizado para dividir a célula horizontalmente. Este método é específico para quando se deseja rotular cada célula através do parâmetro "header".
		 * 
		 * @param componente objeto Componente a ser adicionado.
		 * 
		 * @param largura representa a largura que a divisão ocupará na célula. Este número deve ser colocado sempre, em formato String, como sendo um número real. <p> Pode-se omitir este parâmetro colocando -1 quando, por exemplo, se deseja que 3 componentes dividam a mesma largura de célula entre eles. Ao colocar o parâmetro largura como -1, a largura restante é dividida igualmente entre as divisões com largura -1.
		 * 
		 * @param header true se se deseja emoldurar a célula, false caso contrário.
		 * 
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor adicionaComoDivisao(Componente componente, String largura, boolean header) {
			if (!(componente instanceof ComponenteImpl)) {
				throw new IllegalArgumentException(COMPONENTE + componente.toString() + NAO_EH_VALIDO);
			}
			this.componentes.add(new Divisao.Construtor().add(componente).comLargura(largura).comHeader(header).montar());
			return this;
		}
		
		/**
		 * Método utilizado para indicar se as validações devem ser executadas.
		 *
		 * @param executaValidacao true para executar a validação, false caso contrário.
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor comExecutaValidacao(boolean executaValidacao) {
			this.executaValidacao = executaValidacao;
			return this;
		}
		
		/**
		 * Método utilizado para indicar se o componente filho é ordenavel.
		 *
		 * @param valueOrdenarPor true para o componente filho ser ordenavel, false caso contrário.
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor comOrdenarPor(boolean valueOrdenarPor) {
			this.ordenarPor = valueOrdenarPor;
			return this;
		}
		
	}

	final String TIPO = "celula";

	public String getTIPO() {
		return TIPO;
	}
	
	private String acao;
	private Protocolo protocolo;
	boolean esconderFundo;
	
	private List<Componente> componentes = new ArrayList<>();
	private static final String COMPONENTE = "Componente ";
	private static final String NAO_EH_VALIDO = " não é válido.";
	public static final String TAMANHO_DEFAULT_PARA_VALORES = "0.35";
	boolean executaValidacao = false;
	boolean ordenarPor = false;

	public boolean isExecutaValidacao() {
		return executaValidacao;
	}

	
	public List<Componente> getComponentes() {
		// Division layout applies only when the first element is a Divisao. In that case any
		// element that is not a Divisao is left out of the width calculation.
		List<Componente> componentesComLarguras = componentes;
		if(!componentes.isEmpty() && componentes.get(0) instanceof Divisao){
			componentesComLarguras = new ArrayList<>(componentes);
			List<Divisao> divisoesComLarguraFixa = new ArrayList<>(); 
			List<Divisao> divisoesComLarguraRelativa = new ArrayList<>();
			for(Componente componente : componentes){
				if(!(componente instanceof Divisao)){
					continue;
				}
				if(larguraDaDivisaoEhRelativa(componente)){
					divisoesComLarguraRelativa.add((Divisao)componente);
				} else {
					divisoesComLarguraFixa.add((Divisao)componente);
				}
			}
			
			float tamanhoTotalDasLargurasDasDivisoes = 0;
			for(Divisao divisao : divisoesComLarguraFixa){
				tamanhoTotalDasLargurasDasDivisoes += Float.valueOf(divisao.getLargura());
			}
			
			//Determina a largura das divisoes que nao tem tamanho fixo.
			float larguraRestanteParaOsComponentesDeLarguraRelativa = 1.0F - tamanhoTotalDasLargurasDasDivisoes;
			// Example: fixed widths 0.35 and 0.25 leave 0.4 for the rest. Two divisions marked -1
			// then get 0.2 each. With no relative divisions the quotient is never used.
			float novaLarguraDosComponentesDeLarguraRelativa = larguraRestanteParaOsComponentesDeLarguraRelativa / divisoesComLarguraRelativa.size();
			for(Divisao divisao : divisoesComLarguraRelativa){
				// The computed width goes on a copy in the returned list. The division itself keeps
				// "-1", so it stays relative when the cell changes later.
				Divisao divisaoComLargura = new Divisao.Construtor().comNome(divisao.nome).comHeader(divisao.header)
						.comLargura(String.valueOf(novaLarguraDosComponentesDeLarguraRelativa)).montar();
				divisaoComLargura.componentes = divisao.componentes;
				componentesComLarguras.set(componentesComLarguras.indexOf(divisao), divisaoComLargura);
			}
		}
		// Callers get a read-only list. Changes still have to go through add,
		// adicionaComoDivisao or remove.
		return Collections.unmodifiableList(componentesComLarguras);
	}
	
	private boolean larguraDaDivisaoEhRelativa(Componente componente) {
		// Only the exact text "-1" marks a relative width. Forms such as "-1.0" are treated as
		// fixed widths.
		return (((Divisao)componente).getLargura().equals("-1"));
	}

	public void add(Componente componente) {
		if (!(componente instanceof ComponenteImpl) && !(componente instanceof Divisao)) {
			throw new IllegalArgumentException(COMPONENTE + componente.toString() + NAO_EH_VALIDO);
		}
		this.componentes.add(componente);
		// The component is already in the list when this check throws, so the list keeps it after
		// the exception.
		validaEstadoDasLargurasDasDivisoes();
	}	
	
	public void adicionaComoDivisao(Componente componente, String largura) {
		if (!(componente instanceof ComponenteImpl)) {
			throw new IllegalArgumentException(COMPONENTE + componente.toString() + NAO_EH_VALIDO);
		}
		this.componentes.add(new Divisao.Construtor().add(componente).comLargura(largura).montar());
		validaEstadoDasLargurasDasDivisoes();
	}
	
	public void adicionaComoDivisao(Componente componente, String largura, boolean header) {
		if (!(componente instanceof ComponenteImpl)) {
			throw new IllegalArgumentException(COMPONENTE + componente.toString() + NAO_EH_VALIDO);
		}
		this.componentes.add(new Divisao.Construtor().add(componente).comLargura(largura).comHeader(header).montar());
		validaEstadoDasLargurasDasDivisoes();
	}
	
	public void remove(Componente componente) {
		// Removing a component does not re-check the widths. Removal can only lower the total.
		componentes.remove(componente);
	}
	
	@Deprecated
	public String getAcao() {
		return acao;
	}
	
	@Deprecated
	public void setAcao(String novaAcao) {
		this.acao = novaAcao;
	}
	
	public void setProtocolo(Protocolo protocolo) {
		this.protocolo = protocolo;
	}
	
	public Protocolo getProtocolo() {
		return protocolo;
	}
	
	public boolean isEsconderFundo() {
		return esconderFundo;
	}

	public void setEsconderFundo(boolean novoEsconderFundo) {
		this.esconderFundo = novoEsconderFundo;
	}
	
	public boolean isOrdenarPor() {
		return ordenarPor;
	}
	
	public void setOrdenarPor(boolean ordenarPor) {
		this.ordenarPor = ordenarPor;
	}

	private void validaEstadoDasLargurasDasDivisoes() {
		if(!componentes.isEmpty() && componentes.get(0) instanceof Divisao){//se o primeiro componente for uma divisao, a soma das larguras das divisoes nao pode passar de 1.0
			float tamanhoTotalDasLargurasDasDivisoes = 0;
			
			for(Componente componente : componentes){
				if(componente instanceof Divisao){
					Divisao divisao = ((Divisao)componente);
					// This reads the field directly, so a width that is not numeric fails here
					// with a NumberFormatException.
					float larguraDaDivisao = Float.parseFloat(divisao.largura);
					// A relative division adds nothing here, so only the fixed widths are held to
					// the 1.0 limit.
					if(larguraDaDivisao == -1){
						larguraDaDivisao = 0;
					}
					tamanhoTotalDasLargurasDasDivisoes += larguraDaDivisao;
				}
			}
			// The comparison is strictly greater than 1, so a total of exactly 1.0 is allowed.
			// Float rounding on values such as 0.1 can still push a total past 1.
			if(tamanhoTotalDasLargurasDasDivisoes>1){
				throw new IllegalStateException("Tamanho total das larguras das divisões não deve ultrapassar: 1.0");
			}
			
		}
	}
	
		
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((acao == null) ? 0 : acao.hashCode());
		result = prime * result
				+ ((protocolo == null) ? 0 : protocolo.hashCode());
		result = prime * result
		+ ((componentes != null) ? componentes.hashCode() : 0);
		result = prime * result + (esconderFundo ? 1231 : 1237);
		result = prime * result + (ordenarPor ? 1231 : 1237);
		return result;
	}



	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Unlike CampoDeTexto, this compares exact classes. The class is final, so the result is
		// the same.
		if (getClass() != obj.getClass()) {
			return false;
		}
		boolean resultado = true;
		Celula other = (Celula) obj;
		if (acao == null) {
			if (other.acao != null) {
				return false;
			}
		} else if (!acao.equals(other.acao)) {
			return false;
		}
		
		if (protocolo == null) {
			if (other.protocolo != null) {
				return false;
			}
		} else if (!protocolo.equals(other.protocolo)) {
			return false;
		}
		
		if (componentes == null) {
			if (other.componentes != null) {
				return false;
			}
		} else if (!componentes.equals(other.componentes)) {
			return false;
		}
		
		// esconderFundo and ordenarPor are checked last and set the result instead of returning
		// early.
		if (esconderFundo != other.esconderFundo) {
			resultado = false;
		} else if(ordenarPor != other.ordenarPor) {
			resultado = false;
		}
		return resultado;
	}

	

}
