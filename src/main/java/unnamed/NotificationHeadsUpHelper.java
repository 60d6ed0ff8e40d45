/*
 * Sets the custom heads-up layout on a Notification, replacing any previous one.
 */
package unnamed;

import android.app.Notification;
import android.widget.RemoteViews;

public abstract class NotificationHeadsUpHelper {

    public static void setHeadsUpContentView(Notification n, RemoteViews view) {
        n.headsUpContentView = view;
    }
}
