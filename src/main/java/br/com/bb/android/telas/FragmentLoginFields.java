package br.com.bb.android.telas;

import android.view.View;

import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.observer.FragmentStateListener;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.List;

import br.com.bb.android.login.LoginProcedureFragmentTask;
import br.com.bb.android.login.PendingOperation;

import app.segmentation.ui.SegmentationListener;

/**
 * Every member here is a no-op or returns null, including the factory, so any caller of
 * createNewInstance receives null.
 */
public class FragmentLoginFields extends BaseFragment {

    public static final String TAG = "FragmentLoginFields";

    /**
     * Evaluates to "FragmentLoginFields_LATERAL", a tag distinct from TAG for a second instance.
     */
    public static final String TAG_LATERAL = FragmentLoginFields.class.getSimpleName() + "_LATERAL";

    /**
     * Same key string as FragmentLoginFieldsPJ.BUNDLE_PENDING_OPERATION, so bundles written for
     * one class are readable by the other.
     */
    public static final String BUNDLE_PENDING_OPERATION = "br.com.bb.login.pendingoperation";

    public static FragmentLoginFields createNewInstance(SegmentedClientAccount desiredAccount,
                                                        boolean enabledFocusRequest) {
        return null;
    }

    public PendingOperation getPendingOperation() {
        return null;
    }

    public void clear() {

    }

    public void setHeight(int height) {
    }

    public void setLoginTaskObserver(LoginProcedureFragmentTask.LoginTaskCallbacks loginTaskCallbacksImpl) {
    }

    public void setOnFragmentAttachListener(FragmentStateListener onFragmentAttachListner) {
    }

    public void setOnLongClickListenerOnAccount(View.OnLongClickListener onLongClickListener) {
    }

    public void setNewPasswordClickListener(View.OnClickListener newPasswordClickListener) {
    }

    public void setPadding(int left, int right) {
    }

    public void setPendingOperation(PendingOperation pendingOperation) {
    }

    public void setRequestFocusOnresume(boolean enabled) {
    }

    public void updateBadgeImage() {
    }

    public void setSegmentationListeners(List<SegmentationListener> segmentationListeners) {
    }

    public void setSelectedClient(SegmentedClientAccount selectedClient) {
    }
}
