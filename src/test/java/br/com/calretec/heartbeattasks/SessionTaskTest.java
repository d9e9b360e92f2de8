package br.com.calretec.heartbeattasks;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import br.com.calretec.heartbeat.crypto.MidCryptImpl;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.identificator.IdentificatorFactory;
import br.com.calretec.network.NtpClient;
import br.com.calretec.storage.HeartbeatPrefs;
import br.com.calretec.storage.HeartbeatStoreFactory;
import br.com.calretec.util.DigestUtils;

/** The time session task tries its NTP endpoints in turn and tells its listener how each run ended. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SessionTaskTest {

    @Test
    public void aSecondRunAfterAllEndpointsFailedTriesTheEndpointsAgain() {
        Context context = RuntimeEnvironment.getApplication();
        OFDException errorHandler = new OFDException(HeartbeatStoreFactory.create(context));
        // The native cipher is not loaded in tests; this stand-in stores keys and values as they are.
        MidCryptImpl crypt = new MidCryptImpl() {
            @Override public byte[] encryptString(String data, String password) { return data.getBytes(); }
            @Override public byte[] unwrapBytes(byte[] data, String secret) { return data; }
        };
        HeartbeatPrefs timeStore = new HeartbeatPrefs(context, crypt,
                IdentificatorFactory.createIdentificator(context), new DigestUtils(), errorHandler);
        // No NTP server listens on this host, so each request times out.
        ConfigParser config = new ConfigParser() {
            @Override public int getRetryCount() { return 2; }
            @Override public List<String> getEndpoints() { return Collections.singletonList("127.0.0.1"); }
            @Override public int getTimeoutMillis() { return 100; }
        };
        SessionTask task = new SessionTask(t -> t.run(), config, timeStore, new NtpClient(errorHandler), errorHandler);
        final int[] failures = {0};
        task.setListener(new SessionTask.SessionListener() {
            @Override public void onSuccess() { }
            @Override public void onFailure(int resultCode) { failures[0]++; }
        });

        task.dispatch();
        task.dispatch();

        assertEquals(2, failures[0]);
    }
}
