/*
 * Names the drawer sections. Each constant keeps its action bar subtitle, and query asks the
 * database for that section's parcels, as LoadParcelsTask does when it loads a section.
 */
package unnamed;

/**
 * The drawer sections of the parcel list, each with its action bar subtitle.
 */
public enum ParcelFilter {
    ALL(StringIds.parcelsSectionAllActionBar),
    MARKED(StringIds.parcelsSectionMarkedActionBar),
    ACTIVE(StringIds.parcelsSectionActiveActionBar),
    NEWSTATUS(StringIds.parcelsSectionNewStatusActionBar),
    DELIVERED(StringIds.parcelsSectionDeliveredActionBar);

    /**
     * String resource of the subtitle, returned by getTitleRes.
     */
    private final int titleRes;

    ParcelFilter(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    /**
     * The parcels of this section, read from the database.
     */
    public java.util.List query(ParcelDatabaseHelper db) {
        switch (this) {
            case ALL:
                return db.getAllParcels();
            case MARKED:
                return db.getMarkedParcels();
            case NEWSTATUS:
                return db.getParcelsWithNewStatuses();
            case DELIVERED:
                // Delivered parcels are the ones stored as inactive.
                return db.getInactiveParcels();
            default:
                // Only ACTIVE falls through to here, so it reads the active parcels.
                return db.getActiveParcels();
        }
    }
}
