package br.com.bb.mov.componentes.protocolo;

import br.com.bb.mov.componentes.util.CodificadorURL;

/**
 * Janela de dialogo, usada quando uma confirmação é necessária pelo usuário
 * final.
 * 
 */
public class ParaJanelaDeDialogo extends Protocolo {

	private Botao botaoDois;
	private Botao botaoUm;
	private String mensagem;

	private String titulo;

	/**
	 * Input usado como mensagem de uma janela de dialogo. Sempre em uso
	 * obrigatório.
	 * 
	 * @param mensagem
	 *            mensagem a ser exibida no dialogo
	 */
	public ParaJanelaDeDialogo comMensagem(String mensagem) {
		this.mensagem = mensagem;
		return this;
	}

	/**
	 * Cria o primeiro botão da janela; o rótulo e a ação de retorno ao
	 * servidor são informados no botão devolvido.
	 */
	public Botao comBotaoUm() {
		// Each call replaces the earlier button; the caller returns to the dialog through
		// Botao.montar().
		this.botaoUm = new Botao(this);
		return this.botaoUm;
	}
	
	public Botao comBotaoDois() {
		this.botaoDois = new Botao(this);
		return this.botaoDois;
	}

	/**
	 * Input usado para o titulo de uma janela de dialogo.
	 * 
	 * @param titulo
	 *            titulo da janela
	 */
	public ParaJanelaDeDialogo comTitulo(String titulo) {
		this.titulo = titulo;
		return this;
	}

	@Override
	protected boolean protocoloEhValido() {
		// Title and message are required, plus at least one button; a button's label and action
		// are not checked.
		return informou(this.titulo) && informou(this.mensagem) && (informou(this.botaoUm) || informou(this.botaoDois));
	}

	@Override
	protected String montar() {
		StringBuilder stringBuilder = new StringBuilder();
		
		stringBuilder.append("aparelho:abrirAlerta");
		stringBuilder.append("?titulo=" + CodificadorURL.encode(this.titulo));
		stringBuilder.append("&mensagem=" + CodificadorURL.encode(this.mensagem));
		// Each button is emitted only if created; botaoDois alone gives indexes 2 without 1.
		if(botaoUm != null){
			// The label and action are passed to encode even if never set on the button.
			stringBuilder.append("&rotuloBotao1=" + CodificadorURL.encode(this.botaoUm.getRotulo()));
			stringBuilder.append("&acaoBotao1=" + CodificadorURL.encode(this.botaoUm.getAcao()));
		}
		if(botaoDois != null){
			stringBuilder.append("&rotuloBotao2=" + CodificadorURL.encode(this.botaoDois.getRotulo()));
			stringBuilder.append("&acaoBotao2=" + CodificadorURL.encode(this.botaoDois.getAcao()));
		}

		return stringBuilder.toString();
	}
	
	/**
	 * Fluent builder that keeps a reference to its dialog so the chain can continue from montar().
	 */
	public static class Botao {
		private String acao;
		private String rotulo;
		private ParaJanelaDeDialogo paraJanelaDialogo;
		
		public Botao(ParaJanelaDeDialogo paraJanelaDialogo){
			this.paraJanelaDialogo = paraJanelaDialogo;
		}
		
		public String getAcao() {
			return acao;
		}
		
		public String getRotulo() {
			return rotulo;
		}
		
		public Botao comRotulo(String rotulo){
			this.rotulo = rotulo;
			return this;
		}
		
		public Botao comAcao(String acao){
			this.acao = acao;
			return this;
		}
		
		/**
		 * Not a Protocolo method: returns the parent dialog to resume the chain.
		 */
		public ParaJanelaDeDialogo montar(){
			return this.paraJanelaDialogo;
		}
		
	}

}
