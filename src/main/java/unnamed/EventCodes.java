/*
 * Holds the event code, below every Constants event code, that ParcelInfo reports for a parcel
 * without statuses.
 */
package unnamed;

/**
 * Event code of a parcel that has no status yet.
 */
public final class EventCodes {
    public static final int UNSET = 0;
}
