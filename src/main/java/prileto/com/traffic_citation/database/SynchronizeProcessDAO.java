/*
 * Reads and writes synchronize_process rows as SynchronizeProcess beans, on top of the generic
 * PriletoDAO base. One shared instance is created from the first Context passed to getInstance.
 * The overridden hooks give the base class the table name, the six-column projection, a
 * cursor-to-bean mapping and a bean-to-ContentValues mapping. Two methods here work directly on
 * the inherited database and dbHelper fields: one fetches the row with the highest _id, and one
 * rewrites only the last synchronize date of a given row.
 */
package prileto.com.traffic_citation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import prileto.com.traffic_citation.bean.SynchronizeProcess;

public class SynchronizeProcessDAO extends PriletoDAO<SynchronizeProcess> {

    /**
     * Set once by getInstance; a Context passed on later calls is not used.
     */
    private static SynchronizeProcessDAO DAO;


    /**
     * Includes _ID so that getTableObjectFromAResultSet can read the key, and must name every
     * column that method looks up.
     */
    private final String[] projection =  {
            SynchronizeProcessContract.SynchronizeProcessTable._ID,
            SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_BUSINESS_ID,
            SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_STORE_ID,
            SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_USER_ID,
            SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_DEVICE_SERIAL,
            SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_LAST_SYNCHRONIZE_DATE
    };


    /**
     * Protected rather than private, so a subclass or another class in this package can still
     * build an instance outside getInstance.
     */
    protected SynchronizeProcessDAO(Context context) {
        super(context);
    }


    public static SynchronizeProcessDAO getInstance(Context context) {
        if(DAO == null ) {
            DAO = new SynchronizeProcessDAO(context);
        }
        return DAO;
    }




    @Override
    protected String[] getProjection() {
        return projection;
    }

    /**
     * Columns are found by name, so the cursor needs all six projection columns, in any order; a
     * missing column makes getColumnIndex return -1, and the read then fails.
     */
    @Override
    protected SynchronizeProcess getTableObjectFromAResultSet(Cursor resultSet) {

        SynchronizeProcess synchronizeProcess = new SynchronizeProcess();


        synchronizeProcess.setId(resultSet.getInt(resultSet
                .getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable._ID)));

        synchronizeProcess.setBusinessId(resultSet.getInt(resultSet
                .getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_BUSINESS_ID)));

        synchronizeProcess.setStoreId(resultSet.getInt(resultSet
                .getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_STORE_ID)));

        synchronizeProcess.setUserId(resultSet.getInt(resultSet
                .getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_USER_ID)));

        synchronizeProcess.setDeviceSerial(resultSet.getString(resultSet
                .getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_DEVICE_SERIAL)));

        synchronizeProcess.setLastSynchronizeDate(resultSet.getString(resultSet
                .getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_LAST_SYNCHRONIZE_DATE)));

        return synchronizeProcess;
    }

    /**
     * _ID is not put, so an insert made from these values lets SQLite assign the key, and an
     * update made from them leaves the key unchanged.
     */
    @Override
    protected ContentValues fillADBObject(SynchronizeProcess synchronizeProcess) {
        ContentValues values = new ContentValues();
        values.put(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_BUSINESS_ID, synchronizeProcess.getBusinessId());
        values.put(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_STORE_ID, synchronizeProcess.getStoreId());
        values.put(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_USER_ID, synchronizeProcess.getUserId());
        values.put(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_DEVICE_SERIAL, synchronizeProcess.getDeviceSerial());
        values.put(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_LAST_SYNCHRONIZE_DATE, synchronizeProcess.getLastSynchronizeDate());

        return values;
    }


    /**
     * Returns null when the table is empty or the query fails. The field-by-field mapping below
     * matches getTableObjectFromAResultSet, so a column change must be made in both places.
     */
    public SynchronizeProcess getLastSynchronizeProcess() {

        SynchronizeProcess synchronizeProcess = null;

        Cursor resultSet = null;

        try {

            database = dbHelper.getReadableDatabase();

            // SELECT * returns every column, so the by-name lookups below find all six.
            resultSet = database.rawQuery(SynchronizeProcessContract.SQL_GET_LAST_SYNCHRONIZE_DATE, null);

            if (resultSet != null && resultSet.moveToFirst()) {

                synchronizeProcess = new SynchronizeProcess();

                synchronizeProcess.setId(resultSet.getInt(resultSet
                        .getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable._ID)));

                synchronizeProcess.setBusinessId(resultSet.getInt(resultSet
                        .getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_BUSINESS_ID)));

                synchronizeProcess.setStoreId(resultSet.getInt(resultSet
                        .getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_STORE_ID)));

                synchronizeProcess.setUserId(resultSet.getInt(resultSet
                        .getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_USER_ID)));

                synchronizeProcess.setDeviceSerial(resultSet.getString(resultSet
                        .getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_DEVICE_SERIAL)));

                synchronizeProcess.setLastSynchronizeDate(resultSet.getString(resultSet
                        .getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_LAST_SYNCHRONIZE_DATE)));
            }

        } catch (Exception ex) {
            Log.e(TAG, "Synchronize process no found", ex);
        } finally {
            // Runs on every path, including when rawQuery threw and resultSet is still null.
            closeTheResultSet(resultSet);
        }
        return synchronizeProcess;
    }

    /**
     * Changes only last_synchronize_date in the row whose _id equals idSynProcess, e.g. 5 becomes
     * the argument "5". A missing row changes nothing and raises nothing, and database errors are
     * not caught here, so they reach the caller.
     */
    public void updateLastDateInSynchronizeProcess(int idSynProcess, String lastDateSync) {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_LAST_SYNCHRONIZE_DATE, lastDateSync);

        database.update(
                SynchronizeProcessContract.SynchronizeProcessTable.TABLE_NAME,
                values,
                SynchronizeProcessContract.SynchronizeProcessTable._ID + "=?",
                new String[] {"" + idSynProcess});
    }


    /**
     * Tells the base class which table its shared operations act on.
     */
    @Override
    protected String getTableName() {
        return SynchronizeProcessContract.SynchronizeProcessTable.TABLE_NAME;
    }
}
