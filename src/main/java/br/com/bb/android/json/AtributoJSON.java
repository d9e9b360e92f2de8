/*
 * Enumerates the attribute keys expected in the JSON objects, one constant per key, mixing the
 * upper-case TIPO with camelCase names.
 */
package br.com.bb.android.json;

/**
 * COntem os elementos de atributo do Json
 */
public enum AtributoJSON 
{
	TIPO,
	tipoFormatacao,
	passos,
	casasDecimais,
	notificacoes,
	tipoDeTeclado,

	botoes,
	componenteDaLateralDireita,
	cor,
	descricao,
	textoPrincipal,

	
	valoresPossiveis, largura, hashDaImagemDeFundo, hashDaImagemEmHexa, hashDaImagemDeFundoEmHexa, hashEmHexa,

	tipoDeBorda, tamanho, origem, hash, opcoes, valor, evento, alinhamentoDoTexto, acao, tamanhoDoTexto,
	
	deslizante, nome, mensagem, urlCentralizador, conta, agencia, titularidade, codigoDoPush, testeira, acheFacil,

	parametrosDeSessao, orientacoesSuportadas, exibirMenuDeRodape, botaoVoltar, titulo, atalho, offline, forcarOrientacao,
	acaoRetorno, acaoAoArrastar,

	cabecalho,
	rodape,
	
	esconderFundo, executaAposRenderizacao, formato, dataLimiteVisualizacao, tipoNotificacao, parametros,
	
	/**
	 * Ordinal values follow declaration order, so inserting a constant earlier shifts the ordinals
	 * of every constant after it.
	 */
	protocolo,
	chavek1,
	chavek2;

}
