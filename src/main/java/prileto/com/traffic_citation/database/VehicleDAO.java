/*
 * Keeps a local SQLite copy of vehicles in the vehicle_info table and maps its rows to and from
 * Vehicle beans. One lazily built instance owns a TrafficCitationDBHelper; each method reopens the
 * database through it and stores the handle in the shared database field, which the transaction
 * methods later use to end their transaction. Bulk loading goes through fillVehiclesInfoTable,
 * which replaces the whole table, while saveVehiclesInCitation merges a citation's vehicles into
 * existing rows by server vehicle_id, adding their warning and penalty counts. Reads share one
 * projection and the getVehicle mapper, and per-citation count bumps are keyed by the local _id.
 */
package prileto.com.traffic_citation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.traffic_citation.bean.Vehicle;
import prileto.com.traffic_citation.bean.VehicleType;
import prileto.com.traffic_citation.global.T4SSGlobalValues;

public class VehicleDAO {

    public static final String TAG = T4SSGlobalValues.TRACE_ID;

    //Singleton
    private static VehicleDAO vehicleDAO;

    //HELPER
    private TrafficCitationDBHelper dbHelper;

    //DB
    private SQLiteDatabase database;

    // INSERT CONTENT VALUES
    private ContentValues insertValues;

    /**
     * Private so getIntance is the only way to build one; the helper is created here with the
     * context given on that first call.
     */
    private VehicleDAO(final Context context){
        dbHelper = new TrafficCitationDBHelper( context );
    }

    /**
     * Returns the single shared instance, creating it on the first call; later calls ignore their
     * context, so the helper stays bound to the first one given.
     */
    public static VehicleDAO getIntance(final Context context){
        if( vehicleDAO == null ){
            vehicleDAO = new VehicleDAO(context);
        }
        return vehicleDAO;
    }

    /**
     * Deletes all they values from Vehicle table
     */
    public void deleteAllValuesFromMobilCitationVehicleInfoTable() {
        // Removes every row with no WHERE clause and no transaction; nothing is caught here, so
        // failures reach the caller.
        database = dbHelper.getWritableDatabase();
        database.delete( "vehicle_info", null, null );
    }

    /**
     * Reads the cursor's current row into a Vehicle; the cursor must hold every column named in
     * getVehicleProjection, since getColumnIndex gives -1 for a missing one. Only the type id is
     * copied into VehicleType, so its other fields keep their defaults.
     */
    private Vehicle getVehicle( Cursor cursor ){

        Vehicle vehicle = new Vehicle();
        vehicle.setVehicleIdInBD(cursor.getInt( cursor.getColumnIndex( "_id" )));
        vehicle.setVehicleId( cursor.getString( cursor.getColumnIndex( "vehicle_id" )));
        vehicle.setTagNumber( cursor.getString( cursor.getColumnIndex( "tag_number" )));
        vehicle.setVehicleVin( cursor.getString( cursor.getColumnIndex( "vehicle_vin" )));
        vehicle.setBrand( cursor.getString( cursor.getColumnIndex( "brand" )));
        vehicle.setColor( cursor.getString( cursor.getColumnIndex( "color" )));
        vehicle.setModel( cursor.getString( cursor.getColumnIndex( "model" )));
        vehicle.setYear( cursor.getString( cursor.getColumnIndex( "year" )));

        VehicleType vehicleType = new VehicleType();
        vehicleType.setVehicleTypeId( cursor.getLong( cursor.getColumnIndex( "vehicle_type_id" )));

        vehicle.setVehicleType( vehicleType );
        vehicle.setWarningCount( cursor.getInt( cursor.getColumnIndex( "warning_count" )));
        vehicle.setPenaltyCount( cursor.getInt( cursor.getColumnIndex( "penalty_count" ) ));

        return vehicle;
    }

