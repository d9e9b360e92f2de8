package app.onboarding;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * As três páginas do tutorial de recebimento de pagamentos, na ordem.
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
                return new ReceivePaymentTutorial1Fragment();
            case 1:
                return new ReceivePaymentTutorial2Fragment();
            default:
                return new ReceivePaymentTutorial3Fragment();
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
