package br.com.bb.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsula o método DAO retornando Cursor e deve ser manipulado através da
 * classe filha que se encarrega de fornecer acesso aos seus gerenciadures
 * básicos como SQLiteOpenHelper.
 * @see BaseDAO
 */
public abstract class ManagerDAO {

    /**
     * Referência à base de dados.
     */
    protected SQLiteDatabase mDatabase;
    /**
     * Pilha de cursores retornados por este DAO para gerenciamento.
     */
    private final List<Cursor> mCursors = new ArrayList<Cursor>();

    /**
     * Desaloca DAO fechando cursor de base de dados e apaga referências.
     */
    public synchronized void close() {
        // Every managed cursor is closed, not only the last, and the list is cleared so none is
        // closed twice.
        if (!mCursors.isEmpty()) {
            for (final Cursor cursor : mCursors) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            mCursors.clear();
        }
        // Only the reference is dropped; the database itself is not closed here, and the next
        // access opens it again through getDatabase.
        mDatabase = null;
    }

    /**
     * Adiciona um cursor ao gerenciamento deste DAO. Qualquer cursor criado sem
     * gerenciamento pode causar vazamento de memória da aplicação.
     *
     * @param cursor a ser gerenciado.
     */
    public synchronized void gerenciaCursor(final Cursor cursor) {
        // Cursors are only added, never removed, until close(); the last added one is what
        // haCursorPronto and startCursor read.
        mCursors.add(cursor);
    }

    /**
     * Testa se existe cursor pronto para ser lido devido a última consulta. O
     * cursor deve estar devidamente configurado pra leitura e ter resultados
     * satisfazendo as condições de filtro.
     *
     * @return {@code true} se cursor estiver pronto para uso e {@code false}
     *         caso contrário.
     */
    public synchronized boolean haCursorPronto() {
        Cursor cursor = null;
        boolean valido = false;
        // Only the most recently managed cursor is tested, so an older query's results are never
        // seen here.
        if (!mCursors.isEmpty()) {
            cursor = mCursors.get(mCursors.size() - 1);
            // isBeforeFirst makes this true only once per cursor: after startCursor moves to the
            // first row, it returns false.
            valido = isOpened() && cursor != null && cursor.isBeforeFirst()
                    && cursor.getCount() > 0;
        }
        return valido;
    }

    /**
     * Método que retorna o cursor pronto. E prepara o cursor para ser lido de
     * maneira segura. Caso não haja resultados válidos o método retornará nulo,
     * consulte {@link #haCursorPronto()} para saber o estado do cursor retornado.
     * @return Cursor válido ou nulo caso não haja resultado do DAO anterior.
     */
    public synchronized Cursor startCursor() {
        Cursor cursor = null;
        // Calling startCursor twice on the same cursor returns null the second time, because the
        // cursor is no longer before the first row.
        if (haCursorPronto()) {
            cursor = mCursors.get(mCursors.size() - 1);
            // The cursor is moved to the first row so callers can read columns right away.
            cursor.moveToNext();
        }
        return cursor;
    }

    /**
     * Este método tem poucos usos portanto não tente ler registros diretamente
     * por esta API, use o método {@link #startCursor()} para garantir o estado
     * do cursor.
     * @return Último cursor criado para manipulação e verificação manual.
     */
    public synchronized Cursor getCursor() {
        // Unlike startCursor, no state is checked and the position is not changed.
        return mCursors.isEmpty() ? null : mCursors.get(mCursors.size() - 1);
    }

