/*
 * Holds the SQLite schema and SQL text for a notifications table: the column names, CREATE and
 * DROP statements, fixed queries and WHERE clauses with positional ? arguments, and ALTER TABLE
 * statements that bring an older table up to the current column set. Every column name comes from
 * one shared NotificationColumns instance, which the static initializer creates first and then
 * uses to build each query string. The migration builders call hasColumn against the live database
 * and return only the statements still needed. They execute nothing, so the caller must run the
 * returned lists itself.
 */
package app.notifications2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.bb.android.api.persistence.Columns;

import app.notifications.NotificationStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member used from outside is static, so callers read the strings and call the builders
 * without creating an instance.
 */
public class NotificationsTable {
    public static final String TABLE_NAME = "notifications";
    /**
     * The single shared holder of column names, assigned in the static initializer before any
     * query string that reads from it.
     */
    public static final NotificationColumns columns;
    /**
     * Needs three arguments bound in this order: account number, branch, holder.
     */
    public static final String unviewedCentralQuery;
    /**
     * Binds account number, branch and holder in that order, like unviewedCentralQuery, but keeps
     * viewed rows and orders by creation timestamp instead of reception date.
     */
    public static final String nonTypeEightQuery;
    /**
     * A trailing fragment that ends in a semicolon, so it can only be appended as the last part of
     * a statement.
     */
    public static final String orderByReceptionDate;
    public static final String accountOrderByCreationQuery;
    public static final String accountCodeQuery;
    /**
     * The placeholder order is branch, account number, holder, type code, which differs from the
     * account-first order of the SELECT queries, so arguments must be bound in this order.
     */
    public static final String clientTypeWhereClause;
    public static final String clientAccountWhereClause;
    /**
     * Matches rows whose maximum visualization date is earlier than the bound value. Rows with a
     * NULL date never match, because a comparison with NULL is not true in SQL.
     */
    public static final String maxVisualizationWhereClause;
    public static final String  receptionDateWhereClause;
    /**
     * For each notification code, keeps only the row with the highest _id and deletes the rest.
     */
    public static final String deduplicateDeleteQuery;

    /**
     * Holds the names as instance fields, and the one instance is shared through
     * NotificationsTable.columns. Implementing Columns is what requires toStringArray.
     */
    public static final class NotificationColumns implements Columns {
        public final String idColumn = "_id";
        public final String clientAccountIdColumn = "CLIENT_ACCOUNT_ID";
        public final String notificationCodeColumn = "NOTIFICATION_CODE";
        public final String notificationMessageColumn = "NOTIFICATION_MESSAGE";
        public final String notificationTitleColumn = "NOTIFICATION_TITLE";
        public final String actionUrlColumn = "ACTION_URL";
        public final String viewedColumn = "VIEWED";
        public final String maxVisualizationDateColumn = "MAX_VISUALIZATION_DATE";
        public final String receptionDateColumn = "RECEPTION_DATE";
        public final String creationTimestampColumn = "CREATION_TIMESTAMP";

        public final String accountNumberColumn = "ACCOUNT_NUMBER";
        public final String clientBranchColumn = "CLIENT_BRANCH";
        public final String holderColumn = "HOLDER";
        public final String notificationTypeCodeColumn = "NOTIFICATION_TYPE_CODE";
        public final String facebankMessageIdentifierColumn = "FACEBANK_MESSAGE_IDENTIFIER";

        public final String notificationCentralColumn = "NOTIFICATION_CENTRAL";
        public final String notificationBarColumn = "NOTIFICATION_BAR";
        public final String notificationConfidentialColumn = "NOTIFICATION_CONFIDENTIAL";
        public final String pjKeyColumn = "PJ_KEY";

        public final String dismissedColumn = "DISMISSED";

        public final String clientAccountUuidColumn = "CLIENT_ACCOUNT_UUID";

        public final String pushTypeColumn = "PUSH_TYPE";
        public final String notificationStatusColumn = "NOTIFICATION_STATUS";

        public final String categoryCodeColumn = "CATEGORY_CODE";
        public final String categoryNameColumn = "CATEGORY_NAME";
        public final String operacaoReactColumn = "OPERACAO_REACT";
        public final String dadosTemplateColumn = "DADOS_TEMPLATE";
        public final String mciPfColumn = "MCI_PF";
        public final String mciPjColumn = "MCI_PJ";

