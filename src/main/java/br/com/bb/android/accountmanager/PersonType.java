/*
 * Gives each person type a fixed integer code, 1, 2 or 9; Jackson serializes a constant as that
 * code.
 */
package br.com.bb.android.accountmanager;

import com.fasterxml.jackson.annotation.JsonValue;

public enum PersonType {

    PF(1), PJ(2), NAO_CORRENTISTA(9);

    private int code;

    PersonType(int code) {
        this.code = code;
    }

    @JsonValue
    public int getCode(){
        return code;
    }
}
