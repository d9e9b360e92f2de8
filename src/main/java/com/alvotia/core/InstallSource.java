/*
 * Records where the app was installed from: the installing and initiating package names and, when
 * read, a package source code. fromInstallSourceInfo maps the platform InstallSourceInfo into this
 * form. equals and hashCode compare all three fields, any of which may be null.
 */
package com.alvotia.core;

import android.content.pm.InstallSourceInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class InstallSource {

    public String installingPackageName;
    public String initiatingPackageName;
    /**
     * Boxed so that null can mean the source was not read; it is filled only when
     * Preconditions.isAndroid13OrLater returns true.
     */
    public Integer packageSource;

    /**
     * Leaves initiatingPackageName and packageSource null.
     */
    public InstallSource(String installingPackageName) {
        this.installingPackageName = installingPackageName;
    }

    /**
     * Needs API 30 for InstallSourceInfo, and returns null for null input so callers can pass the
     * platform result straight through.
     */
    @Nullable
    @RequiresApi(api = android.os.Build.VERSION_CODES.R)
    public static InstallSource fromInstallSourceInfo(@Nullable InstallSourceInfo installSourceInfo) {
        if (installSourceInfo == null) {
            return null;
        }

        Integer packageSource = null;
        // getPackageSource is an API 33 call, so it is guarded here, and packageSource stays null
        // when the check is false.
        if (Preconditions.isAndroid13OrLater()) {
            packageSource = installSourceInfo.getPackageSource();
        }

        return new InstallSource(
            installSourceInfo.getInstallingPackageName(),
            installSourceInfo.getInitiatingPackageName(),
            packageSource
        );
    }

    public InstallSource(String installingPackageName, String initiatingPackageName, Integer packageSource) {
        this.installingPackageName = installingPackageName;
        this.initiatingPackageName = initiatingPackageName;
        this.packageSource = packageSource;
    }

    public String getInitiatingPackageName() {
        return initiatingPackageName;
    }

    public String getInstallingPackageName() {
        return installingPackageName;
    }

    public Integer getPackageSource() {
        return packageSource;
    }

    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals an InstallSource;
     * null fields are equal only to null.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        InstallSource that = (InstallSource) obj;

        if (installingPackageName != null ? !installingPackageName.equals(that.installingPackageName) : that.installingPackageName != null) {
            return false;
        }

        if (initiatingPackageName != null ? !initiatingPackageName.equals(that.initiatingPackageName) : that.initiatingPackageName != null) {
            return false;
        }

        return packageSource != null ? packageSource.equals(that.packageSource) : that.packageSource == null;
    }

    /**
     * Covers the same fields as equals; with all three null the hash is 0.
     */
    @Override
    public int hashCode() {
        int result = installingPackageName != null ? installingPackageName.hashCode() : 0;
        result = 31 * result + (initiatingPackageName != null ? initiatingPackageName.hashCode() : 0);
        result = 31 * result + (packageSource != null ? packageSource.hashCode() : 0);
        return result;
    }

    @Override
    public @NonNull String toString() {
        return super.toString();
    }

}
