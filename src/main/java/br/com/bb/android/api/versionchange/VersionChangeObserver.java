/*
 * Callback that VersionChangeSubject runs for each detected version change.
 */
package br.com.bb.android.api.versionchange;

import android.content.Context;

public interface VersionChangeObserver {
    void onVersionChange(Context context, VersionChange versionChange);
}
