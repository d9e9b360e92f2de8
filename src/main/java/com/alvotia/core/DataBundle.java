/*
 * Holds a version number, two ScopedEventBus collections and a GeofenceData collection, set once
 * through DataBundleBuilder and read through getters. Equality and hashing cover all four fields,
 * so two bundles built from equal parts compare equal.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.Collection;

public class DataBundle implements Marker2 {

    private ScopedEventBus<EventBatch3> primaryItems;
    private ScopedEventBus<ScanBundle> secondaryItems;
    private Collection<GeofenceData> entries;
    private int version;

    /**
     * Takes the builder's values at build time; reassigning builder fields afterwards does not
     * change this bundle.
     */
    private DataBundle(DataBundleBuilder builder) {
        this.version = DataBundleBuilder.getVersion(builder);
        this.primaryItems = DataBundleBuilder.getPrimaryItems(builder);
        this.secondaryItems = DataBundleBuilder.getSecondaryItems(builder);
        this.entries = DataBundleBuilder.getEntries(builder);
    }

    public static class DataBundleBuilder {
        private ScopedEventBus<EventBatch3> primaryItems;
        private ScopedEventBus<ScanBundle> secondaryItems;
        private Collection<GeofenceData> entries;
        private int version;

        public DataBundleBuilder setPrimaryItems(ScopedEventBus<EventBatch3> primaryItems) {
            this.primaryItems = primaryItems;
            return this;
        }

        public DataBundleBuilder setSecondaryItems(ScopedEventBus<ScanBundle> secondaryItems) {
            this.secondaryItems = secondaryItems;
            return this;
        }

        public DataBundleBuilder setEntries(Collection<GeofenceData> entries) {
            this.entries = entries;
            return this;
        }

        public DataBundleBuilder setVersion(int version) {
            this.version = version;
            return this;
        }

        /**
         * No field is validated; unset references stay null and an unset version stays 0.
         */
        public DataBundle build() {
            return new DataBundle(this);
        }

        /**
         * Returns the raw type, so storing it in the generic field is an unchecked conversion the
         * compiler only warns about.
         */
        private static ScopedEventBus getPrimaryItems(DataBundleBuilder builder) {
            return builder.primaryItems;
        }

        private static ScopedEventBus getSecondaryItems(DataBundleBuilder builder) {
            return builder.secondaryItems;
        }

        private static Collection getEntries(DataBundleBuilder builder) {
            return builder.entries;
        }

        private static int getVersion(DataBundleBuilder builder) {
            return builder.version;
        }
    }

    /**
     * Returns the stored reference itself, so callers share that collection with the bundle.
     */
    public Collection<GeofenceData> getEntries() {
        return entries;
    }

    public ScopedEventBus<EventBatch3> getPrimaryItems() {
        return this.primaryItems;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // DataBundle.
        if (o == null || getClass() != o.getClass()) return false;

        DataBundle dataBundle = (DataBundle) o;

        if (version != dataBundle.version) return false;
        if (primaryItems != null ?
                !primaryItems.equals(dataBundle.primaryItems) : dataBundle.primaryItems != null)
            return false;
        if (secondaryItems != null ?
                !secondaryItems.equals(dataBundle.secondaryItems) : dataBundle.secondaryItems != null)
            return false;

        // Collection equality follows the stored collection's own equals, so for lists element
        // order matters.
        return entries != null ? entries.equals(dataBundle.entries) : dataBundle.entries == null;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals with multiplier 31 and 0 for null; version 3 with every
        // reference null gives 3*31*31*31 = 89373.
        int result = version;
        result = 31 * result + (primaryItems != null ? primaryItems.hashCode() : 0);
        result = 31 * result + (secondaryItems != null ? secondaryItems.hashCode() : 0);
        result = 31 * result + (entries != null ? entries.hashCode() : 0);

        return result;
    }

    public int getVersion() {
        return version;
    }

    @NonNull
    @Override
    public String toString() {
        // Object's toString prints the class name and the hex of the overridden hashCode, so equal
        // bundles print the same text.
        return super.toString();
    }

    public ScopedEventBus<ScanBundle> getSecondaryItems() {
        return secondaryItems;
    }
}
