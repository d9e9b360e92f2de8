package emv;

/**
 * Repassa o EMV lido por aproximação (NFC) a quem o aguarda. Só um observador é mantido: um novo
 * substitui o anterior.
 */
public final class NfcEmvObserver {

    /**
     * Receives the EMV text read over NFC.
     */
    public interface Observer {
        void onEmv(String emv);
    }

    private static Observer observer;

    private NfcEmvObserver() {
    }

    public static synchronized void observe(Observer newObserver) {
        observer = newObserver;
    }

    public static synchronized void clear() {
        observer = null;
    }

    /**
     * Whether a read is waiting for an EMV (an observer is set).
     */
    public static synchronized boolean isObserving() {
        return observer != null;
    }

    /**
     * Hands a read EMV to the current observer; without one the EMV is dropped.
     */
    public static void onEmvRead(String emv) {
        Observer current;
        synchronized (NfcEmvObserver.class) {
            current = observer;
        }
        if (current != null) {
            current.onEmv(emv);
        }
    }
}
