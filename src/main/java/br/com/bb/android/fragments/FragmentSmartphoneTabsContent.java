/*
 * Shows a ViewPager for tab content on smartphones and, when the view is created, wires an
 * externally supplied PagerSlidingTabStrip and PageSliderAdapter to that pager. Both must be set,
 * through the two-argument constructor or the setters, before onCreateView. Without an adapter a
 * placeholder layout is returned instead. The getters then expose the pager, its parent view and
 * the fragments at given positions through the adapter.
 */
package br.com.bb.android.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.telas.tabs.PageSliderAdapter;
import br.com.bb.android.telas.tabs.PagerSlidingTabStrip;

public class FragmentSmartphoneTabsContent extends BaseFragment
{
	public static final String TAG = FragmentSmartphoneTabsContent.class.getSimpleName();
	
	private View mView;
	private ViewPager mViewPager;
	private PagerSlidingTabStrip mSlider;
	private PageSliderAdapter mTabAdapter;
	
	public FragmentSmartphoneTabsContent()
	{
	}
	
	/**
	 * The arguments are kept only in fields, not in the arguments bundle. A fragment that the
	 * system re-creates goes through the no-argument constructor, so both are null and
	 * onCreateView returns the placeholder.
	 */
	@SuppressLint("ValidFragment") 
	public FragmentSmartphoneTabsContent( PagerSlidingTabStrip slider, PageSliderAdapter tabAdapter )
	{
		this.mSlider	 = slider ;
		this.mTabAdapter = tabAdapter; 
	}
			
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
		// On this path mViewPager stays null, so getViewPager returns null and the position
		// lookups have no pager to read.
		if (this.mTabAdapter == null) return inflater.inflate(R.layout.null_layout, container, false);
						
		mView = inflater.inflate(R.layout.view_pager_non_transactional_smartphone, container, false);
		mViewPager = (ViewPager) this.mView.findViewById(R.id.smartphone_view_pager);
		
		this.mViewPager.setAdapter(this.mTabAdapter);
		mTabAdapter.getItem( this.mViewPager.getCurrentItem() );
		// mSlider must be non-null whenever an adapter is present, or this call throws.
		this.mSlider.setViewPager(this.mViewPager);

		return mView;
	}
	
	
	public void setViewPagerParent( View view ) {
		this.mView = view;
	}

	public View getViewPagerParent( ) {
		return mView ;
	}
	
	public ViewPager getViewPager(  ) {
		return mViewPager ;
	}

	public void setTabAdapter( PageSliderAdapter pgSliderAdapter ) {
		mTabAdapter = pgSliderAdapter ;
	}
	
	/**
	 * Resolves the page through adapter.getItem using the pager's current index; this needs
	 * onCreateView to have run with an adapter.
	 */
	public Fragment getCurrentFragment() {
		return this.mTabAdapter.getItem( mViewPager.getCurrentItem() ) ;
	}
	
	public void setSlider( PagerSlidingTabStrip pagerSlidingTabStrip ) {
		mSlider = pagerSlidingTabStrip ;
	}

	public Fragment getFragmentAt( int position ) {
		return this.mTabAdapter.getItem(position);
	}

}
