package com.alvotia;

import androidx.annotation.Keep;

/**
 * State of the user's consent for one consent type.
 */
@Keep
public enum ConsentState {
    GIVEN,
    DENIED,
    UNDEFINED
}
