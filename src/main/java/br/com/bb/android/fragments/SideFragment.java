package br.com.bb.android.fragments;

import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.login.BaseLoginContainerActivity;

/**
 * Contract for fragments shown beside the main content, with a landscape display mode and
 * back-press handling.
 */
public abstract class SideFragment extends BaseFragment {

	public static String TAG = SideFragment.class.getSimpleName();

	/**
	 * Adiciona um {@link TransactionalFragment}
	 * 
	 * @param fragment
	 *            o fragment para abrir.
	 */
	public abstract void addTransactionalFragment(TransactionalFragment<BaseLoginContainerActivity> fragment);

	/**
	 * The mode decides whether the side fragment takes half or all of the screen width in
	 * landscape.
	 */
	public abstract void setFragmentLandscapeScreenMode(SideFragmentLandscapeScreenMode fragmentLandscapeScreenMode);

	public abstract SideFragmentLandscapeScreenMode getFragmentLandscapeScreenMode();
	
	/**
	 * Para que o evento de botão back seja efetuado.
	 * 
	 * @return true caso o evento tenha sido tratado pelo fragment
	 */
	public abstract boolean onBackPressed();
}
