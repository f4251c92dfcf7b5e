/*
 * Keeps a local copy of the violation catalogue in the violations_info table and turns its rows
 * back into Violation objects. fillViolationsInfoTable replaces the whole table in one
 * transaction. It flattens each Violation, with its ViolationType and ViolationDataType, into one
 * row and stores the names in a single language. getAllViolationsInSystem and getViolationsById
 * read those flat rows and rebuild the three nested objects. One instance is shared through
 * getIntance, and each method fetches its database from the helper and keeps it in the shared
 * database field.
 */
package prileto.com.traffic_citation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.traffic_citation.App;
import prileto.com.traffic_citation.bean.Violation;
import prileto.com.traffic_citation.bean.ViolationDataType;
import prileto.com.traffic_citation.bean.ViolationType;
import prileto.com.traffic_citation.global.T4SSGlobalValues;

/**
 * Manage the violations_info table
 */
public class ViolationsDAO {
    /**
     * Log tag taken from the global trace id, so entries from this class share it.
     */
    public static final String TAG = T4SSGlobalValues.TRACE_ID;

    /**
     * Single shared instance, created lazily by getIntance on first use.
     */
    private static ViolationsDAO violationsDAO;
    /**
     * Reassigned from the helper by every method; the finally block of fillViolationsInfoTable
     * relies on the value set in its own try.
     */
    private SQLiteDatabase database;
    private TrafficCitationDBHelper dbHelper;
    /**
     * Scratch buffer given a fresh ContentValues for each inserted row, so no value from an
     * earlier row carries over.
     */
    private ContentValues insertValues;

    /**
     * Returns the one instance; only the context passed on the first call reaches the helper, and
     * later contexts are ignored.
     */
    public static ViolationsDAO getIntance(Context context){
        if(violationsDAO == null)
            violationsDAO = new ViolationsDAO(context);

        return violationsDAO;
    }

    private ViolationsDAO(Context context){
        dbHelper = new TrafficCitationDBHelper(context);
    }

    /**
     * Null where clause removes every row; this runs outside any transaction and does not catch
     * errors, so a database failure reaches the caller.
     */
    public void deleteAllValuesFromMobilCitationViolationInfoTable(){
        database = dbHelper.getWritableDatabase();
        database.delete("violations_info", null, null);
    }

    /**
     * Returns true only when every step up to setTransactionSuccessful ran without an exception;
     * the old rows are then replaced by the list. An empty list commits an empty table and still
     * returns true. A null list, or a Violation whose type or data type is null, throws inside the
     * try, so the transaction rolls back, the old rows stay and false is returned.
     */
    public Boolean fillViolationsInfoTable(List<Violation> violationsList){
        Boolean result = false;

        try{
            database = dbHelper.getWritableDatabase();
            // The delete and all the inserts share one transaction, so a failure part way through
            // leaves the previous rows in place.
            database.beginTransaction();
            database.delete("violations_info", null, null);

            for (Violation violation: violationsList){
                insertValues = new ContentValues();
                insertValues.put("violation_id", violation.getViolationId());
                insertValues.put("amount", violation.getAmount());
                insertValues.put("code", violation.getCode());
                insertValues.put("violation_type_id", violation.getViolationType().getViolationTypeId());
                insertValues.put("violation_data_type_id", violation.getViolationDataType().getViolationDataTypeId());
                insertValues.put("input_type", violation.getViolationDataType().getInputType());
                insertValues.put("input_values", violation.getViolationDataType().getValues());

                // the names are stored in the language the app is running in
                switch(App.LANGUAGE){
                    // With any other language value neither case runs, so name,
                    // violation_type_name and input_name are left out of the row.
                    case T4SSGlobalValues.ENGLISH:
                        insertValues.put("name", violation.getName());
                        insertValues.put("violation_type_name", violation.getViolationType().getViolationTypeName());
                        insertValues.put("input_name", violation.getViolationDataType().getInputName());
                        break;
                    case T4SSGlobalValues.SPANISH:
                        insertValues.put("name", violation.getName_es());
                        insertValues.put("violation_type_name", violation.getViolationType().getViolationTypeName_es());
                        insertValues.put("input_name", violation.getViolationDataType().getInputName_es());
                        break;
                }

                // insert returns -1 for a row SQLite rejects instead of throwing, so such a row
                // neither stops the loop nor prevents the commit.
                database.insert("violations_info", null, insertValues);
            }
            result = true;

            Log.i(TAG, "Violations data successfully stored in db");
            // Marks the work for commit; endTransaction in finally then commits, or rolls back
            // when an exception skipped this line.
            database.setTransactionSuccessful();
        }
        catch (Exception ex){
            Log.e(TAG, "Error saving the violations info", ex);
        }
        finally {
            try{
                // Runs on success and failure alike; its own catch keeps an error here from
                // replacing the boolean already decided.
                database.endTransaction();
            }
            catch (Exception ex){
                Log.e(TAG, "Error cerrando la conexion", ex);
            }
        }

        return result;
    }

