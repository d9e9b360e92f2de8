package br.com.bb.android.utils;

/**
 * enum para diferenciar implementacoes.
 *
 */
public enum RenderImplEnum {
	/** celula */
	CelulaRenderImpl, 
	/** celula social */
	CelulaSocialRenderImpl, 
	/** botao */
	BotaoImpl, 
	/** botao radio */
	BotaoRadioImpl, 
	/** campo de texto */
	CampoDeTextoImpl, 
	/** divider */
	DivisaoImpl, 
	/** lista de selecao (spinner) */
	ListaDeSelecaoImpl, 
	/** seletor de data */
	SeletorDeDataImpl,
	/** texto */
	TextoImpl, 
	/** cortina */
	CortinaImpl, 
	/**imagem */
	ImagemImpl, 
	/** oferta */
	OfertaImpl,
	/** icone */
	IconeImpl,
	/** icone de notificacao */
	IconeDeNotificacaoImpl,
	/** caixa de perfil */
	CaixaDePerfilImpl,
	/** foto */
	FotoImpl,
	/** comutador */
	ComutadorImpl,
	/** caixa de selecao ou radiogroup  */
	CaixaDeSelecaoImpl,
	/** celula social */
	CelulaSocialImpl,
	/** caixa de exclusao */
	CaixaDeExclusaoImpl,
	/** menu de contexto */
	OpcaoMenuContextoImpl,
	/** menu de contexto */
	OpcoesDeContextoImpl,
	/** menu de rodape */
	MenuDeRodapeImpl,
	/** item de menu de rodape */
	ItemDeMenuDeRodapeImpl,
	/** barra deslizante */
	BarraDeslizanteImpl,
	/** menu iconico */
	MenuIconicoImpl,
	/** tabela */
	TabelaImpl,
	/** autoajustavel */
	AutoAjustavelImpl,
	//fim dos renders impl
	
	/** oferta */
	OfertaRenderImpl,
	/** tabela */
	TabelaRenderImpl,
	/** menu iconico */
	MenuIconicoRenderImpl,
	/** autoajustavel */
	AutoAjustavelRenderImpl,
	/** erro generico */
	ErroRenderImpl,
	/** cortina */
	CortinaRenderImpl,
	/**imagem */
	ImageRenderImpl,
	/** texto */
	TextoRenderImpl,
	/** divider */
	DivisaoRenderImpl,
	/** lista de selecao (spinner) */
	ListaDeSelecaoRenderImpl,
	/** seletor de data */
	SeletorDeDatasRenderImpl,
	/** campo de texto */
	CampoDeTextoRenderImpl,
	/** botao */
	BotaoRenderImpl,
	/** caixa de perfil */
	CaixaDePerfilRenderImpl,
	/** icone */
	IconeRenderImpl,
	/** icone de notificacao */
	IconeDeNotificacaoRenderImpl,
	/** foto */
	FotoRenderImpl,
	/** caixa de selecao ou radiogroup  */
	CaixaDeSelecaoRenderImpl,
	/** comutador */
	ComutadorRenderImpl,
	/** caixa de exclusao */
	CaixaDeExclusaoRenderImpl,
	/** menu de rodape */
	MenuDeRodapeRenderImpl,
	/** item de menu de rodape */
	ItemDeMenuDeRodapeRenderImpl,
	/** barra deslizante */
	BarraDeslizanteRenderImpl,
	//fim logica render impl
	
	//STARTLISTENERDEFINITION
	/**
	 * Listener para carregar nova activity
	 */
	NavegarListenerImpl, 
	/**
	 * Listener para executar uma tela do aparelho
	 */
	AparelhoExecutaListenerImpl,
	/**
	 * Listener para realizar login
	 */
	LogarListenerImpl,
	/**
	 * Listener para exibição de protocolo
	 */
	ProtocoloListenerImpl
	//ENDTLISTENERDEFINITION
	;
}
