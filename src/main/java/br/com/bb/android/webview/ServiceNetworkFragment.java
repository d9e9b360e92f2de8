/*
 * Hosts a ServiceNetworkView as a side-panel fragment. A fresh view is built on each onCreateView
 * and given the hosting activity. State round-trips through the fragment: onSaveInstanceState
 * writes a marker under TAG and then the view's own entries, and onCreateView passes any non-null
 * saved bundle back to the view. ServiceNetworkController calls getServiceNetworkView to forward
 * back presses.
 */
package br.com.bb.android.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.bb.android.api.webview.BBWebView;
import br.com.bb.android.fragments.SideFragment;
import br.com.bb.android.fragments.SideFragmentLandscapeScreenMode;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.login.BaseLoginContainerActivity;

/**
 * SideFragment do Rede de Atendimento.
 *
 *
 */
public class ServiceNetworkFragment extends SideFragment {

	/** Constante referente à TAG do Fragment */
	public static final String TAG = ServiceNetworkFragment.class.getSimpleName();

	/** View do Rede de Atendimento */
	private ServiceNetworkView mServiceNetwork;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mServiceNetwork = new ServiceNetworkView(getActivity());
		mServiceNetwork.setActivity(getActivity());
		// The view's getView result is cast to BBWebView and returned as the fragment's root view.
		BBWebView view = (BBWebView) mServiceNetwork.getView();

		if (savedInstanceState != null) {
			mServiceNetwork.onRestoreInstanceState(savedInstanceState);
		}

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A boolean marker goes under the fragment's simple class name, and the view then adds its
		// own state to the same bundle.
		outState.putBoolean(TAG, true);
		mServiceNetwork.onSaveInstanceState(outState);
	}

	@Override
	public void setFragmentLandscapeScreenMode(SideFragmentLandscapeScreenMode fragmentLandscapeScreenMode) {

	}

	@Override
	public SideFragmentLandscapeScreenMode getFragmentLandscapeScreenMode() {
		return null;
	}

	@Override
	public void addTransactionalFragment(TransactionalFragment<BaseLoginContainerActivity> transactionalFragment) {

	}

	/**
	 * Recupera a View do Rede de Atendimento.
	 *
	 * @return View do Rede de Atendimento
	 */
	public ServiceNetworkView getServiceNetworkView() {
		return mServiceNetwork;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
