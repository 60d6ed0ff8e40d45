/*
 * Drives the home-screen widget end to end under Robolectric. Each test seeds parcels into the app
 * database, places a widget with ShadowAppWidgetManager and runs the configure activity with that
 * widget id. It then clicks through the configure dialogs or form and reads the widget's rendered
 * views. setUp starts a stub tracking server from a parcels file and resets static app state so
 * tests stay independent, and tearDown stops the server. Binding and redraws are checked right
 * after the main looper is idled, while fetched statuses arrive asynchronously and are polled with
 * AppTestSupport.await.
 */
package me.empirical.android.widget.belposttracker;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.List;

import me.empirical.android.widget.belposttracker.beans.App;
import me.empirical.android.widget.belposttracker.ui.BelpostTrackerMainActivity;
import me.empirical.android.widget.belposttracker.ui.BelpostTrackerWidgetActivity;
import me.empirical.android.widget.belposttracker.ui.BelpostTrackerWidgetProvider;
import me.empirical.android.widget.belposttracker.ui.fragments.AddAndConfigurationParcel;
import trackingstub.TrackingServer;
import unnamed.ParcelInfo;
import unnamed.ParcelRepository;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home-screen widget with Robolectric as its host: the host starts the configure activity
 * with a widget id and sends the provider its broadcasts; ShadowAppWidgetManager shows the widget.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Two tracking numbers the stub server answers differently: the tests expect DELIVERED to
     * resolve to a delivered status and TRANSIT to "Status not specified".
     */
    private static final String DELIVERED = "9400111899223197428490", TRANSIT = "RR123456785BY";
    /**
     * Extra key under which both the configure result and the provider broadcasts carry the
     * tracking number.
     */
    private static final String CODE = "me.empirical.android.widget.belposttracker.TRACKING_CODE";
    private TrackingServer server;
    private Context context;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        // The stub server answers tracking lookups from this file for the length of one test and
        // is stopped in tearDown.
        server = AppTestSupport.startServer(Paths.get("stubs/server/parcels.txt"));
        context = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(context));
        // Static reference cleared so a main activity left by an earlier test is not seen by this
        // one.
        BelpostTrackerMainActivity.activity = null;
        // trackingTasks is a private static list reached by reflection; clearing it drops tasks
        // queued by earlier tests in the same process.
        Field tasks = App.class.getDeclaredField("trackingTasks");
        tasks.setAccessible(true);
        ((List<?>) tasks.get(null)).clear();
        AppTestSupport.useCurrentDatabase();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A parcel stored as the add form stores one, without a widget. */
    private void addParcel(String code, String name) {
        // Both the database row and the saved description are written, as the form does; no widget
        // id is set, so the parcel is offered as unbound.
        App.getDatabase().insertParcelInfo(new ParcelInfo().setTrackingNumber(code).setName(name));
        ParcelRepository.saveDescription(context, code, name);
    }

    private void track(String code) throws Exception {
        // Starts a fetch and blocks until at least one status row exists, so later assertions see
        // fetched data instead of the loading state.
        App.trackParcel(context, code, null);
        AppTestSupport.await(() -> !App.getDatabase().getStatusesByTrackingNumber(code).isEmpty());
    }

    private int placeWidget() {
        // Returns the new widget id; view() later reads the views Robolectric renders for this id
        // from widget_layout.
        return widgets.createWidget(BelpostTrackerWidgetProvider.class, R.layout.widget_layout);
    }

    /**
     * A null widgetId leaves the extra out entirely, which is how the test checks that the
     * activity finishes without an id.
     */
    private AppCompatActivity configure(Integer widgetId) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        if (widgetId != null) {
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId.intValue());
        }
        // setup() runs the activity through create, start and resume, and idling the looper lets
        // its first dialog or fragment appear before returning.
        return AppTestSupport.idle(Robolectric.buildActivity(BelpostTrackerWidgetActivity.class, intent).setup().get());
    }

    private static AlertDialog dialog() {
        return (AlertDialog) AppTestSupport.idle(ShadowDialog.getLatestDialog());
    }

    private static String item(AlertDialog dialog, int i) {
        return dialog.getListView().getAdapter().getItem(i).toString();
    }

    /**
     * Clicks row i, passing i as both position and id, then idles so the dialog's follow-up (next
     * dialog, fragment or binding) has run.
     */
    private static void pick(AlertDialog dialog, int i) {
        ListView list = dialog.getListView();
        AppTestSupport.idle(list.performItemClick(list.getChildAt(i), i, i));
    }

    private TextView view(int widgetId, int viewId) {
        return widgets.getViewFor(widgetId).findViewById(viewId);
    }

    /**
     * Joins name, status, place and date with "|" so one assertion covers the whole widget; empty
     * fields leave adjacent bars, e.g. "Coat|Loading…||".
     */
    private String shown(int widgetId) {
        return view(widgetId, R.id.widget_name).getText() + "|" + view(widgetId, R.id.widget_status).getText()
                + "|" + view(widgetId, R.id.widget_place).getText() + "|" + view(widgetId, R.id.widget_date).getText();
    }

    /**
     * A widgetId of 0 sends the action with no id and no code extras, which the tests use for
     * redraw-all broadcasts.
     */
    private void broadcast(String action, int widgetId, String code) {
        Intent intent = new Intent(context, BelpostTrackerWidgetProvider.class).setAction(action);
        if (widgetId != 0) {
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId).putExtra(CODE, code);
        }
        context.sendBroadcast(intent);
        // Idling the main looper lets the provider finish redrawing before the caller reads the
        // views.
        AppTestSupport.idle(null);
    }

    @Test
    public void configureWithExistingParcelBindsDrawsAndReturnsOk() throws Exception {
        addParcel(DELIVERED, "Boots");
        track(DELIVERED);
        int id = placeWidget();
        AppCompatActivity activity = configure(id);
        AlertDialog choice = dialog();
        assertEquals("Widget parcel", ((TextView) choice.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Item 0 starts a new tracking number, while item 1 leads to the list of already stored
        // parcels without a widget.
        assertEquals("A new tracking number", item(choice, 0));
        pick(choice, 1);
        AlertDialog existing = dialog();
        // Stored parcels are listed as the number followed by the name in parentheses.
        assertEquals(DELIVERED + "(Boots)", item(existing, 0));
        pick(existing, 0);

        // Binding writes the widget id onto the parcel row, and the later tests find widgets'
        // parcels through this link.
        assertEquals(id, App.getDatabase().getParcelByTrackingNumber(DELIVERED).getWidgetId().intValue());
        assertEquals("Boots|Delivered|PHILADELPHIA PA 19104|05.03.2026", shown(id));
        // A delivered status is drawn in opaque green (ARGB).
        assertEquals(0xFF00FF00, view(id, R.id.widget_status).getCurrentTextColor());
        assertTrue(activity.isFinishing());
        // The host keeps a configured widget only on RESULT_OK with the widget id, so both are
        // checked along with the code extra.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(DELIVERED, result.getStringExtra(CODE));
        assertEquals(id, result.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void configureWithNewNumberSavesThroughTheFormAndShowsLoading() throws Exception {
        addParcel(DELIVERED, "Boots");
        int id = placeWidget();
        AppCompatActivity activity = configure(id);
        pick(dialog(), 0);
        // Choosing a new number replaces the dialog with the add form in the myfragment container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.myfragment) instanceof AddAndConfigurationParcel);
        ((TextInputLayout) activity.findViewById(R.id.tracking_code)).getEditText().setText(TRANSIT);
        ((TextInputLayout) activity.findViewById(R.id.name_tracking_parcel)).getEditText().setText("Coat");
        activity.findViewById(R.id.main_ok).performClick();

        assertEquals(id, App.getDatabase().getParcelByTrackingNumber(TRANSIT).getWidgetId().intValue());
        // Right after saving, nothing has been fetched yet, so the widget shows the name with
        // Loading… and empty place and date, in opaque yellow.
        assertEquals("Coat|Loading…||", shown(id));
        assertEquals(0xFFFFFF00, view(id, R.id.widget_status).getCurrentTextColor());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(TRANSIT, shadowOf(activity).getResultIntent().getStringExtra(CODE));
        // The fetch started by saving later replaces the loading state with the server's answer.
        AppTestSupport.await(() -> shown(id).equals("Coat|Status not specified||06.03.2026"));
    }

    @Test
    public void configureWithoutUnboundParcelsOpensTheFormAtOnceAndWithoutIdFinishes() throws Exception {
        // With no stored parcels there is nothing to choose, so no dialog is shown and the form
        // opens directly without finishing.
        AppCompatActivity activity = configure(placeWidget());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.myfragment) instanceof AddAndConfigurationParcel);
        assertFalse(activity.isFinishing());
        // Without a widget id the activity has nothing to configure and finishes at once.
        assertTrue(configure(null).isFinishing());
    }

    @Test
    public void configureFormChosenThenRecreatedShowsOneForm() throws Exception {
        addParcel(TRANSIT, "Coat");
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, placeWidget());
        ActivityController<BelpostTrackerWidgetActivity> controller = Robolectric.buildActivity(BelpostTrackerWidgetActivity.class, intent).setup();
        pick(dialog(), 0);
        // Recreating restores the activity from saved state; exactly one child in the container
        // shows the form fragment was not added a second time.
        controller.recreate();
        assertEquals(1, ((ViewGroup) AppTestSupport.idle(controller.get()).findViewById(R.id.myfragment)).getChildCount());
    }

    /**
     * Takes option 1 and then the first unbound parcel; once a widget takes that parcel, it drops
     * out of the list for the next call.
     */
    private void bindExisting(int widgetId) {
        configure(widgetId);
        pick(dialog(), 1);
        pick(dialog(), 0);
    }

    @Test
    public void widgetShowsLoadingThenTracksOnUpdateTapAndOpensTheStatusScreen() throws Exception {
        addParcel(TRANSIT, "Coat");
        int id = placeWidget();
        bindExisting(id);
        // Binding alone does not fetch, so the widget still shows the loading state until an
        // update.
        assertEquals("Coat|Loading…||", shown(id));
        assertEquals("Tap to update", view(id, R.id.widget_update).getText().toString());

        // Tapping the update button starts a fetch for the bound parcel, and the widget redraws
        // once the status arrives.
        view(id, R.id.widget_update).performClick();
        AppTestSupport.await(() -> shown(id).equals("Coat|Status not specified||06.03.2026"));

        // Tapping the widget body fires its click intent, which Robolectric records as the next
        // started activity.
        widgets.getViewFor(id).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // "appWidgetId" is the string value of AppWidgetManager.EXTRA_APPWIDGET_ID, so the main
        // activity receives the widget id.
        assertEquals(id, open.getIntExtra("appWidgetId", 0));
        AppCompatActivity main = AppTestSupport.idle(Robolectric.buildActivity(BelpostTrackerMainActivity.class, open).setup().get());
        assertEquals("Coat", main.getSupportActionBar().getTitle().toString());
        assertEquals(TRANSIT, main.getSupportActionBar().getSubtitle().toString());
    }

    /**
     * Clearing the name makes a redraw visible: the name comes back only if the provider draws
     * that widget again.
     */
    private void blank(int... widgetIds) {
        for (int id : widgetIds) {
            view(id, R.id.widget_name).setText("");
        }
    }

    @Test
    public void tickAndUpdateWithoutIdRedrawAllBoundUpdateWithIdAndBootTrack() throws Exception {
        addParcel(TRANSIT, "Coat");
        addParcel(DELIVERED, "Boots");
        int a = placeWidget(), b = placeWidget();
        bindExisting(a);
        bindExisting(b);
        // Widget a took the first listed parcel, so DELIVERED was the only unbound one left for b.
        assertEquals(DELIVERED, App.getDatabase().getParcelByWidgetId(b).getTrackingNumber());

        blank(a, b);
        // A time tick with no id redraws every bound widget from stored data without fetching, so
        // both return to their loading text.
        broadcast(Intent.ACTION_TIME_TICK, 0, null);
        assertEquals("Coat|Loading…||", shown(a));
        assertEquals("Boots|Loading…||", shown(b));
        blank(a, b);
        broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE, 0, null);
        assertEquals("Coat|Loading…||", shown(a));
        assertEquals("Boots|Loading…||", shown(b));

        blank(a, b);
        // An update naming widget a redraws and fetches only a; b keeps its blank name and
        // DELIVERED gets no status rows, showing no fetch ran for it.
        broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE, a, TRANSIT);
        AppTestSupport.await(() -> shown(a).equals("Coat|Status not specified||06.03.2026"));
        assertEquals("|Loading…||", shown(b));
        assertTrue(App.getDatabase().getStatusesByTrackingNumber(DELIVERED).isEmpty());

        // Boot completed starts fetches for the bound parcels, so b finally gets its delivered
        // status.
        broadcast(Intent.ACTION_BOOT_COMPLETED, 0, null);
        AppTestSupport.await(() -> shown(b).equals("Boots|Delivered|PHILADELPHIA PA 19104|05.03.2026"));
    }

    @Test
    public void deletingTheWidgetFreesItsParcelForTheNextWidget() throws Exception {
        addParcel(TRANSIT, "Coat");
        int a = placeWidget();
        bindExisting(a);
        // The test expects the deleted widget's parcel to hold widget id -2, after which the next
        // configure lists it as unbound again.
        broadcast(AppWidgetManager.ACTION_APPWIDGET_DELETED, a, null);
        assertEquals(-2, App.getDatabase().getParcelByTrackingNumber(TRANSIT).getWidgetId().intValue());
        configure(placeWidget());
        pick(dialog(), 1);
        assertEquals(TRANSIT + "(Coat)", item(dialog(), 0));
    }
}
