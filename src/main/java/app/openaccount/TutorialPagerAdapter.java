package app.openaccount;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * As três páginas do tutorial de abertura de conta, na ordem.
 */
public class TutorialPagerAdapter extends FragmentStatePagerAdapter {

    private static final int PAGE_COUNT = 3;

    public TutorialPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new OpenAccountTutorial1Fragment();
            case 1:
                return new OpenAccountTutorial2Fragment();
            default:
                return new OpenAccountTutorial3Fragment();
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
