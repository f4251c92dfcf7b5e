/*
 * Stores citation records in the local SQLite table "traffic" and reads them back as Traffic
 * beans. One shared instance holds the database helper, and every method reopens a handle through
 * it and keeps that handle in the shared database field. fillTrafficTable writes one row inside a
 * transaction. getTrafficList and getTrafficsByDocumentId query with the column list from
 * getTrafficProjection and turn each row into a bean through getTraffic. Both read methods return
 * null, rather than an empty result, when nothing is found or the query fails.
 */
package prileto.com.traffic_citation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.traffic_citation.bean.Traffic;
import prileto.com.traffic_citation.global.T4SSGlobalValues;

public class TrafficDAO {

    public static final String TAG = T4SSGlobalValues.TRACE_ID;
    private TrafficCitationDBHelper dbHelper;
    /**
     * Reassigned by every method before use, so it only ever holds the handle from the most recent
     * call; nothing in this class closes it.
     */
    private SQLiteDatabase database;
    private static TrafficDAO trafficDAO;
    /**
     * Rebuilt from scratch on each fillTrafficTable call, so values from an earlier insert never
     * leak into the next one.
     */
    private ContentValues insertValues;


    private TrafficDAO(Context mContext) {
        dbHelper = new TrafficCitationDBHelper(mContext);
    }

    /**
     * Lazily creates the shared instance; only the first caller's context builds the helper, and
     * contexts passed later are ignored.
     */
    public static TrafficDAO getInstance(Context context) {
        if (trafficDAO == null) {
            trafficDAO = new TrafficDAO(context);
        }
        return trafficDAO;
    }

    /**
     * A null where clause matches every row, so this empties the table; it runs outside a
     * transaction and, unlike the other methods, lets any exception reach the caller.
     */
    public void deleteAllValuesFromMobilCitationTrafficTable() {
        database = dbHelper.getWritableDatabase();
        database.delete("traffic", null, null);
    }

