/*
 * Holds values shared across the code. One is the Integer stored as a parcel's widget id when none
 * is bound, which ParcelInfo uses as its default. The rest are one int code per parcel event,
 * numbered 1 to 26 with no gaps.
 */
package unnamed;

/**
 * Shared values: the widget id stored for a parcel without a widget, and the event code of each
 * StatusType.
 */
public final class Constants {
    /** The database writes -2 for no widget (see ParcelDatabaseHelper.resetWidgetId). */
    public static final Integer NO_WIDGET_ID = -2;

    /**
     * Codes start at 1 because 0 is EventCodes.UNSET, the code of a parcel with no status. The
     * codes are compared with WidgetPrefs.getStatus results, as ParcelAdapterBase does.
     */
    public static final int SHIPMENT_ACCEPTED = 1;
    public static final int SORT_FACILITY_ENTERED = 2;
    public static final int SORT_FACILITY_DONE = 3;
    public static final int MINSK = 4;
    public static final int CUSTOMS_ENTERED = 5;
    public static final int CUSTOMS_RECORD = 6;
    public static final int CUSTOMS_RECORD_REASON = 7;
    public static final int CUSTOMS_CLEARED = 8;
    public static final int CUSTOMS_WAITING_DATA = 9;
    public static final int CUSTOMS_WAITING_DATA_END = 10;
    public static final int POST_OFFICE_SENDED = 11;
    public static final int POST_OFFICE_ARRIVED = 12;
    public static final int NON_DELIVERED = 13;
    public static final int DELIVERED = 14;
    /**
     * ParcelAdapterBase shows NOT_FOUND_ITEM for a parcel without statuses whose stored status is
     * this code.
     */
    public static final int NOTHING_FOUND = 15;
    public static final int NO_CONNECTION = 16;
    public static final int REFRESH_PARCEL = 17;
    public static final int PASSED_FROM = 18;
    public static final int TRYING_DELIVERY = 19;
    public static final int NOT_SPECIFIED = 20;
    public static final int PARCEL_DEPARTURED = 21;
    public static final int LOADING = 22;
    public static final int LOCAL_PASSED_FROM = 23;
    public static final int LOCAL_GETTING_INTO = 24;
    public static final int LOCAL_PROCESSING_AREA = 25;
    public static final int NO_UPDATE = 26;
}
