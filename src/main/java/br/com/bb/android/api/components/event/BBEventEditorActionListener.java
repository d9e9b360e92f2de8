package br.com.bb.android.api.components.event;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObservable;

/**
 * Notifies observers with ON_ENTER_LISTENER only when the editor action is IME_ACTION_DONE. Other
 * action ids are ignored.
 */
public class BBEventEditorActionListener implements TextView.OnEditorActionListener {
    private BBObservable mBBObservable;

    public BBEventEditorActionListener(BBObservable bbObservable) {
        if (bbObservable == null) {
            throw new IllegalArgumentException("bbObservable = null");
        }

        this.mBBObservable = bbObservable;
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        //Tratamento para eventos de editorActions e negociação complete do IME
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            final Bundle extras = new Bundle();

            mBBObservable.notifyAll(v, BBEventType.ON_ENTER_LISTENER, extras);
        }
        // Returning false leaves the action unconsumed, so the TextView's default handling still
        // runs. Unlike the click and touch listeners, exceptions from observers are not caught
        // here.
        return false;

    }


}
