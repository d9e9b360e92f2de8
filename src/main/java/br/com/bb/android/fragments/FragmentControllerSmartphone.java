/*
 * Drives fragment navigation inside the smartphone login container. pushFragment gives the new
 * fragment the container's inner width, replaces the container's content and adds the transaction
 * to the back stack. backPressed pops one entry only while more than one page is counted. The
 * activity is held through a weak reference.
 */
package br.com.bb.android.fragments;

import androidx.fragment.app.FragmentTransaction;
import android.widget.RelativeLayout;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.login.BaseLoginContainerActivity;

import java.lang.ref.WeakReference;

public abstract class FragmentControllerSmartphone implements FragmentController<BaseLoginContainerActivity> {

	public static final String TAG = FragmentControllerSmartphone.class.getSimpleName();
	public static final String CURRENT_FRAGMENT = FragmentControllerSmartphone.TAG + ".CURRENT_FRAGMENT";

	private WeakReference<BaseActivity> mBaseActivityWeakReference;
	/**
	 * Counts pushes minus pops, so the first pushed page is never popped here. For example, after
	 * two pushes backPressed pops once and returns true, and the next call returns false.
	 */
	private int mPageCount;
	
	public FragmentControllerSmartphone(final BaseActivity pBaseActivity) {
		super();
		
		this.mBaseActivityWeakReference = new WeakReference<BaseActivity>(pBaseActivity); 
	} 
	
	protected BaseActivity getActivity() {
		// Returns null once the activity has been collected.
		return mBaseActivityWeakReference.get();
	}	

	/** Chamado pela fragment sempre que o Back do celular é pressionado.
	 */
	@Override
	public boolean backPressed() {
		boolean result = false;
		
		if (this.mPageCount > 1) {
			this.getActivity().getSupportFragmentManager().popBackStack();
			this.mPageCount--;
			result = true;
		}
		
		return result;
	}
	
	/** Abre a fragment informada no container de login, empilhando-a no back stack 
	 * 
	 */
	@Override
	public void pushFragment(TransactionalFragment<BaseLoginContainerActivity> pFragment) {
		
		this.mPageCount++;

		FragmentTransaction fragmentTransitionTransaction = this.getActivity().getSupportFragmentManager().beginTransaction(); 
		RelativeLayout relativeLayout = (RelativeLayout) this.getActivity().findViewById(R.id.mainLoginContainerSmartphone);
		
		// Usable width is the container width minus its horizontal padding. For example, 1080 - 24
		// - 24 = 1032 px.
		pFragment.setTargetAreaWidth(relativeLayout.getWidth() - relativeLayout.getPaddingRight() - relativeLayout.getPaddingLeft() );
		fragmentTransitionTransaction.replace(R.id.mainLoginContainerSmartphone, pFragment, CURRENT_FRAGMENT); 
		
		fragmentTransitionTransaction.addToBackStack(BaseLoginContainerActivity.FragmentTransactionStacks.LOGIN_TRANSACTIONS.toString());
		fragmentTransitionTransaction.commit();
	}
	
	public abstract FragmentController<BaseLoginContainerActivity> runProtocolAccessor();
	
}
