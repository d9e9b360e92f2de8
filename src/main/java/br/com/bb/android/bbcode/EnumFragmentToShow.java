/*
 * Lists the screens the BBCode flow can request, each paired with a readable label that
 * getFragment returns.
 */
package br.com.bb.android.bbcode;

public enum EnumFragmentToShow {

    NONE("none"), K1("fragment k1"), K2("fragment k2"), DECODE("fragment decode"), CONFIGURATIONS("fragment configurations"),
    CONFIRMATION("fragment confirmation");

    String fragment;

    EnumFragmentToShow (String name) {
        fragment = name;
    }


    public String getFragment () {
        return fragment;
    }
}