    /**
     * Obtém uma instância do banco de dados, se não houver uma instância
     * compatível com o helper, ele a criará.
     *
     * @return Uma instância de {@link SQLiteDatabase} aberta, crie o helper
     *         correspondente antes de usar.
     */
    private synchronized SQLiteDatabase getDatabase() {
        // The database is opened lazily and reused until close() clears the reference.
        if (mDatabase == null) {
            // getWritableDatabase is used even for reads, so a read opens the database for writing
            // too.
            mDatabase = getDBHelper().getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * Teste instantâneo se o banco de dados está aberto.
     *
     * @return {@code true} se o banco estiver aberto.
     */
    private synchronized boolean isOpened() {
        // False after close(), since mDatabase is then null.
        return mDatabase != null && mDatabase.isOpen();
    }

    /**
     * Inicia a transação;
     */
    public synchronized void beginTransaction() {
        final SQLiteDatabase db = getDatabase();
        db.beginTransaction();
    }

    /**
     * Finaliza a transação;
     */
    public synchronized void endTransaction() {
        final SQLiteDatabase db = getDatabase();
        db.endTransaction();
    }

    /**
     * Verifica se existe transação;
     */
    public synchronized boolean inTransaction() {
        final SQLiteDatabase db = getDatabase();
        return db.inTransaction();
    }

    /**
     * Marca a transação como bem sucedida;
     */
    public synchronized void setTransactionSuccessful() {
        final SQLiteDatabase db = getDatabase();
        db.setTransactionSuccessful();
    }

    /**
     * Chama o método de consulta rawQuery da classe SQLiteDatabase.
     *
     * @param sql
     *            uma string SQL.
     * @param selectionArgs
     *            argumentos de filtro equivalente a Selection Args.
     *
     * @return cursor de consulta pronto, basta usa-la no gerenciamento de DAO.
     * @see ManagerDAO#gerenciaCursor(Cursor)
     */
    public synchronized Cursor rawQuery(final String sql,
            final String[] selectionArgs) {
        final SQLiteDatabase db = getDatabase();
        // The returned cursor is not added to mCursors; the caller must pass it to gerenciaCursor
        // or close it itself.
        return db.rawQuery(sql, selectionArgs);
    }

    /**
     * Chama o método insertOrThrow da classe SQLiteDatabase.
     *
     * @param table
     *            nome da tabela.
     * @param nullColumnHack
     *            argumento que permite a uma das colunas receber NULL.
     * @param values
     *            a Entradas de campos a serem inseridos. A chave corresponde
     *            ao nome da coluna. O Chave deve ser o nome da coluna obtido
     *            através de uma variável com constantes definidas para esta
     *            Aplicação.
     *
     */
    public synchronized void insertOrThrow(final String table,
            final String nullColumnHack, final ContentValues values) {
        final SQLiteDatabase db = getDatabase();
        // Unlike insert below, a failed insert throws SQLException instead of being ignored.
        db.insertOrThrow(table, nullColumnHack, values);
    }

    /**
     * Chama o método execSQL da classe SQLiteDatabase.
     *
     * @param sql
     *            uma string SQL.
     * @param bindArgs
     *            argumentos de filtro equivalente a Selection Args.
     *
     */
    public synchronized void execSQL(final String sql,
            final Object[] bindArgs) {
        final SQLiteDatabase db = getDatabase();
        db.execSQL(sql, bindArgs);
    }

    /**
     * Chama o método delete da classe SQLiteDatabase.
     *
     * @param table
     *            nome da tabela.
     * @param whereClause
     *            cláusula WHERE do SQL (sem a palavra WHERE).
     * @param whereArgs
     *            argumentos da cláusula WHERE.
     *
     */
    public synchronized void delete(final String table,
            final String whereClause, final String[] whereArgs) {
        final SQLiteDatabase db = getDatabase();
        db.delete(table, whereClause, whereArgs);
    }

    /**
     * Chama o método de consulta query da classe SQLiteDatabase.
     *
     * @param table
     *            nome da tabela.
     * @param columns
     *            a lista das colunas a serem selecionadas. Todas as colunas
     *            seram selecionadas se for {@code null}.
     * @param selection
     *            O filtro declarando quais linhas deveram ser retornadas,
     *            formatadas como a cláusula do WHERE de SQL (sem a propria
     *            palavra WHERE). Passar null retornará todas as linhas para
     *            a tabela fornecida.
     * @param selectionArgs
     *            Você pode incluir ?s em seleção, que será substituído pelos
     *            valores de selection Args, na ordem em que eles parecem em
     *            seleção. Os valores retornarão como String.
     * @param groupBy
     *            declara como linhas, devem ser agrupadas (Formatada para
     *            cláusula de GROUP BY de SQL(Sem o GROUP BY)). Passar null
     *            fará com que o cursor não seja agrupado.
     * @param orderBy
     *            Como serão ordenadas as linhas, formatadas como a cláusula
     *            ORDER BY do SQL(Sem o ORDER BY). Passar null fará com que
     *            a ordem não seja definida.
     * @return Cursor.
     */
    public synchronized Cursor query(final String table,
            final String[] columns, final String selection,
            final String[] selectionArgs, final String groupBy,
            final String having, final String orderBy) {

        return getDatabase().query(table, columns, selection, selectionArgs,
                groupBy, having, orderBy);
    }

    /**
     * @param table
     *            Tabela.
     * @param nullColumnHack
     *            Valor nulo.
     * @param values
     *            Lista de entradas de valores;
     */
    public synchronized void insert(final String table,
            final String nullColumnHack, final ContentValues values) {

        // SQLiteDatabase.insert returns -1 on failure instead of throwing, and that result is
        // discarded here, so failures go unnoticed.
        getDatabase().insert(table, nullColumnHack, values);
    }

    /**
     * @param table
     *            Tabela.
     * @param values
     *            Lista de entradas de valores.
     * @param whereClause
     *            Referente ao WHERE do SQL;
     * @param whereArgs
     *            Argumento do WHERE.
     */
    public synchronized void update(final String table,
            final ContentValues values, final String whereClause,
            final String[] whereArgs) {


        // The number of updated rows is discarded, so updating nothing is not told apart from
        // success.
        getDatabase().update(table, values, whereClause, whereArgs);
    }

    /**
     * Método cria ou abre o banco de dados.
     * @return SQLiteOpenHelper helper.
     */
    protected abstract SQLiteOpenHelper getDBHelper();

}
