/*
 * Keeps a single store record for the device in the store_info table and reads it back as a
 * StorePrimaryInfo. fillStoreInfoTable replaces any existing row with one built from the bean,
 * fetching and decoding the logo image when the bean carries no image bytes. The two update
 * methods then change the logo path or the image bytes of rows matching a store id, and
 * getStoreInfo rebuilds the bean from the table. Each method stores the database it opens in a
 * shared field, and the fill and update methods log failures and return FALSE instead of throwing.
 */
package prileto.com.traffic_citation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.apache.commons.codec.binary.Base64;

import prileto.com.traffic_citation.bean.StorePrimaryInfo;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.util.MyUtil;

/**
 * Obtained only through getIntance, so every caller shares one instance and one
 * TrafficCitationDBHelper.
 */
public class StoreInfoDAO {

    public static final String TAG = T4SSGlobalValues.TRACE_ID;
    /**
     * Reassigned by each method before use, so it holds whichever database the latest call opened.
     */
    private SQLiteDatabase database;
    private TrafficCitationDBHelper dbHelper;
    /**
     * Rebuilt by each write method before it is filled, so no values carry over between calls.
     */
    private ContentValues insertValues;

    private static StoreInfoDAO storeInfoDAO;

    private StoreInfoDAO(Context context) {
        dbHelper = new TrafficCitationDBHelper(context);
    }

    /**
     * The first call's context builds the helper; contexts passed on later calls are ignored.
     */
    public static StoreInfoDAO getIntance(Context context) {
        if (storeInfoDAO == null)
            storeInfoDAO = new StoreInfoDAO(context);

        return storeInfoDAO;
    }

    /**
     * Runs outside any transaction and lets exceptions propagate to the caller.
     */
    public void deleteAllValuesFromMobilCitationStoreInfoTable() {
        database = dbHelper.getWritableDatabase();
        database.delete(StoreInfoContract.MobilCitationsStoreInfo.TABLE_NAME, null, null);
    }

    public Boolean fillStoreInfoTable(StorePrimaryInfo storePrimaryInfo) {
        Boolean response = Boolean.FALSE;
        try {
            database = dbHelper.getWritableDatabase();
            // The delete and the insert share this transaction, so if anything between here and
            // setTransactionSuccessful throws, the old row is restored and FALSE is returned.
            database.beginTransaction();
            //Se borra la data existente.
            database.delete(StoreInfoContract.MobilCitationsStoreInfo.TABLE_NAME, null, null);
            insertValues = new ContentValues();
            // Se almacena el logo como bitmap y en el campo logo el # de imagen.
            byte[] logoBitmap = storePrimaryInfo.getLogoBitmapString() != null ? storePrimaryInfo.getLogoBitmapString() : Base64.decodeBase64(MyUtil.getBase64FromURL(storePrimaryInfo.getLogo()).getBytes());
            insertValues.put(StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STORE_ID, storePrimaryInfo.getStoreId());
            insertValues.put(StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STORE_CODE, storePrimaryInfo.getCode());
            insertValues.put(StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STORE_LOGO, storePrimaryInfo.getLogo());
            insertValues.put(StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STORE_TYPE_ID, storePrimaryInfo.getStoreTypeId());
            insertValues.put(StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STATUS_ID, storePrimaryInfo.getStatusId());
            insertValues.put(StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STORE_NAME, storePrimaryInfo.getName());
            insertValues.put(StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_ADDRESS, storePrimaryInfo.getAddress());
            insertValues.put(StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_PHONE_1, storePrimaryInfo.getPhone1());
            insertValues.put(StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STORE_LOGO_BITMAP, logoBitmap);

            database.insert(StoreInfoContract.MobilCitationsStoreInfo.TABLE_NAME, null, insertValues);
            response = Boolean.TRUE;
            Log.i(TAG, "Store info data successfully stored in db");
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Error saving the device info", e);
        } finally {
            try {
                // Commits only when setTransactionSuccessful was reached; otherwise the table is
                // left as it was before the call.
                database.endTransaction();
            } catch (Exception e) {
                Log.e(TAG, "Error cerrando la conexion", e);
            }
        }
        return response;
    }


