package co.rallafen.pmsdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import co.rallafen.pm.exceptions.PmAlreadyInitializedException;
import co.rallafen.pm.textchat.OnNegative;
import co.rallafen.pm.textchat.PmChat;
import co.rallafen.pm.textchat.PmChatListener;

import java.util.Random;

/**
 * Initialization and configuration of the SDK.
 */
public class PowerMarketingMobile {

    private static PowerMarketingMobile instance = null;
    private OrtcManager ortcManager;
    private boolean gotSessionData = false;
    private boolean initialized = false;
    private long cid;
    private Context currentContext;
    protected boolean debug = false;
    protected String sessionServerUrl = null;
    protected PmChatListener chatListener = null;
    protected boolean isRequesting = false;
    private Random rand = new Random();
    private String pageName = null;
    private boolean isPaused = true;

    EventManager eventManager = new EventManager();

    protected PowerMarketingMobile() {
    }

    /**
     * Returns a single instance of the SDK.
     *
     */
    public static PowerMarketingMobile getInstance() {
        if (instance == null) {
            instance = new PowerMarketingMobile();
        }

        return instance;
    }

    /**
     * User starts contact with 1:1 contact.
     *
     * @param c will be the current context, generally it's the current activity, we use that context to send the screen dimensions to the server.
     */
    public void resume(Context c) {
        resume(c, null);
    }

    /**
     * User starts contact with 1:1 contact.
     *
     * @param c will be the current context, generally it's the current activity, we use that context to send the screen dimensions to the server.
     * @param pageName Page name reported to the server instead of the activity name.
     */
    public void resume(Context c, String pageName) {
        // A resume without a pause is treated as a pause first, so focus is reported lost and the
        // connection stopped before starting again.
        if (!isPaused){
            pause(c);
        }

        this.pageName = pageName;

        currentContext = c;

        // Initialization happens only once, on the first resume, and it starts the session
        // request.
        if (!initialized) {
            initialize();
        }

        // Before session data arrives nothing connects here; onSessionData will connect later.
        if (gotSessionData) {
            generateCID();
            ortcManager.start();
        }

        isPaused = false;
    }

    /**
     * Pause the contact with 1:1 contact.
     *
     * @param c the current context, generally the current activity.
     */
    public void pause(Context c) {
        isPaused = true;
        pageName = null;
        if (gotSessionData) {
            OrtcManager.sendFCHG(false);
            ortcManager.stop();
        }
    }

    /**
     * Orientation changed.
     *
     * @param newConfig Device configuration
     */
    public void configurationChanged(Configuration newConfig) {
        sendScreenDimentions(newConfig);
    }

    /**
     * Register your listener to receive messages.
     *
     * @param listener Chat listener
     */
    public void registerChatListener(PmChatListener listener) {
        chatListener = listener;
    }

    /**
     * Get number of interactions with the current contact.
     *
     * @return Number of interactions.
     */
    public int getInteractionsCount() {
        return OrtcManager.chatNegotiation.getInteractionsCount();
    }

    /**
     * Request that someone contact the user.
     */
    public void requestInteraction() {
        // Only one request is sent until cancelRequestInteraction() resets the flag; cancelling
        // sends nothing to the server.
        if (!isRequesting) {
            isRequesting = true;
            OrtcManager.getInstance().sendInteractionRequest();
        }
    }

    /**
     * Cancel the previous interaction requested.
     */
    public void cancelRequestInteraction() {
        if (isRequesting) {
            isRequesting = false;
        }
    }

    /**
     * Get a PmChat object for an interaction.
     *
     * @param iid Interaction id
     * @return PmChat object of the requested interaction
     */
    public PmChat getInteraraction(String iid) {
        return OrtcManager.chatNegotiation.interactions.get(iid);
    }

    /**
     * Try to recover an interaction.
     *
     * @param onNegative Callback for when the interaction can't be recovered
     */
    public void tryRecoverInteraction(OnNegative onNegative) {
        OrtcManager.chatNegotiation.tryRecover(onNegative);
    }

    /**
     * Enables the Log in Android Logcat.
     */
    public void enableDebugInfo() {
        debug = true;
    }

    /**
     * Disables the Log in Android Logcat.
     */
    public void disableDebugInfo() {
        debug = false;
    }

    /**
     * Check debug activity.
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * Defines an EventObserver that can be used to receive notifications from PowerMarketing.
     *
     * @param eventName Name of the event
     * @param observer EventObserver that will be notified
     */
    public void setPmEventObserver(String eventName, PmEvent observer) {
        eventManager.setPmEventObserver(eventName, observer);
    }

    /**
     * Removes an EventObserver associated with an event.
     *
     * @param eventName Name of the event
     * @param observer EventObserver that will be removed
     */
    public void removePmEventObserver(String eventName, PmEvent observer) {
        eventManager.removePmEventObserver(eventName, observer);
    }

    /**
     * Removes all EventObservers associated with an event.
     *
     * @param eventName Name of the event
     */
    public void removePmEventObservers(String eventName) {
        eventManager.removePmEventObservers(eventName);
    }

    /**
     * Removes all EventObservers.
     */
    public void removeAllPmEventObservers() {
        eventManager.removeAllPmEventObservers();
    }

    /**
     * Check for changes and automatically updates the Page Fields Model.
     */
    public void invalidate() {
        Poller.getInstance().invalidate();
    }

    /**
     * Must be called before the first resume, because initialize() starts the session with the URL
     * set then.
     */
    public void setServerUrl(String url) throws PmAlreadyInitializedException {
        if (initialized) {
            throw new PmAlreadyInitializedException();
        }

        sessionServerUrl = url;
    }

    private void initialize() {
        initialized = true;
        ortcManager = OrtcManager.getInstance();
        Config.init(currentContext);
        Session.getSession();
    }

    protected void onSessionData(SessionData data){
        gotSessionData = true;
        ortcManager.setSessionData(data);
        if (!isPaused) {
            generateCID();
            ortcManager.start();
        }
    }

    protected void generateCID() {
        // 2^53 = 9007199254740992, so the id lies in 1..2^53, the range of integers a double holds
        // exactly.
        double max = 9007199254740992.0;
        cid = Math.round(Math.floor(rand.nextDouble() * max) + 1.0);

        if (debug) {
            Log.i("PM Mobile", "New context id: " + cid);
        }
    }

    protected long getCurrentCID() {
        return cid;
    }

    protected Context getCurrentContext() {
        return currentContext;
    }

    private void sendScreenDimentions(Configuration newConfig) {
        OrtcManager.sendVF();
    }

    protected String getCurrentActivityName() {
        String currentActivityName;

        if(pageName != null) {
            currentActivityName = pageName;
        } else {
            currentActivityName = currentContext.getClass().getSimpleName();
            currentActivityName = Config.translate(currentActivityName);
        }

        return currentActivityName;
    }
}
