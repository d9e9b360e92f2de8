/*
 * Each startJob call creates and executes a new DuplicateRemovalTask for the given context.
 */
package tasks;

import android.content.Context;

import app.notification.DuplicateRemovalTask;

public class TaskLauncher {

    public void startJob( Context context ) {
        new DuplicateRemovalTask( context ).execute();
    }

}
