/*
 * Holds a list of timed events read from a JSON object, plus an enabled flag, with the JSON key
 * names supplied by an IdentifierLookup. The constructor resolves the six key names, so it must
 * run before parse. parse reads the flag and each array element into an EventItem, then sorts the
 * list by delay and then id. Because the list is kept in that order, matchesEvents can compare two
 * configurations position by position, and callers can take the first item as the one with the
 * shortest delay.
 */
package br.com.calretec.events;

import br.com.calretec.util.IdentifierLookup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventConfig {

    /**
     * JSON key names resolved in the constructor and used only by parse.
     */
    private String enabledKey;

    private String eventsKey;

    private String idKey;

    private String nameKey;

    private String typeKey;

    private String delayKey;

    private IdentifierLookup stringSource;
    private boolean enabled;

    /**
     * parse adds items in arrival order and then sorts them; a second parse adds to the existing
     * items rather than replacing them.
     */
    private List<EventItem> events = new ArrayList<EventItem>();

    public EventConfig parse(JSONObject json) {

        JSONObject responseJSON;
        try {
            responseJSON = json;
            enabled = responseJSON.getBoolean(enabledKey);
            JSONArray jsonEvents = responseJSON.getJSONArray(eventsKey);
            for (int i = 0; i < jsonEvents.length(); i++) {
                JSONObject jsonArrayElem = jsonEvents.getJSONObject(i);
                events.add(new EventItem(
                        jsonArrayElem.getInt(idKey), 
                        jsonArrayElem.getString(nameKey),
                        jsonArrayElem.getInt(typeKey),
                        jsonArrayElem.getInt(delayKey)
                ));
            }

            Collections.sort(events, new EventComparator());
        } catch (JSONException e) {
            // Any missing or mistyped key gives a fresh instance built from the same lookup, so
            // the caller sees enabled as false and an empty event list.
            return new EventConfig(stringSource);
        }
        return this;
    }

    public List<EventItem> getEvents() {
        return events;
    }

    /**
     * Compares by position, so both lists must be in the same order, which parse ensures for its
     * own lists; lists of different sizes return false at once.
     */
    public boolean matchesEvents(List<EventItem> eventList) {
        if (this.events.size() != eventList.size()) {
            return false;
        }

        for (int i = 0; i < this.events.size(); i++) {
            EventItem eventItens = this.events.get(i);
            EventItem eventToCompare = eventList.get(i);
            if (!eventItens.equals(eventToCompare)) {
                return false;
            }
        }
        return true;
    }

    public class EventItem {
        private int id;
        private String name;
        private int type;
        private int delay;

        public int getDelay() {
            return delay;
        }

        public String getName() {
            return name;
        }

        /**
         * Package-private, so code outside this package gets items only through parse.
         */
        EventItem(int id, String name, int type, int delay) {

            this.id = id;
            this.name = name;
            this.type = type;
            this.delay = delay;
        }

        public int getType() {
            return type;
        }

        /**
         * Two items are equal only when id, name, type and delay all match.
         */
        @Override
        public boolean equals(Object eventObj) {
            EventItem eventItem = (EventItem) eventObj;
            return this.id == eventItem.id && this.name.equals(eventItem.name) && this.type == eventItem.type && this.delay == eventItem.delay;
        }
    }

    public EventConfig(IdentifierLookup stringSource) {
        enabledKey = stringSource.lookup(61);
        eventsKey = stringSource.lookup(62);
        idKey = stringSource.lookup(63);
        nameKey = stringSource.lookup(64);
        typeKey = stringSource.lookup(65);
        delayKey = stringSource.lookup(66);

        this.stringSource = stringSource;


    }

    public boolean isEnabled() {
        return enabled;
    }

    // Orders events by delay, then by id.
    private class EventComparator implements Comparator<EventItem> {

        /**
         * For example, an item with delay 5 and id 9 sorts before one with delay 10 and id 1; two
         * items with delay 10 and ids 3 and 1 sort with id 1 first.
         */
        @Override
        public int compare(EventItem item1, EventItem item2) {
            if (item1.delay == item2.delay) {
                if (item1.id == item2.id) {
                    return 0;
                }
                return item1.id >= item2.id ? 1 : -1;
            }
            return item1.delay >= item2.delay ? 1 : -1;
        }
    }
}
