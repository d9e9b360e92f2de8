package br.com.calretec.monitor2;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import br.com.calretec.executor.TaskExecutor;
import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.heartbeat.crypto.MidCryptImpl;
import br.com.calretec.heartbeat.signalinfo.RecentSignalsTask;
import br.com.calretec.heartbeat.signalinfo.SignalInfo;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.identificator.Identificator;
import br.com.calretec.identificator.IdentificatorFactory;
import br.com.calretec.storage.HeartbeatPrefs;
import br.com.calretec.storage.HeartbeatStore;
import br.com.calretec.storage.HeartbeatStoreFactory;
import br.com.calretec.util.DateUtils;
import br.com.calretec.util.DigestUtils;
import br.com.calretec.util.Serializer;

import java.util.Date;
import java.util.TimeZone;

/**
 * Reacts to a Wi-Fi network state broadcast by recording the current network as a signal entry.
 */
public class WifiStateMonitor {

    private Context context;
    private Intent intent;
    private DateUtils timestampStore;
    private RecentSignalsTask signalInfoRunner;
    private OFDException errorHandler;

    public WifiStateMonitor(Context context, Intent intent, DateUtils timestampStore) {
	this.context = context;
	this.intent = intent;
	this.timestampStore = timestampStore;
    }

    /**
     * The work runs on a new thread on each call, so concurrent broadcasts can each start their
     * own worker.
     */
    public void checkConnection() {

	Thread worker = new Thread() {

	    public void run() {
		try {
		    final String action = intent.getAction();

		    // Only the network state changed action is handled; a null action or any other action
		    // is ignored.
		    if (action == null || !action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			return;
		    }

		    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

		    // Only a connected Wi-Fi network is recorded; other states and network types are
		    // skipped.
		    if (info.getState() == NetworkInfo.State.CONNECTED && info.getType() == ConnectivityManager.TYPE_WIFI) {

			WifiManager wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);

			if (wifiManager != null) {
			    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			    handleWifiInfo(wifiInfo);
			}

		    }
		} catch (Exception e) {
		    // errorHandler is only assigned in handleWifiInfo, so a failure before that point
		    // reaches this line with no handler yet.
		    errorHandler.report(e, "039");
		}

	    }

	};

	worker.start();
    }

    /**
     * Normalises SSID and BSSID to empty strings when they are missing, then records the network
     * with the current local time.
     */
    private void handleWifiInfo(WifiInfo wifiInfo) {

	String ssid;
	String bssid;

	ssid = wifiInfo.getSSID();
	bssid = wifiInfo.getBSSID() == null ? "" : wifiInfo.getBSSID();

	// The platform placeholder "<unknown ssid>" and a quoted empty name are treated as no SSID.
	if (ssid.isEmpty() || ssid.equals("<unknown ssid>") || ssid.equals("\"\"")) {
	    ssid = "";
	}

	// Nothing is recorded when neither the name nor the BSSID is known.
	if (ssid.isEmpty() && bssid.isEmpty()) {
	    return;
	}

	TaskSubmitter submitter = TaskExecutor.getInstance();
	MidCryptImpl crypto = new MidCryptImpl();
	Identificator identificator = IdentificatorFactory.createIdentificator(context);
	DigestUtils digestUtils = new DigestUtils();

	SignalInfo info = new SignalInfo(ssid, timestampStore.formatIso8601(new Date(), TimeZone.getDefault()), bssid);

	HeartbeatStore storeProvider = HeartbeatStoreFactory.create(context);
	errorHandler = new OFDException(storeProvider);
	HeartbeatPrefs config = new HeartbeatPrefs(context, crypto, identificator, digestUtils, errorHandler);

	signalInfoRunner = new RecentSignalsTask(submitter, storeProvider, config, info, new Serializer(errorHandler));

	// Runs on the calling worker thread, not through the submitter directly.
	signalInfoRunner.run();

    }

}
