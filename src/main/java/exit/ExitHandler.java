package exit;

import android.app.Activity;

/**
 * Sai do aplicativo a partir de uma tela (segundo toque em voltar): encerra a tela.
 */
public class ExitHandler {

    private final Activity activity;

    public ExitHandler(Activity activity) {
        this.activity = activity;
    }

    public void onExit() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
