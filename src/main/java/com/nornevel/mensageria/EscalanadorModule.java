/*
 * Bridges a face-capture message scheduler to React Native: JavaScript calls addMessageInQueue
 * with one of the names from getConstants, MessageQueues files the message by priority and fires a
 * change event, and this module, registered as its listener, takes the highest-priority message,
 * emits it to JavaScript as JSON and schedules a blank follow-up. One MessageQueues is created in
 * the constructor and one Timer is created lazily on first use; every call shares both.
 */
package com.nornevel.mensageria;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class EscalanadorModule extends ReactContextBaseJavaModule implements PropertyChangeListener {

    // Tipos de fila das mensagens
    public static final int ERROR = 0;
    public static final int ALERT = 1;
    public static final int INFO = 2;

    /**
     * Created on first use by singletonTimer and reused for every timeout, so all clearing tasks
     * run one after another on that timer's single background thread.
     */
    private Timer timer;
    private MessageQueues queues;

    public EscalanadorModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.criarQueues();
    }

    private WritableMap createInfoMap(MessageType type) {
        WritableMap map = Arguments.createMap();

        map.putString("messageSended", MessageType.toJson(type));

        return map;
    }

    private void criarQueues() {
        // Registering the listener here, before any addMessage call, is what makes each enqueue
        // reach propertyChange.
        this.queues = new MessageQueues();
        queues.addListener(this);
    }

    /**
     * Waits getTimeout() seconds (6 for every type, so 6000 ms), then emits MESSAGE_EMPTY, whose
     * text is one space, carrying the shown message's percentage; after MESSAGE_STAY that is a
     * blank text at 70.
     */
    private void criarTimeout(final MessageType message) {
        try {
            singletonTimer().schedule(new TimerTask() {
                @Override
                public void run() {
                    MessageType type = MessageType.MESSAGE_EMPTY;
                    // MESSAGE_EMPTY is one shared enum constant, so this overwrites whatever
                    // percentage an earlier timeout stored on it.
                    type.setPercentage(message.getDisplayPercentage());

                    sendEvent(type);

                    // This cancels only this task; the shared timer keeps running any other task
                    // still scheduled on it.
                    cancel();
                    singletonTimer().purge();
                }
            }, TimeUnit.SECONDS.toMillis(message.getTimeout()));
        } catch (Exception e) { }
    }

    private void sendEvent(MessageType type) {
        try {
            WritableMap info = createInfoMap(type);

            // Sent through the JavaScript device event emitter as UpdateEscalonadorMessage; a
            // NoSuchElementException or NullPointerException on the way is caught and that event
            // is lost.
            this.getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("UpdateEscalonadorMessage", info);
        } catch (NoSuchElementException | NullPointerException e) { }
    }

    private Timer singletonTimer() {
        if (this.timer == null) {
            this.timer = new Timer();
        }

        return this.timer;
    }

    /* Métodos de Instância */
    @ReactMethod
    public void addMessageInQueue(String messageName) {
        // valueOf needs an exact constant name such as those from getConstants; any other string
        // throws IllegalArgumentException and nothing is queued.
        this.queues.addMessage(messageName);
    }

    /* Métodos e Atributos Gerais */
    @Override
    public Map<String, Object> getConstants() {
        // Each name maps to itself so JavaScript can hand it back to addMessageInQueue; all 18
        // constants except MESSAGE_EMPTY are exported.
        final Map<String, Object> constants = new HashMap<>();

        constants.put(MessageType.MESSAGE_INITIAL.name(), MessageType.MESSAGE_INITIAL.name());
        constants.put(MessageType.MESSAGE_AGUARDE.name(), MessageType.MESSAGE_AGUARDE.name());
        constants.put(MessageType.MESSAGE_STAY.name(), MessageType.MESSAGE_STAY.name());
        constants.put(MessageType.MESSAGE_SEM_ROSTO.name(), MessageType.MESSAGE_SEM_ROSTO.name());
        constants.put(MessageType.MESSAGE_RIGHT.name(), MessageType.MESSAGE_RIGHT.name());
        constants.put(MessageType.MESSAGE_LEFT.name(), MessageType.MESSAGE_LEFT.name());
        constants.put(MessageType.MESSAGE_CENTER.name(), MessageType.MESSAGE_CENTER.name());
        constants.put(MessageType.MESSAGE_THANKS.name(), MessageType.MESSAGE_THANKS.name());
        constants.put(MessageType.MESSAGE_TWO_FACE.name(), MessageType.MESSAGE_TWO_FACE.name());
        constants.put(MessageType.MESSAGE_EYE_NOT.name(), MessageType.MESSAGE_EYE_NOT.name());
        constants.put(MessageType.MESSAGE_OPEN_EYES.name(), MessageType.MESSAGE_OPEN_EYES.name());
        constants.put(MessageType.MESSAGE_AFASTAR.name(), MessageType.MESSAGE_AFASTAR.name());
        constants.put(MessageType.MESSAGE_APROXIME.name(), MessageType.MESSAGE_APROXIME.name());
        constants.put(MessageType.MESSAGE_ORIENTATION.name(), MessageType.MESSAGE_ORIENTATION.name());

        constants.put(MessageType.ERROR_CONST_DATA_EMPTY.name(), MessageType.ERROR_CONST_DATA_EMPTY.name());
        constants.put(MessageType.ERROR_CONST_FACEDETECTADAS_EMPTY.name(), MessageType.ERROR_CONST_FACEDETECTADAS_EMPTY.name());
        constants.put(MessageType.ERROR_GENERATE_URI.name(), MessageType.ERROR_GENERATE_URI.name());
        constants.put(MessageType.ERROR_UNKOWN_FACES.name(), MessageType.ERROR_UNKOWN_FACES.name());

        return constants;
    }

    @Override
    public String getName() {
        return "IBIEscalonador";
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The event itself is not read: every change removes the head of the highest-priority
        // non-empty deque, whether or not it is then shown.
        MessageType type = queues.pollNextMessage();

        if (this.queues.isExpired(type)) {
            this.sendEvent(type);

            this.criarTimeout(type);
        } else if (this.queues.hasPendingMessages()) {
            // A message whose age has reached getDuration() is dropped and the next is tried by
            // recursion, which ends when one is sent or all three deques are empty.
            evt = null;
            this.propertyChange(evt);
        }
    }
}
