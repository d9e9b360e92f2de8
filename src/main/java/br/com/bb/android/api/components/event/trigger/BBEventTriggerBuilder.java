/*
 * Collects the context, screen tree, root view and target-area width through chained setters, then
 * passes them to a new BBEventTrigger, with the context and root view wrapped in WeakReferences.
 * Unset values stay null or 0, and with no root view the trigger never builds its target map.
 */
package br.com.bb.android.api.components.event.trigger;

import android.content.Context;
import android.view.View;

import br.com.bb.android.api.components.ScreenTree;

import java.lang.ref.WeakReference;

public class BBEventTriggerBuilder {

    private Context mContext;
    private ScreenTree mScreenTree;
    private View mViewRoot;
    private int mTargetAreaWidth;

    /**
     * Each call returns a new trigger, while the builder keeps its strong references.
     */
    public BBEventTrigger createBBEventTrigger() {
        return new BBEventTrigger(new WeakReference<>(mContext), mScreenTree, mTargetAreaWidth, new WeakReference<>(mViewRoot));
    }

    public BBEventTriggerBuilder setContext(Context context) {
        mContext = context;
        return this;
    }

    public BBEventTriggerBuilder setScreenTree(ScreenTree screenTree) {
        mScreenTree = screenTree;
        return this;
    }

    public BBEventTriggerBuilder setTargetAreaWidth(int targetAreaWidth) {
        mTargetAreaWidth = targetAreaWidth;
        return this;
    }

    public BBEventTriggerBuilder setViewRoot(View viewRoot) {
        mViewRoot = viewRoot;
        return this;
    }
}
