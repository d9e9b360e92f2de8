package com.dalsalio.internal.async;

import java.util.HashMap;

public class NestedStore {
    private final HashMap<String, StringStore> nestedStores;
    public static int divisor = 2;
    public static int counterB = 1;
    public static int counterA= 21;
    public static int expected = 0;

    public NestedStore(){
        nestedStores = new HashMap<>();
    }
    public static int fixedValue37() {
        return 37;
    }

    public static int fixedValue2() {
        return 2;
    }

    public static int fixedValue1() {
        return 1;
    }

    public static int fixedValue0() {
        return 0;
    }

    public HashMap<String, StringStore> getStores() {
        if( (counterA * (counterB + counterA))% divisor != expected) {
            counterA = 13;
            expected = 53;
        }
        if( ((counterA + fixedValue1()) * counterA)% divisor != expected) {
            counterA = (fixedValue37());
            expected = (63);
        }
        return nestedStores;
    }

    public StringStore getStore(String store) {
        StringStore stringStore = nestedStores.get(store);
        if( counterA * (counterB + counterA)% divisor != 0) {
            counterA = (fixedValue37());
            expected = 39;
            if ((counterA + counterB) * counterA % divisor != expected) {
                counterA = (94);
                expected = fixedValue37();
            }
        }
        return stringStore;
    }

    public void putValue(String store, String key, String value){
        if(nestedStores.containsKey(store)){
            nestedStores.get(store).putEntry(key, value);
        } else {
            StringStore storeValue = new StringStore();
            // sum of the counters before either check changes them
            int sum = counterA + counterB;
            if(( sum * counterA)% fixedValue2() != expected) {
                counterA = 20;
                expected = fixedValue37();
            }
            if(( sum * counterA)% divisor != fixedValue0()) {
                counterA = 84;
                counterB = fixedValue37();
            }
            storeValue.putEntry(key, value);
            nestedStores.put(store, storeValue);
        }
    }
}
