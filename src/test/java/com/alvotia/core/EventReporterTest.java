package com.alvotia.core;

import static org.junit.Assert.assertEquals;

import com.alvotia.AlvotiaOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    @Test
    public void configurationMessageWithoutAConfigurationLeavesNoKeyGranted() throws Exception {
        final ServiceContainer services = new ServiceContainer.Builder2().withContext(RuntimeEnvironment.getApplication()).build();
        final SdkInstance sdk = new SdkInstance(RuntimeEnvironment.getApplication(), new AlvotiaOptions.Builder().appId("app").build(), services);
        AccountInfo.getInstance(RuntimeEnvironment.getApplication()).setDetailedConsent(ConsentState2.fromTypes(null, true));
        final AtomicReference<Object> granted = new AtomicReference<>();

        // The reporter refuses the main thread, as on a device.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EventReporter reporter = (EventReporter) sdk.getAccounts();
                    reporter.configChannel.getHandler().onResult(new TokenPair("common", null));
                    granted.set(reporter.getGrantedKeys());
                } catch (Throwable e) {
                    granted.set(e);
                }
            }
        });
        worker.start();
        worker.join();

        assertEquals(Collections.emptyList(), granted.get());
    }
}
