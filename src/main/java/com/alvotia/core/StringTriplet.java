package com.alvotia.core;

import androidx.annotation.NonNull;

/**
 * Immutable trio of nullable strings with value-based equality.
 */
public class StringTriplet {

    private final String first;
    private final String second;
    private final String third;

    private StringTriplet(Builder2 builder) {
        this.first = Builder2.getFirst(builder);
        this.second = Builder2.getSecond(builder);
        this.third = Builder2.getThird(builder);
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }

    /**
     * Each field compares null-safely: two nulls are equal, while null and non-null are not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class check means subclasses never equal this class.
        if (o == null || getClass() != o.getClass()) return false;

        StringTriplet that = (StringTriplet) o;

        if (first != null ? !first.equals(that.first) : that.first != null) return false;
        if (second != null ? !second.equals(that.second) : that.second != null) return false;
        return third != null ? third.equals(that.third) : that.third == null;

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals with nulls hashed as 0, so equal triplets hash alike.
        int result = first != null ? first.hashCode() : 0;
        result = 31 * result + (second != null ? second.hashCode() : 0);
        result = 31 * result + (third != null ? third.hashCode() : 0);
        return result;
    }

    /**
     * Returns the default identity string, not the field values.
     */
    @Override
    public @NonNull String toString() {
        return super.toString();
    }

    public static class Builder2 {
        private String first;
        private String second;
        private String third;

        public Builder2 setFirst(String first) {
            this.first = first;
            return this;
        }

        public Builder2 setThird(String third) {
            this.third = third;
            return this;
        }

        public Builder2 setSecond(String second) {
            this.second = second;
            return this;
        }

        public static String getFirst(Builder2 builder) {
            return builder.first;
        }

        public static String getSecond(Builder2 builder) {
            return builder.second;
        }

        public static String getThird(Builder2 builder) {
            return builder.third;
        }

        public StringTriplet build() {
            return new StringTriplet(this);
        }
    }
}
