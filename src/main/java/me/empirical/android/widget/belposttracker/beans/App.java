/*
 * Holds the process-wide state that the rest of the app reads through static members: the
 * application context, the parcel database helper, the tracking provider, the
 * notification-permission launcher, a resumed flag, the list of running tracking tasks and the
 * loaded interstitial ad. onCreate must run before any getter is used, because it fills the
 * context and database and then creates the notification channel from that context. trackParcel
 * starts at most one background task per tracking number, and these tasks run one after another on
 * a serial executor. maybeShowAd keeps an ad-view counter and threshold in default shared
 * preferences and shows the interstitial through the main activity's static reference.
 */
package me.empirical.android.widget.belposttracker.beans;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.empirical.android.widget.belposttracker.ui.BelpostTrackerMainActivity;

import unnamed.ParcelDatabaseHelper;
import unnamed.TrackingProvider;
import unnamed.ParcelTrackTask;
import unnamed.PreferenceInitializer;
import unnamed.StringIds;

public class App extends Application {
    /**
     * Null until onCreate assigns it; until then getParcelServiceName falls into its catch and
     * returns the fallback string.
     */
    private static Context appContext;

    /**
     * AppExtension assigns this in its static initializer.
     */
    public static TrackingProvider provider;
    private static ParcelDatabaseHelper database;
    public static ActivityResultLauncher notificationPermission;

    /**
     * Written only by the main activity's onResume and onPause through markResumed and markPaused.
     */
    private static boolean resumed;

    /**
     * Finished tasks stay in the list until the next trackParcel call prunes them; all access is
     * inside the static synchronized trackParcel, which locks the App class.
     */
    private static final List<ParcelTrackTask> trackingTasks = new ArrayList();

    private static InterstitialAd interstitialAd;

    public static void markPaused() {
        resumed = false;
    }

