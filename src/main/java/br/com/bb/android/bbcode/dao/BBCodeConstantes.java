/*
 * Shared constants for BBCode: the cipher and MAC names used by Crypto, column indexes, table and
 * column names, SQL fragments and table definitions, and keys for stored settings.
 */
package br.com.bb.android.bbcode.dao;

public class BBCodeConstantes {
	/**
	 * Used by Crypto.decifraToken. With no padding, the ciphertext must already be whole 16-byte
	 * AES blocks, and the decrypted bytes come back unchanged in length.
	 */
	public static final String CIPHER = "AES/ECB/NoPadding";
	/**
	 * Serves as both the Mac algorithm and the SecretKeySpec algorithm in Crypto.isHMAC. It yields
	 * 20-byte tags, the same size as the slice Crypto.separaHmac cuts.
	 */
	public static final String CHAVE_HMAC = "HmacSHA1";
	public static final String CHAVE_AES = "AES";

	// CONSTANTES DO CONDITION
	public static final int RESULT_CFG_SELECTED = 10;
	public static final int RESULT_CLOSE = 11;
	
	// CONSTANTES DO CAMPO
	public static final int COLUNA_CAMPO_NOME = 1;
	/**
	 * Field column numbers start at 1, while the tipo-campo, máscara, transação and versão groups
	 * start at 0; keep each group's base when adding entries.
	 */
	public static final int COLUNA_CAMPO_TIPO = 2;
	public static final int COLUNA_CAMPO_LABEL = 3;
	public static final int COLUNA_CAMPO_CANAL = 4;
	public static final int COLUNA_CAMPO_TEMVALOR = 5;
	public static final int COLUNA_CAMPO_TIPOCAMPO = 6;
	public static final int COLUNA_CAMPO_MASCARA = 7;
	public static final int COLUNA_CAMPO_NAO_MOSTRAR_VALOR_NULO = 8;
	public static final int COLUNA_CAMPO_QUEBRA_LINHA = 9;
	public static final int COLUNA_CAMPO_CODIGO_TRANSACAO = 10;
	
	// CONSTANTES DO TIPO DE CAMPO
	public static final int COLUNA_TIPO_CAMPO_CODIGO = 0;
	public static final int COLUNA_TIPO_CAMPO_QNT_DIGITOS = 1;
	public static final int COLUNA_TIPO_CAMPO_FORMATO = 2;
	public static final int COLUNA_TIPO_CAMPO_LEGENDA = 3;
	
	// CONSTAMTES DA MASCARA
	public static final int COLUNA_MASCARA_NOME = 0;
	public static final int COLUNA_MASCARA_MASCARA = 1;

	// ISO PARA TRANSACAO
	public static final String ISO_TRANSACAO = "ISO-8859-1";
	/**
	 * Charset names for String.getBytes(String) or new String(bytes, String). ISO-8859-1 maps
	 * every byte to one character, so decoding and then re-encoding returns the same bytes.
	 */
	public static final String UTF_TRANSACAO = "UTF-8";
	// CONSTANTES DAS TRANSACOES
	public static final String TRANSACAO = "transacao";
	public static final int COLUNA_TRANSACAO_CODIGO = 0;
	public static final int COLUNA_TRANSACAO_TITULO = 1;
	public static final String C22 = "C22";
	public static final String TAG_BR = "<br/>";
	public static final String TAG_P = "</p>";

	// CONSTANTES DE VALIDACAO DE CAMPO
	public static final String TIPO_NUMERICO = "N";
	/**
	 * A regex character class that matches one comma, dot or hyphen. For example,
	 * "1.234,56".replaceAll(REGEX_NUMERICO, "") gives "123456".
	 */
	public static final String REGEX_NUMERICO = "[,.-]";
	public static final String VALOR_TIPO_NUMERICO = "NUMERICO";
	public static final String ALFA = "A";

	// CONSTANTES DA VERSAO
	public static final String VERSAO = "versao";
	public static final int COLUNA_VERSAO_COD_DADOS_TELA = 0;
	public static final int COLUNA_VERSAO_COD_MASCARA = 1;
	public static final int COLUNA_VERSAO_COD_TIPO_CAMPO = 2;
	public static final int COLUNA_VERSAO_ENDER_DADOS_TELA = 3;
	public static final int COLUNA_VERSAO_ENDER_MASCARA = 4;
	public static final int COLUNA_VERSAO_ENDER_TIPO_CAMPO = 5;

	// CONSTANTES DA BASE DE DADOS
	public static final String PACOTE_XML_BBCODE = "br.com.bb.android.bbcode.gerenciadorxml.xmlparser.";
	public static final String NOME_BASE = "BBCode";
	public static final String NOME_DA_BASE_KEYS = "keys";
	public static final String CODE = "codigo";
	public static final String NAME = "nome";

