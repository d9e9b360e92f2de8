/*
 * Shows a tutorial made of a ViewPager filled by TutorialPagerAdapter, a circle page indicator
 * tied to it and an exit button. onCreateView only inflates and keeps the root view. Every
 * onResume then finds the views, sets a fresh adapter, styles the indicator and wires the exit
 * click, so onResume depends on onCreateView having run first.
 */
package app.onboarding;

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
import br.com.bb.android.viewpagerindicator.CirclePageIndicator;

import app.http2.ViewHelper;

public class AccountOpeningFragment extends BaseFragment {

    private ViewPager tutorialPager;
    public static String logTag = "i";
    private View rootView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because onResume looks up the pager, the indicator and the exit button
        // from it.
        return rootView = inflater.inflate(R.layout.abertura_conta_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        tutorialPager = (ViewPager) rootView.findViewById(R.id.tutorial_pager);
        // Uses the child fragment manager, so the pages are nested inside this fragment.
        TutorialPagerAdapter adapter = new TutorialPagerAdapter(getChildFragmentManager());
        tutorialPager.setAdapter(adapter);

        CirclePageIndicator indicator = (CirclePageIndicator) rootView.findViewById(R.id.tutorial_indicator);
        indicator.setFillColor(getResources().getColor(R.color.dark_gray_color));
        indicator.setStrokeColor(getResources().getColor(R.color.relationship_separator_color));
        indicator.setPageColor(getResources().getColor(R.color.relationship_separator_color));
        indicator.setViewPager(tutorialPager);

        // All three callbacks are empty, so page changes trigger nothing here.
        tutorialPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

        ViewHelper.setClickListener((ImageView) rootView.findViewById(R.id.exit), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs a CloseApp action under logTag before closing the host activity.
                AndroidUtil.sendActionDone(logTag, "AppsContainer", "OpenAccount", "CloseApp", getContext());
                getActivity().finish();
            }
        });
    }
}
