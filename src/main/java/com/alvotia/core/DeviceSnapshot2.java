/*
 * Holds two strings, a request and an integer level, filled in through the nested builder. build
 * checks the builder's fields with Preconditions and then passes the builder to the private
 * constructor. That constructor copies each field out through the builder's static accessors.
 */
package com.alvotia.core;

public class DeviceSnapshot2 {
    private String identifier;
    private String label;
    private HttpRequest source;
    private int level;

    public int getLevel() {
        return level;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getLabel() {
        return label;
    }

    public HttpRequest getSource() {
        return source;
    }

    /**
     * The tag argument is ignored, and the builder's fields are copied without the checks that
     * build makes.
     */
    public DeviceSnapshot2(Builder2 builder, ConstructorTag marker) {
        this(builder);
    }

    private DeviceSnapshot2(Builder2 builder) {
        identifier = Builder2.identifierOf(builder);
        label = Builder2.labelOf(builder);
        source = Builder2.sourceOf(builder);
        level = Builder2.levelOf(builder);
    }

    public static class Builder2 {
        private String identifier;
        private String label;
        private HttpRequest source;
        private int level;

        public Builder2 setLabel(String tag) {
            this.identifier = tag;
            return this;
        }

        public Builder2 setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder2 setSource(HttpRequest source) {
            this.source = source;
            return this;
        }

        public Builder2 setIdentifier(String identifier) {
            this.label = identifier;
            return this;
        }

        /**
         * Requires the identifier, label and source fields to be non-null; level is an int, so it
         * is 0 when never set.
         */
        public DeviceSnapshot2 build() {
            Preconditions.requireNonNull((Object) identifier);
            Preconditions.requireNonNull((Object) label);
            Preconditions.requireNonNull(source);
            Preconditions.requireNonNull((Object) level);
            return new DeviceSnapshot2(this);
        }

        /**
         * The private constructor reads the builder's fields through these static accessors.
         */
        public static String labelOf(Builder2 builder) {
            return builder.label;
        }

        public static String identifierOf(Builder2 builder) {
            return builder.identifier;
        }

        public static HttpRequest sourceOf(Builder2 builder) {
            return builder.source;
        }

        public static int levelOf(Builder2 builder) {
            return builder.level;
        }
    }
}