	public static final String TRANSACTIONS = "transacoes";
	public static final String TRANSACTION = "transacao";
	public static final String FIELDS = "campos";
	public static final String FIELD = "campo";

	public static final String COD_FIELDS = "codCampos";
	public static final String COD_TIPO_CAMPO = "codTipoCampo";
	public static final String COD_MASCARA = "codMascara";
	public static final String COD_DADOS_TELA = "codDadosTela";
	public static final String COD_TRANSACTIONS = "codTransacoes";
	public static final String LABEL = "label";
	public static final String TITULO = "titulo";
	public static final String MASCARA = "mascara";
	public static final String CANAL = "canal";
	public static final String TIPO_CAMPO = "tipo_campo";
	public static final String T_CAMPO = "tipoCampo";
	public static final String QUEBRA_LINHA = "quebraLinha";
	public static final String CODIGO_TRANSACAO = "codigoTransacao";
	
	public static final String END_FIELDS = "enderCampos";
	public static final String END_TRANSACTIONS = "enderTransacoes";
	public static final String END_TIPO_CAMPO = "enderTipoCampo";
	public static final String END_MASCARA = "enderMascara";
	public static final String END_DADOS_TELA = "enderDadosTela";
	
	// COLUNAS
	public static final int COLUMN_TRANSACTIONS_CODE = 0;
	/**
	 * Zero-based indexes matching the column order codigo, nome in CREATE_TRANSACTION and
	 * CREATE_FIELDS, the order a cursor over SELECT * returns them.
	 */
	public static final int COLUMN_TRANSACTIONS_NAME = 1;

	public static final int COLUMN_FIELDS_CODE = 0;
	public static final int COLUMN_FIELDS_NAME = 1; 

	// BANCOS DE DADOS
	public static final String BANCOS="bancos";
	public static final int DATABASE_VERSION = 1; // DATABASE VERSION

	// COMANDOS SQL
	public static final String INSERT_VERSAO = "INSERT INTO versao (chave, valor) VALUES (?,?)";
	/**
	 * These fragments carry their own spaces so they can be joined directly: SELECT + "nome" +
	 * FROM + "campos" gives "SELECT nome FROM campos".
	 */
	public static final String DELETE = "DELETE FROM ";
	public static final String SELECT = "SELECT "; 
	public static final String FROM = " FROM "; 
	public static final String WHERE = " where ";
	
	/**
	 * IF NOT EXISTS makes a repeat run do nothing when the table exists. The quoted names equal
	 * TRANSACTIONS, CODE and NAME, and codigo must be unique and non-null.
	 */
	public static final String CREATE_TRANSACTION = "CREATE TABLE IF NOT EXISTS " + "\"transacoes\"" + " " +
													"(" + "\"codigo\"" + " TEXT PRIMARY KEY  NOT NULL , " +
													"\"nome\"" + " TEXT NOT NULL )";
	
	/**
	 * Same shape as the transacoes table, keyed by codigo, under the name held in FIELDS.
	 */
	public static final String CREATE_FIELDS = "CREATE TABLE IF NOT EXISTS " + "\"campos\"" + " " +
							   					"(" + "\"codigo\"" + " TEXT PRIMARY KEY  NOT NULL , " +
							   					"\"nome\"" + " TEXT NOT NULL )";
	
	/**
	 * k1 and k2 accept null. INSERT_KEYS fills only k1, and UPDATE_KEYS then sets k2 on every row
	 * whose k1 is set, so a row must be inserted first for the update to change anything.
	 */
	public static final String CREATE_TABLE_KEYS = "CREATE TABLE IF NOT EXISTS keys(_id INTEGER PRIMARY KEY AUTOINCREMENT, k1 TEXT NULL, k2 TEXT NULL);";
	public static final String DIRETORIO_BASES_ANDROID = "diretorioBase";
	public static final String DATABASE_UPDATED = "databaseUpdated";
	public static final String TELEFONE_SUPORTE = "telefoneSuporte";
	/**
	 * Unlike DELETE, this has no trailing space, so callers must add one before the table name.
	 */
	public static final String SQL_DELETE = "DELETE FROM";
	/**
	 * The leading space lets it follow a column name directly, as in "k1" + IS_NOT_NULL.
	 */
	public static final String IS_NOT_NULL = " is not null";
	public static final String INSERT_KEYS = "INSERT INTO keys(k1) values (?)";
	public static final String UPDATE_KEYS = "UPDATE keys set k2 = ? where k1 is not null";
	public static final String FLAG_BBCODE = "FlagBBcode";
	public static final String VALOR_FLAG_BBCODE = "xxx";
	/**
	 * An opening paragraph tag with inline centering; TAG_P closes it.
	 */
	public static final String ESTILO_TRANSACAO = "<p style=\"text-align: center; text-size: 50px;\">";
	
	public static final String PRIMEIRO_USO = "primeiroUso";


}
