/*
 * Shows the three-page payment tutorial in a ViewPager with a circle page indicator and an exit
 * button. onCreateView only inflates the layout; onResume looks up the views and wires the
 * adapter, indicator and listeners, so that wiring repeats on every resume. allowBackPress lets
 * the host step the pager back one page before allowing exit, and it relies on onResume having run
 * so mViewPager is set.
 */
package br.com.bb.android.pagamentoourecebimento;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.tutorialslideshow.CirclePageIndicator;

public class PagamentoRecebimentoTutorialFragment extends BaseFragment{
	
	public static String TAG = PagamentoRecebimentoTutorialFragment.class.getSimpleName();
	private ViewPager mViewPager;
	private View mRootView;
	
	@Override
	public @Nullable View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		mRootView = inflater.inflate(R.layout.abertura_conta_fragment,
				container, false);

		return mRootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();

		mViewPager = (ViewPager) mRootView.findViewById(R.id.tutorial_pager);
		// The child fragment manager is used because the tutorial pages are nested inside this
		// fragment.
		AdapterPagamentoRecebimento adapter = new AdapterPagamentoRecebimento(getChildFragmentManager());
		mViewPager.setAdapter(adapter);

		CirclePageIndicator indicator = (CirclePageIndicator) mRootView.findViewById(R.id.tutorial_indicator);
		indicator.setFillColor(getResources().getColor(R.color.dark_gray_color));
		indicator.setStrokeColor(getResources().getColor(R.color.relationship_separator_color));
		indicator.setPageColor(getResources().getColor(R.color.relationship_separator_color));
		indicator.setViewPager(mViewPager);

		// All three callbacks are empty, so page changes trigger no extra behavior here.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		ImageView exit = (ImageView) mRootView.findViewById(R.id.exit);
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends an action event tagged OpenAccount and CloseApp before finishing the host
				// activity.
				AndroidUtil.sendActionDone(TAG, "OpenAccount", "CloseApp", null, getActivity());
				getActivity().finish();
			}
		});
	}

	/**
	 * Returns true when back may leave the screen; on any page after the first it moves one page
	 * back and returns false. Example: on page 2, back goes to page 1 and returns false, the next
	 * back goes to page 0 and returns false, and a third returns true.
	 */
	public boolean allowBackPress() {
		boolean exit = true;
		if (mViewPager.getCurrentItem() > 0) {
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			exit = false;
		}

		return exit;
	}
}
