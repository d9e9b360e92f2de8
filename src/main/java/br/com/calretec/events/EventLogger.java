/*
 * Starts an EventRequester with itself as the callback and logs the request outcome at verbose
 * level under the EventLib tag.
 */
package br.com.calretec.events;

import android.content.Context;
import android.util.Log;

public class EventLogger implements EventRequester.EventRequestCallback {

    public void start(Context context) {
        new EventRequester(context, this).request();
    }

    @Override
    public void onFailure() {
        Log.v("EventLib", "Failure request");
    }

    @Override
    public void onSuccess() {
        Log.v("EventLib", "Success request");
    }
}
