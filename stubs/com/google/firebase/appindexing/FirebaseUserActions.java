// Stand-in for Firebase App Indexing (firebase-appindexing, not served by any registry): called members only; sends nothing.
package com.google.firebase.appindexing;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the ended actions in memory.
 */
public class FirebaseUserActions {

	private static FirebaseUserActions sInstance;

	private final List<Action> mEndedActions = new ArrayList<Action>();

	public static synchronized FirebaseUserActions getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new FirebaseUserActions();
		}
		return sInstance;
	}

	public synchronized Task<Void> end(Action action) {
		mEndedActions.add(action);
		return Tasks.forResult(null);
	}
}
