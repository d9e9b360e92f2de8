/*
 * Holds only string constants, with no behaviour. They cover the element and attribute names of
 * the version, screen-data, field-type and mask XML, log tags for the parsers, the XML file names
 * and a directory name. Each value is literal text, so changing one changes the text used wherever
 * it is referenced.
 */
package br.com.bb.android.bbcode.gerenciadorxml.util;

/**
 * Constantes usadas pelo gerenciador de xml
 *
 */
public class XMLConstantes {
	
	//Constantes comuns
	public static final String RAW = "raw";
	public static final String CODIGO = "codigo";
	public static final String NOME = "nome";
	
	//Constantes TipoCampo
	public static final String QNTD_DIGITOS = "qntDigitos";
	public static final String FORMATO = "formato";
	
	//Constantes MASCARA
	public static final String MASCARA = "mascara";
	
	//Constantes Versão
	public static final String ROOT = "root";
	public static final String VERSAO = "versao";
	public static final String URL_VERSAO = "urlVersao";
	public static final String DADOS_TELA = "dadosTela";
	public static final String CANAL = "canal";
	
	//Constantes DadosTela
	public static final String TITULO = "Titulo";
	public static final String LEGENDA = "legenda";
	public static final String TRANSACAO = "transacao";
	public static final String TEM_VALOR = "temValor";
	public static final String COD_DADOS_TELAS = "codDadosTelas";
	/**
	 * The value ("enderDadosTelas") differs from the constant's name; the value is the text that
	 * is used.
	 */
	public static final String END_DADOS_TELAS = "enderDadosTelas";
	public static final String CAMPOS = "campos";
	public static final String CAMPO = "campo";
	public static final String LABEL = "label";
	public static final String TIPO = "tipo";
	public static final String TIPO_CAMPO = "tipoCampo";
	public static final String QUEBRA_LINHA = "quebraLinha";
	public static final String TEM_QUEBRA_DE_LINHA = "temQuebraDeLinha";
	public static final String NAO_MOSTRAR_VALOR_NULO = "naoMostrarValorNulo";
	public static final String VERSOES = "versoes";
	/**
	 * The value is "heBanco", not the name of the constant.
	 */
	public static final String IS_BANCO = "heBanco";
	
	//Constantes para formatação, padding e alinhamento.
	public static final String PADDING = "padding";
	public static final String ALINHA = "alinha";
	
	//Tags XML
	public static final String XML_PARSER_DADOS_TELA = "XMLParserDadosTela";
	public static final String XML_PARSER_TIPO_CAMPO = "XMLParserTipoCampo";
	public static final String XML_PARSER_MASCARA = "XMLParserMascara";
	public static final String XML_PARSER_VERSAO = "XMLParserVersao";
	
	//Constantes de Arquivos XML
	public static final String DADOS_TELA_XML = "dadosTela.xml";
	public static final String TIPO_CAMPO_XML = "tipoCampo.xml";
	public static final String MASCARA_XML = "mascara.xml";
	public static final String VERSAO_XML = "versao.xml";
	
	public static final String DIR_BBCODE = "bbcode";
	
}