        /**
         * Returns the names joined by ", " with no trailing comma, ready for a SELECT list.
         */
        public String getProjection() {
            final StringBuilder builder = new StringBuilder();
            // Lists 21 names and leaves out _id, ACCOUNT_NUMBER, CLIENT_BRANCH, HOLDER,
            // NOTIFICATION_CENTRAL, NOTIFICATION_BAR, OPERACAO_REACT and DADOS_TEMPLATE, so a
            // cursor over this projection has none of those columns.
            builder.append(clientAccountIdColumn).append(", ")
                    .append(notificationCodeColumn).append(", ")
                    .append(notificationMessageColumn).append(", ")
                    .append(notificationTitleColumn).append(", ")
                    .append(actionUrlColumn).append(", ")
                    .append(viewedColumn).append(", ")
                    .append(maxVisualizationDateColumn).append(", ")
                    .append(receptionDateColumn).append(", ")
                    .append(notificationTypeCodeColumn).append(", ")
                    .append(facebankMessageIdentifierColumn).append(", ")
                    .append(dismissedColumn).append(", ")
                    .append(creationTimestampColumn).append(", ")
                    .append(notificationConfidentialColumn).append(", ")
                    .append(clientAccountUuidColumn).append(", ")
                    .append(pjKeyColumn).append(", ")
                    .append(pushTypeColumn).append(", ")
                    .append(notificationStatusColumn).append(", ")
                    .append(categoryCodeColumn).append(", ")
                    .append(categoryNameColumn).append(", ")
                    .append(mciPfColumn).append(", ")
                    .append(mciPjColumn);
            return builder.toString();
        }

        @Override
        public String[] toStringArray() {
            // Lists 25 names starting with _id. Of the 29 declared columns it leaves out
            // NOTIFICATION_CENTRAL, NOTIFICATION_BAR, OPERACAO_REACT and DADOS_TEMPLATE.
            String[] cols = {idColumn, clientAccountIdColumn, notificationCodeColumn, notificationMessageColumn,
                    notificationTitleColumn, actionUrlColumn, viewedColumn, maxVisualizationDateColumn,
                    receptionDateColumn, accountNumberColumn, clientBranchColumn, holderColumn,
                    notificationTypeCodeColumn, facebankMessageIdentifierColumn, creationTimestampColumn,
                    notificationConfidentialColumn, dismissedColumn, clientAccountUuidColumn, pjKeyColumn,
                    pushTypeColumn, notificationStatusColumn, categoryCodeColumn, categoryNameColumn, mciPfColumn,
                    mciPjColumn};
            return cols;
        }
    }

