package br.com.calretec.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker2 {
    private final Context context;

    public boolean canReadContacts() {
        return hasPermission(Manifest.permission.READ_CONTACTS);
    }

    public PermissionChecker2(Context context) {
        this.context = context;
    }

    private boolean hasPermission(String permission) {
        return (this.context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

public boolean canReadExternalStorage() {
    return hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
}
    public boolean canRecordAudio() {
        return hasPermission(Manifest.permission.RECORD_AUDIO);
    }
}
