package com.jalvolia.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Collection helpers.
 */
public final class lc {

    private lc() {
    }

    /** An unmodifiable copy of the list. */
    public static <T> List<T> e(List<T> list) {
        return Collections.unmodifiableList(new ArrayList<>(list));
    }

    /** An unmodifiable list of the elements. */
    @SafeVarargs
    public static <T> List<T> b(T... elements) {
        return Collections.unmodifiableList(Arrays.asList(elements.clone()));
    }
}
