/*
 * Adapts a parsed Screen to LocalContent, passing return action and identifier through and
 * returning the Screen itself as content.
 */
package br.com.bb.android.navigationhandler;

import br.com.bb.android.api.parser.Screen;

import java.io.Serializable;

public class LocalContentScreen implements LocalContent {

    private Screen mContent;

    public LocalContentScreen(Screen content) {
        this.mContent = content;
    }

    @Override
    public boolean hasReturnAction() {
        return mContent.hasReturnAction();
    }

    @Override
    public String getReturnAction() {
        return mContent.getReturnAction();
    }

    @Override
    public String getIdentifier() {
        return mContent.getScreenIdentifier();
    }

    @Override
    public Serializable geContent() {
        return mContent;
    }
}
