/*
 * Answers whether the app currently holds the contacts, external-storage or audio-recording
 * permission, each public check passing its permission name to one helper that asks the stored
 * Context.
 */
package br.com.calretec.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {
    private final Context context;

    public boolean canReadContacts() {
        return hasPermission(Manifest.permission.READ_CONTACTS);
    }

    public PermissionChecker(Context context) {
        this.context = context;
    }

    private boolean hasPermission(String permission) {
        // True only for PERMISSION_GRANTED; a denied result gives false.
        return (this.context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

public boolean canReadExternalStorage() {
    return hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
}
    public boolean canRecordAudio() {
        return hasPermission(Manifest.permission.RECORD_AUDIO);
    }
}
