/*
 * Turns the selectors sent by the server into polling of matching views in the current activity,
 * and reports changed values. commandFromServer replaces the selector list only when the
 * response's context id matches the current one, then calls invalidate. invalidate stops the old
 * watchers, matches view tags against selector expressions, and starts one Watcher for each
 * selector that matched a view. Watchers send changes through OrtcManager.sendCustomFieldUpdate.
 * cleanUp(true), called by OrtcManager.stop, also discards the selectors.
 */
package co.rallafen.pmsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Manage selectors and scan view elements to find widgets.
 */
class Poller {
    private static Poller instance = null;
    /**
     * allSelectors holds the server's list; foundSelectors holds those that matched a view;
     * watchers has one entry per found selector.
     */
    private List<Selector> allSelectors;
    private List<Selector> foundSelectors;
    private List<Watcher> watchers;

    protected Poller() {
        foundSelectors = new ArrayList<Selector>();
        watchers = new ArrayList<Watcher>();
        allSelectors = new ArrayList<Selector>();
    }

    /**
     * Get Poller instance
     */
    public static Poller getInstance() {
        if (instance == null) {
            instance = new Poller();
        }

        return instance;
    }

    /**
     * Receive new selectors from server
     */
    protected synchronized void commandFromServer(JSONObject msg) {
        // Ignores other actions, and ignores responses whose context id differs from the current
        // one, such as replies to an earlier resume.
        String a = (String) msg.get("a");
        if (a.equals("sessionDataResponse")) {
            JSONObject d = (JSONObject) msg.get("d");
            Long cid = (Long) d.get("contextId");
            if (cid == PowerMarketingMobile.getInstance().getCurrentCID()) {
                allSelectors.clear();

                JSONArray array = (JSONArray) d.get("selectors");

                int selSize = array.size();
                for (int i = 0; i < selSize; i++) {
                    // Each array entry is itself a JSON string, parsed by the Selector
                    // constructor.
                    Selector sel = new Selector((String) array.get(i));
                    allSelectors.add(sel);
                }

                invalidate();
            }
        }
    }

    /**
     * Run the watchers to do the job
     */
    protected synchronized void invalidate() {
        // cleanUp(false) stops the timers and empties the found lists but keeps allSelectors, so
        // the search can run again on a new screen.
        cleanUp(false);
        searchForWidgets();
        build();
    }

    /**
     * Search all known widgets on current activity based on selectors from server
     */
    void searchForWidgets() {
        Context c = PowerMarketingMobile.getInstance().getCurrentContext();
        View view = ((Activity) c).findViewById(android.R.id.content).getRootView();

        // Get all widgets from activity
        ArrayList<View> childs = getAllChildren(view);

        // Get widgets tag values
        ArrayList<String> allTags = new ArrayList<String>();
        // allTags stays index-aligned with childs, keeping null for untagged views, so an index in
        // one list points to the same view in the other.
        for (int i = 0; i < childs.size(); i++) {
            Object tag = childs.get(i).getTag();
            allTags.add(tag != null ? tag.toString() : null);
        }

        // Check if the selectors are present on the current activity
        for (Iterator<Selector> i = allSelectors.iterator(); i.hasNext();) {
            Selector sel = i.next();

            for (Selector.Expression e : sel.expressions) {
                if (e.expression != null) {
                    // indexOf finds only the first view whose tag string equals the expression.
                    int ti = allTags.indexOf(e.expression);
                    if (ti >= 0) {
                        View v = childs.get(ti);
                        sel.addWidget(new Widget(v));
                    }
                }
            }

            // Only selectors with at least one widget get a watcher in build.
            if (sel.widgets.size() > 0) {
                foundSelectors.add(sel);
            }
        }
    }

    /**
     * List all widgets on a view
     */
    private ArrayList<View> getAllChildren(View v) {
        // Walks the view tree depth first; a view that is not a ViewGroup yields a one-element
        // list.
        if (!(v instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            return viewArrayList;
        }

        ArrayList<View> result = new ArrayList<View>();
        ViewGroup vg = (ViewGroup) v;
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);

            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            viewArrayList.addAll(getAllChildren(child));

            result.addAll(viewArrayList);
        }
        return result;
    }

    /**
     * Stop watchers
     */
    protected void cleanUp(boolean fromStop) {
        // Pending runs are removed before the list is cleared, so no timer is left without a
        // matching watcher.
        for(Watcher w : watchers) {
            w.stop();
        }

        foundSelectors.clear();
        watchers.clear();

        if (fromStop) {
            allSelectors.clear();
        }
    }

    /**
     * Start a watcher for each widget
     */
    private void build() {
        Context c = PowerMarketingMobile.getInstance().getCurrentContext();
        View view = ((Activity) c).getWindow().getDecorView().findViewById(android.R.id.content);

        if (PowerMarketingMobile.getInstance().debug) {
            Log.i("PM Poller", "Widgets to track: " + foundSelectors.size());
        }

        // Watchers are created inside view.post, so their Handlers bind to the UI thread's looper;
        // foundSelectors is read when the post runs, not when it is queued.
        view.post(new Runnable() {
            @Override
            public void run() {
                for (Selector s : foundSelectors) {
                    if (PowerMarketingMobile.getInstance().debug) {
                        String expressions = "";
                        for (Selector.Expression e : s.expressions) {
                            expressions += e.expression + " ";
                        }
                        Log.i("PM Poller", "- (" + s.customFieldId + ") " + expressions );
                    }

                    Watcher w = new Watcher(s);
                    watchers.add(w);

                    w.start();
                }
            }
        });
    }

    /*
     * Auxiliar class for watching widgets values
     */
    class Watcher {
        Handler timerHandler;
        Runnable timerRunnable;
        Selector selector;

        /**
         * Polls every widget of one selector and sends values that have changed.
         */
        public Watcher(final Selector s) {
            selector = s;

            timerHandler = new Handler();
            timerRunnable = new Runnable() {
                @Override
                public void run() {

                    // Reschedule once per run, not once per widget
                    if (!selector.widgets.isEmpty() && s.timeInterval > 0) {
                        // Rescheduled every timeInterval ms; a zero or negative interval gives a
                        // single pass.
                        timerHandler.postDelayed(this, s.timeInterval);
                    }

                    for(Widget w : selector.widgets) {

                        // Only send the new value if the old value is different
                        Object value = w.getValue();
                        // Sends only when there is no earlier value or its string form has
                        // changed, and never sends an empty string. For example "a" then "a" sends
                        // nothing, "a" then "b" sends "b", and "b" then "" sends nothing and keeps
                        // "b" as lastValue.
                        if ((w.lastValue == null ||
                                !value.toString().equals(w.lastValue.toString())) &&
                                !value.toString().equals("")) {

                            w.lastValue = value;
                            OrtcManager.getInstance().sendCustomFieldUpdate(value, s);
                        }
                    }
                }
            };
        }

        /**
         * Stop the watcher
         */
        public void stop() {
            // Removes the pending run, which ends the reschedule chain.
            timerHandler.removeCallbacks(timerRunnable);
        }

        /**
         * Start the watcher
         */
        public void start() {
            timerHandler.postDelayed(timerRunnable, 0);
        }
    }

}
