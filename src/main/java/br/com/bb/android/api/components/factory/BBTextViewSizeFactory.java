/*
 * Turns a text size, taken from a component or given as a plain string, into a size string ending
 * in "sp", or null. A whole number gets "sp" appended. Otherwise a size name maps to a fixed
 * value, larger when the device isn't a smartphone. An unrecognized name, or missing input, gives
 * null. Both overloads apply the same mapping.
 */
package br.com.bb.android.api.components.factory;

import android.content.Context;

import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.TextSize;
import br.com.bb.android.api.utils.AndroidUtil;

public class BBTextViewSizeFactory {

    public static String getSize(Component component, Context context) {
        String textSize = null;
        // A null component or a null size gives null.
        if (component != null && component.getTextSize() != null) {
            textSize = component.getTextSize();

            try {
                // Only integer strings pass: "16" becomes "16sp" and "-3" becomes "-3sp". Inputs
                // like "16.5" or "16sp" throw and fall through to the name mapping, where they
                // come back null unless recognized as names.
                Integer.parseInt(textSize);
                textSize = textSize + "sp";
            } catch (NumberFormatException e) {
                // Smartphone sizes: normal 14, small 12, large 18, very small 10, very large 22.
                if (AndroidUtil.isSmartphone(context)) {
                    if (TextSize.isNomal(textSize)) {
                        textSize = "14sp";
                    } else if (TextSize.isSmall(textSize)) {
                        textSize = "12sp";
                    } else if (TextSize.isLarge(textSize)) {
                        textSize = "18sp";
                    } else if (TextSize.isVerySmall(textSize)) {
                        textSize = "10sp";
                    } else if (TextSize.isVeryLarge(textSize)) {
                        textSize = "22sp";
                    } else {
                        textSize = null;
                    }
                } else {
                    // Other devices get larger values: normal 18, small 14, large 22, very small
                    // 12, very large 26.
                    if (TextSize.isNomal(textSize)) {
                        textSize = "18sp";
                    } else if (TextSize.isSmall(textSize)) {
                        textSize = "14sp";
                    } else if (TextSize.isLarge(textSize)) {
                        textSize = "22sp";
                    } else if (TextSize.isVerySmall(textSize)) {
                        textSize = "12sp";
                    } else if (TextSize.isVeryLarge(textSize)) {
                        textSize = "26sp";
                    } else {
                        textSize = null;
                    }
                }
            }
        }
        return textSize;

    }

    /**
     * Same conversion as the component overload, but taking the raw size string; null gives null.
     */
    public static String getSize(String size, Context context) {
        String textSize = null;
        if (size != null) {
            textSize = size;
            try {
                Integer.parseInt(textSize);
                textSize = textSize + "sp";
            } catch (NumberFormatException e) {
                if (AndroidUtil.isSmartphone(context)) {
                    if (TextSize.isNomal(textSize)) {
                        textSize = "14sp";
                    } else if (TextSize.isSmall(textSize)) {
                        textSize = "12sp";
                    } else if (TextSize.isLarge(textSize)) {
                        textSize = "18sp";
                    } else if (TextSize.isVerySmall(textSize)) {
                        textSize = "10sp";
                    } else if (TextSize.isVeryLarge(textSize)) {
                        textSize = "22sp";
                    } else {
                        textSize = null;
                    }
                } else {
                    if (TextSize.isNomal(textSize)) {
                        textSize = "18sp";
                    } else if (TextSize.isSmall(textSize)) {
                        textSize = "14sp";
                    } else if (TextSize.isLarge(textSize)) {
                        textSize = "22sp";
                    } else if (TextSize.isVerySmall(textSize)) {
                        textSize = "12sp";
                    } else if (TextSize.isVeryLarge(textSize)) {
                        textSize = "26sp";
                    } else {
                        textSize = null;
                    }
                }
            }
        }
        return textSize;
    }

}
