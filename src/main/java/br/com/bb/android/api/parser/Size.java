/*
 * Lists five sizes, each with a Portuguese label that toString returns. Paired checks test either
 * a constant or a label string, and SizeDeserializer relies on the string forms.
 */
package br.com.bb.android.api.parser;

public enum Size {

    VERY_SMALL("MUITO_PEQUENO"),
    SMALL("PEQUENO"),
    /**
     * The label is "MEDIO", so a JSON value of "NORMAL" does not match this constant.
     */
    NORMAL("MEDIO"),
    LARGE("GRANDE"),
    VERY_LARGE("MUITO_GRANDE");
    
    private String mDescription;
    
    private Size(String description) {
        mDescription = description;
    }
    
    /**
     * The constant forms use equals, so a null argument gives false.
     */
    public static boolean isVerySmall(Size boderType) {
        return VERY_SMALL.equals(boderType);
    }

    /**
     * The string forms compare with the label, not the constant name, and case counts:
     * isVerySmall("MUITO_PEQUENO") is true, isVerySmall("VERY_SMALL") is false, and null is false.
     */
    public static boolean isVerySmall(String boderType) {
        return VERY_SMALL.toString().equals(boderType);
    }

    public static boolean isSmall(Size boderType) {
        return SMALL.equals(boderType);
    }

    public static boolean isSmall(String boderType) {
        return SMALL.toString().equals(boderType);
    }

    public static boolean isNomal(Size boderType) {
        return NORMAL.equals(boderType);
    }

    public static boolean isNomal(String boderType) {
        return NORMAL.toString().equals(boderType);
    }

    public static boolean isLarge(Size boderType) {
        return LARGE.equals(boderType);
    }
    
    public static boolean isLarge(String boderType) {
        return LARGE.toString().equals(boderType);
    }

    public static boolean isVeryLarge(Size boderType) {
        return VERY_LARGE.equals(boderType);
    }

    public static boolean isVeryLarge(String boderType) {
        return VERY_LARGE.toString().equals(boderType);
    }

    @Override
    public String toString() {
        return mDescription;
    }
}
