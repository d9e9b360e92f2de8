/*
 * Shared helpers for component renderers: lookups that pull one style element (Form, Switch, Text,
 * TextField, button, progress indicator) out of whichever UIStyle container a renderer receives,
 * plus conversions of size, color, font and style strings into Android values. Most lookups walk
 * the same chain, Area to Body to Form to element. Each one catches any failure on the way, logs
 * it and returns null, so subclasses must handle a null result. checkOperationIndicator separately
 * parses amounts that end in a C or D mark into an OperationIndicator.
 */
package br.com.bb.android.api.components.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup.LayoutParams;

import br.com.bb.android.api.components.BBTextView;
import br.com.bb.android.api.components.ComponentRenderInterface;
import br.com.bb.android.api.config.TypefacesConfig;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.layout.Area;
import br.com.bb.android.api.parser.layout.Body;
import br.com.bb.android.api.parser.layout.Buttom;
import br.com.bb.android.api.parser.layout.Form;
import br.com.bb.android.api.parser.layout.ProgressIndicator;
import br.com.bb.android.api.parser.layout.Switch;
import br.com.bb.android.api.parser.layout.Text;
import br.com.bb.android.api.parser.layout.TextField;
import br.com.bb.android.api.parser.layout.UIStyle;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.OperationIndicator;
import br.com.bb.android.api.utils.StringUtil;

import logging.Logger;

public abstract class AbstractComponentRendererFactory implements ComponentRenderInterface {

    public static final String TAG = "AbstractComponentRendererFactory";

    private static final String R_DOLLAR_PREFIX = "R$";

    private static final String DOLLAR_SIGN = "$";

    private static final String DEBIT_MARK = "D";

    private static final String CREDIT_MARK = "C";

    /**
     * Parses amount text that ends in a credit (C) or debit (D) mark; text that fails any check
     * comes back as a freshly constructed OperationIndicator left untouched. Example: "R$ 150 D"
     * starts with R$ and ends with D, and is stripped to "150". If AndroidUtil.isNumeric accepts
     * that, the result has the debit flag set and the text "150".
     */
    @SuppressLint("DefaultLocale")
    public static OperationIndicator checkOperationIndicator(final CharSequence contentText) {
        final OperationIndicator operationIndicator = new OperationIndicator();

        if (StringUtil.isEmptyString(contentText)) {
            return operationIndicator;
        }

        // Verifica se é um valor (começa com $, R$ ou número)
        final char c = contentText.charAt(0);
        // The first character is tested before any trimming, so text with leading spaces is
        // rejected as not an amount.
        if (!Character.isDigit(c) && !contentText.toString().startsWith(DOLLAR_SIGN)
                && !contentText.toString().startsWith(R_DOLLAR_PREFIX)) {
            return operationIndicator;
        }

        // Verifica sufixo C ou D
        String id = contentText.toString().trim().toUpperCase(AndroidUtil.BRASIL);
        // Both checks look only at the last character, so at most one of the two flags can be
        // true.
        final boolean debitIndicator = id.endsWith(DEBIT_MARK);
        final boolean creditIndicator = id.endsWith(CREDIT_MARK);

        if (!debitIndicator && !creditIndicator) {
            return operationIndicator;
        }

        // replace removes every C and D, not just the suffix. R$ is removed before the lone $, so
        // no stray R is left behind.
        id = id.replace(DEBIT_MARK, "");
        id = id.replace(CREDIT_MARK, "");
        id = id.replace(R_DOLLAR_PREFIX, "");
        id = id.replace(DOLLAR_SIGN, "");
        id = id.trim();

        // Flags and text are stored only when what remains is numeric; otherwise the indicator
        // stays as constructed even though a mark was found.
        if (AndroidUtil.isNumeric(id)) {
            operationIndicator.setCreditIndicator(creditIndicator);
            operationIndicator.setDebitIndicator(debitIndicator);
            operationIndicator.setText(id);
        }
        return operationIndicator;
    }

    /**
     * Applies the component's text color and accepts hex with or without a leading #, so "FF0000"
     * becomes "#FF0000". A null or empty color, or one Color.parseColor rejects, leaves the view's
     * color unchanged; a rejected color is only logged.
     */
    public static void fillColor(Component component, BBTextView textView) {
        String hexCode = component.getTextColor();
        if (hexCode != null && hexCode.length() > 0) {
            if (!hexCode.startsWith("#")) {
                hexCode = "#" + hexCode;
            }
            try {
                int color = Color.parseColor(hexCode);
                textView.setTextColor(color);
            } catch (IllegalArgumentException e) {
                Logger.debugChunked("Cor inválida: ", hexCode);
            }
        }
    }

    /**
     * Resolves a Form only from a Form or a Body; any other UIStyle, including an Area, yields
     * null.
     */
    public static Form getForm(UIStyle uiStyle) {
        Form form = null;

        if (uiStyle != null) {
            try {
                if (uiStyle instanceof Form) {
                    form = (Form) uiStyle;
                } else if (uiStyle instanceof Body) {
                    form = ((Body) uiStyle).getForm();
                }
            } catch (Exception e) {
                Logger.errorWithThrowable(TAG, "", e);
            }
        }

        return form;
    }

