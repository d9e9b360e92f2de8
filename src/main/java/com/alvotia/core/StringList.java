/*
 * Wraps a list of strings kept as passed, without copying. equals and hashCode delegate to that
 * list, so order matters and null matches only null, while toString keeps Object's default form.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.List;

public class StringList implements Marker2 {

    private final List<String> items;

    public StringList(List<String> items) {
        this.items = items;
    }

    public List<String> getItems() {
        return items;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        StringList that = (StringList) o;

        return items != null ? items.equals(that.items) : that.items == null;
    }

    @Override
    public int hashCode() {
        return items != null ? items.hashCode() : 0;
    }
}
