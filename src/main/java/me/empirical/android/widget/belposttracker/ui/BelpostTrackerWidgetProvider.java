/*
 * Receives widget broadcasts and keeps home screen widgets in step with stored parcels. onReceive
 * dispatches by action. Boot reschedules alarms and redraws every bound parcel. An update
 * broadcast refreshes one tracking code, or everything when its id is neither positive nor
 * NO_WIDGET_ID. A deletion clears the widget id on the parcel row. Refreshing a single code goes
 * through App.trackParcel, while the bulk path draws each widget from stored data through
 * WidgetUpdater. The two static helpers serve callers that change a tracking code: one drops its
 * alarms and prefs, the other resets its prefs and builds its URI.
 */
package me.empirical.android.widget.belposttracker.ui;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

import me.empirical.android.widget.belposttracker.beans.App;

import unnamed.Constants;
import unnamed.ParcelDatabaseHelper;
import unnamed.ParcelInfo;
import unnamed.ParcelRepository;
import unnamed.UpdateAlarms;
import unnamed.WidgetPrefs;
import unnamed.WidgetUpdater;
import unnamed.WidgetUriFactory;

public class BelpostTrackerWidgetProvider extends AppWidgetProvider {

    /**
     * Only cancels the code's update alarms and removes its widget prefs; no widget is redrawn
     * here.
     */
    public static void refreshWidgetsForCode(Context context, String trackingCode){

        UpdateAlarms.cancel(context, trackingCode);
        WidgetPrefs.removePrefs(trackingCode, context);
    }
    /**
     * The code's prefs are reset before WidgetUriFactory builds the URI.
     */
    public static Uri buildTrackingUri(String trackingCode, Context context) {
        WidgetPrefs.resetPrefs(trackingCode, context);
        return WidgetUriFactory.buildUri(trackingCode, context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Each widget id is resolved to its parcel and refreshed by tracking code.
        for (int id : appWidgetIds) {
            updateWidget(context, appWidgetManager, id);
        }
    }

    /**
     * Walks every stored parcel, skips those with NO_WIDGET_ID, and redraws each bound widget from
     * stored tracking data.
     */
    private void updateAllTrackings(Context context) {
        List<ParcelInfo> allParcels = App.getDatabase().getAllParcels();
        for (ParcelInfo parcelInfo : allParcels) {
            int widgetId = parcelInfo.getWidgetId();
            // only parcels that are bound to a home screen widget
            if (widgetId != Constants.NO_WIDGET_ID.intValue()) {
                startTracking(parcelInfo.getTrackingNumber(), context, widgetId);
            }
        }
    }

    private void startTracking(String trackingCode, Context context, int widgetId) {
        WidgetUpdater.update(
                ParcelRepository.loadTrackingData(context, trackingCode),
                context,
                widgetId,
                trackingCode
        );
    }

    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int id) {
        // The database maps the widget id back to the tracking code it shows.
        ParcelInfo info = App.getDatabase().getParcelByWidgetId(id);
        String trackingCode = info.getTrackingNumber();
        updateWidgetByCode(context, appWidgetManager, trackingCode);

    }

    private void updateWidgetByCode(Context context, AppWidgetManager appWidgetManager, String trackingCode) {

        // Single-code refreshes are handed to App.trackParcel with the context and the code.
        App.trackParcel(context, trackingCode, null);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        ParcelDatabaseHelper db = App.getDatabase();
        // Each deleted widget's parcel row is kept; only its widget id is reset through
        // resetWidgetId.
        super.onDeleted(context, appWidgetIds);
        for (int widgetId : appWidgetIds) {
            String trackingCode = db.getParcelByWidgetId(widgetId).getTrackingNumber();
            db.resetWidgetId(trackingCode);
        }
    }


    /**
     * super.onReceive is never called, so the delete, enable and disable actions are routed to
     * their callbacks by hand below.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisAppWidget = new ComponentName(
                context.getPackageName(), BelpostTrackerWidgetProvider.class.getName()
        );
        // Ids of every placed widget of this provider; they are used only on boot, where onUpdate
        // refreshes each one.
        int appWidgetIds[] = appWidgetManager.getAppWidgetIds(thisAppWidget);

        String action = intent.getAction();
        // After boot, alarms are rescheduled first, then bound parcels are redrawn from stored
        // data, then each placed widget is refreshed by its code.
        if (action != null && action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            UpdateAlarms.scheduleAll(context);
            updateAllTrackings(context);
            onUpdate(context, appWidgetManager, appWidgetIds);
        } else if ((action != null && action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE))
                || action.equals("me.empirical.android.widget.belposttracker.UPDATE_ONE_WIDGET")) {
            // A missing id extra reads as 0.
            int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            String trackingCode = "";
            // Example: id 7 with a code extra refreshes that code. A missing id reads as 0 and,
            // unless 0 equals NO_WIDGET_ID, leads to redrawing every bound parcel and rescheduling
            // all alarms.
            if (id > 0) {
                trackingCode = intent.getStringExtra("me.empirical.android.widget.belposttracker.TRACKING_CODE");
            } else {
                // A parcel without a widget still sends its code, so it is refreshed by code like
                // a bound one.
                if (id == Constants.NO_WIDGET_ID.intValue()) {
                    trackingCode = intent.getStringExtra("me.empirical.android.widget.belposttracker.TRACKING_CODE");
                } else {
                    updateAllTrackings(context);
                    UpdateAlarms.scheduleAll(context);
                    return;
                }
            }
            updateWidgetByCode(context, appWidgetManager, trackingCode);
        } else if (action.equals(Intent.ACTION_TIME_TICK)) {
            updateAllTrackings(context);
        } else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            final Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                // Deletion is handled one widget id at a time, wrapped in a one-element array for
                // onDeleted.
                final int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
                onDeleted(context, new int[]{appWidgetId});
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) {
            onEnabled(context);
        } else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
            onDisabled(context);
        }
    }


}
