/*
 * Value object pairing an InstalledApp kind with an int code, created from TypedKeyBuilder;
 * equality and hash code cover both fields.
 */
package com.alvotia.core;

public class TypedKey {
    private final InstalledApp kind;
    private final int code;

    public TypedKey(TypedKeyBuilder builder) {
        kind = TypedKeyBuilder.getKind(builder);
        code = TypedKeyBuilder.getCode(builder);;
    }

    /**
     * Fields never set default to a null kind and code 0; the constructor is public, so a builder
     * can also be passed to new TypedKey directly.
     */
    public static class TypedKeyBuilder {

        private InstalledApp kind;
        private int code;

        public TypedKeyBuilder() {
        }

        public TypedKey.TypedKeyBuilder setCode(int signals) {
            code = signals;
            return this;
        }

        public TypedKey.TypedKeyBuilder setKind(InstalledApp kind) {
            this.kind = kind;
            return this;
        }

        public TypedKey build() {
            return new TypedKey(this);
        }

        public static InstalledApp getKind(TypedKeyBuilder builder) {
            return builder.kind;
        }

        public static int getCode(TypedKeyBuilder builder) {
            return builder.code;
        }
    }

    public int getCode() {
        return code;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        TypedKey values = (TypedKey) object;

        if (code != values.code) return false;
        // Codes are compared first; kind is compared with equals, and two null kinds are equal.
        return kind != null ? kind.equals(values.kind) : values.kind == null;
    }

    @Override
    public int hashCode() {
        // Example: a null kind with code 5 hashes to 31 * 0 + 5 = 5.
        int result = kind != null ? kind.hashCode() : 0;
        result = 31 * result + code;
        return result;
    }

    public InstalledApp getKind() {
        return kind;
    }
}
