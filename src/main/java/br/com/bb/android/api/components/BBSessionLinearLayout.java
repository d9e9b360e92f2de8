/*
 * A linear layout that renders a session's cells and rebuilds itself when the cell list changes.
 * setSession, setScreenTree and setBody supply the inputs that a re-render passes to BaseRenderer.
 */
package br.com.bb.android.api.components;

import android.content.Context;

import br.com.bb.android.api.components.event.listener.CellsPropertyChangeListener;
import br.com.bb.android.api.parser.Cell;
import br.com.bb.android.api.parser.Session;
import br.com.bb.android.api.parser.layout.Body;
import br.com.bb.android.api.renderer.BaseRenderer;

import logging.Logger;

import java.util.List;

public class BBSessionLinearLayout extends BBLinearLayout implements CellsPropertyChangeListener {

    private static final String TAG = "BBSessionLinearLayout";
    private Session mSession;
    private Body mBody;
    private ScreenTree mScreenTree;

    public BBSessionLinearLayout(Context pContext) {
        super(pContext);
    }

    public Session getSession() {
        return mSession;
    }

    /**
     * Requires setSession first, since the cells are stored before the try block. Old children are
     * removed before a new renderer adds the cells back. Any exception from clearing or rendering
     * is logged and not rethrown.
     */
    @Override
    public void onCellsPropertyChanged(List<Cell> pNewValue) {
        this.mSession.setCells(pNewValue);
        try {
            removeAllViews();
            BaseRenderer renderer = new BaseRenderer();
            renderer.renderCells(getContext(), this, mSession, mScreenTree, mBody);
        } catch (Exception e) {
            Logger.debugWithThrowable(TAG, "", e);
        }
    }

    public void setBody(Body pBody) {
        this.mBody = pBody;
    }

    public void setScreenTree(ScreenTree pScreenTree) {
        this.mScreenTree = pScreenTree;
    }

    public void setSession(Session pSession) {
        this.mSession = pSession;
    }
}
