/*
 * Holds the SQLite schema of the local database as static helpers that take an open
 * SQLiteDatabase. criarTabelas issues CREATE TABLE IF NOT EXISTS for each table, so running it on
 * a database that already has them leaves existing tables and data alone. The other helpers
 * create, empty or drop single tables. The helpers catch their own exceptions and only log or
 * print them, so callers never see a schema failure.
 */
package br.com.bb.android.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.bb.android.Global;
import br.com.bb.android.utils.Logger;

public final class UtilDAO {
    private static final String TABLE_APELIDO_OBRIGATORIO = "apelidoObrigatorio";
    private static final String TABLE_ATRIBUTO = "atributo";
    private static final String TABLE_TIPO_ATRIBUTO = "tipoAtributo";
    private static final String TABLE_TELA_VERSIONADA = "telaVersionada";

    private static final String TABLE_TEMPLATE = "template";
    private static final String TABLE_TELA = "tela";
    private static final String TABLE_MENU_ICONICO = "menuIconico ";
    private static final String TABLE_PEFIL = "perfil";
    private static final String TABLE_IPS = "ips";
    private static final String TABLE_GERENTE_IMAGEM = "gerenteImagem";
    private static final String TABLE_MENU_ICONICO_APLICATIVOS = "menuIconicoAplicativos";
    private static final String TABLE_WIDGET = "widget";
    private static final String TABELA_SAQUE_MOVEL = "saque_movel";

    /**
     * Prefix of most column lists: an auto-increment _id key plus the trailing comma, so the next
     * column follows directly.
     */
    private static final String ID_INTEGER_PRIMARY_KEY_AUTOINCREMENT = "_id INTEGER PRIMARY KEY  AUTOINCREMENT ,";
    /**
     * Ends with a space so a table name can be appended straight after it.
     */
    private static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE  TABLE IF NOT EXISTS ";
    private static final String TABLE_PEFIL_PJ = "perfil_pj";
    private static final String TABLE_NOTIFICACAO = "notificacao";
    private static final String TABELA_NFC = "transacoes_nfc";

    private static final String TABLE_CONFIGURACAO_EMBARCADA = "configuracao_embarcada";

    private UtilDAO() {
        super();
    }

