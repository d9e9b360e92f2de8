package br.com.calretec.scan2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import br.com.calretec.heartbeat.wrapper.DollyScannerWrapper;
import br.com.calretec.core.IHeartbeatService;
import br.com.calretec.util.IdentifierLookup;
import br.com.calretec.util.IdentifierLookupImpl;

/**
 * Bound service that exposes a single ping call, which runs the scanner and reports whether it
 * detected anything.
 */
public class ScannerService extends Service {

    private final IHeartbeatService.RemoteScanner binder = new IHeartbeatService.RemoteScanner() {

	@Override
	public boolean ping() {
	    boolean result = false;
	    IdentifierLookup lookup = new IdentifierLookupImpl();
	    DollyScannerWrapper dolly = new DollyScannerWrapper();
	    // The two lookup identifiers and the scan count are passed through unchanged. The trailing
	    // zeros are fixed arguments.
	    result = dolly.scan(lookup.lookup(191), lookup.lookup(194), DollyScannerWrapper.scanCount,
		    0, 0).isMatch();
	    return result;
	}
    };

    @Override
    public IBinder onBind(Intent intent) {
	return binder;
    }

    static {

        try {
            System.loadLibrary("mcrypt");
        } catch (UnsatisfiedLinkError ule) {
        }

    }

}
