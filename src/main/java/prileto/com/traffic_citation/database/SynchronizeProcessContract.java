/*
 * Describes the synchronize_process table: its column names, the SQL that creates and drops it
 * through the overridden PriletoDBContract hooks, and a query for its newest row.
 * TrafficCitationDBHelper executes this contract's creation and deletion statements alongside its
 * own inline tables.
 */
package prileto.com.traffic_citation.database;

import android.provider.BaseColumns;

public class SynchronizeProcessContract extends PriletoDBContract {

    public abstract static class SynchronizeProcessTable implements BaseColumns {
        public static final String TABLE_NAME = "synchronize_process";
        public static final String COLUMN_SYNCHRONIZE_BUSINESS_ID = "business_id";
        public static final String COLUMN_SYNCHRONIZE_STORE_ID = "store_id";
        public static final String COLUMN_SYNCHRONIZE_USER_ID = "user_id";
        public static final String COLUMN_LAST_SYNCHRONIZE_DATE = "last_synchronize_date";
        public static final String COLUMN_SYNCHRONIZE_DEVICE_SERIAL= "device_serial";


    }

    @Override
    protected String createTable() {
        // _id is declared INTEGER PRIMARY KEY, an alias of SQLite's rowid, so inserts that omit it
        // get a new key; device_serial comes before last_synchronize_date, which matters only to
        // reads by position.
        return "CREATE TABLE IF NOT EXISTS " +  SynchronizeProcessTable.TABLE_NAME + " ( " +
                SynchronizeProcessTable._ID + " INTEGER PRIMARY KEY," +
                SynchronizeProcessTable.COLUMN_SYNCHRONIZE_BUSINESS_ID + " INTEGER" + "," +
                SynchronizeProcessTable.COLUMN_SYNCHRONIZE_STORE_ID + " INTEGER" + "," +
                SynchronizeProcessTable.COLUMN_SYNCHRONIZE_USER_ID + " INTEGER" + "," +
                SynchronizeProcessTable.COLUMN_SYNCHRONIZE_DEVICE_SERIAL + " TEXT" + "," +
                SynchronizeProcessTable.COLUMN_LAST_SYNCHRONIZE_DATE + " TEXT" +
                " ) ";
    }

    @Override
    protected String deleteTable() {
        return "DROP TABLE IF EXISTS  " + SynchronizeProcessTable.TABLE_NAME;
    }

    /**
     * Sorting by _ID in descending order and keeping one row yields the row with the highest key;
     * SQLite matches the upper-case _ID to the _id column because identifiers are
     * case-insensitive.
     */
    public static final String SQL_GET_LAST_SYNCHRONIZE_DATE = "SELECT * FROM " + SynchronizeProcessTable.TABLE_NAME +
            " ORDER BY _ID DESC LIMIT 1";

}
