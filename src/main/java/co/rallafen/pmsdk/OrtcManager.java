/*
 * Keeps one realtime connection to the marketing server through an ORTC client, and connects or
 * disconnects it so that it matches what the caller last asked for. Callers set session data and
 * then call start or stop, which set toBeConnected; verifyState compares that flag with the
 * tracked State and calls connect or disconnect. The client's callbacks update State, subscribe to
 * a per-session server channel and send a session-start message once subscribed. Incoming messages
 * go to the event manager, to Poller or to chat negotiation. A Ping loop sends a keep-alive each
 * minute while connected. All fields are static, so every caller shares one client and one state.
 */
package co.rallafen.pmsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import ibt.ortc.api.Ortc;
import ibt.ortc.extensibility.OnConnected;
import ibt.ortc.extensibility.OnDisconnected;
import ibt.ortc.extensibility.OnException;
import ibt.ortc.extensibility.OnMessage;
import ibt.ortc.extensibility.OnReconnected;
import ibt.ortc.extensibility.OnReconnecting;
import ibt.ortc.extensibility.OnSubscribed;
import ibt.ortc.extensibility.OnUnsubscribed;
import ibt.ortc.extensibility.OrtcClient;
import ibt.ortc.extensibility.OrtcFactory;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Communication with PowerMarketing server.
 */
class OrtcManager {
    /**
     * Set through setSessionData and needed before start, because verifyState, onConnected and
     * most senders read its fields directly.
     */
    protected static SessionData sessionData;
    protected static ChatNegotiation chatNegotiation;

    private static OrtcManager instance = null;
    private static OrtcClient client = null;
    /**
     * toBeConnected holds what the caller wants and state holds what the client last reported;
     * verifyState acts only when the two disagree.
     */
    private static boolean toBeConnected = false;private enum State {DISCONNECTED, CONNECTING, CONNECTED, DISCONNECTING}
    private static State state;
    private static PowerMarketingMobile pmMobile;
    private static Ping ping;

    /**
     * Builds the client with its listeners, then the ping loop and chat negotiation; getInstance
     * runs this once.
     */
    protected OrtcManager() {
        state = State.DISCONNECTED;
        pmMobile = PowerMarketingMobile.getInstance();
        // Must run before any verifyState call, since this is where client is assigned.
        prepareClient();
        ping = new Ping();
        chatNegotiation = new ChatNegotiation();
    }

    /**
     * Get OrtcManager instance
     */
    public static OrtcManager getInstance() {
        // Created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new OrtcManager();
        }