    static {
        // Has to run before the assignments below, since each query reads its column names through
        // this instance.
        columns = new NotificationsTable.NotificationColumns();
        // COALESCE turns a NULL status into 0 before the three comparisons. Without it, NULL !=
        // code evaluates to NULL and the row would be filtered out, which would hide rows whose
        // status was never set.
        unviewedCentralQuery = "SELECT * FROM notifications WHERE ACCOUNT_NUMBER = ? AND CLIENT_BRANCH = ? "
                + "AND HOLDER = ? AND NOTIFICATION_CENTRAL = 1 AND VIEWED = 0  AND COALESCE("
                + "NOTIFICATION_STATUS, 0) != " + NotificationStatus.APAGADA.getCode()
                + " AND COALESCE(NOTIFICATION_STATUS, 0) != " + NotificationStatus.EXPIRADA.getCode()
                + " AND COALESCE(NOTIFICATION_STATUS, 0) != " + NotificationStatus.DESCARTADA.getCode()
                + " ORDER BY " + columns.receptionDateColumn + " DESC;";
        // Filters out type code 8 with a literal. A row whose type code is NULL also fails this
        // comparison and is left out, since the type code has no COALESCE.
        nonTypeEightQuery = "SELECT * FROM notifications WHERE ACCOUNT_NUMBER = ? AND CLIENT_BRANCH = ? "
                + "AND HOLDER = ? AND NOTIFICATION_TYPE_CODE != 8 AND NOTIFICATION_CENTRAL = 1  "
                + "AND COALESCE(NOTIFICATION_STATUS, 0) != " + NotificationStatus.APAGADA.getCode()
                + " AND COALESCE(NOTIFICATION_STATUS, 0) != " + NotificationStatus.EXPIRADA.getCode()
                + " AND COALESCE(NOTIFICATION_STATUS, 0) != " + NotificationStatus.DESCARTADA.getCode()
                + " ORDER BY " + columns.creationTimestampColumn + " DESC;";
        orderByReceptionDate = " ORDER BY " + columns.receptionDateColumn + " DESC;";
        // Filters on the account number alone. Unlike the queries above, it returns rows whatever
        // their central flag or status.
        accountOrderByCreationQuery = "SELECT * FROM notifications WHERE "
                + columns.accountNumberColumn + " = ?  ORDER BY "
                + columns.creationTimestampColumn + " DESC;";
        // Takes four arguments: account number, branch, holder and notification code, in that
        // order.
        accountCodeQuery = "SELECT * FROM notifications WHERE "
                + columns.accountNumberColumn + " = ? AND "
                + columns.clientBranchColumn + " = ? AND "
                + columns.holderColumn + " = ? AND "
                + columns.notificationCodeColumn + " = ? "
                + " ORDER BY " + columns.receptionDateColumn + " DESC;";
        // Placeholder order here is branch, account number, holder, type code.
        clientTypeWhereClause = columns.clientBranchColumn + " = ? AND "
                + columns.accountNumberColumn + " = ? AND "
                + columns.holderColumn + " = ? AND "
                + columns.notificationTypeCodeColumn + " = ?";
        clientAccountWhereClause = columns.clientBranchColumn + " = ? AND "
                + columns.accountNumberColumn + " = ? AND "
                + columns.holderColumn + " = ?";
        maxVisualizationWhereClause = columns.maxVisualizationDateColumn + "<?";
        // Returns only rows shown in the central whose reception date is on or before the bound
        // value.
        receptionDateWhereClause = columns.notificationCentralColumn + " = 1 AND " + columns.receptionDateColumn + " <= ?";
        // Example: rows with _id 3 and 7 share code A and row 5 has code B, so the subquery yields
        // 7 and 5 and only row 3 is deleted. The _id column is a NOT NULL primary key, so the NOT
        // IN list never holds NULL.
        deduplicateDeleteQuery = "DELETE FROM notifications WHERE " + columns.idColumn +
                " NOT IN (SELECT MAX(" + columns.idColumn + ") FROM " +
                TABLE_NAME + " GROUP BY " + columns.notificationCodeColumn + ")";
    }

    /**
     * IF EXISTS makes the statement succeed when the table is already gone.
     */
    public static String dropTableSql() {
        final StringBuffer buffer = new StringBuffer();
        return buffer.append("DROP TABLE IF EXISTS ")
                .append(TABLE_NAME).toString();
    }

