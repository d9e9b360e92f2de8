package evaluation;

import android.app.Activity;

import br.com.bb.android.rating.encourage.RatingEncourageManager;

/**
 * Convite à avaliação do aplicativo: cada evento registrado conta para o convite
 * ({@link RatingEncourageManager}); o pedido mostra o convite quando chegou a hora.
 */
public class AppEvaluation {

    private final RatingEncourageManager manager;

    public AppEvaluation(Activity activity) {
        this.manager = new RatingEncourageManager(activity);
    }

    /** How many registered events make the invitation due. */
    public void setEventThreshold(int threshold) {
        manager.setMaxClicks(threshold);
    }

    /** Counts one use towards the invitation. */
    public void registerEvent() {
        manager.onExitButtonClick();
    }

    /** Shows the invitation (rate in the store, later, never) when it is due. */
    public void requestStoreEvaluation() {
        manager.showRatingOptions();
    }

    /** Same invitation; the store's in-app review is not part of this build. */
    public void requestInAppEvaluation() {
        manager.showRatingOptions();
    }
}
