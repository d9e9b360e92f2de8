/*
 * Tells the tablet container activity to end the application when navigation closes. It holds the
 * activity only weakly, so the listener does not keep it alive, and closeNavigation does nothing
 * once it has been collected.
 */
package br.com.bb.android.appscontainer.tablet;

import br.com.bb.android.login.NavigationListener;

import java.lang.ref.WeakReference;

/**
 * Implementação do listener de navegação que mantém apenas uma referência fraca da activity.
 *
 */
public class NavigationListenerTablet implements NavigationListener {

	/** Reference da activity. */
	private WeakReference<AppsContainerActivityTablet> mWeakReferenceActivity;

	/**
	 * Construtor.
	 * 
	 * @param weakReferenceActivity
	 */
	public NavigationListenerTablet(final WeakReference<AppsContainerActivityTablet> weakReferenceActivity) {
		this.mWeakReferenceActivity = weakReferenceActivity;
	}

	@Override
	public void closeNavigation() {
		if (this.mWeakReferenceActivity.get() != null) {
			this.mWeakReferenceActivity.get().onEndApplication();
		}
	}

}
