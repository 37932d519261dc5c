package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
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
 * computed by the app). It runs on a looper thread of its own: animators that an earlier test's
 * screen left running on the main thread, whose frames went with that test, don't hold it up.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorBlinkAnimatorTest {

    @Test
    public void colourRunsOverTheClockAndReversesForEver() {
        HandlerThread thread = new HandlerThread("blink");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        ShadowLooper looper = shadowOf(thread.getLooper());
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        int from = Color.rgb(117, 40, 100);
        int to = Color.rgb(209, 0, 116);

        QueueItem blink = ObjectPropertyAnimator.of(view, "textColor", new int[]{from, to});
        blink.setDuration(3000);
        blink.setRepeatCount(-1);
        blink.setRepeatMode(2);
        blink.setEvaluator(new ColorEvaluator());
        handler.post(blink::start);
        looper.idle();
        assertEquals(from, view.getCurrentTextColor());

        looper.idleFor(1500, TimeUnit.MILLISECONDS);
        int middle = Color.rgb(163, 20, 108);
        assertEquals(middle, view.getCurrentTextColor());

        looper.idleFor(1500, TimeUnit.MILLISECONDS);
        assertEquals(to, view.getCurrentTextColor());

        // Second run goes backwards, the third forwards again.
        looper.idleFor(1500, TimeUnit.MILLISECONDS);
        assertEquals(middle, view.getCurrentTextColor());
        looper.idleFor(1500, TimeUnit.MILLISECONDS);
        assertEquals(from, view.getCurrentTextColor());
        looper.idleFor(1500, TimeUnit.MILLISECONDS);
        assertEquals(middle, view.getCurrentTextColor());
        assertTrue(blink.isRunning());

        handler.post(blink::onCancel);
        looper.idle();
        assertTrue(!blink.isRunning());
        thread.quit();
    }

    @Test
    public void aFadeMovesAlphaLikeTheColourChannels() {
        assertEquals(Color.argb(128, 128, 128, 128), new ColorEvaluator().evaluate(0.5f, Color.WHITE, Color.TRANSPARENT));
    }
}
