package com.dalsalio.internal.tmxprofilingconnections;

/**
 * Fourth key source of this package, beside {@link SeedGenerator}, {@link RingGenerator} and
 * {@link StateMixer}. Its value belongs to the absent encoder and is not known here; the keys it
 * feeds go to {@link fffffif}, which decodes nothing.
 */
public final class fiififf {

    private fiififf() {
    }

    public static int aa006100610061aa() {
        return 0;
    }
}
