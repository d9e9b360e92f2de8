/*
 * Shows one web page for the path given to its constructor and defers back presses to the web
 * view, so in-page history is walked before the container pops it. Saving marks the bundle under
 * TAG and lets the web view store its state, which is restored when the view is rebuilt. The path
 * lives only in a field, so an instance built through the no-argument constructor loads the base
 * address with an empty path. Landscape mode and transactional pushes do nothing here.
 */
package br.com.bb.android.sac.tablet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.bb.android.fragments.SideFragment;
import br.com.bb.android.fragments.SideFragmentLandscapeScreenMode;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.login.BaseLoginContainerActivity;

/**
 * Fragment que exibe o webViewBB do SAC
 */
public class SACWebviewFragment extends SideFragment{

	/** Contexto do metodo a ser utilizado no SAC. */
	private String mUrl = "";
	public static final String TAG = SACContainerFragment.class.getSimpleName();
	private SACWebView mSAC;
	
	
    public SACWebviewFragment() {
        mUrl = "";
    }
    
    @SuppressLint("ValidFragment")
    public SACWebviewFragment(String url){
        mUrl = url;
    }
    
    
	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// A new web view is built on every view creation, loading the server address plus
		// "sacAtendimento/#/" plus mUrl.
		mSAC = new SACWebView(getActivity(), mUrl);
		mSAC.setActivity(getActivity());
		if (savedInstanceState != null) {
			mSAC.onRestoreInstanceState(savedInstanceState);
		}
        return mSAC.getView();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putBoolean(TAG, true);
		// mSAC is assigned only in onCreateView, so saving relies on the view having been created.
		mSAC.onSaveInstanceState(savedInstanceState);
	}
	
	public SACWebView getSACView() {
		return mSAC;
	}
	
    @Override
    public boolean onBackPressed() {
        // True means the web view consumed the press, and the container then keeps this fragment
        // on its stack.
        return mSAC.onBackPressed();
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

}
