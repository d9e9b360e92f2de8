/*
 * Stores and queries account transaction entries in the lancamentos SQLite table through a single
 * shared instance that each caller hands its current Context. Writes map every EntryItem field to
 * a column, format dates as yyyy-MM-dd, and stamp each row with the branch and account numbers of
 * the logged-in session account after StringUtil.removeDigit. Most reads filter on those same two
 * numbers. Each data method opens a fresh DAO, runs its statements and closes the DAO in finally,
 * and rows come back as EntryItem objects through buildEntryItem. The dated list view also
 * resolves group and category names through caches held on the singleton, and most list queries
 * log failures and return whatever they collected instead of throwing.
 */
package br.com.bb.android.minhasfinancas.persistencia.entry;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.text.TextUtils;

import br.com.bb.android.accountmanager.exception.CouldNotDeleteException;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.accountmanager.exception.CouldNotInsertException;
import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.api.session.SessionClientAccount;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.minhasfinancas.R;
import br.com.bb.android.minhasfinancas.bean.CategoryItem;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.bean.FilterItem;
import br.com.bb.android.minhasfinancas.bean.Group;
import br.com.bb.android.minhasfinancas.bean.ProdutoModalidade;
import br.com.bb.android.minhasfinancas.persistencia.group.GroupDAO;
import br.com.bb.android.minhasfinancas.utils.Utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements EntryRepositoryI with hand-built SQL over the lancamentos table; the table and column
 * names appear as string literals in every query, so renaming a column means editing each method.
 */
public class EntrySqlite implements EntryRepositoryI
{
    /**
     * Patterns used only by buildEntryItemWithConversions: ddMMyyyy compares two dates by calendar
     * day, and the other three build the spoken day label.
     */
    private static final String PADRAO_DIA_MES_ANO = "ddMMyyyy";
    private static final String PADRAO_DIA = "d";
    private static final String PADRAO_MES_EXTENSO = "MMMM";
    private static final String PADRAO_DIA_SEMANA_EXTENSO_MES = "d EEEE MMMM";
    /**
     * The surrounding spaces let it sit directly between the day number and the month name without
     * extra concatenation.
     */
    private static final String HOJE = " hoje ";

    public static final String TAG = EntrySqlite.class.getSimpleName();

