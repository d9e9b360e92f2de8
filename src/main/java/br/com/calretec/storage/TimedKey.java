/*
 * Holds three strings and its creation time. Two keys count as equal when their strings match, the
 * first compared without spaces, and they were created at most three seconds apart.
 */
package br.com.calretec.storage;

import java.util.Calendar;

public class TimedKey {
    private long createdAt;

    private String first, second, third;

    public TimedKey(String first, String second, String third) {
        this.createdAt = Calendar.getInstance().getTimeInMillis();
        // Nulls become empty strings, so the comparisons in equals never receive null.
        this.first = (first == null) ? "" : first;
        this.second = (second == null) ? "" : second;
        this.third = (third == null) ? "" : third;
    }

    public String getThird() {
        return third;
    }

    public String getSecond() {
        return second;
    }

    public long getTimeMillis() {
        return createdAt;
    }

    public String getNormalizedFirst() {
        // Removes only space characters, not tabs or other whitespace.
        return first.replaceAll(" ", "");
    }

    // Iguais quando os campos coincidem e foram criados com até 3 segundos de diferença
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!TimedKey.class.isAssignableFrom(obj.getClass()))
            return false;

        TimedKey other = (TimedKey) obj;

        if (!this.getNormalizedFirst().equals(other.getNormalizedFirst()))
            return false;

        if (!this.getSecond().equals(other.getSecond()))
            return false;

        if (!this.getThird().equals(other.getThird()))
            return false;

        long diff = Math.abs(this.getTimeMillis() - other.getTimeMillis());
        // For example, keys created 2500 ms apart are equal, while keys created 3001 ms apart are
        // not.
        return diff <= (1000 * 3);
    }
}
