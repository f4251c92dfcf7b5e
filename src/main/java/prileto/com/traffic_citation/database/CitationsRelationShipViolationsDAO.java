/*
 * Stores and reads the rows that link a citation number to its violations in the
 * citations_violations table of the local SQLite database. One shared instance comes from
 * getInstance and holds one TrafficCitationDBHelper. Each method fetches its own database handle,
 * so no call order is required. fillCitationRelationViolation inserts a whole list inside one
 * transaction, getAllViolationByCitationNumber rebuilds beans for one citation, and
 * deleteAllCitationsRelationViolation empties the table. The database and insertValues fields are
 * shared by all methods and reassigned on each call.
 */
package prileto.com.traffic_citation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.traffic_citation.bean.CitationsRelationViolation;
import prileto.com.traffic_citation.global.T4SSGlobalValues;

public class CitationsRelationShipViolationsDAO {
    public static final String TAG = T4SSGlobalValues.TRACE_ID;

    /**
     * Lazily created shared instance; the Context given on the first getInstance call is the one
     * the helper is built with.
     */
    private static CitationsRelationShipViolationsDAO citationsRelationShipViolationsDAO;
    private TrafficCitationDBHelper dbHelper;
    /**
     * Reassigned at the start of every method, so it holds the handle obtained by the most recent
     * call.
     */
    private SQLiteDatabase database;
    private ContentValues insertValues;

    private CitationsRelationShipViolationsDAO(Context context) {
        this.dbHelper = new TrafficCitationDBHelper(context);
    }

    /**
     * Builds the instance on the first call and returns that same object afterwards; contexts
     * passed on later calls are ignored.
     */
    public static CitationsRelationShipViolationsDAO getInstance(Context context) {
        if (citationsRelationShipViolationsDAO == null) {
            citationsRelationShipViolationsDAO = new CitationsRelationShipViolationsDAO(context);
        }
        return citationsRelationShipViolationsDAO;
    }

    /**
     * Passing null as the where clause removes every row of the table; this runs outside any
     * transaction and discards the deleted-row count.
     */
    public void deleteAllCitationsRelationViolation() {
        database = dbHelper.getWritableDatabase();
        database.delete("citations_violations",
                null,
                null);
    }

    /**
     * Inserts each item of the list as one row in a single transaction. Returns true only when the
     * loop finishes without an exception; an empty list commits nothing and still returns true. An
     * exception anywhere in the loop skips setTransactionSuccessful, so endTransaction rolls back
     * every row of this call and false is returned.
     */
    public Boolean fillCitationRelationViolation(List<CitationsRelationViolation> listCitationViolation) {
        boolean completed = false;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();

            for (CitationsRelationViolation violation : listCitationViolation) {
                insertValues = new ContentValues();
                insertValues.put("citation_number", violation.getCitationNumber());
                insertValues.put("violation_id", violation.getViolationId());
                insertValues.put("violation_data_value", violation.getViolationDataValue());
                insertValues.put("violation_amount", violation.getViolationAmount());
                insertValues.put("violation_code", violation.getViolationCode());
                insertValues.put("violation_name", violation.getViolationName());
                database.insert("citations_violations",
                        null,
                        insertValues);
            }
            // completed is set before the transaction is marked successful; the actual commit
            // happens in endTransaction in the finally block.
            completed = true;
            Log.i(TAG, "Citations relationship violation data successfully stored in db");
            database.setTransactionSuccessful();

        } catch (Exception e) {
            Log.e(TAG, "Error saving the relation citation and violation", e);
        } finally {
            try {
                // Commits if setTransactionSuccessful ran and rolls back otherwise; a failure here
                // is only logged, so the method still returns its result.
                database.endTransaction();
            } catch (Exception ee) {
                Log.e(TAG, "Error cerrando la conexion", ee);
            }
        }

        return completed;
    }

    /**
     * Returns the violations stored for one citation number. It returns null, not an empty list,
     * when no row matches or the query throws. The number is bound through the ? placeholder
     * rather than concatenated into the SQL.
     */
    public List<CitationsRelationViolation> getAllViolationByCitationNumber(String citationNumber) {
        Cursor cursor = null;
        CitationsRelationViolation violation = null;
        ArrayList<CitationsRelationViolation> relationViolations = null;
        try {
            database = dbHelper.getReadableDatabase();

            String columns[] = new String[] {
                    "citation_number",
                    "violation_id",
                    "violation_data_value",
                    "violation_amount",
                    "violation_code",
                    "violation_name"
            };

            cursor = database.query("citations_violations",
                    columns,
                    "citation_number=?",
                    new String[]{ citationNumber },
                    null,
                    null,
                    null);

            //Nos posicionamos en el primer registro
            if (cursor.moveToFirst()){
                // The list is created only once a first row exists, which is why a citation with
                // no violations yields null.
                relationViolations = new ArrayList<>();
                do{
                    violation = new CitationsRelationViolation();
                    violation.setCitationNumber(cursor.getString(cursor.getColumnIndex("citation_number")));
                    // violation_id is read as an int; the other columns are read as strings,
                    // including violation_amount.
                    violation.setViolationId(cursor.getInt(cursor.getColumnIndex("violation_id")));
                    violation.setViolationDataValue(cursor.getString(cursor.getColumnIndex("violation_data_value")));
                    violation.setViolationAmount(cursor.getString(cursor.getColumnIndex("violation_amount")));
                    violation.setViolationCode(cursor.getString(cursor.getColumnIndex("violation_code")));
                    violation.setViolationName(cursor.getString(cursor.getColumnIndex("violation_name")));
                    relationViolations.add(violation);
                }while(cursor.moveToNext());
            }
        }catch (Exception e){
            Log.e(TAG, "Error retrieving citations_violation from the device db", e);
        } finally{
            // Closing in finally releases the cursor even when mapping a row throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return relationViolations;
    }
}
