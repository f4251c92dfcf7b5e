/*
 * Saves and loads the device information record kept in the device_info table. A shared instance
 * from getInstance owns one TrafficCitationDBHelper. fillDeviceInfoTable replaces the table
 * content with a single row inside a transaction, and getDeviceInfo maps the stored row back into
 * a DevicePrimaryInfo. deleteAllValuesFromMobilCitationDeviceInfoTable empties the table outside
 * any transaction. All column names come from DeviceInfoContract, so the schema and this mapping
 * stay in step.
 */
package prileto.com.traffic_citation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import prileto.com.traffic_citation.bean.DevicePrimaryInfo;
import prileto.com.traffic_citation.global.T4SSGlobalValues;

public class DeviceInfoDAO {
    public static final String TAG = T4SSGlobalValues.TRACE_ID;

    /**
     * Lazily built shared instance; the Context given on the first getInstance call is the one the
     * helper is built with, and later contexts are ignored.
     */
    private static DeviceInfoDAO deviceInfoDAO;
    private TrafficCitationDBHelper dbHelper;
    /**
     * Reassigned by every method before use, so it refers to the handle fetched by the latest
     * call.
     */
    private SQLiteDatabase database;
    private ContentValues insertValues;

    private DeviceInfoDAO(Context context) {
        this.dbHelper = new TrafficCitationDBHelper(context);
    }

    public static DeviceInfoDAO getInstance(Context context) {
        if (deviceInfoDAO == null) {
            deviceInfoDAO = new DeviceInfoDAO(context);
        }
        return deviceInfoDAO;
    }

    /**
     * Deletes all rows without a transaction. fillDeviceInfoTable already clears the table itself,
     * so this is needed only to leave the table empty.
     */
    public void deleteAllValuesFromMobilCitationDeviceInfoTable() {
        database = dbHelper.getWritableDatabase();
        database.delete(DeviceInfoContract.MobilCitationsDeviceInfo.TABLE_NAME,
                        null,
                        null);
    }

    /**
     * Replaces whatever was stored with the given record. The delete and the insert share one
     * transaction, so if either throws, endTransaction rolls both back and the previous row
     * remains. Returns true only when the insert call returns without throwing. A null argument
     * throws inside the try, which yields false and keeps the old data.
     */
    public Boolean fillDeviceInfoTable(DevicePrimaryInfo devicePrimaryInfo) {
        boolean completed = false;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();

            // Clearing the table first keeps it at one row, so getDeviceInfo finds exactly the
            // record written here.
            database.delete(DeviceInfoContract.MobilCitationsDeviceInfo.TABLE_NAME, null, null);

            insertValues = new ContentValues();
            insertValues.put(DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_ID, devicePrimaryInfo.getDeviceId());
            insertValues.put(DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_NAME, devicePrimaryInfo.getName());
            insertValues.put(DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_SERIAL, devicePrimaryInfo.getSerial());
            insertValues.put(DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_STATUS_ID, devicePrimaryInfo.getStatusId());
            insertValues.put(DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_STORE_ID, devicePrimaryInfo.getStoreId());
            insertValues.put(DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_VERSION_ID, devicePrimaryInfo.getVersionId());
            insertValues.put(DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_VERSION_NAME, devicePrimaryInfo.getVersionName());
            insertValues.put(DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_SEQUENCE_NUMBER, devicePrimaryInfo.getSequenceNumber());
            database.insert(DeviceInfoContract.MobilCitationsDeviceInfo.TABLE_NAME,
                    null,
                    insertValues);
            completed = true;
            Log.i(TAG, "Device info data successfully stored in db");
            // Marking success after the insert means only a complete delete plus insert gets
            // committed in endTransaction below.
            database.setTransactionSuccessful();

        } catch (Exception e) {
            Log.e(TAG, "Error saving the device info", e);
        } finally {
            try {
                // Commits if the transaction was marked successful and rolls back otherwise; its
                // own failure is only logged.
                database.endTransaction();
            } catch (Exception ee) {
                Log.e(TAG, "Error cerrando la conexion", ee);
            }
        }

        return completed;
    }

    /**
     * Returns the stored record, or null when the table is empty or the query throws. The loop
     * writes into the same object for every row, so with several rows the values of the last row
     * visited win; fillDeviceInfoTable keeps the table to one row.
     */
    public DevicePrimaryInfo getDeviceInfo() {
        Cursor cursor = null;
        DevicePrimaryInfo devicePrimaryInfo = null;
        try {
            database = dbHelper.getReadableDatabase();

            String columns[] = new String[] {
                    DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_ID,
                    DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_NAME,
                    DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_SERIAL,
                    DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_STORE_ID,
                    DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_STATUS_ID,
                    DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_VERSION_ID,
                    DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_VERSION_NAME,
                    DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_SEQUENCE_NUMBER
            };

            cursor = database.query(DeviceInfoContract.MobilCitationsDeviceInfo.TABLE_NAME,
                    columns,
                    null,
                    null,
                    null,
                    null,
                    null);

            //Nos posicionamos en el primer registro
            if (cursor.moveToFirst()){
                // A single object is created only after a first row exists, and all rows write
                // into it.
                devicePrimaryInfo = new DevicePrimaryInfo();
                do{
                    devicePrimaryInfo.setDeviceId(cursor.getInt(cursor.getColumnIndex(DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_ID)));
                    devicePrimaryInfo.setName(cursor.getString(cursor.getColumnIndex(DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_NAME)));
                    devicePrimaryInfo.setSerial(cursor.getString(cursor.getColumnIndex(DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_SERIAL)));
                    devicePrimaryInfo.setStatusId(cursor.getInt(cursor.getColumnIndex(DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_STATUS_ID)));
                    devicePrimaryInfo.setStoreId(cursor.getInt(cursor.getColumnIndex(DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_STORE_ID)));
                    // version_id is declared INTEGER but read with getString, which gives its text
                    // form; for example, a stored 3 comes back as "3".
                    devicePrimaryInfo.setVersionId(cursor.getString(cursor.getColumnIndex(DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_VERSION_ID)));
                    devicePrimaryInfo.setVersionName(cursor.getString(cursor.getColumnIndex(DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_VERSION_NAME)));
                    devicePrimaryInfo.setSequenceNumber(cursor.getString(cursor.getColumnIndex(DeviceInfoContract.MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_SEQUENCE_NUMBER)));
                }while(cursor.moveToNext());
            }
        }catch (Exception e){
            Log.e(TAG, "Error retrieving device information from the device db", e);
        } finally{
            // Closing in finally releases the cursor even when mapping a row throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return devicePrimaryInfo;
    }
}
