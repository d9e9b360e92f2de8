/*
 * Contract for removing the stored notification status tied to a segmented client account.
 */
package br.com.bb.android.reactnative.interfaces;

import android.content.Context;

import br.com.bb.segmentation.client.SegmentedClientAccount;

public interface NotificationStatusController {

    void deleteNotificationStatus(Context context, SegmentedClientAccount clientAccount);
}
