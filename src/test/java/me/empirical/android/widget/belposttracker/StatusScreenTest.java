/*
 * Tests, with Robolectric, the screen that shows one parcel's status history, and the menu actions
 * on it. store() puts the parcel "Shoes" with three statuses, one read. start() or openFromList()
 * reach the screen either from a launch intent or by tapping the only list row. Helpers then read
 * status rows, toolbar menu visibility and the shown fragment. Actions go through choose(), which
 * first asserts the item is visible, so each step also checks which item of a pair the menu
 * offers.
 */
package me.empirical.android.widget.belposttracker;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.*;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.Date;

import me.empirical.android.widget.belposttracker.beans.App;
import me.empirical.android.widget.belposttracker.ui.BelpostTrackerMainActivity;
import me.empirical.android.widget.belposttracker.ui.BelpostTrackerWidgetProvider;
import me.empirical.android.widget.belposttracker.ui.fragments.AddAndConfigurationParcel;
import me.empirical.android.widget.belposttracker.ui.fragments.ListParcelsNewViewFragment;
import unnamed.*;

import static android.view.MotionEvent.*;
import static me.empirical.android.widget.belposttracker.AppTestSupport.*;
import static org.junit.Assert.*;
import static me.empirical.android.widget.belposttracker.R.id.*;
import static org.robolectric.Shadows.shadowOf;

/** The status screen of one parcel. */
@RunWith(RobolectricTestRunner.class)
public class StatusScreenTest {
    /**
     * NO is the only seeded parcel's number; KEY prefixes the extras and preference keys the app
     * reads.
     */
    private static final String NO = "RR123456785BY", KEY = "me.empirical.android.widget.belposttracker.";

    /** "Shoes": Mar 5 and 7 2024 unread, Mar 1 read, stored out of order. */
    private static ParcelDatabaseHelper store(ParcelInfo parcel) {
        // The statuses go in out of date order, so the newest-first order on screen must come from
        // the app. Only the earliest is marked read, leaving two unread.
        var db = App.getDatabase();
        db.insertParcelInfo(parcel.setTrackingNumber(NO).setName("Shoes"));
        db.insertStatus(new ParcelStatus(new Date(1709631000000L), "Sorted", "Minsk"), NO);
        db.insertStatus(new ParcelStatus(new Date(1709805600000L), "Arrived", ""), NO);
        var read = new ParcelStatus(new Date(1709283600000L), "Accepted", "Berlin");
        // Inserted before markStatusRead, which refers to a stored status.
        db.insertStatus(read, NO);
        db.markStatusRead(read, NO);
        return db;
    }

    /** The main screen started with these extras (the list for null), drawer closed. */
    private static BelpostTrackerMainActivity start(Intent extras) throws Exception {
        // The main screen is always launched first. With extras, a second activity is built from
        // the given intent, pointed at the main activity class with setClass.
        var a = launchMain();
        if (extras != null) {
            a = Robolectric.buildActivity(BelpostTrackerMainActivity.class, extras.setClass(a, a.getClass())).setup().get();
        }
        ((DrawerLayout) a.findViewById(drawer_layout)).closeDrawer(a.findViewById(left_drawer), false);
        return idle(a);
    }

    private static Intent notification(String no) {
        return new Intent().putExtra(KEY + "CLICKED_NOTIFICATION", true).putExtra(KEY + "TRACKING_CODE", no);
    }

    private static BelpostTrackerMainActivity openFromList() throws Exception {
        var a = start(null);
        // Row 0 is Shoes, the only parcel in the list.
        backToList(a, false).getChildAt(0).findViewById(innerClickableItem).performClick();
        return idle(a);
    }

    private static View row(Activity a, int i) {
        return ((RecyclerView) a.findViewById(statuses_list_view)).getChildAt(i);
    }

    private static String text(View row, int id) {
        TextView t = row.findViewById(id);
        // Hidden views read as "-", so a row can be checked for which fields it hides.
        return t.isShown() ? t.getText().toString() : "-";
    }

    private static boolean highlighted(View row) {
        // A row counts as unread when its background is exactly new_status_color.
        return ((ColorDrawable) row.findViewById(innerClickableItem).getBackground()).getColor()
                == row.getContext().getColor(R.color.new_status_color);
    }

