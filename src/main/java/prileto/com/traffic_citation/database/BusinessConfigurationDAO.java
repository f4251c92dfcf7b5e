/*
 * Stores business configuration name and value rows and reads them back, through one shared
 * instance that owns a TrafficCitationDBHelper. fillBusinessConfigurationTable replaces the whole
 * table inside one transaction. getBusinessConfiguration returns every row.
 * getConfigurationByConfigName upper-cases the name and returns the first matching row, or a
 * built-in default whose value is "0". Both readers turn rows into beans through
 * getBusinessConfiguration(Cursor) and release their cursor in closeResultSet. Every public method
 * reassigns the database field, so it holds whatever the most recent call opened.
 */
package prileto.com.traffic_citation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.traffic_citation.bean.BusinessConfiguration;
import prileto.com.traffic_citation.global.T4SSGlobalValues;

public class BusinessConfigurationDAO {
    public final static String TAG = T4SSGlobalValues.TRACE_ID;

    /**
     * Set on the first getIntance call and returned unchanged by every later call.
     */
    private static BusinessConfigurationDAO businessConfigurationDAO;

    private SQLiteDatabase database;
    private TrafficCitationDBHelper dbHelper;
    /**
     * Replaced with a new ContentValues for each row during a fill, so no values carry over
     * between rows.
     */
    private ContentValues insertValues;

    public static BusinessConfigurationDAO getIntance(Context context) {
        // Only the first caller's context is used to build the helper; contexts passed in later
        // calls are ignored.
        if (businessConfigurationDAO == null) {
            businessConfigurationDAO = new BusinessConfigurationDAO(context);
        }
        return businessConfigurationDAO;
    }

    private BusinessConfigurationDAO(Context context) {
        dbHelper = new TrafficCitationDBHelper(context);
    }

    /**
     * Delete all the business configuration objects stored in the db
     */
    public void deleteAllValuesFromBusinessConfigurationTable() {
        // A delete with a null where clause removes every row. This runs outside any transaction
        // and lets exceptions reach the caller.
        database = dbHelper.getWritableDatabase();
        database.delete(BusinessConfigurationContract.BusinessConfigurationTable.TABLE_NAME,
                null,
                null);
    }

    private BusinessConfiguration getBusinessConfiguration(Cursor resultSet) {
        BusinessConfiguration businessConfiguration = new BusinessConfiguration();
        // Columns are found by name, so the order of the projection (id, value, name) does not
        // affect which field gets which value.
        businessConfiguration.setConfigID(resultSet.getLong(resultSet.getColumnIndex(BusinessConfigurationContract.BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_ID)));
        businessConfiguration.setConfigName(resultSet.getString(resultSet.getColumnIndex(BusinessConfigurationContract.BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_NAME)));
        businessConfiguration.setConfigValue(resultSet.getString(resultSet.getColumnIndex(BusinessConfigurationContract.BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_VALUE)));

        return businessConfiguration;
    }

    /**
     * Create a default businessConfiguration object for any unexpected case that a businessConfiguration
     * not found in the db was requested
     *
     * @param configName the config name of the requested businessConfiguration
     * @return a businessConfiguration with id 1 and value "0"
     */
    private BusinessConfiguration getDefaultBusinessConfiguration(String configName) {
        BusinessConfiguration defaultBusinessConfiguration = new BusinessConfiguration();
        // Every default has id 1 and value "0", so defaults for different names differ only in
        // configName.
        defaultBusinessConfiguration.setConfigID(1L);
        defaultBusinessConfiguration.setConfigName(configName);
        defaultBusinessConfiguration.setConfigValue("0");

        return defaultBusinessConfiguration;
    }

    /**
     * Method used to load the businessConfiguration information with the businessConfiguration list
     *
     * @param businessConfigurations the list of businessConfigurations to load in the db
     * @return true when the businessConfigurations list was loaded successfully, false otherwise
     */
    public Boolean fillBusinessConfigurationTable(List<BusinessConfiguration> businessConfigurations) {
        // Becomes TRUE only after every row has been inserted without an exception.
        Boolean result = Boolean.FALSE;

        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            // The delete happens inside the same transaction as the inserts, so an exception
            // during the loop rolls it back and the old rows stay. An empty list clears the table
            // and returns TRUE. A null list throws during the loop, which rolls back and returns
            // FALSE.
            database.delete(BusinessConfigurationContract.BusinessConfigurationTable.TABLE_NAME,
                    null,
                    null);

            for (BusinessConfiguration businessConfiguration : businessConfigurations) {
                insertValues = new ContentValues();
                insertValues.put(BusinessConfigurationContract.BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_ID, businessConfiguration.getConfigID());
                insertValues.put(BusinessConfigurationContract.BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_NAME, businessConfiguration.getConfigName());
                insertValues.put(BusinessConfigurationContract.BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_VALUE, businessConfiguration.getConfigValue());

                // SQLiteDatabase.insert reports a failed row by returning -1 instead of throwing,
                // so such a row leaves result and the commit unchanged.
                database.insert(BusinessConfigurationContract.BusinessConfigurationTable.TABLE_NAME,
                        null,
                        insertValues);
            }

            result = Boolean.TRUE;

            Log.i(TAG, "Business Configuration data successfully stored in db");

            // The transaction is marked successful only after the whole loop completes, so
            // endTransaction commits only that case.
            database.setTransactionSuccessful();
        } catch (Exception ex2) {
            Log.e(TAG, "Error saving the business configuration info", ex2);

        } finally {
            try {
                // Runs whether or not the body threw: it commits when setTransactionSuccessful was
                // reached and rolls back otherwise. Errors here are only logged.
                database.endTransaction();
            } catch (Exception ex5) {
                Log.e(TAG, "Error cerrando la conexion", ex5);
            }
        }

