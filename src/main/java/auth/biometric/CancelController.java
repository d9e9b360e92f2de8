package auth.biometric;

import android.os.CancellationSignal;

/**
 * Classe para encerrar a autenticacao biometrica.
 * <p>
 * Singleton.
 */
public class CancelController {

    /**
     * Holds the signal of the latest fingerprint listening; each startListening replaces it.
     */
    private CancellationSignal signal;

    private CancelController() {
    }

    /**
     * Retorna a instancia unica.
     *
     * @return Instancia do controle.
     */
    public static CancelController getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Metodo que encerra a autenticacao.
     */
    public void cancel() {
        // Before any signal is set, signal is null; the resulting exception is caught and ignored,
        // so cancel does nothing then.
        try {
            signal.cancel();
        } catch (Exception erro) {
        }
    }

    public void setSignal(CancellationSignal signal) {
        this.signal = signal;
    }

    private static final class Holder {
        private static final CancelController INSTANCE = new CancelController();
    }
}
