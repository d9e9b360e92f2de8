/*
 * Hosts the tutorial pages in a ViewPager with a circle indicator and an exit button. The layout
 * is inflated once in onCreateView and kept in rootView. onResume then looks up the pager,
 * attaches an adapter over the child fragment manager, and wires the indicator, the page-change
 * analytics and the exit click. handleBack lets the host step back one page before the back press
 * may leave.
 */
package app.openaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.telas.AnalyticsScreenName;
import br.com.bb.android.viewpagerindicator.CirclePageIndicator;

import app.http2.ViewHelper;

public class OpenAccountTutorialContainerFragment extends BaseFragment {
    /**
     * Set only in onResume, so calling handleBack before the first resume would hit a null pager.
     */
    private ViewPager tutorialPager;
    /**
     * Analytics screen name sent with the exit click; it is public and static, so any code can
     * reassign it.
     */
    public static String screenName = "g";
    private View rootView;

    /**
     * Returns false after moving back one page, meaning the back press is consumed, and returns
     * true only on the first page (index 0) so the caller may proceed; for example, on page 2 it
     * moves to page 1 and returns false.
     */
    public boolean handleBack() {
        if(tutorialPager.getCurrentItem() > 0) {
            tutorialPager.setCurrentItem(tutorialPager.getCurrentItem() - 1);
            return false;
        }
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.abertura_conta_fragment,container,false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        tutorialPager = rootView.findViewById(R.id.tutorial_pager);
        TutorialPagerAdapter adapter = new TutorialPagerAdapter(getChildFragmentManager());
        tutorialPager.setAdapter(adapter);
        CirclePageIndicator indicator = rootView.findViewById(R.id.tutorial_indicator);
        indicator.setFillColor(getResources().getColor(R.color.dark_gray_color));
        indicator.setStrokeColor(getResources().getColor(R.color.relationship_separator_color));
        indicator.setPageColor(getResources().getColor(R.color.relationship_separator_color));
        indicator.setViewPager(tutorialPager);
        tutorialPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 to 2 map to the three tutorial analytics names, and any other
                // position sends nothing.
                switch (position) {
                    case 0:
                        AndroidUtil.sendActionDone(AnalyticsScreenName.OPEN_ACCOUNT_BEGIN_TUTORIAL_1.name(), null, null, null, getActivity());
                        break;
                    case 1:
                        AndroidUtil.sendActionDone(AnalyticsScreenName.OPEN_ACCOUNT_BEGIN_TUTORIAL_2.name(), null, null, null, getActivity());
                        break;
                    case 2:
                        AndroidUtil.sendActionDone(AnalyticsScreenName.OPEN_ACCOUNT_BEGIN_TUTORIAL_3.name(), null, null, null, getActivity());
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ImageView exit = rootView.findViewById(R.id.exit);
        ViewHelper.setOnClickListener(exit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtil.sendActionDone(screenName, "AppsContainer", "OpenAccount", "CloseApp", getContext());
                getActivity().finish();
            }
        });
    }
}
