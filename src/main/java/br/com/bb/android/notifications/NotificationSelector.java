/*
 * Tracks which notifications are selected for a multi-select mode, which is active while at least
 * one is selected. Entries are matched by getId() rather than equals, and select skips ids already
 * present, so each id appears at most once.
 */
package br.com.bb.android.notifications;

import java.util.ArrayList;
import java.util.List;

public class NotificationSelector
{

	private List<Notification> mNotificationSelected = new ArrayList<Notification>();

	public void deSelectAll()
	{
		mNotificationSelected.clear();
	}

	public void deSelect(Notification notification)
	{
		for (Notification notificationSelected : mNotificationSelected)
		{
			if (notificationSelected.getId() == notification.getId())
			{
				mNotificationSelected.remove(notificationSelected);
				// Stopping right after the removal is required: continuing a for-each over a list
				// just modified would throw ConcurrentModificationException.
				break;
			}
		}
	}

	public void select(Notification notification)
	{
		if (isNotificationSelected(notification) == false)
		{
			mNotificationSelected.add(notification);
		}
	}

	public boolean isSelectModeActive()
	{
		return (mNotificationSelected.size() != 0);
	}

	public boolean isNotificationSelected(Notification notification)
	{
		boolean isNotificationSelected = false;

		for (Notification notificationSelected : mNotificationSelected)
		{
			if (notificationSelected.getId() == notification.getId())
			{
				isNotificationSelected = true;
				break;
			}
		}

		return isNotificationSelected;

	}

	public void selectOrDeselectNotification(Notification notification)
	{
		if (isNotificationSelected(notification))
		{
			deSelect(notification);
		}
		else
		{
			select(notification);
		}
	}

	public List<Notification> getNotificationSelected()
	{
		// This is the live list, so any change a caller makes to it changes the selection.
		return mNotificationSelected;
	}

}
