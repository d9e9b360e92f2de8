/*
 * Navigation controller that shows the About screen in the login activity's right-side container.
 * Building it with an activity registers its back-stack name there, and start replaces the
 * container once, with the title set, under that back-stack entry. Parcel writing, restore,
 * pending operations and pushed fragments are all no-ops here.
 */
package br.com.bb.android.navigationhandler;

import android.os.Parcel;
import androidx.fragment.app.FragmentTransaction;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.fragments.SideFragment;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.login.BaseLoginContainerActivity;
import br.com.bb.android.login.NavigationController;
import br.com.bb.android.telas.AboutFragment;

import java.util.List;
import java.util.Map;

public class AboutController extends NavigationController<BaseLoginContainerActivity> {
    private BaseLoginContainerActivity mLoginActivity;
    private AboutFragment fragment;
    /**
     * Set by the first start call; later calls do nothing, and hasControl reports this flag.
     */
    private boolean isAlreadyStarted = false;
    public static final String FRAGMENT_BACK_STACK = "br.com.bb.android.login.portalbbController";

    public AboutController(){}

    /**
     * start relies on the activity given here, so the no-argument constructor leaves it without
     * one.
     */
    public AboutController(BaseLoginContainerActivity loginActivity)
    {
        mLoginActivity = loginActivity;
        // Tells the activity which back-stack name this controller's transaction uses.
        mLoginActivity.setAddedBackStack(FRAGMENT_BACK_STACK);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public void restoreController(BaseLoginContainerActivity newActivity) {

    }

    @Override
    public void pushPendingOperation(String pendingOperation, Map<String, String> additionalParams) {

    }

    @Override
    public void pushFragment(TransactionalFragment<BaseLoginContainerActivity> newFragment) {

    }

    @Override
    public void start() {

        if(!isAlreadyStarted) {
            TextView titleTextView = (TextView)mLoginActivity.findViewById(R.id.rightSideContainerTitleValue);
            titleTextView.setText(R.string.app_container_about);
            FragmentTransaction transaction = mLoginActivity.getSupportFragmentManager().beginTransaction();
            fragment = new AboutFragment();
            // The fragment is tagged SideFragment.TAG and added to the back stack under
            // FRAGMENT_BACK_STACK, the same name getBackStack returns.
            transaction.replace(R.id.rightSideContainer, fragment, SideFragment.TAG);
            transaction.addToBackStack(FRAGMENT_BACK_STACK);
            transaction.commit();
            isAlreadyStarted = true;
        }
    }

    @Override
    public boolean hasControl() {
        return isAlreadyStarted;
    }

    @Override
    public boolean backPressed() {
        // Returning false leaves back-press handling to the caller.
        return false;
    }

    @Override
    public List<String> getFragmentTags() {
        // Callers get null here, not an empty list.
        return null;
    }

    @Override
    public String getBackStack() {
        return FRAGMENT_BACK_STACK;
    }
}
