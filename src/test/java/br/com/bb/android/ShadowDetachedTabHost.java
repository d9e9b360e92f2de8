package br.com.bb.android;

import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The host's TabHost, for every run (robolectric.properties, shadows=): Robolectric's TabHost shadow looks the
 * tab widget up in the activity's window, so the facebank's TabHost, built and set up before it is attached,
 * has none; the framework returns the widget setup() found among the host's own children.
 */
@Implements(TabHost.class)
public class ShadowDetachedTabHost extends ShadowTabHost {
    @RealObject
    private TabHost host;

    @Override
    @Implementation
    protected TabWidget getTabWidget() {
        return host.findViewById(android.R.id.tabs);
    }
}
