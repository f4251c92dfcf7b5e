/*
 * Stores violators in the violators_info table and reads them back as Violator objects, using the
 * column names in ViolatorsContract. Bulk loading replaces the table in one transaction.
 * saveViolatorInCitation instead merges a list into the existing rows by violator_id: it adds
 * incoming warning and penalty counts to the stored ones and inserts violators it does not find.
 * Listing, counting and lookups by licence number or violator_id share one projection, and the
 * lookups and listing share one cursor-to-object mapper, getViolator. One instance is shared
 * through getIntance, and every method takes its database from the helper and keeps it in the
 * shared database field.
 */
package prileto.com.traffic_citation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.traffic_citation.bean.Violator;
import prileto.com.traffic_citation.global.T4SSGlobalValues;

/**
 * To manage the violators_info table
 */
public class ViolatorsDAO {
    public static final String TAG = T4SSGlobalValues.TRACE_ID;

    /**
     * Single shared instance, created lazily by getIntance.
     */
    private static ViolatorsDAO violatorsDAO;
    private SQLiteDatabase database;
    private TrafficCitationDBHelper dbHelper;
    /**
     * Scratch buffer reassigned for each inserted row by the fill, merge and create methods.
     */
    private ContentValues insertValues;

    /**
     * Only the context given on the first call reaches the helper; later contexts are ignored.
     */
    public static ViolatorsDAO getIntance(Context context){
        if(violatorsDAO == null)
            violatorsDAO = new ViolatorsDAO(context);

        return violatorsDAO;
    }

    private ViolatorsDAO(Context context){
        dbHelper = new TrafficCitationDBHelper(context);
    }

    /**
     * Deletes every row outside a transaction; database errors are not caught and reach the
     * caller.
     */
    public void deleteAllValuesFromMobilCitationViolatorsInfoTable(){
        database = dbHelper.getWritableDatabase();
        database.delete(ViolatorsContract.MobilCitationsViolatorsInfo.TABLE_NAME, null, null);
    }

    /**
     * Maps the row the cursor currently points at, so the caller must have positioned it. The
     * query must include every column read here, since getColumnIndex gives -1 for a missing one.
     * licence_number goes to documentId, and _id goes to violatorIdInDB, which
     * updateViolatorCitationStatus later matches on.
     */
    private Violator getViolator(Cursor resultSet){
        Violator violator = new Violator();
        violator.setViolatorIdInDB(resultSet.getInt(resultSet.getColumnIndex(ViolatorsContract.MobilCitationsViolatorsInfo._ID)));
        // Read as long to match the Long key that getViolatorById takes.
        violator.setViolatorId(resultSet.getLong(resultSet.getColumnIndex(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_ID)));
        violator.setDocumentId(resultSet.getString(resultSet.getColumnIndex(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LICENCE_NUMBER)));
        violator.setFirstName(resultSet.getString(resultSet.getColumnIndex(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_FIRST_NAME)));
        violator.setLastName(resultSet.getString(resultSet.getColumnIndex(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LAST_NAME)));
        violator.setEmail(resultSet.getString(resultSet.getColumnIndex(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_EMAIL)));
        violator.setPhoneNumber(resultSet.getString(resultSet.getColumnIndex(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PHONE)));

        violator.setPenaltyCount(resultSet.getInt(resultSet.getColumnIndex(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PENALTY_COUNT)));
        violator.setWarningCount(resultSet.getInt(resultSet.getColumnIndex(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_WARNING_COUNT)));
        return violator;
    }

