package prileto.com.traffic_citation.database;

import android.provider.BaseColumns;

/**
 *  prileto.com.traffic_citation.database.ImagesCitationContract.java
 *  Esta clase define los esquemas de las tabla de la base de datos
 */
public class ImagesCitationContract {

    /**
     * The column type fragments begin with a space so they can be appended right after a column
     * name.
     */
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    /**
     * _ID as INTEGER PRIMARY KEY is SQLite's rowid alias, so inserts that omit it get a new id.
     * citation_number is TEXT, so lookups must bind it as a string.
     */
    public static final String SQL_CREATE_IMAGES_CITATION_TABLE =
            "CREATE TABLE IF NOT EXISTS " + ImagesCitationSchema.TABLE_NAME + " (" +
                    ImagesCitationSchema._ID + " INTEGER PRIMARY KEY," +
                    ImagesCitationSchema.COLUMN_NAME_CITATION_NUMBER + TEXT_TYPE + COMMA_SEP +
                    ImagesCitationSchema.COLUMN_NAME_IMAGES_PATH + TEXT_TYPE +
                    " )";

    public static final String SQL_DELETE_IMAGES_CITATION_TABLE =
            "DROP TABLE IF EXISTS " + ImagesCitationSchema.TABLE_NAME;

    /**
     * Esquema de la tabla donde se almacenan los datos de la informacion
     * de los Imagenes en una multa
     */
    public static abstract class ImagesCitationSchema implements BaseColumns {
        public static final String TABLE_NAME = "images_citation_info";

        public static final String COLUMN_NAME_CITATION_NUMBER = "citation_number";

        public static final String COLUMN_NAME_IMAGES_PATH = "images_path";
    }
}
