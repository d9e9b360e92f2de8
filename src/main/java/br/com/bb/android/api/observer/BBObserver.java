/*
 * Receiver of view events; registerTo names the single event type it wants.
 */
package br.com.bb.android.api.observer;

import android.os.Bundle;
import android.view.View;

public interface BBObserver {
	public void update(View view, Bundle bundle);

	public BBEventType registerTo();
}
