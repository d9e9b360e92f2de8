package br.com.calretec.location;

/**
 * Runs a LocationTask once and forwards its single success or failure to the caller's callback.
 */
public class LocationRequester {
    private final LocationTask task;

    public interface LocationCallback {
        void onSuccess(String payload);
        void onFailure(int errorCode);
    }

    public LocationRequester(LocationTask task) {
        this.task = task;
    }

    /**
     * The listener must be set before dispatch, since the task reports only through it. Calling
     * this again replaces the earlier callback.
     */
    public void requestLocation(LocationCallback cb) {

        task.setListener(new LocationTask.ResultListener() {
            @Override
            public void onSuccess(String payload) {
                cb.onSuccess(payload);
            }

            @Override
            public void onFailure(int errorCode) {
                cb.onFailure(errorCode);
            }
        });

        task.dispatch();
    }
}
