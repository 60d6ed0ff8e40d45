/*
 * Builds a RemoteViews for one widget from a StatusItem and pushes it through AppWidgetManager. It
 * attaches two immutable pending intents: one starts the main activity on a cleared new task, and
 * one broadcasts a single-widget refresh to the widget provider. Both intents carry the widget id,
 * both as an extra and as the request code, and both carry the per-parcel data URI from
 * WidgetUriFactory.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import me.empirical.android.widget.belposttracker.ui.BelpostTrackerMainActivity;
import me.empirical.android.widget.belposttracker.ui.BelpostTrackerWidgetProvider;

/**
 * Draws a parcel on its home-screen widget. A tap opens the parcel in the app, a tap on the update
 * text asks the provider to track it again.
 */
public final class WidgetUpdater {

    public static void update(StatusItem data, Context context, Integer widgetId, String trackingNumber) {
        // The null test comes first because widgetId <= 0 unboxes the Integer and would throw on
        // null. Ids of zero or below draw nothing.
        if (widgetId == null || widgetId <= 0) {
            return;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        views.setTextViewText(R.id.widget_name, data.getName());
        // With NO_UPDATE the status text stays as the layout gives it, but the color below is
        // still applied.
        if (data.getStatus() != StatusType.NO_UPDATE) {
            views.setTextViewText(R.id.widget_status, context.getString(data.getStatus().getStatusValue()));
        }
        views.setTextColor(R.id.widget_status, data.getColor());
        views.setTextViewText(R.id.widget_place, data.getPlace());
        views.setTextViewText(R.id.widget_date, DateFormatter.format(data.getDate()));

        Intent open = new Intent(context, BelpostTrackerMainActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId.intValue())
                .setData(WidgetUriFactory.buildUri(trackingNumber, context))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The widget id is the request code, so each widget keeps its own PendingIntent instead of
        // replacing another widget's.
        views.setOnClickPendingIntent(R.id.widget_root,
                PendingIntent.getActivity(context, widgetId, open, PendingIntent.FLAG_IMMUTABLE));

        Intent refresh = new Intent(context, BelpostTrackerWidgetProvider.class)
                .setAction("me.empirical.android.widget.belposttracker.UPDATE_ONE_WIDGET")
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId.intValue())
                .putExtra("me.empirical.android.widget.belposttracker.TRACKING_CODE", trackingNumber)
                .setData(WidgetUriFactory.buildUri(trackingNumber, context));
        views.setOnClickPendingIntent(R.id.widget_update,
                PendingIntent.getBroadcast(context, widgetId, refresh, PendingIntent.FLAG_IMMUTABLE));

        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
    }
}
