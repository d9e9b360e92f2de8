/*
 * Handles a click on one search suggestion. With a valid session it dispatches the suggestion's
 * path to its protocol handler, collapses the search view and shows a loading dialog. The activity
 * and dialog are held weakly. The callback given to the handler dismisses the dialog when the
 * action completes, then forwards the result to the protocol's default callback for that path,
 * bound to the activity held at that moment.
 */
package br.com.bb.android.easyfind;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import br.com.bb.android.R;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class EasyFindListener implements View.OnClickListener {

    private String mPath;
    /**
     * Weak references do not keep the activity or dialog alive; get() returns null once either has
     * been collected.
     */
    private WeakReference<Activity> mBaseActivityWeakReference;
    private WeakReference<ProgressDialog> mDialogWeakReference;
    private SearchViewHandler mSearchViewHandler;

    public EasyFindListener(String path, Activity baseActivity, ProgressDialog dialog, SearchViewHandler searchViewHandler) {
        mPath = path;
        mBaseActivityWeakReference = new WeakReference<Activity>(baseActivity);
        mDialogWeakReference = new WeakReference<ProgressDialog>(dialog);
        mSearchViewHandler = searchViewHandler;
    }

    @Override
    public void onClick(View view) {
        if (ApplicationSession.isValid()) {
            try {
                // The application context comes from the weakly held activity.
                new ProtocolAccessor(mPath, getApplicationContext()).getProtocolHandler()
                        .handle(mBaseActivityWeakReference.get(), getEasyFindClickActionCallback(mPath), mPath, new HashMap<String, String>(), ApplicationSession.getInstance().getLoggedClientAccount());
                // Collapsing and showing the dialog happen only after handle returns; if it throws
                // ProtocolExecutorConfigException, none of these steps run.
                mSearchViewHandler.collapseEasyFind();
                mDialogWeakReference.get().setMessage(getActivity().getResources().getString(R.string.app_loading_dialog));
                mDialogWeakReference.get().show();
            }
            catch (ProtocolExecutorConfigException ex) {
                BBLog.e(BaseFragmentContainerActivity.class.getSimpleName() , " ", ex);
            }
        }
    }

    /**
     * Wraps the protocol's default callback so the loading dialog is closed before the result is
     * delivered.
     */
    protected ActionCallback<?, Activity> getEasyFindClickActionCallback(final String pattern) {
        ActionCallback<?, Activity> actionCallback = new ActionCallback() {
            @Override
            public void actionDone(AsyncResult asyncResult) {
                // Checked because the dialog may already have been collected.
                if (mDialogWeakReference.get() != null) {
                    mDialogWeakReference.get().dismiss();
                }
                
                // Resolved only at completion time and rebound to the activity held then, so a
                // replacement set through updateContextActivity is the one used.
                ActionCallback<?, ?> defaultActionCallback = getDefaultActionCallback();
                ((ActionCallback) defaultActionCallback).updateContextActivity(getActivity());

                defaultActionCallback.actionDone(asyncResult);
            }

            @Override
            public void updateContextActivity(Activity contextActivity) {
                // Replaces the listener's own activity reference, so later getActivity calls,
                // including the one in actionDone, return the new activity.
                mBaseActivityWeakReference = new WeakReference<Activity>(contextActivity);
            }

            private ActionCallback<?, ?> getDefaultActionCallback() {
                try {
                    return ProtocolsConfig.getInstance().getProtocol(pattern).getActionCallback(getActivity(), pattern, true);
                } catch(Exception ex) {
                    // Any lookup failure becomes a RuntimeException naming the pattern, thrown
                    // from actionDone.
                    throw new RuntimeException("Action callback not found for protocol pattern. Protocol pattern: "+pattern);
                }
            }
        };

        return actionCallback;
    }

    public Activity getActivity() {
        return this.mBaseActivityWeakReference.get();
    }
    
    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }
}
