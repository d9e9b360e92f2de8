/*
 * Exposes screen metrics and text measurement to React Native JavaScript. getConstants fills three
 * values when the bridge reads the module's constants. Two of them compare the display's real
 * metrics with the usable metrics, one through the current activity and one through the
 * application's window manager. The third is the navigation bar height in dp. Bridge methods lay
 * out or measure text and answer through a callback, and getRealHeight reports the display height
 * in dp through a promise.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

public class BBRNLayoutUtils extends ReactContextBaseJavaModule {

    public BBRNLayoutUtils(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Display.getSize gives the area available to the app, excluding system decorations such as
     * the navigation bar, in pixels.
     */
    public static Point getAppUsableScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this exact string, so renaming it breaks every JS
        // caller.
        return "BBRNLayoutUtils";
    }

    @ReactMethod
    private void getRealHeight(Promise promise) {
        ReactApplicationContext context = getReactApplicationContext();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Taken from the resources' DisplayMetrics, not from the getRealMetrics values that
        // hasSoftKeys and hasImmersive compare against.
        float realHeightPixels = metrics.heightPixels;

        // Converts pixels to dp, e.g. 1920 px at density 3.0 gives 640.
        float realHeightDp = (realHeightPixels / metrics.density);
        promise.resolve(realHeightDp);
    }

    /**
     * getConstants calls this directly for soft_bar_height. It returns 0 when the system bool is
     * absent or false, when the dimen is absent, or when anything throws.
     */
    @ReactMethod
    private float getSoftMenuBarHeight() {
        try {
            Context context = getReactApplicationContext();

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();


            Resources resources = context.getResources();
            // getIdentifier returns 0 when the resource does not exist, hence the check that
            // follows.
            int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            boolean hasNavBar = resourceId > 0 && resources.getBoolean(resourceId);

            //Fica responsável por pegar o tamanho da barra somente se ela exitir e for visível
            int navigationBarHeight = 0;
            if (hasNavBar) {
                int navigationBarSizeId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                if (navigationBarSizeId > 0) {
                    navigationBarHeight = resources.getDimensionPixelSize(navigationBarSizeId);
                    // Converted to dp, e.g. 126 px at density 3.0 gives 42.
                    return (float) navigationBarHeight / metrics.density;
                }
            }
        } catch (Throwable t) {
        }

        return (float) 0;
    }

    /**
     * With no current activity this answers true. With a window manager, it reports whether the
     * real size exceeds the usable size. Otherwise it falls back to asking whether the hardware
     * menu and back keys are both absent.
     */
    private boolean hasSoftKeys() {
        ReactApplicationContext context = getReactApplicationContext();
        if (getCurrentActivity() == null) {
            return true;
        } else {
            if (getCurrentActivity().getWindowManager() != null) {
                Display d = getCurrentActivity().getWindowManager().getDefaultDisplay();

                DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                d.getRealMetrics(realDisplayMetrics);

                int realHeight = realDisplayMetrics.heightPixels;
                int realWidth = realDisplayMetrics.widthPixels;

                DisplayMetrics displayMetrics = new DisplayMetrics();
                d.getMetrics(displayMetrics);

                int displayHeight = displayMetrics.heightPixels;
                int displayWidth = displayMetrics.widthPixels;

                // E.g. real 1080x2340 against usable 1080x2214 gives true, because 126 px are
                // taken by system bars.
                return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
            } else {
                boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
                boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

                // Soft keys are assumed only when the device reports neither a permanent menu key
                // nor a back key.
                return !(hasMenuKey || hasBackKey);
            }
        }
    }

    @ReactMethod
    public void calculateHeightForText(String text, int fontSize, int width, Callback callback) {
        // setTextSize takes pixels, so fontSize is treated as a pixel size, not sp or dp.
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(fontSize);

        // Wraps at width pixels with line spacing multiplier 1, no extra spacing and no font
        // padding. The callback receives the resulting height in pixels and a null second
        // argument.
        StaticLayout staticLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

        int height = staticLayout.getHeight();
        callback.invoke(height, null);
    }

    @ReactMethod
    public void calculateWidthForText(String text, int fontSize, String fontFamily, Callback callback) {
        Paint paint = new Paint();
        // Measures with Typeface.DEFAULT at the given pixel size. The int cast truncates the
        // width, e.g. 57.8 becomes 57.
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(fontSize);

        callback.invoke((int) (paint.measureText(text)), null);
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("has_soft_keys", hasSoftKeys());

        // verifica se está em modo immersive


        constants.put("has_immersive", hasImmersive());
        constants.put("soft_bar_height", getSoftMenuBarHeight());

        return constants;
    }


    /**
     * Same real-versus-usable comparison as hasSoftKeys, but through the application context's
     * window manager, so it needs no current activity.
     */
    public boolean hasImmersive() {
        Display d = ((WindowManager) this.getReactApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return realWidth > displayWidth || realHeight > displayHeight;
    }
}
