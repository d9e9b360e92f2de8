/*
 * Base for callbacks that receive a Screen from an asynchronous action and show it in the activity
 * they hold. actionDone logs an error result and passes it to actionDidFinishWithError. A good
 * result reaches actionDidFinish only while the activity is set and not changing configuration. If
 * the screen declares a pre-rendering step, actionDidFinish also waits until executePreRenderer
 * says to go on. executePreRenderer picks the protocol handler named by the screen and runs it
 * with a callback suited to its kind. The activity is shared state that updateContextActivity can
 * replace at any time.
 */
package br.com.bb.android.actioncallback;

import android.app.Activity;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.protocols.RemoteProtocolHandler;
import br.com.bb.android.protocols.RenderableProtocolHandler;
import br.com.bb.android.protocols.ServiceProtocolHandler;
import br.com.bb.android.protocols.results.LoadProtocolHandler;

import logging.Logger;

import session2.ApplicationSession;
import session2.ClientAccount;

import java.util.HashMap;
import java.util.Map;

/**
 * this abstract class prepare the specific case where the next screen must be rendered on a Activity with with dynamic screen browsing behavior
 */
public abstract class TransactionalActionCallback<T extends Activity> implements ActionCallback<Screen, T> {
    /**
     * Log tag for the error logged in actionDone.
     */
    private final String TAG = TransactionalActionCallback.class.getSimpleName();

    /**
     * Target activity; it stays null after the no-argument constructor until updateContextActivity
     * sets it, and actionDone renders nothing while it is null.
     */
    protected T mActivity;

    public TransactionalActionCallback(final T parentActivity) {
        super();
        mActivity = parentActivity;
    }

    public TransactionalActionCallback() {
        super();
    }

    /**
     * Called with a screen that may be shown now; subclasses choose how it enters the activity,
     * for example by resetting the stack.
     */
    protected abstract void actionDidFinish(final Screen newScreen);

    @Override
    public void actionDone(AsyncResult<Screen> result) {

        if (!result.containsError()) {
            final Screen newScreen = result.getResult();
            // The screen renders at once when it declares no pre-rendering step; otherwise the
            // return value of executePreRenderer decides. Short-circuit order means the
            // pre-renderer is never started while the activity is missing or changing
            // configuration. Example: a screen naming a pre-rendering action that resolves to a
            // RemoteProtocolHandler gets false back, so rendering is left to the remote callback.
            if (mActivity != null && !mActivity.isChangingConfigurations() && ((!newScreen.hasExecutePreRenderingProtocol() && !newScreen.hasExecutePreRendering()) || executePreRenderer(newScreen))) {
                actionDidFinish(newScreen);
            }

        } else {
            // Logs the error's string form before giving the whole result, not only the error, to
            // the subclass.
            Logger.error(TAG, result.getError().toString());
            actionDidFinishWithError(result);
        }
    }

    /**
     * Receives the failed result so subclasses can test its concrete type and error codes.
     */
    protected abstract void actionDidFinishWithError(AsyncResult<Screen> result);

    /**
     * Returns true only when the caller should render immediately. The service branch always
     * returns true, and the pre-render branch returns whatever the handler reports after handling.
     * The remote branch returns false because its own callback renders later. Any other handler
     * kind, or a ProtocolExecutorConfigException while resolving the handler, also yields false.
     */
    protected boolean executePreRenderer(final Screen newScreen) {
        boolean shouldExecuteProtocol = false;
        try {
            final ProtocolHandler handler = new ProtocolAccessor(newScreen.getExecutePreRendering(), newScreen.getExecutePreRenderingProtocol(), mActivity).getProtocolHandler();
            if (handler instanceof ServiceProtocolHandler) {
                // Sends the session account when someone is logged in, or null otherwise.
                final ClientAccount selectedAccount = ApplicationSession.isLoggedIn() ? ApplicationSession.getInstance().getAccount() : null;
                ((LoadProtocolHandler) handler).handle(mActivity, new ServiceActionCallback(), newScreen.getExecutePreRendering(), new HashMap<String, String>(), selectedAccount);
                // ServiceActionCallback ignores the service result, so rendering goes ahead
                // without waiting for it.
                shouldExecuteProtocol = true;
            } else if (handler instanceof RenderableProtocolHandler.PreRenderProtocolHandler) {
                RenderableProtocolHandler.PreRenderProtocolHandler prh = ((RenderableProtocolHandler.PreRenderProtocolHandler) handler);
                if (ApplicationSession.isLoggedIn()) {
                    prh.handle(mActivity, new PreRenderableActionCallback(), newScreen.getExecutePreRendering(), new HashMap<String, String>(),
                            ApplicationSession.getInstance().getAccount());
                } else {
                    prh.handle(mActivity, new PreRenderableActionCallback(), newScreen.getExecutePreRendering(), new HashMap<String, String>(), null);
                }
                // The handler's flag, read after handle returns, decides whether actionDone
                // renders the screen now.
                shouldExecuteProtocol = prh.isToExecuteTheOriginalProtocolHandler();
            } else if (handler instanceof RemoteProtocolHandler) {
                // the pre-rendering protocol, when present, supplies the action and its parameters
                String executePreRendering = newScreen.getExecutePreRendering();
                // Defaults to an empty map when no pre-rendering protocol supplies parameters.
                Map parameters = new HashMap();
                if (newScreen.getExecutePreRenderingProtocol() != null) {
                    executePreRendering = newScreen.getExecutePreRenderingProtocol().getAction();
                    parameters = newScreen.getExecutePreRenderingProtocol().getParameters();
                }
                ((RemoteProtocolHandler) handler).handle(mActivity, new ActionCallback() {
                    @Override
                    public void updateContextActivity(Activity activity) {

                    }

                    @Override
                    public void actionDone(AsyncResult result) {
                        // Renders the original screen once the remote action answers, whatever its
                        // result.
                        TransactionalActionCallback.this.actionDidFinish(newScreen);
                    }
                }, executePreRendering, parameters,
                        null);
            }

        } catch (ProtocolExecutorConfigException e) {
            // The failure is only logged; shouldExecuteProtocol stays false, so actionDone does
            // not call actionDidFinish.
            Logger.errorWithThrowable("", "Error while trying to execute before rendering ", e);
        }
        return shouldExecuteProtocol;
    }

    @Override
    public void updateContextActivity(T activity) {
        // Later results render into this activity instead of the previous one.
        mActivity = activity;
    }
}
