package br.com.calretec.scan2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.core.IHeartbeatService;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.task.CallbackTask;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Binds to ScannerService, runs one ping through the task submitter, stores the time of a positive
 * result, then unbinds.
 */
public class ScannerConnection {

    protected IHeartbeatService remoteScanner;
    private final ConfigProvider settingsProvider;
    private final TaskSubmitter timeProvider;
    private final Context context;
    private final OFDException errorHandler;
    private final TimestampStore timestampStore;
    private final Lock lock= new ReentrantLock();

    private final ServiceConnection connection = new ServiceConnection() {

	@Override
	public void onNullBinding(ComponentName name) {
	    ScannerConnection.this.remoteScanner = null;

	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
	    ScannerConnection.this.remoteScanner = IHeartbeatService.RemoteScanner.asInterface(binder);
	    ScannerConnection.this.checkScanResult();

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	    ScannerConnection.this.remoteScanner = null;

	}

    };

    public ScannerConnection(Context context, TaskSubmitter timeProvider, ConfigProvider storeProvider, TimestampStore timestampStore, OFDException errorHandler) {
	this.context = context;
	this.settingsProvider=storeProvider;
	this.timeProvider= timeProvider;
	this.timestampStore=timestampStore;
	this.errorHandler=errorHandler;

    }

    public void connectScanner() {
	try {

	    // The lock is also taken by the check task, so binding and checking never overlap.
	    lock.lock();

	    // verifica configuração, se não estiver habilitado desconsidera a
	    // varredura
	    ScannerConfig settings = settingsProvider.getSettings().getScannerConfig();

	    if (!settings.isEnabled()) {
		return;
	    }

	    long now= System.currentTimeMillis();

	    // Binds only when not already bound and when no scan was ever recorded (-1) or the
	    // configured delay has passed.
	    if (context != null && this.remoteScanner == null && (timestampStore.getTimestamp() == -1 || computeNextRunTime() < now)) {

		Intent i = new Intent(context, ScannerService.class);

		context.bindService(i, connection, Context.BIND_AUTO_CREATE);

	    }
	} catch (Exception e) {
	    // Also reached when the settings are unreadable. finally still releases the lock.
	    errorHandler.reportMessage("183");
	} finally {
	    lock.unlock();
	}
    }

    /**
     * Returns the last timestamp plus the configured delay, for example 1000 + 500 = 1500. On any
     * error it returns 60000, which is in the past as an epoch time.
     */
    private long computeNextRunTime() {

	long timeToRun = 60000;

	try {
	    long timestamp = timestampStore.getTimestamp();
	    ScannerConfig settings = settingsProvider.getSettings().getScannerConfig();
	    long delay = settings.getDelayMs();
	    timeToRun = timestamp + delay;

	} catch (Exception e) {
	}

	return timeToRun;

    }

    /**
     * Unbinds only while a remote reference is held, and clears the reference after unbinding.
     */
    private void unbind() {

	if (this.context != null) {
	    if (this.remoteScanner != null) {
		context.unbindService(connection);
		this.remoteScanner = null;
	    }
	}
    }

    @Override
    protected void finalize() throws Throwable {
	unbind();
	super.finalize();
    }

    protected void checkScanResult() {

	try {
	    CallbackTask checker = new CallbackTask(timeProvider) {

		@Override
		public void run() {

		    try {

			lock.lock();
			IHeartbeatService scanner = remoteScanner;
			// Only a positive ping updates the timestamp. A negative ping leaves the next run due
			// immediately.
			if(scanner != null && scanner.ping()) {
			    timestampStore.setTimestamp(System.currentTimeMillis());
			} 
			
		    } catch (Exception e) {
			errorHandler.reportMessage("184");
		    }
		    finally {
			// Unbinds whatever the result, so each connection serves exactly one ping.
			unbind();
			lock.unlock();
		    }

		}
	    };

	    checker.dispatch();
	} catch (Exception e) {

	}

    }

}
