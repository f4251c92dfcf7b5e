package prileto.com.traffic_citation.database;

import android.provider.BaseColumns;

/**
 * La clase SequenceTransactionContract le define a la base de datos la estructura de la tabla que va alojar el # de
 * secuencial con el que se podrá generar un # consecutivo para los objetos que se generan en el dispositivo.
 */
public class SequenceTransactionContract {

    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";


    //Definicion del statement para generar la tabla en la base de datos.
    public static final String SQL_CREATE_SEQUENCE_TRANSACTION_TABLE = "CREATE TABLE IF NOT EXISTS sequence_transaction_info (" +
            SequenceTransactionInfo._ID + " INTEGER PRIMARY KEY," +
            SequenceTransactionInfo.COLUMN_NAME_SEQUENCE_NUMBER + INTEGER_TYPE +
            " )";

    public static final String SQL_DELETE_SEQUENCE_TRANSACTION_TABLE = "DROP TABLE IF EXISTS sequence_transaction_info";


    /**
     * Reads only the row with the highest _ID. SQLite column names ignore case, so "_ID" matches
     * BaseColumns._ID ("_id").
     */
    public static final String SQL_GET_LAST_SEQUENCE_TRANSACTION = "SELECT * FROM sequence_transaction_info ORDER BY _ID DESC LIMIT 1";


    /**
     * Definicion de la tabla en la base de datos.
     */
    public static abstract class SequenceTransactionInfo implements BaseColumns {
        /**
         * The SQL strings above spell out this table name rather than using this constant, so a
         * rename must change them as well.
         */
        public static final String TABLE_NAME = "sequence_transaction_info";
        public static final String COLUMN_NAME_SEQUENCE_NUMBER = "sequence_number";
    }

}
