/*
 * Value object with a nullable code, message and detail, created only through the nested Builder2.
 * Its build copies the builder's current values into final fields. Equality and hashing cover all
 * three fields and accept nulls.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class StatusInfo {

    private final Integer code;
    private final String message;
    private final String detail;

    /**
     * Reads the builder through its private static helpers, which the outer class may call because
     * private members of a nested class are visible to it. Setter calls made later on the same
     * builder do not change an instance already built.
     */
    private StatusInfo(Builder2 builder) {
        code = Builder2.getCode(builder);
        message = Builder2.getMessage(builder);
        detail = Builder2.getDetail(builder);
    }

    public Integer getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com.alvotia.core.StatusInfo that = (com.alvotia.core.StatusInfo) o;

        // Null-safe comparison: two nulls match, while a null and a value do not.
        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        if (message != null ? !message.equals(that.message) : that.message != null)
            return false;
        return detail != null ? detail.equals(that.detail) : that.detail == null;
    }

    @Override
    public int hashCode() {
        // A null field adds 0. For example, code 404 with a null message and detail gives 404,
        // then 12524, then 388244.
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (detail != null ? detail.hashCode() : 0);
        return result;
    }

    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Mutable and reusable: each build creates a new StatusInfo from the values set so far, and
     * any field never set stays null.
     */
    public static class Builder2 {

        private Integer code;
        private String message;
        private String detail;

        public Builder2 setCode(Integer value) {
            this.code = value;
            return this;
        }

        public Builder2 setMessage(String value) {
            this.message = value;
            return this;
        }

        public Builder2 setDetail(String value) {
            this.detail = value;
            return this;
        }

        public StatusInfo build() {
            return new StatusInfo(this);
        }

        private static Integer getCode(Builder2 builder) {
            return builder.code;
        }

        private static String getMessage(Builder2 builder) {
            return builder.message;
        }

        private static String getDetail(Builder2 builder) {
            return builder.detail;
        }

    }

}
