/*
 * Holds one immutable result that ParcelRepository builds for the widget. The four-argument
 * constructor leaves the name null.
 */
package unnamed;

import java.util.Date;

/**
 * What a widget shows of a parcel: its name, status, place and date, drawn in the given colour.
 */
public class StatusItem {
    private final String name;
    private final StatusType status;
    private final String place;
    private final Date date;
    private final int color;

    public StatusItem(String name, StatusType status, String place, Date date, int color) {
        this.name = name;
        this.status = status;
        this.place = place;
        this.date = date;
        this.color = color;
    }

    public StatusItem(StatusType status, Date date, String place, int color) {
        // The parameter order differs: date comes before place here, but place comes before date
        // in the five-argument constructor.
        this(null, status, place, date, color);
    }

    public String getName() {
        return name;
    }

    public StatusType getStatus() {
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
