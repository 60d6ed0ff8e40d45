/*
 * Holds one parcel's stored fields and its statuses. Its chained setters return the same object,
 * so a parcel can be built in one expression, as DataTransfer does. getEventCode derives the
 * current event from the newest status through StatusMapper.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A tracked parcel as stored in table_parcel_info, with its statuses, keyed by its tracking
 * number. A new parcel is active and not starred.
 */
public class ParcelInfo {
    private String trackingNumber;
    private String name;
    /**
     * Stays 0 unless set; DataTransfer's import sets 180 when the JSON has no period.
     */
    private int updatePeriod;
    /**
     * Starts as Constants.NO_WIDGET_ID until a widget id is set.
     */
    private Integer widgetId = Constants.NO_WIDGET_ID;
    private Boolean active = Boolean.TRUE;
    private Boolean marked = Boolean.FALSE;
    /**
     * setStatuses stores the given list itself, not a copy, so later changes to that list show
     * here.
     */
    private List statuses = new ArrayList();

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public ParcelInfo setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
        return this;
    }

    public String getName() {
        return name;
    }

    public ParcelInfo setName(String name) {
        this.name = name;
        return this;
    }

    public int getUpdatePeriod() {
        return updatePeriod;
    }

    public ParcelInfo setUpdatePeriod(int updatePeriod) {
        this.updatePeriod = updatePeriod;
        return this;
    }

    public Integer getWidgetId() {
        return widgetId;
    }

    public ParcelInfo setWidgetId(Integer widgetId) {
        this.widgetId = widgetId;
        return this;
    }

    public Boolean isActive() {
        return active;
    }

    public ParcelInfo setActive(Boolean active) {
        this.active = active;
        return this;
    }

    public Boolean isMarked() {
        return marked;
    }

    public ParcelInfo setMarked(Boolean marked) {
        this.marked = marked;
        return this;
    }

    public List getStatuses() {
        return statuses;
    }

    public ParcelInfo setStatuses(List statuses) {
        this.statuses = statuses;
        return this;
    }

    /**
     * The StatusType code of the newest status, or EventCodes.UNSET without statuses.
     */
    public int getEventCode() {
        // An empty list short-circuits, because Collections.max throws on an empty collection.
        if (statuses.isEmpty()) {
            return EventCodes.UNSET;
        }
        // The newest status is whichever ParcelStatus compares greatest by its natural ordering.
        ParcelStatus last = (ParcelStatus) Collections.max(statuses);
        // The status is turned into a list item and then into its type, whose code is returned.
        return StatusMapper.toStatusItem(last).getStatus().getEventCode();
    }
}
