package br.com.bb.android.api.components;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import br.com.bb.android.api.parser.Step;
import br.com.bb.android.api.parser.layout.Text;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BBProgressIndicatorStepTest {

    /** The arrow before a second step is painted in the step's colour. */
    @Test
    public void secondStepArrowHasTheStepColour() {
        Step step = new Step();
        step.setColor("#FF0000");
        step.setText("Dois");
        step.setTextSize("16");
        BBProgressIndicatorStep res = BBProgressIndicatorStep.build(RuntimeEnvironment.getApplication(), step, new Text(), 2, 50);

        View arrow = res.getChildAt(0);
        arrow.measure(View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        arrow.layout(0, 0, 50, 50);
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        arrow.draw(new Canvas(bitmap));

        // (3, 25) lies inside the arrow's triangle, left of the back shape.
        assertEquals(Color.RED, bitmap.getPixel(3, 25));
    }
}
