/*
 * Holds one eagerly created private instance and exposes no members.
 */
package br.com.bb.android.notifications;

public class NotificationListenerController {

    private static final NotificationListenerController instance = new NotificationListenerController();

}
