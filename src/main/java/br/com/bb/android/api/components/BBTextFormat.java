/*
 * An enum of the text formats a BBTextView can use, each paired with an alternate format string.
 * The static is* checks accept either the constant's name or that string, ignoring case, so a
 * format from parsed data matches in either spelling.
 */
package br.com.bb.android.api.components;

/***************************************************************************************************
 * Formato de texto possível para o BBTextView
 **************************************************************************************************/
public enum BBTextFormat {

    MONOSPACE("MONOESPACADO"),
    BASIC("BASICO"),
    HTML("HTML");

    /**
     * The alternate spelling that the is* checks accept besides the constant name. The constructor
     * sets it once.
     */
    private String mFormat = null;

    //--------------------------------------------------------------------------------------------//

    BBTextFormat(String format) {
        this.mFormat = format;
    }

    //--------------------------------------------------------------------------------------------//

    public static boolean isBasic(String format) {
        // For example, "basic" and "BASICO" both return true. null returns false, because
        // equalsIgnoreCase is false for a null argument.
        return BASIC.toString().equalsIgnoreCase(format) || BASIC.getFormat().equalsIgnoreCase(format);
    }

    //--------------------------------------------------------------------------------------------//

    public static boolean isHTML(String format) {
        return HTML.toString().equalsIgnoreCase(format) || HTML.getFormat().equalsIgnoreCase(format);
    }

    //--------------------------------------------------------------------------------------------//

    public static boolean isMonospace(String format) {
        return MONOSPACE.toString().equalsIgnoreCase(format) || MONOSPACE.getFormat().equalsIgnoreCase(format);
    }

    //--------------------------------------------------------------------------------------------//

    public String getFormat() {
        return this.mFormat;
    }
}
