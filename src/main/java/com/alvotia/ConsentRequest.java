package com.alvotia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvotia.core.AlvotiaLog;
import com.alvotia.core.ServiceLocator;

import java.util.Set;

/**
 * A consent dialog. Accepting gives consent for the dialog's types, denying refuses it; the
 * listener then receives the resulting state of those types.
 */
@Keep
public class ConsentRequest {
    private AlertDialog dialog;

    public ConsentRequest() {
    }

    public void show(@NonNull final ConsentDialogOptions options, @Nullable final ConsentListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog = new AlertDialog.Builder(options.getContext())
                            .setTitle(options.getTitle())
                            .setMessage(options.getMessage())
                            .setCancelable(false)
                            .setPositiveButton(options.getAcceptText(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    ServiceLocator.getLocationModule().revokeSdks(options.getConsentTypes());
                                    notifyListener(options.getConsentTypes(), listener);
                                }
                            })
                            .setNegativeButton(options.getDenyText(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    ServiceLocator.getLocationModule().setGrantedSdks(options.getConsentTypes());
                                    notifyListener(options.getConsentTypes(), listener);
                                }
                            })
                            .create();
                    dialog.show();
                } catch (RuntimeException e) {
                    AlvotiaLog.logWarningWithCause("Could not show the consent dialog", e);
                    if (listener != null) {
                        listener.onConsentResult(new ConsentResult());
                    }
                }
            }
        });
    }

    private static void notifyListener(Set<String> consentTypes, @Nullable ConsentListener listener) {
        if (listener != null) {
            listener.onConsentResult(new ConsentResult(
                    ServiceLocator.getLocationModule().getConsentStates(consentTypes)));
        }
    }
}
