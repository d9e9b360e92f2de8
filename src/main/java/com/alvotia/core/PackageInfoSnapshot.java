/*
 * Holds one snapshot of an Android package's details: names, version, install times, flags,
 * services, activities, signatures, permissions, a metadata Bundle and the installer. Callers
 * chain setters on the nested Builder2 and then call build, which passes the builder to the
 * private constructor. That constructor copies each value into a final field through Builder2's
 * static getters. Nothing is validated, so any field left unset keeps its Java default of null, 0
 * or false. The lists and the Bundle are kept as the same references the builder held. equals and
 * hashCode both cover all fourteen fields, so snapshots that are equal also hash alike.
 */
package com.alvotia.core;

import android.content.pm.ActivityInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.List;

public class PackageInfoSnapshot {

    private final String installer;
    private final String versionName;
    private final long lastUpdateTime;
    private final long firstInstallTime;
    private final String packageName;
    private final List<ServiceInfo> services;
    private final long versionCode;
    private final boolean debuggable;
    private final boolean systemApp;
    private final List<Signature> signatures;
    private final List<ActivityInfo> activities;
    private final List<String> permissions;
    private final int flags;
    private final Bundle metaData;

    /**
     * Only Builder2.build calls this. Each value is read once, so setter calls made on the builder
     * afterwards do not change a snapshot that was already built.
     */
    private PackageInfoSnapshot(Builder2 builder) {
        packageName = Builder2.getPackageName(builder);
        versionName = Builder2.getVersionName(builder);
        firstInstallTime = Builder2.getFirstInstallTime(builder);
        lastUpdateTime = Builder2.getLastUpdateTime(builder);
        versionCode = Builder2.getVersionCode(builder);
        debuggable = Builder2.isDebuggable(builder);
        systemApp = Builder2.isSystemApp(builder);
        flags = Builder2.getFlags(builder);
        // Builder2's list getters return a raw List, so these four assignments are unchecked
        // conversions. The typed setters still ensure the element types match.
        services = Builder2.getServices(builder);
        activities = Builder2.getActivities(builder);
        signatures = Builder2.getSignatures(builder);
        permissions = Builder2.getPermissions(builder);
        metaData = Builder2.getMetaData(builder);
        installer = Builder2.getInstaller(builder);
    }

    /**
     * Each call returns a new builder with every field at its default, so builders are never
     * shared between callers.
     */
    public static Builder2 builder() {
        return new Builder2();
    }

