/*
 * Keeps one shared ScreenVersionManager per process and provides an upsert step for screen JSON.
 * getInstance creates the instance on the first call and rebinds its Context on every call, so the
 * most recent caller's Context is the one in use. The nested updater first overwrites the json
 * column of the Screen row for the given version id, and inserts a new row only when no existing
 * row was changed.
 */
package br.com.bb.android.api.versionmanager.screen;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;

import br.com.bb.android.api.persistence.JsonVersionDAO;
import br.com.bb.android.api.versionmanager.AbstractJsonVersionManager;
import br.com.bb.android.api.versionmanager.UpdateJSonException;

import logging.Logger;

public class ScreenVersionManager extends AbstractJsonVersionManager {

    public final static String TAG = "ScreenVersionManager";

    private static ScreenVersionManager instance;

    private ScreenVersionManager(final Context context) {
        super(context);
    }

    public static ScreenVersionManager getInstance(final Context context) {
        if (instance == null) {
            instance = new ScreenVersionManager(context);
        }
        instance.setContext(context);
        return instance;
    }

	public static class UpdateVersionMapOnServiceScreen extends
			UpdateVersionEntryOnTable {

		public UpdateVersionMapOnServiceScreen(String value) {
			super(value);
		}

		public UpdateVersionMapOnServiceScreen() {
			/** no-op **/
		}

		@Override
		public void update(final String json, final String serviceVersionID,
				final JsonVersionDAO dao) throws UpdateJSonException {
			final ContentValues values = new ContentValues();
			values.put("json", json);
			final int updated = dao
					.update("Screen", values, "version_id = ?", new String[] { serviceVersionID });
			// A count of 0 means no row had this version_id, so the same values plus version_id
			// are inserted; e.g. the first save for version "12" updates nothing and inserts
			// {json, version_id=12}.
			if (updated <= 0) {
				try {
					values.put("version_id", serviceVersionID);
					dao.insertOrThrow("Screen", null, values);
				} catch (final SQLException e) {
					// An insert failure is logged and then reported as UpdateJSonException built
					// from the table, json, version id and DAO; the SQLException itself is not
					// passed to it.
					Logger.errorWithThrowable(TAG, "Exception while updating screen json ", e);
					throw new UpdateJSonException("Screen", json, serviceVersionID, dao);
				}
			}
		}

	}
}