        return result;
    }

    /**
     * Retrieve the list of every businessConfiguration information stored in the device
     *
     * @return a list with every businessConfiguration stored in the device, null if there is none
     */
    public List<BusinessConfiguration> getBusinessConfiguration() {
        // Stays null when the table has no rows or the query throws, so callers must check for
        // null rather than an empty list.
        List<BusinessConfiguration> businessConfigurations = null;
        Cursor resultSet = null;

        try {
            database = dbHelper.getReadableDatabase();

            String[] projection = getBusinessConfigurationProjection();

            resultSet = database.query(BusinessConfigurationContract.BusinessConfigurationTable.TABLE_NAME,
                    projection,
                    null,
                    null,
                    null,
                    null,
                    null);

            // moveToFirst returns false on an empty cursor, which skips list creation and leaves
            // the result null.
            if (resultSet.moveToFirst()) {
                businessConfigurations = new ArrayList<>();

                do {
                    BusinessConfiguration businessConfiguration = getBusinessConfiguration(resultSet);
                    businessConfigurations.add(businessConfiguration);
                } while (resultSet.moveToNext());
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error retrieving business configuration information from the device db", ex);
        } finally {
            closeResultSet(resultSet);
        }

        return businessConfigurations;
    }

    /**
     * Retrieves the businessConfiguration identified by the config name passed as argument
     *
     * @param configName the config name of the businessConfiguration to retrieve
     * @return the businessConfiguration found, a default one if not found, null on error
     */
    public BusinessConfiguration getConfigurationByConfigName(String configName) {
        BusinessConfiguration businessConfiguration = null;
        Cursor resultSet = null;

        try {
            // Names are upper-cased before matching, for example "fine_limit" becomes
            // "FINE_LIMIT". SQLite's "=" compares text case-sensitively by default, so only rows
            // stored in upper case can match. A null name throws here, and the method returns
            // null.
            configName = configName.toUpperCase();
            database = dbHelper.getReadableDatabase();

            String[] projection = getBusinessConfigurationProjection();
            String selection = BusinessConfigurationContract.BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_NAME + "=?";
            // The name is bound as a query argument rather than joined into the SQL text.
            String[] selectionArgs = {configName};

            resultSet = database.query(BusinessConfigurationContract.BusinessConfigurationTable.TABLE_NAME,
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null);

            // When several rows share the name, only the first row the cursor returns is used.
            if (resultSet.moveToFirst()) {
                businessConfiguration = getBusinessConfiguration(resultSet);
            } else {
                // The default takes the upper-cased name, not the caller's original spelling.
                businessConfiguration = getDefaultBusinessConfiguration(configName);
                Log.d(TAG, "There is no businessConfiguration for the config name: " + businessConfiguration);
            }
        } catch (Exception ex) {
            // Any exception before assignment leaves businessConfiguration null, which is the
            // value returned on error.
            Log.e(TAG, "Looking for a businessConfiguration by his config name", ex);
        } finally {
            closeResultSet(resultSet);
        }

        return businessConfiguration;
    }

    /**
     * Close the result set passed as argument
     *
     * @param resultSet the result set to close
     */
    private void closeResultSet(Cursor resultSet) {
        // Handles a null cursor when the query never ran, and skips cursors that are already
        // closed.
        if (resultSet != null && !resultSet.isClosed()) {
            resultSet.close();
        }
    }

    private String[] getBusinessConfigurationProjection() {
        // Lists the three data columns but not _ID, so the beans built from these rows never carry
        // the row's primary key.
        return new String[]{
                BusinessConfigurationContract.BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_ID,
                BusinessConfigurationContract.BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_VALUE,
                BusinessConfigurationContract.BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_NAME
        };
    }
}
