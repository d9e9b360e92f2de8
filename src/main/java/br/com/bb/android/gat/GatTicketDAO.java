/*
 * Stores tickets in the gat_ticket table and reads them back, using GatOpenHelper for the database
 * and the BaseDAO helpers (transactions, insert, rawQuery, delete) for every statement.
 * insertTicket adds one row with a creation time in milliseconds, and getListOfTickets returns all
 * rows as GatTicket objects. apagaTodosOsTicketsAntigos removes rows created up to the end of the
 * previous day, and it is the only method that uses date_created after insert. Column names are
 * shared with the table definition through the single COLUMNS instance.
 */
package br.com.bb.android.gat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.persistence.BaseDAO;
import br.com.bb.android.api.persistence.Columns;
import br.com.bb.android.api.persistence.SQLLiteUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Classe de persistencia responsavel por manipular os dados relacionados a tela de "Senha/Comprovante". <br/>
 * Contém todos os metodos de persistencia de dados.
 */
public class GatTicketDAO extends BaseDAO {

    private final SQLiteOpenHelper dbHelper;
    
    private static final String TAG = "GatTicketDAO";
    
    /**
     * One shared instance whose column names are used both here and in GatOpenHelper's CREATE
     * TABLE, so the two stay in step.
     */
    public static final GatTicketColumns COLUMNS = new GatTicketColumns();

    public GatTicketDAO(final Context context) {
        dbHelper = new GatOpenHelper(context);
    }

    @Override
    protected SQLiteOpenHelper getDBHelper() {
        return dbHelper;
    }
    
    public boolean insertTicket(Context context, GatTicket ticket) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMNS.COL_ACCOUNT, ticket.getAccount());
        contentValues.put(COLUMNS.COL_BRANCH, ticket.getBranch());
        contentValues.put(COLUMNS.COL_TICKET, ticket.getTicket());
        contentValues.put(COLUMNS.COL_TICKET_HOUR, ticket.getHorarioAtendimento());
        contentValues.put(COLUMNS.COL_PROTOCOL, ticket.getProtocolNumber());
        contentValues.put(COLUMNS.COL_BRANCH_PREFIX, ticket.getBranchPrefix());
        contentValues.put(COLUMNS.COL_BRANCH_UNDERLLING, ticket.getBranchUnderling());
        // The creation time in epoch milliseconds is the value apagaTodosOsTicketsAntigos compares
        // against its cutoff.
        contentValues.put(COLUMNS.COL_DATE_CREATED, System.currentTimeMillis());
        // The finally block always ends the transaction and closes, so an insert that throws
        // leaves setTransactionSuccessful unreached and the exception still reaches the caller.
        try {
            beginTransaction();
            insert(GatOpenHelper.TABLE_NAME, null, contentValues);
            setTransactionSuccessful();
        } finally {
            endTransaction();
            close();
        }
        
       // Reached only when nothing threw; the insert's own result does not affect the value.
       return true;
    }
    
    
    public List<GatTicket> getListOfTickets() {
        List<GatTicket> returnGatTicketsList = new ArrayList<GatTicket>();
        
        String queryString = "SELECT * FROM " + GatOpenHelper.TABLE_NAME;
        // Rows are read in the order SQLite returns them, with no ORDER BY; an empty table gives
        // an empty list because moveToFirst returns false.
        Cursor c = rawQuery(queryString, null);
        gerenciaCursor(c);
        
        if (c.moveToFirst()) {
            do {
                returnGatTicketsList.add(buildTicket(c));
            } while (c.moveToNext());
        }
        return returnGatTicketsList;
    }

    /**
	 * Apaga todos os tickets iguais ou inferior ao dia anterior, mantendo apenas os do dia atual.
	 * Erros na execucao sao apenas registrados em log.
	 * */
    public void apagaTodosOsTicketsAntigos() {
		try {
			Calendar calendar = Calendar.getInstance();
			// Worked example: run at 10:20, the calendar moves to 10:20 of the day before, and the
			// three sets below turn it into 23:59:59 of that day, keeping the current millisecond.
			// Every ticket created at or before that instant is deleted, so only today's remain.
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			
			//Ajusta o horario para o fim do dia
			calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
			calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE));
			calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));

			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
			
			BBLog.d(TAG, String.format("Apagando todos os tickets antigos a data: %s", sdf.format(calendar.getTime())));
			
			// The cutoff is bound as text; the column's numeric affinity makes SQLite compare it
			// as a number.
			int qtdDeleted = delete(GatOpenHelper.TABLE_NAME, COLUMNS.COL_DATE_CREATED + " <= ?", new String[] {Long.toString(calendar.getTimeInMillis())});
			
			BBLog.d(TAG, String.format("Quantidade de tickets apagados: %s", qtdDeleted));
			
		} catch(Exception e) {
			BBLog.d(TAG, "Erro ao apagar todos os tickets antigos", e);
		}
	}

    
    /**
     * Reads columns by name, so their order in the query does not matter; date_created and _id are
     * not copied into the ticket.
     */
    private GatTicket buildTicket(Cursor cursor) {
        GatTicket gatTicket = new GatTicket();
        gatTicket.setAccount(SQLLiteUtil.getString(cursor, COLUMNS.COL_ACCOUNT));
        gatTicket.setBranch(SQLLiteUtil.getString(cursor, COLUMNS.COL_BRANCH));
        gatTicket.setTicket(SQLLiteUtil.getString(cursor, COLUMNS.COL_TICKET));
        gatTicket.setHorarioAtendimento(SQLLiteUtil.getString(cursor, COLUMNS.COL_TICKET_HOUR));
        gatTicket.setProtocolNumber(SQLLiteUtil.getString(cursor, COLUMNS.COL_PROTOCOL));
        gatTicket.setBranchPrefix(SQLLiteUtil.getString(cursor, COLUMNS.COL_BRANCH_PREFIX));
        gatTicket.setBranchUnderling(SQLLiteUtil.getString(cursor, COLUMNS.COL_BRANCH_UNDERLLING));
        return gatTicket;
    }

    /**
     * Classe de constantes de Colunas.
     */
    public static final class GatTicketColumns implements Columns {
        /** Coluna senha */
        public final String COL_TICKET = "ticket";
        
        /** Coluna conta */
        public final String COL_ACCOUNT = "account";
        
        /** Coluna agencia */
        public final String COL_BRANCH = "branch";

        /** Coluna horario atendimento */
        public final String COL_TICKET_HOUR = "ticket_hour";
        
        /** Coluna protocol */
        public final String COL_PROTOCOL = "protocol"; 
        
        /** Coluna branch_prefix */
        public final String COL_BRANCH_PREFIX = "branch_prefix";
        
        /** Coluna branch_underling */
        public final String COL_BRANCH_UNDERLLING = "branch_underling";
        
        /** Coluna data de criacao */
        public final String COL_DATE_CREATED = "date_created";

        public GatTicketColumns() {
        }

        @Override
        public String[] toStringArray() {
            // Lists the seven ticket columns, leaving out _id and date_created.
            return new String[] {COL_TICKET, COL_ACCOUNT, COL_BRANCH, COL_TICKET_HOUR, COL_PROTOCOL, COL_BRANCH_PREFIX, COL_BRANCH_UNDERLLING };
        }
    }
}
