package prileto.com.traffic_citation.database;

import android.provider.BaseColumns;

/**
 * La clase StoreInfoContract le define a la base de datos la estructura de la tabla que va alojar la informacion de la tienda
 * que tiene el dispositivo asociado.
 */
public class StoreInfoContract {

    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    /**
     * Used only for logo_bitmap, which holds the raw image bytes.
     */
    private static final String BLOB_TYPE = " BLOB";
    private static final String COMMA_SEP = ",";


    //Definicion del statement para generar la tabla en la base de datos.
    public static final String SQL_CREATE_STORE_INFO_TABLE = "CREATE TABLE store_info (" +
            MobilCitationsStoreInfo._ID + " INTEGER PRIMARY KEY," +
            MobilCitationsStoreInfo.COLUMN_NAME_STORE_ID + INTEGER_TYPE + COMMA_SEP +
            MobilCitationsStoreInfo.COLUMN_NAME_STORE_NAME + TEXT_TYPE + COMMA_SEP +
            MobilCitationsStoreInfo.COLUMN_NAME_STORE_CODE + TEXT_TYPE + COMMA_SEP +
            MobilCitationsStoreInfo.COLUMN_NAME_STORE_LOGO + TEXT_TYPE + COMMA_SEP +
            MobilCitationsStoreInfo.COLUMN_NAME_STORE_TYPE_ID + INTEGER_TYPE + COMMA_SEP +
            MobilCitationsStoreInfo.COLUMN_NAME_STATUS_ID + INTEGER_TYPE + COMMA_SEP +
            MobilCitationsStoreInfo.COLUMN_NAME_ADDRESS + TEXT_TYPE + COMMA_SEP +
            MobilCitationsStoreInfo.COLUMN_NAME_PHONE_1 + TEXT_TYPE + COMMA_SEP +
            MobilCitationsStoreInfo.COLUMN_NAME_STORE_LOGO_BITMAP + BLOB_TYPE +
            " )";

    /**
     * The creation statement has no IF NOT EXISTS and fails if store_info already exists. This
     * drop does not fail when the table is missing.
     */
    public static final String SQL_DELETE_STORE_INFO_TABLE = "DROP TABLE IF EXISTS store_info";

    /**
     * Definicion de la tabla en la base de datos.
     */
    public static abstract class MobilCitationsStoreInfo implements BaseColumns {
        /**
         * The creation statement builds its columns from these names, but the table name itself is
         * written there literally.
         */
        public static final String TABLE_NAME = "store_info";
        public static final String COLUMN_NAME_STORE_ID = "store_id";
        public static final String COLUMN_NAME_STORE_NAME = "name";
        public static final String COLUMN_NAME_STORE_CODE = "code";
        /**
         * logo holds text (updateStoreLogo writes a path here), while logo_bitmap holds the image
         * bytes.
         */
        public static final String COLUMN_NAME_STORE_LOGO = "logo";
        public static final String COLUMN_NAME_STORE_TYPE_ID = "store_type_id";
        public static final String COLUMN_NAME_STATUS_ID = "status_id";
        public static final String COLUMN_NAME_ADDRESS = "address";
        public static final String COLUMN_NAME_PHONE_1 = "phone1";
        public static final String COLUMN_NAME_STORE_LOGO_BITMAP = "logo_bitmap";
    }
}
