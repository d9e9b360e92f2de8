package com.alvotia.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsentListenerTest {

    @Test
    public void storedFalseFlagIsKeptWhenALaterResultListsTheKeyAsSent() {
        RequiredEventsStore store = new RequiredEventsStore(RuntimeEnvironment.getApplication());
        store.setFlag(false);
        ConsentListener listener = new ConsentListener(null, store);
        CountsResult result = new CountsResult.CountsResultBuilder()
                .recordSuccess(new EventRecord.Builder2().setSource(EncodedStrings3.FLAG_KEY).build()).build();

        listener.subscription.getHandler().onResult(result);

        assertEquals(Boolean.FALSE, store.getFlag());
    }
}
