package app.notifications2;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Upgrading an old schema rebuilds the notifications table. */
@RunWith(RobolectricTestRunner.class)
public class NotificationDbHelperTest {

    @Test
    public void failedRebuildKeepsTheOldTable() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("old_notifications").getPath(), null);
        db.execSQL("CREATE TABLE notifications (_id INTEGER PRIMARY KEY, NOTIFICATION_CODE TEXT)");
        db.execSQL("INSERT INTO notifications (NOTIFICATION_CODE) VALUES ('n1')");
        // the disk is full: the new table and its sequence table need one page more than the drop frees
        try (Cursor pages = db.rawQuery("PRAGMA page_count", null)) {
            pages.moveToFirst();
            try (Cursor limit = db.rawQuery("PRAGMA max_page_count = " + pages.getLong(0), null)) {
                limit.moveToFirst();
            }
        }

        new NotificationDbHelper(context).onUpgrade(db, 4, 36);

        try (Cursor rows = db.rawQuery("SELECT NOTIFICATION_CODE FROM notifications", null)) {
            assertEquals(1, rows.getCount());
        }
    }
}