    /**
     * Replaces the whole table with the list in one transaction and returns true only on commit.
     * An empty list leaves the table empty and returns true; a null list throws inside the try, so
     * the delete is rolled back and false is returned.
     */
    public Boolean fillViolatorsInfoTable(List<Violator> violatorList){
        Boolean result = false;

        try{
            database = dbHelper.getWritableDatabase();
            // The delete and the inserts share one transaction, so a failure part way through
            // leaves the previous rows in place.
            database.beginTransaction();
            database.delete(ViolatorsContract.MobilCitationsViolatorsInfo.TABLE_NAME, null, null);

            for (Violator violator: violatorList){
                insertValues = new ContentValues();
                insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_ID, violator.getViolatorId());
                insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_FIRST_NAME, violator.getFirstName());
                insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LAST_NAME, violator.getLastName());
                insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LICENCE_NUMBER, violator.getDocumentId());
                insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_EMAIL, violator.getEmail());
                insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PHONE, violator.getPhoneNumber());
                insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_WARNING_COUNT, violator.getWarningCount());
                insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PENALTY_COUNT, violator.getPenaltyCount());

                database.insert(ViolatorsContract.MobilCitationsViolatorsInfo.TABLE_NAME, null, insertValues);
            }
            result = true;

            Log.i(TAG, "Violators data successfully stored in db");
            // Without this call, endTransaction in finally rolls back both the delete and the
            // inserts.
            database.setTransactionSuccessful();
        }
        catch (Exception ex){
            Log.e(TAG, "Error saving the violators info", ex);
        }
        finally {
            try{
                // The inner catch keeps an error while ending the transaction from escaping, so
                // the result set above is what gets returned.
                database.endTransaction();
            }
            catch (Exception ex){
                Log.e(TAG, "Error cerrando la conexion", ex);
            }
        }

        return result;
    }

    /**
     * Merges a list into the table. When rows already exist, each violator is looked up by
     * violator_id. A match gets the incoming counts added to its stored ones, e.g. 2 warnings and
     * 1 penalty plus 1 and 0 gives 3 and 1; anything else is inserted whole, all in one
     * transaction. When the table is empty the list is bulk loaded through fillViolatorsInfoTable
     * instead, and that call's result is returned.
     */
    public Boolean saveViolatorInCitation(List<Violator> violatorList){
        Boolean result = false;

        try {
            // The count decides between merging and bulk loading, and it runs before this method
            // opens its own transaction.
            if(violatorCount() > 0){
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();

                Violator violatorInCitation;
                for (Violator violator: violatorList){
                    // getViolatorById returns the stored row, whose counts are the ones added to
                    // below.
                    violatorInCitation = getViolatorById(violator.getViolatorId());
                    if (violatorInCitation != null) {
                        // Passes the open database so the update joins this transaction rather
                        // than committing on its own.
                        updateWarningsAndPenaltiesOfViolator(violator ,violatorInCitation, database);
                    }
                    else
                        saveAViolatorTransactional(violator, database);
                }
                result = true;
                database.setTransactionSuccessful();
            }
            else
                result = fillViolatorsInfoTable(violatorList);
        }
        catch (Exception ex){
            Log.e(TAG, "Error saving the violator info", ex);
        }
        finally {
            try{
                // Also runs after the fillViolatorsInfoTable branch, which has already ended its
                // own transaction; endTransaction then finds none open and throws, and the empty
                // catch absorbs it.
                database.endTransaction();
            }
            catch (Exception ex){}
        }

        return result;
    }

    /**
     * Adds violatorOld's counts into violatorNew, so the caller's object ends up holding the
     * totals. It then writes only those two counts to every row whose violator_id matches
     * violatorNew's, and the other stored fields keep their values. It runs on the given db and
     * neither opens nor ends a transaction.
     */
    public void updateWarningsAndPenaltiesOfViolator(Violator violatorNew, Violator violatorOld, SQLiteDatabase db){
        ContentValues data = new ContentValues();
        violatorNew.setWarningCount(violatorNew.getWarningCount() + violatorOld.getWarningCount());
        violatorNew.setPenaltyCount(violatorNew.getPenaltyCount() + violatorOld.getPenaltyCount());
        data.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_WARNING_COUNT, violatorNew.getWarningCount());
        data.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PENALTY_COUNT, violatorNew.getPenaltyCount());

        String where = ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_ID + "=?";
        // The long id is bound as text, e.g. 42 becomes "42".
        String [] whereArgs = {""+ violatorNew.getViolatorId()};
        db.update(ViolatorsContract.MobilCitationsViolatorsInfo.TABLE_NAME, data, where, whereArgs);
    }

    /**
     * Inserts one violator through the given database without opening a transaction, so it commits
     * or rolls back with the caller's. Returns the new row id, or -1 when the insert fails.
     */
    public long saveAViolatorTransactional(Violator violator, SQLiteDatabase db){
        insertValues = new ContentValues();
        insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_ID, violator.getViolatorId());
        insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_FIRST_NAME, violator.getFirstName());
        insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LAST_NAME, violator.getLastName());
        insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LICENCE_NUMBER, violator.getDocumentId());
        insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_EMAIL, violator.getEmail());
        insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PHONE, violator.getPhoneNumber());
        insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_WARNING_COUNT, violator.getWarningCount());
        insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PENALTY_COUNT, violator.getPenaltyCount());

        return db.insert(ViolatorsContract.MobilCitationsViolatorsInfo.TABLE_NAME, null, insertValues);
    }

    /**
     * Inserts a single violator outside any transaction and logs rather than throws on failure.
     * violator_id is not written, so the new row holds NULL there and is never matched by
     * getViolatorById or by the merge in saveViolatorInCitation. _id is still assigned by SQLite.
     */
    public void createAViolator(Violator violator){
        try{
            database = dbHelper.getWritableDatabase();

            insertValues = new ContentValues();
            insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_FIRST_NAME, violator.getFirstName());
            insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LAST_NAME, violator.getLastName());
            insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LICENCE_NUMBER, violator.getDocumentId());
            insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_EMAIL, violator.getEmail());
            insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PHONE, violator.getPhoneNumber());
            insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_WARNING_COUNT, violator.getWarningCount());
            insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PENALTY_COUNT, violator.getPenaltyCount());

            database.insert(ViolatorsContract.MobilCitationsViolatorsInfo.TABLE_NAME, null, insertValues);
            Log.i(TAG, "Violator data successfully stored in db");
        }
        catch (Exception ex){
            Log.e(TAG, "Error saving the violators info", ex);
        }
    }

    /**
     * Counts rows by running the full projection and reading the cursor's size. Returns 0 both for
     * an empty table and when the query fails, so the two cannot be told apart.
     */
    public Long violatorCount(){
        Long countViolators = 0L;
        Cursor resultSet = null;
        try{
            database = dbHelper.getReadableDatabase();
            String[] projection = getViolatorProjection();
            resultSet = database.query(ViolatorsContract.MobilCitationsViolatorsInfo.TABLE_NAME,
                    projection, null, null, null, null, null);
            // getCount gives an int; the cast widens it to long before it is boxed into Long.
            countViolators = (long) resultSet.getCount();
        }
        catch (Exception ex){
            Log.e(TAG, "Error retrieving violator information from the device db", ex);
        }
        finally {
            closeResultSet(resultSet);
        }

        return countViolators;
    }

    /**
     * severityTypeId 1 adds a warning and 2 a penalty. The new count is the in-memory value plus one
     * (for example, warningCount 2 writes 3), so violator must hold the counts currently stored.
     */
    public void updateViolatorCitationStatus(int severityTypeId, Violator violator) {

        database = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // 1 is a warning, 2 is a penalty
        switch (severityTypeId) {
            case T4SSGlobalValues.SEVERITY_WARNING:
                contentValues.put("warning_count", (violator.getWarningCount()+1));
                break;

            case T4SSGlobalValues.SEVERITY_PENALTY:
                contentValues.put("penalty_count", (violator.getPenaltyCount()+1));
                break;
        }
        // Any other severityTypeId leaves contentValues empty. SQLiteDatabase.update rejects empty
        // values with IllegalArgumentException, which is not caught here. The row is matched by
        // the local _ID, not violator_id, so violator must come from a read of this table.
        String id = violator.getViolatorIdInDB() + "";
        String whereClause = ViolatorsContract.MobilCitationsViolatorsInfo._ID + "=?";

        // _ID is the primary key, so at most one row changes.
        database.update(ViolatorsContract.MobilCitationsViolatorsInfo.TABLE_NAME, contentValues, whereClause, new String[]{id});
    }


    /**
     * Returns all violators in query order, or null when the table is empty or the read fails,
     * never an empty list.
     */
    public List<Violator> getViolators(){
        List<Violator> violatorList = null;
        Cursor resultSet = null;
        try{
            database = dbHelper.getReadableDatabase();
            String[] projection = getViolatorProjection();
            resultSet = database.query(ViolatorsContract.MobilCitationsViolatorsInfo.TABLE_NAME,
                    projection, null, null, null, null, null);

            if(resultSet.moveToFirst()){
                violatorList = new ArrayList<>();
                do {
                    violatorList.add(getViolator(resultSet));
                }while(resultSet.moveToNext());
            }
        }
        catch (Exception ex){
            Log.e(TAG, "Error retrieving violators information from the device db", ex);
        }
        finally {
            closeResultSet(resultSet);
        }

        return violatorList;
    }

    /**
     * Returns the first row whose licence_number equals the argument exactly, or null when none
     * does or the query fails. The column has no uniqueness rule, so with several matches the
     * first one in query order is returned.
     */
    public Violator getViolatorByLicenceNumber(String licenceNumber){
        Violator violator = null;
        Cursor resultSet = null;
        try{
            database = dbHelper.getReadableDatabase();
            String[] projection = getViolatorProjection();
            String selection = ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LICENCE_NUMBER + "=?";
            String selectionArgs [] = {licenceNumber};
            resultSet = database.query(ViolatorsContract.MobilCitationsViolatorsInfo.TABLE_NAME, projection,
                    selection, selectionArgs, null, null, null);

            if(resultSet.moveToFirst()){
                violator = getViolator(resultSet);
            }
            else
                Log.d(TAG, "There is no violator for the licence number: " + licenceNumber);
        }
        catch (Exception ex){
            Log.e(TAG, "Looking for a violator by his licence number", ex);
        }
        finally {
            closeResultSet(resultSet);
        }

        return violator;
    }

    /**
     * Returns the first row with this violator_id, or null when none matches or the query fails. A
     * null argument throws at longValue inside the try and also yields null.
     */
    public Violator getViolatorById(Long violatorId){
        Violator violator = null;
        Cursor resultSet = null;
        try{
            database = dbHelper.getReadableDatabase();
            String[] projection = getViolatorProjection();
            String selection = ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_ID + "=?";
            // Bound as decimal text, e.g. 7 becomes "7".
            String selectionArgs [] = {violatorId.longValue() + ""};
            resultSet = database.query(ViolatorsContract.MobilCitationsViolatorsInfo.TABLE_NAME, projection,
                    selection, selectionArgs, null, null, null);

            if(resultSet.moveToFirst()){
                violator = getViolator(resultSet);
            }
            else
                Log.d(TAG, "There is no violator for the violator id: " + violatorId);
        }
        catch (Exception ex){
            Log.e(TAG, "Looking for a violator by his id number", ex);
        }
        finally {
            closeResultSet(resultSet);
        }

        return violator;
    }

    /**
     * Null-safe close used in the finally block of each reading method, so the cursor is released
     * even when mapping threw.
     */
    private void closeResultSet(Cursor resultSet){
        if (resultSet != null && !resultSet.isClosed())
            resultSet.close();
    }

    /**
     * Lists every column that getViolator reads, so a column dropped here makes getViolator fail
     * on that column. A fresh array is built on each call.
     */
    private String[] getViolatorProjection(){
        return new String[]{
                ViolatorsContract.MobilCitationsViolatorsInfo._ID,
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_ID,
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_FIRST_NAME,
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LAST_NAME,
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LICENCE_NUMBER,
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_EMAIL,
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PHONE,
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_WARNING_COUNT,
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PENALTY_COUNT,
        };
    }
}
