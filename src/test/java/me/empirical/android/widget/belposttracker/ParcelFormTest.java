/*
 * Exercises the add and edit form from the main screen under Robolectric: defaults, validation,
 * saving with an alarm and a background status fetch, editing and changing a tracking number,
 * barcode scanning through ZXing with a fallback from the code scanner, the period mapping, and
 * clamping of future dates. main() declares a camera, grants notifications, launches through
 * launchMain and shuts the drawer. The helpers then fill fields by id, set spinners, pick dates
 * and press OK, each followed by draining the main looper. Tests that fetch statuses start the
 * stub server and stop it in finally.
 */
package me.empirical.android.widget.belposttracker;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.material.textfield.TextInputLayout;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.nio.file.Paths;
import java.util.*;

import me.empirical.android.widget.belposttracker.beans.App;
import trackingstub.TrackingServer;
import unnamed.*;

import static me.empirical.android.widget.belposttracker.AppTestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static me.empirical.android.widget.belposttracker.R.id.*;

/** The add/edit form, reached from the parcel list. */
@RunWith(RobolectricTestRunner.class)
public class ParcelFormTest {
    private static final String START = "me.empirical.android.widget.belposttracker.START_TRACKING_DATE_";

    /**
     * A Robolectric shadow that reports Play Services as available. Only the fallback test applies
     * it, so only that test takes the code-scanner path before ZXing.
     */
    @Implements(GoogleApiAvailabilityLight.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    private static TrackingServer server() throws Exception {
        return AppTestSupport.startServer(Paths.get("stubs/server/parcels.txt"));
    }

    private static Activity main() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Activity a = AppTestSupport.launchMain();
        ((DrawerLayout) a.findViewById(drawer_layout)).closeDrawer(a.findViewById(left_drawer), false);
        return idle(a);
    }

    private static Activity addForm() throws Exception {
        Activity a = main();
        a.findViewById(fab).performClick();
        return idle(a);
    }

