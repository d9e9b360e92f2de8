/*
 * Immutable result holding a location, an address, a required boolean flag and an optional
 * Boolean; it can only be created through its Builder and is compared by value. toBuilder copies
 * all four fields into a new Builder, so a changed copy is made by editing that Builder and
 * calling build(), which leaves the original untouched.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Verdict
{
    @Nullable
    private final DeviceLocation location;
    @Nullable
    private final AddressInfo address;
    /**
     * flag is primitive and becomes false when setFlag is never called, while optionalFlag keeps
     * null separate from true and false.
     */
    private final boolean flag;
    @Nullable
    private final Boolean optionalFlag;

    private Verdict(@NonNull Builder builder)
    {
        this.location = builder.location;
        this.address = builder.address;
        this.flag = builder.flag;
        this.optionalFlag = builder.optionalFlag;
    }

    public boolean isFlag() {
        return flag;
    }

    @Nullable
    public DeviceLocation getLocation() {
        return location;
    }

    /**
     * Takes the time from the stored location, or 0 when location is null, so a missing location
     * and a time of 0 give the same result.
     */
    public long getDuration() {
        return location != null ? location.getTime() : 0L;
    }

    /**
     * Checks the class first, then the primitive flag, then compares location, address and
     * optionalFlag with null-safe checks. For example, optionalFlag null against Boolean.FALSE
     * makes two otherwise equal verdicts differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Verdict verdict = (Verdict) o;

        if (flag != verdict.flag) return false;
        if (location != null ? !location.equals(verdict.location) : verdict.location != null)
            return false;
        if (address != null ? !address.equals(verdict.address) : verdict.address != null)
            return false;
        return optionalFlag != null ? optionalFlag.equals(verdict.optionalFlag) : verdict.optionalFlag == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, counting flag as 1 or 0 and null as 0.
        int result = location != null ? location.hashCode() : 0;
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (flag ? 1 : 0);
        result = 31 * result + (optionalFlag != null ? optionalFlag.hashCode() : 0);
        return result;
    }

    public Builder toBuilder() {
        return new Builder()
            .setLocation(this.location)
            .setFlag(this.flag)
            .setOptionalFlag(this.optionalFlag)
            .setAddress(this.address);
    }

    @Nullable
    public AddressInfo getAddress() {
        return address;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    @Nullable
    public Boolean getOptionalFlag() {
        return optionalFlag;
    }

    public static class Builder
    {
        @Nullable
        private DeviceLocation location;
        @Nullable
        private AddressInfo address;
        private boolean flag;
        @Nullable
        private Boolean optionalFlag;

        public Builder setAddress(@Nullable AddressInfo address) {
            this.address = address;
            return this;
        }

        public Builder setLocation(@Nullable DeviceLocation location) {
            this.location = location;
            return this;
        }

        public Builder setOptionalFlag(@Nullable Boolean optionalFlag) {
            this.optionalFlag = optionalFlag;
            return this;
        }

        public Builder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        @NonNull
        public Verdict build()
        {
            return new Verdict(this);
        }
    }
}
