/*
 * Drives the main activity end to end under Robolectric: first-launch setup prompts, the rate
 * prompt's launch and day thresholds, the settings dialog, clipboard export and import of parcels
 * with their alarms, the store and mail menu links, and the drawer ad counter. Helpers read the
 * live activity through its static field, tap dialog buttons and drain the main looper after each
 * step. Assertions read the shared preferences directly. Each test starts and ends with an empty
 * AppCompat delegate set, day mode and a granted notification permission.
 */
package me.empirical.android.widget.belposttracker;

import android.app.AlarmManager;
import android.app.Application;
import android.content.*;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;

import me.empirical.android.widget.belposttracker.beans.App;
import me.empirical.android.widget.belposttracker.ui.BelpostTrackerMainActivity;
import trackingstub.TrackingServer;
import unnamed.DateFormatter;
import unnamed.ParcelInfo;
import unnamed.ParcelListAdapter;
import unnamed.UpdateAlarms;

import static android.content.DialogInterface.*;
import static android.content.res.Configuration.*;
import static androidx.appcompat.app.AppCompatDelegate.*;
import static me.empirical.android.widget.belposttracker.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    private static final long HOUR = 3600000L;
    /**
     * Key prefixes of the rate-prompt and ad counters in the default preferences.
     */
    private static final String RATE = "belposttracker.ratedialog.", ADS = "postalservice.";
    private static final String TRACKING_CODE = "me.empirical.android.widget.belposttracker.TRACKING_CODE",
            START = "me.empirical.android.widget.belposttracker.START_TRACKING_DATE_";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);

    /** Earlier tests' screens live on: AppCompat would rebuild them on a theme change. */
    @Before
    @After
    public void freshProcess() {
        // setDefaultNightMode acts on every delegate in this set, so the set is emptied before the
        // mode is changed on the next line.
        ReflectionHelpers.<Collection<?>>getStaticField(AppCompatDelegate.class, "sActivityDelegates").clear();
        setDefaultNightMode(MODE_NIGHT_NO);
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    /**
     * Builds a main activity without launchMain's preset flags, so the first-launch and rate
     * prompts can appear. The database holders are still repointed first.
     */
    private static void start() throws Exception {
        useCurrentDatabase();
        idle(Robolectric.buildActivity(BelpostTrackerMainActivity.class).setup());
    }

    private static BelpostTrackerMainActivity current() {
        // The app keeps its current activity in a static field. Reading it here also drains the
        // looper before the caller touches the views.
        return idle((BelpostTrackerMainActivity) BelpostTrackerMainActivity.activity);
    }

    private static AlertDialog dialog(String message) {
        // Takes the latest dialog shown anywhere. A null message skips the text check; otherwise
        // the dialog's message must start with the given prefix.
        AlertDialog d = idle((AlertDialog) ShadowDialog.getLatestDialog());
        assertTrue(message == null || ((TextView) d.findViewById(android.R.id.message)).getText().toString().startsWith(message));
        return d;
    }

    private static void tap(AlertDialog d, int which) {
        idle(d.getButton(which).performClick());
    }

    private static void menu(int id) {
        ((DrawerLayout) current().findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        idle(shadowOf(current()).clickMenuItem(id));
    }

    private static RecyclerView.Adapter<?> list() {
        return ((RecyclerView) current().findViewById(R.id.recycle_view_list_parcels)).getAdapter();
    }

    private static void assertScreen(boolean light, int fab, int night) {
        // A plain ParcelListAdapter means the light list design; any other adapter class means the
        // other design.
        assertEquals(light, list().getClass() == ParcelListAdapter.class);
        assertEquals(fab, current().findViewById(R.id.fab).getVisibility());
        // Masks uiMode down to its night bits so that it can be compared with UI_MODE_NIGHT_YES or
        // UI_MODE_NIGHT_NO.
        assertEquals(night, current().getResources().getConfiguration().uiMode & UI_MODE_NIGHT_MASK);
    }

    private Intent started() {
        // Takes the next started activity off the shadow application's queue, so each call sees a
        // new intent.
        return shadowOf(app).getNextStartedActivity();
    }

    private String stored(String... keys) {
        String values = "";
        // Joins each key's raw value with a space, so a missing key shows as null; three missing
        // keys give null null null.
        for (String key : keys) values += prefs.getAll().get(key) + " ";
        return values.trim();
    }

    @Test
    public void firstLaunchPromptsInOrderAndApply() throws Exception {
        // The night qualifier together with follow-system mode makes the device report dark mode
        // before the app starts.
        RuntimeEnvironment.setQualifiers("+night");
        setDefaultNightMode(MODE_NIGHT_FOLLOW_SYSTEM);
        app.onCreate(); // a new process on a phone in dark mode
        start();
        assertEquals("1", stored(RATE + "launchCount")); // built once, so the prompt stays
        // The prompts must come in exactly this order, because each tap answers the latest dialog
        // by its message prefix.
        tap(dialog("Would you like to set up"), BUTTON_POSITIVE);
        tap(dialog("Choose the list design"), BUTTON_NEGATIVE);
        tap(dialog("Show floating"), BUTTON_NEGATIVE);
        tap(dialog("Choose the app theme"), BUTTON_POSITIVE);
        // The stored triple shows what each answer chose: the negative list-design button gave the
        // light design, the negative floating-button answer turned the buttons off, and the
        // positive theme answer gave DARK.
        assertEquals("true false DARK", stored("KEY_LIGHT_DESIGN", "KEY_FLOAT_BUTTONS", "KEY_THEME"));
        // The light adapter, hidden fab and night mode show that the answers reach the running
        // screen without a restart.
        assertScreen(true, View.GONE, UI_MODE_NIGHT_YES);
    }

    @Test
    public void declinedPromptsStoreNothingAndStayAway() throws Exception {
        start();
        tap(dialog("Would you like to set up"), BUTTON_NEGATIVE);
        assertEquals("null null null", stored("KEY_LIGHT_DESIGN", "KEY_FLOAT_BUTTONS", "KEY_THEME"));
        // Counting shown dialogs before and after a second start proves that a declined setup
        // prompt does not come back.
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Sets up a launch history: both setup prompts already answered, a launch count, a stored
     * launchToPromt of 5, and a launchDay that lies daysAgo days back; launched(9, 6) sets the
     * count to 9 and the day six days earlier.
     */
    private void launched(long times, long daysAgo) {
        prefs.edit().putBoolean("KEY_THEME_ASK_DIALOG", true).putBoolean("KEY_LIGHT_DESIGN_ASK_DIALOG", true)
                .putLong(RATE + "launchCount", times).putInt(RATE + "launchToPromt", 5)
                .putLong(RATE + "launchDay", System.currentTimeMillis() - daysAgo * 24 * HOUR).commit();
    }

    @Test
    public void rateOpensTheStore() throws Exception {
        // Nine earlier launches starting six days back are enough for the rate prompt to show on
        // this start.
        launched(9, 6);
        start();
        tap(dialog("If you like the app"), BUTTON_POSITIVE);
        assertEquals("market://details?id=" + app.getPackageName(), started().getDataString());
        // Accepting the rating also stores dontshowagain, so the prompt is not shown again.
        assertEquals("true", stored(RATE + "dontshowagain"));
    }

    @Test
    public void rateWaitsLaterRestartsNoStops() throws Exception {
        launched(8, 6);
        start();
        launched(9, 4);
        start();
        // No dialog appeared through both starts, so neither eight launches at six days nor nine
        // launches at four days reaches the prompt.
        assertNull(ShadowDialog.getLatestDialog());
        launched(9, 6);
        start();
        tap(dialog("If you like the app"), BUTTON_NEUTRAL);
        // Later resets the count to 0 and stores a new threshold; the regex accepts any threshold
        // from 5 to 10.
        assertTrue(stored(RATE + "launchCount", RATE + "launchToPromt").matches("0 ([5-9]|10)"));
        launched(9, 6);
        start();
        tap(dialog("If you like the app"), BUTTON_NEGATIVE);
        int shown = ShadowDialog.getShownDialogs().size();
        launched(9, 6);
        start();
        // After the negative button, the same qualifying history brings no new dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void settingsTakeEffect() throws Exception {
        launchMain();
        menu(R.id.openConfig);
        AlertDialog d = dialog(null);
        assertEquals("Settings", ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Clicking list items 0 and 1 toggles two settings before the positive button saves them
        // all.
        d.getListView().performItemClick(null, 0, 0);
        d.getListView().performItemClick(null, 1, 0);
        tap(d, BUTTON_POSITIVE);
        assertEquals("true false true", stored("KEY_LIGHT_DESIGN", "KEY_FLOAT_BUTTONS", "KEY_GOOGLE_CAMERA"));
        assertScreen(true, View.GONE, UI_MODE_NIGHT_NO);
        menu(R.id.openConfig);
        // The neutral button opens a second list dialog, whose first item sets the DARK theme and
        // applies it to the running screen.
        tap(dialog(null), BUTTON_NEUTRAL);
        idle(dialog(null).getListView().performItemClick(null, 0, 0));
        assertEquals("DARK", stored("KEY_THEME"));
        assertScreen(true, View.GONE, UI_MODE_NIGHT_YES);
    }

    private String clip() {
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The first row's name and days, and the parcels that have a tracking alarm. */
    private String rowAndAlarms() {
        RecyclerView list = current().findViewById(R.id.recycle_view_list_parcels);
        // A width of 540 and an UNSPECIFIED height (spec 0) followed by a manual layout make the
        // RecyclerView create its first row without a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 540, list.getMeasuredHeight());
        View row = list.getChildAt(0);
        String s = ((TextView) row.findViewById(R.id.namePlusNumber)).getText() + ""
                + ((TextView) row.findViewById(R.id.daysAfterAccept)).getText() + " alarms";
        // Lists the tracking-code extra of every scheduled alarm. The inactive parcel appears too,
        // because schedule was called for it directly.
        for (var alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            s += " " + shadowOf(alarm.operation).getSavedIntent().getStringExtra(TRACKING_CODE);
        }
        return s;
    }

    @Test
    public void exportThenImportRestoresParcels() throws Exception {
        TrackingServer server = startServer(java.nio.file.Path.of("stubs/server/parcels.txt"));
        try {
            var db = App.getDatabase();
            long start = new java.util.GregorianCalendar(2026, 1, 20, 12, 0).getTimeInMillis();
            // The start time goes into preferences under the START key so that the export can
            // carry it.
            prefs.edit().putLong(START + "RR123456785BY", start).commit();
            // One marked, active parcel that has a start time, and one inactive parcel that has
            // none; each gets its alarm scheduled directly.
            for (ParcelInfo parcel : new ParcelInfo[]{new ParcelInfo().setTrackingNumber("RR123456785BY").setName("Gift").setUpdatePeriod(60).setMarked(true),
                    new ParcelInfo().setTrackingNumber("EZ987654321US").setName("Shoes").setUpdatePeriod(180).setActive(false)}) {
                db.insertParcelInfo(parcel);
                UpdateAlarms.schedule(app, parcel);
            }
            launchMain();
            String before = rowAndAlarms();
            // The expected days are whole milliseconds divided by 86,400,000 and truncated, so
            // 10.9 days shows as 10.
            assertEquals("Gift (RR123456785BY) " + (System.currentTimeMillis() - start) / 86_400_000L
                    + " alarms RR123456785BY EZ987654321US", before);
            menu(R.id.exportInfo);
            assertEquals("Parcels copied to the clipboard", ShadowToast.getTextOfLatestToast());
            String export = clip();
            // Parcels come out in insertion order. A parcel with no stored start time exports
            // start 0.
            assertEquals("{\"parcels\":[{\"number\":\"RR123456785BY\",\"name\":\"Gift\",\"period\":60,\"active\":true,"
                    + "\"marked\":true,\"start\":" + start + "},{\"number\":\"EZ987654321US\",\"name\":\"Shoes\",\"period\":180,"
                    + "\"active\":false,\"marked\":false,\"start\":0}]}", export);
            // Both parcels are deleted, and an unrelated parcel with an alarm and a start
            // preference is added, so the import has to replace the data, not merge it.
            DateFormatter.deleteParcel("RR123456785BY", app);
            DateFormatter.deleteParcel("EZ987654321US", app);
            ParcelInfo replaced = new ParcelInfo().setTrackingNumber("9400111899223197428490").setName("Old").setUpdatePeriod(60);
            db.insertParcelInfo(replaced);
            UpdateAlarms.schedule(app, replaced);
            prefs.edit().putLong(START + "9400111899223197428490", start).commit();
            menu(R.id.importInfo);
            tap(dialog("Import removes"), BUTTON_POSITIVE);
            // Import fetches statuses again from the stub server in the background. One list row
            // and three statuses for the marked parcel mark the end of that work.
            await(() -> list().getItemCount() == 1 && db.getStatusesByTrackingNumber("RR123456785BY").size() == 3);
            // The identical row text and alarm list show that names, the start time and both
            // alarms were rebuilt, and that the replaced parcel's alarm is gone.
            assertEquals(before, rowAndAlarms());
            assertFalse(prefs.getAll().keySet().toString().contains("9400111899223197428490"));
            // The clipboard is blanked first so the final comparison cannot pass on the earlier
            // export text.
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
            menu(R.id.exportInfo);
            assertEquals(export, clip());
        } finally {
            server.stop();
        }
    }

    @Test
    public void importRefusesNonExportsAndCancelKeeps() throws Exception {
        launchMain();
        // One existing parcel is inserted to show that a cancelled import leaves it in place.
        App.getDatabase().insertParcelInfo(new ParcelInfo().setTrackingNumber("RR123456785BY"));
        menu(R.id.importInfo);
        // An empty clipboard reports that there is no data. Plain text, JSON without a parcels
        // array, and parcels without a number are all refused as non-exports.
        assertEquals("Clipboard holds no data", ShadowToast.getTextOfLatestToast());
        for (String text : new String[]{"RR123456785BY", "{\"parcel\":[]}", "{\"parcels\":[{\"name\":\"Gift\"}]}"}) {
            ShadowToast.reset();
            clipboard.setPrimaryClip(ClipData.newPlainText("", text));
            menu(R.id.importInfo);
            // The assertion message names the clip that failed.
            assertEquals(text, "Clipboard holds no parcel export", ShadowToast.getTextOfLatestToast());
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("", "{\"parcels\":[]}"));
        menu(R.id.importInfo);
        // Even an empty but valid export asks for confirmation, and the negative button keeps the
        // database as it is.
        tap(dialog("Import removes"), BUTTON_NEGATIVE);
        assertEquals(1, App.getDatabase().getAllParcels().size());
    }

    @Test
    public void menuRatesAndMailsUs() throws Exception {
        launchMain();
        menu(R.id.rateApplication);
        assertEquals("market://details?id=" + app.getPackageName(), started().getDataString());
        menu(R.id.contactUs);
        // The started intent wraps the mail intent in its EXTRA_INTENT extra.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().contains("?subject=Parcel%20Tracker%20feedback"));
        // With activity checking on, starting an intent that no activity resolves fails, so the
        // market link ends in the failure toast.
        shadowOf(app).checkActivities(true);
        menu(R.id.rateApplication);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not open Android market"));
    }

    private static void pick() {
        ListView sections = current().findViewById(R.id.left_drawer);
        // Clicks drawer row 1, the first section below row 0; each pick counts toward the ad.
        idle(sections.performItemClick(sections.getChildAt(1), 1, 0));
    }

    private int ads(String key) {
        // -1 means the counter is not stored.
        return prefs.getInt(ADS + key, -1);
    }

    @Test
    public void adAtTheDrawnThresholdOnce72HoursPassedSinceAClick() throws Exception {
        launchMain();
        pick();
        // The first pick sets adCount to 1 and draws a threshold from 30 up to 59.
        assertTrue(ads("adCount") == 1 && ads("countToShowAd") >= 30 && ads("countToShowAd") < 60);
        // Setting the count two below the threshold means the next pick reaches threshold minus
        // one with no ad, and the pick after it shows the ad; with threshold 40: 38, then 39, then
        // 40.
        prefs.edit().putInt(ADS + "adCount", ads("countToShowAd") - 2).commit();
        pick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        pick();
        android.app.AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ad", shadowOf(ad).getTitle().toString());
        // Once the ad is shown, the count restarts at 0 and the next threshold lies between 50 and
        // 55.
        assertTrue(ads("adCount") == 0 && ads("countToShowAd") >= 50 && ads("countToShowAd") <= 55);
        long now = System.currentTimeMillis();
        idle(ad.getButton(BUTTON_POSITIVE).performClick());
        assertTrue(prefs.getLong(ADS + "timeClickAd", 0) >= now);
        // 71 hours after a click, a count of 60 passes every threshold, yet no new ad appears; the
        // count still rises to 61.
        prefs.edit().putInt(ADS + "adCount", 60).putLong(ADS + "timeClickAd", now - 71 * HOUR).commit();
        pick();
        assertSame(ad, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(61, ads("adCount"));
        // At 73 hours the 72-hour block has passed, so a new ad dialog is shown.
        prefs.edit().putLong(ADS + "timeClickAd", now - 73 * HOUR).commit();
        pick();
        assertNotSame(ad, ShadowAlertDialog.getLatestAlertDialog());
    }
}
