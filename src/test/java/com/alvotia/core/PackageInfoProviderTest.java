package com.alvotia.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageInfoProviderTest {

    @Test
    public void debuggableAppIsSnapshottedAsDebuggable() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.debug";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.flags = ApplicationInfo.FLAG_DEBUGGABLE;
        shadowOf(context.getPackageManager()).installPackage(info);

        PackageInfoSnapshot snapshot = new PackageInfoProvider(context, Flags.getInstance())
                .getEntryFor("com.example.debug", 0);

        assertTrue(snapshot.isDebuggable());
    }
}
