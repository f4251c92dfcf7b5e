/*
 * Names the columns of the users_activity table. Each row carries a trace id, a device id, a user
 * id, an activity date and a set of location readings. The table can be created and dropped
 * through the statements built here.
 */
package prileto.com.traffic_citation.database;

import android.provider.BaseColumns;

/**
 * Schema for the users_activity table. It supplies the create and drop statements through the
 * overrides declared by PriletoDBContract.
 */
public class UsersLocationActivityContract extends PriletoDBContract {


    /**
     * BaseColumns supplies _ID, which becomes the INTEGER PRIMARY KEY and is combined with the
     * activity date into the bean's local id by UsersLocationActivityDAO.
     */
    public static abstract class UserActivityTable implements BaseColumns {
        public static final String TABLE_NAME = "users_activity";
        public static final String COLUMN_LOCATION_TRACE_ID = "trace_id";
        public static final String COLUMN_LOCATION_DEVICE_ID = "device_id";
        public static final String COLUMN_LOCATION_USER_ID = "user_id";
        public static final String COLUMN_LOCATION_ACTIVITY_DATE = "activity_date";
        public static final String COLUMN_LOCATION_LATITUDE = "location_latitude";
        public static final String COLUMN_LOCATION_LONGITUDE = "location_longitude";
        public static final String COLUMN_LOCATION_PROVIDER = "location_provider";
        public static final String COLUMN_LOCATION_ACCURACY = "location_accuracy";
        public static final String COLUMN_LOCATION_ALTITUDE = "location_altitude";
        public static final String COLUMN_LOCATION_BEARING = "location_bearing";
        public static final String COLUMN_LOCATION_SPEED = "location_speed";
    }


    public UsersLocationActivityContract() {
    }


    /**
     * IF NOT EXISTS lets this run repeatedly without failing once the table exists. The latitude,
     * longitude, bearing, altitude, accuracy and speed columns are stored as TEXT, matching the
     * DAO, which writes and reads them as strings. The column order here differs from the constant
     * order, which is harmless because columns are accessed by name.
     */
    @Override
    protected String createTable() {
        return  "CREATE TABLE IF NOT EXISTS " + UserActivityTable.TABLE_NAME + " ( " +
                UserActivityTable._ID + " INTEGER PRIMARY KEY," +
                UserActivityTable.COLUMN_LOCATION_ACTIVITY_DATE + " TEXT," +
                UserActivityTable.COLUMN_LOCATION_TRACE_ID + " TEXT," +
                UserActivityTable.COLUMN_LOCATION_DEVICE_ID + " INTEGER," +
                UserActivityTable.COLUMN_LOCATION_USER_ID + " INTEGER," +
                UserActivityTable.COLUMN_LOCATION_PROVIDER + " TEXT," +
                UserActivityTable.COLUMN_LOCATION_LATITUDE + " TEXT," +
                UserActivityTable.COLUMN_LOCATION_LONGITUDE + " TEXT," +
                UserActivityTable.COLUMN_LOCATION_BEARING + " TEXT," +
                UserActivityTable.COLUMN_LOCATION_ALTITUDE + " TEXT," +
                UserActivityTable.COLUMN_LOCATION_ACCURACY + " TEXT," +
                UserActivityTable.COLUMN_LOCATION_SPEED + " TEXT" +
                " ) ";
    }

    /**
     * IF EXISTS lets the drop run even when the table is absent.
     */
    @Override
    protected String deleteTable() {
        return "DROP TABLE IF EXISTS  " + UserActivityTable.TABLE_NAME;
    }


}
