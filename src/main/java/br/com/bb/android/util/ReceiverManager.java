/*
 * Keeps an in-memory list of BroadcastReceiver objects behind a lazily created singleton; it only
 * tracks references and never registers them with Android.
 */
package br.com.bb.android.util;

import android.content.BroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager para o registro dos broadcasts receivers.
 */
public class ReceiverManager {
	private static ReceiverManager ref;
	public static final String TAG = ReceiverManager.class.getSimpleName();
	/**
	 * Static, so every instance shares one list; registerReceiver does not check contains, so
	 * duplicates are allowed.
	 */
	private static List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

	public static synchronized ReceiverManager init(){
		if(ref == null){
			ref = new ReceiverManager();
		}
		return ref;
	}


	public void registerReceiver(BroadcastReceiver receiver) {
		receivers.add(receiver);
	}

	public boolean isReceiverRegistred(BroadcastReceiver receiver) {
		return receivers.contains(receiver);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		// List.remove drops only the first equal entry, so a receiver added twice remains tracked
		// once.
		if(isReceiverRegistred(receiver)){
			receivers.remove(receiver);
		}
	}


}
