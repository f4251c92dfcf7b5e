/*
 * Holds the SQL text and column names for the device_info table, which keeps one device's
 * identifying, status, store and version data. The create and drop statements are built from the
 * nested MobilCitationsDeviceInfo constants. DeviceInfoDAO uses the same constants, so renaming a
 * column there changes both the schema and the mapping.
 */
package prileto.com.traffic_citation.database;

import android.provider.BaseColumns;

public class DeviceInfoContract {

    private static final String INTEGER_TYPE = " INTEGER";
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    public static final String SQL_DELETE_DEVICE_INFO_TABLE =
            "DROP TABLE IF EXISTS " + MobilCitationsDeviceInfo.TABLE_NAME;

    /**
     * Plain CREATE TABLE without IF NOT EXISTS, so it fails when the table already exists; it has
     * to follow the drop statement or run on a fresh database. The _ID column from BaseColumns is
     * the integer primary key. sequence_number is declared TEXT, while version_id is INTEGER.
     */
    public static final String SQL_CREATE_DEVICE_INFO_TABLE =
            "CREATE TABLE " + MobilCitationsDeviceInfo.TABLE_NAME + " (" +
                    MobilCitationsDeviceInfo._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_ID + INTEGER_TYPE + COMMA_SEP  +
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_NAME + TEXT_TYPE + COMMA_SEP  +
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_SERIAL + TEXT_TYPE + COMMA_SEP  +
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_SEQUENCE_NUMBER + TEXT_TYPE + COMMA_SEP  +
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_STATUS_ID + INTEGER_TYPE + COMMA_SEP  +
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_STORE_ID + INTEGER_TYPE + COMMA_SEP  +
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_VERSION_ID + INTEGER_TYPE + COMMA_SEP  +
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_VERSION_NAME + TEXT_TYPE + " )";


    /**
     * Constant holder only; implementing BaseColumns supplies the _ID name that the create
     * statement uses as its primary key.
     */
    public static abstract class MobilCitationsDeviceInfo implements BaseColumns{

        public static final String TABLE_NAME = "device_info";
        public static final String COLUMN_NAME_DEVICE_ID = "device_id";
        public static final String COLUMN_NAME_DEVICE_NAME = "name";
        public static final String COLUMN_NAME_DEVICE_SERIAL = "serial";
        public static final String COLUMN_NAME_DEVICE_STORE_ID = "store_id";
        public static final String COLUMN_NAME_DEVICE_STATUS_ID = "status_id";
        public static final String COLUMN_NAME_DEVICE_VERSION_ID = "version_id";
        public static final String COLUMN_NAME_DEVICE_VERSION_NAME = "version_name";
        public static final String COLUMN_NAME_DEVICE_SEQUENCE_NUMBER = "sequence_number";

    }
}
