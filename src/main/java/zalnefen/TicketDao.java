/*
 * Stores tickets in the SQLite table gat_ticket through BaseDAO helpers, using the schema that
 * TicketDatabaseHelper creates. saveTicket writes a ticket's fields plus a creation time in epoch
 * milliseconds. listTickets reads every row back through readTicket. deleteOldTickets removes rows
 * created up to the end of the previous day. Column names come from the shared COLUMNS instance,
 * so the DAO and the CREATE statement agree.
 */
package zalnefen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.api.persistence.BaseDAO;
import br.com.bb.android.api.persistence.Columns;
import br.com.bb.android.api.persistence.SQLLiteUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import logging.Logger;

public class TicketDao extends BaseDAO{

    /**
     * The helper's CREATE statement also reads these names, so renaming a column here changes both
     * the schema and the queries.
     */
    public static final TicketColumns COLUMNS = new TicketColumns();

    private static final String TABLE_TICKET = "gat_ticket";

    private final SQLiteOpenHelper dbHelper;

    public TicketDao(Context context) {
        this.dbHelper = new TicketDatabaseHelper(context);
    }

    /**
     * Reads the seven text columns of the row the cursor is on; _id and date_created are not
     * copied, and the caller must position the cursor first.
     */
    private TicketDto readTicket(Cursor cursor) {
        TicketDto ticket= new TicketDto();
        ticket.setAccount(SQLLiteUtil.getString(cursor, COLUMNS.accountColumn));
        ticket.setBranch(SQLLiteUtil.getString(cursor, COLUMNS.branchColumn));
        ticket.setPasswordCode(SQLLiteUtil.getString(cursor, COLUMNS.ticketColumn));
        ticket.setTicketHour(SQLLiteUtil.getString(cursor, COLUMNS.ticketHourColumn));
        ticket.setProtocol(SQLLiteUtil.getString(cursor, COLUMNS.protocolColumn));
        ticket.setBranchPrefix(SQLLiteUtil.getString(cursor, COLUMNS.branchPrefixColumn));
        ticket.setBranchUnderling(SQLLiteUtil.getString(cursor, COLUMNS.branchUnderlingColumn));

        return ticket;
    }

    /**
     * The cutoff is one day back, with hour, minute and second set to their maximum and
     * milliseconds left unchanged. At 14:05:30.250 the cutoff is 23:59:59.250 on the previous day,
     * so every ticket saved today is kept. Errors are logged as warnings and not rethrown.
     */
    public void deleteOldTickets() {
        try {


            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));

            Logger.debugChunked("GatTicketDAO", String.format("Apagando todos os tickets antigos a data: %s", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(calendar.getTime())));

            // The cutoff is passed as text; the column's numeric affinity makes SQLite compare it
            // as a number.
            int rowsDeleted = delete(TABLE_TICKET, COLUMNS.dateCreatedColumn + " <= ?", new String[]{Long.toString(calendar.getTimeInMillis())});

            Logger.debugChunked("GatTicketDAO", String.format("Quantidade de tickets apagados: %s", rowsDeleted));
        } catch (Exception e) {
            Logger.warningWithThrowable("GatTicketDAO", "Erro ao apagar todos os tickets antigos", e );
        }
    }

    /**
     * An empty table makes moveToFirst false, so the result is an empty list; without ORDER BY,
     * rows come back in SQLite's order.
     */
    public List<TicketDto> listTickets() {
        List<TicketDto> list = new ArrayList<>();
        Cursor cursor = rawQuery("SELECT * FROM " + TABLE_TICKET, null);
        gerenciaCursor(cursor);

        if (cursor.moveToFirst()) {
            do {
                TicketDto ticket = readTicket(cursor);
                list.add(ticket);
            }
            while (cursor.moveToNext());
        }

        return list;
    }

    /**
     * Returns true whenever insert returns without throwing. An exception propagates after the
     * finally block ends the transaction and closes the DAO.
     */
    public boolean saveTicket(Context context, TicketDto ticket) {

        ContentValues ticket_values = new ContentValues();
        ticket_values.put(COLUMNS.accountColumn, ticket.getAccount());
        ticket_values.put(COLUMNS.branchColumn, ticket.getBranch());
        ticket_values.put(COLUMNS.ticketColumn, ticket.getPasswordCode());
        ticket_values.put(COLUMNS.ticketHourColumn, ticket.getTicketHour());
        ticket_values.put(COLUMNS.protocolColumn, ticket.getProtocol());
        ticket_values.put(COLUMNS.branchPrefixColumn, ticket.getBranchPrefix());
        ticket_values.put(COLUMNS.branchUnderlingColumn, ticket.getBranchUnderling());
        // This creation time is the value that deleteOldTickets compares with its cutoff.
        ticket_values.put(COLUMNS.dateCreatedColumn, System.currentTimeMillis());

        try {
            beginTransaction();

            insert(TABLE_TICKET, null, ticket_values);

            setTransactionSuccessful();
        } finally {
            endTransaction();
            close();
        }

        return true;
    }

    @Override
    protected SQLiteOpenHelper getDBHelper() {
        return dbHelper;
    }


    public static final class TicketColumns implements Columns {
        public final String ticketColumn = "ticket";
        public final String accountColumn = "account";
        public final String branchColumn = "branch";
        public final String ticketHourColumn = "ticket_hour";
        public final String protocolColumn = "protocol";
        public final String branchPrefixColumn = "branch_prefix";   
        public final String branchUnderlingColumn = "branch_underling";
        public final String dateCreatedColumn = "date_created";

        @Override
        public String[] toStringArray() {
            // Lists seven column names in this order; date_created is not among them.
            return new String[]{ticketColumn, accountColumn, branchColumn, ticketHourColumn, protocolColumn, branchPrefixColumn, branchUnderlingColumn};
        }
    }
}
