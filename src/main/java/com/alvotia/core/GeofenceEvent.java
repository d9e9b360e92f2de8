/*
 * Holds a value object with a type, start and end times, name, class, description, details and
 * priority, created through the nested Builder2. fromSource copies a RequestConfig into a builder
 * and builds from it. The builder keeps the times as boxed Long so an unset time can be told
 * apart, and the GeofenceEvent constructor turns unset times into 0. equals and hashCode cover all
 * eight fields, so two events built from the same values compare equal and hash alike.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class GeofenceEvent {

    private int type;
    private long startTime;
    private long endTime;
    private String name;
    private Class<?> eventClass;
    private String description;
    private BundleMap details;
    private int priority;

    /**
     * The fields are not paired by matching names: type comes from getPriority, end time from
     * getTimestampMillis, start time from getDurationNanos, name from getSessionId, description
     * from getTag, details from getPolicy and priority from getLevel.
     */
    public static GeofenceEvent fromSource(RequestConfig source) {
        return new GeofenceEvent.Builder2()
            .setType(source.getPriority())
            .setEndTime(source.getTimestampMillis())
            .setStartTime(source.getDurationNanos())
            .setName(source.getSessionId())
            .setDescription(source.getTag())
            .setEventClass(source.getTargetClass())
            .setDetails(source.getPolicy())
            .setPriority(source.getLevel())
            .build();
    }

    /**
     * The static getters read the builder's private fields and are used only by the GeofenceEvent
     * constructor, which copies each value out of the builder.
     */
    public static class Builder2 {

        public static int getType(Builder2 cause) {
            return cause.type;
        }

        public static Long getStartTime(Builder2 cause) {
            return cause.startTime;
        }

        public static String getName(Builder2 cause) {
            return cause.name;
        }

        public static Long getEndTime(Builder2 cause) {
            return cause.endTime;
        }

        public static Class getEventClass(Builder2 cause) {
            return cause.eventClass;
        }

        public static String getDescription(Builder2 cause) {
            return cause.description;
        }

        public static BundleMap getDetails(Builder2 cause) {
            return cause.details;
        }

        public static int getPriority(Builder2 cause) {
            return cause.priority;
        }

        /**
         * type and priority default to 0, while startTime and endTime stay null until set, and the
         * event constructor reads null as 0.
         */
        private int type;
        private Long startTime;
        private Long endTime;
        private String name;
        private Class<?> eventClass;
        private String description;
        private BundleMap details;
        private int priority;

        public Builder2 setType(int type) {
            this.type = type;
            return this;
        }

        public Builder2 setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder2 setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder2 setName(String name) {
            this.name = name;
            return this;
        }

        public Builder2 setEventClass(Class<?> eventClass) {
            this.eventClass = eventClass;
            return this;
        }

        public Builder2 setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder2 setDetails(BundleMap details) {
            this.details = details;
            return this;
        }

        public Builder2 setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        /**
         * Each call makes a new event from the builder's current values, so one builder can
         * produce several events.
         */
        public GeofenceEvent build() {
            return new GeofenceEvent(this);
        }
    }

    /**
     * Start and end times left unset (null in the builder) become 0. The other fields are copied
     * as they are, so name, class, description and details may be null.
     */
    public GeofenceEvent(Builder2 builder) {
        this.type = Builder2.getType(builder);
        this.startTime = Builder2.getStartTime(builder) != null ? Builder2.getStartTime(builder) : 0;
        this.endTime = Builder2.getEndTime(builder) != null ? Builder2.getEndTime(builder) : 0;
        this.name = Builder2.getName(builder);
        this.eventClass = Builder2.getEventClass(builder);
        this.description = Builder2.getDescription(builder);
        this.details = Builder2.getDetails(builder);
        this.priority = Builder2.getPriority(builder);
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Class<?> getEventClass() {
        return eventClass;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * An end time that is unset (0) or negative counts as no end time, for example endTime 0 gives
     * false and endTime 1500 gives true.
     */
    public boolean hasEndTime() {
        return endTime > 0;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getDescription() {
        return description;
    }

    public BundleMap getDetails() {
        return details;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    /**
     * Primitive fields are compared directly and object fields with null-aware equals, so two null
     * names match but a null and a non-null name do not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GeofenceEvent)) return false;

        GeofenceEvent session = (GeofenceEvent) o;

        if (type != session.type) return false;
        if (startTime != session.startTime) return false;
        if (endTime != session.endTime) return false;
        if (priority != session.priority) return false;
        if (name != null ? !name.equals(session.name) : session.name != null) return false;
        if (eventClass != null ? !eventClass.equals(session.eventClass) : session.eventClass != null) return false;
        if (description != null ? !description.equals(session.description) : session.description != null) return false;
        return details != null ? details.equals(session.details) : session.details == null;
    }

    /**
     * Combines the same fields as equals using the 31-multiplier pattern. Each long is folded by
     * XOR of its upper and lower halves: startTime 4294967296 gives 4294967296 ^ 1, which casts to
     * the int 1.
     */
    @Override
    public int hashCode() {
        int result = type;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (eventClass != null ? eventClass.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        result = 31 * result + (details != null ? details.hashCode() : 0);
        result = 31 * result + priority;
        return result;
    }
}
