package br.com.bb.android.telas;

import android.annotation.SuppressLint;

/**
 * Message of a notification shown in an external container (see
 * br.com.bb.android.notifications.ExternalNotificationsActivity): the notification message screen.
 */
public class ExternalSingleMessageFragment extends SingleMessageFragment {

    public ExternalSingleMessageFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public ExternalSingleMessageFragment(String title, String message, int notificationCode, String actionUrl) {
        super(title, message, notificationCode, actionUrl);
    }
}
