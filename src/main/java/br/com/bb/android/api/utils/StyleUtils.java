package br.com.bb.android.api.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources.Theme;
import android.util.TypedValue;

/**
 * Classe utilitária para operações relacionadas a {@link android.content.res.Resources.Theme}
 */
public class StyleUtils {

    /**
     * Marks that no theme has been chosen, so onActivityCreateSetTheme(Activity) leaves the
     * activity's theme alone.
     */
    public static final int UNSET_STYLE = -1;

    private static int currentStyle = UNSET_STYLE;

    /**
     * Sela o {@link Activity} (e suas views childs) com o tema principal do aplicativo, para esta
     * chamada é necessário ter setado o {@link #currentStyle} antes seja chamado o <code>oncreate</code>
     * do Activity.
     *
     * @param activity Activity destino
     */
    public static void onActivityCreateSetTheme(Activity activity)
    {
        // Must run before setContentView in onCreate, or views already created keep the old theme.
        if (currentStyle != UNSET_STYLE) {
            activity.setTheme(currentStyle);
        }
    }

    /**
     * Sela o {@link Activity}
     *
     * @param activity Activity destino
     */
    public static void onActivityCreateSetTheme(Activity activity, int style)
    {
        activity.setTheme(style);
    }

    /**
     * Returns 0 when the attribute does not resolve to a resource.
     */
    public static int getAttrId(Activity activity, int attributeId) {
        TypedValue typedValue = new TypedValue();
        Theme theme = activity.getTheme();
        theme.resolveAttribute(attributeId, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Returns the raw data of the resolved attribute, which is the packed ARGB value for a color
     * attribute.
     */
    public static int getColorFromCurrentTheme(Context context, int attributeId) {
        TypedValue typedValue = new TypedValue();
        Theme theme = context.getTheme();
        theme.resolveAttribute(attributeId, typedValue, true);
        return typedValue.data;
    }

    public static int getCurrentStyle() {
        return currentStyle;
    }

    public static void setCurrentStyle(int currentStyle) {
        StyleUtils.currentStyle = currentStyle;
    }
}
