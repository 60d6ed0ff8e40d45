/*
 * Sets and clears the repeating update alarm of each parcel through AlarmManager. Each alarm sends
 * a broadcast to the widget provider with a data URI built from the tracking number. That gives
 * each parcel its own alarm and lets cancel find it by building an equal intent.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.appwidget.AppWidgetManager;

import me.empirical.android.widget.belposttracker.beans.App;
import me.empirical.android.widget.belposttracker.ui.BelpostTrackerWidgetProvider;

/**
 * Keeps the periodic tracking of each active parcel: an alarm every update period (minutes) sends
 * the provider UPDATE_ONE_WIDGET for that parcel.
 */
public final class UpdateAlarms {

    public static void schedule(Context context, ParcelInfo parcel) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The period is in minutes, so 30 gives 1,800,000 ms, and the first run comes one full
        // period from now.
        long period = parcel.getUpdatePeriod() * 60_000L;
        // RTC does not wake the device, and inexact repeating lets the system batch alarms, so
        // runs may come late.
        alarms.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + period, period,
                updateIntent(context, parcel.getTrackingNumber(), parcel.getWidgetId()));
    }

    public static void cancel(Context context, String trackingNumber) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Extras are not part of intent matching, so NO_WIDGET_ID here still matches an alarm set
        // with a real widget id; the action, component and URI decide the match.
        alarms.cancel(updateIntent(context, trackingNumber, Constants.NO_WIDGET_ID));
    }

    /**
     * Sets the alarm of every active parcel again, as after a reboot.
     */
    public static void scheduleAll(Context context) {
        for (Object item : App.getDatabase().getActiveParcels()) {
            ParcelInfo parcel = (ParcelInfo) item;
            // A period of 0 or less means no periodic update, so such a parcel gets no alarm.
            if (parcel.getUpdatePeriod() > 0) {
                schedule(context, parcel);
            }
        }
    }

    private static PendingIntent updateIntent(Context context, String trackingNumber, Integer widgetId) {
        Intent intent = new Intent(context, BelpostTrackerWidgetProvider.class)
                .setAction("me.empirical.android.widget.belposttracker.UPDATE_ONE_WIDGET")
                .setData(WidgetUriFactory.buildUri(trackingNumber, context))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId.intValue())
                .putExtra("me.empirical.android.widget.belposttracker.TRACKING_CODE", trackingNumber);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so
        // rescheduling keeps the latest widget id.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
