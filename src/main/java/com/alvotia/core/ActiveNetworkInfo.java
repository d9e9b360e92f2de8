/*
 * Immutable value holding an integer type, an integer level and a message, filled in through the
 * nested builder and compared field by field. Callers chain the builder's setters and call
 * build(). The private constructor copies the builder's current values through its static getters,
 * so later builder changes leave an already built instance untouched.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ActiveNetworkInfo {

    /**
     * Source-retention marker annotations for the builder's int parameters. They are dropped at
     * compile time and do not check any value at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Category {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface Kind {}

    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    /**
     * All three fields are final and assigned only in the constructor.
     */
    private final int type;
    private final int level;
    private final String message;

    private ActiveNetworkInfo(ActiveNetworkInfoBuilder builder) {
        this.type = ActiveNetworkInfoBuilder.getType(builder);
        this.level = ActiveNetworkInfoBuilder.getLevel(builder);
        this.message = ActiveNetworkInfoBuilder.getMessage(builder);
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        ActiveNetworkInfo that = (ActiveNetworkInfo) object;

        // Equality needs the same type, level and message. Two null messages count as equal.
        if (type != that.type) return false;
        if (level != that.level) return false;
        return message != null ? message.equals(that.message) : that.message == null;
    }

    @Override
    public int hashCode() {
        // The hash uses the same three fields as equals, so equal objects hash alike. For example,
        // type 1, level 2 and a null message give (31 * 1 + 2) * 31 + 0 = 1023.
        int result = type;
        result = 31 * result + level;
        result = 31 * result + (message != null ? message.hashCode() : 0);
        return result;
    }

    public int getLevel() {
        return level;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    public String getMessage() {
        return message;
    }

    public static class ActiveNetworkInfoBuilder {
        private int type;
        private int level;
        private String message;

        public static int getType(ActiveNetworkInfoBuilder builder) {
            return builder.type;
        }

        public static int getLevel(ActiveNetworkInfoBuilder builder) {
            return builder.level;
        }

        public ActiveNetworkInfoBuilder setLevel(@Category int type) {
            this.level = type;
            return this;
        }

        public ActiveNetworkInfoBuilder setType(@Kind int type) {
            this.type = type;
            return this;
        }

        public static String getMessage(ActiveNetworkInfoBuilder builder) {
            return builder.message;
        }

        public ActiveNetworkInfoBuilder setMessage(String type) {
            this.message = type;
            return this;
        }

        /**
         * Each call makes a new instance, so one builder can produce several. Unset fields stay 0
         * and null.
         */
        public ActiveNetworkInfo build() {
            return new ActiveNetworkInfo(this);
        }
    }
}
