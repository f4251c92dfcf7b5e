/*
 * Keeps the store_locations table of the local SQLite database in step with a list of
 * StoreLocations beans, and reads rows back as beans. One shared instance, built from the first
 * Context given, owns a TrafficCitationDBHelper. Each public method opens the database through
 * that helper and stores the handle in the database field, so the field holds whatever the last
 * call opened. fillStoreLocationsTable replaces the table's whole contents in one transaction. The
 * two readers map rows through getStoreLocation, using the columns named by
 * getStoreLocationsProjection, and close their cursor in a finally block.
 */
package prileto.com.traffic_citation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.traffic_citation.bean.StoreLocations;
import prileto.com.traffic_citation.global.T4SSGlobalValues;

public class StoreLocationsDAO {
    public static final String TAG = T4SSGlobalValues.TRACE_ID;

    private SQLiteDatabase database;
    private TrafficCitationDBHelper dbHelper;
    /**
     * Set once by getIntance and kept for the life of the process, so later calls get this same
     * object whatever Context they pass.
     */
    private static StoreLocationsDAO storeLocationsDAO;
    /**
     * Reused across inserts, but a fresh ContentValues is made for each row, so no value from an
     * earlier row carries over.
     */
    private ContentValues insertValues;


    private StoreLocationsDAO(Context context) {
        this.dbHelper = new TrafficCitationDBHelper(context);
    }


    public static StoreLocationsDAO getIntance(Context context) {
        // The helper is built from the first caller's Context, and contexts passed afterwards are
        // not used.
        if (storeLocationsDAO == null) {

            storeLocationsDAO = new StoreLocationsDAO(context);
        }
        return storeLocationsDAO;
    }


    /**
     * Deletes every row with no transaction and no catch, so a database error reaches the caller,
     * unlike the other methods here, which log the error and carry on.
     */
    public void deleteAllValuesFromMobileCitationStoreLocationsTable() {
        database = dbHelper.getWritableDatabase();
        database.delete("store_locations", null, null);
    }


    public Boolean fillStoreLocationsTable(List<StoreLocations> storeLocationsList) {

        Boolean result = false;

        try {
            database = dbHelper.getWritableDatabase();

            // The delete and all inserts share this transaction, so a failure part way through
            // leaves the old rows in place rather than an empty or half-filled table.
            database.beginTransaction();

            // A null where clause removes all rows, so an empty list leaves the table empty and
            // the method still returns true.
            database.delete("store_locations", null, null);

            for (StoreLocations storeLocations : storeLocationsList) {
                insertValues = new ContentValues();

                insertValues.put("store_locations_id", storeLocations.getStoreLocationsId());
                insertValues.put("store_id", storeLocations.getStoreId());
                insertValues.put("name", storeLocations.getName());
                insertValues.put("address", storeLocations.getAddress());

                // insert returns the new row id, or -1 on error without throwing, and that return
                // value is not used here.
                database.insert("store_locations", null, insertValues);

            }

            // Reached only when the loop finished without throwing; a null list throws in the
            // loop, so the method returns false and the delete is rolled back.
            result = true;

            Log.i(TAG, "Store Location data successfully stored in db");

            // Without this call, endTransaction in the finally block rolls everything back,
            // including the delete.
            database.setTransactionSuccessful();

        } catch (Exception e) {
            Log.e(TAG, "Error saving the Store Locations", e);
        } finally {
            try {
                // Commits if setTransactionSuccessful ran and rolls back otherwise; its own
                // failure is logged, not thrown, so the result already computed is still returned.
                database.endTransaction();
            } catch (Exception e) {
                Log.e(TAG, "Error cerrando la conexion", e);
            }
        }

        return result;
    }


    /**
     * Looks each column up by name, so the cursor must include all four projection columns, in any
     * order.
     */
    private StoreLocations getStoreLocation(Cursor resultSet) {
        StoreLocations storeLocations = new StoreLocations();

        storeLocations.setStoreLocationsId(resultSet.getInt(resultSet.getColumnIndex("store_locations_id")));
        storeLocations.setStoreId(resultSet.getInt(resultSet.getColumnIndex("store_id")));
        storeLocations.setName(resultSet.getString(resultSet.getColumnIndex("name")));
        storeLocations.setAddress(resultSet.getString(resultSet.getColumnIndex("address")));

        return storeLocations;
    }


    /**
     * Returns null, not an empty list, when the table has no rows or the query fails, so callers
     * must check for null before iterating.
     */
    public List<StoreLocations> getAllStoreLocations() {
        List<StoreLocations> storeLocations = null;
        Cursor resultSet = null;
        try {

            database = dbHelper.getReadableDatabase();
            String[] projection = getStoreLocationsProjection();

            resultSet = database.query("store_locations",
                    projection,
                    null,
                    null,
                    null,
                    null,
                    null);

            // moveToFirst is false on an empty result, which is what leaves the list null.
            if (resultSet.moveToFirst()) {
                storeLocations = new ArrayList<StoreLocations>();

                do {
                    StoreLocations storeLocation = getStoreLocation(resultSet);
                    storeLocations.add(storeLocation);

                } while (resultSet.moveToNext());

            }
        } catch (Exception ex) {
            Log.e(TAG, "Error retrieving STORE LOCATIONS info from the device db", ex);
        } finally {
            closeResultSet(resultSet);
        }
        return storeLocations;

    }


    /**
     * Returns the first row whose store_locations_id matches, or null if none does or the query
     * fails; the int is passed as a string argument, e.g. 12 becomes "12".
     */
    public StoreLocations getStoreLocationById(int store_location_id) {
        StoreLocations storeLocations = null;
        Cursor resultSet = null;
        try {

            database = dbHelper.getReadableDatabase();
            String[] projection = getStoreLocationsProjection();

            resultSet = database.query("store_locations",
                    projection,
                    "store_locations_id=?",
                    new String[]{"" + store_location_id},
                    null,
                    null,
                    null);

            if (resultSet.moveToFirst()) {
                storeLocations = getStoreLocation(resultSet);
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error retrieving store_location information from the device db", ex);
        } finally {
            closeResultSet(resultSet);
        }
        return storeLocations;
    }


    /**
     * Accepts the null cursor left when the query itself threw, and skips a cursor that is already
     * closed.
     */
    private void closeResultSet(Cursor resultSet) {
        if (resultSet != null && !resultSet.isClosed()) {
            resultSet.close();
        }
    }


    /**
     * The table's _id column is left out, so beans read through this projection carry only these
     * four values; the trailing comma inside the initializer is legal Java and adds no element.
     */
    public String[] getStoreLocationsProjection() {
        return new String[]{
                "store_locations_id",
                "store_id",
                "name",
                "address",

        };
    }
}
