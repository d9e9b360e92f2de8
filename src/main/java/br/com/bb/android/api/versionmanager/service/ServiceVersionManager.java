/*
 * Keeps one shared ServiceVersionManager per process and provides an upsert step for service JSON.
 * getInstance creates the instance on the first call and rebinds its Context on every call, so the
 * most recent caller's Context is the one in use. The nested updater first overwrites the json
 * column of the Service row for the given version id, and inserts a row only when the update
 * changed nothing.
 */
package br.com.bb.android.api.versionmanager.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;

import br.com.bb.android.api.persistence.JsonVersionDAO;
import br.com.bb.android.api.versionmanager.AbstractJsonVersionManager;
import br.com.bb.android.api.versionmanager.UpdateJSonException;
import br.com.bb.android.api.versionmanager.screen.ScreenVersionManager;

import logging.Logger;

public class ServiceVersionManager extends AbstractJsonVersionManager {

    /**
     * The value comes from ScreenVersionManager's class name, so this class logs under that name.
     */
    public final static String TAG = ScreenVersionManager.class.getSimpleName();
    
    private static ServiceVersionManager sInstance;

    private ServiceVersionManager(final Context context) {
        super(context);
    }

    public static ServiceVersionManager getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new ServiceVersionManager(context);
        }
        sInstance.setContext(context);
        return sInstance;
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
		public void update(String json, String serviceVersionID,
				JsonVersionDAO dao) throws UpdateJSonException {
			final ContentValues values = new ContentValues();
			values.put("json", json);
			final int updated = dao.update("Service", values,
					"version_id = ?", new String[] { serviceVersionID });
			// Zero rows updated means no Service row has this version_id yet, so version_id is
			// added to the values and the row is inserted; e.g. version "7" with no row yields an
			// insert of {json, version_id=7}.
			if (updated <= 0) {
				try {
					values.put("version_id", serviceVersionID);
					dao.insertOrThrow("Service", null, values);
				} catch (SQLException exception) {
					// A failed insert is logged and then raised as UpdateJSonException with table,
					// json, version id and DAO, leaving the SQLException out of it.
					Logger.errorWithThrowable(TAG, "Exception while updating service json ", exception);
					throw new UpdateJSonException("Service", json,
							serviceVersionID, dao);
				}
			}
		}
	}
}
