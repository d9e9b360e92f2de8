/*
 * A stateless Marker2 implementation whose toString keeps Object's default.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class EmptyPayload implements Marker2 {

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }
}