    /**
     * Replaces the whole table inside one transaction: the delete and all inserts commit together
     * only when the loop finishes. Any exception, e.g. a null list or a vehicle without a type,
     * skips setTransactionSuccessful, so endTransaction rolls back, the old rows stay and FALSE is
     * returned. An empty list commits an empty table and returns TRUE.
     */
    public Boolean fillVehiclesInfoTable( List<Vehicle> vehicles) {

        Boolean success = Boolean.FALSE;

        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            database.delete( "vehicle_info", null, null );

            // Insert each vehicle data to the table
            for ( Vehicle vehicle: vehicles ) {
                // Inserting through the transaction's handle keeps each row inside it; a row
                // SQLite rejects makes insert return -1 instead of throwing, so the loop goes on.
                saveAVehicle( vehicle, database );
            }

            success = Boolean.TRUE;
            Log.i(TAG, "Violators data successfully stored in db");
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e( TAG, "Error saving the violators info", e );
        } finally {

            try{
                // Runs on every path; if getWritableDatabase failed, no transaction was begun and
                // the error raised here is only logged.
                database.endTransaction();
            }catch (Exception e){
                Log.e( TAG, "Error cerrando la conexion", e );
            }

        }
        return success;
    }

    /**
     * Writes the server vehicle_id but not the local _id, and inserts through the caller's db so
     * the row joins any transaction open there. Returns the new row id, or -1 when the insert
     * fails; the vehicle type must be non-null.
     */
    public long saveAVehicle(Vehicle vehicle, SQLiteDatabase db) {

        insertValues = new ContentValues();
        insertValues.put( "vehicle_id", vehicle.getVehicleId());
        insertValues.put( "brand", vehicle.getBrand());
        insertValues.put( "model", vehicle.getModel());
        insertValues.put( "color", vehicle.getColor());
        insertValues.put( "tag_number", vehicle.getTagNumber());
        insertValues.put( "vehicle_vin", vehicle.getVehicleVin() );
        insertValues.put( "year", vehicle.getYear() );
        insertValues.put( "vehicle_type_id", vehicle.getVehicleType().getVehicleTypeId() );
        insertValues.put( "warning_count", vehicle.getWarningCount() );
        insertValues.put( "penalty_count", vehicle.getPenaltyCount() );

        return db.insert("vehicle_info", null, insertValues);
    }

    /**
     * Save a list of vehicles that were created in a citation
     *
     * @param vehicles
     */
    public Boolean saveVehiclesInCitation( List<Vehicle> vehicles ){

        // A count of 0, which vehiclesCount also returns when its query fails, sends the whole
        // list to fillVehiclesInfoTable instead of merging.
        try{
            //If there is data in the local vehicles table, the vehicles of this list are updated or inserted in it,
            //matching them by the vehicle_id from the server.
            if( vehiclesCount() > 0 ) {

                database = dbHelper.getWritableDatabase();
                // All updates and inserts for the list share this transaction, so they commit
                // together or, on an exception, not at all.
                database.beginTransaction();

                // A vehicle id that is null or not a number makes Long.parseLong throw; the catch
                // then returns FALSE and the open transaction rolls back.
                for ( Vehicle vehicle: vehicles )  {

                    //Se consulta si el vehiculo relacionado con el citation ya existe en la BD liviana
                    Vehicle vehicleFromDB = getVehicleByID( Long.parseLong(vehicle.getVehicleId()) );

                    if( vehicleFromDB != null ){

                        // The stored warning and penalty counts are added to the incoming ones
                        // rather than overwritten by them.
                        updateWarningsAndPenaltiesOfTheVehicle( vehicle, vehicleFromDB, database );

                    } else {
                        saveAVehicle(vehicle, database);
                    }
                }

                database.setTransactionSuccessful();

            } else {
                return fillVehiclesInfoTable( vehicles );
            }

        }catch(Exception e){
            Log.e(TAG, "Error saving the vehicles info", e);
            return Boolean.FALSE;
        } finally {

            try {
                // Also runs after the fillVehiclesInfoTable branch, which has already ended its
                // own transaction; the empty catch absorbs the error endTransaction raises when
                // none is open.
                database.endTransaction();
            }catch(Exception e){
                // ignored
            }
        }

        return Boolean.TRUE;
    }



    /**
     * Inserts one vehicle outside any transaction. Unlike saveAVehicle it writes no vehicle_id, so
     * getVehicleByID cannot find the row; it returns nothing, and errors, a null vehicle type
     * included, are only logged.
     */
    public void createAVehicle( Vehicle vehicle ){

        try {
            database = dbHelper.getWritableDatabase();
            insertValues = new ContentValues();
            insertValues.put( "brand", vehicle.getBrand());
            insertValues.put( "model", vehicle.getModel());
            insertValues.put( "color", vehicle.getColor());
            insertValues.put( "tag_number", vehicle.getTagNumber());
            insertValues.put( "vehicle_vin", vehicle.getVehicleVin() );
            insertValues.put( "year", vehicle.getYear() );
            insertValues.put( "warning_count", vehicle.getWarningCount() );
            insertValues.put( "penalty_count", vehicle.getPenaltyCount() );
            insertValues.put( "vehicle_type_id", vehicle.getVehicleType().getVehicleTypeId() );
            database.insert("vehicle_info", null, insertValues );

            Log.i(TAG, "vehicle data successfully stored in db");
        }catch(Exception e){
            Log.e(TAG, "", e);
        }

    }

    /**
     * Adds one to the count for the given severity and writes it to the row whose local _id
     * matches. The value comes from the in-memory vehicle, not the table: a vehicle holding
     * warning_count 2 writes 3. Any other severity leaves values empty, and SQLiteDatabase.update
     * rejects empty values with an exception that reaches the caller.
     */
    public void updateVehicleCitationStatus(int severityTypeId, Vehicle vehicle) {

        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        // 1 = warning, 2 = penalty
        switch (severityTypeId) {
            case T4SSGlobalValues.SEVERITY_WARNING:
                values.put( "warning_count", (vehicle.getWarningCount() + 1 ));
                break;
            case T4SSGlobalValues.SEVERITY_PENALTY:
                values.put( "penalty_count", (vehicle.getPenaltyCount() + 1 ));
                break;
        }

        String selection = "_id" + "=?";
        String[] selectionArgs = { "" + vehicle.getVehicleIdInBD() };
        database.update( "vehicle_info", values, selection, selectionArgs );
    }

    /**
     * Keyed by server vehicle_id, not _id, so every row with that id is updated. The sums are also
     * written back into newVehicle: 1 incoming warning plus 2 stored leaves both the bean and the
     * table at 3. Uses the caller's db so it joins the open transaction.
     */
    public void updateWarningsAndPenaltiesOfTheVehicle(Vehicle newVehicle, Vehicle vehicleFromDB, SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        newVehicle.setWarningCount(newVehicle.getWarningCount() + vehicleFromDB.getWarningCount());
        values.put("warning_count", newVehicle.getWarningCount() );

        newVehicle.setPenaltyCount(newVehicle.getPenaltyCount() + vehicleFromDB.getPenaltyCount());
        values.put("penalty_count", newVehicle.getPenaltyCount() );

        String selection = "vehicle_id" + "=?";
        String[] selectionArgs = { "" + newVehicle.getVehicleId() };
        db.update("vehicle_info", values, selection, selectionArgs);

    }

    /**
     * Obtiene todos los vehiculos que se han guardado en Mobil Citation
     * @return
     */
    public List<Vehicle> getVehicles(){

        // Stays null when the table is empty or the query fails, so callers get null rather than
        // an empty list.
        List<Vehicle> vehicles = null;

        Cursor cursor = null;
        try{
            database = dbHelper.getReadableDatabase();
            String[] projection = getVehicleProjection();
            cursor = database.query( "vehicle_info", projection, null, null, null, null, null );
            // moveToFirst is false for an empty result; otherwise the do-while maps the first row
            // before advancing.
            if( cursor.moveToFirst() ){
                vehicles = new ArrayList<Vehicle>();
                do {
                    Vehicle vehicle = getVehicle( cursor );
                    vehicles.add( vehicle );
                } while (cursor.moveToNext());
            }
        }catch (Exception e){
            Log.e(TAG, "Error retrieving vehicles information from the device db", e);
        } finally {
            closeResultSet( cursor );
        }
        return vehicles;
    }

    /**
     * Counts rows by running the full projection query and reading getCount; any failure yields 0.
     */
    public int vehiclesCount(){

        int vehiclesCount = 0;

        Cursor cursor = null;
        try{
            database = dbHelper.getReadableDatabase();
            String[] projection = getVehicleProjection();
            cursor = database.query( "vehicle_info", projection, null, null, null, null, null );
            vehiclesCount = cursor.getCount();

        }catch (Exception e){
            Log.e(TAG, "Error retrieving vehicles information from the device db", e);
        } finally {
            closeResultSet( cursor );
        }
        return vehiclesCount;
    }

    /**
     * Returns the first row whose tag_number equals the argument, or null when none matches or the
     * query fails; further matches are ignored.
     */
    public Vehicle getVehicleByTagNumber( String tagNumber ){

        Vehicle vehicle = null;
        Cursor cursor = null;

        try {
            database = dbHelper.getReadableDatabase();
            String[] projection = getVehicleProjection();
            String selection = "tag_number" + "=?";
            String[] selectionArgs = { tagNumber };
            cursor = database.query("vehicle_info", projection, selection, selectionArgs, null, null, null );

            if ( cursor.moveToFirst() ){
                vehicle = getVehicle( cursor );
            } else {
                Log.d( TAG, "There is no vehicle for the tag number: " + tagNumber );
            }
        } catch ( Exception e ) {
            Log.e( TAG, "Looking for a vehicle by his tag number", e );
        } finally {
            closeResultSet( cursor );
        }
        return vehicle;
    }

    /**
     * Looks up by server vehicle_id, not local _id, and returns the first match or null. A null
     * argument throws on longValue inside the try, so it too is logged and yields null.
     */
    public Vehicle getVehicleByID( Long vehicleId ){

        Vehicle vehicle = null;
        Cursor cursor = null;

        try {
            database = dbHelper.getReadableDatabase();
            String[] projection = getVehicleProjection();
            String selection = "vehicle_id" + "=?";
            // The id is bound as its decimal text, e.g. 42 becomes "42".
            String[] selectionArgs = { "" + vehicleId.longValue() };
            cursor = database.query("vehicle_info", projection, selection, selectionArgs, null, null, null );

            if ( cursor.moveToFirst() ){
                vehicle = getVehicle( cursor );
            } else {
                Log.d( TAG, "There is no vehicle for the ID number: " + vehicleId );
            }
        } catch ( Exception e ) {
            Log.e( TAG, "Looking for a vehicle by his ID number", e );
        } finally {
            closeResultSet( cursor );
        }
        return vehicle;
    }

    /**
     * Close the result set
     *
     * @param cursor
     */
    private void closeResultSet(Cursor cursor) {
        // Skips null, as when the query threw before assigning the cursor, and cursors that are
        // already closed.
        if (cursor != null && cursor.isClosed() == false) {
            cursor.close();
        }
    }

    /**
     * Gets the vehicle information projection
     *
     * @return String[]
     */
    private String[] getVehicleProjection() {
        // getVehicle reads each of these columns by name, so a column dropped here makes its
        // getColumnIndex return -1.
        return new String[]{
                "_id",
                "vehicle_id",
                "brand",
                "color",
                "model",
                "year",
                "tag_number",
                "vehicle_vin",
                "vehicle_type_id",
                "warning_count",
                "penalty_count"
        };
    }



}
