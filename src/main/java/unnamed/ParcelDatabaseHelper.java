/*
 * Keeps parcel tracking data in a local SQLite database with two tables: parcels, one row per
 * tracking event with an unread flag, and table_parcel_info, one row per tracked parcel keyed by
 * its tracking number. Read methods run a query and map each cursor row by column position into
 * ParcelInfo or ParcelStatus objects, filling a ParcelInfo's statuses through
 * ParcelRepository.loadStatuses. Most methods are synchronized and bracket their work with the
 * static openCount, closing the database only when it drops back to zero, so a method that calls
 * others keeps the connection open until it finishes. insertStatus writes events as unread, and
 * the mark-read methods clear that flag.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.empirical.android.widget.belposttracker.beans.App;

public class ParcelDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Number of methods currently between getting the database and releasing it, shared by all
     * instances. Example: markAllStatusesRead raises it to 1, the inner
     * getStatusesByTrackingNumber raises it to 2 and lowers it back to 1, so only the outer call
     * reaches 0 and closes the database.
     */
    private static volatile int openCount = 0;

    /**
     * Drops both tables if they exist; resetTables pairs this with createTables to erase all
     * stored data.
     */
    private void dropTables(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "parcels");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "table_parcel_info");
    }

    /**
     * Only 1 maps to true; 0 and any other value map to false.
     */
    private Boolean intToBoolean(final int value) {
        return (value == 1) ? true : false;
    }

    /**
     * Stores true as 1 and false as 0; a null Boolean throws a NullPointerException when unboxed.
     */
    private Integer booleanToInt(final Boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Builds the same schema as onCreate; read methods fetch columns by position, so the column
     * order here must stay as it is.
     */
    private void createTables(SQLiteDatabase sqLiteDatabase) {
        // Event columns by index: 0 id, 1 tracking_number, 2 update_time (epoch milliseconds as
        // text), 3 event, 4 post_office, 5 newStatuses (1 unread, 0 read). As an INTEGER PRIMARY
        // KEY, id is filled in by SQLite when insertStatus leaves it out.
        String table_parcels = "CREATE TABLE " + "parcels" + "("
                + "id" + " INTEGER PRIMARY KEY," + "tracking_number"
                + " TEXT," + "update_time" + " TEXT,"
                + "event" + " TEXT," + "post_office" + " TEXT,"
                + "newStatuses" + " INTEGER"
                + ")";
        sqLiteDatabase.execSQL(table_parcels);
        // Parcel columns by index: 0 tracking_number, 1 name, 2 update period, 3 widget id (-2
        // when none), 4 marked, 5 active; the primary key allows one row per tracking number.
        String table_parcel_info = "CREATE TABLE " + "table_parcel_info" + "("
                + "tracking_number" + " TEXT PRIMARY KEY," + "parcel_parcelName"
                + " TEXT," + "parcel_update_time" + " INTEGER,"
                + "parcel_widget_id" + " INTEGER,"
                + "parcel_marked" + " INTEGER,"
                + "parcel_active" + " INTEGER"
                + ")";

        sqLiteDatabase.execSQL(table_parcel_info);
    }

    /**
     * Opens the database file "postageData" at schema version 2; a file at an older version goes
     * through onUpgrade.
     */
    public ParcelDatabaseHelper(Context context) {
        super(context, "postageData", null, 2);
    }

    /**
     * Erases all data by dropping and recreating both tables, then closes the database directly
     * rather than through openCount.
     */
    public synchronized void resetTables(){
        final SQLiteDatabase db = this.getWritableDatabase();
        dropTables(db);
        createTables(db);
        db.close(); // Closing database connection
    }

    /**
     * Looks up the event text at an exact time. The date is matched as its millisecond string, the
     * form insertStatus stores, so a date of 1500000000000 ms matches update_time "1500000000000".
     * Returns "" when nothing matches or the query fails.
     */
    public synchronized String getEventByTimestamp(String tracking_number, Date date) {
        String result="";
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            openCount++;
            String selectQuery = "SELECT  * FROM " + "parcels" + " WHERE "
                    + "tracking_number" + " = ? AND " + "update_time" + " = ? LIMIT 1;";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{tracking_number, Long.toString(date.getTime())});
            // looping through all rows
            if (cursor.moveToFirst()) {
                do {
                    result = cursor.getString(3);
                } while (cursor.moveToNext());
            }
            cursor.close();
            openCount--;
            if(openCount==0) db.close(); // Closing database connection
        }catch (Exception ex){
            Log.e("parcelStatuses", "" + ex);
        }
        return result;
    }

    /**
     * Parcels whose active flag is exactly 1.
     */
    public synchronized List getActiveParcels() {
        String selectQuery = "SELECT  * FROM " + "table_parcel_info" + " WHERE " + "parcel_active" + " = 1;";
        return queryParcelInfo(selectQuery);
    }

    public synchronized List getAllParcels() {
        String selectQuery = "SELECT  * FROM " + "table_parcel_info";
        return queryParcelInfo(selectQuery);
    }

    /**
     * Only an active flag of exactly 0 counts here, so a value other than 0 or 1 appears in
     * neither this list nor getActiveParcels.
     */
    public synchronized List getInactiveParcels() {
        String selectQuery = "SELECT  * FROM " + "table_parcel_info" + " WHERE " + "parcel_active" + " = 0;";
        return queryParcelInfo(selectQuery);
    }

    /**
     * Parcels whose marked flag is 1.
     */
    public synchronized List getMarkedParcels() {
        String selectQuery = "SELECT  * FROM " + "table_parcel_info" + " WHERE " + "parcel_marked" + " = 1;";
        return queryParcelInfo(selectQuery);
    }

    /**
     * Parcels that have at least one unread event. The subquery collects their tracking numbers,
     * and the INTEGER affinity of newStatuses makes the text '1' compare equal to the stored 1.
     */
    public synchronized List getParcelsWithNewStatuses() {
        String selectQuery = "SELECT * FROM " + "table_parcel_info" + " WHERE " + "tracking_number" + " in "
                + "(SELECT DISTINCT " + "tracking_number" + " FROM " + "parcels" + " WHERE " + "newStatuses" + "='1')";
        return queryParcelInfo(selectQuery);
    }

    /**
     * Returns an empty ParcelInfo when no row matches or the query fails; unlike
     * getParcelByTrackingNumber, it leaves the active and marked fields unset.
     */
    public synchronized ParcelInfo getParcelByWidgetId(int widgetID) {
        final ParcelInfo pi = new ParcelInfo();
        try {
            final String widget = Integer.toString(widgetID);

            SQLiteDatabase db = this.getReadableDatabase();
            openCount++;
            String selectQuery = "SELECT  * FROM " + "table_parcel_info" + " WHERE " + "parcel_widget_id" + " = ? "+" LIMIT 1;";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{widget});
            // looping through all rows
            if (cursor.moveToFirst()) {
                do {
                    final String tracking_number = cursor.getString(0);
                    pi.setTrackingNumber(tracking_number);
                    pi.setName(cursor.getString(1));
                    pi.setUpdatePeriod(cursor.getInt(2));
                    pi.setWidgetId(cursor.getInt(3));
                    pi.setStatuses(ParcelRepository.loadStatuses(App.getAppContext(), tracking_number));
                } while (cursor.moveToNext());
            }
            cursor.close();
            openCount--;
            if(openCount==0) db.close(); // Closing database connection
        }catch (Exception ex){
            Log.e("parcelStatuses", "" + ex);
        }
        return pi;
    }

    /**
     * Returns an empty ParcelInfo with its tracking number unset when nothing matches or the query
     * fails; hasParcel relies on that.
     */
    public synchronized ParcelInfo getParcelByTrackingNumber(String tracking_number) {
        final ParcelInfo pi = new ParcelInfo();
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            openCount++;
            String selectQuery = "SELECT  * FROM " + "table_parcel_info" + " WHERE " + "tracking_number" + " = ? LIMIT 1;";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{tracking_number});
            // looping through all rows
            if (cursor.moveToFirst()) {
                do {
                    // The tracking number comes from the argument, since it equals column 0 for a
                    // matching row.
                    pi.setTrackingNumber(tracking_number);
                    pi.setName(cursor.getString(1));
                    pi.setUpdatePeriod(cursor.getInt(2));
                    pi.setWidgetId(cursor.getInt(3));
                    // Column 5 holds active and column 4 holds marked, the reverse of the order
                    // the setters are called in here.
                    pi.setActive(intToBoolean(cursor.getInt(5)));
                    pi.setMarked(intToBoolean(cursor.getInt(4)));
                    pi.setStatuses(ParcelRepository.loadStatuses(App.getAppContext(), tracking_number));
                } while (cursor.moveToNext());
            }
            cursor.close();
            openCount--;
            if(openCount==0) db.close(); // Closing database connection
        }catch (Exception ex){
            Log.e("parcelStatuses", "" + ex);
        }
        return pi;
    }

    /**
     * Runs query with no bind arguments, so it must contain no ? placeholders. Builds one
     * ParcelInfo per row and loads each one's statuses. With no rows the list is empty; on a
     * failure it holds the rows read before the error.
     */
    public synchronized List queryParcelInfo(final String query) {
        final List parcels = new ArrayList();

        try {
            final String selectQuery = query;

            final SQLiteDatabase db = this.getReadableDatabase();
            openCount++;

            final Cursor cursor = db.rawQuery(selectQuery, new String[]{});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    final ParcelInfo pi = new ParcelInfo();
                    final String tracking_number = cursor.getString(0);
                    pi.setTrackingNumber(tracking_number);
                    pi.setName(cursor.getString(1));
                    pi.setUpdatePeriod(cursor.getInt(2));
                    pi.setWidgetId(cursor.getInt(3));
                    pi.setActive(intToBoolean(cursor.getInt(5)));
                    pi.setMarked(intToBoolean(cursor.getInt(4)));
                    pi.setStatuses(ParcelRepository.loadStatuses(App.getAppContext(), tracking_number));
                    parcels.add(pi);
                } while (cursor.moveToNext());
            }

            cursor.close();
            openCount--;
            if (openCount == 0)
                db.close(); // Closing database connection
        } catch (Exception ex) {
            Log.e("parcelStatuses", "" + ex);
        }
        return parcels;
    }

    /**
     * -2 is the widget id that resetWidgetId writes for a parcel with no widget.
     */
    public synchronized List getParcelsWithoutWidget(){
        String selectQuery = "SELECT  * FROM " + "table_parcel_info" + " WHERE " + "parcel_widget_id" + " = '-2';";
        return queryParcelInfo(selectQuery);
    }

    /**
     * Builds one ParcelStatus per stored event for the tracking number. A missing date, stored as
     * "0" by insertStatus, comes back as Date(0). A value that isn't a number ends the loop, and
     * the method returns the events read so far.
     */
    public synchronized List getStatusesByTrackingNumber(String tracking_number) {
        final List statuses = new ArrayList();
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            openCount++;
            String selectQuery = "SELECT  * FROM " + "parcels" + " WHERE " + "tracking_number" + " = ?";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{tracking_number});
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    final Date date = new Date(Long.parseLong(cursor.getString(2)));
                    final String event = cursor.getString(3);
                    final String place = cursor.getString(4);
                    final ParcelStatus ps = new ParcelStatus(date, event, place);
                    ps.setNewStatus(cursor.getInt(5));
                    statuses.add(ps);
                } while (cursor.moveToNext());
            }
            cursor.close();
            openCount--;
            if(openCount==0) db.close(); // Closing database connection
        }catch (Exception ex){
            Log.e("parcelStatuses", "" + ex);

        }
        return statuses;
    }


    /**
     * True when a row exists for the tracking number; an empty lookup result has a null or empty
     * tracking number.
     */
    public boolean hasParcel(String tracking_number) {

        final ParcelInfo pi = getParcelByTrackingNumber(tracking_number);

        if (pi.getTrackingNumber() != null && !pi.getTrackingNumber().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts the unread events for the tracking number. It has no try/catch, so a database error
     * reaches the caller.
     */
    public synchronized int getNewStatusCount(String tracking_number) {
        int number = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        openCount++;
        Cursor cursor = db.rawQuery("SELECT newStatuses FROM parcels WHERE tracking_number = ? and newStatuses='1' ",
                new String[] { tracking_number });
        if (cursor.moveToFirst()) {
            do {
                // The query already selects only rows with newStatuses 1, so each row returned
                // adds one.
                if (cursor.getInt(0)==1){
                   number++;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        openCount--;
        if(openCount==0) db.close(); // Closing database connection
        return number;
    }

    /**
     * activeState goes into the SQL as a quoted literal, which the column's INTEGER affinity
     * stores as a number; the active and inactive lists expect 1 or 0.
     */
    public synchronized void setActiveState(String tracking_number, int activeState) {
        SQLiteDatabase db = this.getWritableDatabase();
        openCount++;
        db.execSQL("UPDATE " + "table_parcel_info" + " SET " + "parcel_active" + "='"
                + activeState + "'" + " WHERE " + "tracking_number" + " = ?;",
                new String[] { tracking_number });
        openCount--;
        if(openCount==0) db.close(); // Closing database connection
    }

    /**
     * Stores widgetId as the parcel's widget; resetWidgetId stores -2 to mean none.
     */
    public synchronized void setWidgetId(String tracking_number, Integer widgetId) {
        SQLiteDatabase db = this.getWritableDatabase();
        openCount++;
        db.execSQL("UPDATE " + "table_parcel_info" + " SET " + "parcel_widget_id" + "='" + widgetId + "'" + " WHERE "
                + "tracking_number" + " = ?;", new String[]{tracking_number});
        openCount--;
        if (openCount == 0) {
            db.close(); // Closing database connection
        }

    }

    /**
     * A markedState of 1 puts the parcel in getMarkedParcels.
     */
    public synchronized void setMarkedState(String tracking_number, int markedState) {
        SQLiteDatabase db = this.getWritableDatabase();
        openCount++;
        db.execSQL("UPDATE " + "table_parcel_info" + " SET " + "parcel_marked" + "='" + markedState + "'" + " WHERE "
                + "tracking_number" + " = ?;", new String[]{tracking_number});
        openCount--;
        if (openCount == 0) {
            db.close(); // Closing database connection
        }

    }

    /**
     * Finds the event row by tracking number, update_time and event text, since ParcelStatus
     * carries no row id. A null date and a zero date both give "0", the value insertStatus writes
     * for a null date. Every row that shares those three values is marked read together.
     */
    public synchronized void markStatusRead(ParcelStatus parcel, String tracking_number) {
        SQLiteDatabase db = this.getWritableDatabase();
        openCount++;
        String update_time= parcel.getDate() != null ? (parcel.getDate().getTime() != 0 ? Long.toString(parcel.getDate().getTime()) : "0"):"0";
        String event=parcel.getEvent();
        db.execSQL("UPDATE " + "parcels" + " SET " + "newStatuses" + "='0' WHERE "
                + "tracking_number" + " = ? AND " + "update_time" + " = ? "+" AND "+"event"+" =?",
                new String[]{tracking_number,update_time , event});
        openCount--;
        if(openCount==0) db.close(); // Closing database connection
    }

    /**
     * Gets the database and raises openCount before the nested calls so they don't close it. Then
     * it loads every stored event for the parcel and marks each one read with its own UPDATE.
     */
    public synchronized void markAllStatusesRead(String tracking_number){
        final SQLiteDatabase db = this.getWritableDatabase();
        openCount++;
        List statuses = getStatusesByTrackingNumber(tracking_number);
        for(Object statusItem : statuses){
            markStatusRead((ParcelStatus) statusItem, tracking_number);
        }
        openCount--;
        if(openCount==0) db.close(); // Closing database connection
    }

    /**
     * Does the same as markAllStatusesRead for a caller-supplied list; each element must be a
     * ParcelStatus, or the cast throws ClassCastException.
     */
    public synchronized void markStatusesRead(List statuses, String tracking_number) {
        final SQLiteDatabase db = this.getWritableDatabase();
        openCount++;
        for(Object statusItem : statuses){
            markStatusRead((ParcelStatus) statusItem, tracking_number);
        }
        openCount--;
        if(openCount==0) db.close(); // Closing database connection
    }

    /**
     * Adds the parcel's settings row. SQLiteDatabase.insert returns -1 instead of throwing when
     * the tracking number already exists. That result is ignored, so the existing row stays as it
     * was.
     */
    public synchronized void insertParcelInfo(ParcelInfo pi){
        final SQLiteDatabase db = this.getWritableDatabase();
        openCount++;
        final ContentValues values = new ContentValues();
        values.put("tracking_number", pi.getTrackingNumber());
        values.put("parcel_parcelName", pi.getName());
        values.put("parcel_update_time", pi.getUpdatePeriod());
        values.put("parcel_widget_id", pi.getWidgetId());
        values.put("parcel_active", booleanToInt(pi.isActive()));
        values.put("parcel_marked", booleanToInt(pi.isMarked()));
        db.insert("table_parcel_info", null, values);
        openCount--;
        if (openCount == 0) {
            db.close(); // Closing database connection
        }
    }

    /**
     * Adds one event row marked unread (newStatuses 1), storing a null date as "0". Nothing checks
     * for an existing copy, so inserting the same event twice yields two rows.
     */
    public synchronized void insertStatus(ParcelStatus parcel, String tracking_number) {
        final SQLiteDatabase db = this.getWritableDatabase();
        openCount++;
        String update_time = parcel.getDate() != null ? Long.toString(parcel.getDate().getTime()) : "0";
        ContentValues values = new ContentValues();
        values.put("tracking_number", tracking_number);
        values.put("update_time", update_time);
        values.put("event", parcel.getEvent());
        values.put("post_office", parcel.getPlace());
        values.put("newStatuses", 1);
        db.insert("parcels", null, values);
        openCount--;
        if (openCount == 0) {
            db.close(); // Closing database connection
        }
    }

    /**
     * Runs once when the database file is first created and builds the same two tables as
     * createTables.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String table_parcels = "CREATE TABLE " + "parcels" + "("
                + "id" + " INTEGER PRIMARY KEY," + "tracking_number"
                + " TEXT," + "update_time" + " TEXT,"
                + "event" + " TEXT," + "post_office" + " TEXT,"
                + "newStatuses" + " INTEGER"
                + ")";
        sqLiteDatabase.execSQL(table_parcels);
        String table_parcel_info = "CREATE TABLE " + "table_parcel_info" + "("
                + "tracking_number" + " TEXT PRIMARY KEY," + "parcel_parcelName"
                + " TEXT," + "parcel_update_time" + " INTEGER,"
                + "parcel_widget_id" + " INTEGER,"
                + "parcel_marked" + " INTEGER,"
                + "parcel_active" + " INTEGER"
                + ")";
        sqLiteDatabase.execSQL(table_parcel_info);
    }

    /**
     * Creates only table_parcel_info and leaves the parcels table and its rows in place, whatever
     * oldVersion is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        String table_parcel_info = "CREATE TABLE " + "table_parcel_info" + "("
                + "tracking_number" + " TEXT PRIMARY KEY," + "parcel_parcelName"
                + " TEXT," + "parcel_update_time" + " INTEGER,"
                + "parcel_widget_id" + " INTEGER,"
                + "parcel_marked" + " INTEGER,"
                + "parcel_active" + " INTEGER"
                + ")";
        sqLiteDatabase.execSQL(table_parcel_info);
    }

    /**
     * Collects the ids of the parcel's events, then deletes them with one statement; for example,
     * ids 4 and 7 give "DELETE FROM parcels WHERE id IN (4, 7);". The ids come from the integer
     * key, so they are spliced in as numbers. With no events the list is empty and the statement
     * matches nothing.
     */
    public synchronized void deleteStatuses(String tracking_number) {
        SQLiteDatabase db = this.getWritableDatabase();
        openCount++;
        Cursor cursor = db.rawQuery("SELECT  * FROM " + "parcels" + " WHERE " + "tracking_number" + " = ?",
                new String[] { tracking_number });
        List<String> ids = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            do {
                ids.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        String ids_string = TextUtils.join(", ", ids.toArray(new String[0]));
        cursor.close();
        String deleteQuery = String.format("DELETE FROM %s WHERE id IN (%s);", "parcels", ids_string);
        db.execSQL(deleteQuery);
        openCount--;
        if (openCount == 0) {
            db.close(); // Closing database connection
        }
    }

    /**
     * Removes only the parcel's settings row; its events stay until deleteStatuses is called.
     */
    public synchronized void deleteParcelInfo(String tracking_number) {
        final SQLiteDatabase db = this.getWritableDatabase();
        openCount++;
        final String deleteQuery = String.format("DELETE FROM %s WHERE tracking_number = ?;", "table_parcel_info");
        db.execSQL(deleteQuery, new String[] { tracking_number });
        openCount--;
        if (openCount == 0) {
            db.close(); // Closing database connection
        }
    }

    /**
     * Sets the widget id to -2, the value getParcelsWithoutWidget selects.
     */
    public synchronized void resetWidgetId(String tracking_number) {
        final SQLiteDatabase db = this.getWritableDatabase();
        openCount++;
        db.execSQL("UPDATE " + "table_parcel_info" + " SET " + "parcel_widget_id" + "='-2'"
                + " WHERE " + "tracking_number" + " = ?;", new String[] { tracking_number });
        openCount--;
        if (openCount == 0) {
            db.close(); // Closing database connection
        }
    }
}
