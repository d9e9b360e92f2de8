/*
 * Runs NotificationDao.expireOutdated off the calling thread as a ParallelAsyncTask, using the
 * Context given to the constructor, and produces no result.
 */
package app.notification;

import android.content.Context;

import app.notifications2.NotificationDao;

import br.com.bb.android.api.asynctask.ParallelAsyncTask;

public class DuplicateRemovalTask extends ParallelAsyncTask<Void, Void, Void> {

	private Context context;

	public DuplicateRemovalTask(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		NotificationDao dao = new NotificationDao(this.context);
		dao.expireOutdated();
		return null;
	}
}