    /**
     * All statements share one try block, so if one fails the rest are skipped and the error is
     * only logged. A later call retries them, since tables already made are passed over by IF NOT
     * EXISTS.
     */
    public static void criarTabelas(SQLiteDatabase db) {
        try {

            db.execSQL(CREATE_TABLE_IF_NOT_EXISTS + TABLE_PEFIL
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT , apelido TEXT NULL , segmento TEXT NULL ,  "
                    + "agencia TEXT NULL ,conta TEXT NULL ," + "titularidade INT NULL , principal INT ); ");


            db.execSQL(getSQLTabelaPerfilPJ());

            db.execSQL(getSQLTabelaNotificacao());

            // Same layout as criaTabelaTransacaoNFC. This column order fixes the cursor indexes
            // TransacaoNfcDAO reads, from tipo at 1 through hash_imagem at 7.
            db.execSQL(CREATE_TABLE_IF_NOT_EXISTS + TABELA_NFC +
                    "(" +
                    ID_INTEGER_PRIMARY_KEY_AUTOINCREMENT +
                    "tipo TEXT, " +
                    "descricao TEXT, " +
                    "acao TEXT, " +
                    "parametros TEXT, " +
                    "versao TEXT, " +
                    "url_imagem TEXT, " +
                    "hash_imagem TEXT" +
                    ");"

            );


            // saque_movel has no key column, so duplicate chave values are allowed. This helper
            // has its own try, so a failure in it is printed and criarTabelas carries on.
            criaTabelaSaqueMovel(db);


            // TABLE_MENU_ICONICO already ends with a space
            db.execSQL(CREATE_TABLE_IF_NOT_EXISTS + TABLE_MENU_ICONICO + "( " + ID_INTEGER_PRIMARY_KEY_AUTOINCREMENT
                    + "json TEXT NULL ," + "conteiner INT ," + "_idPerfil INT" + ");");

            // The FOREIGN KEY clauses are declared, but SQLite only enforces them when foreign
            // keys are switched on for the connection.
            db.execSQL(CREATE_TABLE_IF_NOT_EXISTS + TABLE_TELA + " ( " + ID_INTEGER_PRIMARY_KEY_AUTOINCREMENT
                    + "nome TEXT NULL ," + "                            "
                    + " acao TEXT NULL ," + "                              "
                    + " hash TEXT NULL ," + "                                "
                    + " json TEXT NULL ," + "                                  "
                    + " _idPerfil INT ," + "                            "
                    + " FOREIGN KEY(_idPerfil) REFERENCES " + TABLE_PEFIL + "(_id));");

            db.execSQL(CREATE_TABLE_IF_NOT_EXISTS + TABLE_TELA_VERSIONADA + "( " + ID_INTEGER_PRIMARY_KEY_AUTOINCREMENT
                    + "acao TEXT NULL, hash TEXT NULL, json TEXT NULL);");

            db.execSQL(CREATE_TABLE_IF_NOT_EXISTS + TABLE_TEMPLATE + "(" + ID_INTEGER_PRIMARY_KEY_AUTOINCREMENT
                    + "nome TEXT NULL , _idTela INT ," + "FOREIGN KEY(_idTela) REFERENCES " + TABLE_TELA + "(_id));");

            db.execSQL(CREATE_TABLE_IF_NOT_EXISTS + TABLE_TIPO_ATRIBUTO + "(" + ID_INTEGER_PRIMARY_KEY_AUTOINCREMENT
                    + "descricao TEXT NULL);");

            db.execSQL(CREATE_TABLE_IF_NOT_EXISTS + TABLE_ATRIBUTO + " ( " + ID_INTEGER_PRIMARY_KEY_AUTOINCREMENT
                    + "nome TEXT NULL ," + "valor TEXT NULL ," + "_idTemplate INT ," + "_idTipoAtributo INT ,"
                    + "FOREIGN KEY(_idTipoAtributo) REFERENCES " + TABLE_TIPO_ATRIBUTO + "(_id)," + "FOREIGN KEY(_idTemplate) REFERENCES " + TABLE_TEMPLATE
                    + "(_id));");

            db.execSQL(CREATE_TABLE_IF_NOT_EXISTS + TABLE_APELIDO_OBRIGATORIO + " ( " + ID_INTEGER_PRIMARY_KEY_AUTOINCREMENT
                    + "apelido TEXT  );");

            // gerenteImagem is keyed by its nome text rather than an _id column.
            db.execSQL(CREATE_TABLE_IF_NOT_EXISTS + TABLE_GERENTE_IMAGEM
                    + " (nome TEXT NOT NULL PRIMARY KEY," + "apelido TEXT NULL," + "hash TEXT NOT NULL," + "dataVencimento TIMESTAMP);");

            db.execSQL(CREATE_TABLE_IF_NOT_EXISTS
                    + TABLE_MENU_ICONICO_APLICATIVOS + "  (" + ID_INTEGER_PRIMARY_KEY_AUTOINCREMENT + "aplicativo TEXT NOT NULL," + "instalado INTEGER NOT NULL);");

            db.execSQL(CREATE_TABLE_IF_NOT_EXISTS + TABLE_WIDGET + "  (nome TEXT NOT NULL);");

            db.execSQL(" " + CREATE_TABLE_IF_NOT_EXISTS + TABLE_CONFIGURACAO_EMBARCADA
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT , "
                    + "nome TEXT NULL ,"
                    + "dataEmbarcamento TIMESTAMP" + ");");

            // Rejects a second perfil row with the same apelido, agencia, conta and titularidade;
            // rows that differ in any of the four are allowed. perfil is created first, so the
            // table exists when the index is built.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS perfil_UNIQUE ON perfil (apelido ASC, agencia ASC, conta ASC, titularidade ASC);");



            // The ips table is created only when the session is in development mode, so code
            // touching it cannot assume it exists otherwise.
            if (Global.getSessao().isDesenvolvimento()) {
                db.execSQL(CREATE_TABLE_IF_NOT_EXISTS + TABLE_IPS + "( " + ID_INTEGER_PRIMARY_KEY_AUTOINCREMENT
                        + "ip TEXT NULL); ");
            }
        } catch (Exception e) {
            Logger.getInstancia().log(e);
        }
    }