    public static void markResumed() {
        resumed = true;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static ParcelDatabaseHelper getDatabase() {
        return database;
    }

    /**
     * Any failure, including a call before onCreate when appContext is still null, returns the
     * fixed fallback name instead of throwing.
     */
    public static String getParcelServiceName() {
        try {
            return appContext.getString(StringIds.parcel_service_name);
        } catch (Throwable e) {
            return "ERROR_DEFAULT_APP";
        }
    }

    public static boolean isResumed() {
        return resumed;
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String mChannelName = getString(StringIds.app_name);
            // The channel id is the package name plus a fixed suffix, so it is the same on every
            // launch.
            String mChannelId = getApplicationContext().getPackageName() + "_PACKAGE_CHANNEL";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(mChannelId, mChannelName, importance);
            NotificationManager notificationManager = appContext.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }

        }
    }

    /**
     * Prunes finished tasks, then returns early if a task for the same number is still pending or
     * running, comparing case-insensitively: with "ab123" running, a call for "AB123" starts
     * nothing and only stops the refresh spinner. Otherwise it registers the new task and queues
     * it, passing the spinner only when one was given, so the task receives either two or three
     * arguments.
     */
    public static synchronized void trackParcel(Context context, String number, SwipeRefreshLayout pullToRefresh) {
        ParcelTrackTask trackTask = new ParcelTrackTask();
        trackTask.setTrackNumber(number);
        // Finished tasks are gathered first and removed afterwards because removing from the list
        // during the loop would make the iterator throw ConcurrentModificationException.
        List<ParcelTrackTask> toRemove = new ArrayList();
        Iterator itr = trackingTasks.iterator();

        while (itr.hasNext()) {
            ParcelTrackTask task = (ParcelTrackTask) itr.next();
            if (task != null && task.getStatus() == AsyncTask.Status.FINISHED) {
                toRemove.add(task);
            }
        }

        trackingTasks.removeAll(toRemove);
        // Skip numbers that already have a task in progress
        Iterator activeItr = trackingTasks.iterator();

        while (activeItr.hasNext()) {
            ParcelTrackTask ittask = (ParcelTrackTask) activeItr.next();
            // number must not be null, because equalsIgnoreCase is called on it.
            if (number.equalsIgnoreCase(ittask.getTrackNumber())) {
                // No task is started for this call, so the caller's spinner is cleared here.
                if (pullToRefresh != null && pullToRefresh.isRefreshing()) {
                    pullToRefresh.setRefreshing(false);
                }
                return;
            }
        }

        trackingTasks.add(trackTask);
        if (pullToRefresh != null) {
            // SERIAL_EXECUTOR runs queued tasks one at a time in submission order, so several
            // numbers are fetched in sequence and never in parallel.
            trackTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Object[]{context, number, pullToRefresh});
        } else {
            trackTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Object[]{context, number});
        }
    }

    public static void recordAdView(Context context) {
        maybeShowAd(context, 1);
    }

    /**
     * Uses the application context, so it works without an activity being passed in.
     */
    public static void recordAdViews(int count) {
        maybeShowAd(getAppContext(), count);
    }

    /**
     * Adds count to the stored counter and shows the ad only when the counter reaches the
     * threshold, an ad is loaded and at least 72 hours have passed since the stored ad-click time.
     * The first threshold is a random value from 30 to 59; after an ad, the counter resets to 0
     * and the threshold becomes a random value from 50 to 55. Example: threshold 42 and counter
     * 41, then recordAdView gives 42 >= 42, so the ad is shown if the time check passes.
     */
    private static void maybeShowAd(Context context, int count) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Integer adCount = prefs.getInt("postalservice.adCount", 0) + count;
        editor.putInt("postalservice.adCount", adCount);

        Integer countToShowAd = prefs.getInt("postalservice.countToShowAd", 0);
        if (countToShowAd == 0) {
            countToShowAd = (int) (Math.random() * 30) + 30;
            editor.putInt("postalservice.countToShowAd", countToShowAd);
        }

        if (adCount >= countToShowAd && interstitialAd != null) {
            Long timeClickAd = prefs.getLong("postalservice.timeClickAd", 0);
            if (timeClickAd == 0) {
                // 3 * 24 * 60 * 60 * 1000 is 259,200,000, which fits in an int; backdating a
                // missing click time by exactly that interval makes the check below pass on the
                // first eligible call.
                timeClickAd = System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000;// -72h
                editor.putLong("postalservice.timeClickAd", timeClickAd);
            }

            if (System.currentTimeMillis() >= timeClickAd + 3 * 24 * 60 * 60 * 1000) {
                // If no main activity exists, nothing is shown, but the counter and threshold
                // below are still reset.
                Activity activity = BelpostTrackerMainActivity.activity;
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the static activity and ad again when the runnable runs, not
                            // the values checked above.
                            interstitialAd.show(BelpostTrackerMainActivity.activity);
                        }
                    });
                }
                editor.putInt("postalservice.adCount", 0);
                editor.putInt("postalservice.countToShowAd", (int) (Math.random() * 6) + 50);
            }
        }

        // A single commit writes the counter, threshold and click-time changes together and
        // synchronously.
        editor.commit();
    }

    public static void setInterstitialAd(InterstitialAd interstitialAd) {
        App.interstitialAd = interstitialAd;
    }

    public void onCreate() {

        try {
            // Forces the AsyncTask class to load on this thread; any failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable e) {
        }

        super.onCreate();
        // The database is created before the context is published, and both exist before anything
        // below runs.
        database = new ParcelDatabaseHelper(this.getApplicationContext());
        appContext = this.getApplicationContext();
        // The stored theme, before the first screen is built: set later, it builds that screen twice.
        PreferenceInitializer.initialize(PreferenceManager.getDefaultSharedPreferences(this));

        // Must follow the appContext assignment, because createNotificationChannel reads the
        // system service through appContext.
        createNotificationChannel();
    }

    public void onTerminate() {
        super.onTerminate();
        // Closes the helper opened in onCreate.
        database.close();
    }
}
