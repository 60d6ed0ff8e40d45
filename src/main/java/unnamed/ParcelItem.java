/*
 * Builds one list row from a ParcelInfo. It copies the name, number and flags, adds up the unread
 * flags of the statuses, keeps the newest status and works out the age in whole days. Only starred
 * and unreadCount can change later, through their setters. Everything else is fixed when the item
 * is built, so a changed parcel needs a new item.
 */
package unnamed;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * One row of the parcel list, made from a stored parcel and its statuses.
 */
public class ParcelItem {
    private final String name;
    private final String trackingNumber;
    private final boolean active;
    private boolean starred;
    private int unreadCount;
    private final ParcelStatus lastStatus;
    private final int daysCount;

    /**
     * daysCount runs from startDate (0 when the parcel is tracked from its first status) or else
     * from the oldest status to now; -1 when neither is known.
     */
    public ParcelItem(ParcelInfo info, long startDate) {
        name = info.getName();
        trackingNumber = info.getTrackingNumber();
        active = info.isActive();
        starred = info.isMarked();
        List statuses = info.getStatuses();
        for (Object status : statuses) {
            // Each status adds its newStatus, which is 1 while unread, so three unread statuses
            // among five give 3.
            unreadCount += ((ParcelStatus) status).getNewStatus();
        }
        // Collections.max orders by ParcelStatus.compareTo, so this is the latest-dated status; it
        // is null when the parcel has no statuses.
        lastStatus = statuses.isEmpty() ? null : (ParcelStatus) Collections.max(statuses);
        // A startDate of 0 means unknown, so the oldest status date is used instead; a first
        // status 10 days ago gives daysCount 10.
        if (startDate == 0 && !statuses.isEmpty()) {
            startDate = ((ParcelStatus) Collections.min(statuses)).getDate().getTime();
        }
        // Integer division truncates, so a start 36 hours ago gives 1 day, and a start in the
        // future gives 0 or a negative count.
        daysCount = startDate == 0 ? -1 : (int) ((System.currentTimeMillis() - startDate) / 86_400_000L);
    }

    public String getName() {
        return name;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public ParcelStatus getLastStatus() {
        return lastStatus;
    }

    public Date getDate() {
        return lastStatus == null ? null : lastStatus.getDate();
    }

    public int getDaysCount() {
        return daysCount;
    }
}
