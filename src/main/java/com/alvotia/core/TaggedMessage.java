/*
 * Immutable value of category, title, subtitle and priority, any of which may be null, created
 * only through its Builder. equals and hashCode compare all four fields, so two messages built
 * with the same values are equal and work as the same map key.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class TaggedMessage {
    private final String category;
    private final String title;
    private final String subtitle;
    private final Integer priority;

    /**
     * Copies the builder's fields, so changes to the builder after build do not affect this
     * message.
     */
    private TaggedMessage(Builder builder) {
        this.category = builder.category;
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.priority = builder.priority;
    }

    public String getTitle() {
        return title;
    }

    public Integer getPriority() {
        return priority;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        TaggedMessage that = (TaggedMessage) obj;

        // Each field comparison treats two nulls as equal and a null against a non-null as
        // different.
        if (category != null ? !category.equals(that.category) : that.category != null)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (subtitle != null ? !subtitle.equals(that.subtitle) : that.subtitle != null)
            return false;
        return priority != null ? priority.equals(that.priority) : that.priority == null;
    }

    @Override
    public int hashCode() {
        // Combines all four field hashes with multiplier 31, a null counting as 0, so it stays
        // consistent with equals.
        int result = category != null ? category.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + (priority != null ? priority.hashCode() : 0);
        return result;
    }

    public String getCategory() {
        return category;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns Object's default text, the class name and hash code, not the field values.
        return super.toString();
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Every setter returns the builder for chaining; any field never set is null in the built
     * message.
     */
    public static class Builder {
        private String category;
        private String title;
        private String subtitle;
        private Integer priority;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPriority(Integer priority) {
            this.priority = priority;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public TaggedMessage build() {
            return new TaggedMessage(this);
        }
    }
}
