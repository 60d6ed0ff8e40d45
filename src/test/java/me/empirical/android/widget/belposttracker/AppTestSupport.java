/*
 * Shared setup for the Robolectric tests. startServer publishes the stub tracking URL. launchMain
 * presets the preference flags and static activity fields, repoints the cached database holders,
 * then builds the main activity and idles it. await and idle pump the main looper so that posted
 * callbacks run. launchMain writes its flags before the activity exists, so a test that builds the
 * activity another way can still meet the first-launch prompts.
 */
package me.empirical.android.widget.belposttracker;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import me.empirical.android.widget.belposttracker.beans.App;
import me.empirical.android.widget.belposttracker.ui.BelpostTrackerMainActivity;
import trackingstub.TrackingServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the app's tests: the tracking replacement, the main screen as a user opens it, and
 * waiting for the app's background work.
 */
public final class AppTestSupport {

    /**
     * Starts the tracking replacement on the given data and points the app's setting at it.
     */
    public static TrackingServer startServer(Path data) throws Exception {
        TrackingServer server = new TrackingServer(data, 0);
        server.start();
        System.setProperty("tracking.service.url", server.getBaseUrl());
        return server;
    }

    /**
     * The main screen after the first-launch prompts were answered once and the rate prompt was
     * declined, so that no dialog stands in front of it.
     */
    public static BelpostTrackerMainActivity launchMain() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("KEY_THEME_ASK_DIALOG", true).putBoolean("KEY_LIGHT_DESIGN_ASK_DIALOG", true)
                .putBoolean("belposttracker.ratedialog.dontshowagain", true).commit();
        // Building a new activity does not reset static fields, so both are set before every
        // launch.
        BelpostTrackerMainActivity.defaultSection = 3;
        BelpostTrackerMainActivity.firstNavigation = true;
        // Runs before the activity is built, so fragments and adapters created during setup
        // already see this test's database.
        useCurrentDatabase();
        return idle(Robolectric.buildActivity(BelpostTrackerMainActivity.class).setup().get());
    }

    /**
     * Runs the main looper until the condition holds, letting background tasks finish; fails
     * after 20 s.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of at most a 20 ms sleep give the 20 s bound. Each round idles the looper
        // before checking, so results posted back by background threads are delivered first.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Passes its argument through so a call can be wrapped and the looper drained in one
     * expression, e.g. idle(controller.setup()).
     */
    public static <T> T idle(T value) {
        shadowOf(Looper.getMainLooper()).idle();
        return value;
    }

    /**
     * Classes that keep the database in a static field from their first use see the database of
     * the test's own Application again (in the app one process has one Application).
     */
    public static void useCurrentDatabase() throws Exception {
        // The static fields are written through sun.misc.Unsafe at the field's static base and
        // offset rather than through Field.set, so the field's modifiers do not stop the write.
        Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        // Each pair is a class name and one of its static fields. Class.forName also initialises
        // the class. A missing class or field throws, which fails the calling test.
        String[][] holders = {{"me.empirical.android.widget.belposttracker.ui.fragments.StatusesFragment", "parcelStore"},
                {"unnamed.ParcelListAdapter", "database"}, {"unnamed.ParcelStatusAdapter", "database"}};
        for (String[] holder : holders) {
            Field field = Class.forName(holder[0]).getDeclaredField(holder[1]);
            unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), App.getDatabase());
        }
    }
}
