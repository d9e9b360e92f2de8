/*
 * Wraps a Set of names as a Marker2, keeping and returning the same set instance it was given.
 */
package com.alvotia.core;

import java.util.Set;

public class NameSet implements Marker2 {
    private Set<String> names;

    public NameSet(Set<String> names) {
        this.names = names;
    }

    public Set<String> getNames() {
        return this.names;
    }
}
