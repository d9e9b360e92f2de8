package com.alvotia.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlagsJsonTest {

    @Test
    public void networkFlagIsWrittenFromTheSecondaryValue() {
        assertEquals(false, FlagsJson.toMap(new FlagPair(true, false)).get(FlagsJsonKeys.NETWORK_ENABLED_KEY));
    }
}
