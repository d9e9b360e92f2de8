/*
 * Feeds an analytics client with visitor identity and per-screen events. setVisitor sets a
 * zero-padded user ID, starts a new session when that ID differs from the stored one, and installs
 * the visitor's dimensions. trackRoute sends a screen event built from the route and starts page
 * timing. Both parameter builders number entries from 1: known keys go first in a fixed order, and
 * the rest follow.
 */
package app.tracking;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.AnalyticsClient;
import analytics.PageTracker;

import analyticscore.RequestHandle;

import analyticsextra.DimensionBuilder;
import analyticsextra.EventBuilder.ExtraBuilder;

import navigation.RouteHelper;
import navigation.TrackingEvent;
import navigation.Visitor;

public class DimensionTracker implements RouteTracker {

    private Context context;

    public DimensionTracker(final Context context) {
        this.context = context;
    }

    /**
     * Copies the map, so removing placed keys leaves the caller's map untouched. Leading keys that
     * are present take the first indices in list order, and the remaining entries follow in
     * HashMap iteration order, which is unspecified. A null or empty map returns the builder
     * unchanged.
     */
    private ExtraBuilder fillParams(final ExtraBuilder builder, final Map<String, String> map) {
        if (map == null || map.size() == 0) {
            return builder;
        }
        HashMap<String, String> hashMap = new HashMap<>(map);
        ExtraBuilder extraBuilder = builder;
        int i = 1;
        for (String str : getLeadingKeys()) {
            String str2 = (String) hashMap.get(str);
            if (str2 != null) {
                extraBuilder = extraBuilder.variable(i, str, str2);
                hashMap.remove(str);
                i++;
            }
        }
        for (Map.Entry entry : hashMap.entrySet()) {
            extraBuilder = extraBuilder.variable(i, (String) entry.getKey(), (String) entry.getValue());
            i++;
        }
        return extraBuilder;
    }

    /**
     * Uses the same numbering with the summary keys: for {Status=a, Platform=b, foo=c}, Platform
     * gets 1, Status 2 and foo 3. Keys missing from the map take no index.
     */
    private DimensionBuilder buildParams(final Map<String, String> map) {
        DimensionBuilder dimensionBuilder = new DimensionBuilder();
        if (map == null || map.size() == 0) {
            return dimensionBuilder;
        }
        HashMap<String, String> hashMap = new HashMap<>(map);
        int i = 1;
        for (String str : getSummaryKeys()) {
            String str2 = (String) hashMap.get(str);
            if (str2 != null) {
                dimensionBuilder.put(i, str, str2);
                hashMap.remove(str);
                i++;
            }
        }
        for (Map.Entry entry : hashMap.entrySet()) {
            dimensionBuilder.put(i, (String) entry.getKey(), (String) entry.getValue());
            i++;
        }
        return dimensionBuilder;
    }

    private List<String> getLeadingKeys() {
        return Arrays.asList(new String[]{"Latitude/Longitude", "module"});
    }

    private List<String> getSummaryKeys() {
        return Arrays.asList(new String[]{"Platform", "OS version", "App version", "ID/AdjustID/InstanceID", "Status", "Nickname", "DeviceID Hash", "Is Screen Reader Active"});
    }

    public void setVisitor(final Visitor visitor) {
        if (visitor != null && visitor.getId() != null) {
            if (visitor.getEnvironment() != null) {
                AnalyticsClient.getInstance(this.context).setEnvironment(this.context, visitor.getEnvironment());
            }
            RequestHandle requestHandle = AnalyticsClient.getInstance(this.context).getRequestHandle();
            String h = requestHandle.getUserId();
            // After padding, an ID of 1234 compares as 000001234, ignoring case. A null stored ID
            // starts no new session.
            if (h != null && !h.equalsIgnoreCase(String.format("%9s", visitor.getId()).replace(' ', '0'))) {
                requestHandle.startNewSession();
            }
            // Left-pad the id with zeros to nine characters
            String format = String.format("%9s", visitor.getId());
            char c = '0';
            requestHandle.setUserId(format.replace(' ', c));
            DimensionBuilder buildParams = buildParams(visitor.getDimensions());
            // build is called twice, once for the event sink and once for the request handle's
            // custom dimensions.
            AnalyticsClient.setEventSink(buildParams.build());
            requestHandle.setCustomDimensions(buildParams.build());
        }
    }

    public void trackRoute(final TrackingEvent event) {
        RequestHandle requestHandle = AnalyticsClient.getInstance(this.context).getRequestHandle();
        // The screen field is the URL built from path and params, and the title is the screen
        // name. Each parameter is also added as a numbered variable.
        fillParams(AnalyticsClient.newEventBuilder().screen(RouteHelper.buildUrl(event.getPath(), event.getParams())).title(event.getScreenName()), event.getParams()).send(requestHandle);
        PageTracker.getInstance(this.context).startPage(event.getScreenName());
    }
}
