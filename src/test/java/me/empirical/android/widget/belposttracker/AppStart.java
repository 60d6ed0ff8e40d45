/*
 * Runs the app under Robolectric against a local tracking server and saves a rendering of the main
 * screen as a PNG. The server starts first, and its base URL is published as a system property
 * before the activity is built. The server is stopped in finally, even when the launch throws.
 * screenshot is public and static and needs only a View, so it does not depend on this test's
 * activity.
 */
package me.empirical.android.widget.belposttracker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import me.empirical.android.widget.belposttracker.ui.BelpostTrackerMainActivity;
import trackingstub.TrackingServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric: the tracking replacement from stubs/ runs and the
 * tracking.service.url setting points at it; Android starts AppExtension and the launcher
 * activity from the merged manifest; a screenshot of the main screen is saved under target/.
 * Run: mvn -B -ntp test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TrackingServer server = new TrackingServer(Paths.get("stubs/server/parcels.txt"), 0);
        server.start();
        // The property is set before buildActivity so that the app already sees the stub address
        // during setup.
        System.setProperty("tracking.service.url", server.getBaseUrl());
        try {
            BelpostTrackerMainActivity activity =
                    Robolectric.buildActivity(BelpostTrackerMainActivity.class).setup().get();
            // Drains the main-thread work queued during setup, so that the picture shows the
            // settled screen.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("Screenshot: " + screenshot(activity.getWindow().getDecorView(), "main"));
        } finally {
            server.stop();
        }
    }

    /**
     * Lays the view out at 540x960 and writes what it draws to target/screenshots/NAME.png.
     */
    public static String screenshot(View view, String name) throws Exception {
        // EXACTLY specs force a 540 by 960 size whatever the view asks for; layout must follow
        // measure before draw is called.
        view.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 540, 960);
        Bitmap bitmap = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png").getAbsoluteFile();
        // mkdirs creates the folder on the first run; a file of the same name is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