    /**
     * Changes only the logo column, leaving the stored image bytes untouched.
     */
    public Boolean updateStoreLogo(String logoPath, int storeId) {
        Boolean response = Boolean.FALSE;
        try {
            database = dbHelper.getWritableDatabase();
            String condition = StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STORE_ID + "=?";
            // The id is bound as text, for example 12 becomes "12", and SQLite compares it against
            // the INTEGER store_id column.
            String[] conditionValues = new String[]{storeId + ""};
            insertValues = new ContentValues();
            insertValues.put(StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STORE_LOGO, logoPath);
            // The number of rows changed is not checked, so TRUE is returned even when no row has
            // this store id.
            database.update(StoreInfoContract.MobilCitationsStoreInfo.TABLE_NAME, insertValues, condition, conditionValues);
            response = Boolean.TRUE;
            Log.i(TAG, "Store info data successfully stored in db");
        } catch (Exception e) {
            Log.e(TAG, "Error saving the device info", e);
        }
        return response;
    }


    /**
     * Same matching rule as updateStoreLogo, but writes the logo_bitmap BLOB column instead of the
     * logo path.
     */
    public Boolean updateStoreLogoBitmap(byte[] logoBitmap, int storeId) {
        Boolean response = Boolean.FALSE;
        try {
            database = dbHelper.getWritableDatabase();
            String condition = StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STORE_ID + "=?";
            String[] conditionValues = new String[]{storeId + ""};
            insertValues = new ContentValues();
            insertValues.put(StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STORE_LOGO_BITMAP, logoBitmap);
            database.update(StoreInfoContract.MobilCitationsStoreInfo.TABLE_NAME, insertValues, condition, conditionValues);
            response = Boolean.TRUE;
            Log.i(TAG, "Store info data successfully stored in db");
        } catch (Exception e) {
            Log.e(TAG, "Error saving the device info", e);
        }
        return response;
    }

    /**
     * Returns null when the table is empty or the query fails.
     */
    public StorePrimaryInfo getStoreInfo() {
        StorePrimaryInfo storePrimaryInfo = null;
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();

            String[] projection = {StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STORE_ID, StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STATUS_ID, StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STORE_TYPE_ID, StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STORE_LOGO, StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STORE_CODE, StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STORE_NAME, StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_ADDRESS, StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_PHONE_1, StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STORE_LOGO_BITMAP};

            cursor = database.query(StoreInfoContract.MobilCitationsStoreInfo.TABLE_NAME, projection, null, null, null, null, null);

            // moveToFirst is false on an empty table, so no bean is created.
            if (cursor.moveToFirst()) {
                storePrimaryInfo = new StorePrimaryInfo();
                // Every row writes into the same bean, so with several rows the last one's values
                // are returned. fillStoreInfoTable normally leaves a single row.
                do {
                    storePrimaryInfo.setStoreId(cursor.getInt(cursor.getColumnIndex(StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STORE_ID)));
                    storePrimaryInfo.setName(cursor.getString(cursor.getColumnIndex(StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STORE_NAME)));
                    storePrimaryInfo.setCode(cursor.getString(cursor.getColumnIndex(StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STORE_CODE)));
                    storePrimaryInfo.setLogo(cursor.getString(cursor.getColumnIndex(StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STORE_LOGO)));
                    storePrimaryInfo.setStatusId(cursor.getInt(cursor.getColumnIndex(StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STATUS_ID)));
                    storePrimaryInfo.setStoreTypeId(cursor.getInt(cursor.getColumnIndex(StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STORE_TYPE_ID)));
                    storePrimaryInfo.setAddress(cursor.getString(cursor.getColumnIndex(StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_ADDRESS)));
                    storePrimaryInfo.setPhone1(cursor.getString(cursor.getColumnIndex(StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_PHONE_1)));
                    // Reads the BLOB back into the same field that fillStoreInfoTable checks, so a
                    // later fill with this bean skips the URL fetch.
                    storePrimaryInfo.setLogoBitmapString(cursor.getBlob(cursor.getColumnIndex(StoreInfoContract.MobilCitationsStoreInfo.COLUMN_NAME_STORE_LOGO_BITMAP)));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Log.e(TAG, "Error retrieving store information from the device db", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return storePrimaryInfo;
    }
}
