/*
 * Starts NFCTimerTask on a new Timer, running it at once and then every 24 hours, and marks the
 * NFC task as running in the session.
 */
package br.com.bb.android.service;

import android.os.AsyncTask;

import br.com.bb.android.Global;

import java.util.Timer;

public class NFCAsyncTask extends AsyncTask<Void, Void, Void> {

	@Override
	protected Void doInBackground(Void... params) {

		NFCTimerTask timerTask = new NFCTimerTask();

		Timer timer = new Timer();
		timer.schedule(timerTask, 0, 24 * 60 * 60 * 1000);//24 hours between successive task executions.

		Global.getSessao().setExecutandoTaskNFC(true);
		return null;
	}

}
