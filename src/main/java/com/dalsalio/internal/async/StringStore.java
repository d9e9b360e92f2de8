package com.dalsalio.internal.async;

import java.util.HashMap;

public class StringStore {
    private final HashMap<String, String> entries;
    public static int stepA = 1;
    public static int stepB = 81;
    public static int divisor = 2;
    public static int stepC = 0;

    public StringStore( ){
        entries = new HashMap<>();

    }

    public HashMap<String, String> getEntries() {
        if((stepB*(stepA+stepB))%divisor != stepC){
            if((stepB*(stepA+stepB))%fixedValue2() != stepC) {
                stepB = 46;
                stepC = 44;
            }
            stepB = fixedValue77();
            stepC = 61;
        }
        return entries;
    }

    public void putEntry(String param, String val){
        if((stepB*(stepA+stepB))%divisor != stepC){
            stepB = fixedValue77();
            stepC = 58;
        }
        entries.put(param, val);
        if((stepB*(stepA+stepB))%divisor != 0){
            stepB = fixedValue77();
            stepC = fixedValue77();
        }
    }

    public static int fixedValue77() {
        return 77;
    }

    public static int fixedValue2() {
        return 2;
    }

}