    /**
     * Storage and query format: dates are written as yyyy-MM-dd, so string order in ORDER BY and
     * comparisons against DATE(dataTransacao) follow chronological order.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT_TRACO_INVERTIDO = new SimpleDateFormat("yyyy-MM-dd", new Locale("pt", "BR"));
    /**
     * Display formats applied to every built item, one with dashes and one with slashes, both day
     * first.
     */
    private static final SimpleDateFormat FORMATADOR_DATA_COM_TRACO = new SimpleDateFormat("dd-MM-yyyy", new Locale("pt", "BR"));
    private static final SimpleDateFormat FORMATADOR_DATA_COM_BARRA = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "BR"));

    /**
     * Lazily created and never reset, so the caches and currentDate below live as long as this
     * instance does.
     */
    private static EntrySqlite instance = null;

    private Context context;
    /**
     * Captured once when the singleton is built; the "today" label compares entries against this
     * value, not against the moment of each query.
     */
    private Date currentDate = new Date();
    /**
     * Name caches keyed by category and group code, filled only by buildEntryItemWithConversions
     * and never cleared, so a name changed later keeps showing the cached value until the instance
     * is recreated.
     */
    private Map<Integer,String> cacheCategorias = new HashMap<Integer, String>();
    private Map<Integer,String> cacheGrupos = new HashMap<Integer, String>();

    private EntrySqlite()
    {
        cacheCategorias = new HashMap<Integer, String>();
        cacheGrupos = new HashMap<Integer, String>();
        currentDate = new Date();
    }

    /**
     * Creates the instance on first call and swaps in the given Context on every call, so later
     * DAO and resource lookups use the Context from the most recent caller.
     */
    public static EntrySqlite getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new EntrySqlite();
        }

        // Assigned outside the null check on purpose: a previously stored Context would otherwise
        // be reused by every later caller.
        instance.context = context;

        return instance;
    }

    /**
     * Inserts one entry through a DAO of its own; any failure, including a unique-key clash or a
     * session without a numeric branch, arrives as CouldNotInsertException carrying the original
     * as cause.
     */
    @Override
    public EntryItem insert(EntryItem entryItem) throws CouldNotInsertException {

        if (entryItem == null)
        {
            throw new CouldNotInsertException(context.getResources().getString(R.string.message_null_entry), null);
        }

        EntryDAO dao = new EntryDAO(context);

        try
        {
            insertRecebendoDAO(entryItem, dao);
        }
        catch (Exception e)
        {
            throw new CouldNotInsertException(e.getMessage(), e);
        }
        finally
        {
            dao.close();
        }

        // The same object is returned unchanged; nothing read back from the database is copied
        // into it.
        return entryItem;
    }

    /**
     * Replaces the logged account's entries in a date range: deletes the range first, then inserts
     * each item, and if an insert hits a UNIQUE constraint it deletes the row with that
     * numeroTransacaoContaGerenciador and inserts again through the public insert, which opens a
     * second DAO.
     */
    @Deprecated
    public void insertExcluindoExistente(List<EntryItem> entryList, Date dataInicio, Date dataFim) throws CouldNotInsertException
    {
        EntryDAO dao = new EntryDAO(context);
        try
        {

            // Runs on a separate DAO inside delete, so the range is already gone before the first
            // insert; items whose key lies outside the range can still clash and take the UNIQUE
            // path below.
            delete(dataInicio, dataFim);

            for (EntryItem entryItem : entryList)
            {
                try
                {
                    insertRecebendoDAO(entryItem, dao);
                }
                catch (SQLiteConstraintException e)
                {
                    // Constraint failures whose message does not contain UNIQUE are swallowed, so
                    // that item is skipped silently and the loop goes on; a null message throws
                    // here and falls to the generic catch below.
                    if (e.getMessage().contains("UNIQUE"))
                    {
                        // Delete-then-insert order matters: inserting first would raise the same
                        // constraint error again.
                        delete(entryItem);
                        insert(entryItem);
                    }
                }

            }
        }
        catch (IllegalStateException ise)
        {
            BBLog.e(TAG, "Falha ao obter conta.", ise);
        }
        catch (CouldNotDeleteException cnde)
        {
            BBLog.e(TAG, "Flaha ao excluir", cnde);
        }
        catch (Exception e)
        {
            throw new CouldNotInsertException(e.getMessage(), e);
        }
        finally
        {
            dao.close();
        }
    }

    /**
     * Shared by every insert path, so the caller owns and closes the DAO; it builds one
     * ContentValues row and inserts it with insertOrThrow, which raises instead of returning -1 on
     * failure.
     */
    private EntryItem insertRecebendoDAO(EntryItem entryItem, EntryDAO dao) throws CouldNotInsertException, IllegalStateException
    {
        if (entryItem == null)
        {
            throw new CouldNotInsertException(context.getResources().getString(R.string.message_null_entry), null);
        }

        // Null dates are stored as an empty string rather than NULL; DATE('') is NULL in SQLite,
        // so such rows never match the date-range queries below.
        String dataFormatada = entryItem.getDataTransacao() == null ? "" : SIMPLE_DATE_FORMAT_TRACO_INVERTIDO.format(entryItem.getDataTransacao());
        String dataContabilFormatada = entryItem.getDataContabilTransacao() == null ? "" : SIMPLE_DATE_FORMAT_TRACO_INVERTIDO.format(entryItem.getDataContabilTransacao());

        ContentValues valuesEntryItem = new ContentValues();

        valuesEntryItem.put("numeroTransacaoContaGerenciador", entryItem.getNumeroTransacaoContaGerenciador());
        valuesEntryItem.put("codigoProduto", entryItem.getCodigoProduto());
        valuesEntryItem.put("codigoModalidadeProduto", entryItem.getCodigoModalidadeProduto());
        valuesEntryItem.put("textoModalidade", entryItem.getTextoModalidade());
        valuesEntryItem.put("indicadorTransacaoManual", entryItem.getIndicadorTransacaoManual());
        valuesEntryItem.put("codigoGrupoCategoria", entryItem.getCodigoGrupoCategoria());
        valuesEntryItem.put("codigoCategoria", entryItem.getCodigoCategoria());
        valuesEntryItem.put("valorLancamento", entryItem.getValorLancamento());
        valuesEntryItem.put("codigoNaturezaContabilTransacao", entryItem.getCodigoNaturezaContabilTransacao());
        valuesEntryItem.put("textoDescricaoTransacao", entryItem.getTextoDescricaoTransacao());
        valuesEntryItem.put("textoCompletoTransacao", entryItem.getTextoCompletoTransacao());
        valuesEntryItem.put("textoOriginalTransacao", entryItem.getTextoOriginalTransacao());
        valuesEntryItem.put("indicadorFuturo", entryItem.getIndicadorFuturo());
        valuesEntryItem.put("dataTransacao", dataFormatada);
        valuesEntryItem.put("horarioTransacao", entryItem.getHorarioTransacao());
        valuesEntryItem.put("numeroDocumento", entryItem.getNumeroDocumento());
        valuesEntryItem.put("indicadorExibicaoTransacao", entryItem.getIndicadorExibicaoTransacao());
        valuesEntryItem.put("indicadorVisualizacaoEvento", entryItem.getIndicadorVisualizacaoEvento());
        valuesEntryItem.put("indicadorVisualizacaoFluxoCaixa", entryItem.getIndicadorVisualizacaoFluxoCaixa());
        valuesEntryItem.put("indicadorVisualizacaoConsumo", entryItem.getIndicadorVisualizacaoConsumo());
        valuesEntryItem.put("textoTag", entryItem.getTextoTag());
        valuesEntryItem.put("numeroTransacaoContaOrigem", entryItem.getNumeroTransacaoContaOrigem());
        valuesEntryItem.put("numeroPlasticoPortador", entryItem.getNumeroPlasticoPortador());
        valuesEntryItem.put("quantidadeParcelaCompra", entryItem.getQuantidadeParcelaCompra());
        valuesEntryItem.put("numeroParcela", entryItem.getNumeroParcela());
        valuesEntryItem.put("dataContabilTransacao", dataContabilFormatada);
        valuesEntryItem.put("indicadorTipoTransacao", entryItem.getIndicadorTipoTransacao());

        // Branch and account come from the session at write time, not from the EntryItem, so rows
        // are always tagged with whoever is logged in when they are saved.
        SessionClientAccount conta = ApplicationSession.getInstance().getLoggedClientAccount();

        // removeDigit runs before Integer.valueOf; if the remaining text is not numeric a
        // NumberFormatException is thrown, which each caller wraps as CouldNotInsertException.
        valuesEntryItem.put("agencia", Integer.valueOf(StringUtil.removeDigit(conta.getClientBranch())));
        valuesEntryItem.put("conta", Integer.valueOf(StringUtil.removeDigit(conta.getAccountNumber())));

        // Raises SQLException subclasses such as SQLiteConstraintException, which
        // insertExcluindoExistente inspects for duplicate keys.
        dao.insertOrThrow("lancamentos", null, valuesEntryItem);

        return entryItem;
    }

    /**
     * Batch insert on one shared DAO; it stops at the first failing item and wraps the error, and
     * items before it have already been passed to the DAO.
     */
    @Override
    public void insert(List<EntryItem> entryList)
            throws CouldNotInsertException
    {
        // An empty list is refused with the same message as a null single entry.
        if (entryList == null || entryList.isEmpty())
        {
            throw new CouldNotInsertException(
                    context.getResources().getString(R.string.message_null_entry), null);
        }

        EntryDAO dao = new EntryDAO(context);
        try
        {
            for (EntryItem entryItem : entryList)
            {
                insertRecebendoDAO(entryItem, dao);
            }
        }
        catch (Exception e)
        {
            throw new CouldNotInsertException(e.getMessage(), e);
        }
        finally
        {
            dao.close();
        }
    }

    /**
     * Rewrites every column of the row whose numeroTransacaoContaGerenciador matches the entry,
     * using the same field mapping as insertRecebendoDAO, and also overwrites agencia and conta
     * with the current session account.
     */
    @Override
    public EntryItem update(EntryItem entryItem) throws CouldNotUpdateException
    {
        if (entryItem == null)
        {
            throw new CouldNotUpdateException(
                    context.getResources().getString(R.string.message_null_entry), null);
        }

        EntryDAO dao = new EntryDAO(context);

        // Unlike insertRecebendoDAO, dataTransacao is formatted without a null check, and this
        // happens before the try, so an error here is not wrapped.
        String dataFormatada = SIMPLE_DATE_FORMAT_TRACO_INVERTIDO.format(entryItem.getDataTransacao());
        String dataContabilFormatada = entryItem.getDataContabilTransacao() == null ? "" : SIMPLE_DATE_FORMAT_TRACO_INVERTIDO.format(entryItem.getDataContabilTransacao());

        try
        {
            ContentValues valuesEntryItem = new ContentValues();

            valuesEntryItem.put("numeroTransacaoContaGerenciador", entryItem.getNumeroTransacaoContaGerenciador());
            valuesEntryItem.put("codigoProduto", entryItem.getCodigoProduto());
            valuesEntryItem.put("codigoModalidadeProduto", entryItem.getCodigoModalidadeProduto());
            valuesEntryItem.put("textoModalidade", entryItem.getTextoModalidade());
            valuesEntryItem.put("indicadorTransacaoManual", entryItem.getIndicadorTransacaoManual());
            valuesEntryItem.put("codigoGrupoCategoria", entryItem.getCodigoGrupoCategoria());
            valuesEntryItem.put("codigoCategoria", entryItem.getCodigoCategoria());
            valuesEntryItem.put("valorLancamento", entryItem.getValorLancamento());
            valuesEntryItem.put("codigoNaturezaContabilTransacao", entryItem.getCodigoNaturezaContabilTransacao());
            valuesEntryItem.put("textoDescricaoTransacao", entryItem.getTextoDescricaoTransacao());
            valuesEntryItem.put("textoCompletoTransacao", entryItem.getTextoCompletoTransacao());
            valuesEntryItem.put("textoOriginalTransacao", entryItem.getTextoOriginalTransacao());
            valuesEntryItem.put("indicadorFuturo", entryItem.getIndicadorFuturo());
            valuesEntryItem.put("dataTransacao", dataFormatada);
            valuesEntryItem.put("horarioTransacao", entryItem.getHorarioTransacao());
            valuesEntryItem.put("numeroDocumento", entryItem.getNumeroDocumento());
            valuesEntryItem.put("indicadorExibicaoTransacao", entryItem.getIndicadorExibicaoTransacao());
            valuesEntryItem.put("indicadorVisualizacaoEvento", entryItem.getIndicadorVisualizacaoEvento());
            valuesEntryItem.put("indicadorVisualizacaoFluxoCaixa", entryItem.getIndicadorVisualizacaoFluxoCaixa());
            valuesEntryItem.put("indicadorVisualizacaoConsumo", entryItem.getIndicadorVisualizacaoConsumo());
            valuesEntryItem.put("textoTag", entryItem.getTextoTag());
            valuesEntryItem.put("numeroTransacaoContaOrigem", entryItem.getNumeroTransacaoContaOrigem());
            valuesEntryItem.put("numeroPlasticoPortador", entryItem.getNumeroPlasticoPortador());
            valuesEntryItem.put("quantidadeParcelaCompra", entryItem.getQuantidadeParcelaCompra());
            valuesEntryItem.put("numeroParcela", entryItem.getNumeroParcela());
            valuesEntryItem.put("dataContabilTransacao", dataContabilFormatada);
            valuesEntryItem.put("indicadorTipoTransacao", entryItem.getIndicadorTipoTransacao());

            SessionClientAccount conta = ApplicationSession.getInstance().getLoggedClientAccount();

            valuesEntryItem.put("agencia", Integer.valueOf(StringUtil.removeDigit(conta.getClientBranch())));
            valuesEntryItem.put("conta", Integer.valueOf(StringUtil.removeDigit(conta.getAccountNumber())));

            // The key is bound as a parameter after String.valueOf, for example key 1234567 is
            // bound as "1234567".
            int registrosAfetados = dao.update("lancamentos", valuesEntryItem, "numeroTransacaoContaGerenciador"
                    + " = ?", new String[] {String.valueOf(entryItem.getNumeroTransacaoContaGerenciador())});

            // Zero matched rows means the key does not exist; the exception thrown here is caught
            // just below and rewrapped with the same message, now with itself as cause.
            if (registrosAfetados <= 0)
            {
                throw new CouldNotUpdateException(
                        context.getResources().getString(R.string.error_nao_foi_possivel_salvar_alteracao), null);
            }
        }
        catch (Exception e)
        {
            throw new CouldNotUpdateException(e.getMessage(), e);
        }
        finally
        {
            dao.close();
        }

        return entryItem;
    }

    /**
     * Moves every row whose codigoCategoria equals from's code to to's group and category, on any
     * account, and returns the number of rows changed, for example 3 if three entries used the old
     * category.
     */
    public int changeCategory(CategoryItem from, CategoryItem to) throws CouldNotUpdateException
    {
        EntryDAO dao = new EntryDAO(context);

        ContentValues contentValues = new ContentValues();
        contentValues.put("codigoGrupoCategoria", to.getCodigoGrupoCategoria());
        contentValues.put("codigoCategoria", to.getCodigoCategoriaTransacao());

        int registrosAfetados;

        try
        {
            // from's code is concatenated into the WHERE clause, so the clause reads like
            // codigoCategoria=42 and no selection arguments are passed.
            registrosAfetados = dao.update("lancamentos", contentValues,
                    "codigoCategoria" + "=" + from.getCodigoCategoriaTransacao(), null);
        }
        catch (Exception e)
        {
            throw new CouldNotUpdateException(e.getMessage(), e);
        }
        finally
        {
            dao.close();
        }
        return registrosAfetados;
    }

    /**
     * Looks up a single entry by numeroTransacaoContaGerenciador on any account, reusing
     * GroupDAO's rawQuery and gerenciaCursor to read from the lancamentos table.
     */
    @Override
    public EntryItem getById(String id) throws CouldNotFindException {

        GroupDAO dao = new GroupDAO(context);

        try
        {
            String selectQuery = "SELECT * FROM lancamentos WHERE "
                    + "numeroTransacaoContaGerenciador" + " = ?";

            Cursor cursor = dao.rawQuery(selectQuery, new String[] {id});

            dao.gerenciaCursor(cursor);

            // Only the first matching row is used; without a match the not-found exception is
            // thrown inside the try and caught below.
            if (cursor.moveToFirst())
            {
                return buildEntryItem(cursor);
            }
            else
                throw new CouldNotFindException("Lançamento não encontrado.", null);

        }
        catch (Exception e)
        {
            BBLog.e(getClass().getSimpleName(), " findById " + e.toString());
            // The rewrap keeps only the message and passes e.getCause(), so the not-found
            // exception thrown above ends up with a null cause.
            throw new CouldNotFindException(e.getMessage(), e.getCause());
        }
        finally
        {
            dao.close();
        }
    }

    /**
     * Deletes by numeroTransacaoContaGerenciador alone, on any account, and returns the given
     * object.
     */
    @Override
    public EntryItem delete(EntryItem entryItem) throws CouldNotDeleteException {

        if (entryItem == null)
        {
            throw new CouldNotDeleteException(
                    context.getResources().getString(R.string.message_null_entry), null);
        }

        EntryDAO dao = new EntryDAO(context);

        try
        {
            int registrosAfetados = dao.delete("lancamentos",
                    "numeroTransacaoContaGerenciador" + " = ?",
                    new String[] {String.valueOf(entryItem.getNumeroTransacaoContaGerenciador())});
            // A key with no row counts as failure; that exception is rewrapped by the catch below
            // with the same message.
            if (registrosAfetados <= 0)
            {
                throw new CouldNotDeleteException(
                        context.getResources().getString(R.string.message_entry_not_found), null);
            }
        }
        catch (Exception e)
        {
            throw new CouldNotDeleteException(e.getMessage(), e);
        }
        finally
        {
            dao.close();
        }
        return entryItem;
    }

    /**
     * Removes the logged account's entries whose transaction date lies in the inclusive range;
     * both bounds must be non-null.
     */
    @Override
    public void delete(Date dataInicio, Date dataFim) throws CouldNotDeleteException
    {
        if (dataInicio == null || dataFim == null)
        {
            throw new CouldNotDeleteException(
                    context.getResources().getString(R.string.message_invalid_dates), null);
        }

        EntryDAO dao = new EntryDAO(context);

        try
        {
            SessionClientAccount conta = ApplicationSession.getInstance().getLoggedClientAccount();

            // Formatted as yyyy-MM-dd so the text comparison against DATE(dataTransacao) is
            // chronological; time of day in the Date arguments is dropped, which makes both ends
            // whole days.
            String dataInicioFormatada = SIMPLE_DATE_FORMAT_TRACO_INVERTIDO.format(dataInicio);
            String dataFimFormatada = SIMPLE_DATE_FORMAT_TRACO_INVERTIDO.format(dataFim);
            String agencia = StringUtil.removeDigit(conta.getClientBranch());

            // Built by concatenation, so the account numbers become bare integers in the clause,
            // for example agencia = 1234 AND conta = 56789.
            String deleteQuery = "DELETE FROM lancamentos WHERE DATE("
                    + "dataTransacao" + ") >= '" + dataInicioFormatada + "' AND DATE("
                    + "dataTransacao" + ") <= '" + dataFimFormatada + "' AND "
                    + "agencia" + " = " + agencia + " AND "
                    + "conta" + " = " + StringUtil.removeDigit(conta.getAccountNumber());

            dao.rawQuery(deleteQuery, null);
        }
        catch (IllegalStateException ise)
        {
            // A session without a logged account ends up only in the log, so callers such as
            // insertExcluindoExistente go on to the inserts.
            BBLog.e(TAG, "Falha ao obter conta.", ise);
        }
        catch (Exception e)
        {
            throw new CouldNotDeleteException(e.getMessage(), e);
        }
        finally
        {
            dao.close();
        }
    }

    /**
     * Clears the whole table for every account, with no WHERE clause.
     */
    @Override
    public void deleteAll() throws CouldNotDeleteException {
        EntryDAO dao = new EntryDAO(context);

        try
        {
            dao.delete("lancamentos", null, null);
        }
        catch (Exception e)
        {
            throw new CouldNotDeleteException(e.getMessage(), e);
        }
        finally
        {
            dao.close();
        }
    }

    /**
     * Returns every entry of the logged account, newest date first, without date limits; errors
     * are logged and yield whatever was read so far, often an empty list.
     */
    @Override
    public List<EntryItem> list()
    {
        EntryDAO dao = new EntryDAO(context);

        List<EntryItem> lista = new ArrayList<EntryItem>();

        try
        {
            SessionClientAccount conta = ApplicationSession.getInstance().getLoggedClientAccount();

            String agencia = StringUtil.removeDigit(conta.getClientBranch());
            String contaNumero = StringUtil.removeDigit(conta.getAccountNumber());

            // dataTransacao is sorted descending and horarioTransacao ascending, because the
            // second key has no direction; entries on one day therefore run earliest time first.
            String selectQuery = "SELECT * FROM lancamentos WHERE "
                    + "agencia" + " = " + agencia + " AND "
                    + "conta" + " = " + contaNumero + " "
                    + "ORDER BY " + "dataTransacao" + " DESC, " + "horarioTransacao";

            Cursor cursor = dao.rawQuery(selectQuery, null);

            dao.gerenciaCursor(cursor);

            // moveToFirst returns false on an empty result, so an account with no entries gives an
            // empty list rather than an error.
            if (cursor.moveToFirst()) {
                do {
                    lista.add(buildEntryItem(cursor));
                } while (cursor.moveToNext());
            }
        }
        catch (IllegalStateException ise)
        {
            BBLog.e(TAG, "Falha ao obter conta.", ise);
        }
        catch (Exception e)
        {
            BBLog.e(TAG, "Erros ao executar consulta de lançamentos.");
        }
        finally
        {
            dao.close();
        }

        return lista;
    }

    /**
     * Cash-flow listing: the logged account's entries in an inclusive date range restricted to
     * indicadorVisualizacaoFluxoCaixa = 'S'.
     */
    @Override
    public List<EntryItem> listarMovimentacaoFinanceira(Date dataInicio, Date dataFim) throws CouldNotFindException
    {
        if (dataFim == null || dataFim == null)
        {
            throw new CouldNotFindException(context.getResources().getString(R.string.message_invalid_dates), null);
        }

        EntryDAO dao = new EntryDAO(context);

        List<EntryItem> lista = new ArrayList<EntryItem>();

        try
        {
            SessionClientAccount conta = ApplicationSession.getInstance().getLoggedClientAccount();

            String dataInicioFormatada = SIMPLE_DATE_FORMAT_TRACO_INVERTIDO.format(dataInicio);
            String dataFimFormatada = SIMPLE_DATE_FORMAT_TRACO_INVERTIDO.format(dataFim);
            String agencia = StringUtil.removeDigit(conta.getClientBranch());
            String contaNumero = StringUtil.removeDigit(conta.getAccountNumber());

            // Same range and account filter as delete(Date, Date) plus the cash-flow flag, with
            // the same ordering as list().
            String selectQuery = "SELECT * FROM lancamentos WHERE DATE("
                    + "dataTransacao" + ") >= '" + dataInicioFormatada + "' AND DATE("
                    + "dataTransacao" + ") <= '" + dataFimFormatada + "' AND "
                    + "agencia" + " = " + agencia + " AND "
                    + "conta" + " = " + contaNumero + " AND "
                    + "indicadorVisualizacaoFluxoCaixa" + " = 'S' "
                    + "ORDER BY " + "dataTransacao" + " DESC, " + "horarioTransacao";

            Cursor cursor = dao.rawQuery(selectQuery, null);

            dao.gerenciaCursor(cursor);

            if (cursor.moveToFirst()) {
                do {
                    lista.add(buildEntryItem(cursor));
                } while (cursor.moveToNext());
            }
        }
        catch (IllegalStateException ise)
        {
            BBLog.e(TAG, "Falha ao obter conta.", ise);
        }
        catch (Exception e)
        {
            BBLog.e(TAG, "Erros ao executar consulta de lançamentos.");
        }
        finally
        {
            dao.close();
        }

        return lista;
    }

    /**
     * Consumption-profile listing for the logged account in an inclusive date range, restricted to
     * indicadorVisualizacaoConsumo = 'S' and narrowed by optional group, tag, product and modality
     * filters; unlike the other lists, generic failures are rethrown.
     */
    @Override
    public List<EntryItem> listarPerfilConsumo(Date dataInicio, Date dataFim,
                                               Integer codigoGrupo, FilterItem filter) throws CouldNotFindException
    {

        // A null filter becomes an empty FilterItem so the filter getters below can be called.
        if(filter == null)
            filter = new FilterItem();

        List<String> listaTags = filter.getTagsSelecionadas();
        List<Integer> codigosContasOrigem = filter.getCodigosContasOrigem();
        List<Integer> codigosModalidades = filter.getCodigosModalidades();

        EntryDAO dao = new EntryDAO(context);

        // The null check comes after the DAO is created, and the throw leaves the method before
        // the try with its closing finally.
        if (dataInicio == null || dataFim == null)
        {
            throw new CouldNotFindException(context.getString(R.string.message_invalid_dates), null);
        }

        List<EntryItem> lista = new ArrayList<EntryItem>();

        try
        {
            SessionClientAccount conta = ApplicationSession.getInstance().getLoggedClientAccount();

            // Each optional filter adds a clause only when present: codigoGrupo 3 adds
            // codigoGrupoCategoria = 3, and product codes [1, 7] add codigoProduto in (1,7); null
            // or empty lists add nothing.
            String selectQuery = "SELECT * FROM lancamentos WHERE DATE("
                    + "dataTransacao" + ") >= '" + SIMPLE_DATE_FORMAT_TRACO_INVERTIDO.format(dataInicio) + "'"
                    + " AND " + "DATE(" + "dataTransacao" + ") <= '" + SIMPLE_DATE_FORMAT_TRACO_INVERTIDO.format(dataFim) + "'"
                    + " AND " + "agencia" + " = " + StringUtil.removeDigit(conta.getClientBranch()) + " AND "
                    + "conta" + " = " + StringUtil.removeDigit(conta.getAccountNumber())
                    + " AND " + "indicadorVisualizacaoConsumo" + " = " + "'S'"
                    + (codigoGrupo != null ? " AND " + "codigoGrupoCategoria" + " = " + codigoGrupo : "")
                    + tagsQuery(listaTags)
                    + ((codigosContasOrigem != null && !codigosContasOrigem.isEmpty()) ? " AND " + "codigoProduto" + " in (" + TextUtils.join(",", codigosContasOrigem) + ")" : "")
                    + ((codigosModalidades != null && !codigosModalidades.isEmpty()) ? " AND " + "codigoModalidadeProduto" + " in (" + TextUtils.join(",", codigosModalidades) + ")" : "")
                    + " ORDER BY " + "dataTransacao" + " DESC" + ", " + "horarioTransacao";

            Cursor cursor = dao.rawQuery(selectQuery, null);

            dao.gerenciaCursor(cursor);

            if (cursor.moveToFirst()) {
                do {
                    lista.add(buildEntryItem(cursor));
                } while (cursor.moveToNext());
            }
        }
        catch (IllegalStateException ise)
        {
            // A missing session account is only logged here, so the caller receives an empty list
            // rather than CouldNotFindException.
            BBLog.e(TAG, "Falha ao obter conta.", ise);
        }
        catch (Exception e)
        {
            BBLog.e(TAG, "Erros ao executar consulta de lançamentos.");
            throw new CouldNotFindException(e.getMessage(), e);
        }
        finally
        {
            dao.close();
        }

        return lista;

    }

    /**
     * Builds an OR group of substring matches over textoTag, appended after the other conditions;
     * for tags casa and lazer the result is AND (textoTag LIKE '%casa%' OR textoTag LIKE
     * '%lazer%').
     */
    private String tagsQuery(List<String> listaTags)
    {
        String tagQuery = "";

        // A null or empty list returns the empty string, so the caller's query gets no tag
        // condition at all.
        if(listaTags != null && listaTags.size() >= 1)
        {
            tagQuery = " AND (";

            for (int i = 0; i < listaTags.size(); i++)
            {
                // single quotes are doubled so the tag stays inside the SQL literal
                String tag = String.valueOf(listaTags.get(i)).replace("'", "''");

                tagQuery += "textoTag" + " LIKE " + "'%" + tag + "%'";

                // OR goes between terms only, never after the last one, which keeps the closing
                // parenthesis valid.
                if(i != listaTags.size() -1)
                    tagQuery += " OR ";
            }

            tagQuery += ")";
        }

        return tagQuery;
    }

    /**
     * Most recent entries flagged indicadorFuturo = 'S' for the logged account, capped by LIMIT.
     */
    @Override
    public List<EntryItem> getLastFuture(int quantidadeMaximaRegistros)
    {
        EntryDAO dao = new EntryDAO(context);

        // A non-positive limit falls back to 5, so passing 0 or -1 yields LIMIT 5.
        if (quantidadeMaximaRegistros <= 0)
            quantidadeMaximaRegistros = 5;

        List<EntryItem> lista = new ArrayList<EntryItem>();

        try
        {
            SessionClientAccount conta = ApplicationSession.getInstance().getLoggedClientAccount();

            String agencia = StringUtil.removeDigit(conta.getClientBranch());
            String contaNumero = StringUtil.removeDigit(conta.getAccountNumber());

            // LIMIT applies after the ordering, so the newest dates are kept; the limit is an int
            // and goes into the SQL as plain digits.
            String selectQuery = "SELECT * FROM lancamentos"
                    + " WHERE " + "indicadorFuturo" + " = 'S' AND "
                    + "agencia" + " = " + agencia + " AND "
                    + "conta" + " = " + contaNumero + " "
                    + "ORDER BY " + "dataTransacao" + " DESC , "
                    + "horarioTransacao"
                    + " LIMIT " + quantidadeMaximaRegistros;

            Cursor cursor = dao.rawQuery(selectQuery, null);

            dao.gerenciaCursor(cursor);

            if (cursor.moveToFirst()) {
                do {
                    lista.add(buildEntryItem(cursor));
                } while (cursor.moveToNext());
            }
        }
        catch (IllegalStateException ise)
        {
            BBLog.e(TAG, "Falha ao obter conta.", ise);
        }
        catch (Exception e)
        {
            BBLog.e(TAG, "Erros ao executar consulta de lançamentos.");
        }
        finally
        {
            dao.close();
        }

        return lista;
    }

    /**
     * Most recent non-future entries of the logged account that are both shown and event-visible,
     * capped by LIMIT with the same fallback of 5.
     */
    @Override
    public List<EntryItem> getLastNonFuture(int quantidadeMaximaRegistros)
    {
        EntryDAO dao = new EntryDAO(context);

        if (quantidadeMaximaRegistros <= 0)
            quantidadeMaximaRegistros = 5;

        List<EntryItem> lista = new ArrayList<EntryItem>();

        try {

            SessionClientAccount conta = ApplicationSession.getInstance().getLoggedClientAccount();

            String agencia = StringUtil.removeDigit(conta.getClientBranch());
            String contaNumero = StringUtil.removeDigit(conta.getAccountNumber());

            // All three flags must match exactly: indicadorFuturo 'N' and both display indicators
            // 'S'; a row with NULL in any of them is left out.
            String selectQuery = "SELECT * FROM lancamentos"
                    + " WHERE " + "indicadorFuturo" + " = 'N' AND "
                    + "indicadorExibicaoTransacao" + " = 'S' AND " + "indicadorVisualizacaoEvento" + " = 'S' AND "
                    + "agencia" + " = " + agencia + " AND "
                    + "conta" + " = " + contaNumero + " "
                    + "ORDER BY " + "dataTransacao" + " DESC , "
                    + "horarioTransacao"
                    + " LIMIT " + quantidadeMaximaRegistros;

            Cursor cursor = dao.rawQuery(selectQuery, null);

            dao.gerenciaCursor(cursor);

            if (cursor.moveToFirst()) {
                do {
                    lista.add(buildEntryItem(cursor));
                } while (cursor.moveToNext());
            }
        } catch (IllegalStateException ise) {
            BBLog.e(TAG, "Falha ao obter conta.", ise);
        } catch (Exception e) {
            BBLog.e(TAG, "Erros ao executar consulta de lançamentos.");
        } finally {
            dao.close();
        }

        return lista;
    }

    /**
     * Delegates with ocultarEventos false, so event rows are included.
     */
    @Override
    public List<EntryItem> list(Date dtInicio, Date dtFim)
    {
        return list(dtInicio, dtFim, false);
    }

    /**
     * Dated listing for the logged account that also fills group and category names and the spoken
     * day label, through buildEntryItemWithConversions.
     */
    public List<EntryItem> list(Date dtInicio, Date dtFim, boolean ocultarEventos)
    {
        EntryDAO dao = new EntryDAO(context);

        List<EntryItem> lista = new ArrayList<EntryItem>();

        try
        {
            SessionClientAccount conta = ApplicationSession.getInstance().getLoggedClientAccount();

            String dataInicioFormatada = SIMPLE_DATE_FORMAT_TRACO_INVERTIDO.format(dtInicio);
            String dataFimFormatada = SIMPLE_DATE_FORMAT_TRACO_INVERTIDO.format(dtFim);
            String agencia = StringUtil.removeDigit(conta.getClientBranch());

            String selectQuery = "SELECT * FROM lancamentos WHERE DATE("
                    + "dataTransacao" + ") >= '" + dataInicioFormatada + "' AND DATE("
                    + "dataTransacao" + ") <= '" + dataFimFormatada + "' AND "
                    + "agencia" + " = " + agencia + " AND "
                    + "conta" + " = " + StringUtil.removeDigit(conta.getAccountNumber());

            // True keeps only rows with indicadorVisualizacaoEvento = 'S'; false adds no condition
            // on that column.
            if (ocultarEventos)
            {
                 selectQuery += " AND " + "indicadorVisualizacaoEvento" + " = " + "'S'";
            }

            // Ordering is appended after the optional filter, since ORDER BY must follow every
            // WHERE condition.
            selectQuery += " ORDER BY " + "dataTransacao" + " DESC";

            selectQuery += ", " + "horarioTransacao";

            Cursor cursor = dao.rawQuery(selectQuery, null);

            dao.gerenciaCursor(cursor);

            if (cursor.moveToFirst()) {
                do
                {
                    // The conversions read and fill the singleton's caches, so each repeated group
                    // or category code costs one lookup per instance lifetime.
                    EntryItem entryItem = buildEntryItemWithConversions(cursor);
                    lista.add(entryItem);

                } while (cursor.moveToNext());
            }
        }
        catch (IllegalStateException ise)
        {
            BBLog.e(TAG, "Falha ao obter conta.", ise);
        }
        catch (Exception e)
        {
            BBLog.e(TAG, "Erros ao executar consulta de lançamentos.");
        }
        finally
        {
            dao.close();
        }

        return lista;
    }

    /**
     * Distinct textoTag values stored for the logged account, in whatever order SQLite returns
     * them; tag filters for tagsQuery can be chosen from these.
     */
    public List<String> listAllTags()
    {
        EntryDAO dao = new EntryDAO(context);
        List<String> lista = new ArrayList<String>();
        try
        {
            SessionClientAccount conta = ApplicationSession.getInstance().getLoggedClientAccount();

            String agencia = StringUtil.removeDigit(conta.getClientBranch());

            // DISTINCT removes exact duplicates only, so tags differing in case or spacing appear
            // separately.
            String selectQuery = "SELECT DISTINCT " + "textoTag" + " FROM lancamentos WHERE "
                    + "agencia" + " = " + agencia + " AND "
                    + "conta" + " = " + StringUtil.removeDigit(conta.getAccountNumber());

            Cursor cursor = dao.rawQuery(selectQuery, null);

            dao.gerenciaCursor(cursor);

            if (cursor.moveToFirst()) {
                do
                {
                    lista.add(cursor.getString(0));

                } while (cursor.moveToNext());
            }
        }
        catch (IllegalStateException ise)
        {
            BBLog.e(TAG, "Falha ao obter conta.", ise);
        }
        catch (Exception e)
        {
            BBLog.e(TAG, "Erros ao executar consulta de lançamentos.");
        }
        finally
        {
            dao.close();
        }

        return lista;
    }

    /**
     * Distinct product and modality pairs with their modality text found in the logged account's
     * entries, in order of first appearance.
     */
    public List<ProdutoModalidade> listAllAccounts()
    {
        EntryDAO dao = new EntryDAO(context);
        List<ProdutoModalidade> lista = new ArrayList<ProdutoModalidade>();
        try
        {
            SessionClientAccount conta = ApplicationSession.getInstance().getLoggedClientAccount();

            String agencia = StringUtil.removeDigit(conta.getClientBranch());

            // The three columns are read by position, so their order here must stay in step with
            // getInt(0), getInt(1) and getString(2) below.
            String selectQuery = "SELECT " + "codigoProduto" + "," + "codigoModalidadeProduto" + "," + "textoModalidade" + " FROM lancamentos WHERE "
                    + "agencia" + " = " + agencia + " AND "
                    + "conta" + " = " + StringUtil.removeDigit(conta.getAccountNumber());

            Cursor cursor = dao.rawQuery(selectQuery, null);

            dao.gerenciaCursor(cursor);

            if (cursor.moveToFirst())
            {
                do
                {
                    int numeroconta = cursor.getInt(0);
                    int modalidade = cursor.getInt(1);
                    String textoModalidade = cursor.getString(2);

                    ProdutoModalidade cm = new ProdutoModalidade(numeroconta, modalidade, textoModalidade);

                    // Duplicates are detected through ProdutoModalidade.equals, and each contains
                    // call scans the whole list, so cost grows with the square of distinct pairs.
                    if(!lista.contains(cm))
                        lista.add(cm);

                } while (cursor.moveToNext());
            }
        }
        catch (IllegalStateException ise)
        {
            BBLog.e(TAG, "Falha ao obter conta.", ise);
        }
        catch (Exception e)
        {
            BBLog.e(TAG, "Erros ao executar consulta de lançamentos.");
        }
        finally
        {
            dao.close();
        }

        return lista;
    }

    /**
     * Maps one cursor row to an EntryItem by looking up every column by name, then adds the two
     * display dates and the formatted amount; the cursor must already sit on a valid row.
     */
    private EntryItem buildEntryItem(Cursor cursor)
    {
        EntryItem item = new EntryItem();

        //Numero da transacao conta gerenciador
        item.setNumeroTransacaoContaGerenciador(cursor.getLong(cursor.getColumnIndex("numeroTransacaoContaGerenciador")));
        //Numero Codigo Produto
        item.setCodigoProduto(cursor.getInt(cursor.getColumnIndex("codigoProduto")));
        //Codigo Modalidade Produto
        item.setCodigoModalidadeProduto(cursor.getInt(cursor.getColumnIndex("codigoModalidadeProduto")));
        //Texto Modalidade
        item.setTextoModalidade(cursor.getString(cursor.getColumnIndex("textoModalidade")));
        //Indicador Transacao Manual
        item.setIndicadorTransacaoManual(cursor.getString(cursor.getColumnIndex("indicadorTransacaoManual")));
        //Codigo do Grupo da Categoria da Transacao
        item.setCodigoGrupoCategoria(cursor.getInt(cursor.getColumnIndex("codigoGrupoCategoria")));
        //Codigo da Categoria da transacao
        item.setCodigoCategoria(cursor.getInt(cursor.getColumnIndex("codigoCategoria")));
        //Valor do Lancamento
        item.setValorLancamento(cursor.getDouble(cursor.getColumnIndex("valorLancamento")));
        //Codigo da Natureza Contabil da Transacao
        item.setCodigoNaturezaContabilTransacao(cursor.getString(cursor.getColumnIndex("codigoNaturezaContabilTransacao")));
        //Texto Descricao da Transacao
        item.setTextoDescricaoTransacao(cursor.getString(cursor.getColumnIndex("textoDescricaoTransacao")));
        //Texto Completo da Transacao
        item.setTextoCompletoTransacao(cursor.getString(cursor.getColumnIndex("textoCompletoTransacao")));
        //Texto Original Da Transacao
        item.setTextoOriginalTransacao(cursor.getString(cursor.getColumnIndex("textoOriginalTransacao")));
        //Indicador Futuro
        item.setIndicadorFuturo(cursor.getString(cursor.getColumnIndex("indicadorFuturo")));
        //Data da Transacao
        item.setDataTransacao(cursor.getString(cursor.getColumnIndex("dataTransacao")));
        //Horário da Transacao
        item.setHorarioTransacao(cursor.getString(cursor.getColumnIndex("horarioTransacao")));
        //Numero do Documento
        item.setNumeroDocumento(cursor.getLong(cursor.getColumnIndex("numeroDocumento")));
        //Indicador Exibicao Transacao
        item.setIndicadorExibicaoTransacao(cursor.getString(cursor.getColumnIndex("indicadorExibicaoTransacao")));
        //Indicador Visualizacao Evento
        item.setIndicadorVisualizacaoEvento(cursor.getString(cursor.getColumnIndex("indicadorVisualizacaoEvento")));
        //Indicador Fluxo Caixa
        item.setIndicadorVisualizacaoFluxoCaixa(cursor.getString(cursor.getColumnIndex("indicadorVisualizacaoFluxoCaixa")));
        //Indicador Consumo
        item.setIndicadorVisualizacaoConsumo(cursor.getString(cursor.getColumnIndex("indicadorVisualizacaoConsumo")));
        //Texto TAG
        item.setTextoTag(cursor.getString(cursor.getColumnIndex("textoTag")));
        //Numero da transacao conta origem
        item.setNumeroTransacaoContaOrigem(cursor.getInt(cursor.getColumnIndex("numeroTransacaoContaOrigem")));
        // Column names must match the ones written in insertRecebendoDAO; getColumnIndex returns
        // -1 for a missing name and the following get call then fails.
        item.setNumeroPlasticoPortador(cursor.getLong(cursor.getColumnIndex("numeroPlasticoPortador")));
        item.setQuantidadeParcelaCompra(cursor.getInt(cursor.getColumnIndex("quantidadeParcelaCompra")));
        item.setNumeroParcela(cursor.getInt(cursor.getColumnIndex("numeroParcela")));
        item.setDataContabilTransacao(cursor.getString(cursor.getColumnIndex("dataContabilTransacao")));
        item.setIndicadorTipoTransacao(cursor.getString(cursor.getColumnIndex("indicadorTipoTransacao")));

        // setDataTransacao takes the stored text while getDataTransacao returns a Date, so these
        // display strings depend on EntryItem's conversion of that text.
        item.setDataTransacaoComTraco(FORMATADOR_DATA_COM_TRACO.format(item.getDataTransacao()));
        item.setDataTransacaoComBarra(FORMATADOR_DATA_COM_BARRA.format(item.getDataTransacao()));

        // Formats to two decimals and strips both separators before normalizeString, so it works
        // whether the default locale uses a dot or a comma: 1234.5 gives 1234.50 or 1234,50, both
        // 123450; 0.5 gives .50, then 50.
        item.setValorLancamentoFormatado(Utils.normalizeString(new DecimalFormat("#.00")
                .format(item.getValorLancamento()).replace(".", "").replace(",", "")));

        return item;
    }

    /**
     * Builds the item, then fills group and category names from the caches or, on a miss, from the
     * item's own lookups, and sets the day label against currentDate.
     */
    private EntryItem buildEntryItemWithConversions(Cursor cursor)
    {
        EntryItem item = buildEntryItem(cursor);

        // Cache hits skip item.getGroup entirely; only successful lookups are stored, so a code
        // with no group is looked up again for every row.
        if (cacheGrupos.containsKey(item.getCodigoGrupoCategoria())) {
            item.setNomeGrupo(cacheGrupos.get(item.getCodigoGrupoCategoria()));
        }
        else
        {
            Group groupItem = item.getGroup(context);

            // A null group leaves nomeGrupo unset and caches nothing.
            if(groupItem != null)
            {
                cacheGrupos.put(item.getCodigoGrupoCategoria(), groupItem.getNomeGrupoCategoriaTransacao());
                item.setNomeGrupo(groupItem.getNomeGrupoCategoriaTransacao());
            }
        }

        // Same hit-or-lookup pattern as groups, keyed by codigoCategoria; a null category is
        // retried on each row.
        if (cacheCategorias.containsKey(item.getCodigoCategoria()))
        {
            item.setNomeCategoria(cacheCategorias.get(item.getCodigoCategoria()));
        }
        else
        {
            CategoryItem categoryItem = item.getCategory(context);

            if(categoryItem != null)
            {
                cacheCategorias.put(item.getCodigoCategoria(), categoryItem.getNomeCategoriaTransacao());
                item.setNomeCategoria(categoryItem.getNomeCategoriaTransacao());
            }
        }

        // Entries whose date converts to null get no day label at all.
        final Date itemDate = item.getDataTransacao();

        if (itemDate != null)
        {

            // Comparing ddMMyyyy strings matches calendar days while ignoring time, so any hour on
            // the same day as currentDate counts as today.
            if (Utils.dateToString(itemDate, PADRAO_DIA_MES_ANO).equals(
                    Utils.dateToString(currentDate, PADRAO_DIA_MES_ANO)))
            {
                item.setDiaMesExtenso(Utils.dateToString(itemDate, PADRAO_DIA) + HOJE + Utils.dateToString(itemDate, PADRAO_MES_EXTENSO));

            }
            else
            {
                // Other days get day number, weekday name and month name from the d EEEE MMMM
                // pattern.
                item.setDiaMesExtenso(Utils.dateToString(itemDate, PADRAO_DIA_SEMANA_EXTENSO_MES));
            }
        }

        return item;
    }

}
