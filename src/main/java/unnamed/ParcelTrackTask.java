/*
 * Runs one tracking refresh as an AsyncTask. doInBackground fetches events, maps the newest to a
 * status code, stores the unseen events and saves the code, then returns how many events it added.
 * onPostExecute runs afterwards on the main thread and reads the context, number and lastNew that
 * the background step left in fields. setTrackNumber must be called before execute, since the
 * parameters carry only the context and the optional refresh layout. An AsyncTask instance runs
 * once, so these fields serve a single refresh.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Collections;
import java.util.List;

import me.empirical.android.widget.belposttracker.beans.App;
import me.empirical.android.widget.belposttracker.ui.BelpostTrackerMainActivity;

/**
 * Tracks one parcel: asks App.provider for its events, stores the ones not stored yet as unread,
 * marks the parcel delivered when an event holds the delivered keyword, and keeps its status code
 * in PARCEL_STATUS_&lt;number&gt;. Afterwards it stops the spinner, redraws a bound widget,
 * broadcasts UPDATE_UI and tells of new statuses in a notification.
 * Parameters: context, tracking number and optionally the refresh layout.
 */
public class ParcelTrackTask extends AsyncTask<Object, Void, Integer> {
    private String trackNumber;
    private Context context;
    private SwipeRefreshLayout refreshLayout;
    private ParcelStatus lastNew;

    public String getTrackNumber() {
        return trackNumber;
    }

    public void setTrackNumber(String trackNumber) {
        this.trackNumber = trackNumber;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        // The application context is kept because it is used again after doInBackground, in
        // onPostExecute and for the notification.
        context = ((Context) params[0]).getApplicationContext();
        if (params.length > 2) {
            // The refresh layout is the optional third parameter; without it, no spinner is
            // stopped afterwards.
            refreshLayout = (SwipeRefreshLayout) params[2];
        }
        ParcelDatabaseHelper db = App.getDatabase();
        List events = App.provider.fetchEvents(trackNumber, context);
        // The code shown for the parcel comes from the latest-dated fetched event, mapped through
        // StatusMapper.
        int status = StatusMapper.toStatusItem((ParcelStatus) Collections.max(events)).getStatus().getEventCode();
        int added = 0;
        // When nothing is found, no events are stored and the active state is left alone, but the
        // NOTHING_FOUND code is still saved below.
        if (status != Constants.NOTHING_FOUND) {
            List known = db.getStatusesByTrackingNumber(trackNumber);
            for (Object item : events) {
                ParcelStatus event = (ParcelStatus) item;
                if (!isKnown(known, event)) {
                    db.insertStatus(event, trackNumber);
                    // known grows as events are stored, so an event repeated within the same fetch
                    // is stored only once.
                    known.add(event);
                    // Keeps the latest-dated of the newly stored events; on equal dates the first
                    // one seen stays, because only a strictly later one replaces it.
                    lastNew = lastNew == null || lastNew.compareTo(event) < 0 ? event : lastNew;
                    added++;
                }
            }
            // The keyword check runs over all fetched events, not only the new ones, so a
            // delivered event that was already stored still sets the state.
            if (App.provider.containsKeyword(context, events)) {
                db.setActiveState(trackNumber, 0);
            }
        }
        // Saved even when nothing was added, so loadTrackingData can fall back to this code while
        // no statuses are stored.
        WidgetPrefs.putStatus(context, trackNumber, status);
        return added;
    }

    /**
     * A status is known when one with the same time and event is stored.
     */
    private static boolean isKnown(List known, ParcelStatus event) {
        for (Object item : known) {
            ParcelStatus status = (ParcelStatus) item;
            // The place is not compared, so the same time and text at another place still counts
            // as known.
            if (status.compareTo(event) == 0 && status.getEvent().equals(event.getEvent())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Integer added) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        ParcelInfo parcel = App.getDatabase().getParcelByTrackingNumber(trackNumber);
        // The widget is redrawn even when nothing new arrived, so it shows the code saved in the
        // background step.
        WidgetUpdater.update(ParcelRepository.loadTrackingData(context, trackNumber), context,
                parcel.getWidgetId(), trackNumber);
        // The local broadcast reaches only receivers registered in this app's process.
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("me.empirical.android.widget.belposttracker.logic.UPDATE_UI"));
        if (added > 0) {
            // lastNew is set whenever added is above 0, since every added event updates it.
            notifyNewStatuses(parcel);
        }
    }

    private void notifyNewStatuses(ParcelInfo parcel) {
        Intent open = new Intent(context, BelpostTrackerMainActivity.class)
                .putExtra("me.empirical.android.widget.belposttracker.CLICKED_NOTIFICATION", true)
                .putExtra("me.empirical.android.widget.belposttracker.TRACKING_CODE", trackNumber)
                .setData(WidgetUriFactory.buildUri(trackNumber, context))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The data URI is built from the tracking number, so intents for different parcels do not
        // match and their PendingIntents stay separate despite the shared request code 0.
        PendingIntent pending = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE);
        // A name "Shoes" with number "AB123" gives "Shoes (AB123)"; without a name, the title is
        // just the number.
        String title = parcel.getName() != null ? parcel.getName() + " (" + trackNumber + ")" : trackNumber;
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, context.getPackageName() + "_PACKAGE_CHANNEL")
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(lastNew.getEvent())
                        .setContentIntent(pending)
                        .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the number's hashCode, so a later notice for the same parcel replaces the
        // earlier one.
        manager.notify(trackNumber.hashCode(), builder.build());
    }
}
