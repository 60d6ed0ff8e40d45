/*
 * Tests, with Robolectric, how tracking refreshes store statuses, update the list, widget and
 * notifications, and handle unknown numbers and a server that stops answering. start() copies the
 * events file into a temporary folder, serves it with TrackingServer, inserts three parcels,
 * launches the main screen and waits for three rows. Tests refresh through a menu item, a
 * simulated swipe or a widget broadcast. They wait until the spinner stops and the screen matches,
 * then check the database, WidgetPrefs and posted notifications. stop() shuts the server after
 * each test.
 */
package me.empirical.android.widget.belposttracker;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.empirical.android.widget.belposttracker.beans.App;
import me.empirical.android.widget.belposttracker.ui.BelpostTrackerMainActivity;
import me.empirical.android.widget.belposttracker.ui.BelpostTrackerWidgetProvider;
import trackingstub.TrackingServer;
import unnamed.Constants;
import unnamed.ParcelDatabaseHelper;
import unnamed.ParcelInfo;
import unnamed.WidgetPrefs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tracking through the replacement server from stubs/, started from the app's main screen: DL1 is
 * delivered, TR1 in transit, XX9 unknown to the server (src/test/resources/tracking/events.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Path data;
    private TrackingServer server;
    private ParcelDatabaseHelper db;
    private BelpostTrackerMainActivity activity;

    @Before
    public void start() throws Exception {
        // The test works on a copy, so appending events never changes the resource file.
        data = folder.getRoot().toPath().resolve("events.txt");
        Files.copy(Paths.get("src/test/resources/tracking/events.txt"), data);
        server = AppTestSupport.startServer(data);
        db = App.getDatabase();
        for (String number : new String[]{"DL1", "TR1", "XX9"}) {
            db.insertParcelInfo(new ParcelInfo().setTrackingNumber(number).setName("Box " + number));
        }
        activity = AppTestSupport.launchMain();
        activity.<androidx.drawerlayout.widget.DrawerLayout>findViewById(R.id.drawer_layout).closeDrawers();
        // Rows load asynchronously; tests start only once all three parcels are listed.
        AppTestSupport.await(() -> rows().size() == 3);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void refreshAllStoresNewStatusesOnceAndShowsTheLastOne() throws Exception {
        // clickMenuItem returns true when the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.refreshAll));
        SwipeRefreshLayout spinner = screen().findViewById(R.id.refresh);
        assertTrue(spinner.isRefreshing());
        // The list drops DL1, which became delivered and thus inactive, and XX9 reads "Not found".
        String shown = "[Box TR1 (TR1) : Processed Through Facility. NEW YORK NY, Box XX9 (XX9) : Not found]";
        AppTestSupport.await(() -> !spinner.isRefreshing() && rows().toString().equals(shown));

        // stored once, unread; the delivered parcel left the active list
        assertEquals(4, db.getNewStatusCount("DL1"));
        assertFalse(db.getParcelByTrackingNumber("DL1").isActive());
        assertEquals(2, db.getNewStatusCount("TR1"));
        assertTrue(db.getParcelByTrackingNumber("TR1").isActive());
        assertEquals(Constants.DELIVERED, WidgetPrefs.getStatus(activity, "DL1"));
        // The two notifications are all posted on the package's channel.
        assertEquals(2, notifications().size());
        for (Notification notification : notifications()) {
            assertEquals(activity.getPackageName() + "_PACKAGE_CHANNEL", notification.getChannelId());
        }

        // the second refresh, by a swipe, adds nothing
        swipe(spinner);
        AppTestSupport.await(() -> !spinner.isRefreshing());
        assertEquals(4, db.getStatusesByTrackingNumber("DL1").size());
        assertEquals(2, db.getStatusesByTrackingNumber("TR1").size());
        assertEquals(2, notifications().size());
    }

    @Test
    public void statusScreenRefreshAddsOnlyTheNewEventOnTop() throws Exception {
        // Before any refresh TR1 has no statuses, so its screen shows the refreshNothing layout.
        openRow("TR1");
        SwipeRefreshLayout empty = screen().findViewById(R.id.refreshNothing);
        swipe(empty);
        AppTestSupport.await(() -> !empty.isRefreshing() && events().size() == 2);
        assertEquals("[Processed Through Facility, Acceptance]", events().toString());

        // Appends one more TR1 event to the served copy in the file's pipe-separated line format.
        Files.write(data, Collections.singletonList("TR1|March 3, 2026|9:00 pm|Arrived at Hub|CHICAGO|IL||"),
                StandardOpenOption.APPEND);
        data.toFile().setLastModified(System.currentTimeMillis() + 5000);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
        SwipeRefreshLayout list = screen().findViewById(R.id.refresh);
        // The refresh adds only the new event, on top of the two already shown.
        AppTestSupport.await(() -> !list.isRefreshing() && events().size() == 3);
        assertEquals("[Arrived at Hub, Processed Through Facility, Acceptance]", events().toString());
        assertEquals(3, db.getNewStatusCount("TR1"));
        // The newest notification carries the new event's text.
        assertEquals("Arrived at Hub", shadowOf(notifications().get(0)).getContentText().toString());

        // a swipe on the list of statuses refreshes too, with the empty layout's colours, and adds nothing
        assertArrayEquals(colours(empty), colours(list));
        swipe(list);
        AppTestSupport.await(() -> !list.isRefreshing());
        assertEquals(3, db.getStatusesByTrackingNumber("TR1").size());
    }

    @Test
    public void widgetUpdateBroadcastTracksAndRedrawsTheBoundWidget() throws Exception {
        AppWidgetManager widgets = AppWidgetManager.getInstance(activity);
        int widgetId = shadowOf(widgets).createWidget(BelpostTrackerWidgetProvider.class, R.layout.widget_layout);
        // Binds DL1 to the widget, which the broadcast below names by id.
        db.setWidgetId("DL1", widgetId);
        // An explicit broadcast to the widget provider for one widget and one tracking number.
        Intent update = new Intent(activity, BelpostTrackerWidgetProvider.class)
                .setAction("me.empirical.android.widget.belposttracker.UPDATE_ONE_WIDGET")
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                .putExtra("me.empirical.android.widget.belposttracker.TRACKING_CODE", "DL1");
        activity.sendBroadcast(update);
        View widget = shadowOf(widgets).getViewFor(widgetId);
        // The widget shows DL1's last event; waiting on its date means the redraw has happened.
        AppTestSupport.await(() -> text(widget, R.id.widget_date).equals("05.03.2026"));
        assertEquals("Delivered", text(widget, R.id.widget_status));
        assertEquals("PHILADELPHIA PA 19104", text(widget, R.id.widget_place));
        assertEquals(4, db.getNewStatusCount("DL1"));
        assertEquals(1, notifications().size());

        // Again: two events at the same minute are both known now.
        ((TextView) widget.findViewById(R.id.widget_date)).setText("");
        activity.sendBroadcast(update);
        AppTestSupport.await(() -> text(widget, R.id.widget_date).equals("05.03.2026"));
        assertEquals(4, db.getStatusesByTrackingNumber("DL1").size());
    }

    @Test
    public void unknownNumberAndNoAnswerEndInNotFound() throws Exception {
        openRow("XX9");
        SwipeRefreshLayout empty = screen().findViewById(R.id.refreshNothing);
        TextView message = screen().findViewById(R.id.nothingfoundtextview);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
        AppTestSupport.await(() -> !empty.isRefreshing() && message.getText().toString().equals("Not found"));
        // An unknown number stores NOTHING_FOUND and no statuses.
        assertEquals(Constants.NOTHING_FOUND, WidgetPrefs.getStatus(activity, "XX9"));
        assertEquals(0, db.getStatusesByTrackingNumber("XX9").size());

        // the server stops answering: every parcel ends not found, with nothing stored
        activity.onBackPressed();
        AppTestSupport.idle(null);
        // With the server down, every parcel ends as "Not found". Nothing is stored, and DL1,
        // never seen delivered, stays active.
        server.stop();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.refreshAll));
        SwipeRefreshLayout spinner = screen().findViewById(R.id.refresh);
        String shown = "[Box DL1 (DL1) : Not found, Box TR1 (TR1) : Not found, Box XX9 (XX9) : Not found]";
        AppTestSupport.await(() -> !spinner.isRefreshing() && rows().toString().equals(shown));
        assertEquals(Constants.NOTHING_FOUND, WidgetPrefs.getStatus(activity, "TR1"));
        assertEquals(0, db.getStatusesByTrackingNumber("TR1").size());
        assertTrue(db.getParcelByTrackingNumber("DL1").isActive());
        assertEquals(0, notifications().size());
    }

    private View screen() {
        // Read again on each call, because the fragment in myfragment changes as the tests move
        // between screens.
        return activity.getSupportFragmentManager().findFragmentById(R.id.myfragment).getView();
    }

    /** Name and status text of each row of the parcel list. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        RecyclerView list = screen().findViewById(R.id.recycle_view_list_parcels);
        // Laid out first so the RecyclerView has children to read.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.namePlusNumber) + ": " + text(row, R.id.eventStatusPlusPlace));
        }
        return rows;
    }

    private void openRow(String number) {
        RecyclerView list = screen().findViewById(R.id.recycle_view_list_parcels);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row whose "name (number)" text contains the number is clicked.
            if (text(list.getChildAt(i), R.id.namePlusNumber).contains(number)) {
                list.getChildAt(i).findViewById(R.id.innerClickableItem).performClick();
            }
        }
        AppTestSupport.idle(null);
    }

    /** The events the status screen shows, top to bottom. */
    private List<String> events() {
        List<String> events = new ArrayList<>();
        RecyclerView list = screen().findViewById(R.id.statuses_list_view);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            events.add(text(list.getChildAt(i), R.id.card_statuses_inner_event));
        }
        return events;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 540, 1600);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** What the layout does when the user pulls it down: spinner on, then its listener. */
    private static void swipe(SwipeRefreshLayout layout) throws Exception {
        // The listener is private, so it is read by reflection. setRefreshing(true) alone does not
        // call it, so both steps are made here, as a pull-down does.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static int[] colours(SwipeRefreshLayout layout) {
        // The colours come from the layout's private progress drawable.
        return ReflectionHelpers.<CircularProgressDrawable>getField(layout, "mProgress").getColorSchemeColors();
    }

    private List<Notification> notifications() {
        // All notifications posted so far, used for counts and content.
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }
}
