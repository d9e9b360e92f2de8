/*
 * Passes notification broadcasts on to registered listeners. onReceive reads a JSON string from
 * the extra "notification_group_parameter" and turns it into a Notification list through
 * GCMIntentService. It then calls either onClickOnNotificationGroup or onReceiveNotification on
 * every listener, chosen by the NOTIFICATION_CLICK boolean extra. Listeners sit in a list filled
 * by a constructor or by addBroadcastListener, and removeBroadcastListener takes them out.
 */
package br.com.bb.android.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.bb.android.GCMIntentService;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.notifications.BBNotificationListener;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.notifications.NotificationProtocolExcecutorService;

import java.util.ArrayList;
import java.util.List;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Static final attributes
	 */
	private static final String TAG = NotificationBroadcastReceiver.class.getName();

	/**
	 * Attributes
	 */
	private List<BBNotificationListener> mBBNotificationObserver;
	
	/**
	 * Constructor
	 */
	public NotificationBroadcastReceiver(){
		super();
		
		// Instantiate array list
		mBBNotificationObserver = new ArrayList<BBNotificationListener>();
	}
	
	/**
	 * Constructor
	 */
	public NotificationBroadcastReceiver(BBNotificationListener bbNotificationListener){
		super();
		
		// Instantiate array list
		mBBNotificationObserver = new ArrayList<BBNotificationListener>();
		
		// Add listener
		mBBNotificationObserver.add(bbNotificationListener);
	}
	
	/**
	 * Recebe o intent da BroadcastReceiver e notifica todos os ouvintes cadastrados no mBBNotificationObserver
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Any failure here, such as missing extras or a parse error, is logged at debug level and
		// swallowed.
		try {
			Bundle extras = intent.getExtras();
			String jsonNotificationGroup = extras.getString("notification_group_parameter");
			List<Notification> notificationList = GCMIntentService.getNotificationListFromJson(jsonNotificationGroup);
			
			// Nothing is sent out when parsing yields null or the listener list is empty.
			if (notificationList!=null && mBBNotificationObserver!=null && mBBNotificationObserver.size() != 0) {				
				// When the extra is absent it defaults to false, so the broadcast counts as a
				// plain receipt rather than a click.
				if(intent.getBooleanExtra(NotificationProtocolExcecutorService.NOTIFICATION_CLICK,false)){
					for (BBNotificationListener bbNotificationListener : mBBNotificationObserver) {
						// A try around each listener means one listener's exception does not stop
						// the later listeners.
						try{
							bbNotificationListener.onClickOnNotificationGroup(notificationList);
						}catch (Exception e) {
							BBLog.d(TAG, "NotificationBroadcastReceiver.onReceive", e);
						}
					}
				}else {
					for (BBNotificationListener bbNotificationListener : mBBNotificationObserver) {
						try{
							bbNotificationListener.onReceiveNotification(notificationList);
						}catch (Exception e) {
							BBLog.d(TAG, "NotificationBroadcastReceiver.onReceive", e);
						}
					}
				}
			}
			
		}catch (Exception e) {
			BBLog.d(TAG, "NotificationBroadcastReceiver.onReceive", e);
		}
		
	}

	/**
	 * Add BBNotificationListener ao broadcastListener
	 * 
	 * @param bbNotificationListener
	 */
	public void addBroadcastListener(BBNotificationListener bbNotificationListener) {
		// The list accepts duplicates, so a listener added twice is called twice per broadcast.
		mBBNotificationObserver.add(bbNotificationListener);
	}
	
	/**
	 * Remove BBNotificationListener do broadcastListener
	 * 
	 * @param bbNotificationListener
	 */
	public void removeBroadcastListener(BBNotificationListener bbNotificationListener) {
		// List.remove(Object) drops only the first matching entry, so one duplicate stays
		// registered.
		mBBNotificationObserver.remove(bbNotificationListener);
	}

}
