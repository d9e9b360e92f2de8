package br.com.bb.mov.componentes;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Classe que representa uma tela de um BB Mov
 * 
 */
public abstract class Tela {

	/**
	 * Fields are package-private so builder subclasses in this package can assign them directly in
	 * their montar methods.
	 */
	String nome;
	String titulo;
	OrientacoesDeTela forcarOrientacao;
	String acheFacil;
	boolean atalho;
	boolean offline;
	String acaoRetorno;
	String acaoAoArrastar;
	/**
	 * By default every orientation returned by todasOrientacoes() is supported.
	 */
	List<OrientacoesDeTela> orientacoesSuportadas = OrientacoesDeTela.todasOrientacoes();
	Map<String, String> parametrosDeSessao = new HashMap<>();
	String mensagemDeConfirmacaoParaVoltar;
	List<IconeDeNotificacao> testeira = new ArrayList<>();
	List<OpcaoDeContexto> opcoesDeContexto = new ArrayList<>();
	MenuDeRodape menuDeRodape = new MenuDeRodape();
	/**
	 * Unless changed, the footer menu follows its previous state.
	 */
	ExibirMenuDeRodape exibirMenuDeRodape = ExibirMenuDeRodape.UtilizarEstadoAnterior;
	/**
	 * Drawn once per instance from a new Random. It can be negative, is not unique, and plays no
	 * part in equals or hashCode.
	 */
	private int idRandomico = new Random().nextInt();
	/**
	 * The back button is shown by default.
	 */
	boolean botaoVoltar = true;
	String executaAposRenderizacao;
	
	/**
	 * @return nome
	 */
	public String getNome() {
		return nome;
	}

	/**
	 * @param nome
	 *            nome a ser definido
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * @param titulo
	 *            titulo a ser definido
	 */
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	/**
	 * @return titulo
	 */
	public String getTitulo() {
		return titulo;
	}

	/**
	 * @param forcarOrientacao
	 *            forcarOrientacao a ser definido
	 */
	public void setForcarOrientacao(OrientacoesDeTela forcarOrientacao) {
		this.forcarOrientacao = forcarOrientacao;
	}

	/**
	 * @return forcarOrientacao
	 */
	public OrientacoesDeTela getForcarOrientacao() {
		return forcarOrientacao;
	}
	
	/**
	 * Define se estará disponível na opção de "Atalhos"
	 * 
	 * @param atalho
	 *            define se estará disponível ou não no acesso a "Atalhos"
	 */
	public void setAtalho(boolean atalho) {
		this.atalho = atalho;
	}

	/**
	 * Exibe se está ou não disponível no acessso a "Atalhos"
	 * 
	 * @return true caso esteja disponível, falso se não
	 */
	public boolean isAtalho() {
		return atalho;
	}

	/**
	 * @param offline
	 *            offline
	 */
	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	/**
	 * @return offline
	 */
	public boolean isOffline() {
		return offline;
	}

	/**
	 * @param acaoRetorno
	 *            acaoRetorno a ser definido
	 */
	public void setAcaoRetorno(String acaoRetorno) {
		this.acaoRetorno = acaoRetorno;
	}

	/**
	 * @return acaoRetorno
	 */
	public String getAcaoRetorno() {
		return acaoRetorno;
	}

	/**
	 * @param orientacoesSuportadas
	 *            orientacoesSuportadas a ser definido
	 */

	public void setOrientacoesSuportadas(List<OrientacoesDeTela> orientacoesSuportadas) {
		// Stores the given list as is, so later changes the caller makes to it show up in this
		// screen.
		this.orientacoesSuportadas = orientacoesSuportadas;
	}
	
	/**
	 * Retorna as orientações que a tela suporta
	 * 
	 * @return orientacoesSuportadas
	 */
	public List<OrientacoesDeTela> getOrientacoesSuportadas() {
		// Returns the stored list itself, not a read-only view, unlike getParametrosDeSessao.
		return orientacoesSuportadas;
	}

	/**
	 * Retorna os parâmetros de sessão da tela
	 * 
	 * @return mapa não modificável de parâmetros de sessão
	 */
	public Map<String, String> getParametrosDeSessao() {
		// Read-only view: entries change only through addParametroDeSessao.
		return Collections.unmodifiableMap(parametrosDeSessao);
	}

