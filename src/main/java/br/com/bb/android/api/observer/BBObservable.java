/*
 * Subject side of the observer pattern: it holds BBObserver registrations and notifies them of a
 * view event with an event type and a Bundle.
 */
package br.com.bb.android.api.observer;

import android.os.Bundle;
import android.view.View;

public interface BBObservable {
	public void addObserver(BBObserver observer);

	public void removeObserver(BBObserver observer);

	public void notifyAll(View view, BBEventType eventType, Bundle bundle);
}
