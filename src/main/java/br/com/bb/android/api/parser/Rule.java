/*
 * Names a validation rule by a lowercase label that toString returns; RuleDeserializer compares
 * JSON text against that label.
 */
package br.com.bb.android.api.parser;

public enum Rule {

    NONE("none"),
    MOD11("mod11");
    
    private String mDescription;
    
    private Rule(String description) {
        mDescription = description;
    }
    
    public static boolean isMod11(Rule boderType) {
        return MOD11.equals(boderType);
    }

    /**
     * The text must equal "mod11" exactly, so "MOD11" and null give false.
     */
    public static boolean isMod11(String boderType) {
        return MOD11.toString().equals(boderType);
    }
    @Override
    public String toString() {
        return mDescription;
    }
}
