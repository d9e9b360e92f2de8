package app.logging;

import android.util.Log;

/**
 * Registra no log do aparelho as falhas internas da instrumentação de rede (cabeçalhos de
 * correlação), que nunca devem interromper a requisição.
 */
public final class CorrelationErrorLogger {

    private static final String TAG = "Correlation";

    private CorrelationErrorLogger() {
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
