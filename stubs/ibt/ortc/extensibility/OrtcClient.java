// Stand-in for the ORTC realtime messaging client (not served by any registry): called members only.
package ibt.ortc.extensibility;

import java.util.HashMap;
import java.util.Map;

/**
 * A realtime client. This stand-in keeps its settings and subscriptions but reaches no server:
 * it never connects, and connect or send report that through onException.
 */
public class OrtcClient {

    public OnConnected onConnected;
    public OnDisconnected onDisconnected;
    public OnSubscribed onSubscribed;
    public OnUnsubscribed onUnsubscribed;
    public OnException onException;
    public OnReconnected onReconnected;
    public OnReconnecting onReconnecting;

    private String url;
    private boolean cluster;
    private String connectionMetadata;
    private boolean heartbeatActive;
    private int heartbeatTime;
    private int heartbeatFails;
    private String appKey;
    private final Map<String, OnMessage> subscriptions = new HashMap<>();

    public void setUrl(String url) {
        this.url = url;
        this.cluster = false;
    }

    public void setClusterUrl(String url) {
        this.url = url;
        this.cluster = true;
    }

    public void setConnectionMetadata(String metadata) {
        this.connectionMetadata = metadata;
    }

    public void setHeartbeatActive(boolean active) {
        this.heartbeatActive = active;
    }

    public void setHeartbeatTime(int seconds) {
        this.heartbeatTime = seconds;
    }

    public void setHeartbeatFails(int fails) {
        this.heartbeatFails = fails;
    }

    public void connect(String appKey, String token) {
        this.appKey = appKey;
        fail("no realtime server is reachable from this build: " + url);
    }

    public void disconnect() {
        subscriptions.clear();
    }

    public boolean getIsConnected() {
        return false;
    }

    public void subscribe(String channel, boolean subscribeOnReconnected, OnMessage onMessage) {
        subscriptions.put(channel, onMessage);
    }

    public void send(String channel, String message) {
        fail("not connected; message for " + channel + " not sent");
    }

    private void fail(String reason) {
        if (onException != null) {
            onException.run(this, new IllegalStateException(reason));
        }
    }
}