	/**
	 * Adiciona um parâmetro de sessão. Valores nulos são gravados como texto vazio.
	 * 
	 * @param chave
	 *            chave
	 * @param valor
	 *            valor
	 * 
	 * @return o próprio objeto para ser possível encadear os adds
	 */
	public Tela addParametroDeSessao(String chave, String valor) {
		// Null values become an empty string, so a stored key never maps to null. A repeated key
		// replaces its earlier value.
		String valorAdicionar = (valor != null) ? valor : "";
		parametrosDeSessao.put(chave, valorAdicionar);
		return this;
	}
	
	/**
	 * Retorna a mensagem de confirmação para voltar.
	 * 
	 * @return a mensagem de confirmação para voltar.
	 */
	public String getMensagemDeConfirmacaoParaVoltar() {
		return mensagemDeConfirmacaoParaVoltar;
	}

	/**
	 * Define a mensagem de confirmação para voltar.
	 * 
	 * @param mensagemDeConfirmacaoParaVoltar a mensagem de confirmação para voltar.
	 */
	public void setMensagemDeConfirmacaoParaVoltar(String mensagemDeConfirmacaoParaVoltar) {
		this.mensagemDeConfirmacaoParaVoltar = mensagemDeConfirmacaoParaVoltar;
	}
	
	/**
	 * @return retorna a testeira.
	 */
	public List<IconeDeNotificacao> getTesteira() {
		// Returns the live list itself. Icons added through it bypass the null check in
		// adicionaIconeNaTesteira.
		return testeira;
	}
	
	/**
	 * Adiciona um icone de notificação na testeira da tela atual.
	 * 
	 * @param icone icone.
	 */
	public void adicionaIconeNaTesteira(IconeDeNotificacao icone) {
		// Null icons are refused so consumers can iterate the header strip without null checks.
		if (icone == null) {
			throw new InvalidParameterException("Nao se pode adicionar icones nulos a uma testeira.");
		}
		testeira.add(icone);
	}
	
	/**
	 * 
	 * @param opcaoDeContexto opcao de contexto a ser adicionada
	 */
	public void adicionaOpcaoDeContexto(OpcaoDeContexto opcaoDeContexto){
		// Null context options are refused, matching the rule for header icons.
		if(opcaoDeContexto == null){
			throw new InvalidParameterException("Nao se pode adicionar opções de contexto nulas");
		}
		opcoesDeContexto.add(opcaoDeContexto);
	}

	/**
	 * @return acaoAoArrastar
	 */
	public String getAcaoAoArrastar() {
		return acaoAoArrastar;
	}

	/**
	 * @param novaAcaoAoArrastar a ser definido.
	 */
	public void setAcaoAoArrastar(String novaAcaoAoArrastar) {
		this.acaoAoArrastar = novaAcaoAoArrastar;
	}
	
	/**
	 * @return menuDeRodape
	 */
	public MenuDeRodape getMenuDeRodape() {
		return menuDeRodape;
	}
	
	/**
	 * @param menuDeRodape a ser definido.
	 */
	public void setMenuDeRodape(MenuDeRodape menuDeRodape) {
		this.menuDeRodape = menuDeRodape;
	}
	
	/**
	 * @return acheFacil.
	 */
	public String getAcheFacil() {
		return acheFacil;
	}

	
	/**
	 * @param acheFacil a ser definido.
	 */
	public void setAcheFacil(String acheFacil) {
		this.acheFacil = acheFacil;
	}

	/**
	 * @param novoExibirMenuDeRodape a ser definido.
	 */
	public void setExibirMenuDeRodape(ExibirMenuDeRodape novoExibirMenuDeRodape) {
		this.exibirMenuDeRodape = novoExibirMenuDeRodape;
	}
	
	/**
	 * @return exibirMenuRodape.
	 */
	public ExibirMenuDeRodape getExibirMenuDeRodape() {
		return exibirMenuDeRodape;
	}

	/**
	 * @return idRandomico;
	 */
	public int getIdRandomico() {
		return idRandomico;
	}

	/**
	 * @return botaoVoltar
	 */
	public boolean isBotaoVoltar() {
		return botaoVoltar;
	}

	/**
	 * @param botaoVoltar botaoVoltar
	 */
	public void setBotaoVoltar(boolean botaoVoltar) {
		this.botaoVoltar = botaoVoltar;
	}
	
