package com.alvotia.core;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public final class Utils2
{
    private Utils2() {}

    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder();
        Random random = new SecureRandom();
        String text = "abcdefghijklmnopqrstuvwxyz1234567890";

        while (builder.length() < length) {
            float index = random.nextFloat() * 36;
            builder.append(text.charAt((int) index));
        }

        return builder.toString();
    }

    /**
     * Computes the intersection of two sets.
     */
    private static <T> Set<T> intersect(Set<T> first, Set<T> second) {
        Set<T> intersect = new HashSet<T>(first);

        intersect.retainAll(second);

        return intersect;
    }

    /**
     * Gets the Jaccard similarity of two sets.
     */
    public static <T> float jaccardSimilarity(Set<T> s1, Set<T> s2) {
        Set<T> intersect = intersect(s1, s2);
        int total = s1.size() + s2.size() - intersect.size();
        return total != 0 ? ((float) intersect.size()) / total : 0;
    }

    public static boolean equalsSafe(Object a, Object b) {
        return a == null
                ? b == null
                : a.equals(b);
    }

    /**
     * @param haystack the string to search inside
     * @param needles list of values to search for
     * @return {@code true} if at least one needle was found in the haystack
     */
    public static boolean containsAny(String haystack, List<String> needles) {
        for (String needle : needles) {
            if (haystack.contains(needle)) {
                return true;
            }
        }
        return false;
    }
}
