/*
 * Holds one event's date, text and place; only the unread flag can change. Ordering uses the date
 * alone, so two events at the same time compare equal even when their text differs.
 */
package unnamed;

import java.util.Date;

/**
 * One tracking event of a parcel. Statuses sort by date, oldest first; newStatus is 1 while the
 * status is unread.
 */
public class ParcelStatus implements Comparable<ParcelStatus> {
    private final Date date;
    private final String event;
    private final String place;
    private int newStatus;

    public ParcelStatus(Date date, String event, String place) {
        this.date = date;
        this.event = event;
        this.place = place;
    }

    public Date getDate() {
        return date;
    }

    public String getEvent() {
        return event;
    }

    public String getPlace() {
        return place;
    }

    public int getNewStatus() {
        return newStatus;
    }

    public void setNewStatus(int newStatus) {
        this.newStatus = newStatus;
    }

    @Override
    public int compareTo(ParcelStatus other) {
        // A null date counts as time 0, so it sorts before every dated status. Equal times give 0,
        // which is why ParcelTrackTask.isKnown also compares the event text.
        return Long.compare(date == null ? 0 : date.getTime(), other.date == null ? 0 : other.date.getTime());
    }
}
