/*
 * Wraps a View with a caller-supplied identifier as LocalContent. It never has a return action,
 * and the View is returned cast to Serializable.
 */
package br.com.bb.android.navigationhandler;

import android.view.View;

import java.io.Serializable;

public class LocalContentView implements LocalContent {

    private View mContent;

    private String mIdetinfier;

    public LocalContentView(View content, String identifier) {
        this.mContent = content;
        mIdetinfier = identifier;
    }

    @Override
    public boolean hasReturnAction() {
        return false;
    }

    @Override
    public String getReturnAction() {
        return null;
    }

    @Override
    public String getIdentifier() {
        return mIdetinfier;
    }

    @Override
    public Serializable geContent() {
        // The cast succeeds only if the wrapped View's class implements Serializable.
        return (Serializable) mContent;
    }
}
