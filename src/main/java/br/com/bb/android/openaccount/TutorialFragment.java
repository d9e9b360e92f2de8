/*
 * Pager host for the account-opening tutorial. The view is inflated once, but each resume wires a
 * new OpenAccountAdapter on the child fragment manager, a circle indicator, a page-change listener
 * and the exit button. Selecting page 0, 1 or 2 sends the matching analytics event. allowBackPress
 * lets the host step back through pages before leaving.
 */
package br.com.bb.android.openaccount;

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
import br.com.bb.android.telas.GoogleAnalyticsScreenName;
import br.com.bb.android.tutorialslideshow.CirclePageIndicator;

public class TutorialFragment extends BaseFragment {

  public static String TAG = TutorialFragment.class.getSimpleName();

  private View mRootView;
  private ViewPager mViewPager;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    mRootView = inflater.inflate(R.layout.abertura_conta_fragment, container, false);

    return mRootView;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Done in onResume, so mViewPager is only set after the first resume; allowBackPress depends
    // on it.
    mViewPager = ((ViewPager) mRootView.findViewById(R.id.tutorial_pager));
    OpenAccountAdapter adapter = new OpenAccountAdapter(getChildFragmentManager());
    mViewPager.setAdapter(adapter);

    CirclePageIndicator indicator = (CirclePageIndicator) mRootView.findViewById(R.id.tutorial_indicator);
    indicator.setFillColor(getResources().getColor(R.color.dark_gray_color));
    indicator.setStrokeColor(getResources().getColor(R.color.relationship_separator_color));
    indicator.setPageColor(getResources().getColor(R.color.relationship_separator_color));
    indicator.setViewPager(mViewPager);

    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int position) {

        // Only the three known pages send events; any other position does nothing.
        switch (position) {
          case 0:
            AndroidUtil.sendActionDone(GoogleAnalyticsScreenName.OPEN_ACCOUNT_BEGIN_TUTORIAL_1.name(), null, null, null,
                getActivity());
            break;
          case 1:
            AndroidUtil.sendActionDone(GoogleAnalyticsScreenName.OPEN_ACCOUNT_BEGIN_TUTORIAL_2.name(), null, null, null,
                getActivity());
            break;
          case 2:
            AndroidUtil.sendActionDone(GoogleAnalyticsScreenName.OPEN_ACCOUNT_BEGIN_TUTORIAL_3.name(), null, null, null,
                getActivity());
            break;
          default:

            break;
        }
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

        // The close event is sent before the activity finishes, while getActivity is still
        // attached.
        AndroidUtil.sendActionDone(TAG, "OpenAccount", "CloseApp", null, getActivity());
        getActivity().finish();
      }
    });
  }

  /**
   * Returns false after moving one page back, and true only on the first page. Example: on page 2
   * it moves to page 1 and returns false.
   */
  public boolean allowBackPress() {

    boolean exitApp = true;
    if (mViewPager.getCurrentItem() > 0) {
      mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
      exitApp = false;
    }
    return exitApp;
  }
}
