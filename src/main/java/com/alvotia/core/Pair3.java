/*
 * Serializable pair with equality by component. equals matches any Pair3 whose first and second
 * are equal, whatever its type parameters, and hashCode sums the component hashes. Both call
 * methods on the components, so they expect them non-null.
 */
package com.alvotia.core;

import java.io.Serializable;

public class Pair3<F, S> implements Serializable {
    private F first;
    private S second;

    public Pair3(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F first() {
        return first;
    }

    public S second() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair3)) {
            return false;
        } else {
            Pair3<F, S> p = (Pair3<F, S>) o;
            return p.first.equals(this.first) && p.second.equals(this.second);
        }
    }

    @Override
    public int hashCode() {
        return first.hashCode() + second.hashCode();
    }

}
