/*
 * Holds the SQL and column names for the home_or_business table, which records an owner's home or
 * business with its type, number, address, and warning and penalty counts. Both statements take
 * their names from the nested MobilCitationsHomeOrBusinessInfo constants.
 */
package prileto.com.traffic_citation.database;

import android.provider.BaseColumns;

public class HomeOrBusinessContract {

    private static final String INTEGER_TYPE = " INTEGER";
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    public static final String SQL_DELETE_HOME_OR_BUSINESS_INFO_TABLE =
            "DROP TABLE IF EXISTS " + MobilCitationsHomeOrBusinessInfo.TABLE_NAME;

    /**
     * Plain CREATE TABLE, so it fails when the table already exists and has to follow the drop
     * statement. warning_count is declared TEXT while penalty_count is INTEGER, so code reading
     * the two counts has to handle them differently.
     */
    public static final String SQL_CREATE_HOME_OR_BUSINESS_INFO_TABLE =
            "CREATE TABLE " + MobilCitationsHomeOrBusinessInfo.TABLE_NAME + " (" +
                    MobilCitationsHomeOrBusinessInfo._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    MobilCitationsHomeOrBusinessInfo.COLUMN_NAME_HOME_OR_BUSINESS_ID + INTEGER_TYPE + COMMA_SEP  +
                    MobilCitationsHomeOrBusinessInfo.COLUMN_NAME_HOME_OR_BUSINESS_OWNER_NAME + TEXT_TYPE + COMMA_SEP  +
                    MobilCitationsHomeOrBusinessInfo.COLUMN_NAME_HOME_OR_BUSINESS_TYPE_ID + INTEGER_TYPE + COMMA_SEP  +
                    MobilCitationsHomeOrBusinessInfo.COLUMN_NAME_HOME_OR_BUSINESS_NUMBER + TEXT_TYPE + COMMA_SEP  +
                    MobilCitationsHomeOrBusinessInfo.COLUMN_NAME_HOME_OR_BUSINESS_ADDRESS + TEXT_TYPE + COMMA_SEP  +
                    MobilCitationsHomeOrBusinessInfo.COLUMN_NAME_HOME_OR_BUSINESS_WARNING_COUNT + TEXT_TYPE + COMMA_SEP  +
                    MobilCitationsHomeOrBusinessInfo.COLUMN_NAME_HOME_OR_BUSINESS_PENALTY_COUNT + INTEGER_TYPE +  " )";


    /**
     * Constants only; BaseColumns supplies _ID, the integer primary key, which is distinct from
     * home_or_business_id.
     */
    public static abstract class MobilCitationsHomeOrBusinessInfo implements BaseColumns{
        public static final String TABLE_NAME = "home_or_business";
        public static final String COLUMN_NAME_HOME_OR_BUSINESS_ID = "home_or_business_id";
        public static final String COLUMN_NAME_HOME_OR_BUSINESS_OWNER_NAME = "owner_name";
        public static final String COLUMN_NAME_HOME_OR_BUSINESS_TYPE_ID = "home_or_business_type_id";
        public static final String COLUMN_NAME_HOME_OR_BUSINESS_NUMBER = "number";
        public static final String COLUMN_NAME_HOME_OR_BUSINESS_ADDRESS = "address";
        public static final String COLUMN_NAME_HOME_OR_BUSINESS_WARNING_COUNT = "warning_count";
        public static final String COLUMN_NAME_HOME_OR_BUSINESS_PENALTY_COUNT = "penalty_count";
    }
}