    /**
     * An Area is followed through its Body and Form. A null link anywhere in the chain throws
     * inside the try, which is logged and becomes a null result; an unmatched UIStyle type also
     * returns null.
     */
    public static Switch getSwitch(UIStyle uiStyle) {
        Switch bbswitch = null;

        if (uiStyle != null) {
            try {
                if (uiStyle instanceof Switch) {
                    bbswitch = (Switch) uiStyle;
                } else if (uiStyle instanceof Form) {
                    bbswitch = ((Form) uiStyle).getSwitch();
                } else if (uiStyle instanceof Body) {
                    bbswitch = ((Body) uiStyle).getForm().getSwitch();
                } else if (uiStyle instanceof Area) {
                    bbswitch = ((Area) uiStyle).getBody().getForm().getSwitch();
                }
            } catch (Exception e) {
                Logger.errorWithThrowable(TAG, "", e);
            }
        }

        return bbswitch;
    }

    /**
     * Same resolution as getSwitch, ending at the Form's Text.
     */
    public static Text getText(UIStyle uiStyle) {
        Text text = null;

        if (uiStyle != null) {
            try {
                if (uiStyle instanceof Text) {
                    text = (Text) uiStyle;
                } else if (uiStyle instanceof Form) {
                    text = ((Form) uiStyle).getText();
                } else if (uiStyle instanceof Body) {
                    text = ((Body) uiStyle).getForm().getText();
                } else if (uiStyle instanceof Area) {
                    text = ((Area) uiStyle).getBody().getForm().getText();
                }
            } catch (Exception e) {
                Logger.errorWithThrowable(TAG, "", e);
            }
        }

        return text;
    }

    /**
     * Same resolution as getSwitch, ending at the Form's TextField.
     */
    public static TextField getTextField(UIStyle uiStyle) {
        TextField textField = null;

        if (uiStyle != null) {
            try {
                if (uiStyle instanceof TextField) {
                    textField = (TextField) uiStyle;
                } else if (uiStyle instanceof Form) {
                    textField = ((Form) uiStyle).getTextField();
                } else if (uiStyle instanceof Body) {
                    textField = ((Body) uiStyle).getForm().getTextField();
                } else if (uiStyle instanceof Area) {
                    textField = ((Area) uiStyle).getBody().getForm().getTextField();
                }
            } catch (Exception e) {
                Logger.errorWithThrowable(TAG, "", e);
            }
        }

        return textField;
    }

    /**
     * Returns the button style from a Buttom itself or from any enclosing Form, Body or Area, with
     * the same logging and null on failure.
     */
    protected Buttom getButtom(UIStyle uiStyle) {
        Buttom bbButton = null;

        if (uiStyle != null) {
            try {
                if (uiStyle instanceof Buttom) {
                    bbButton = (Buttom) uiStyle;
                } else if (uiStyle instanceof Form) {
                    bbButton = ((Form) uiStyle).getButtom();
                } else if (uiStyle instanceof Body) {
                    bbButton = ((Body) uiStyle).getForm().getButtom();
                } else if (uiStyle instanceof Area) {
                    bbButton = ((Area) uiStyle).getBody().getForm().getButtom();
                }
            } catch (Exception e) {
                Logger.errorWithThrowable(TAG, "", e);
            }
        }

        return bbButton;
    }

    /**
     * Turns a size string into pixels or a layout constant. A null or empty value, MATCH_PARENT or
     * FILL_PARENT in any case gives MATCH_PARENT, and WRAP_CONTENT gives WRAP_CONTENT. Anything
     * else goes to AndroidUtil.scaleDip as a dip amount and is truncated to int.
     */
    protected int getDpLayoutParam(Context context, String param) {
        int result;
        if (StringUtil.isEmptyString(param) || param.equalsIgnoreCase("MATCH_PARENT")
                || param.equalsIgnoreCase("FILL_PARENT")) {
            result = LayoutParams.MATCH_PARENT;
        } else if (param.equalsIgnoreCase("WRAP_CONTENT")) {
            result = LayoutParams.WRAP_CONTENT;
        } else {
            result = (int) AndroidUtil.scaleDip(param, context);
        }

        return result;
    }

    /**
     * Same resolution as getSwitch, ending at the Form's ProgressIndicator.
     */
    protected ProgressIndicator getProgressIndicator(UIStyle uiStyle) {
        ProgressIndicator bbButton = null;

        if (uiStyle != null) {
            try {
                if (uiStyle instanceof ProgressIndicator) {
                    bbButton = (ProgressIndicator) uiStyle;
                } else if (uiStyle instanceof Form) {
                    bbButton = ((Form) uiStyle).getProgressIndicator();
                } else if (uiStyle instanceof Body) {
                    bbButton = ((Body) uiStyle).getForm().getProgressIndicator();
                } else if (uiStyle instanceof Area) {
                    bbButton = ((Area) uiStyle).getBody().getForm().getProgressIndicator();
                }
            } catch (Exception e) {
                Logger.errorWithThrowable(TAG, "", e);
            }
        }

        return bbButton;
    }

    protected Typeface getRegular(final Context context) {
        return FontManager.Companion.getTypeFace(context, FontFaceType.REGULAR);
    }

    /**
     * Maps BOLD, NORMAL or ITALIC, ignoring case, to a Typeface style constant; any other value
     * falls back to NORMAL, and bold and italic are never combined.
     */
    protected int getStyle(String attrValue) {
        int style = Typeface.NORMAL;

        if (attrValue.equalsIgnoreCase("BOLD")) {
            style = Typeface.BOLD;

        } else {
            if (attrValue.equalsIgnoreCase("NORMAL")) {
                style = Typeface.NORMAL;
            }

            if (attrValue.equalsIgnoreCase("ITALIC")) {
                style = Typeface.ITALIC;
            }
        }
        return style;
    }

    /**
     * Font lookup by name is handed to the shared TypefacesConfig instance.
     */
    protected Typeface getTypeface(Context context, String value) {
        return TypefacesConfig.SINGLETON.getTypeface(context, value);
    }
}
