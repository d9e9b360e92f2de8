/*
 * Immutable pair of a status code and an enabled flag, with value equality over both. StateDef
 * limits the code to 1 through 7 only at source level, because its retention is SOURCE. At run
 * time any int is accepted.
 */
package com.alvotia.core;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ScanState {

    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;
    public static final int STATE_5 = 5;
    public static final int STATE_6 = 6;
    public static final int STATE_7 = 7;

    private final boolean enabled;
    private final int code;


    public ScanState(@StateDef int status, boolean authorized) {
        this.code = status;
        this.enabled = authorized;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScanState result = (ScanState) o;

        if (enabled != result.enabled) return false;
        return code == result.code;

    }

    @Override
    public int hashCode() {
        int result = code;
        // The code is multiplied by 961 before the flag is added, so code 3 enabled hashes to 2884
        // and code 3 disabled to 2883.
        result = 31 * 31 * result + (enabled ? 1 : 0);
        return result;
    }

    public int getCode() {
        return code;
    }

    @IntDef({STATE_1, STATE_2, STATE_3, STATE_4, STATE_5, STATE_6, STATE_7})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StateDef {

    }
}
