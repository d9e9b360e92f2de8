/*
 * An enum of the two MOD11 keyboard request kinds, each with a fixed int code, plus the shared key
 * name MOD11_KEYBOARD_REQUEST. The static checks come in two overloads. The int versions compare
 * against getType, so a code received as a plain number can be matched. The enum versions compare
 * constants with equals and return false for null.
 */
package br.com.bb.android.api.components;

public enum ComponentBroadcastType {

    MOD11_KEYBOARD_REQUEST_DISPLAY(1),
    MOD11_KEYBOARD_REQUEST_CONCEALMENT(2);

    /**
     * A shared string key. The enum stores only the codes and does not use this constant itself.
     */
    public static final String MOD11_KEYBOARD_REQUEST = "MOD11_KEYBOARD_REQUEST";

    private int mType;

    //--------------------------------------------------------------------------------------------//

    public static boolean isMod11KeyboardRequestConcealment(int type) {

        // For example, 2 returns true here and 1 returns false. Any other number matches neither
        // check.
        return MOD11_KEYBOARD_REQUEST_CONCEALMENT.getType() == type;
    }

    //--------------------------------------------------------------------------------------------//

    public static boolean isMod11KeyboardRequestDisplay(int type) {

        return MOD11_KEYBOARD_REQUEST_DISPLAY.getType() == type;
    }

    //--------------------------------------------------------------------------------------------//
    public static boolean isMod11KeyboardRequestConcealment(ComponentBroadcastType value) {

        return MOD11_KEYBOARD_REQUEST_CONCEALMENT.equals(value);
    }

    //--------------------------------------------------------------------------------------------//
    public static boolean isMod11KeyboardRequestDisplay(ComponentBroadcastType value) {

        return MOD11_KEYBOARD_REQUEST_DISPLAY.equals(value);
    }

    //--------------------------------------------------------------------------------------------//

    ComponentBroadcastType(int type) {

        this.mType = type;
    }

    //--------------------------------------------------------------------------------------------//

    public int getType() {

        return this.mType;
    }

    //--------------------------------------------------------------------------------------------//
}
