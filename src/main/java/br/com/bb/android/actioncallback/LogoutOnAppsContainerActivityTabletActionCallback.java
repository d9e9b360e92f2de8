/*
 * Ends the tablet apps container after a logout action: whichever callback the transactional flow
 * invokes, whether plain completion, finish with a screen or finish with an error, the session
 * observer singleton is discarded and the held activity is told to end the application.
 */
package br.com.bb.android.actioncallback;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.appscontainer.tablet.AppsContainerActivityTablet;
import br.com.bb.android.observer.SessionObserver;

/**
 * ActionCallback that performs the logout in an
 * AppsContainerActivityTablet instance.
 *
 */
public class LogoutOnAppsContainerActivityTabletActionCallback extends TransactionalActionCallback<AppsContainerActivityTablet> {

	/**
	 * Activity closed by every callback; the constructor stores it without a null check, so it
	 * must be non-null before any callback fires.
	 */
	private AppsContainerActivityTablet mAppsContainerActivityTablet = null;
	
	/**
	 * Constructor of the class LogoutOnAppsContainerActivityTabletActionCallback.
	 * @param appsContainerActivityTablet 
	 */
	public LogoutOnAppsContainerActivityTabletActionCallback(AppsContainerActivityTablet appsContainerActivityTablet) {
		super();
		mAppsContainerActivityTablet = appsContainerActivityTablet;
	}
	
	@Override
	public void actionDone(AsyncResult result) {
		SessionObserver sessionObserver = SessionObserver.getInstance();
		sessionObserver.killInstance();
		mAppsContainerActivityTablet.onEndApplication();
	}

	@Override
	protected void actionDidFinish(Screen screen) {
		SessionObserver sessionObserver = SessionObserver.getInstance();
		sessionObserver.killInstance();
		mAppsContainerActivityTablet.onEndApplication();
	}

	@Override
	protected void actionDidFinishWithError(AsyncResult result) {
		SessionObserver sessionObserver = SessionObserver.getInstance();
		sessionObserver.killInstance();
		mAppsContainerActivityTablet.onEndApplication();
	}
}
