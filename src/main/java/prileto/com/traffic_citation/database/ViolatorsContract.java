/*
 * Holds the names of the violators_info table and its columns, together with the SQL that creates
 * and drops the table, so code that builds or queries it can share the same strings.
 */
package prileto.com.traffic_citation.database;

import android.provider.BaseColumns;

public class ViolatorsContract {
    /**
     * Each type string starts with a space so it can follow a column name directly, as in
     * "first_name TEXT".
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";

    public ViolatorsContract(){}

    /**
     * Inherits _ID ("_id") from BaseColumns as the local row key; violator_id is a separate column
     * with no uniqueness rule.
     */
    public static abstract class MobilCitationsViolatorsInfo implements BaseColumns {
        public static final String TABLE_NAME = "violators_info";
        public static final String COLUMN_NAME_VIOLATOR_ID = "violator_id";
        public static final String COLUMN_NAME_VIOLATOR_FIRST_NAME = "first_name";
        public static final String COLUMN_NAME_VIOLATOR_LAST_NAME = "last_name";
        public static final String COLUMN_NAME_VIOLATOR_LICENCE_NUMBER = "licence_number";
        public static final String COLUMN_NAME_VIOLATOR_EMAIL = "email";
        public static final String COLUMN_NAME_VIOLATOR_PHONE = "phone_number";
        public static final String COLUMN_NAME_VIOLATOR_WARNING_COUNT = "warning_count";
        public static final String COLUMN_NAME_VIOLATOR_PENALTY_COUNT = "penalty_count";
    }

    /**
     * Builds "CREATE TABLE violators_info (_id INTEGER PRIMARY KEY,violator_id INTEGER,first_name
     * TEXT,...,penalty_count INTEGER )". _id is SQLite's rowid alias, so it is assigned on insert
     * when omitted; no other column has a default, so an omitted one is NULL.
     */
    public static final String SQL_CREATE_VIOLATORS_INFO_TABLE =
            "CREATE TABLE " + MobilCitationsViolatorsInfo.TABLE_NAME + " (" +
                    MobilCitationsViolatorsInfo._ID + " INTEGER PRIMARY KEY," +
                    MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_ID + INTEGER_TYPE + COMMA_SEP +
                    MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_FIRST_NAME + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LAST_NAME + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LICENCE_NUMBER + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_EMAIL + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PHONE + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_WARNING_COUNT + INTEGER_TYPE + COMMA_SEP +
                    MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PENALTY_COUNT + INTEGER_TYPE +
            " )";

    /**
     * IF EXISTS makes the drop do nothing when the table was never created.
     */
    public static final String SQL_DELETE_VIOLATORS_INFO_TABLE =
            "DROP TABLE IF EXISTS " + MobilCitationsViolatorsInfo.TABLE_NAME;
}
