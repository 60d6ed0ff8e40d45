/*
 * Builds a URI with the app package as scheme, parcel as authority and the tracking number as its
 * only path segment.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * A URI per tracking number, so that the pending intents of two parcels never match.
 */
public final class WidgetUriFactory {

    public static Uri buildUri(String trackingNumber, Context context) {
        return new Uri.Builder().scheme(context.getPackageName()).authority("parcel")
                .appendPath(trackingNumber).build();
    }
}
