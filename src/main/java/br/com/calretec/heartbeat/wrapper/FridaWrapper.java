/*
 * Exposes three native boolean checks, one per public method, each returning whatever its native
 * function reports, without keeping any state.
 */
package br.com.calretec.heartbeat.wrapper;

public class FridaWrapper {

    private static native boolean function134();
    private static native boolean function478();
    private static native boolean function834();


    public boolean checkFridaMaps() {
        return function478();
    }

    public boolean checkFridaThreads() {
        return function834();
    }

    public boolean checkFridaFiles() {
        return function134();
    }

}
