/*
 * Reports whether a fixed file exists under the external storage root, or null when the answer is
 * unknown.
 */
package com.alvotia.core;

import android.os.Environment;

import androidx.annotation.Nullable;

import java.io.File;

public class ExternalFileChecker {

    @Nullable
    public static Boolean checkExternalFileExists() {
        // From Android 10 on the check is skipped, and any failure while building or probing the
        // path also yields null.
        if (Preconditions.isBelowAndroid10()) {
            try {
                return new File(
                        Environment.getExternalStorageDirectory().toString()
                                + File.separatorChar + StringTable.getDirectoryName()
                                + File.separatorChar + StringTable.getFileName()).exists();
            } catch (Throwable t) {
                return null;
            }
        } else return null;
    }
}
