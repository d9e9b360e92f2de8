package br.com.bb.android;

import static br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphoneTest.await;
import static br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphoneTest.startedIntent;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphone;
import br.com.bb.android.telas.FragmentContainerActivitySmartphone;
import localserver.LocalServer;

/**
 * On a 360 x 740 dp phone, from the launcher to the logged-in menu by touch only: every control and text on the
 * way has a size and lies on the screen, and each touch reaches the control it aims at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @Test
    public void aNewClientReachesTheMenuByTouchOnASmallPhone() throws Exception {
        try (LocalServer server = LocalServer.start()) {
            Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
            Intent apps = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            AppsContainerActivitySmartphone container = Robolectric.buildActivity(AppsContainerActivitySmartphone.class, apps).setup().visible().get();
            await(() -> container.getSupportFragmentManager().findFragmentByTag("splashscreen") == null);
            check(container.getWindow().getDecorView());

            touch(container, container.findViewById(R.id.access_my_account));
            await(() -> container.findViewById(R.id.senhaConta) != null);
            check(container.getWindow().getDecorView());
            type(container, R.id.dependenciaOrigem, "43214");
            type(container, R.id.numeroContratoOrigem, "111112");
            type(container, R.id.senhaConta, "11223344");
            check(container.getWindow().getDecorView());

            touch(container, container.findViewById(R.id.idLogin_Login));
            await(() -> startedIntent(container, FragmentContainerActivitySmartphone.class) != null);
        }
    }

    /** Fails on a shown control, text or field that is 0 px or not wholly on the 360 x 740 dp screen. */
    private static void check(View view) {
        if (!view.isShown()) {
            return;
        }
        boolean text = view instanceof EditText || (view instanceof TextView && ((TextView) view).getText().length() > 0);
        if (view.isClickable() || view.hasOnClickListeners() || text) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            float dp = view.getResources().getDisplayMetrics().density;
            String where = view.getClass().getSimpleName() + (view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "")
                    + (text ? " \"" + ((TextView) view).getText() + "\"" : "") + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
            assertTrue(where + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(where + " is off the screen", at[0] >= 0 && at[1] >= 0
                    && at[0] + view.getWidth() <= 360 * dp + 1 && at[1] + view.getHeight() <= 740 * dp + 1);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** A finger on the control's centre through the window; fails unless the control itself is pressed by it. */
    private static void touch(Activity activity, View control) {
        int[] at = new int[2];
        control.getLocationOnScreen(at);
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        boolean reached = control.isPressed();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        assertTrue("the touch at " + x + "," + y + " did not reach " + control, reached);
    }

    /** Touches the field, then types the digits on the keyboard into whatever has the focus. */
    private static void type(Activity activity, int field, String digits) {
        touch(activity, activity.findViewById(field));
        assertTrue(activity.findViewById(field).hasFocus());
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(digits.toCharArray())) {
            activity.getWindow().getDecorView().dispatchKeyEvent(key);
        }
        ShadowLooper.idleMainLooper();
    }
}
