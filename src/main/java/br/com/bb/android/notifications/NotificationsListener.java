/*
 * Callbacks the swipe listener uses to reach the notification list screen: it calls
 * setUpdate(true) then updateList after a delete, and it calls getSwipeListView to find rows and
 * control swiping.
 */
package br.com.bb.android.notifications;

import br.com.bb.android.accountmanager.ui.swipe.SwipeListView;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.parser.Screen;

public interface NotificationsListener {
    void updateList();
    void setUpdate(boolean update);
    void onSelectNotification(Notification notification);
    void notifyRequestError(AsyncResult<Screen> resultado);
    SwipeListView getSwipeListView();
    void openInformativeNotification(Notification object);
}
