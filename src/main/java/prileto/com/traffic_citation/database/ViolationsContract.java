/*
 * Declares the violations_info schema as constants: a CREATE TABLE string built from the nested
 * column names and type fragments, and a DROP TABLE IF EXISTS string. The create statement begins
 * "CREATE TABLE violations_info (_id INTEGER PRIMARY KEY,violation_id INTEGER,name TEXT," and has
 * no IF NOT EXISTS, so it fails when the table already exists, while the drop statement does not
 * fail when the table is absent. Amount and the input fields are stored as TEXT, ids as INTEGER.
 */
package prileto.com.traffic_citation.database;

import android.provider.BaseColumns;

public class ViolationsContract {

    /**
     * The type fragments start with a space so they can follow a column name directly, e.g. "code"
     * + TEXT_TYPE gives "code TEXT".
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    /**
     * Goes only between column definitions; the last column is followed directly by the closing
     * parenthesis.
     */
    private static final String COMMA_SEP = ",";
    // ******************** CREATION STATEMENTS ******************** //

    public static final String SQL_CREATE_VIOLATIONS_INFO_TABLE =
            "CREATE TABLE " + MobilCitationsViolationsInfo.TABLE_NAME + " (" +
                    MobilCitationsViolationsInfo._ID + INTEGER_TYPE + " PRIMARY KEY," +
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_ID + INTEGER_TYPE + COMMA_SEP +
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_NAME + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_CODE + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_AMOUNT + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_TYPE_ID + INTEGER_TYPE + COMMA_SEP +
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_TYPE_NAME + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_ID + INTEGER_TYPE + COMMA_SEP +
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_NAME + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_TYPE + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_VALUE + TEXT_TYPE +
                    " )";

    // ******************** DELETION STATEMENTS ******************** //

    public static final String SQL_DELETE_VIOLATIONS_INFO_TABLE =
            "DROP TABLE IF EXISTS " + MobilCitationsViolationsInfo.TABLE_NAME;

    // Inner class that defines the table contents
    public static abstract class MobilCitationsViolationsInfo implements BaseColumns {

        /**
         * Used by both the create and the drop statement, so changing it renames the table in
         * both.
         */
        public static final String TABLE_NAME = "violations_info";
        public static final String COLUMN_NAME_VIOLATION_ID = "violation_id";
        public static final String COLUMN_NAME_VIOLATION_NAME = "name";
        public static final String COLUMN_NAME_VIOLATION_CODE = "code";
        public static final String COLUMN_NAME_VIOLATION_AMOUNT = "amount";
        public static final String COLUMN_NAME_VIOLATION_TYPE_ID = "violation_type_id";
        public static final String COLUMN_NAME_VIOLATION_TYPE_NAME = "violation_type_name";
        public static final String COLUMN_NAME_VIOLATION_DATA_TYPE_ID = "violation_data_type_id";
        public static final String COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_NAME = "input_name";
        public static final String COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_TYPE = "input_type";
        /**
         * The column itself is named input_values, plural, unlike its constant.
         */
        public static final String COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_VALUE = "input_values";

    }
}
