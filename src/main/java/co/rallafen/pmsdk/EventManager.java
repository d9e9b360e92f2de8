/*
 * Keeps observers per event name and dispatches JSON messages whose t field names the event and
 * whose d field holds its data. process re-parses the data into ordered maps and linked lists,
 * then starts one new thread per observer, so observers run concurrently and outside the lock.
 * Every method that touches the registry is synchronized on the instance.
 */
package co.rallafen.pmsdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

class EventManager {
	private static final String TAG = "PM EventManager";
	/**
	 * Insertion-ordered map from event name to its observers; a name whose observers have all been
	 * removed keeps an empty list.
	 */
	private LinkedHashMap<String, ArrayList<PmEvent>> events;
	private JSONParser parser;
	private ContainerFactory containerFactory;

	@SuppressWarnings("rawtypes")
	EventManager() {
		this.events = new LinkedHashMap<String, ArrayList<PmEvent>>();
		parser = new JSONParser();
		// Makes the parser build insertion-ordered maps and linked lists, so observers see keys in
		// message order.
		containerFactory = new ContainerFactory() {
			@Override
			public List<Object> creatArrayContainer() {
				return new LinkedList<Object>();
			}

			@Override
			public Map<String, Object> createObjectContainer() {
				return new LinkedHashMap<String, Object>();
			}

		};
	}

	synchronized void setPmEventObserver(String eventName, PmEvent observer) {
		if (this.events.containsKey(eventName)) {
			ArrayList<PmEvent> alEvents = this.events.get(eventName);
			// A duplicate registration, compared with equals, is ignored and is logged only in
			// debug mode.
			if (alEvents.contains(observer)) {
				if (PowerMarketingMobile.getInstance().isDebug())
					Log.i(TAG, "Such an observer already registered for this kind of event");
			} else {
				alEvents.add(observer);
			}
		} else {
			ArrayList<PmEvent> alEvents = new ArrayList<PmEvent>();
			alEvents.add(observer);
			this.events.put(eventName, alEvents);
		}
	}

	synchronized void removePmEventObserver(String eventName, PmEvent observer) {
		if (this.events.containsKey(eventName)) {
			ArrayList<PmEvent> alEvents = this.events.get(eventName);
			// Removes one occurrence; an observer that was never registered is a no-op.
			alEvents.remove(observer);
		} else {
			if (PowerMarketingMobile.getInstance().isDebug())
				Log.i(TAG, "No observers registered for this kind of event");
		}
	}

	synchronized void removePmEventObservers(String eventName) {
		if (this.events.containsKey(eventName)) {
			this.events.remove(eventName);
		} else {
			if (PowerMarketingMobile.getInstance().isDebug())
				Log.i(TAG, "No observers registered for this kind of event");
		}
	}

	synchronized void removeAllPmEventObservers() {
		this.events.clear();
	}

	synchronized public void process(JSONObject xrtml) {
		String eventName = (String) xrtml.get("t");
		if (this.events.containsKey(eventName)) {
			final JSONObject data = (JSONObject) xrtml.get("d");
			// Parsed once, and the same map instance is shared by all observer threads.
			final Map<String, Object> eventData = parseXrtml(data);
			if (eventData == null) {
				if (PowerMarketingMobile.getInstance().isDebug())
					Log.i(TAG, "Cannot parse the data object for event: " + eventName);
			} else {
				ArrayList<PmEvent> alEvents = this.events.get(eventName);
				for (final PmEvent e : alEvents) {
					// Each observer gets its own thread, so delivery order is undefined and
					// process returns before the observers finish.
					new Thread() {
						@Override
						public void run() {
							// Null entries in the list are skipped inside their thread.
							if (e != null)
								e.onPmEvent(eventData);
						}
					}.start();
				}
			}
		} else {
			if (PowerMarketingMobile.getInstance().isDebug())
				Log.i(TAG, "Received event: " + eventName + ", but haven't got any observers registered");
		}
	}

	/**
	 * Rebuilds the object through its JSON text using the ordered containers; a parse failure
	 * returns null, which process logs in debug mode.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> parseXrtml(JSONObject data) {
		String s = data.toJSONString();
		Map<String, Object> map = null;
		try {
			map = (Map<String, Object>) parser.parse(s, containerFactory);
		} catch (ParseException e) {
		}
		return map;
	}
}
