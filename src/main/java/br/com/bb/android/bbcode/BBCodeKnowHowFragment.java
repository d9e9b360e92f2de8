/*
 * Shows the BBCode tutorial as a swipeable ViewPager with one BBCodeTutorialImagesFragment for
 * each drawable in mTutorialImageIds, eight pages in all. The inner adapter reads that array for
 * both the page count and each page's image. Back presses move the pager one page back.
 */
package br.com.bb.android.bbcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.bb.android.R;
import br.com.bb.android.fragments.BaseFragment;

public class BBCodeKnowHowFragment extends BaseFragment {

    private ViewPager mPager;
    
	/**
	 * Page order follows array order, and adding an id adds a page.
	 */
	private int[] mTutorialImageIds = new int[] {
			R.drawable.bbcode_tutorial_img_01,
			R.drawable.bbcode_tutorial_img_02,
			R.drawable.bbcode_tutorial_img_03,
			R.drawable.bbcode_tutorial_img_04,
			R.drawable.bbcode_tutorial_img_05, 
			R.drawable.bbcode_tutorial_img_06,
			R.drawable.bbcode_tutorial_img_07,
			R.drawable.bbcode_tutorial_img_08 };
	
	@Override
	public boolean onBackPressed() {
		// From page index 3, back goes to index 2; on index 0 nothing changes. The method returns
		// false in every case, including after it moves the pager.
		if (mPager.getCurrentItem() > 0) {
			mPager.setCurrentItem(mPager.getCurrentItem() - 1);
		}
		return false;
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent; the fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.bbcode_know_how, null, false);
        mPager = (ViewPager) view.findViewById(R.id.bbcode_pager_tutorial);
        
        // The pager's fragments are managed by the fragment manager returned by
        // getChildFragmentManager().
        ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        mPager.setAdapter(pagerAdapter);
        return view;
    }
	
	 private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
	        public ScreenSlidePagerAdapter(FragmentManager fm) {
	            super(fm);
	        }

	        @Override
	        public void destroyItem(ViewGroup container, int position, Object object) {
	        	super.destroyItem(container, position, object);
	           // Requests a garbage collection each time a page is destroyed, after the superclass
	           // has removed it.
	           System.gc();
	        }
	        
	        @Override
	        public int getCount() {
	            return mTutorialImageIds.length;
	        }

	        @Override
	        public Fragment getItem(int position) {
	        	// Creates a new page fragment on each request. Positions run from 0 to getCount()
	        	// - 1, which keeps the array index in range.
	        	BBCodeTutorialImagesFragment bbCodeKnowHowFragment = new BBCodeTutorialImagesFragment();
	        	bbCodeKnowHowFragment.setmDrawableId(mTutorialImageIds[position]);
	            return bbCodeKnowHowFragment;
	        }
	    }
}
