/*
 * Base for the backend that ParcelTrackTask reaches as App.provider. Its fetched list items are
 * cast to ParcelStatus there.
 */
package unnamed;

import android.content.Context;

import java.util.Date;
import java.util.List;

/**
 * A tracking service: the events of a number, and whether they hold the delivered keyword.
 */
public abstract class TrackingProvider {

    /**
     * Returns a new Date for the current time on each call.
     */
    public static Date currentDate() {
        return new Date();
    }

    public abstract List fetchEvents(String trackingNumber, Context context);

    public abstract boolean containsKeyword(Context context, List trackingEvents);
}