    public String getInstaller() {
        return installer;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    /**
     * Returns the stored list itself rather than a copy. If that list is mutable, changing it
     * changes this snapshot's equals and hashCode results.
     */
    public List<ServiceInfo> getServices() {
        return services;
    }

    public boolean isSystemApp() {
        return systemApp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // PackageInfoSnapshot.
        if (obj == null || getClass() != obj.getClass()) return false;

        PackageInfoSnapshot that = (PackageInfoSnapshot) obj;

        // The primitive fields are compared first because they are cheap. Each object field below
        // treats two nulls as equal and a null against a non-null as unequal; otherwise the
        // field's own equals decides.
        if (firstInstallTime != that.firstInstallTime) return false;
        if (lastUpdateTime != that.lastUpdateTime) return false;
        if (versionCode != that.versionCode) return false;
        if (debuggable != that.debuggable) return false;
        if (systemApp != that.systemApp) return false;
        if (flags != that.flags) return false;
        if (packageName != null ? !packageName.equals(that.packageName) : that.packageName != null)
            return false;
        if (versionName != null ? !versionName.equals(that.versionName) : that.versionName != null)
            return false;
        if (services != null ? !services.equals(that.services) : that.services != null)
            return false;
        if (activities != null ? !activities.equals(that.activities) : that.activities != null)
            return false;
        if (signatures != null ? !signatures.equals(that.signatures) : that.signatures != null)
            return false;
        if (permissions != null ? !permissions.equals(that.permissions) : that.permissions != null)
            return false;
        if (metaData != null ? !metaData.equals(that.metaData) : that.metaData != null)
            return false;
        return installer != null ? installer.equals(that.installer) : that.installer == null;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 fold over the same fields that equals checks, and a null
        // field adds 0. Reordering these lines changes the hash values but keeps them consistent
        // with equals.
        int result = packageName != null ? packageName.hashCode() : 0;
        result = 31 * result + (versionName != null ? versionName.hashCode() : 0);
        // A long is folded into an int by XOR-ing its high 32 bits into the low 32. For example,
        // 0x100000002 ^ 0x1 = 0x100000003, which the cast cuts to 3.
        result = 31 * result + (int) (firstInstallTime ^ (firstInstallTime >>> 32));
        result = 31 * result + (int) (lastUpdateTime ^ (lastUpdateTime >>> 32));
        result = 31 * result + (int) (versionCode ^ (versionCode >>> 32));
        // Each boolean adds 1 for true and 0 for false before the next multiplication by 31.
        result = 31 * result + (debuggable ? 1 : 0);
        result = 31 * result + (systemApp ? 1 : 0);
        result = 31 * result + flags;
        result = 31 * result + (services != null ? services.hashCode() : 0);
        result = 31 * result + (activities != null ? activities.hashCode() : 0);
        result = 31 * result + (signatures != null ? signatures.hashCode() : 0);
        result = 31 * result + (permissions != null ? permissions.hashCode() : 0);
        result = 31 * result + (metaData != null ? metaData.hashCode() : 0);
        result = 31 * result + (installer != null ? installer.hashCode() : 0);
        return result;
    }

    public int getFlags() {
        return flags;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public List<Signature> getSignatures() {
        return signatures;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public List<ActivityInfo> getActivities() {
        return activities;
    }

    public long getVersionCode() {
        return versionCode;
    }

    @NonNull
    @Override
    public String toString() {
        // Falls back to Object's class-name-and-hash text, so no field values appear in logs.
        return super.toString();
    }

    public Bundle getMetaData() {
        return metaData;
    }

    /**
     * A mutable collector with one setter per field. Each setter stores its argument as given,
     * including null, and returns this so calls can be chained.
     */
    public static class Builder2 {
        private String installer;
        private String versionName;
        private long lastUpdateTime;
        private long firstInstallTime;
        private String packageName;
        private List<ServiceInfo> services;
        private long versionCode;
        private boolean debuggable;
        private boolean systemApp;
        private List<Signature> signatures;
        private List<ActivityInfo> activities;
        private List<String> permissions;
        private int flags;
        private Bundle metaData;

        public Builder2 setLastUpdateTime(long lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
            return this;
        }

        public Builder2 setSignatures(List<Signature> signatures) {
            this.signatures = signatures;
            return this;
        }

        public Builder2 setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder2 setFirstInstallTime(long firstInstallTime) {
            this.firstInstallTime = firstInstallTime;
            return this;
        }

        public Builder2 setInstaller(String installer) {
            this.installer = installer;
            return this;
        }

        public Builder2 setVersionCode(long versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder2 setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder2 setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder2 setMetaData(Bundle metaData) {
            this.metaData = metaData;
            return this;
        }

        public Builder2 setServices(List<ServiceInfo> services) {
            this.services = services;
            return this;
        }

        public Builder2 setSystemApp(boolean systemApp) {
            this.systemApp = systemApp;
            return this;
        }

        public Builder2 setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder2 setActivities(List<ActivityInfo> activities) {
            this.activities = activities;
            return this;
        }

        public Builder2 setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        /**
         * Performs no checks and may be called more than once. Each call yields a separate
         * snapshot of the builder's current values.
         */
        public PackageInfoSnapshot build() {
            return new PackageInfoSnapshot(this);
        }

        /**
         * These static accessors take the builder as an argument and are how the outer constructor
         * reads its pending values. Because they are public, any code holding a builder can read
         * those values too.
         */
        public static String getPackageName(Builder2 builder) {
            return builder.packageName;
        }

        public static String getVersionName(Builder2 builder) {
            return builder.versionName;
        }

        public static long getFirstInstallTime(Builder2 builder) {
            return builder.firstInstallTime;
        }

        public static long getLastUpdateTime(Builder2 builder) {
            return builder.lastUpdateTime;
        }

        public static long getVersionCode(Builder2 builder) {
            return builder.versionCode;
        }

        public static boolean isDebuggable(Builder2 builder) {
            return builder.debuggable;
        }

        public static boolean isSystemApp(Builder2 builder) {
            return builder.systemApp;
        }

        public static int getFlags(Builder2 builder) {
            return builder.flags;
        }

        /**
         * The return type is a raw List, so the generic element type is dropped until the
         * constructor assigns the result to a typed field.
         */
        public static List getServices(Builder2 builder) {
            return builder.services;
        }

        public static List getActivities(Builder2 builder) {
            return builder.activities;
        }

        public static List getSignatures(Builder2 builder) {
            return builder.signatures;
        }

        public static List getPermissions(Builder2 builder) {
            return builder.permissions;
        }

        public static Bundle getMetaData(Builder2 builder) {
            return builder.metaData;
        }

        public static String getInstaller(Builder2 builder) {
            return builder.installer;
        }

    }
}