        return instance;
    }

    /**
     * Writes the static field, so the value is shared by every user of the class.
     */
    public void setSessionData(SessionData sessionData) {
        this.sessionData = sessionData;
    }

    /**
     * Prepare ORTC client
     */
    private static void prepareClient() {
        Ortc ortc = new Ortc();
        try {
            // Any exception while loading the factory or creating the client is only logged by the
            // catch below, and client keeps its previous value.
            OrtcFactory factory = ortc.loadOrtcFactory("IbtRealtimeSJ");
            client = factory.createClient();

            client.onConnected = new OnConnected() {
                @Override
                public void run(OrtcClient ortcClient) {
                    if (pmMobile.debug) {
                        Log.i("PM Ortc", "Connected");
                    }

                    onConnected(ortcClient);
                }
            };

            client.onDisconnected = new OnDisconnected() {
                @Override
                public void run(OrtcClient ortcClient) {
                    if (pmMobile.debug) {
                        Log.i("PM Ortc", "Disconnected");
                    }

                    onDisconnected(ortcClient);
                }
            };

            client.onSubscribed = new OnSubscribed() {
                @Override
                public void run(OrtcClient ortcClient, String channel) {
                    if (pmMobile.debug) {
                        Log.i("PM Ortc", "Subscribed to " + channel);
                    }

                    onSubscribed(ortcClient, channel);
                }
            };

            client.onUnsubscribed = new OnUnsubscribed() {
                @Override
                public void run(OrtcClient ortcClient, String channel) {
                    if (pmMobile.debug) {
                        Log.i("PM Ortc", "Unsubscribed from " + channel);
                    }
                }
            };

            // Logged whatever the debug flag says.
            client.onException = new OnException() {
                @Override
                public void run(OrtcClient ortcClient, Exception error) {
                    Log.e("PM Ortc Exception", error.toString());
                }
            };

            client.onReconnected = new OnReconnected() {
                @Override
                public void run(OrtcClient ortcClient) {
                    if (pmMobile.debug) {
                        Log.i("PM Ortc", "Reconnected");
                    }

                    // After an automatic reconnect, verifyState disconnects straight away if stop
                    // was called meanwhile. The ping loop restarts because onReconnecting stopped
                    // it.
                    state = State.CONNECTED;
                    verifyState();
                    ping.start();
                }
            };

            client.onReconnecting = new OnReconnecting() {
                @Override
                public void run(OrtcClient ortcClient) {
                    if (pmMobile.debug) {
                        Log.i("PM Ortc", "Reconnecting");
                    }

                    // Marking CONNECTING keeps verifyState from issuing a second connect while the
                    // client reconnects on its own.
                    state = State.CONNECTING;
                    ping.stop();
                }
            };

        } catch (Exception e) {
            Log.e("PM OrtcManager", e.toString());
        }
    }

    static void onConnected(OrtcClient ortcClient) {
        state = State.CONNECTED;

        // One channel per session; for example sid "abc" gives "fromserver:abc".
        String channel = String.format("fromserver:%s", sessionData.sid);
        ortcClient.subscribe(channel, true, new OnMessage() {
            @Override
            public void run(OrtcClient ortcClient, String channel, String message) {
                onMsgFromServer(message);
            }
        });

        // Handles a stop that arrived while connecting: state is now CONNECTED and toBeConnected
        // is false, so verifyState disconnects at once.
        verifyState();
        ping.start();
    }

    static void onDisconnected(OrtcClient ortcClient) {
        // Set before verifyState so that a start issued during the disconnect starts a new
        // connection right away.
        state = State.DISCONNECTED;

        verifyState();

        ping.stop();
    }

    /**
     * Each subscription sends a start session; the server's sessionDataResponse reply is handled
     * in onMsgFromServer.
     */
    static void onSubscribed(OrtcClient ortcClient, String channel) {
        sendStartSession();
    }

    /**
     * Routing order: a message carrying xrtml goes to the event manager; otherwise the "a" field
     * chooses the branch, so such messages need "a".
     */
    static void onMsgFromServer(String message) {
        JSONObject msg = (JSONObject) JSONValue.parse(message);
        String a = (String) msg.get("a");

        JSONObject xrtml = (JSONObject) msg.get("xrtml");
        if (xrtml != null) {
            pmMobile.eventManager.process(xrtml);
        } else if (a.equals("sessionDataResponse")) {
            // Reply to the start session: report the viewport, report focus true, then give the
            // selectors to Poller, which rebuilds its watchers.
            sendVF();
            sendFCHG(true);
            Poller.getInstance().commandFromServer(msg);
        } else {
            chatNegotiation.onServerMessage(msg);
        }
    }

    /**
     * Acts only when DISCONNECTED but wanted, or CONNECTED but not wanted. In CONNECTING or
     * DISCONNECTING it does nothing, and the next client callback calls it again. The URL,
     * heartbeat and metadata are set on each connect, so newer session data and context id apply
     * to the next connection.
     */
    private static void verifyState() {
        if (state == State.DISCONNECTED && toBeConnected) {
            if (sessionData.ortcIsCluster) {
                client.setClusterUrl(sessionData.ortcUrl);
            } else {
                client.setUrl(sessionData.ortcUrl);
            }

            client.setHeartbeatTime(sessionData.ortcHeartbeatInterval.intValue());
            client.setHeartbeatFails(sessionData.ortcHeartbeatFails.intValue());
            client.setHeartbeatActive(true);
            client.setConnectionMetadata(getMetadata());

            // Set before connect so that callbacks or repeated start calls see a connection in
            // progress.
            state = State.CONNECTING;
            Log.i("ORTC Manager", "Will connect to  " + sessionData.ortcUrl);
            client.connect(sessionData.appKey, sessionData.ortcToken);

            if (pmMobile.debug) {
                Log.i("PM Ortc", "Connecting to: " + sessionData.ortcUrl);
            }
        }
        else if (state == State.CONNECTED && !toBeConnected) {
            // Set before disconnect for the same reason, which keeps a second disconnect from
            // being issued.
            state = State.DISCONNECTING;
            client.disconnect();

            if (pmMobile.debug) {
                Log.i("PM Ortc", "Disconnecting...");
            }
        }
    }

    /**
     * Connect to ORTC server
     */
    public void start() {
        toBeConnected = true;
        verifyState();
    }

    /**
     * Disconnect from ORTC server
     */
    public void stop() {
        toBeConnected = false;
        // Stops all watchers and drops the selectors before disconnecting, so no field updates
        // follow; a later sessionDataResponse supplies them again.
        Poller.getInstance().cleanUp(true);
        verifyState();
    }

    /**
     * Send VF command to server
     */
    protected static void sendVF() {
        // Also reachable from a configuration change, which can come before session data has
        // arrived.
        if (sessionData == null) {
            if (pmMobile.debug) {
                Log.i("PM ORTC", "Session is not ready yet.");
            }
            return;
        }

        // Get screen size to send to server
        Activity a = (Activity)pmMobile.getCurrentContext();
        // The current context must be an Activity. Screen size comes from the default display,
        // page size from the content view, which reports 0 until it has been laid out.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) a.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        View view = a.getWindow().getDecorView().findViewById(android.R.id.content);
        int vh = view.getHeight();
        int vw = view.getWidth();

        JSONObject msg = new JSONObject();
        msg.put("a", "vf");
        msg.put("cid", PowerMarketingMobile.getInstance().getCurrentCID());
        msg.put("sid", sessionData.sid);

        JSONObject d = new JSONObject();
        d.put("pageSizeWidth", vw);
        d.put("pageSizeHeight", vh);
        d.put("screenWidth", w);
        d.put("screenHeight", h);
        // The viewport is reported as the full screen size.
        d.put("viewportWidth", w);
        d.put("viewportHeight", h);

        msg.put("d", d);
        String stringMsg = msg.toJSONString();
        // Sent on the general channel and again on the session's own channel, as sendFCHG and
        // sendCustomFieldUpdate also do.
        client.send("fromclient", stringMsg);
        client.send(String.format("fromclient:%s", sessionData.sid), stringMsg);

        if (pmMobile.debug) {
            Log.i("PM ORTC", "send vf: " + stringMsg);
        }
    }

    /**
     * Send FCHG command to server
     */
    protected static void sendFCHG(boolean focus) {
        if (sessionData == null) {
            if (pmMobile.debug) {
                Log.i("PM ORTC", "Session is not ready yet.");
            }
            return;
        }

        JSONObject msg = new JSONObject();
        msg.put("a", "fchg");
        msg.put("cid", PowerMarketingMobile.getInstance().getCurrentCID());
        msg.put("sid", sessionData.sid);

        JSONObject d = new JSONObject();
        d.put("focus", focus);

        msg.put("d", d);
        String stringMsg = msg.toJSONString();
        client.send("fromclient", stringMsg);
        client.send(String.format("fromclient:%s", sessionData.sid), stringMsg);

        if (pmMobile.debug) {
            Log.i("PM ORTC", "send fchg: " + stringMsg);
        }
    }

    /**
     * Send start session command to server
     */
    private static void sendStartSession() {
        // Uses the page name passed to resume, or else the translated activity class name.
        String currentActivityName = pmMobile.getCurrentActivityName();

        JSONObject msg = new JSONObject();
        msg.put("a", "sessionData");
        msg.put("cid", PowerMarketingMobile.getInstance().getCurrentCID());
        msg.put("sid", sessionData.sid);

        JSONObject d = new JSONObject();
        d.put("ip", sessionData.ip);
        d.put("ua", "android");
        d.put("referrer", "http%3A%2F%2Fdemo.example%2Fdemos%2Fnop%2Fsample");
        d.put("pageUrl", String.format("android://%s/%s", Config.appId, currentActivityName));
        d.put("pageTitle", currentActivityName);

        msg.put("d", d);
        // Sent only on the general channel.
        client.send("fromclient", msg.toJSONString());

        if (pmMobile.debug) {
            Log.i("PM ORTC", "send start session: " + msg.toJSONString());
        }
    }

    /**
     * Get ORTC metadata
     */
    @SuppressLint("UseValueOf")
    private static String getMetadata() {
        // Attached to the connection when verifyState connects, so it carries the context id
        // current at that moment.
        JSONObject msg = new JSONObject();
        msg.put("type", new Integer(1));
        msg.put("sid", sessionData.sid);
        msg.put("cid", PowerMarketingMobile.getInstance().getCurrentCID());

        return msg.toJSONString();
    }

    /**
     * Send custom field value change to server
     */
    public void sendCustomFieldUpdate(Object value, Selector s) {
        // Values given while not connected are dropped; nothing is queued.
        if (client == null || !client.getIsConnected()) {
            return;
        }

        JSONObject msg = new JSONObject();
        msg.put("a", "ValueCustomFieldChanged");
        msg.put("cid", PowerMarketingMobile.getInstance().getCurrentCID());
        msg.put("sid", sessionData.sid);

        JSONObject d = new JSONObject();
        d.put("customFieldId", s.customFieldId);
        d.put("value", value);
        d.put("persist", s.persist);

        msg.put("d", d);
        String stringMsg = msg.toJSONString();
        client.send("fromclient", stringMsg);
        client.send(String.format("fromclient:%s", sessionData.sid), stringMsg);
    }

    /**
     * Send ping to server
     */
    public void sendPing() {
        if (client == null || !client.getIsConnected()) {
            return;
        }

        JSONObject msg = new JSONObject();
        msg.put("cid", PowerMarketingMobile.getInstance().getCurrentCID());
        msg.put("sid", sessionData.sid);
        // Pings go to the "vp" channel and carry the app key instead of an "a" action.
        msg.put("appkey", Config.appKey);

        String stringMessage = msg.toJSONString();
        client.send("vp", stringMessage);

        if (pmMobile.debug) {
            Log.i("PM ORTC", "ping");
        }
    }

    /**
     * Send message to server
     */
    protected void sendFromClient(String type, JSONObject o) {
        // Wraps the payload d with action, context id, session id and app id as wsid, and sends it
        // on the general channel only.
        if (client == null || !client.getIsConnected()) {
            return;
        }

        JSONObject msg = new JSONObject();
        msg.put("a", type);
        msg.put("cid", PowerMarketingMobile.getInstance().getCurrentCID());
        msg.put("sid", sessionData.sid);
        msg.put("wsid", Config.appId);
        msg.put("d", o);

        String stringMessage = msg.toJSONString();
        client.send("fromclient", stringMessage);
    }

    /**
     * Sends an irequesthelp action with opid 2; like any sendFromClient message, it is dropped
     * when not connected.
     */
    public void sendInteractionRequest(){
        JSONObject d = new JSONObject();
        d.put("opid", 2);
        sendFromClient("irequesthelp", d);
    }

    /**
     * Keep-alive system
     */
    class Ping {
        /**
         * Handler() binds to the Looper of the thread that builds OrtcManager, so the first
         * getInstance call must come from a thread that has one.
         */
        Handler timerHandler = new Handler();
        Runnable timerRunnable = new Runnable() {
            @Override
            public void run() {
                sendPing();
                // Reschedules itself every 60,000 ms until stop removes the pending run.
                timerHandler.postDelayed(this, 1000*60);
            }
        };

        public void stop(){
            timerHandler.removeCallbacks(timerRunnable);
        }

        public void start(){
            // Runs the first ping at once, then once a minute.
            timerHandler.postDelayed(timerRunnable, 0);
        }
    }
}
