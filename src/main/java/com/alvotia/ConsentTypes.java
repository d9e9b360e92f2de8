package com.alvotia;

import androidx.annotation.Keep;

import java.util.Collections;
import java.util.Set;

/**
 * The consent types the SDK knows of. Their names are not part of this build, so the set of all
 * types is empty: consent is recorded only for the types an app passes in.
 */
@Keep
public final class ConsentTypes {
    public static final Set<String> ALL = Collections.emptySet();

    private ConsentTypes() {
    }
}
