/*
 * Stores widget names in the widget table and reads them back as Widget objects. The single-widget
 * write methods take the Context from the Widget itself, which is why the list methods set the
 * context on each widget before delegating. Writes go through
 * AcessoSincronizado.executaComoParseDAO, while reads open a ManagerDAO, run a RawQuery with
 * AcessoSincronizado.executa, map rows with getWidgetByCursor and close the manager in finally.
 * SQLException is logged under the tag widget instead of being thrown.
 */
package br.com.bb.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.bb.android.dto.Widget;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public final class WidgetDAO extends BaseDAO{

    /**
     * Column index of nome in rows from SELECT *, so it relies on nome being the table's first
     * column.
     */
    private static final int COL_NOME = 0;

    private WidgetDAO(){super();}

    /**
     * Inserts one row holding the trimmed name under the column named by AtributoJSON.nome. A null
     * name throws NullPointerException, which this catch does not cover.
     */
    public static void persisteWidget(final Widget widget) {
        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put(AtributoJSON.nome.toString(), widget.getNome().trim());
            final AcessoSincronizado.InsertOrThrow insertOrThrow = new AcessoSincronizado().new InsertOrThrow();
            insertOrThrow.entradaTable = "widget";
            insertOrThrow.entradaNullColumnHack = null;
            insertOrThrow.entradaValues = contentValues;
            AcessoSincronizado.executaComoParseDAO(widget.getContext(), null, insertOrThrow, null, null, null);
        } catch (final SQLException e) {
            Logger.getInstancia().erro("widget", "", e);
        }
    }

    /**
     * Deletes every row whose nome equals the widget's name as given.
     */
    public static void removeWidget(final Widget widget) {

        try {
            final String whereClause = "nome = ?";
            final String[] args = { widget.getNome() };
            AcessoSincronizado.Delete delete = new AcessoSincronizado().new Delete();
            delete.table="widget";
            delete.whereClause = whereClause;
            delete.whereArgs = args;
            AcessoSincronizado.executaComoParseDAO(widget.getContext(), null, null, null, delete, null);
        } catch (final SQLException e) {
            Logger.getInstancia().erro("widget", "", e);
        }
    }

    /**
     * Each widget gets the context first because persisteWidget reads it from the widget. An
     * SQLException on one widget is logged inside persisteWidget, and the loop goes on with the
     * next.
     */
    public static void persisteListaWidget(final Context context, final List<Widget> listaDeWidgets) {
        for (final Widget widget : listaDeWidgets) {
            widget.setContext(context);
            persisteWidget(widget);
        }
    }

    /**
     * Same pattern as persisteListaWidget, with each removal failure logged inside removeWidget.
     */
    public static void removeListaWidget(final Context context, final List<Widget> listaDeWidgets) {
        for (final Widget widget : listaDeWidgets) {
            widget.setContext(context);
            removeWidget(widget);
        }
    }

    /**
     * Returns one Widget per distinct row, holding only the name. The list is empty, not null,
     * when no cursor is ready or the query fails, since it is created before the try.
     */
    public static List<Widget> getListaDeWidgets(final Context context) {
        List<Widget> listaWidgets = new ArrayList<Widget>();
        ManagerDAO cursorWrapper = ParseDAO.newInstance(context);
        try{
            final String query = "SELECT DISTINCT * FROM widget";
            final AcessoSincronizado.RawQuery rawQuery = new AcessoSincronizado().new RawQuery();
            rawQuery.entradaSql = query;
            rawQuery.entradaSelectionArgs = null;      
            AcessoSincronizado.executa(cursorWrapper, rawQuery, null, null, null, null);
            if (cursorWrapper.haCursorPronto()) {
                final Cursor cursor = cursorWrapper.startCursor();
                // The row startCursor() returns is added before the loop and moveToNext then walks
                // the rest, so the first row is neither skipped nor added twice.
                listaWidgets.add(getWidgetByCursor(cursor));
                while (cursor.moveToNext()) {
                    listaWidgets.add(getWidgetByCursor(cursor));
                }
            }
        } catch (final SQLException e) {
            Logger.getInstancia().erro("widget", "", e);
        }finally{
            cursorWrapper.close();
        }

        return listaWidgets;
    }

    /**
     * Builds a Widget from the cursor's current row, copying only column COL_NOME.
     */
    private static Widget getWidgetByCursor(final Cursor cursor) {
        final Widget widget = new Widget();
        widget.setNome(cursor.getString(COL_NOME));
        return widget;
    }

    /**
     * Looks a widget up by the acao column and builds it from the first matching row; returns null
     * when no cursor is ready or the query fails.
     */
    public static Widget getWidgetById(final Context context, final String acao) {
    	Widget widget = null;
    	ManagerDAO cursorWrapper = ParseDAO.newInstance(context);
    	try{
    		final String query = "SELECT * FROM widget WHERE acao = ?";
    		final String[] selectionArgs = { acao };

    		final AcessoSincronizado.RawQuery rawQuery = new AcessoSincronizado().new RawQuery();
    		rawQuery.entradaSql = query;
    		rawQuery.entradaSelectionArgs = selectionArgs;
    		AcessoSincronizado.executa(cursorWrapper, rawQuery, null, null, null, null);

    		if (cursorWrapper.haCursorPronto()) {
    			widget = getWidgetByCursor(cursorWrapper.startCursor());
    		}
    	} catch (final SQLException e) {
    		Logger.getInstancia().erro("widget", "", e);
    	}finally{
    		cursorWrapper.close();
    	}

        return widget;
    }
}
