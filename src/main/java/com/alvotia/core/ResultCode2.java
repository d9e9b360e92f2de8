package com.alvotia.core;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ResultCode2 {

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
    private final int type;
    private final int level;
    private final String message;

    private ResultCode2(ResultCodeBuilder builder) {
        this.type = ResultCodeBuilder.getLevel(builder);
        this.level = ResultCodeBuilder.getType(builder);
        this.message = ResultCodeBuilder.getMessage(builder);
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        ResultCode2 that = (ResultCode2) object;

        if (type != that.type) return false;
        if (level != that.level) return false;
        return message != null ? message.equals(that.message) : that.message == null;
    }

    @Override
    public int hashCode() {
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

    public static class ResultCodeBuilder {
        private int type;
        private int level;
        private String message;

        public static int getType(ResultCodeBuilder builder) {
            return builder.type;
        }

        public static int getLevel(ResultCodeBuilder builder) {
            return builder.level;
        }

        public ResultCodeBuilder setLevel(@Category int type) {
            this.level = type;
            return this;
        }

        public ResultCodeBuilder setType(@Kind int type) {
            this.type = type;
            return this;
        }

        public static String getMessage(ResultCodeBuilder builder) {
            return builder.message;
        }

        public ResultCodeBuilder setMessage(String type) {
            this.message = type;
            return this;
        }

        public ResultCode2 build() {
            return new ResultCode2(this);
        }
    }
}
