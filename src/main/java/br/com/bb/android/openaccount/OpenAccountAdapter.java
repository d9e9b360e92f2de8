/*
 * Pager adapter for the three account-opening tutorial pages. The count comes from the length of
 * STEPS, and positions 0, 1 and 2 each get a new instance of their page.
 */
package br.com.bb.android.openaccount;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import br.com.bb.android.api.BaseFragment;

import app.openaccount.OpenAccountTutorial1Fragment;
import app.openaccount.OpenAccountTutorial2Fragment;

public class OpenAccountAdapter extends FragmentPagerAdapter {

  protected final int[] STEPS = new int[] { 0, 1, 2 };

  private int mCount = STEPS.length;

  public OpenAccountAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment getItem(int position) {

    BaseFragment fragment = null;
    switch (position) {
      case 0:
        fragment = new OpenAccountTutorial1Fragment();
        break;

      case 1:
        fragment = new OpenAccountTutorial2Fragment();
        break;

      case 2:
        fragment = new FragmentOpenAccountTutorial3();
        break;

      // Any position outside 0 to 2 returns null, which getCount keeps the pager from asking for.
      default:
        break;
    }
    return fragment;

  }

  @Override
  public int getCount() {
    return mCount;
  }

}
