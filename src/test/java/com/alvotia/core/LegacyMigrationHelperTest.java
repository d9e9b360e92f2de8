package com.alvotia.core;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LegacyMigrationHelperTest {

    @Test
    public void currentDeviceStateIsMigratedWhenNoneWasSentYet() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder.setAppContext(context);
        DatabaseFactory.getInstance(context).open(LegacyMigrationHelper.DEVICE_STATE_DB_CLASS)
                .putString(LegacyMigrationHelper.CURRENT_DEVICE_STATE_EVENT_KEY, "{\"battery\":80}").save();

        LegacyMigrationHelper.runMigrations(context);

        String current = DatabaseFactory.getInstance(context).open(LegacyMigrationHelper.DEVICE_STATE_DB_CLASS)
                .getString(LegacyMigrationHelper.CURRENT_DEVICE_STATE_EVENT_KEY);
        assertTrue(new JSONObject(current).has(StringKeys3.encodedKey11));
    }
}
