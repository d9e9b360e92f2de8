/*
 * Shows the second-copy boleto screen inside the login container activity. start() sets the
 * right-side title, then replaces the right-side container with a new SegundaViaBoletoFragment and
 * records that transaction on the back stack under FRAGMENT_BACK_STACK. An isAlreadyStarted flag
 * makes the screen set-up run only once, and hasControl reports that flag.
 */
package br.com.bb.android.boleto;

import android.os.Parcel;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.fragments.SideFragment;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.login.BaseLoginContainerActivity;
import br.com.bb.android.login.NavigationController;

import java.util.List;
import java.util.Map;

public class SegundaViaBoletoController extends
        NavigationController<BaseLoginContainerActivity> {

    public static final String FRAGMENT_BACK_STACK = "br.com.bb.android.login.segundaviaboletoController";

    private boolean isAlreadyStarted;

    private BaseLoginContainerActivity mLoginActivity;

    private SegundaViaBoletoFragment fragment;

    /**
     * mLoginActivity stays null here, so start() needs an instance built with the activity-taking
     * constructor.
     */
    public SegundaViaBoletoController() {
        isAlreadyStarted = false;
    }

    public SegundaViaBoletoController(BaseLoginContainerActivity loginActivity) {
        isAlreadyStarted = false;
        mLoginActivity = loginActivity;
        // Registers with the activity the same back-stack name that start() passes to
        // addToBackStack and getBackStack returns.
        mLoginActivity.setAddedBackStack(FRAGMENT_BACK_STACK);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }

    @Override
    public void restoreController(final BaseLoginContainerActivity activity) {
    }

    @Override
    public void pushPendingOperation(final String pendingOperation,
                                     final Map<String, String> additionalParams) {

    }

    @Override
    public void pushFragment(TransactionalFragment<BaseLoginContainerActivity> newFragment) {

    }

    @Override
    public void start() {
        // Repeated calls skip this block, so no second fragment replace or back-stack entry is
        // made.
        if (!isAlreadyStarted) {

            // Seta o titulo do fragment
            TextView containerTitle = (TextView) mLoginActivity.findViewById(
                    R.id.rightSideContainerTitleValue);
            containerTitle.setText(R.string.app_container_boleto_segunda_via);

            // Cria uma transacao na activity e chama o fragment
            FragmentManager fragmentManager = mLoginActivity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragment = new SegundaViaBoletoFragment();
            // Whatever fragment is in the right-side container is swapped out, tagged with
            // SideFragment.TAG.
            fragmentTransaction.replace(R.id.rightSideContainer, fragment, SideFragment.TAG);
            fragmentTransaction.addToBackStack(FRAGMENT_BACK_STACK);
            fragmentTransaction.commit();

            isAlreadyStarted = true;
        }
    }

    @Override
    public boolean hasControl() {
        // True from the first start() onward; nothing in this class sets the flag back to false.
        return this.isAlreadyStarted;
    }

    @Override
    public boolean backPressed() {
        return false;
    }

    @Override
    public List<String> getFragmentTags() {
        // Callers receive null, not an empty list.
        return null;
    }

    @Override
    public String getBackStack() {
        return FRAGMENT_BACK_STACK;
    }
}
