/*
 * Callback that receives the receiver once it has pulled a code from a URL.
 */
package app.sms;

import android.content.Context;

public interface FinishListener {
	void onFinish(Context context, UrlCodeReceiver urlCodeReceiver);
}