    private static TextInputLayout field(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String text(Activity a, int id) {
        View v = a.findViewById(id);
        // Accepts either a TextInputLayout, reading its inner EditText, or a plain TextView.
        return (v instanceof TextInputLayout ? ((TextInputLayout) v).getEditText() : (TextView) v).getText().toString();
    }

    private static void fill(Activity a, String name, String code) {
        // A null name leaves the name field untouched; the edit test relies on this to change only
        // the code.
        if (name != null) field(a, name_tracking_parcel).getEditText().setText(name);
        field(a, tracking_code).getEditText().setText(code);
    }

    private static Spinner select(Activity a, int spinner, int position) {
        Spinner s = a.findViewById(spinner);
        // A negative position only reads the spinner. Idling lets selection listeners run before
        // the caller checks the result.
        if (position >= 0) s.setSelection(position);
        return idle(s);
    }

    private static void pickDate(Activity a, int year, int month, int day) {
        a.findViewById(startTrackingTime).performClick();
        DatePickerDialog d = (DatePickerDialog) idle(ShadowDialog.getLatestDialog());
        d.getDatePicker().setMaxDate(Long.MAX_VALUE / 2); // lets a future date reach the form
        // The month is 0-based, as DatePickerDialog.updateDate expects.
        d.updateDate(year, month, day);
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle(a);
    }

    private static void ok(Activity a) {
        a.findViewById(main_ok).performClick();
        idle(a);
    }

    private static void openRow(Activity a) {
        ((RecyclerView) a.findViewById(recycle_view_list_parcels)).getChildAt(0)
                .findViewById(innerClickableItem).performClick();
        idle(a);
    }

    @Test
    public void addFormOpensWithTodayDateChoiceAndPeriod() throws Exception {
        Activity a = main();
        shadowOf(a).clickMenuItem(action_new_parcel);
        // Today is formatted with the app's own formatDate, so the check follows the device
        // locale.
        assertEquals(DateFormatter.formatDate(a, new Date()), text(idle(a), startTrackingTime));
        View manual = a.findViewById(manual_date_layout);
        // Choice 1 of the start-date spinner shows the manual date row, and choice 0 makes it
        // INVISIBLE again, which keeps its space in the layout.
        assertEquals(View.INVISIBLE, manual.getVisibility());
        select(a, choose_type_start_date, 1);
        assertEquals(View.VISIBLE, manual.getVisibility());
        select(a, choose_type_start_date, 0);
        assertEquals(View.INVISIBLE, manual.getVisibility());
        a.findViewById(startTrackingTime).performClick();
        long max = ((DatePickerDialog) idle(ShadowDialog.getLatestDialog())).getDatePicker().getMaxDate();
        // The picker's maximum is now, within a minute, so the normal picker offers no future
        // days.
        assertTrue(Math.abs(System.currentTimeMillis() - max) < 60_000);
        // Index 3 is the default period, 180 minutes in UpdatePeriodMapper's table.
        assertEquals(3, select(a, updatePeriodSpinner, -1).getSelectedItemPosition());
    }

    @Test
    public void okShowsEveryFailedCheckAtOnceAndStoresNothing() throws Exception {
        List<String> patterns = FilterConfig.patterns;
        // The static pattern list is replaced by two formats, two letters with nine digits and two
        // letters, or 22 digits. The original list is restored in finally.
        FilterConfig.patterns = Arrays.asList("[A-Z]{2}\\d{9}[A-Z]{2}", "\\d{22}");
        try {
            App.getDatabase().insertParcelInfo(new ParcelInfo().setTrackingNumber("EZ987654321US").setName("Shoes"));
            Activity a = addForm();
            // An empty form fails on the required code, and one toast stands for all the errors.
            ok(a);
            assertEquals("Please correct the marked fields", ShadowToast.getTextOfLatestToast());
            assertEquals("Required", field(a, tracking_code).getError());
            // A whitespace-only name counts as missing. EZ98765432US has only eight digits, so
            // neither pattern matches it.
            fill(a, "  ", "EZ98765432US");
            ok(a);
            assertEquals("Required", field(a, name_tracking_parcel).getError());
            assertEquals("Invalid tracking number", field(a, tracking_code).getError());
            fill(a, "Shoes", "EZ987654321US");
            ok(a);
            // A valid number that is already stored is refused, and nothing is added beyond the
            // parcel inserted earlier.
            assertEquals("This tracking number is already tracked", field(a, tracking_code).getError());
            assertEquals(1, App.getDatabase().getAllParcels().size());
        } finally {
            FilterConfig.patterns = patterns;
        }
    }

    @Test
    public void saveStoresListsTracksAndHidesKeyboard() throws Exception {
        TrackingServer server = server();
        try {
            Activity a = addForm();
            fill(a, "", "RR123456785BY");
            ok(a);
            // An empty name is refused even when the code is valid.
            assertEquals("Required", field(a, name_tracking_parcel).getError());
            fill(a, "Boots", "RR123456785BY");
            // Position 0 maps to 15 minutes; the stored period and the alarm interval of 15 ×
            // 60,000 ms both confirm this.
            select(a, updatePeriodSpinner, 0);
            select(a, choose_type_start_date, 1);
            pickDate(a, 2020, 0, 15);
            View name = field(a, name_tracking_parcel).getEditText();
            // Focus and a shown keyboard are set up first, so the test can see that saving hides
            // the soft input.
            shadowOf(a).setCurrentFocus(name);
            InputMethodManager imm = a.getSystemService(InputMethodManager.class);
            imm.showSoftInput(name, 0);
            ok(a);
            ParcelInfo p = App.getDatabase().getParcelByTrackingNumber("RR123456785BY");
            assertEquals("Boots", p.getName());
            assertEquals(15, p.getUpdatePeriod());
            long start = PreferenceManager.getDefaultSharedPreferences(a).getLong(START + "RR123456785BY", 0);
            assertEquals("15.01.2020", DateFormatter.format(new Date(start)));
            assertFalse(shadowOf(imm).isSoftInputVisible());
            assertEquals(15 * 60_000L, shadowOf(a.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().getIntervalMs());
            // Three stored statuses signal that the background fetch from the stub server has
            // finished.
            AppTestSupport.await(() -> App.getDatabase().getStatusesByTrackingNumber("RR123456785BY").size() == 3);
            assertTrue(text(a, namePlusNumber).contains("Boots"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void editFillsFormKeepsStatusesAndStarNewCodeMovesThem() throws Exception {
        TrackingServer server = server();
        try {
            ParcelDatabaseHelper db = App.getDatabase();
            // The existing parcel has period 720, is marked, has one status and has a start time
            // in preferences, so the form must reproduce all of these.
            db.insertParcelInfo(new ParcelInfo().setTrackingNumber("CP123456785BY").setName("Shoes").setUpdatePeriod(720).setMarked(true));
            db.insertStatus(new ParcelStatus(new Date(86_400_000L), "Accepted", "Austin"), "CP123456785BY");
            PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit()
                    .putLong(START + "CP123456785BY", 1612137600000L).commit();
            Activity a = main();
            openRow(a);
            shadowOf(a).clickMenuItem(action_settings);
            assertEquals("Shoes", text(idle(a), name_tracking_parcel));
            assertEquals("CP123456785BY", text(a, tracking_code));
            // 720 minutes is index 5 of the period table. Start-date choice 1 is the manual date.
            assertEquals(5, select(a, updatePeriodSpinner, -1).getSelectedItemPosition());
            assertEquals(1, select(a, choose_type_start_date, -1).getSelectedItemPosition());
            assertEquals(DateFormatter.formatDate(a, new Date(1612137600000L)), text(a, startTrackingTime));
            fill(a, "Boots", "CP123456785BY");
            // Position 1 maps to 30 minutes.
            select(a, updatePeriodSpinner, 1);
            ok(a);
            ParcelInfo p = db.getParcelByTrackingNumber("CP123456785BY");
            assertEquals("Boots", p.getName());
            assertEquals(30, p.getUpdatePeriod());
            // Editing keeps the mark and the single existing status.
            assertTrue(p.isMarked());
            assertEquals(1, p.getStatuses().size());

            // With the parcel open again, the fab leads back to its form, and only the code is
            // changed.
            openRow(a);
            a.findViewById(fab).performClick();
            fill(idle(a), null, "EZ987654321US");
            ok(a);
            // A new code moves the parcel: the old number and its statuses are gone, and the mark,
            // the active flag and the Accepted status now belong to the new number.
            assertFalse(db.hasParcel("CP123456785BY"));
            assertTrue(db.getStatusesByTrackingNumber("CP123456785BY").isEmpty());
            ParcelInfo m = db.getParcelByTrackingNumber("EZ987654321US");
            assertTrue(m.isMarked() && m.isActive());
            assertEquals("Accepted", ((ParcelStatus) m.getStatuses().get(0)).getEvent());
            AppTestSupport.await(() -> db.getStatusesByTrackingNumber("EZ987654321US").size() == 2);
        } finally {
            server.stop();
        }
    }

    private static String scan(Activity a, String result) throws Exception {
        ShadowActivity shadow = shadowOf(a);
        shadow.clickMenuItem(action_scan_code);
        // The scan intent may be started only after background work, so await polls until it
        // appears.
        AppTestSupport.await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(Intents.Scan.ACTION, started.intent.getAction());
        // Exactly one scan activity must have been started.
        assertNull(shadow.getNextStartedActivityForResult());
        // Feeds a RESULT_OK reply carrying the scanned text back to the activity that asked for
        // it.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, result));
        return text(idle(a), tracking_code);
    }

    @Test
    public void zxingScanFillsCodeAndEmptyResultLeavesIt() throws Exception {
        Activity a = addForm();
        assertEquals("RR123456785BY", scan(a, "RR123456785BY"));
        // An empty scan result leaves the previously scanned code in the field.
        assertEquals("RR123456785BY", scan(a, ""));
    }

    @Test
    @Config(shadows = PlayServicesPresent.class)
    public void codeScannerFailureFallsBackToZxing() throws Exception {
        // ML Kit's context is initialised for the test application before the form asks for the
        // code scanner.
        MlKitContext.initializeIfNeeded(RuntimeEnvironment.getApplication());
        assertEquals("EZ987654321US", scan(addForm(), "EZ987654321US"));
    }

    @Test
    public void periodIndexMapsToMinutesAndBack() {
        int[] minutes = {15, 30, 60, 180, 360, 720};
        for (int i = 0; i < minutes.length; i++) {
            assertEquals(minutes[i], UpdatePeriodMapper.toPeriod(i));
            assertEquals(i, UpdatePeriodMapper.toIndex(minutes[i]));
        }
        // A period missing from the table, 0 here, maps to the default index 3.
        assertEquals(3, UpdatePeriodMapper.toIndex(0));
    }

    @Test
    public void aPickedFutureDateIsClampedToToday() throws Exception {
        Activity a = addForm();
        select(a, choose_type_start_date, 1);
        // The widened picker maximum lets a far-future date through, but the form clamps the start
        // to today.
        pickDate(a, 2999, 5, 1);
        assertEquals(DateFormatter.formatDate(a, new Date()), text(a, startTrackingTime));
    }
}
