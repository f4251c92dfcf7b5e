/*
 * Holds the table name, column names and create and drop SQL for the vehicle_info table. Each row
 * records a vehicle id, tag number, VIN, brand, color, model, year, type id, and counts of
 * warnings and penalties.
 */
package prileto.com.traffic_citation.database;

import android.provider.BaseColumns;

public class VehicleContract {

    /**
     * The type suffixes begin with a space so that concatenation yields "vehicle_id INTEGER".
     */
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    /**
     * BaseColumns supplies _ID, which the create statement makes the INTEGER PRIMARY KEY.
     */
    public static abstract class TrafficCitationsVehiclesInfo implements BaseColumns {
        public static final String TABLE_NAME = "vehicle_info";
        public static final String COLUMN_NAME_VEHICLE_ID = "vehicle_id";
        public static final String COLUMN_NAME_VEHICLE_TAG = "tag_number";
        public static final String COLUMN_NAME_VEHICLE_VIN = "vehicle_vin";
        public static final String COLUMN_NAME_VEHICLE_BRAND = "brand";
        public static final String COLUMN_NAME_VEHICLE_COLOR = "color";
        public static final String COLUMN_NAME_VEHICLE_MODEL = "model";
        public static final String COLUMN_NAME_VEHICLE_YEAR = "year";
        public static final String COLUMN_NAME_VEHICLE_TYPE_ID = "vehicle_type_id";
        public static final String COLUMN_NAME_VEHICLE_WARNING = "warning_count";
        public static final String COLUMN_NAME_VEHICLE_PENALTY= "penalty_count";

    }

    /**
     * Builds "CREATE TABLE vehicle_info (_id INTEGER PRIMARY KEY,vehicle_id INTEGER,tag_number
     * TEXT,…,penalty_count INTEGER )". Year is stored as TEXT, while the type id and both counts
     * are INTEGER. The final column omits COMMA_SEP, since a trailing comma would be invalid SQL.
     * Without IF NOT EXISTS, running this against an existing table fails.
     */
    public static final String SQL_CREATE_VEHICLES_INFO_TABLE =
            "CREATE TABLE " + TrafficCitationsVehiclesInfo.TABLE_NAME + " (" +
                    TrafficCitationsVehiclesInfo._ID + " INTEGER PRIMARY KEY," +
                    TrafficCitationsVehiclesInfo.COLUMN_NAME_VEHICLE_ID + INTEGER_TYPE + COMMA_SEP +
                    TrafficCitationsVehiclesInfo.COLUMN_NAME_VEHICLE_TAG + TEXT_TYPE + COMMA_SEP +
                    TrafficCitationsVehiclesInfo.COLUMN_NAME_VEHICLE_VIN + TEXT_TYPE + COMMA_SEP +
                    TrafficCitationsVehiclesInfo.COLUMN_NAME_VEHICLE_BRAND + TEXT_TYPE + COMMA_SEP +
                    TrafficCitationsVehiclesInfo.COLUMN_NAME_VEHICLE_COLOR + TEXT_TYPE + COMMA_SEP +
                    TrafficCitationsVehiclesInfo.COLUMN_NAME_VEHICLE_MODEL + TEXT_TYPE + COMMA_SEP +
                    TrafficCitationsVehiclesInfo.COLUMN_NAME_VEHICLE_YEAR + TEXT_TYPE + COMMA_SEP +
                    TrafficCitationsVehiclesInfo.COLUMN_NAME_VEHICLE_TYPE_ID + INTEGER_TYPE + COMMA_SEP +
                    TrafficCitationsVehiclesInfo.COLUMN_NAME_VEHICLE_WARNING + INTEGER_TYPE + COMMA_SEP +
                    TrafficCitationsVehiclesInfo.COLUMN_NAME_VEHICLE_PENALTY + INTEGER_TYPE +
                    " )";

    /**
     * IF EXISTS keeps the drop from failing when the table has not been created.
     */
    public static final String SQL_DELETE_VEHICLE_INFO_TABLE =
            "DROP TABLE IF EXISTS " + TrafficCitationsVehiclesInfo.TABLE_NAME;
}
