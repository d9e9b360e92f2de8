package br.com.bb.android.api.components;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BBMarketBannerTest {

    /** The color set on the banner fills it and the drawable set on it is drawn in its centre. */
    @Test
    public void drawsTheColorAndTheDrawableSetOnIt() {
        BBMarketBanner banner = new BBMarketBanner(RuntimeEnvironment.getApplication());
        Bitmap icon = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.BLUE);
        banner.setColor(Color.RED);
        banner.setDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), icon));

        banner.measure(View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 50, 50);
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        banner.draw(new Canvas(bitmap));

        assertEquals(Color.RED, bitmap.getPixel(5, 25));
        assertEquals(Color.BLUE, bitmap.getPixel(25, 25));
    }
}