    /**
     * Returns every stored violation in query order, or null when the table is empty or the read
     * fails, never an empty list. Names come back in whichever language they were stored in and
     * are set only through setName, setViolationTypeName and setInputName.
     */
    public List<Violation> getAllViolationsInSystem(){
        List<Violation> violations = null;
        Violation violation;
        Cursor resultSet = null;
        ViolationDataType violationDataType;
        ViolationType violationType;
        try{
            database = dbHelper.getReadableDatabase();
            resultSet = database.query(
                    "violations_info",
                    new String[]{"violation_id", "name", "amount", "code", "violation_type_id",
                            "violation_type_name", "violation_data_type_id", "input_name", "input_type",
                            "input_values"},
                    null, null, null, null, null
            );

            // moveToFirst is false on an empty result, which leaves violations null.
            if(resultSet.moveToFirst()){
                violations = new ArrayList<>();
                do {
                    violation = new Violation();
                    violationType = new ViolationType();

                    // Columns are looked up by name, so their order in the projection does not
                    // matter, but each name read here must be in it.
                    violation.setViolationId(resultSet.getInt(resultSet.getColumnIndex("violation_id")));
                    violation.setName(resultSet.getString(resultSet.getColumnIndex("name")));
                    violation.setCode(resultSet.getString(resultSet.getColumnIndex("code")));
                    violation.setAmount(resultSet.getString(resultSet.getColumnIndex("amount")));

                    violationType.setViolationTypeId(resultSet.getInt(resultSet.getColumnIndex("violation_type_id")));
                    violationType.setViolationTypeName(resultSet.getString(resultSet.getColumnIndex("violation_type_name")));

                    violationDataType = new ViolationDataType();
                    violationDataType.setViolationDataTypeId(resultSet.getInt(resultSet.getColumnIndex("violation_data_type_id")));
                    violationDataType.setInputName(resultSet.getString(resultSet.getColumnIndex("input_name")));
                    violationDataType.setInputType(resultSet.getString(resultSet.getColumnIndex("input_type")));
                    violationDataType.setValues(resultSet.getString(resultSet.getColumnIndex("input_values")));
                    violation.setViolationDataType(violationDataType);

                    violation.setViolationType(violationType);
                    violations.add(violation);
                }while(resultSet.moveToNext());
            }
        }
        catch (Exception ex){
            Log.e(TAG, "Error retrieving violations information from the device db", ex);
        }
        finally {
            // Closes the cursor even when mapping a row threw.
            if (resultSet != null && !resultSet.isClosed())
                resultSet.close();
        }

        return violations;
    }

    /**
     * Returns null when no row has this id or the read fails. One Violation is created before the
     * loop and overwritten on each pass, so if several rows share the id, the values of the last
     * row are returned.
     */
    public Violation getViolationsById(int violation_id){
        Violation violation = null;
        Cursor resultSet = null;
        ViolationType violationType;
        try{
            database = dbHelper.getReadableDatabase();
            String selection = "violation_id=?";
            // The int is bound as text, e.g. 12 becomes "12".
            String [] selectionArgs = {violation_id+""};
            resultSet = database.query(
                    "violations_info",
                    new String[]{"violation_id", "name", "amount", "code", "violation_type_id",
                            "violation_type_name", "violation_data_type_id", "input_name", "input_type",
                            "input_values"},
                    selection, selectionArgs, null, null, null
            );

            if(resultSet.moveToFirst()){
                violation = new Violation();
                do {
                    violationType = new ViolationType();

                    violation.setViolationId(resultSet.getInt(resultSet.getColumnIndex("violation_id")));
                    violation.setName(resultSet.getString(resultSet.getColumnIndex("name")));
                    violation.setCode(resultSet.getString(resultSet.getColumnIndex("code")));
                    violation.setAmount(resultSet.getString(resultSet.getColumnIndex("amount")));

                    violationType.setViolationTypeId(resultSet.getInt(resultSet.getColumnIndex("violation_type_id")));
                    violationType.setViolationTypeName(resultSet.getString(resultSet.getColumnIndex("violation_type_name")));

                    ViolationDataType violationDataType = new ViolationDataType();
                    violationDataType.setViolationDataTypeId(resultSet.getInt(resultSet.getColumnIndex("violation_data_type_id")));
                    violationDataType.setInputName(resultSet.getString(resultSet.getColumnIndex("input_name")));
                    violationDataType.setInputType(resultSet.getString(resultSet.getColumnIndex("input_type")));
                    violationDataType.setValues(resultSet.getString(resultSet.getColumnIndex("input_values")));
                    violation.setViolationDataType(violationDataType);

                    violation.setViolationType(violationType);
                }while(resultSet.moveToNext());
            }
        }
        catch (Exception ex){
            Log.e(TAG, "Error retrieving violations information from the device db", ex);
        }
        finally {
            if (resultSet != null && !resultSet.isClosed())
                resultSet.close();
        }

        return violation;
    }
}
