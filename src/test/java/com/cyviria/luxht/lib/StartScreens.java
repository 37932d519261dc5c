package com.cyviria.luxht.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import app.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * README's start command (not part of the test run): brings up the backend stand-in, launches
 * ActSplash under Robolectric, lets it reach ActMain and writes a PNG of each screen it reaches to
 * target/screens (the main screen once per tab).
 *
 * <pre>mvn -B test -Dtest=StartScreens</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreens extends ScreenTestBase {

    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws IOException {
        System.out.println("Backend stand-in on port " + backend.getPort());
        Activity splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        frames(100);
        write(splash, "1-splash");
        frames(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();

        ActMain main = Robolectric.buildActivity(ActMain.class, next).setup().get();
        ListView kinds = main.findViewById(R.id.listViewTicketArten);
        waitUntil("the ticket kinds", () -> kinds.getChildCount() > 0);
        for (int tab = 0; tab < pager(main).getAdapter().getCount(); tab++) {
            showTab(main, tab);
            frames(1000);
            write(main, "2-main-tab" + tab);
        }
    }

    /** Draws the activity's window into a bitmap and writes it as PNG. */
    private static void write(Activity activity, String name) throws IOException {
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        File file = new File(SCREENS, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + ": " + file.getAbsolutePath());
    }
}
