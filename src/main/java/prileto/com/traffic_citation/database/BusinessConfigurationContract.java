/*
 * Holds the table name, column names and the create and drop SQL for the business configuration
 * table. Each statement is built by joining the column constants with the type and separator
 * pieces declared below.
 */
package prileto.com.traffic_citation.database;

import android.provider.BaseColumns;

public class BusinessConfigurationContract {

    private static final String TEXT_TYPE = " TEXT";

    private static final String COMMA_SEP = ",";

    private static final String INTEGER_TYPE = " INTEGER";

    /**
     * Implements BaseColumns so that _ID, the "_id" column, can be used as the primary key in the
     * create statement.
     */
    public static abstract class BusinessConfigurationTable implements BaseColumns {
        //Table Business Configuration Name
        public static final String TABLE_NAME = "business_configuration";
        //Columns Names Table Business Configuration
        public static final String COLUMN_NAME_BUSINESS_CONFIG_ID = "business_config_id";
        public static final String COLUMN_NAME_BUSINESS_CONFIG_NAME = "business_config_name";
        public static final String COLUMN_NAME_BUSINESS_CONFIG_VALUE = "business_config_value";
    }

    /**
     * Builds "CREATE TABLE business_configuration (_id INTEGER PRIMARY KEY,business_config_id
     * INTEGER,business_config_name TEXT,business_config_value TEXT )". There is no IF NOT EXISTS
     * clause, so the table must not already exist when this runs.
     */
    public static final String SQL_CREATE_BUSINESS_CONFIGURATION_TABLE =
            "CREATE TABLE " + BusinessConfigurationTable.TABLE_NAME + " (" +
                    BusinessConfigurationTable._ID + INTEGER_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_ID + INTEGER_TYPE + COMMA_SEP +
                    BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_NAME + TEXT_TYPE + COMMA_SEP +
                    BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_VALUE + TEXT_TYPE +
                    " )";

    /**
     * IF EXISTS makes the drop do nothing when the table is absent, so it can run before the
     * create statement on any database.
     */
    public static final String SQL_DELETE_BUSINESS_CONFIGURATION_TABLE =
            "DROP TABLE IF EXISTS " + BusinessConfigurationTable.TABLE_NAME;
}
