/*
 * Shared table names, column names and SQL text for the DAOs. Every field is implicitly public
 * static final, and the full statements are compile-time constants built by concatenating the name
 * constants, so changing a name constant changes every statement built from it. Statements
 * containing ? expect bind arguments in the order their placeholders appear. Fragments such as
 * SELECT_ALL, DELETE_ALL and WHERE are prefixes or joiners that callers concatenate with a table
 * name or a condition.
 */
package br.com.bb.android.dao;

/**
 * Declarando aqui apenas as constantes comuns(como as declaracoes de tabelas) a todas os DAOs derivados
 *
 */
public interface ConstantesDAO {
	String TABLE_TELA_VERSIONADA = "telaVersionada";
	String TABLE_MENU_ICONICO_APLICATIVOS = "menuIconicoAplicativos";
	String TABLE_IP = "ips";
	String TABELA_MENU_ICONICO = "menuIconico";
	String TABLE_GERENTE_IMAGEM = "gerenteImagem";
	String TABLE_CONFIGURACAO_EMBARCADA = "configuracao_embarcada";
	String TABELA_TRANSACAO_NFC = "transacoes_nfc";
	// tabela apelido obrigatorio
	String TABELA_APELIDO = "apelidoObrigatorio";
	/**
	 * Same value as COLUNA_ID; both name the _id column.
	 */
	String COLUNA_CD_APELIDO = "_id";
	// tabela perfil
	String TABELA_PERFIL = "PERFIL";
	String TABELA_PERFIL_PJ = "perfil_pj";
	String COLUNA_ID = "_id";
	String COLUNA_ID_PERFIL = "_idperfil";
	String COLUNA_JSON = "json";
	String COLUNA_CONTEINER = "conteiner";
	String COLUNA_TITULARIDADE = "titularidade";
	String COLUNA_AGENCIA = "agencia";
	String COLUNA_CONTA = "conta";
	String COLUNA_NOME = "nome";
	String COLUNA_PARAMETROS = "parametros";
	String COLUNA_DATA_EMBARCAMENTO = "dataEmbarcamento";
	String COLUNA_VERSAO = "versao";
	String COLUNA_HASH = "hash";
	String COLUNA_HASH_IMAGEM = "hash_imagem";
	String COLUNA_DESCRICAO = "descricao";
	String COLUNA_TIPO = "tipo";
	String COLUNA_ACAO = "acao";
	
	/**
	 * One argument, the profile id; the literal _idPerfil differs from COLUNA_ID_PERFIL only in
	 * case, which SQLite ignores in column names.
	 */
	String SELECT_MENU_ICONICO_PERFIL = "SELECT "
			+ COLUNA_ID
			+ " FROM "
			+ TABELA_MENU_ICONICO
			+ " where "
			+ "_idPerfil"
			+ " = ?";
	
	String INSERT_JSON = "INSERT INTO "
			+ TABELA_MENU_ICONICO 
			+ " ("
			+ COLUNA_JSON
			+ ","
			+ "_idPerfil"
			+ ","
			+ COLUNA_CONTEINER
			+ ")"
			+ " values "
			+ "(?,?,?);";
	
	String INSERT_JSON_CONTEINER = "INSERT INTO "
			+ TABELA_MENU_ICONICO 
			+ " ("
			+ COLUNA_JSON
			+ ","
			+ COLUNA_CONTEINER
			+ ")"
			+ " values "
			+ "(?,?); ";
	
	/**
	 * Arguments: json, profile id, then a value compared against the literal 0, so rows change
	 * only when that comparison is true.
	 */
	String UPDATE_JSON = "UPDATE "
			+ TABELA_MENU_ICONICO
			+ " SET "
			+ COLUNA_JSON
			+ " = ?"
			+ " WHERE "
			+ "_idPerfil"
			+ " = ?"
			+ " and 0 =?;";

	String UPDATE_JSON_CONTEINER = "UPDATE "
			+ TABELA_MENU_ICONICO
			+ " SET "
			+ COLUNA_JSON
			+ " = ?"
			+ " WHERE "
			+ COLUNA_CONTEINER
			+ " = ?;";
	
