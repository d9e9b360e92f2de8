/*
 * Wraps one Android View to read its current state and to look up its click listener. getValue
 * maps the view's class to a value: checked state for check boxes and radio buttons, scroll offset
 * for vertical and horizontal scroll views, text for other text views, and a marker string for
 * anything else. lastValue starts as null and is left for callers to set. The listener lookup
 * reads private fields of android.view.View by reflection, choosing the field layout by API level.
 */
package co.rallafen.pmsdk;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.reflect.Field;

class Widget {

    private View view;
    protected Object lastValue = null;

    public Widget(View view) {
        this.view = view;
    }

    public Object getValue() {
        // Order matters: CheckBox and RadioButton are TextView subclasses, so testing TextView
        // first would return their label instead of their checked state.
        if (view instanceof CheckBox)
            return ((CheckBox) view).isChecked();
        else if (view instanceof RadioButton)
            return ((RadioButton) view).isChecked();
        else if (view instanceof ScrollView)
            return ((ScrollView) view).getScrollY();
        else if (view instanceof HorizontalScrollView)
            return ((HorizontalScrollView) view).getScrollX();
        else if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        else
            return "notSupportedWidgetType";
    }

    private View.OnClickListener getOnClickListener (View view) {
        // On API 14 and later the listener is read through the mListenerInfo holder object; below
        // that, through a field directly on View.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return getOnClickListenerV14(view);
        } else {
            return getOnClickListenerV(view);
        }
    }

    /**
     * Each reflection failure is logged under its own message, and the method then returns null.
     */
    private View.OnClickListener getOnClickListenerV(View view) {
        final String viewStr = "android.view.View";
        View.OnClickListener  retrievedListener = null;

        try {
            Field field = Class.forName(viewStr).getDeclaredField("mOnClickListener");

            retrievedListener = (View.OnClickListener) field.get(view);
        }
        catch(NoSuchFieldException ex) { Log.e("Reflection", "No Such Field."); }
        catch(IllegalAccessException ex) { Log.e("Reflection", "Illegal Access."); }
        catch(ClassNotFoundException ex) { Log.e("Reflection", "Class Not Found."); }

        return retrievedListener;
    }

    /**
     * Returns null when the view's holder object is null, and on any logged reflection failure.
     */
    private View.OnClickListener getOnClickListenerV14(View view) {
        final String viewStr = "android.view.View";
        final String lInfoStr = "android.view.View$ListenerInfo";
        View.OnClickListener  retrievedListener = null;

        try {
            Field listenerField = Class.forName(viewStr).getDeclaredField("mListenerInfo");
            Object o = null;

            if(listenerField != null) {
                listenerField.setAccessible(true);
                o = listenerField.get(view);
            }

            Field clickListenerField = Class.forName(lInfoStr).getDeclaredField("mOnClickListener");
            if(clickListenerField != null && o != null) {
                retrievedListener = (View.OnClickListener) clickListenerField.get(o);
            }
        }
        catch(NoSuchFieldException ex) { Log.e("PM Reflection", "No Such Field."); }
        catch(IllegalAccessException ex) { Log.e("PM Reflection", "Illegal Access."); }
        catch(ClassNotFoundException ex) { Log.e("PM Reflection", "Class Not Found."); }

        return retrievedListener;
    }
}
