/*
 * Pushes a string to nearby NFC devices as a single NDEF text record while the current activity is
 * in the foreground, and turns that push off again. executarNFC builds the message and stores the
 * default adapter in mNfcAdapter. desativaNFC reuses that stored adapter, so it does nothing until
 * executarNFC has run and found an adapter. Both methods skip all work below API level
 * GINGERBREAD_MR1.
 */
package br.com.bb.android.nfc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Build;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.utils.Logger;

import java.nio.charset.Charset;

public class NFCManager {

	private NfcAdapter mNfcAdapter;

	@SuppressLint("NewApi")
	public void desativaNFC() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				if (mNfcAdapter != null)
					mNfcAdapter.disableForegroundNdefPush((Activity) Global
							.getSessao().getContextoAtual());
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public void executarNFC(String jsonParametros) {

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {

				// The payload is the UTF-8 bytes of the JSON string as given, with an empty record
				// id.
				NdefRecord extRecord = new NdefRecord(NdefRecord.TNF_WELL_KNOWN,
						NdefRecord.RTD_TEXT, new byte[0], jsonParametros
								.getBytes(Charset.forName("UTF-8")));

				NdefRecord[] resultRecords = { extRecord };
				NdefMessage msg = new NdefMessage(resultRecords);

				// Null on devices without NFC, in which case no push is enabled.
				mNfcAdapter = NfcAdapter.getDefaultAdapter(Global.getSessao()
						.getContextoAtual());

				if (mNfcAdapter != null)
					mNfcAdapter.enableForegroundNdefPush((Activity) Global
							.getSessao().getContextoAtual(), msg);

			}
		} catch (Exception e) {
			// Any failure, such as the current context not being an Activity at the cast, is
			// logged with localized strings instead of being thrown.
			Logger.getInstancia().erro(
					Global.getSessao().getContextoAtual()
							.getString(R.string.erro),
					Global.getSessao().getContextoAtual()
							.getString(R.string.erro_mensagem_nfc));

		}
	}

}
