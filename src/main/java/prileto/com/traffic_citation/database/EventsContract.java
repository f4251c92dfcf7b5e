/*
 * Supplies the SQL that creates and drops the events table, which records app events with device,
 * user, platform, error, business and version details. The two overridden methods return
 * statements built from the nested EventTable column constants. EventsDAO uses the same constants
 * in its projection and row mapping.
 */
package prileto.com.traffic_citation.database;

import android.provider.BaseColumns;

/**
 * Schema for the events table, supplied through the PriletoDBContract hooks.
 */
public class EventsContract extends PriletoDBContract {
    @Override
    protected String createTable() {
        // IF NOT EXISTS makes the statement do nothing when the table is already present, so it
        // can run repeatedly without failing; it does not add new columns to an existing table.
        // event_date is TEXT, so any ordering on it compares strings.
        return "CREATE TABLE IF NOT EXISTS " + EventTable.TABLE_NAME +
                " ( " +
                EventTable._ID + " INTEGER PRIMARY KEY" + "," +
                EventTable.COLUMN_DEVICE_IMEI + " TEXT" + "," +
                EventTable.COLUMN_EVENT_TYPE_ID + " INTEGER" + "," +
                EventTable.COLUMN_USER_ID + " INTEGER" + "," +
                EventTable.COLUMN_PLATFORM_ID + " INTEGER" + "," +
                EventTable.COLUMN_STACK_TRACE + " TEXT" + "," +
                EventTable.COLUMN_ERROR_MESSAGE + " TEXT" + "," +
                EventTable.COLUMN_BUSINESS_NAME + " TEXT" + "," +
                EventTable.COLUMN_USER_INFO + " TEXT" + "," +
                EventTable.COLUMN_APP_VERSION + " TEXT" + "," +
                EventTable.COLUMN_EVENT_DATE + " TEXT" +
                " ) ";
    }

    @Override
    protected String deleteTable() {
        // The extra concatenated space puts two spaces before the table name, which SQLite
        // accepts.
        return "DROP TABLE IF EXISTS " + " " + EventTable.TABLE_NAME;
    }

    /**
     * Constant holder only; BaseColumns adds _ID, the integer primary key that EventsDAO joins
     * with event_date to form an event's local id.
     */
    public static abstract class EventTable implements BaseColumns {
        public static final String TABLE_NAME = "events";
        public static final String COLUMN_DEVICE_IMEI = "device_imei";
        public static final String COLUMN_ERROR_MESSAGE = "error_message";
        public static final String COLUMN_STACK_TRACE = "stacktrace";
        public static final String COLUMN_EVENT_TYPE_ID = "event_type_id";
        public static final String COLUMN_USER_ID = "user_id";
        public static final String COLUMN_PLATFORM_ID = "platform_id";
        public static final String COLUMN_EVENT_DATE = "event_date";
        public static final String COLUMN_BUSINESS_NAME = "business_name";
        public static final String COLUMN_USER_INFO = "user_info";
        public static final String COLUMN_APP_VERSION = "app_version";
    }
}