	/**
	 * Arguments in order: agencia, conta, titularidade; SELECT_PERFIL takes the same three.
	 */
	String DELETE_PERFIL = "DELETE FROM "
			+ TABELA_PERFIL
			+ " where " 
			+ COLUNA_AGENCIA 
			+ " = ?"
			+ " and "
			+ COLUNA_CONTA
			+ " = ?"
			+ " and "
			+ COLUNA_TITULARIDADE
			+ " = ?";
	
	String DELETE_PERFIL_PJ = "DELETE FROM "
			+ TABELA_PERFIL_PJ
			+ " where " 
			+ "chaveJ"
			+ " = ? ";
	
	/**
	 * agencia = ?
	 * conta = ?
	 * titularidade = ?
	 * segmento = ?
	 * apelido = ?
	 * principal = ?
	 */
	String INSERT_PERFIL = "INSERT INTO "
		+ TABELA_PERFIL 
		+ " ("
		+ COLUNA_AGENCIA
		+ ","
		+ COLUNA_CONTA
		+ ","
		+ COLUNA_TITULARIDADE
		+ ","
		+ "segmento"
		+ ","
		+ "apelido"
		+ "," 
		+ "principal"
		+ ")"
		+ " values "
		+ "(?,?,?,?,?,?)";
	
	/**
	 * Arguments in order: chaveJ, agencia, conta, titularidade, nome.
	 */
	String INSERT_PERFIL_PJ = "INSERT INTO "
			+ TABELA_PERFIL_PJ 
			+ " ("
			+ "chaveJ"
			+ ","
			+ COLUNA_AGENCIA
			+ ","
			+ COLUNA_CONTA
			+ ","
			+ COLUNA_TITULARIDADE
			+ ","
			+ COLUNA_NOME
			+ ")"
			+ " values "
			+ "(?,?,?,?,?)";
	
	String SELECT_PERFIL = "SELECT * FROM "
			+ TABELA_PERFIL
			+ " where " 
			+ COLUNA_AGENCIA 
			+ " = ?"
			+ " and "
			+ COLUNA_CONTA
			+ " = ?"
			+ " and "
			+ COLUNA_TITULARIDADE
			+ " = ?";
	
	String SELECT_PERFIL_PJ = "SELECT * FROM "
			+ TABELA_PERFIL_PJ
			+ " where " 
			+ "chaveJ"
			+ " = ? ";
	
	/**
	 * Lowercase perfil still names the PERFIL table, since SQLite table names are
	 * case-insensitive.
	 */
	String SELECT_PERFIL_BY_ID = "SELECT * FROM "
			+ "perfil"
			+ " WHERE " 
			+ COLUNA_ID 
			+ " = ? ";
	
	String SELECT_TELA = "SELECT "
			+ COLUNA_ID
			+ " FROM "
			+ "TELA";

	/**
	 * Prefixes needing a table name appended, e.g. SELECT_COUNT + TABELA_NOTIFICACAO gives SELECT
	 * COUNT(*) FROM notificacao.
	 */
	String SELECT_ALL = "SELECT * FROM ";
	String SELECT_COUNT = "SELECT COUNT(*) FROM ";

	String SELECT_DISTINCT_ALL = "SELECT DISTINCT * FROM ";

	String SELECT_JSON = "SELECT json FROM ";

	String SELECT_NOME = "SELECT nome FROM ";

	String INSERT = "INSERT INTO ";
	
	
	/**
	 * Three arguments: nome, hash and profile id; json is always inserted as null.
	 */
	String INSERT_TELA = "INSERT INTO "
		+ "TELA" 
		+ " ("
		+ COLUNA_NOME 
		+ ","
		+ COLUNA_HASH
		+ ","
		+ "_idPerfil"
		+ ","
		+ COLUNA_JSON
		+ ")"
		+ " values "
		+ "(?,?,?,null)";

