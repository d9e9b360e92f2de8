/*
 * Supplies a fixed three-page tutorial to a ViewPager: getCount reports the length of STEPS, and
 * getItem builds a new tutorial fragment for positions 0, 1 and 2.
 */
package br.com.bb.android.pagamentoourecebimento;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import br.com.bb.android.api.BaseFragment;

import app.onboarding.ReceivePaymentTutorial1Fragment;
import app.onboarding.ReceivePaymentTutorial2Fragment;
import app.onboarding.ReceivePaymentTutorial3Fragment;

public class AdapterPagamentoRecebimento extends FragmentPagerAdapter {
	
	protected final int[] STEPS = new int[] {
			0, 
			1,
			2
	};
	
	/**
	 * Taken from STEPS when the adapter is built, so adding a step there also needs a matching
	 * case in getItem.
	 */
	private int mCount = STEPS.length;

	public AdapterPagamentoRecebimento(FragmentManager fm) {
		
		super(fm);
	}
	
	@Override
	public Fragment getItem(int position) {
		
		BaseFragment fragment = null;
		
		switch (position){
		
			case 0: fragment = new ReceivePaymentTutorial1Fragment();
					break;
					
			case 1: fragment = new ReceivePaymentTutorial2Fragment();
					break;
			
			case 2: fragment = new ReceivePaymentTutorial3Fragment();
					break;
		
		}
		
		// A position outside 0..2 matches no case, so null is returned.
		return fragment;
	}

	@Override
	public int getCount() {
		
		return mCount;
	}

}
