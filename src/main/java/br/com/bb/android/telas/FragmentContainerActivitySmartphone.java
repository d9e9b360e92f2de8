package br.com.bb.android.telas;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import br.com.bb.android.actioncallback.ResetTransactionalAreaActionCallback;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.protocols.observer.ActivityCreationObserver;
import br.com.bb.android.telas.drawer.SmartphoneDrawerController;

import app.startup.WelcomeListener;

import accounts.AccountListHolder;

import app.flags.Flag;

/**
 * Deprecated container. Most overrides here have empty bodies or return null, so calling them has
 * no effect on this activity.
 */
@Deprecated
public class FragmentContainerActivitySmartphone extends BaseFragmentContainerActivity implements WelcomeListener {

    /**
     * Static, so one holder is shared by every instance and outlives any single activity.
     */
    public static AccountListHolder sClientAccountPJ;

    public static final String TAG = "Deprecated";

    /**
     * Always returns null; callers must handle having no pending operation.
     */
    public Bundle getPendingOperationInLoggedAreaBundle() {
        return null;
    }

    @Override
    public void notifyProfileChanged() {

    }

    @Override
    public void backToHome() {

    }

    @Override
    public void resetAndStartStackWith(Screen screen) {

    }

    /**
     * Observer registration passes straight to the base class; this class keeps no observers of
     * its own.
     */
    @Override
    public void addObserver(ActivityCreationObserver observer) {
        super.addObserver(observer);
    }

    @Override
    public void removeObserver(ActivityCreationObserver observer) {
        super.removeObserver(observer);
    }

    /**
     * Always null; there is no pager to hand out.
     */
    public ViewPager getViewPager() {
        return null;
    }

    @Override
    public void addScreen(Screen screen) {
    }

    public void add(Flag flag) {
    }

    @Override
    public void sendBroadcastLogout() {
        super.sendBroadcastLogout();
    }

    @Override
    protected void unregisterReceivers() {
        super.unregisterReceivers();
    }

    @Override
    protected void registerReceivers() {
        super.registerReceivers();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Callback that shows the result of an action of the home tabs in the transactional area.
     */
    public ActionCallback<Screen, BaseFragmentContainerActivity> getUpdateScreenActionCallback() {
        return new ResetTransactionalAreaActionCallback(this);
    }

    /**
     * Always null; callers must not assume a drawer toggle exists.
     */
    public SmartphoneDrawerController.FragmentContainerActivitySmartphoneDrawerToggle getDrawerToggle() {
        return null;
    }

    @Override
    public void onClickOnDialogButton(int link, int dialogId) {
        super.onClickOnDialogButton(link, dialogId);
    }

    @Override
    public void showBBTutorial(Intent intent) {

    }
}