    /**
     * perfil_pj is keyed by chaveJ text, so inserting a chaveJ that already exists fails.
     */
    private static String getSQLTabelaPerfilPJ(){
        final StringBuffer sql = new StringBuffer();
        sql.append(CREATE_TABLE_IF_NOT_EXISTS);
        sql.append(TABLE_PEFIL_PJ);
        sql.append(" ( ");
        sql.append("chaveJ TEXT NOT NULL PRIMARY KEY, ");
        sql.append("nome TEXT NULL, ");
        sql.append("agencia TEXT NULL, ");
        sql.append("conta TEXT NULL, ");
        sql.append("titularidade INT NULL); ");

        return sql.toString();
    }

    /**
     * Shared by criarTabelas and carregaTabelaNotificacao so both create the same notificacao
     * layout; every column except dataLimiteVisualizacao is NOT NULL.
     */
    private static String getSQLTabelaNotificacao(){
        final StringBuffer sql = new StringBuffer();
        sql.append(CREATE_TABLE_IF_NOT_EXISTS);
        sql.append(TABLE_NOTIFICACAO);
        sql.append(" ( ");
        sql.append("id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , ");
        sql.append("idPerfil INTEGER NOT NULL , ");
        sql.append("codigoDoPush TEXT NOT NULL , ");
        sql.append("titulo TEXT NOT NULL , ");
        sql.append("mensagem TEXT NOT NULL ,  ");
        sql.append("urlCentralizador TEXT NOT NULL , ");
        sql.append("visualizada TEXT NOT NULL ,  ");
        sql.append("dataRecebimento TIMESTAMP NOT NULL ,  ");
        sql.append("idInterno INT NOT NULL ,  ");
        sql.append("dataLimiteVisualizacao TIMESTAMP NULL);");

        return sql.toString();
    }

    public static void carregarDados(SQLiteDatabase db) {

    }

    /**
     * Standalone copy of the transacoes_nfc statement in criarTabelas; failures are printed rather
     * than logged.
     */
    public static void criaTabelaTransacaoNFC(SQLiteDatabase db) {

        try {
            db.execSQL(CREATE_TABLE_IF_NOT_EXISTS + TABELA_NFC + "(" + ID_INTEGER_PRIMARY_KEY_AUTOINCREMENT + "tipo TEXT, "
                    + "descricao TEXT, " + "acao TEXT, "
                    + "parametros TEXT, "
                    + "versao TEXT, "
                    + "url_imagem TEXT, "
                    + "hash_imagem TEXT" + ");");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates saque_movel with just chave and valor, both NOT NULL, in that column order.
     */
    public static void criaTabelaSaqueMovel(SQLiteDatabase db) {

        try {
            db.execSQL(CREATE_TABLE_IF_NOT_EXISTS + TABELA_SAQUE_MOVEL + "(" + "chave TEXT NOT NULL, "
                    + "valor TEXT NOT NULL" + ");");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SQLite matches table names without regard to case, so PERFIL is the perfil table. Its rows
     * are emptied while the table and its unique index stay.
     */
    public static void limpaTabelaPerfil(SQLiteDatabase db) {

        try {
            db.execSQL("DELETE FROM PERFIL;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the table itself, so notificacao is absent until carregaTabelaNotificacao or
     * criarTabelas creates it again.
     */
    public static void limpaTabelaNotificacao(SQLiteDatabase db) {

        try {
            db.execSQL("DROP TABLE notificacao");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses IF NOT EXISTS, so it recreates notificacao only when missing and leaves an existing
     * table untouched.
     */
    public static void carregaTabelaNotificacao(SQLiteDatabase db) {

        try {
        	db.execSQL(getSQLTabelaNotificacao());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
