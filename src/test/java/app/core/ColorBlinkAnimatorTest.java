package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The colour blink of the barcode screen: ActOverlayBarcode builds it with
 * ObjectPropertyAnimator.of(view, name, int[]) and a ColorEvaluator, 3 s, repeating reversed for
 * ever. The test animates a TextView's text colour the same way (the screen's own property name is
 * computed by the app).
 */
@RunWith(RobolectricTestRunner.class)
public class ColorBlinkAnimatorTest {

    @Test
    public void colourRunsOverTheClockAndReversesForEver() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        int from = Color.rgb(117, 40, 100);
        int to = Color.rgb(209, 0, 116);

        QueueItem blink = ObjectPropertyAnimator.of(view, "textColor", new int[]{from, to});
        blink.setDuration(3000);
        blink.setRepeatCount(-1);
        blink.setRepeatMode(2);
        blink.setEvaluator(new ColorEvaluator());
        blink.start();
        assertEquals(from, view.getCurrentTextColor());

        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        int middle = Color.rgb(163, 20, 108);
        assertEquals(middle, view.getCurrentTextColor());

        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(to, view.getCurrentTextColor());

        // Second run goes backwards, the third forwards again.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(middle, view.getCurrentTextColor());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(from, view.getCurrentTextColor());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(middle, view.getCurrentTextColor());
        assertTrue(blink.isRunning());

        blink.onCancel();
        assertTrue(!blink.isRunning());
    }
}
