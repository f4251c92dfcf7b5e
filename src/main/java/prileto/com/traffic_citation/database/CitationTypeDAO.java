/*
 * Stores citation types in the database and reads them back, through one shared instance built
 * around a TrafficCitationDBHelper. fillCitationTypeTable replaces all rows in one transaction. It
 * keeps only the name in the language set in App.LANGUAGE at fill time. getAllCitationTypes reads
 * every row back into CitationType beans, with that stored name in citationName.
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
import prileto.com.traffic_citation.bean.CitationType;
import prileto.com.traffic_citation.global.T4SSGlobalValues;

public class CitationTypeDAO {


    public final static String TAG = T4SSGlobalValues.TRACE_ID;

    private TrafficCitationDBHelper dbHelper;
    private SQLiteDatabase database;
    private ContentValues insertValues;

    /**
     * Created by the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static CitationTypeDAO citationTypeDAO;

    public static CitationTypeDAO getInstance(Context context){

        if(citationTypeDAO == null) citationTypeDAO = new CitationTypeDAO(context);

        return citationTypeDAO;
    }

    private CitationTypeDAO(Context context){
        dbHelper = new TrafficCitationDBHelper(context);
    }

    /**
     * Delete all the citation types stored in the db
     */
    public void deleteAllValuesFromMobilCitationCitationTypeTable() {
        // Removes every row outside any transaction. Exceptions reach the caller.
        database = dbHelper.getWritableDatabase();
        database.delete(CitationTypeContract.MobilCitationsCitationTypes.TABLE_NAME,
                null,
                null);
    }


    /**
     * Method used to load the citation types table with the citation type list
     *
     * @param listCitationType the list of Citations Type to load in the db
     * @return true when the Citations Types list was loaded successfully, false otherwise
     */
    public Boolean fillCitationTypeTable(List<CitationType> listCitationType) {
        // Becomes TRUE only after the delete and every insert finish without an exception.
        Boolean result = Boolean.FALSE;

        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            // The delete shares the transaction with the inserts, so a failure partway through
            // rolls it back and keeps the previous rows. A null list throws, which rolls back and
            // returns FALSE. An empty list leaves the table empty and returns TRUE.
            database.delete(CitationTypeContract.MobilCitationsCitationTypes.TABLE_NAME,
                    null,
                    null);

            for (CitationType citationType : listCitationType) {
                insertValues = new ContentValues();
                insertValues.put(CitationTypeContract.MobilCitationsCitationTypes.COLUMN_NAME_CITATION_TYPE_ID, citationType.getCitationTypeId());

                // The current language decides which name is stored in the single name column. If
                // App.LANGUAGE matches neither case, no name is put and the row is inserted with
                // only its id.
                switch (App.LANGUAGE) {

                    case T4SSGlobalValues.SPANISH:
                        insertValues.put(CitationTypeContract.MobilCitationsCitationTypes.COLUMN_NAME_CITATION_TYPE_NAME, citationType.getCitationNameES());
                        break;

                    case T4SSGlobalValues.ENGLISH:
                        insertValues.put(CitationTypeContract.MobilCitationsCitationTypes.COLUMN_NAME_CITATION_TYPE_NAME, citationType.getCitationName());
                        break;
                }

                database.insert(CitationTypeContract.MobilCitationsCitationTypes.TABLE_NAME,
                        null,
                        insertValues);

            }

            result = Boolean.TRUE;

            Log.i(TAG, "Citations type data successfully stored in db");

            // Reached only after the whole loop completes, so endTransaction commits only in that
            // case and rolls back otherwise.
            database.setTransactionSuccessful();
        } catch (Exception ex2) {
            Log.e(TAG, "Error saving the citation types", ex2);

        } finally {
            try {
                // Runs on both success and failure. Its own errors are only logged, and result is
                // returned unchanged.
                database.endTransaction();
            } catch (Exception ex5) {
                Log.e(TAG, "Error cerrando la conexion", ex5);
            }
        }

        return result;
    }

    public List<CitationType> getAllCitationTypes(){

        // Starts as an empty list, so the method never returns null. An empty table gives an empty
        // list.
        List<CitationType> listCitationsType = new ArrayList<>();

        Cursor resultSet = null;

        try{

            database = dbHelper.getReadableDatabase();

            String [] projection = {CitationTypeContract.MobilCitationsCitationTypes.COLUMN_NAME_CITATION_TYPE_ID,
                                    CitationTypeContract.MobilCitationsCitationTypes.COLUMN_NAME_CITATION_TYPE_NAME};

            resultSet = database.query(CitationTypeContract.MobilCitationsCitationTypes.TABLE_NAME,projection,null,null,null,null,null);

            // moveToFirst is false for an empty result, which skips the loop.
            if(resultSet.moveToFirst()){

                do{
                    CitationType citationType = new CitationType();

                    // The stored name always goes into citationName, whichever language it was
                    // saved in; citationNameES is left unset.
                    citationType.setCitationTypeId(resultSet.getInt(resultSet.getColumnIndex(CitationTypeContract.MobilCitationsCitationTypes.COLUMN_NAME_CITATION_TYPE_ID)));
                    citationType.setCitationName(resultSet.getString(resultSet.getColumnIndex(CitationTypeContract.MobilCitationsCitationTypes.COLUMN_NAME_CITATION_TYPE_NAME)));

                    listCitationsType.add(citationType);

                }while(resultSet.moveToNext());

            }

        }catch (Exception ex){
            // Rows read before an exception stay in the list, so an error can return a partial
            // result instead of an empty one.
            Log.e(TAG, "Error retrieving violations information from the device db", ex);
        }finally {
            // Handles a null cursor when the query itself failed, and skips one already closed.
            if (resultSet != null && !resultSet.isClosed()) {
                resultSet.close();
            }
        }

        return listCitationsType;
    }


}
