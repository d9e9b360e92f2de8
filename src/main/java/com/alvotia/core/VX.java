package com.alvotia.core;

/**
 * Hidden-string table of the device signal detector. Its encoded data is not part of this build,
 * so nothing is decoded: every entry is empty.
 */
public final class VX {

    private VX() {
    }

    public static String AU() {
        return "";
    }

    public static String Cg() {
        return "";
    }

    public static String DH() {
        return "";
    }

    public static String Dv() {
        return "";
    }

    public static String FiV() {
        return "";
    }

    public static String J() {
        return "";
    }

    public static String KGf() {
        return "";
    }

    public static String Ltb() {
        return "";
    }

    public static String MBt() {
        return "";
    }

    public static String P() {
        return "";
    }

    public static String QR() {
        return "";
    }

    public static String Un() {
        return "";
    }

    public static String W() {
        return "";
    }

    public static String W2() {
        return "";
    }

    public static String Y6O() {
        return "";
    }

    public static String Z() {
        return "";
    }

    public static String ZP() {
        return "";
    }

    public static String ioh() {
        return "";
    }

    public static String jX() {
        return "";
    }

    public static String r() {
        return "";
    }

    public static String tC2() {
        return "";
    }

    public static String y() {
        return "";
    }
}