    private static void tap(View row) {
        long t = SystemClock.uptimeMillis();
        // A real down/up pair at (9,9) goes through the row's touch handling rather than
        // performClick. The 900 ms idle then runs work the tap posts with a delay.
        row.dispatchTouchEvent(obtain(t, t, ACTION_DOWN, 9, 9, 0));
        row.dispatchTouchEvent(obtain(t, t + 50, ACTION_UP, 9, 9, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(900));
    }

    private static Menu menu(Activity a) {
        return ((Toolbar) a.findViewById(toolbar)).getMenu();
    }

    private static MenuItemImpl item(Activity a, int id) {
        return (MenuItemImpl) menu(a).findItem(id);
    }

    private static boolean shows(Activity a, int id) {
        return item(a, id).isVisible();
    }

    private static void choose(Activity a, int id) {
        assertTrue(shows(a, id));
        // Runs the item as if the user picked it from the menu.
        menu(a).performIdentifierAction(id, 0);
        idle(a);
    }

    private static Fragment shown(BelpostTrackerMainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(myfragment);
    }

    private static RecyclerView backToList(BelpostTrackerMainActivity a, boolean back) throws Exception {
        if (back) {
            // Back from the status screen returns to the parcel list.
            a.getOnBackPressedDispatcher().onBackPressed();
        }
        RecyclerView list = idle(a).findViewById(recycle_view_list_parcels);
        // The list fills asynchronously, so callers get it only once a row exists.
        await(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void historyFromListRowNewestFirst() throws Exception {
        store(new ParcelInfo());
        var a = openFromList();
        var bar = a.getSupportActionBar();
        assertEquals("Shoes " + NO, bar.getTitle() + " " + bar.getSubtitle());
        // Newest first; "-" shows that the empty place of the newest status is hidden rather than
        // blank.
        String[] want = {"Mar Thu 7 Arrived -", "Mar Tue 5 Sorted Minsk", "Mar Fri 1 Accepted Berlin"};
        for (int i = 0; i < 3; i++) {
            var r = row(a, i);
            var line = "";
            for (int id : new int[] {card_statuses_inner_month_name, card_statuses_inner_day_name,
                    card_statuses_inner_day_of_month, card_statuses_inner_event, card_statuses_inner_place}) {
                line += text(r, id) + " ";
            }
            assertEquals(want[i], line.trim());
            // The time is only matched by shape: hours, colon, two-digit minutes, then anything.
            assertTrue(text(r, card_statuses_inner_time).matches("\\d+:\\d\\d.*"));
        }
    }

    @Test
    public void historyFromWidgetLightAndNotificationEmpty() throws Exception {
        int widget = shadowOf(AppWidgetManager.getInstance(App.getAppContext()))
                .createWidget(BelpostTrackerWidgetProvider.class, R.layout.widget_layout);
        // Shoes is bound to the widget; EZ1, named "Empty", has no statuses.
        store(new ParcelInfo().setWidgetId(widget)).insertParcelInfo(new ParcelInfo().setTrackingNumber("EZ1").setName("Empty"));
        // Light design with floating buttons off. EZ1 gets a stored status whose text is checked
        // at 424.
        PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit().putBoolean("KEY_LIGHT_DESIGN", true)
                .putBoolean("KEY_FLOAT_BUTTONS", false).putInt(KEY + "PARCEL_STATUS_EZ1", 22).commit();
        // The appWidgetId extra opens the parcel bound to that widget.
        var a = start(new Intent().putExtra("appWidgetId", widget));
        assertEquals("Shoes", a.getSupportActionBar().getTitle());
        assertEquals(ParcelStatusLightAdapter.class, ((RecyclerView) a.findViewById(statuses_list_view)).getAdapter().getClass());
        assertEquals("Sorted", text(row(a, 1), card_statuses_inner_event));
        // Settings asks for a toolbar button here, with floating buttons off, but not at 504,
        // where the preference is unset, and the fab is gone.
        assertTrue(item(a, action_settings).requestsActionButton());
        assertEquals(View.GONE, a.findViewById(fab).getVisibility());

        a = start(notification("EZ1"));
        assertEquals("Empty", a.getSupportActionBar().getTitle());
        var empty = (TextView) a.findViewById(nothingfoundtextview);
        // With the first stored value the empty screen reads "Loading…" and offers the
        // refreshNothing layout.
        assertEquals("Loading…", empty.getText().toString());
        assertTrue(a.findViewById(refreshNothing).isShown());
        PreferenceManager.getDefaultSharedPreferences(a).edit().putInt(KEY + "PARCEL_STATUS_EZ1", 15).commit();
        // The UPDATE_UI broadcast makes the screen read the stored status again, now shown as "Not
        // found".
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent(KEY + "logic.UPDATE_UI"));
        assertEquals("Not found", idle(empty).getText().toString());
    }

    @Test
    public void tapAndMarkAllMarkReadAndListFollows() throws Exception {
        var db = store(new ParcelInfo());
        var a = openFromList();
        // The two newest rows are unread, the oldest read.
        assertTrue(highlighted(row(a, 0)) && highlighted(row(a, 1)) && !highlighted(row(a, 2)));
        // A tap marks one status read, so the unread count drops from 2 to 1.
        tap(row(a, 0));
        assertFalse(highlighted(row(a, 0)));
        assertEquals(1, db.getNewStatusCount(NO));
        choose(a, markAllReadMenu);
        assertEquals(0, db.getNewStatusCount(NO));
        // Mark-all-read hides itself once nothing is unread.
        assertFalse(highlighted(row(a, 1)) || shows(a, markAllReadMenu));
        // The list row of the parcel follows: it is no longer highlighted after going back.
        assertFalse(highlighted(backToList(a, true).getChildAt(0)));
    }

    @Test
    public void menuActionsStoreWhatMenuAndListShow() throws Exception {
        var db = store(new ParcelInfo());
        var a = openFromList();
        // Choosing unfaveButtonMenu marks the parcel and swaps in faveButtonMenu.
        choose(a, unfaveButtonMenu);
        assertTrue(db.getParcelByTrackingNumber(NO).isMarked() && shows(a, faveButtonMenu));
        choose(a, faveButtonMenu);
        assertFalse(db.getParcelByTrackingNumber(NO).isMarked());
        // Marking delivered makes the parcel inactive and hides its own item.
        choose(a, makeDelivered);
        assertFalse(db.getParcelByTrackingNumber(NO).isActive() || shows(a, makeDelivered));
        choose(a, makeUnDelivered);
        assertTrue(db.getParcelByTrackingNumber(NO).isActive());
        // Marks the parcel again, so the list star checked at the end is on.
        choose(a, unfaveButtonMenu);

        choose(a, copyTrackingNumber);
        assertEquals(NO, a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        assertEquals("Tracking number copied", ShadowToast.getTextOfLatestToast());

        // Refresh needs the stub server, which is stopped in finally even if an assert fails.
        var server = startServer(Paths.get("stubs/server/parcels.txt"));
        try {
            SwipeRefreshLayout spinner = shown(a).getView().findViewById(refresh);
            choose(a, refresh);
            // The spinner turns on at once; the wait then needs the refresh to finish.
            assertTrue(spinner.isRefreshing());
            await(() -> !spinner.isRefreshing());
        } finally {
            server.stop();
        }

        choose(a, action_settings);
        // Settings replaces the status screen with AddAndConfigurationParcel.
        assertTrue(shown(a) instanceof AddAndConfigurationParcel);
        a.getOnBackPressedDispatcher().onBackPressed();
        // Two backs: one out of settings, then backToList goes back from the status screen.
        ImageView star = backToList(idle(a), true).getChildAt(0).findViewById(main_item_marked);
        assertEquals(R.drawable.star_icon_on_small, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void deleteAsksCancelKeepsYesRemoves() throws Exception {
        var db = store(new ParcelInfo());
        var a = openFromList();
        choose(a, removeParcelMenu);
        var dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete parcel Shoes (" + NO + ")?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel keeps the parcel and all three statuses.
        assertTrue(idle(db).hasParcel(NO) && db.getStatusesByTrackingNumber(NO).size() == 3);
        choose(a, removeParcelMenu);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Yes deletes the parcel and its statuses and returns to the parcel list fragment.
        assertFalse(idle(db).hasParcel(NO) || db.getStatusesByTrackingNumber(NO).size() > 0);
        assertTrue(shown(a) instanceof ListParcelsNewViewFragment);
    }

    @Test
    public void menuShowsOneOfEachPairAndMarkAllOnlyWhileUnread() throws Exception {
        // Seeded marked and inactive, so the menu must offer the opposite actions.
        store(new ParcelInfo().setMarked(true).setActive(false));
        var a = start(notification(NO));
        int[] pairs = {faveButtonMenu, unfaveButtonMenu, makeUnDelivered, makeDelivered};
        for (int i = 0; i < 4; i++) {
            // The items at even indices, faveButtonMenu and makeUnDelivered, show; their pair
            // partners are hidden.
            assertEquals(i % 2 == 0, shows(a, pairs[i]));
        }
        assertTrue(shows(a, markAllReadMenu));
        assertFalse(item(a, action_settings).requestsActionButton());
        var drawer = (DrawerLayout) a.findViewById(drawer_layout);
        drawer.openDrawer(a.findViewById(left_drawer), false);
        idle(a);
        // With the drawer open these items are hidden.
        assertFalse(shows(a, faveButtonMenu) || shows(a, makeUnDelivered) || shows(a, markAllReadMenu));
        drawer.closeDrawer(a.findViewById(left_drawer), false);
        // Two statuses are unread. After one tap mark-all-read still shows; after the second it
        // hides.
        tap(idle(row(a, 0)));
        assertTrue(shows(a, markAllReadMenu));
        tap(row(a, 1));
        assertFalse(shows(a, markAllReadMenu));
    }
}