    /**
     * Returns true only when insertOrThrow returned normally; any exception while opening,
     * inserting or committing leaves the result false or is only logged.
     */
    public Boolean fillTrafficTable(Traffic traffic) {
        Boolean trafficInfoAdded = false;
        try {
            database = dbHelper.getWritableDatabase();
            // The transaction makes the insert permanent only if setTransactionSuccessful is
            // reached; on an exception endTransaction rolls it back.
            database.beginTransaction();

            //Setting traffic info before inserting to sqlite db
            insertValues = new ContentValues();
            insertValues.put("person_name", traffic.getPersonName());
            insertValues.put("person_last_name", traffic.getPersonLastName());
            insertValues.put("person_license_number", traffic.getPersonDocumentId());
            insertValues.put("person_plate_number", traffic.getPersonPlateNumber());
            insertValues.put("violator_type_id", traffic.getViolatorTypeId());
            insertValues.put("traffic_type_id", traffic.getTrafficTypeId());
            insertValues.put("home_or_business_id", traffic.getHomeOrBusinessId());
            insertValues.put("home_or_business_address", traffic.getHomeOrBusinessAddress());
            insertValues.put("business_id", traffic.getBusinessId());
            insertValues.put("store_id", traffic.getStore_id());
            insertValues.put("device_id", traffic.getDevice_id());
            insertValues.put("user_id", traffic.getUser_id());
            insertValues.put("datetime", traffic.getDatetime());

            //Save traffic info to sqlite db; a failed insert throws, so nothing is reported stored
            database.insertOrThrow("traffic", null, insertValues);
            trafficInfoAdded = true;
            Log.i(TAG, "Traffic info data successfull stored in db");
            // Marks the transaction for commit; the commit itself happens in endTransaction in the
            // finally block.
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, "Error saving the traffic info", ex);
        } finally {
            // If getWritableDatabase or beginTransaction failed, database may still be null or
            // hold no open transaction, so endTransaction can throw; that is caught and logged so
            // the method still returns its flag.
            try {
                database.endTransaction();
            } catch (Exception ex) {
                Log.e(TAG, "Error cerrando la conexion", ex);
            }
        }
        return trafficInfoAdded;

    }

    /**
     * Maps the row the cursor currently points at, looking every column up by name; the caller
     * must position the cursor and include all of these columns in the query, since a missing
     * column gives index -1 and the getter fails.
     */
    public Traffic getTraffic(Cursor cursor) {
        Traffic traffic = new Traffic();
        traffic.setPersonName(cursor.getString(cursor.getColumnIndex("person_name")));
        traffic.setPersonLastName(cursor.getString(cursor.getColumnIndex("person_last_name")));
        traffic.setPersonDocumentId(cursor.getString(cursor.getColumnIndex("person_license_number")));
        traffic.setPersonPlateNumber(cursor.getString(cursor.getColumnIndex("person_plate_number")));
        // _id is never written by fillTrafficTable, so the trafficId read here is the id SQLite
        // assigned to the row.
        traffic.setTrafficId(cursor.getInt(cursor.getColumnIndex("_id")));
        traffic.setViolatorTypeId(cursor.getInt(cursor.getColumnIndex("violator_type_id")));
        traffic.setTrafficTypeId(cursor.getInt(cursor.getColumnIndex("traffic_type_id")));
        // home_or_business_id is read as a long, while the other id columns are read as int.
        traffic.setHomeOrBusinessId(cursor.getLong(cursor.getColumnIndex("home_or_business_id")));
        traffic.setHomeOrBusinessAddress(cursor.getString(cursor.getColumnIndex("home_or_business_address")));
        traffic.setBusinessId(cursor.getInt(cursor.getColumnIndex("business_id")));
        traffic.setStore_id(cursor.getInt(cursor.getColumnIndex("store_id")));
        traffic.setDevice_id(cursor.getInt(cursor.getColumnIndex("device_id")));
        traffic.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
        traffic.setDatetime(cursor.getString(cursor.getColumnIndex("datetime")));
        return traffic;
    }

    /**
     * Returns null, not an empty list, when the table has no rows or the query throws; callers
     * must check for null.
     */
    public List<Traffic> getTrafficList() {

        List<Traffic> trafficList = null;

        Cursor c = null;
        try {
            database = dbHelper.getReadableDatabase();
            String[] projection = getTrafficProjection();
            c = database.query(
                    "traffic",  // The table to query
                    projection,                               // The columns to return
                    null,                                // The columns for the WHERE clause
                    null,                            // The values for the WHERE clause
                    null,                                     // don't group the rows
                    null,                                     // don't filter by row groups
                    null                                 // The sort order
            );

            // moveToFirst is false on an empty result, which leaves trafficList null.
            if (c.moveToFirst()) {
                trafficList = new ArrayList<>();

                // Adds the current row and then advances; when moveToNext returns false after the
                // last row the loop breaks, so 3 rows produce exactly 3 adds.
                while (true) {
                    trafficList.add(getTraffic(c));
                    if (c.moveToNext()) {
                        continue;
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error retrieving home or business information from the device db", ex);
        } finally {
            closeResultSet(c);
        }
        return trafficList;
    }

    /**
     * Returns only the first row whose license number matches, even if several do; with no sort
     * order, which one comes first is not fixed by the query. Returns null when nothing matches or
     * on error.
     */
    public Traffic getTrafficsByDocumentId(String document_id){
        Traffic traffic = null;
        Cursor c = null;
        try {
            database = dbHelper.getReadableDatabase();
            String[] projection = getTrafficProjection();
            String selection = "person_license_number=?";
            // The value is bound to the ? placeholder, so it is passed as a parameter instead of
            // being pasted into the SQL text.
            String[] selectionArgs = {document_id};
            c = database.query(
                    "traffic",  // The table to query
                    projection,                               // The columns to return
                    selection,                                // The columns for the WHERE clause
                    selectionArgs,                            // The values for the WHERE clause
                    null,                                     // don't group the rows
                    null,                                     // don't filter by row groups
                    null                                 // The sort order
            );

            if (c.moveToFirst()) {
                traffic = getTraffic(c);
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error retrieving traffic information from the device db", ex);
        } finally {
            closeResultSet(c);
        }
        return traffic;
    }

    /**
     * Closes the cursor only when one exists and is still open; c stays null when the query threw
     * before it was assigned.
     */
    private void closeResultSet(Cursor c){
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }

    //This method is intended to return the projection (column names) of the traffic table
    private String[] getTrafficProjection() {
        // getTraffic reads columns by name, so the order of this list does not matter, but
        // removing a name here breaks that mapping.
        return new String[]{
                "_id",
                "person_name",
                "person_last_name",
                "person_license_number",
                "person_plate_number",
                "violator_type_id",
                "traffic_type_id",
                "home_or_business_id",
                "home_or_business_address",
                "business_id",
                "store_id",
                "device_id",
                "user_id",
                "datetime",
        };
    }

}
