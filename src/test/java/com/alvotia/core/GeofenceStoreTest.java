package com.alvotia.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GeofenceStoreTest {

    @Test
    public void savedGeofenceReadsBackWithItsInitialTriggerAndMonitoredTransition() throws Exception {
        final GeofenceStore store = new GeofenceStore(RuntimeEnvironment.getApplication(), null);
        final GeofenceData geofence = GeofenceData.builder().setLabel("home")
                .setLatitude(-15.79).setLongitude(-47.88).setRadius(150.0).setEpoch(-1L)
                .setTransitionTypes(3).setCountB(1).setCountC(2).setLoiteringDelay(0).setNotificationResponsiveness(0).build();
        final AtomicReference<Collection<GeofenceData>> read = new AtomicReference<>();

        // The store refuses the main thread, as on a device.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                store.saveGeofences(Collections.singletonList(geofence), "visits");
                read.set(store.getGeofencesByListener("visits"));
            }
        });
        worker.start();
        worker.join();

        GeofenceData restored = read.get().iterator().next();
        assertEquals(Integer.valueOf(1), restored.getCountB());
        assertEquals(Integer.valueOf(2), restored.getCountC());
    }

    @Test
    public void initialTriggerColumnHoldsTheInitialTriggerTheGeofenceWasBuiltWith() {
        GeofenceData geofence = GeofenceData.builder().setLabel("work")
                .setTransitionTypes(3).setCountB(1).setCountC(2).build();

        assertEquals(Integer.valueOf(1), GeofenceStore.toContentValues(geofence).getAsInteger(GeofenceStore.INITIAL_TRIGGER_COLUMN));
    }
}
