/*
 * The contract a notification screen fulfils for its controllers: a loading indicator, list
 * refresh, screen and item display, and access to the swipe list that the swipe-delete controllers
 * animate.
 */
package app.notifications;

import br.com.bb.android.accountmanager.ui.swipe.SwipeListView;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.notifications.Notification;

public interface NotificationView {
	
	public void setLoading(boolean b);
 
	public void refreshList();

	public void showScreen(AsyncResult<Screen> result);

	public void showDetail(Notification item);
	
	public void showRemoved(Notification item);

	public void showNotification(Notification item);

    public SwipeListView getSwipeList();
	


}
