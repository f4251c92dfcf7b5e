package prileto.com.traffic_citation.database;

import android.provider.BaseColumns;

/**
 * La clase StoreLocationsContract le define a la base de datos la estructura de la tabla que va alojar las ubicaciones (nombre y direccion) de la tienda.
 */
public class StoreLocationsContract {

    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";


    //Definicion del statement para generar la tabla en la base de datos.
    public static final String SQL_CREATE_STORE_LOCATIONS_TABLE = "CREATE TABLE store_locations (" +
            MobileCitationsStoreLocations._ID + " INTEGER PRIMARY KEY," +
            MobileCitationsStoreLocations.COLUMN_NAME_STORE_LOCATIONS_ID + INTEGER_TYPE + COMMA_SEP +
            MobileCitationsStoreLocations.COLUMN_NAME_STORE_ID + INTEGER_TYPE + COMMA_SEP +
            MobileCitationsStoreLocations.COLUMN_NAME_LOCATION_NAME + TEXT_TYPE + COMMA_SEP +
            MobileCitationsStoreLocations.COLUMN_NAME_LOCATION_ADDRESS + TEXT_TYPE +
            " )";

    /**
     * The creation statement has no IF NOT EXISTS and fails if store_locations exists. This drop
     * does not fail when the table is missing.
     */
    public static final String SQL_DELETE_STORE_LOCATIONS_TABLE = "DROP TABLE IF EXISTS store_locations";

    /**
     * Definicion de la tabla en la base de datos.
     */
    public static abstract class MobileCitationsStoreLocations implements BaseColumns {
        public static final String TABLE_NAME = "store_locations";
        /**
         * Separate from _ID, which SQLite assigns locally as the row key.
         */
        public static final String COLUMN_NAME_STORE_LOCATIONS_ID = "store_locations_id";
        /**
         * Same column name as store_id in store_info. No foreign key links the two tables.
         */
        public static final String COLUMN_NAME_STORE_ID = "store_id";
        public static final String COLUMN_NAME_LOCATION_NAME = "name";
        public static final String COLUMN_NAME_LOCATION_ADDRESS = "address";
    }
}