	/**
	 * Arguments: hash, json, then the acao identifying the row.
	 */
	String UPDATE_TELA_VERSIONADA = "UPDATE "
			+ TABLE_TELA_VERSIONADA + " SET "
			+ COLUNA_HASH
			+ " = ?, "
			+ COLUNA_JSON
			+ " = ?"
			+ " WHERE "
			+ COLUNA_ACAO
			+ " = ?;";

	String SELECT_APLICATIVO = "SELECT DISTINCT " + "aplicativo" + " FROM ";
	/**
	 * Arguments: the instalado value, then aplicativo.
	 */
	String UPDATE_MENU_ICONICO_APLICATIVOS = "UPDATE "
			+ TABLE_MENU_ICONICO_APLICATIVOS 
			+ " SET "
			+ "instalado" 
			+ " = ?"
			+ " WHERE " 
			+ "aplicativo" 
			+ " = ?;";

	String COLUNA_APLICATIVO = "aplicativo";
	String COLUNA_INSTALADO = "instalado";

	String COLUNA_URL = "urlCentralizador";
	String COLUNA_IP = "ip";

	String COLUNA_ID_INTERNO = "idInterno";
	String COLUNA_MENSAGEM = "mensagem";

	String COLUNA_TITULO = "titulo";
	String COLUNA_PRINCIPAL = "principal";

	// tabela gerente imagem
	String COLUNA_URL_IMAGEM = "url_imagem";

	String SELECT_NOTIFICACAO_NAO_VISUALIZADA = "SELECT * FROM " + "notificacao" + " WHERE " + "visualizada" + " = ?";


	String TABELA_SAQUE_MOVEL = "saque_movel";

	String WHERE = " WHERE ";
	String CLAUSULA_AND = " AND ";
	/**
	 * Unlike WHERE and CLAUSULA_AND, these carry no surrounding spaces, so callers must add them.
	 */
	String NOT_IN = "NOT IN";
	String IS_NOT_NULL = "IS NOT NULL";
	/**
	 * Takes one date-time text argument; rows match when dataLimiteVisualizacao, parsed by
	 * DATETIME, is earlier.
	 */
	String WHERE_NOTIFICACAO_EXPIRADA = "DATETIME(dataLimiteVisualizacao) < ?";
	/**
	 * Expands to DELETE FROM notificacao WHERE idPerfil = ? and takes one argument.
	 */
	String DELETE_ALL_NOTIFICACAO = "DELETE FROM " + "notificacao" + WHERE + "idPerfil" + " = ?";
	String DELETE_ALL = "DELETE FROM ";

	String ORDER_BY = " ORDER BY ";
	String VALUES = " values ";
	String PARAMETRO_CHAVE_SAQUE_MOVEL = "chave";
	String PARAMETRO_VALOR_SAQUE_MOVEL = "valor";

	String COLUNA_CODIGO = "codigoDoPush";
	String COLUNA_DATA_RECEBIMENTO = "dataRecebimento";
	String COLUNA_DATA_LIMITE = "dataLimiteVisualizacao";
	String COLUNA_VISUALIZADA = "visualizada";


	String TABELA_NOTIFICACAO = "notificacao";
	String COLUNA_ID_PERFIL_NOTIFICACAO = "idPerfil";
	String DATA_VENCIMENTO = "dataVencimento";
	String WIDGET_TABLE = "widget";
	String DATABASE_NAME = "BBParse";

	String UPDATE_PERFIL = "UPDATE PERFIL SET ";

	/**
	 * Arguments: the new apelido, then _id; GRAVA_APELIDO instead takes apelido, agencia, conta,
	 * titularidade.
	 */
	String UPDATE_APELIDO = UPDATE_PERFIL + "apelido" + " = ? where _id = ?";

	/**
	 * Arguments: the new ip, then the current ip to replace.
	 */
	String UPDATE_IP = "UPDATE "
			+ TABLE_IP
			+ " SET "
			+ COLUNA_IP
			+ " = ?"
			+ WHERE
			+ COLUNA_IP
			+ " = ?; ";

	String GRAVA_APELIDO = UPDATE_PERFIL + "apelido" + " = ? where  " + COLUNA_AGENCIA + " = ? and conta=? and titularidade = ?";
}
