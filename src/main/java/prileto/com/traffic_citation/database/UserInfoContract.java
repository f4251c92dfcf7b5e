/*
 * Holds the table name, column names and SQL strings for the user_info table, where UserInfoDAO
 * keeps the user's profile. The create statement joins each column with its type, and the drop
 * statement removes the table if it exists.
 */
package prileto.com.traffic_citation.database;

import android.provider.BaseColumns;

/**
 * This class defines the sqlite tables used to save the user info
 */
public final class UserInfoContract {

    /**
     * The type suffixes start with a space so that concatenation gives "user_id INTEGER" rather
     * than "user_idINTEGER".
     */
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    public UserInfoContract() {}

    /**
     * BaseColumns supplies _ID ("_id"), which the create statement makes the INTEGER PRIMARY KEY
     * and UserInfoDAO uses as the local row id.
     */
    public static abstract class MobilCitationsInfoUser implements BaseColumns {
        public static final String TABLE_NAME = "user_info";
        public static final String COLUMN_NAME_USER_ID = "user_id";
        public static final String COLUMN_NAME_FIRST_NAME = "first_name";
        public static final String COLUMN_NAME_LAST_NAME = "last_name";
        public static final String COLUMN_NAME_DOCUMENT_ID = "document_id";
        public static final String COLUMN_NAME_PICTURE = "picture";
        public static final String COLUMN_NAME_EMAIL = "email";
        public static final String COLUMN_NAME_BUSINESS_ID = "business_id";
        public static final String COLUMN_NAME_BUSINESS_NAME = "business_name";
        public static final String COLUMN_NAME_USER_TYPE_ID = "user_type_id";
        public static final String COLUMN_NAME_USER_TYPE_NAME = "user_type_name";

    }

    /**
     * Builds "CREATE TABLE user_info (_id INTEGER PRIMARY KEY,user_id INTEGER,first_name
     * TEXT,…,business_name TEXT )". The user type columns come before the business columns here,
     * which is harmless because the DAO accesses columns by name. The last column has no COMMA_SEP
     * because a trailing comma is invalid SQL. Without IF NOT EXISTS, running this against an
     * existing table fails.
     */
    public static final String SQL_CREATE_USER_INFO_TABLE =
            "CREATE TABLE " + MobilCitationsInfoUser.TABLE_NAME + " (" +
                    MobilCitationsInfoUser._ID + " INTEGER PRIMARY KEY," +
                    MobilCitationsInfoUser.COLUMN_NAME_USER_ID + INTEGER_TYPE + COMMA_SEP +
                    MobilCitationsInfoUser.COLUMN_NAME_FIRST_NAME + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsInfoUser.COLUMN_NAME_LAST_NAME + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsInfoUser.COLUMN_NAME_DOCUMENT_ID + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsInfoUser.COLUMN_NAME_PICTURE + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsInfoUser.COLUMN_NAME_EMAIL + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_ID + INTEGER_TYPE + COMMA_SEP +
                    MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_NAME + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_ID + INTEGER_TYPE + COMMA_SEP +
                    MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_NAME + TEXT_TYPE +
                    " )";

    /**
     * IF EXISTS lets the drop run without error even when the table was never created.
     */
    public static final String SQL_DELETE_USER_INFO_TABLE =
            "DROP TABLE IF EXISTS " + MobilCitationsInfoUser.TABLE_NAME;

}
