package br.com.bb.android.nfc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;

import account.type.AccountType;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;

@RunWith(RobolectricTestRunner.class)
public class NfcTransferMessageTest {

    private static String shownMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void accountChosenForATransferIsSentAsTheNdefMessageTheReceiverReads() {
        NfcAccountSelectionActivity sender = Robolectric.buildActivity(NfcAccountSelectionActivity.class).setup().get();
        ClientAccount account = new ClientAccount("1234", "56789-0", "1");
        account.setClientSegment(AccountType.PESSOA_FISICA);

        sender.onAccountSelectedInAccountManager(account);
        assertEquals(sender.getString(R.string.app_nfc_atraves_deste_aplicativo), shownMessage());
        NdefMessage message = new BBCreateNdefMessageCallback(sender, account).createNdefMessage(null);

        NdefRecord record = message.getRecords()[0];
        assertEquals(NdefRecord.TNF_MIME_MEDIA, record.getTnf());
        assertEquals("application/transferenciaentrecontas.bb.com.br", new String(record.getType(), StandardCharsets.US_ASCII));

        // The receiving phone has no stored account: it asks for one to take the transfer.
        Intent discovered = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message});
        NfcStartTransferenciaEntreContasActivity receiver = Robolectric.buildActivity(NfcStartTransferenciaEntreContasActivity.class, discovered).setup().get();
        assertEquals(receiver.getString(R.string.app_container_alerta_conta_necessaria), shownMessage());
    }

    @Test
    public void unreadableNdefPayloadShowsTheDataError() {
        NdefRecord record = NdefRecord.createMime("application/transferenciaentrecontas.bb.com.br", "{}x".getBytes(StandardCharsets.UTF_8));
        Intent discovered = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{new NdefMessage(record)});
        NfcStartTransferenciaEntreContasActivity receiver = Robolectric.buildActivity(NfcStartTransferenciaEntreContasActivity.class, discovered).setup().get();
        assertEquals(receiver.getString(R.string.app_nfc_dados_conta_nao_identificados), shownMessage());
    }
}