	/**
	 * @return executaAposRenderizacao.
	 */
	public String getExecutaAposRenderizacao() {
		return executaAposRenderizacao;
	}

	/**
	 * @param executaAposRenderizacao executaAposRenderizacao.
	 */
	public void setExecutaAposRenderizacao(String executaAposRenderizacao) {
		this.executaAposRenderizacao = executaAposRenderizacao;
	}
	
	/**
	 * Covers the same fields equals compares. menuDeRodape, exibirMenuDeRodape, acheFacil,
	 * botaoVoltar, executaAposRenderizacao and idRandomico are left out of both, so screens that
	 * differ only in these are equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((acaoAoArrastar == null) ? 0 : acaoAoArrastar.hashCode());
		result = prime * result + ((acaoRetorno == null) ? 0 : acaoRetorno.hashCode());
		result = prime * result + (atalho ? 1231 : 1237);
		result = prime * result + ((forcarOrientacao == null) ? 0 : forcarOrientacao.hashCode());
		result = prime * result + ((mensagemDeConfirmacaoParaVoltar == null) ? 0 : mensagemDeConfirmacaoParaVoltar.hashCode());
		result = prime * result + ((nome == null) ? 0 : nome.hashCode());
		result = prime * result + (offline ? 1231 : 1237);
		result = prime * result + ((opcoesDeContexto == null) ? 0 : opcoesDeContexto.hashCode());
		result = prime * result + ((orientacoesSuportadas == null) ? 0 : orientacoesSuportadas.hashCode());
		result = prime * result + ((parametrosDeSessao == null) ? 0 : parametrosDeSessao.hashCode());
		result = prime * result + ((testeira == null) ? 0 : testeira.hashCode());
		result = prime * result + ((titulo == null) ? 0 : titulo.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses instanceof, so any two Tela subclasses with equal compared fields are equal here.
		// Subclasses narrow this in their own equals.
		if (!(obj instanceof Tela))
			return false;
		Tela other = (Tela) obj;
		if (acaoAoArrastar == null) {
			if (other.acaoAoArrastar != null)
				return false;
		} else if (!acaoAoArrastar.equals(other.acaoAoArrastar))
			return false;
		if (acaoRetorno == null) {
			if (other.acaoRetorno != null)
				return false;
		} else if (!acaoRetorno.equals(other.acaoRetorno))
			return false;
		if (atalho != other.atalho)
			return false;
		// Compared by reference, which is correct for enum constants.
		if (forcarOrientacao != other.forcarOrientacao)
			return false;
		if (mensagemDeConfirmacaoParaVoltar == null) {
			if (other.mensagemDeConfirmacaoParaVoltar != null)
				return false;
		} else if (!mensagemDeConfirmacaoParaVoltar.equals(other.mensagemDeConfirmacaoParaVoltar))
			return false;
		if (nome == null) {
			if (other.nome != null)
				return false;
		} else if (!nome.equals(other.nome))
			return false;
		if (offline != other.offline)
			return false;
		if (opcoesDeContexto == null) {
			if (other.opcoesDeContexto != null)
				return false;
		} else if (!opcoesDeContexto.equals(other.opcoesDeContexto))
			return false;
		if (orientacoesSuportadas == null) {
			if (other.orientacoesSuportadas != null)
				return false;
		} else if (!orientacoesSuportadas.equals(other.orientacoesSuportadas))
			return false;
		// Map equality ignores insertion order: same keys with equal values.
		if (parametrosDeSessao == null) {
			if (other.parametrosDeSessao != null)
				return false;
		} else if (!parametrosDeSessao.equals(other.parametrosDeSessao))
			return false;
		if (testeira == null) {
			if (other.testeira != null)
				return false;
		} else if (!testeira.equals(other.testeira))
			return false;
		if (titulo == null) {
			if (other.titulo != null)
				return false;
		} else if (!titulo.equals(other.titulo))
			return false;
		return true;
	}

	/**
	 * Classe convenience para construir telas para a aplicação
	 * 
	 * 
	 */
	public static class Construtor<T extends Construtor<?>> {

