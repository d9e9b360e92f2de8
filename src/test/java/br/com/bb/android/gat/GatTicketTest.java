package br.com.bb.android.gat;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.protocols.CallGatTicketHandler;
import zalnefen.TicketDao;
import zalnefen.TicketDatabaseHelper;
import zalnefen.TicketDto;

@RunWith(RobolectricTestRunner.class)
public class GatTicketTest {

    @Test
    public void ticketIssuedByTheServerIsSavedAndListedForTheNextRequest() {
        Context context = RuntimeEnvironment.getApplication();
        BBProtocol protocol = new BBProtocol();
        protocol.setCodigoSenha("A042");
        protocol.setContaCorrente("56789-0");
        protocol.setAgencia("1234");
        protocol.setHorarioPrevisaoAtendimento("10:30");
        protocol.setNumeroProtocoloAtendimento("998877");
        protocol.setPrefixoAgenciaSolicitacao("1234");
        protocol.setSubordinadaAgenciaSolicitacao("00");

        new CallGatTicketHandler<>(protocol).handle(context, null, "SENHA_GAT", new HashMap<>(), null);

        TicketDao dao = new TicketDao(context);
        dao.deleteOldTickets();
        List<TicketDto> tickets = dao.listTickets();
        assertEquals(1, tickets.size());
        assertEquals("A042", tickets.get(0).getPasswordCode());
        assertEquals("56789-0", tickets.get(0).getAccount());
        assertEquals("10:30", tickets.get(0).getTicketHour());
        assertEquals("998877", tickets.get(0).getProtocol());
    }

    @Test
    public void ticketsOfEarlierDaysAreDroppedWhateverTheHourTheyWereIssued() {
        // Runs in a zone where it is now morning, the half of the day a 12-hour cutoff gets wrong.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = utcHour <= 18 ? 6 - utcHour : 30 - utcHour;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        Context context = RuntimeEnvironment.getApplication();
        Calendar yesterdayEvening = Calendar.getInstance();
        yesterdayEvening.add(Calendar.DAY_OF_MONTH, -1);
        yesterdayEvening.set(Calendar.HOUR_OF_DAY, 23);
        yesterdayEvening.set(Calendar.MINUTE, 30);
        SQLiteDatabase db = new TicketDatabaseHelper(context).getWritableDatabase();
        ContentValues old = new ContentValues();
        old.put(TicketDao.COLUMNS.ticketColumn, "Z999");
        old.put(TicketDao.COLUMNS.dateCreatedColumn, yesterdayEvening.getTimeInMillis());
        db.insert("gat_ticket", null, old);
        ContentValues today = new ContentValues();
        today.put(TicketDao.COLUMNS.ticketColumn, "A001");
        today.put(TicketDao.COLUMNS.dateCreatedColumn, System.currentTimeMillis());
        db.insert("gat_ticket", null, today);
        db.close();

        TicketDao dao = new TicketDao(context);
        dao.deleteOldTickets();

        List<TicketDto> tickets = dao.listTickets();
        assertEquals(1, tickets.size());
        assertEquals("A001", tickets.get(0).getPasswordCode());
        TimeZone.setDefault(null);
    }
}
