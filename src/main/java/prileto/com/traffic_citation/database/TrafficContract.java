/*
 * Holds the name and SQL for the traffic table as static constants. The column names sit in a
 * BaseColumns class, so _ID is inherited as _id. The create string is assembled when the class
 * loads, from the column constants and the type and separator fragments, and a matching drop
 * string sits beside it.
 */
package prileto.com.traffic_citation.database;

import android.provider.BaseColumns;

public class TrafficContract {

    /**
     * Each type fragment starts with a space, so a name plus a type joins into, e.g., person_name
     * TEXT; COMMA_SEP goes after every column except the last.
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";


    /**
     * Only static members are used, and an instance holds no state.
     */
    public TrafficContract() {
    }

    public static abstract class MobileCitationsTraffic implements BaseColumns {
        public static final String TABLE_NAME = "traffic";
        public static final String COLUMN_NAME_DEVICE_ID = "device_id";
        public static final String COLUMN_NAME_BUSINESS_ID = "business_id";
        public static final String COLUMN_NAME_HOME_OR_BUSINESS_ID = "home_or_business_id";
        public static final String COLUMN_NAME_HOME_OR_BUSINESS_ADDRESS = "home_or_business_address";
        public static final String COLUMN_NAME_TRAFFIC_TYPE_ID = "traffic_type_id";
        public static final String COLUMN_NAME_VIOLATOR_TYPE_ID = "violator_type_id";
        public static final String COLUMN_NAME_PERSON_PLATE_NUMBER = "person_plate_number";
        /**
         * The constant's name and its value differ; the column it names in SQL is
         * person_license_number.
         */
        public static final String COLUMN_NAME_PERSON_DOCUMENT_ID = "person_license_number";
        public static final String COLUMN_NAME_PERSON_LAST_NAME = "person_last_name";
        public static final String COLUMN_NAME_PERSON_NAME = "person_name";
        public static final String COLUMN_NAME_STORE_ID = "store_id";
        public static final String COLUMN_NAME_USER_ID = "user_id";
        public static final String COLUMN_NAME_DATETIME = "datetime";
    }

    /**
     * Produces the same columns as the traffic statement in TrafficCitationDBHelper.onCreate,
     * which writes its SQL inline. A column change must be made in both places. The person name,
     * last name, license and plate columns are TEXT, so an all-digit value keeps its leading
     * zeros.
     */
    public static final String SQL_CREATE_TRAFFIC_TABLE = "CREATE TABLE " +  MobileCitationsTraffic.TABLE_NAME + " (" +
            MobileCitationsTraffic._ID + " INTEGER PRIMARY KEY," +
            MobileCitationsTraffic.COLUMN_NAME_PERSON_NAME + TEXT_TYPE + COMMA_SEP +
            MobileCitationsTraffic.COLUMN_NAME_PERSON_LAST_NAME + TEXT_TYPE + COMMA_SEP +
            MobileCitationsTraffic.COLUMN_NAME_PERSON_DOCUMENT_ID + TEXT_TYPE + COMMA_SEP +
            MobileCitationsTraffic.COLUMN_NAME_PERSON_PLATE_NUMBER + TEXT_TYPE + COMMA_SEP +
            MobileCitationsTraffic.COLUMN_NAME_VIOLATOR_TYPE_ID + INTEGER_TYPE + COMMA_SEP +
            MobileCitationsTraffic.COLUMN_NAME_TRAFFIC_TYPE_ID + INTEGER_TYPE + COMMA_SEP +
            MobileCitationsTraffic.COLUMN_NAME_HOME_OR_BUSINESS_ID + INTEGER_TYPE + COMMA_SEP +
            MobileCitationsTraffic.COLUMN_NAME_BUSINESS_ID + INTEGER_TYPE + COMMA_SEP +
            MobileCitationsTraffic.COLUMN_NAME_HOME_OR_BUSINESS_ADDRESS + TEXT_TYPE + COMMA_SEP +
            MobileCitationsTraffic.COLUMN_NAME_STORE_ID + INTEGER_TYPE + COMMA_SEP +
            MobileCitationsTraffic.COLUMN_NAME_DEVICE_ID + INTEGER_TYPE + COMMA_SEP +
            MobileCitationsTraffic.COLUMN_NAME_USER_ID + INTEGER_TYPE + COMMA_SEP +
            MobileCitationsTraffic.COLUMN_NAME_DATETIME + TEXT_TYPE +
            " )";


    /**
     * IF EXISTS lets the drop succeed whether or not the table is present, unlike the create
     * string, which has no IF NOT EXISTS and fails if traffic already exists.
     */
    public static final String SQL_DELETE_TRAFFIC_TABLE = "DROP TABLE IF EXISTS " + MobileCitationsTraffic.TABLE_NAME;

}