		/**
		 * Defaults match Tela's field initializers, so a screen built without setters equals one
		 * made with new.
		 */
		String nome;
		String titulo;
		OrientacoesDeTela forcarOrientacao;
		String acheFacil;
		boolean atalho;
		boolean offline;
		String acaoRetorno;
		String acaoAoArrastar;
		List<OrientacoesDeTela> orientacoesSuportadas = OrientacoesDeTela.todasOrientacoes();
		Map<String, String> parametrosDeSessao = new HashMap<>();
		String mensagemDeConfirmacaoParaVoltar;
		List<IconeDeNotificacao> testeira = new ArrayList<>();
		List<OpcaoDeContexto> opcoesDeContexto = new ArrayList<>();
		MenuDeRodape menuDeRodape = new MenuDeRodape();
		ExibirMenuDeRodape exibirMenuDeRodape = ExibirMenuDeRodape.UtilizarEstadoAnterior;
		boolean botaoVoltar = true;
		String executaAposRenderizacao;

		/**
		 * Define o nome
		 * 
		 * @param nome
		 *            nome a ser definido
		 * 
		 * @return o próprio construtor, para possibilidade de encadear a
		 *         construção
		 */
		@SuppressWarnings("unchecked")
		public T comNome(String nome) {
			this.nome = nome;
			// The unchecked cast is valid only when a subclass binds T to its own type, as
			// Tabela.Construtor does.
			return (T) this;
		}

		/**
		 * Define o titulo
		 * 
		 * @param titulo
		 *            titulo a ser definido
		 * 
		 * @return o próprio construtor, para possibilidade de encadear a
		 *         construção
		 */
		@SuppressWarnings("unchecked")
		public T comTitulo(String titulo) {
			this.titulo = titulo;
			return (T) this;
		}

		/**
		 * @param orientacoesSuportadas
		 *            orientacoesSuportadas a ser definido
		 * 
		 * @return o próprio construtor, para possibilidade de encadear a
		 *         construção
		 */
		@SuppressWarnings("unchecked")
		public T comOrientacoesSuportadas(List<OrientacoesDeTela> orientacoesSuportadas) {
			// Keeps the caller's list object. montar passes the same reference on to the screen.
			this.orientacoesSuportadas = orientacoesSuportadas;
			return (T) this;
		}

		/**
		 * @param forcarOrientacao
		 *            forcarOrientacao a ser definido
		 * 
		 * @return o próprio construtor, para possibilidade de encadear a
		 *         construção
		 */
		@SuppressWarnings("unchecked")
		public T comForcarOrientacao(OrientacoesDeTela forcarOrientacao) {
			this.forcarOrientacao = forcarOrientacao;
			return (T) this;
		}

		/**
		 * Define ser disponível na opção de "Atalhos"
		 * 
		 * @param atalho
		 *            define se estará disponível ou não no acesso a "Atalhos"
		 * 
		 * @return o próprio construtor, para possibilidade de encadear a
		 *         construção
		 */
		@SuppressWarnings("unchecked")
		public T comAtalho(boolean atalho) {
			this.atalho = atalho;
			return (T) this;
		}
		
		/**
		 * Define se a tela é offline ou não
		 * 
		 * @param offline
		 *            define se é offline
		 * 
		 * @return o próprio construtor, para possibilidade de encadear a
		 *         construção
		 */
		@SuppressWarnings("unchecked")
		public T comOffline(boolean offline) {
			this.offline = offline;
			return (T) this;
		}

		/**
		 * Define a acaoRetorno
		 * 
		 * @param acaoRetorno
		 *            acaoRetorno a ser definido
		 * 
		 * @return o próprio construtor, para possibilidade de encadear a
		 *         construção
		 */
		@SuppressWarnings("unchecked")
		public T comAcaoRetorno(String acaoRetorno) {
			this.acaoRetorno = acaoRetorno;
			return (T) this;
		}

		/**
		 * Adiciona um parâmetro de sessão. Valores nulos são gravados como
		 * texto vazio.
		 * 
		 * @param chave
		 *            chave
		 * @param valor
		 *            valor
		 * 
		 * @return o próprio objeto para ser possível encadear os adds
		 */
		@SuppressWarnings("unchecked")
		public T addParametroDeSessao(String chave, String valor) {
			// Null values are stored as an empty string, as in Tela.addParametroDeSessao.
			String valorAdicionar = (valor != null) ? valor : "";
			parametrosDeSessao.put(chave, valorAdicionar);
			return (T) this;
		}

