/*
 * Tests the main screen's parcel list with Robolectric against five parcels that store() puts in
 * the database before each test. Each test sets the shared field a by launching the main activity,
 * since every view helper reads from it. section switches drawer sections, and rows/summary
 * flatten the RecyclerView into a comma-separated string that expect compares, waiting first for
 * it to match. Rows are found by parcel name through their index in that string, which row, popup
 * and the star clicks depend on.
 */
package me.empirical.android.widget.belposttracker;

import android.content.*;
import android.graphics.drawable.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import java.util.stream.*;

import me.empirical.android.widget.belposttracker.beans.App;
import me.empirical.android.widget.belposttracker.ui.BelpostTrackerMainActivity;
import me.empirical.android.widget.belposttracker.ui.fragments.StatusesFragment;
import unnamed.*;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParcelListTest {
    /**
     * Names in the order of the put calls in store(), which is the order the "All parcels" section
     * shows them.
     */
    private static final String ALL = "zulu, Mike, alpha, Kilo, Echo";
    private BelpostTrackerMainActivity a;

    @Before
    public void store() throws Exception {
        // Must run before the inserts below, which all go through App.getDatabase().
        AppTestSupport.useCurrentDatabase();
        // Arguments after the name are active, marked and unread, then the ages in days of one
        // status each. RR100 has unread statuses 40 and 3 days old, so its row shows Ev3 as the
        // last event, 40 days in transit and the U and C flags.
        put("RR100", "zulu", true, false, true, 40, 3);
        // Inactive with read statuses, so this parcel is the only one under "Delivered parcels"
        // and carries the D flag.
        put("AA200", "Mike", false, false, false, 10, 1);
        // The only parcel marked at the start, so it is the only one under "Marked parcels" and
        // shows S.
        put("MM300", "alpha", true, true, false, 5, 4);
        put("BB400", "Kilo", true, false, false);
        // BB400 and CC500 have no statuses; the stored status makes Kilo's row read "Not found",
        // while Echo, with none stored, reads "Loading…".
        WidgetPrefs.putStatus(RuntimeEnvironment.getApplication(), "BB400", Constants.NOTHING_FOUND);
        put("CC500", "Echo", true, false, false);
    }

    @Test
    public void drawerSectionsListTheirParcelsAndTheRowIsRemembered() throws Exception {
        a = AppTestSupport.launchMain();
        String[] want = {"All parcels: " + ALL, "Marked parcels: alpha", "Active parcels: zulu, alpha, Kilo, Echo",
                "New status: zulu", "Delivered parcels: Mike"};
        // Drawer row 0 is never clicked and is skipped by lit(), so sections run from 1 to 5.
        for (int row = 1; row <= 5; row++) {
            section(row);
            // The part after ": " is the expected list of names; the part before is the expected
            // action-bar subtitle.
            expect(0, want[row - 1].split(": ")[1]);
            assertEquals(want[row - 1], a.getSupportActionBar().getSubtitle() + ": " + rows(0));
            // Exactly the clicked drawer row must be highlighted.
            assertEquals(asList(row), lit());
        }
        // A new activity instance must reopen the last chosen section, Delivered (row 5), with
        // only Mike listed.
        a = Robolectric.buildActivity(BelpostTrackerMainActivity.class).setup().get();
        // Called again after building the activity, so later database reads use the current
        // database.
        AppTestSupport.useCurrentDatabase();
        expect(0, "Mike");
        assertEquals(asList(5), lit());
    }

    @Test
    public void rowsShowTheirParcelInBothDesigns() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("dd.MM.yyyy");
        for (boolean light : new boolean[]{false, true}) {
            // Stored with commit, not apply, so the value is written before the activity below
            // reads the design setting.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putBoolean("KEY_LIGHT_DESIGN", light).commit();
            a = AppTestSupport.launchMain();
            section(1);
            // Mode 2 adds event, date, days and flags. Mike, being delivered, shows no day count.
            // Rows with no statuses show an empty date and "?" days.
            expect(2, "zulu (RR100) |Ev3. Pl3|" + day.format(ago(3)) + "|40|UC, Mike (AA200) |Ev1. Pl1|"
                    + day.format(ago(1)) + "||D, alpha (MM300) |Ev4. Pl4|" + day.format(ago(4))
                    + "|5|S, Kilo (BB400) |Not found||?|, Echo (CC500) |Loading…||?|");
            // The light design uses ParcelListAdapter and the dark design uses
            // ParcelListDarkAdapter.
            assertEquals(light ? ParcelListAdapter.class : ParcelListDarkAdapter.class, list().getAdapter().getClass());
        }
    }

    @Test
    public void starTogglesIsStoredAndMarkedListsIt() throws Exception {
        a = AppTestSupport.launchMain();
        // The first launch opens the active section, so the delivered Mike is absent.
        expect(0, "zulu, alpha, Kilo, Echo");
        row("Echo").findViewById(R.id.main_item_marked).performClick();
        assertTrue(App.getDatabase().getParcelByTrackingNumber("CC500").isMarked());
        section(2);
        // The marked section shows alpha and the newly starred Echo, both with S.
        expect(1, "alpha|S, Echo|S");
        row("Echo").findViewById(R.id.main_item_marked).performClick();
        assertFalse(App.getDatabase().getParcelByTrackingNumber("CC500").isMarked());
        // After the unstar, Echo stays in the marked list with its star off; the list is not
        // filtered again.
        expect(1, "alpha|S, Echo|");
    }

    @Test
    public void popupEntriesAndRowTap() throws Exception {
        a = AppTestSupport.launchMain();
        section(1);
        expect(0, ALL);
        // Mike has no unread statuses, so its menu lacks entry 100. Entry 101 starts an activity
        // whose intent wraps, in EXTRA_INTENT, an intent carrying the tracking number as text.
        assertEquals(asList(101, 102, 103), popup("Mike", 101));
        Intent sent = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("AA200", sent.getStringExtra(Intent.EXTRA_TEXT));
        // Entry 102 copies the tracking number to the clipboard and shows a toast.
        popup("alpha", 102);
        assertEquals("MM300", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        assertEquals("Tracking number copied", ShadowToast.getTextOfLatestToast());
        // zulu has unread statuses, so entry 100 is offered; choosing it leaves RR100 with zero
        // new statuses.
        assertEquals(asList(100, 101, 102, 103), popup("zulu", 100));
        assertEquals(0, App.getDatabase().getNewStatusCount("RR100"));
        // Entry 103 toggles delivered. Mike becomes active again, and zulu loses U and C because
        // of the earlier entry 100.
        popup("Mike", 103);
        expect(1, "zulu|, Mike|, alpha|S, Kilo|, Echo|");
        assertTrue(App.getDatabase().getParcelByTrackingNumber("AA200").isActive());
        // Tapping the inner item opens StatusesFragment with the tracking number as its argument.
        row("Kilo").findViewById(R.id.innerClickableItem).performClick();
        StatusesFragment shown = (StatusesFragment) AppTestSupport.idle(a).getSupportFragmentManager()
                .findFragmentById(R.id.myfragment);
        assertEquals("BB400", shown.getArguments().getString("me.empirical.android.widget.belposttracker.TRACKING_CODE"));
    }

    @Test
    public void searchMatchesNameNumberOrLastEvent() throws Exception {
        a = AppTestSupport.launchMain();
        section(1);
        MenuItem item = a.<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.search);
        item.expandActionView();
        // Each entry is "query: expected names". "KIL", "rr1" and "eV3" show that name, number and
        // last event match regardless of case. "ev40" finds nothing because Ev40 is zulu's older
        // event. "pl3" finds nothing though Pl3 is zulu's last place. An empty query lists all.
        for (String found : new String[]{"KIL: Kilo", "rr1: zulu", "eV3: zulu", "ev40: ", "pl3: ", ": " + ALL}) {
            ((SearchView) item.getActionView()).setQuery(found.split(": ")[0], false);
            // The -1 limit keeps the trailing empty string, so "ev40: " yields "" instead of a
            // one-element array.
            expect(0, found.split(": ", -1)[1]);
        }
    }

    @Test
    public void sortDialogAppliesTheOrderAndKeepsIt() throws Exception {
        a = AppTestSupport.launchMain();
        section(1);
        shadowOf(a).clickMenuItem(R.id.actionSortItems);
        ListView orders = ((AlertDialog) AppTestSupport.idle(ShadowDialog.getLatestDialog())).getListView();
        // The dialog lists the five orders in the index order that SortDialog.comparator takes.
        assertEquals("Days in transit, Last event time, Name, Tracking number, Starred first", IntStream.range(0, 5)
                .mapToObj(i -> orders.getItemAtPosition(i).toString()).collect(Collectors.joining(", ")));
        // Position 2 is "Name".
        orders.performItemClick(orders.getChildAt(2), 2, 2);
        // Name order ignores case: alpha, Echo, Kilo, Mike, zulu.
        expect(1, "alpha|S, Echo|, Kilo|, Mike|D, zulu|UC");
        a = AppTestSupport.launchMain();
        // A fresh launch shows the active section, still in name order.
        expect(0, "alpha, Echo, Kilo, zulu");
    }

    @Test
    public void sortOrdersOfReversedRows() {
        // Gives "Starred first" a second marked parcel besides MM300.
        App.getDatabase().setMarkedState("RR100", 1);
        // With the input reversed to CC500 BB400 MM300 AA200 RR100: order 0 puts the most days
        // first (40, 10, 5) and leaves the two status-less parcels in input order. Order 1 puts
        // the newest event first (1, 3, 4 days ago). Orders 2 and 3 sort by name and by number.
        // Order 4 puts the marked MM300 and RR100 first and keeps the input order otherwise.
        String[] want = {"RR100 AA200 MM300 CC500 BB400", "AA200 RR100 MM300 CC500 BB400",
                "MM300 CC500 BB400 AA200 RR100", "AA200 BB400 CC500 MM300 RR100", "MM300 RR100 CC500 BB400 AA200"};
        for (int order = 0; order < 5; order++) {
            List<ParcelItem> items = new ArrayList<>();
            // Inserting at index 0 reverses the query order, so only the comparator can produce
            // the expected order.
            for (Object info : ParcelFilter.ALL.query(App.getDatabase())) {
                items.add(0, new ParcelItem((ParcelInfo) info, 0));
            }
            items.sort(SortDialog.comparator(order));
            assertEquals(want[order], items.stream().map(ParcelItem::getTrackingNumber).collect(Collectors.joining(" ")));
        }
    }

    /**
     * Each value in days adds a status that many days old, with event "Ev"+d and place "Pl"+d.
     * Statuses stay unread only when unread is true.
     */
    private static void put(String number, String name, boolean active, boolean marked, boolean unread, long... days) {
        App.getDatabase().insertParcelInfo(new ParcelInfo().setTrackingNumber(number).setName(name)
                .setActive(active).setMarked(marked));
        for (long d : days) {
            App.getDatabase().insertStatus(new ParcelStatus(ago(d), "Ev" + d, "Pl" + d), number);
        }
        if (!unread) {
            App.getDatabase().markAllStatusesRead(number);
        }
    }

    private static Date ago(long days) {
        // 86,400,000 ms is one day, so ago(3) is exactly three days before now.
        return new Date(System.currentTimeMillis() - days * 86_400_000L);
    }

    /** Taps a drawer row; the section changes once the drawer has slid shut, so frames run here. */
    private void section(int row) {
        ListView rows = a.findViewById(R.id.left_drawer);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        drawer.openDrawer(rows);
        // 120 frames of 16 ms: the first 60 let the drawer slide open, and the click at frame 60
        // starts it closing, which the remaining 60 let finish.
        for (int i = 0; i < 120; i++) {
            if (i == 60) {
                // Item position equals the drawer row index, header included.
                rows.performItemClick(rows.getChildAt(row), row, row);
            }
            // Advances the drawer's slide animation by one step before the looper moves the clock.
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private List<Integer> lit() {
        ListView rows = a.findViewById(R.id.left_drawer);
        // Every drawer row background must be a ColorDrawable; rows whose colour equals
        // drawer_active_item_background count as lit.
        return IntStream.range(1, rows.getChildCount()).filter(i -> ((ColorDrawable) rows.getChildAt(i).getBackground())
                .getColor() == a.getColor(R.color.drawer_active_item_background)).boxed().collect(Collectors.toList());
    }

    private RecyclerView list() {
        return a.findViewById(R.id.recycle_view_list_parcels);
    }

    private void expect(int mode, String want) throws Exception {
        try {
            // The assert in finally runs even if the wait gives up, so a failure reports expected
            // against actual text.
            AppTestSupport.await(() -> rows(mode).equals(want));
        } finally {
            assertEquals(want, rows(mode));
        }
    }

    /** Mode 0: names; 1: and flags (U unread row, C unread days circle, D delivered, S star); 2: and texts. */
    private String rows(int mode) {
        // A height spec of 0 is UNSPECIFIED, so the list is not cut to a fixed height before its
        // children are read.
        list().measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), 0);
        list().layout(0, 0, 540, list().getMeasuredHeight());
        return IntStream.range(0, list().getChildCount()).mapToObj(i -> summary(list().getChildAt(i), mode))
                .collect(Collectors.joining(", "));
    }

    private String summary(View row, int mode) {
        String s = text(row, R.id.namePlusNumber);
        // Modes 0 and 1 keep only the first word of "name (number)", which is the whole name for
        // these one-word names.
        s = mode < 2 ? s.split(" ")[0] : s + "|" + text(row, R.id.eventStatusPlusPlace) + "|"
                + text(row, R.id.eventDate) + "|" + text(row, R.id.daysAfterAccept);
        ImageView circle = row.findViewById(R.id.daysCircle);
        Drawable back = circle.getBackground();
        // U means a nonzero row background. C means a GradientDrawable circle in new_status_color.
        // D and S mean the delivered icon and the star-on icon.
        return mode == 0 ? s : s + "|"
                + (((ColorDrawable) row.findViewById(R.id.innerClickableItem).getBackground()).getColor() != 0 ? "U" : "")
                + (back instanceof GradientDrawable && ((GradientDrawable) back).getColor().getDefaultColor()
                        == a.getColor(R.color.new_status_color) ? "C" : "")
                + (same(circle.getDrawable(), R.drawable.delivered_item_small) ? "D" : "")
                + (same(row.<ImageView>findViewById(R.id.main_item_marked).getDrawable(), R.drawable.star_icon_on_small) ? "S" : "");
    }

    private boolean same(Drawable drawable, int id) {
        // Drawables loaded from the same resource share a constant state, so this tells the icon
        // apart without comparing pixels.
        return drawable != null && drawable.getConstantState() == a.getDrawable(id).getConstantState();
    }

    private static String text(View row, int id) {
        return row.<TextView>findViewById(id).getText().toString();
    }

    private View row(String name) {
        // The child index matches the name's index in rows(0), which has just laid out every row.
        return list().getChildAt(asList(rows(0).split(", ")).indexOf(name));
    }

    private List<Integer> popup(String name, int order) {
        row(name).findViewById(R.id.main_item_overflow_button).performClick();
        // The last root window is the popup just opened; its first children lead down to the
        // menu's ListView.
        String[] windows = AppTestSupport.idle(WindowManagerGlobal.getInstance()).getViewRootNames();
        View view = WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]);
        while (!(view instanceof ListView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        ListView popup = (ListView) view;
        // Entries are identified by their menu order values, so the caller can see which entries
        // the row offers.
        List<Integer> orders = IntStream.range(0, popup.getCount())
                .mapToObj(i -> ((MenuItem) popup.getItemAtPosition(i)).getOrder()).collect(Collectors.toList());
        // Clicks the entry whose order value was requested.
        popup.performItemClick(popup.getChildAt(orders.indexOf(order)), orders.indexOf(order), 0);
        AppTestSupport.idle(null);
        return orders;
    }
}
