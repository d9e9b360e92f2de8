/*
 * Immutable pair of the stored previous version and the running version, handed to each observer
 * when the two differ.
 */
package br.com.bb.android.api.versionchange;

public class VersionChange {
    private final String previousVersion;
    private final String currentVersion;

    public VersionChange(String previousVersion, String currentVersion) {
        this.previousVersion = previousVersion;
        this.currentVersion = currentVersion;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getPreviousVersion() {
        return previousVersion;
    }
}
