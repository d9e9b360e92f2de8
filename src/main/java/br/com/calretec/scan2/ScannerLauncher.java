package br.com.calretec.scan2;

import android.content.Context;

import br.com.calretec.executor.TaskExecutor;
import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.storage.HeartbeatStore;
import br.com.calretec.storage.HeartbeatStoreFactory;

public class ScannerLauncher {

    /**
     * Builds the collaborators and asks the connection to bind the scanner service. Every
     * exception is swallowed, so the caller never fails.
     */
    public static void scheduleScan(Context context) {

	try {
	    HeartbeatStore storeProvider= HeartbeatStoreFactory.create(context);
	    TaskSubmitter time = TaskExecutor.getInstance();
	    OFDException error= new OFDException(storeProvider);
	    TimestampStore timestampStore= TimestampStore.create(storeProvider);

	    // The application context is used so that the binding does not hold on to a short-lived
	    // context.
	    ScannerConnection connection= new ScannerConnection(context.getApplicationContext(), time, storeProvider, timestampStore,error);
	    connection.connectScanner();

	} catch (Exception e) {
	}

    }

}
