package prileto.com.traffic_citation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import prileto.com.traffic_citation.bean.SequenceTransaction;
import prileto.com.traffic_citation.global.T4SSGlobalValues;

/**
 * Singleton that keeps the current sequence number as a row in sequence_transaction_info.
 */
public class SequenceTransactionDAO {
    public static final String TAG = T4SSGlobalValues.TRACE_ID;
    private SQLiteDatabase database;
    private TrafficCitationDBHelper dbHelper;
    private ContentValues insertValues;
    private static Context mContext;
    private static SequenceTransactionDAO sequenceTransactionDAO;
    private DeviceInfoDAO deviceInfoDAO;

    private SequenceTransactionDAO(Context context) {
        mContext = context;
        dbHelper = new TrafficCitationDBHelper(context);
        deviceInfoDAO = DeviceInfoDAO.getInstance(context);
    }

    /**
     * The first context passed in is kept, and later calls ignore their argument.
     */
    public static SequenceTransactionDAO getInstance(Context context) {
        if (sequenceTransactionDAO == null) {
            sequenceTransactionDAO = new SequenceTransactionDAO(context);
        }
        return sequenceTransactionDAO;
    }

    public void deleteAllSequenceTransactionTable() {
        database = dbHelper.getWritableDatabase();
        database.delete(SequenceTransactionContract.SequenceTransactionInfo.TABLE_NAME, null, null);
    }

    /**
     * Adds a row without removing older ones; registerSequence clears the table first. Returns
     * TRUE only if the row was inserted.
     */
    public Boolean fillSequenceTransactionTable(int sequenceNumber) {
        Boolean response = Boolean.FALSE;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            insertValues = new ContentValues();

            // Se guarda el numero de secuencia en la respectiva tabla
            insertValues.put(SequenceTransactionContract.SequenceTransactionInfo.COLUMN_NAME_SEQUENCE_NUMBER, sequenceNumber);

            // Se ponen los datos en el objeto de la base de datos
            database.insertOrThrow(SequenceTransactionContract.SequenceTransactionInfo.TABLE_NAME, null, insertValues);
            response = Boolean.TRUE;
            Log.i(TAG, "Device info data successfully stored in db");
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Error saving the sequence info", e);
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
                Log.e(TAG, "Error cerrando la conexion", e);
            }
        }
        return response;
    }

    public SequenceTransaction getLastSequence() {
        SequenceTransaction sequenceTransaction = null;
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            cursor = database.rawQuery(SequenceTransactionContract.SQL_GET_LAST_SEQUENCE_TRANSACTION, null);
            // Stays null when the table has no rows.
            if (cursor != null && cursor.moveToFirst()) {
                sequenceTransaction = new SequenceTransaction();
                sequenceTransaction.setSequenceId(cursor.getInt(cursor.getColumnIndex(SequenceTransactionContract.SequenceTransactionInfo._ID)));
                sequenceTransaction.setSequenceNumber(cursor.getInt(cursor.getColumnIndex(SequenceTransactionContract.SequenceTransactionInfo.COLUMN_NAME_SEQUENCE_NUMBER)));
            }
        } catch (Exception e) {
            Log.e(TAG, "Error retrieving sequence information from the device db", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return sequenceTransaction;
    }

    /**
     * Leaves a single row: it clears the table, then inserts the new value. Both steps run in one
     * transaction, so a failed insert keeps the previous sequence.
     */
    public Boolean registerSequence(int sequence) {

        Boolean response = Boolean.FALSE;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            //Eliminamos cualquier secuencial generado con anterioridad
            sequenceTransactionDAO.deleteAllSequenceTransactionTable();

            //Se guarda el ultimo secuencial generado.
            response = sequenceTransactionDAO.fillSequenceTransactionTable(sequence);
            if (response) {
                db.setTransactionSuccessful();
            }
        } finally {
            db.endTransaction();
        }

        return response;
    }


    /**
     * Este metodo se encarga de obtener el secuencial atual para que pueda ser utilizada en el momentro
     * que se vaya a crear una citacion o una foto de perfil
     *
     * @return El numero del secuencial, o el secuencial de la informacion del dispositivo si aun no se ha generado alguno
     */
    public Integer getSequenceNumber() {

        // With no stored row, it falls back to the device info sequence. parseInt throws
        // NumberFormatException if that value is not numeric.
        SequenceTransaction sequenceTransaction = sequenceTransactionDAO.getLastSequence();

        if (sequenceTransaction != null) {
            return sequenceTransaction.getSequenceNumber();
        } else {
            return Integer.parseInt(deviceInfoDAO.getDeviceInfo().getSequenceNumber());
        }
    }

    /**
     * Este metodo se encarga de generar un nuevo secuencial
     * <p>
     * Este secuencial se va a usar como numero para la imagen de perfil
     * o para los numeros de las citaciones y demas propositos que se requieran
     * que tenga un numero unico y consecutivo.
     */
    public void registerASequenceNumber() {
        // Example: stored 41, so 42 is saved.
        int sequenceNumber = getSequenceNumber();

        sequenceNumber++;

        // Se guarda el nuevo secuencial
        registerSequence(sequenceNumber);
    }

    /**
     * Este metodo obtiene el numero del secuencial y lo incrementa para generar luego el numero
     * de la citacion concatenando el id del dispositivo con el secuencial incrementado
     *
     * @return Numero de la citacion
     */
    public String getCitationNumberPlusSeq() {

        // Does not store anything. Example: device id "D7" and stored 41 give "D742", the number
        // registerASequenceNumber will save next.
        int sequenceNumber = getSequenceNumber();
        return deviceInfoDAO.getDeviceInfo().getDeviceId() + "" + (sequenceNumber + 1);
    }
}