    /**
     * Declares all 29 columns, with DEFAULT 0 on the integer flags and status. Because of IF NOT
     * EXISTS, running it on an existing table changes nothing and adds no missing columns, which
     * is why the migration builders below exist.
     */
    public static String createTableSql() {
        final StringBuffer buffer = new StringBuffer();
        buffer.append(" CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" ( ");
        // AUTOINCREMENT keeps SQLite from reusing the _id of a deleted row, so the MAX(_id) in
        // deduplicateDeleteQuery always picks the most recently inserted row for a code.
        buffer.append(new StringBuilder().append(columns.idColumn).append(" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , ").toString());
        buffer.append(new StringBuilder().append(columns.clientAccountIdColumn).append(" INTEGER NOT NULL , ").toString());
        buffer.append(new StringBuilder().append(columns.notificationCodeColumn).append(" TEXT NOT NULL , ").toString());
        buffer.append(new StringBuilder().append(columns.notificationMessageColumn).append(" TEXT NOT NULL ,  ").toString());
        buffer.append(new StringBuilder().append(columns.notificationTitleColumn).append(" TEXT NOT NULL ,  ").toString());
        buffer.append(new StringBuilder().append(columns.actionUrlColumn).append(" TEXT NOT NULL , ").toString());
        buffer.append(new StringBuilder().append(columns.viewedColumn).append(" INT NOT NULL ,  ").toString());
        buffer.append(new StringBuilder().append(columns.maxVisualizationDateColumn).append(" TIMESTAMP NULL ,  ").toString());
        buffer.append(new StringBuilder().append(columns.receptionDateColumn).append(" TIMESTAMP NOT NULL, ").toString());
        buffer.append(new StringBuilder().append(columns.creationTimestampColumn).append(" TIMESTAMP NOT NULL, ").toString());
        buffer.append(new StringBuilder().append(columns.accountNumberColumn).append(" TEXT NULL, ").toString());
        buffer.append(new StringBuilder().append(columns.clientBranchColumn).append(" TEXT NULL, ").toString());
        buffer.append(new StringBuilder().append(columns.holderColumn).append(" INTEGER NULL, ").toString());
        buffer.append(new StringBuilder().append(columns.notificationTypeCodeColumn).append(" INTEGER NULL DEFAULT 0, ").toString());
        buffer.append(new StringBuilder().append(columns.facebankMessageIdentifierColumn).append(" INTEGER NULL DEFAULT 0, ").toString());
        buffer.append(new StringBuilder().append(columns.notificationBarColumn).append(" INTEGER NULL DEFAULT 0, ").toString());
        buffer.append(new StringBuilder().append(columns.notificationCentralColumn).append(" INTEGER NULL DEFAULT 0, ").toString());
        buffer.append(new StringBuilder().append(columns.notificationConfidentialColumn).append(" INTEGER NULL DEFAULT 0, ").toString());
        buffer.append(new StringBuilder().append(columns.pjKeyColumn).append(" TEXT NULL, ").toString());
        buffer.append(new StringBuilder().append(columns.dismissedColumn).append(" INTEGER NULL DEFAULT 0, ").toString());
        buffer.append(new StringBuilder().append(columns.pushTypeColumn).append(" INTEGER NULL, ").toString());
        buffer.append(new StringBuilder().append(columns.notificationStatusColumn).append(" INTEGER NULL DEFAULT 0, ").toString());
        buffer.append(new StringBuilder().append(columns.clientAccountUuidColumn).append(" TEXT, ").toString());
        buffer.append(new StringBuilder().append(columns.categoryCodeColumn).append(" INTEGER NULL, ").toString());
        buffer.append(new StringBuilder().append(columns.categoryNameColumn).append(" TEXT NULL, ").toString());
        buffer.append(new StringBuilder().append(columns.operacaoReactColumn).append(" TEXT NULL, ").toString());
        buffer.append(new StringBuilder().append(columns.dadosTemplateColumn).append(" TEXT NULL, ").toString());
        buffer.append(new StringBuilder().append(columns.mciPfColumn).append(" TEXT, ").toString());
        // This is the only column appended without a trailing comma, so any new column has to be
        // added before it or this line needs one.
        buffer.append(new StringBuilder().append(columns.mciPjColumn).append(" TEXT").toString());
        buffer.append(" );");
        return buffer.toString();
    }

    // Looks the column up in the table's schema, ignoring case
    public static boolean hasColumn(final String table, final String column,
            SQLiteDatabase database) {
        final Cursor cursor = database.rawQuery("PRAGMA table_info(" + table + ")", null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    // Called on the requested name, so a null column throws, while a null name
                    // from the cursor just fails to match.
                    if (column.equalsIgnoreCase(name)) {
                        return true;
                    }
                }
            } finally {
                // Runs on every exit path, including the early return true, so the cursor is
                // always closed.
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Adds the column without first checking for it. SQLite rejects ADD COLUMN for a name that
     * already exists, so the caller has to check with hasColumn first.
     */
    public static String addConfidentialColumnSql() {
        return new StringBuilder().append("ALTER TABLE ").append(TABLE_NAME).append(" ADD COLUMN ").append(columns.notificationConfidentialColumn).append(" INTEGER").toString();
    }

    /**
     * Like addConfidentialColumnSql, this gives no check and no default, so rows that already
     * exist get NULL in the new column.
     */
    public static String addTitleColumnSql() {
        return new StringBuilder().append("ALTER TABLE ").append(TABLE_NAME).append(" ADD COLUMN ").append(columns.notificationTitleColumn).append("  TEXT").toString();
    }

    /**
     * Checks each column separately against the schema at call time and returns statements in a
     * fixed order. An empty list means nothing is missing. The list reflects the schema only when
     * it was built, so it should be run before building another list that touches the same
     * columns.
     */
    public static List<String> getColumnMigrations(SQLiteDatabase database) {
        List<String> migrationsCommands = new ArrayList<>();

        // Columns added by ALTER here carry no DEFAULT 0, unlike createTableSql, so rows that
        // already exist hold NULL in them. The COALESCE in the central queries treats such a
        // status as 0.
        if (!hasColumn(NotificationsTable.TABLE_NAME, NotificationsTable.columns.pjKeyColumn, database)) {
            migrationsCommands.add(new StringBuilder().append("ALTER TABLE ").append(NotificationsTable.TABLE_NAME)
                    .append(" ADD COLUMN ").append(NotificationsTable.columns.pjKeyColumn)
                    .append(" TEXT ").toString());
        }

        if (!hasColumn(NotificationsTable.TABLE_NAME, NotificationsTable.columns.dismissedColumn, database)) {
            migrationsCommands.add(new StringBuilder().append("ALTER TABLE ").append(NotificationsTable.TABLE_NAME)
                    .append(" ADD COLUMN ").append(NotificationsTable.columns.dismissedColumn)
                    .append("  INTEGER ").toString());
        }

        if (!hasColumn(NotificationsTable.TABLE_NAME, NotificationsTable.columns.pushTypeColumn, database)) {
            migrationsCommands.add(new StringBuilder().append("ALTER TABLE ").append(NotificationsTable.TABLE_NAME)
                    .append(" ADD COLUMN ").append(NotificationsTable.columns.pushTypeColumn)
                    .append(" INTEGER NULL ").toString());
        }

        if (!hasColumn(NotificationsTable.TABLE_NAME, NotificationsTable.columns.notificationStatusColumn, database)) {
            migrationsCommands.add(new StringBuilder().append("ALTER TABLE ").append(NotificationsTable.TABLE_NAME)
                    .append(" ADD COLUMN ").append(NotificationsTable.columns.notificationStatusColumn)
                    .append(" INTEGER NULL ").toString());
        }

        if (!hasColumn(NotificationsTable.TABLE_NAME, NotificationsTable.columns.clientAccountUuidColumn, database)) {
            migrationsCommands.add(new StringBuilder().append("ALTER TABLE ").append(NotificationsTable.TABLE_NAME)
                    .append(" ADD COLUMN ").append(NotificationsTable.columns.clientAccountUuidColumn)
                    .append("  TEXT ").toString());
        }

        // Adds CATEGORY_NAME only as part of this branch, keyed on CATEGORY_CODE. A table that has
        // CATEGORY_CODE but lacks CATEGORY_NAME gets no statement for the name.
        if (!hasColumn(NotificationsTable.TABLE_NAME, NotificationsTable.columns.categoryCodeColumn, database)) {
            migrationsCommands.add(new StringBuilder().append("ALTER TABLE ").append(NotificationsTable.TABLE_NAME)
                    .append(" ADD COLUMN ").append(NotificationsTable.columns.categoryCodeColumn)
                    .append(" INTEGER ;").toString());
            migrationsCommands.add(new StringBuilder().append("ALTER TABLE ").append(NotificationsTable.TABLE_NAME)
                    .append(" ADD COLUMN ").append(NotificationsTable.columns.categoryNameColumn)
                    .append(" TEXT").toString());
        }
        return migrationsCommands;
    }

    /**
     * Makes the same two category statements as the last branch of getColumnMigrations and returns
     * them only when CATEGORY_CODE is missing.
     */
    public static List<String> getCategoryMigrations(SQLiteDatabase database) {
        List<String> migrationsCommands = new ArrayList<>();

        if (!hasColumn(NotificationsTable.TABLE_NAME, NotificationsTable.columns.categoryCodeColumn,
                database)) {
            migrationsCommands.add(new StringBuilder().append("ALTER TABLE ")
                    .append(NotificationsTable.TABLE_NAME)
                    .append(" ADD COLUMN ").append(NotificationsTable.columns.categoryCodeColumn)
                    .append(" INTEGER ;").toString());
            migrationsCommands.add(new StringBuilder().append("ALTER TABLE ")
                    .append(NotificationsTable.TABLE_NAME)
                    .append(" ADD COLUMN ").append(NotificationsTable.columns.categoryNameColumn)
                    .append(" TEXT").toString());
        }
        return migrationsCommands;
    }

    /**
     * Returns one statement, or none when OPERACAO_REACT already exists.
     */
    public static List<String> getOperacaoMigrations(SQLiteDatabase database) {
        List<String> migrationsCommands = new ArrayList<>();

        if (!hasColumn(NotificationsTable.TABLE_NAME, NotificationsTable.columns.operacaoReactColumn,
                database)) {
            migrationsCommands.add(new StringBuilder().append("ALTER TABLE ")
                    .append(NotificationsTable.TABLE_NAME)
                    .append(" ADD COLUMN ").append(NotificationsTable.columns.operacaoReactColumn)
                    .append(" TEXT NULL ").toString());
        }
        return migrationsCommands;
    }

    /**
     * Each MCI column is checked on its own, so the list can hold zero, one or two statements.
     */
    public static List<String> getMciMigrations(SQLiteDatabase database) {
        List<String> migrationsCommands = new ArrayList<>();

        if (!hasColumn(NotificationsTable.TABLE_NAME, NotificationsTable.columns.mciPfColumn,
                database)) {
            migrationsCommands.add(new StringBuilder().append("ALTER TABLE ")
                    .append(NotificationsTable.TABLE_NAME)
                    .append(" ADD COLUMN ").append(NotificationsTable.columns.mciPfColumn)
                    .append(" TEXT").toString());
        }
        if (!hasColumn(NotificationsTable.TABLE_NAME, NotificationsTable.columns.mciPjColumn,
                database)) {
            migrationsCommands.add(new StringBuilder().append("ALTER TABLE ")
                    .append(NotificationsTable.TABLE_NAME)
                    .append(" ADD COLUMN ").append(NotificationsTable.columns.mciPjColumn)
                    .append(" TEXT").toString());
        }
        return migrationsCommands;
    }

    /**
     * Runs only when DADOS_TEMPLATE is absent. OPERACAO_REACT is added along with it only when
     * that column is also absent.
     */
    public static List<String> getTemplateMigrations(SQLiteDatabase database) {
        // When both columns are missing the list holds two statements, OPERACAO_REACT first and
        // then DADOS_TEMPLATE. When only DADOS_TEMPLATE is missing it holds one.
        List<String> migrationsCommands = new ArrayList<>();

        if (!hasColumn(NotificationsTable.TABLE_NAME, NotificationsTable.columns.dadosTemplateColumn,
                database)) {
            if (!hasColumn(NotificationsTable.TABLE_NAME, NotificationsTable.columns.operacaoReactColumn,
                    database)) {
                migrationsCommands.add(new StringBuilder().append("ALTER TABLE ")
                        .append(NotificationsTable.TABLE_NAME)
                        .append(" ADD COLUMN ").append(NotificationsTable.columns.operacaoReactColumn)
                        .append(" TEXT NULL ").toString());
            }
            migrationsCommands.add(new StringBuilder().append("ALTER TABLE ")
                    .append(NotificationsTable.TABLE_NAME)
                    .append(" ADD COLUMN ").append(NotificationsTable.columns.dadosTemplateColumn)
                    .append(" TEXT NULL ").toString());
        }
        return migrationsCommands;
    }

    /**
     * Checks the same PJ_KEY column as the first branch of getColumnMigrations but declares it
     * TEXT NULL. Either way the result is a nullable text column with no default.
     */
    public static List<String> getPjKeyMigrations(SQLiteDatabase database) {
        List<String> migrationsCommands = new ArrayList<>();

        if (!hasColumn(NotificationsTable.TABLE_NAME, NotificationsTable.columns.pjKeyColumn,
                database)) {
            migrationsCommands.add(new StringBuilder().append("ALTER TABLE ")
                    .append(NotificationsTable.TABLE_NAME)
                    .append(" ADD COLUMN ").append(NotificationsTable.columns.pjKeyColumn)
                    .append(" TEXT NULL ").toString());
        }
        return migrationsCommands;
    }
}
