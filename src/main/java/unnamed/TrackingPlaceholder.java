package unnamed;

import java.util.Date;

/**
 * What a widget shows of a parcel: its name, status, place and date, drawn in the given colour.
 */
public class TrackingPlaceholder {
    private final String name;
    private final ParcelStatus2 status;
    private final String place;
    private final Date date;
    private final int color;

    public TrackingPlaceholder(String name, ParcelStatus2 status, String place, Date date, int color) {
        this.name = name;
        this.status = status;
        this.place = place;
        this.date = date;
        this.color = color;
    }

    public TrackingPlaceholder(ParcelStatus2 status, Date date, String place, int color) {
        this(null, status, place, date, color);
    }

    public String getName() {
        return name;
    }

    public ParcelStatus2 getStatus() {
        return status;
    }

    public String getPlace() {
        return place;
    }

    public Date getDate() {
        return date;
    }

    public int getColor() {
        return color;
    }
}
