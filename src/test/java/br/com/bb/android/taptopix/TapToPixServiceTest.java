package br.com.bb.android.taptopix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import br.com.bb.android.reactnative.ReactNativeBD;
import emv.NfcEmvObserver;

@RunWith(RobolectricTestRunner.class)
public class TapToPixServiceTest {

    private static final byte[] SELECT = {0x00, (byte) 0xA4, 0x04, 0x00, 0x02, 0x01, 0x02};
    private static final byte[] OK = {(byte) 0x90, 0x00};
    private static final byte[] NOT_NOW = {0x69, (byte) 0x85};

    @After
    public void tearDown() {
        NfcEmvObserver.clear();
    }

    private static byte[] emvCommand(String emv) {
        byte[] data = emv.getBytes(StandardCharsets.UTF_8);
        byte[] apdu = new byte[5 + data.length];
        apdu[1] = (byte) 0xDA;
        apdu[4] = (byte) data.length;
        System.arraycopy(data, 0, apdu, 5, data.length);
        return apdu;
    }

    @Test
    public void apduFromTheTerminalHandsTheEmvToTheWaitingRead() {
        // The logons live in the React Native storage (the store ResponsiveApplication opens); it is
        // seeded with the list the React Native side writes.
        ContentValues row = new ContentValues();
        row.put("key", "@ClientList");
        row.put("value", "[{\"mci\":\"123456789\",\"accounts\":[{\"lastaccess\":\"2026-12-01T10:00:00.0000\","
                + "\"nickname\":\"Ana\",\"accountPF\":{\"branch\":\"1234\",\"number\":\"56789\"}}]}]");
        new ReactNativeBD(RuntimeEnvironment.getApplication()).getDatabase().insert("catalystLocalStorage", null, row);
        List<String> read = new ArrayList<>();
        NfcEmvObserver.observe(read::add);
        TapToPixService service = Robolectric.buildService(TapToPixService.class).create().get();

        assertArrayEquals(OK, service.processCommandApdu(SELECT, null));
        assertArrayEquals(OK, service.processCommandApdu(emvCommand("000201pix"), null));
        assertEquals(List.of("000201pix"), read);
    }

    @Test
    public void withNoReadWaitingOrNoAccountTheTerminalGetsTheDefaultAnswer() {
        TapToPixService service = Robolectric.buildService(TapToPixService.class).create().get();
        assertArrayEquals(NOT_NOW, service.processCommandApdu(SELECT, null));

        List<String> read = new ArrayList<>();
        NfcEmvObserver.observe(read::add);
        assertArrayEquals(NOT_NOW, service.processCommandApdu(emvCommand("000201pix"), null));
        assertArrayEquals(new byte[]{0x67, 0x00}, service.processCommandApdu(new byte[]{0x00, (byte) 0xA4}, null));
        assertEquals(0, read.size());
    }
}
