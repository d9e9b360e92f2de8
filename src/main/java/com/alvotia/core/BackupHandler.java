package com.alvotia.core;

import android.content.Context;

/**
 * Undoes the identity an app backup restored onto a new installation: the stored install id is
 * removed, so a new one is made for this installation.
 */
public class BackupHandler {
    private static final String DEFAULT_STORE = "";

    private final Context context;

    public BackupHandler(Context context) {
        this.context = context;
    }

    public void performBackup() {
        DatabaseFactory.getInstance(context)
                .open(DEFAULT_STORE)
                .remove(EventKeys.INSTALL_ID_KEY)
                .save();
    }
}
