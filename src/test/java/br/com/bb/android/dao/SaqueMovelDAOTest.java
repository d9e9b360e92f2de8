package br.com.bb.android.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A ticket written to the "BBParse" database is read back under its key, and gone once deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class SaqueMovelDAOTest {

    @Test
    public void ticketIsWrittenReadAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        SaqueMovelDAO dao = SaqueMovelDAO.getNewInstance();

        assertTrue(dao.insereTicket(context, "ticket-123", "chave-a"));
        dao.insereTicket(context, "ticket-456", "chave-b");

        assertEquals("ticket-123", dao.recuperaTicket(context, "chave-a"));
        assertEquals("ticket-456", dao.recuperaTicket(context, "chave-b"));

        assertTrue(dao.deletaTicket(context, "chave-a"));
        assertEquals("", dao.recuperaTicket(context, "chave-a"));
    }
}
