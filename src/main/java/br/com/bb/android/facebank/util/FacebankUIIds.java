/*
 * Gives each feature UI element a fixed integer view id, and toString returns that id as decimal
 * text, so for example ID_TAB_MENU prints "1234567891".
 */
package br.com.bb.android.facebank.util;

public enum FacebankUIIds {
    ID_CONFIGURATION_GEAR(1234567890),
    ID_TAB_MENU(1234567891),
    ID_TAB_RELATIONSHIP(1234567892),
    ID_TAB_MESSAGE(1234567893),
    ID_TAB_COMPANY(1234567894),
    ID_TAB_TEL(1234567895),
    ID_CONFIGURATION_ARROW(1234567894);

    private int mId = 0;
    FacebankUIIds(int id) {
        mId = id;
    }

    public int toId(){
        return mId;
    }


    @Override
    public String toString(){
        return "" + toId();
    }

}
