package br.com.bb.android;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's TabHost, for every run (robolectric.properties, shadows=): the framework's own TabHost, which finds
 * its tab widget and content among its own children and shows each tab's content in them. Robolectric's TabHost
 * shadow looks the widget up in the activity's window (the facebank's TabHost, set up before it is attached, has
 * none there) and never shows a tab's content.
 */
@Implements(TabHost.class)
public class ShadowDetachedTabHost extends ShadowViewGroup {

    /** The framework's own tab spec, whose indicator and content the framework's TabHost builds. */
    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }
}
