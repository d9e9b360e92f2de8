/*
 * Static factories that configure an AlertDialog.Builder and return the created Dialog without
 * showing it, so callers must call show() themselves. The overloads differ in where the content
 * comes from (resource IDs, Strings or a custom View), in how many buttons they add, and in
 * whether the back key and outside taps may close the dialog. One helper dismisses an already
 * built dialog from a background thread once a time limit has passed.
 */
package br.com.bb.android.api.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import br.com.bb.android.api.R;

import logging.Logger;

public class BBDialog {

    private static final String TAG = BBDialog.class.getName();

    /**
     * Title, message and button text are string resource IDs. A title ID of 0 means no title,
     * since 0 is never a valid resource ID. The single button only dismisses the dialog.
     */
    public static Dialog createAlertDialog(int resIdTitle, int resIdMessage, int resIdBtnText, final Context context) {

        Dialog newDialog;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(resIdMessage).setPositiveButton(resIdBtnText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        if (resIdTitle != 0) {
            builder.setTitle(resIdTitle);
        }

        // Not cancelable, so the back key and outside taps are ignored and the button is the only
        // way to close the dialog.
        builder.setCancelable(false);

        newDialog = builder.create();

        return newDialog;
    }

    /**
     * Custom view with one button whose listener comes from the caller. Cancelable stays at the
     * builder default, so the back key can also close this dialog.
     */
    public static Dialog createAlertDialog(final View view, final DialogInterface.OnClickListener clickListener, final String btnText, final Context context){

        Dialog newDialog;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(btnText, clickListener);
        builder.setView(view);

        newDialog = builder.create();

        return newDialog;
    }

    /**
     * Two-button variant over a custom view. It is not cancelable, so the user has to press one of
     * the two buttons.
     */
    public static Dialog createAlertDialog(final View view, final String btnTextPositive, final String btnTextNegative, final DialogInterface.OnClickListener clickListenerPositive, final DialogInterface.OnClickListener clickListenerNegative, final Context context){

        Dialog newDialog;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder
                .setView(view)
                .setPositiveButton(btnTextPositive, clickListenerPositive)
                .setNegativeButton(btnTextNegative, clickListenerNegative);

        builder.setCancelable(false);
        newDialog = builder.create();

        return newDialog;
    }

    /**
     * No buttons are added and cancelable keeps the builder default, so this dialog closes through
     * the back key, an outside tap, or the view itself.
     */
    public static Dialog createAlertDialog(final String title, View view, final Context context) {

        Dialog newDialog;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (!StringUtil.isEmptyString(title)) {
            builder.setTitle(title);
        }

        builder.setTitle(title);

        builder.setView(view);

        newDialog = builder.create();

        return newDialog;
    }

    /**
     * String counterpart of the resource-ID overload. The title is set only when
     * StringUtil.isEmptyString rejects it as empty.
     */
    public static Dialog createAlertDialog(final String title, final String message, final String btnText,
                                           final Context context) {

        Dialog newDialog;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(message).setPositiveButton(btnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        if (!StringUtil.isEmptyString(title)) {
            builder.setTitle(title);
        }

        builder.setCancelable(false);

        newDialog = builder.create();

        return newDialog;
    }

    /**
     * The only overload that passes an explicit theme, R.style.Mobile30Dialog, so its look can
     * differ from the other dialogs.
     */
    public static Dialog createAlertDialog(final String title, final String message, final String btnTextPositive, final String btnTextNegative,
                                           final DialogInterface.OnClickListener clickListenerPositive, final DialogInterface.OnClickListener clickListenerNegative, final Context context) {

        Dialog newDialog;

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Mobile30Dialog);

        builder.setMessage(message).setPositiveButton(btnTextPositive, clickListenerPositive).setNegativeButton(btnTextNegative, clickListenerNegative);

        if (!StringUtil.isEmptyString(title)) {
            builder.setTitle(title);
        }

        builder.setCancelable(false);

        newDialog = builder.create();

        return newDialog;
    }

    /**
     * Starts a new thread that sleeps in steps of sleeping ms and dismisses the dialog once at
     * least duration ms have passed. The check runs only after each sleep, so the delay rounds up
     * to whole steps: duration 3000 with sleeping 2000 gives two sleeps, about 4000 ms. A duration
     * of 0 or less dismisses at once. Any exception, such as an interrupt or a negative sleeping
     * value, is logged and leaves the dialog open.
     */
    public static void controlVisibleElapseOfTime(final Dialog dialog, final long duration, final long sleeping){
        Runnable mRunnableSleepTimeout = new Runnable() {
            @Override public void run() {
                long lStartTime = System.currentTimeMillis();
                try {
                    long lEndTime = lStartTime;

                    while (lEndTime - lStartTime < duration) {
                        Thread.sleep(sleeping);
                        lEndTime = System.currentTimeMillis();
                    }
                    // This runs on the worker thread. Dialog.dismiss then posts the dismissal to
                    // the dialog's own handler.
                    dialog.dismiss();
                } catch (Exception e) {
                    Logger.errorWithThrowable(TAG, "mListenerBtnConfirmar.onClick.Thread.Runnable.run",e);
                }
            }
        };

        new Thread(mRunnableSleepTimeout).start();
    }
}
