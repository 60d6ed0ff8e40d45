/*
 * Maps a ParcelStatus to a StatusItem by testing whether its event text contains any key of
 * statusByMessage. It returns the type of the first key the HashMap iteration reaches, or
 * NOT_SPECIFIED when none matches. Date and place are passed through, and the color is always
 * Color.GREEN.
 */
package unnamed;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class StatusMapper {
  private static Map defaultStatuses = new HashMap();

  private static Map statusByMessage = new HashMap();

  static {
    defaultStatuses.put("notSpecified", StatusType.NOT_SPECIFIED);
    statusByMessage.put("Not found, please try again later", StatusType.NOTHING_FOUND);
    statusByMessage.put("noupdate", StatusType.NO_UPDATE);
    statusByMessage.put("Delivered", StatusType.DELIVERED);
  }

  public static StatusItem toStatusItem(ParcelStatus parcelStatus) {
    String msg = parcelStatus.getEvent();
    Iterator<String> iterator = statusByMessage.keySet().iterator();
    while (iterator.hasNext()) {
      String key = iterator.next();
      // contains is case-sensitive, so an event reading "delivered" matches no key and falls
      // through to NOT_SPECIFIED.
      if (msg.contains(key))
        return new StatusItem((StatusType)statusByMessage.get(key), parcelStatus.getDate(), parcelStatus.getPlace(), Color.GREEN);
    } 
    StatusType currentStatus = (StatusType)defaultStatuses.get("notSpecified");
    return new StatusItem(currentStatus, parcelStatus.getDate(), parcelStatus.getPlace(), Color.GREEN);
  }
}