		/**
		 * Define a mensagem de confirmação para voltar.
		 * 
		 * @param mensagemDeConfirmacaoParaVoltar a mensagem de confirmação para voltar.
		 * 
		 * @return o próprio construtor, para possibilidade de encadear a
		 *         construção
		 */
		@SuppressWarnings("unchecked")
		public T comMensagemDeConfirmacaoParaVoltar(String mensagemDeConfirmacaoParaVoltar) {
			this.mensagemDeConfirmacaoParaVoltar = mensagemDeConfirmacaoParaVoltar;
			return (T) this;
		}
		
		/**
		 * Adiciona um ícone de notificação.
		 * 
		 * @param icone icone de notificação.
		 * @return o próprio construtor, para encadear.
		 */
		@SuppressWarnings("unchecked")
		public T comIconeNaTesteira(IconeDeNotificacao icone) {
			// Same null rule as Tela.adicionaIconeNaTesteira, checked at build time.
			if (icone == null) {
				throw new InvalidParameterException("Nao se pode adicionar icones nulos a uma testeira.");
			}
			testeira.add(icone);
			return (T) this;
		}
		
		/**
		 * @param opcaoDeContexto opcao de contexto a ser adicionada
		 * @return o próprio construtor, para possibilidade de encadear a
		 *         construção
		 */
		@SuppressWarnings("unchecked")
		public T adicionaOpcaoDeContexto(OpcaoDeContexto opcaoDeContexto){
			// Same null rule as Tela.adicionaOpcaoDeContexto.
			if(opcaoDeContexto == null){
				throw new InvalidParameterException("Nao se pode adicionar opções de contexto nulas");
			}
			opcoesDeContexto.add(opcaoDeContexto);
			return (T) this;
		}	
		
		/**
		 * @param novaAcaoAoArrastar acaoAoArrastar a ser definido
		 * @return o próprio construtor, para possibilidade de encadear a
		 *         construção
		 */
		@SuppressWarnings("unchecked")
		public T comAcaoAoArrastar(String novaAcaoAoArrastar) {
			this.acaoAoArrastar = novaAcaoAoArrastar;
			return (T) this;
		}
		
		/**
		 * @param novoMenuDeRodape a ser definido.
		 * @return o próprio construtor, para possibilidade de encadear a
		 *         construção
		 */
		@SuppressWarnings("unchecked")
		public T comMenuDeRodape(MenuDeRodape novoMenuDeRodape) {
			this.menuDeRodape = novoMenuDeRodape;
			return (T) this;
		}
		
		/**
		 * @param novoExibirMenuRodape a ser definido.
		 * @return o próprio construtor, para possibilidade de encadear a
		 *         construção
		 */
		@SuppressWarnings("unchecked")
		public T comExibirMenuDeRodape(ExibirMenuDeRodape novoExibirMenuRodape) {
			this.exibirMenuDeRodape = novoExibirMenuRodape;
			return (T) this;
		}
		
		/**
		 * Define o acheFacil da tela.
		 *
		 * @param novoAcheFacil acheFacil a ser definido.
		 * 
		 * @return o próprio construtor, para encadear.
		 */
		public T comAcheFacil(String novoAcheFacil) {
			// Same unchecked self-cast as the other setters, though without @SuppressWarnings, so
			// this one raises a compiler warning.
			this.acheFacil = novoAcheFacil;
			return (T) this;
		}
		
		/**
		 * Define se a tela possuirá botão de voltar ou não.
		 * 
		 * @param botaoVoltar true para ter botão de voltar, falso caso contrário.
		 * @return o próprio construtor, para encadear.
		 */
		@SuppressWarnings("unchecked")
		public T comBotaoVoltar(boolean botaoVoltar) {
			this.botaoVoltar = botaoVoltar;
			return (T) this;
		}
		
		/**
		 * Define uma ação que será chamada logo após a renderização dos componentes
		 * 
		 * @param executaAposRenderizacao nome da ação que será chamada logo após a renderização dos componentes.
		 * 
		 * @return o próprio construtor, para encadear.
		 */
		@SuppressWarnings("unchecked")
		public T comExecutaAposRenderizacao(String executaAposRenderizacao) {
			this.executaAposRenderizacao = executaAposRenderizacao;
			return (T) this;
		}
		
	}

}
