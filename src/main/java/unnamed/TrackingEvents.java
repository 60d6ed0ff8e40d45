/*
 * Writes one info line to the log, under the tag TrackingEvents and with the number; nothing is
 * stored.
 */
package unnamed;

import android.util.Log;

/**
 * Records in the log that a parcel was saved for tracking.
 */
public final class TrackingEvents {

    public static void trackEvent(String trackingNumber) {
        Log.i("TrackingEvents", "parcel saved: " + trackingNumber);
    }
}
