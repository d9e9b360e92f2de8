package com.alvotia.core;

import static org.junit.Assert.assertTrue;

import com.alvotia.AlvotiaOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest {

    @Test
    public void firstLaunchWithConsentRequiredNeedsDetailedConsent() {
        AccountInfo.reset(RuntimeEnvironment.getApplication());
        AccountInfo account = AccountInfo.getInstance(RuntimeEnvironment.getApplication());

        account.setOptions(new AlvotiaOptions.Builder().appId("app").privacyConsentRequired(true).build());

        assertTrue(account.needsDetailedConsent());
    }
}
