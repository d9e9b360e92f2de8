package com.alvotia.core;

import android.content.Context;

public class MigrationVersionStore implements Prioritized {

    private static final String LAST_MIGRATION_VERSION_KEY = "last_migration_version";

    private String prefsName;

    public MigrationVersionStore(Context context, String prefsName) {
        ContextHolder.setAppContext(context);
        this.prefsName = prefsName;
    }

    @Override
    public int getPriority() {
        DatabaseFactory.DatabaseHandle handle = openPrefs();
        if (handle != null) {
            return handle.getInt(LAST_MIGRATION_VERSION_KEY, 0);
        }
        return 0;
    }

    @Override
    public void setPriority(int value) {
        DatabaseFactory.DatabaseHandle handle = openPrefs();
        if (handle != null) {
            handle.putInt(LAST_MIGRATION_VERSION_KEY, value).save();
        }
    }

    private DatabaseFactory.DatabaseHandle openPrefs() {
        try {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(prefsName);
        } catch (IllegalArgumentException exception) {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(prefsName);
        }
    }
}
