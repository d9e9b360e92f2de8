/*
 * Keeps one lazily created, process-wide holder around a single Android ProgressDialog. Each
 * public show call first runs configure, which builds the dialog from the given Context only when
 * none exists and then sets its title, message, indeterminate flag, cancelability and cancel
 * listener, and then shows it. dismiss closes the dialog and drops it, so the next show builds a
 * fresh one from whatever Context it receives.
 */
package br.com.bb.android.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * BBProgressDialog é uma implementação padrão a ProgressDialog do Android.
 *
 */
public class BBProgressDialog {

    public static final String DEFAULT_TITLE = "Por favor aguarde";
    public static final String DEFAULT_MESSAGE = "Carregando...";
    private static BBProgressDialog instance;
    /**
     * Null until configure runs and again after dismiss; while non-null it stays bound to the
     * Context it was first created with, even when later calls pass a different one.
     */
    private ProgressDialog mProcessDialog;

    /**
     * Needs configure to have run first; with no dialog this would throw NullPointerException.
     */
    private void show() {
        mProcessDialog.show();
    }

    public void show(Context context) {
        configure(context, DEFAULT_TITLE, DEFAULT_MESSAGE, false, false, null);
        show();
    }

    public void show(Context context, CharSequence title, CharSequence message) {
        configure(context, DEFAULT_TITLE, DEFAULT_MESSAGE, false, false, null);
        show();
    }

    public void show(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
        configure(context, DEFAULT_TITLE, DEFAULT_MESSAGE, false, false, null);
        show();
    }

    public void show(Context context, CharSequence title, CharSequence message, boolean indeterminate,
                     boolean cancelable) {
        configure(context, DEFAULT_TITLE, DEFAULT_MESSAGE, false, false, null);
        show();
    }

    public void show(Context context, CharSequence title, CharSequence message, boolean indeterminate,
                     boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        configure(context, DEFAULT_TITLE, DEFAULT_MESSAGE, false, false, null);
        show();
    }

    private BBProgressDialog() {
    }

    public static BBProgressDialog getInstance() {
        if (instance == null) {
            instance = new BBProgressDialog();
        }
        return instance;
    }

    public void configure(Context context, CharSequence title, CharSequence message, boolean indeterminate,
                          boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        if (mProcessDialog == null) {
            mProcessDialog = new ProgressDialog(context);
        }

        mProcessDialog.setTitle(title);
        mProcessDialog.setMessage(message);
        mProcessDialog.setIndeterminate(indeterminate);
        mProcessDialog.setCancelable(cancelable);
        mProcessDialog.setOnCancelListener(onCancelListener);
    }

    public void dismiss() {
        if (mProcessDialog != null) {
            mProcessDialog.dismiss();
            mProcessDialog = null;
        }
    }
}
