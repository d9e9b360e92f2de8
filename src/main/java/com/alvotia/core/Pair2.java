/*
 * An immutable pair of nullable strings with value equality. equals treats two null components as
 * equal, and hashCode counts a null component as 0.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class Pair2
{
    private final String first;
    private final String second;

    public Pair2(String first, String second)
    {
        this.first = first;
        this.second = second;
    }

    public String getSecond()
    {
        return second;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Pair2 pair2 = (Pair2) o;

        if (first != null ? !first.equals(pair2.first) : pair2.first != null) return false;
        return second != null
                ? second.equals(pair2.second)
                : pair2.second == null;
    }

    @Override
    public int hashCode()
    {
        int result = first != null
                ? first.hashCode()
                : 0;
        // Uses the usual 31-based combination. Example: first null and second "b" gives 31 * 0 +
        // 98 = 98.
        result = 31 * result + (second != null
                ? second.hashCode()
                : 0);
        return result;
    }

    public String getFirst()
    {
        return this.first;
    }

    @NonNull
    @Override
    public String toString()
    {
        // Returns Object's form, the class name and identity hash, not the two values.
        return super.toString();
    }

    public boolean hasAny()
    {
        // False only when both components are null.
        return this.first != null || this.second != null;
    }
}
