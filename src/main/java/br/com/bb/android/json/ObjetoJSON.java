/*
 * Enumerates the object keys expected in the JSON, from generic containers such as componentes and
 * map to screen sections and individual widget types.
 */
package br.com.bb.android.json;

/**
 * Contem as espectavtivas chaves dos objetos.
 */
public enum ObjetoJSON {
		componentes,
		imagem,	
	list,
	itens,
	map,

	conteiner,	
	telas,
	menuDeRodape,
	sessoes,
	celulas,
	notificacao,
	icones,
	imagens,
	divisao,

	celula,
	celulaSocial,
		
	botao,
	botaoRadio,
	campoDeTexto,
	listaDeSelecao,
	seletorDeData,
	texto,
	cortina,
	icone,
	iconeDeNotificacao,
	caixaDePerfil,
	foto,
	comutador,
	caixaDeSelecao,
	caixaDeExclusao,
	opcaoMenuContexto,
	opcoesDeContexto,
	itemDeMenuDeRodape,
	barraDeslizante
}
