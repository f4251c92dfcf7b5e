package prileto.com.traffic_citation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.traffic_citation.bean.BusinessOrHouseInfo;
import prileto.com.traffic_citation.global.T4SSGlobalValues;

/**
 * prileto.com.traffic_citation.database.HomeOrBusinessDAO.java
 * Define los metodos para acceder a la tabla home_or_business
 * de la aplicacion.
 */
public class HomeOrBusinessDAO {

    /**
     * Shared by every caller. The first Context passed to getIntance builds the helper, and later
     * Contexts are ignored.
     */
    private static HomeOrBusinessDAO homeOrBusinessDAO = null;
    public static final String TAG = T4SSGlobalValues.TRACE_ID;

    private TrafficCitationDBHelper dbHelper;
    private ContentValues insertValues;
    /**
     * Every method reassigns this field before using it, so it holds whichever database handle was
     * fetched last.
     */
    private SQLiteDatabase database;

    private HomeOrBusinessDAO(Context ctx ) {
        dbHelper = new TrafficCitationDBHelper(ctx);
    }

    /** Generador de la instancia singleton
     * @param ctx
     * @return
     */
    public static HomeOrBusinessDAO getIntance(Context ctx ){

        if(homeOrBusinessDAO == null){
            homeOrBusinessDAO = new HomeOrBusinessDAO(ctx);
        }
        return homeOrBusinessDAO;
    }
    /**
     * Borra todos los registros de la tabla "home_or_business".
     */
    public void deleteAllValuesFromMobilCitationHomeOrBusinessInfoTable(){
        // Runs outside a transaction, so the rows are removed at once and cannot be rolled back.
        database = dbHelper.getWritableDatabase();
        database.delete("home_or_business", null, null);
    }
    /**
     * Recibe un objeto de tipo Cursor extrae los valores de este y los
     * inserta en un objeto de tipo BusinessOrHouseInfo cada valor es
     * pasado a traves de los metodos setter correspondientes.
     * @param homeOrBusinessRs
     * @return un objeto BusinessOrHouseInfo con los valores de la base
     * de datos.
     */
    private BusinessOrHouseInfo getHomeOrBusiness(Cursor homeOrBusinessRs){

        BusinessOrHouseInfo homeOrBusinessInfo = new BusinessOrHouseInfo();

        // _id is the local row key used by updateHomeOrBusinessCitationStatus. home_or_business_id
        // is the key used by the merge in saveHomeOrBusinessInCitation; a record written on this
        // device has none yet, and reads as null, not 0.
        homeOrBusinessInfo.setHomeOrBusinessIdInBD(homeOrBusinessRs.getInt(homeOrBusinessRs.getColumnIndex("_id")));
        int idColumn = homeOrBusinessRs.getColumnIndex("home_or_business_id");
        homeOrBusinessInfo.setBusinessOrHouseID(homeOrBusinessRs.isNull(idColumn) ? null : homeOrBusinessRs.getLong(idColumn));
        homeOrBusinessInfo.setBusinessOrHouseNumber(homeOrBusinessRs.getString(homeOrBusinessRs.getColumnIndex("number")));
        homeOrBusinessInfo.setAddressBusinessOrHouse(homeOrBusinessRs.getString(homeOrBusinessRs.getColumnIndex("address")));
        homeOrBusinessInfo.setWarningCount(homeOrBusinessRs.getInt(homeOrBusinessRs.getColumnIndex("warning_count")));
        homeOrBusinessInfo.setPenaltyCount(homeOrBusinessRs.getInt(homeOrBusinessRs.getColumnIndex("penalty_count")));
        homeOrBusinessInfo.setOwnerName(homeOrBusinessRs.getString(homeOrBusinessRs.getColumnIndex("owner_name")));
        homeOrBusinessInfo.setTypeOfProperty(homeOrBusinessRs.getInt(homeOrBusinessRs.getColumnIndex("home_or_business_type_id")));

        return homeOrBusinessInfo;
    }
    /**
     * Inserta en la tabla home_or_business los datos de todas las businessOrHouseList.
     * @param businessOrHouseList
     * @return true si se insertarton todos los datos false en caso contrario.
     */
    public Boolean fillHomeOrBusinessTable(List<BusinessOrHouseInfo> businessOrHouseList){

        Boolean valuesInserted = false;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            // The delete shares the transaction with the inserts, so an exception rolls back both
            // and the previous rows survive.
            database.delete("home_or_business", null, null);

            for (BusinessOrHouseInfo homeOrBusinessInfo : businessOrHouseList) {
                insertValues = new ContentValues();
                insertValues.put("home_or_business_id", homeOrBusinessInfo.getBusinessOrHouseID());
                insertValues.put("number", homeOrBusinessInfo.getBusinessOrHouseNumber());
                insertValues.put("address", homeOrBusinessInfo.getAddressBusinessOrHouse());
                insertValues.put("penalty_count", homeOrBusinessInfo.getPenaltyCount());
                insertValues.put("warning_count", homeOrBusinessInfo.getWarningCount());
                insertValues.put("home_or_business_type_id", homeOrBusinessInfo.getTypeOfProperty());
                insertValues.put("owner_name", homeOrBusinessInfo.getOwnerName());
                database.insert("home_or_business", null, insertValues);
            }
            // Set only after the loop completes, so any exception while inserting leaves the
            // result false.
            valuesInserted = true;
            Log.i(TAG, "Home Or Business data successfully stored in db");
            database.setTransactionSuccessful();
        } catch(Exception e) {
            Log.e(TAG, "Error saving the home or business info", e);
        } finally {
            try {
                // Commits only if setTransactionSuccessful was reached. Otherwise every change
                // since beginTransaction is rolled back.
                database.endTransaction();
            } catch(Exception e) {
                Log.e(TAG, "Error cerrando la conexion", e);
            }
        }
        return valuesInserted;
    }


    /**
     * Metodo para guardar las direcciones de House Or Business de un objeto Citation en el sistema, hace uso de
     * varios metodos para comprobar si los datos ya existen de esta manera poder
     * insertarlos o actualizarlos.
     * @param businessOrHouseList
     */
    public Boolean saveHomeOrBusinessInCitation(List<BusinessOrHouseInfo> businessOrHouseList) {
        Boolean saveSuccess = false;
        try {
            // homeOrBusinessCount returns 0 when its query fails, which also sends the call to the
            // replace-all path.
            if(homeOrBusinessCount() > 0) {
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();

                for (BusinessOrHouseInfo businessOrHouseInfo : businessOrHouseList) {
                    BusinessOrHouseInfo homeOrBusinessInBD = getHomeOrBusinessByID(businessOrHouseInfo.getBusinessOrHouseID());

                    if(homeOrBusinessInBD != null){
                        // The stored row exists, so its counters are increased by the incoming
                        // ones instead of inserting a second row.
                        updateWarningsAndPenaltiesOfHomeOrBusiness(businessOrHouseInfo, homeOrBusinessInBD, database);
                    } else {
                        saveAHomeOrBusinessTransactional(businessOrHouseInfo, database);
                    }
                }
                // Reached only when every item was merged or inserted without an exception. The
                // commit then covers the whole list.
                saveSuccess = true;
                database.setTransactionSuccessful();
            } else {
                saveSuccess =  fillHomeOrBusinessTable(businessOrHouseList);
            }
        }catch(Exception e) {
            // manejar el error.
            Log.e(TAG, "Error saving the home info", e);
        } finally {
            try {
                database.endTransaction();
            } catch(Exception ec) {

            }
        }
        return saveSuccess;
    }
    /**
     * Crea un objeto de tipo ContentValues para almacenar el objeto newHomeOrBusiness
     * en un registro de la tabla home_or_business.
     * @param newHomeOrBusiness objeto que almacenara en la tabla.
     * @param database basededatos que manejara para insertar el registro.
     * @return El id del registro insertado, o -1 si ocurre un error.
     */
    public long saveAHomeOrBusinessTransactional(BusinessOrHouseInfo newHomeOrBusiness, SQLiteDatabase database){

        insertValues = new ContentValues();
        insertValues.put("home_or_business_id", newHomeOrBusiness.getBusinessOrHouseID());
        insertValues.put("number", newHomeOrBusiness.getBusinessOrHouseNumber());
        insertValues.put("address", newHomeOrBusiness.getAddressBusinessOrHouse());
        insertValues.put("penalty_count", newHomeOrBusiness.getPenaltyCount());
        insertValues.put("warning_count", newHomeOrBusiness.getWarningCount());
        insertValues.put("home_or_business_type_id", newHomeOrBusiness.getTypeOfProperty());
        insertValues.put("owner_name", newHomeOrBusiness.getOwnerName());
        return database.insert("home_or_business", null, insertValues);
    }

    /**
     * Actualiza los valores WARNING_COUNT y PENALTY_COUNT de un Home Or Business existente en el sistema,
     * sumando los contadores nuevos a los almacenados. El registro se busca por su
     * home_or_business_id.
     * @param newHomeOrBusiness
     * @param homeOrBusinessInBD
     * @param database
     */
    public void updateWarningsAndPenaltiesOfHomeOrBusiness(BusinessOrHouseInfo newHomeOrBusiness, BusinessOrHouseInfo homeOrBusinessInBD, SQLiteDatabase database){
        ContentValues valuesToUpdate = new ContentValues();

        Integer newWarningCount = newHomeOrBusiness.getWarningCount() + homeOrBusinessInBD.getWarningCount();
        Integer newPenaltyCount = newHomeOrBusiness.getPenaltyCount() + homeOrBusinessInBD.getPenaltyCount();

        newHomeOrBusiness.setWarningCount(newWarningCount);
        newHomeOrBusiness.setPenaltyCount(newPenaltyCount);

        valuesToUpdate.put("warning_count", newHomeOrBusiness.getWarningCount());
        valuesToUpdate.put("penalty_count", newHomeOrBusiness.getPenaltyCount());

        // Matches on home_or_business_id, not _id, so every row sharing that id gets the same
        // totals.
        database.update("home_or_business", valuesToUpdate,
                "home_or_business_id" + "=?",
                new String[]{newHomeOrBusiness.getBusinessOrHouseID() + ""});
    }
    /**
     * Permite contar la cantidad de registros de la tabla home_or_business.
     * @return cantidad de registrs de la tabla.
     */
    public Long homeOrBusinessCount(){
        Long count = 0l;
        Cursor homeOrBusinessRs = null;
        try {
            database = dbHelper.getReadableDatabase();
            String[] columnsToQueryValues = getHomeOrBusinessProjection();

            homeOrBusinessRs = database.query("home_or_business",
                    columnsToQueryValues,
                    // Columns for the "where" clause
                    null,
                    // Values for the "where" clause
                    null, null, // don't group the rows
                    null, // don't filter by row groups
                    null // sort order
            );
            count = Long.valueOf(homeOrBusinessRs.getCount());
        } catch (Exception e) {
            Log.e(TAG, "Error retrieving home information from the device db", e);
        } finally {
            closeResultSet(homeOrBusinessRs);
        }
        return count;
    }
    /**
     * Adds one to a single counter of the row with the given local _id. The new value is based on
     * the bean's counter, not the stored one. For example, a bean holding 2 warnings writes 3.
     */
    public void updateHomeOrBusinessCitationStatus(int selectedSeverityType, BusinessOrHouseInfo homeOrBusinessInfo) {
        database = dbHelper.getWritableDatabase();
        ContentValues valuesToUpdate = new ContentValues();

        // 1: amonestacion (warning), 2: multa (penalty)
        switch(selectedSeverityType) {
            // Only 1 and 2 add a column to update. Any other severity puts no value in
            // valuesToUpdate.
            case T4SSGlobalValues.SEVERITY_WARNING:
                valuesToUpdate.put("warning_count", homeOrBusinessInfo.getWarningCount() + 1);
                break;
            case T4SSGlobalValues.SEVERITY_PENALTY:
                valuesToUpdate.put("penalty_count", homeOrBusinessInfo.getPenaltyCount() + 1);
                break;
        }
        // Keyed on _id, so the bean must come from this table with its local id set.
        database.update("home_or_business", valuesToUpdate,
                "_id" + "=?",
                new String[]{homeOrBusinessInfo.getHomeOrBusinessIdInBD() + ""});
    }

    /**
     * Metodo para crear una direccion de House Or Business en el sistema dado un objeto
     * que cumpla con los requisitos establecidos por la clase BusinessOrHouseInfo
     * @param homeOrBusiness
     */
    public void createAHomeOrBusiness(BusinessOrHouseInfo homeOrBusiness){
        try {
            database = dbHelper.getWritableDatabase();
            insertValues = new ContentValues();
            insertValues.put("number", homeOrBusiness.getBusinessOrHouseNumber());
            insertValues.put("address", homeOrBusiness.getAddressBusinessOrHouse());
            insertValues.put("owner_name", homeOrBusiness.getOwnerName());
            insertValues.put("home_or_business_type_id", homeOrBusiness.getTypeOfProperty());
            insertValues.put("address", homeOrBusiness.getAddressBusinessOrHouse());
            insertValues.put("penalty_count", homeOrBusiness.getPenaltyCount());
            insertValues.put("warning_count", homeOrBusiness.getWarningCount());

            database.insert("home_or_business", null, insertValues);

            Log.i(TAG, "Home Or Business data successfully stored in db");

        } catch (Exception e) {
            Log.e(TAG, "Error saving the home or business info", e);
        }
    }
    /**
     * Permite obtener todos los registros de la tabla home_or_businness.
     * @return una lista con todoos los registros de la tabla home_or_business.
     */
    public List<BusinessOrHouseInfo> getHomeOrBusiness() {

        List<BusinessOrHouseInfo> homeOrBusinessList = null;
        Cursor homeOrBusinessRs = null;
        try {
            database = dbHelper.getReadableDatabase();
            String[] columnsToQueryValues = getHomeOrBusinessProjection();

            homeOrBusinessRs = database.query("home_or_business",
                    columnsToQueryValues,
                    // Columns for the "where" clause
                    null,
                    // Values for the "where" clause
                    null, null, // don't group the rows
                    null, // don't filter by row groups
                    null // sort order
            );

            // The list is created only when there is a first row. This is why an empty table
            // yields null.
            if (homeOrBusinessRs.moveToFirst()) {
                homeOrBusinessList = new ArrayList<BusinessOrHouseInfo>();
                do {
                    homeOrBusinessList.add(getHomeOrBusiness(homeOrBusinessRs));
                } while (homeOrBusinessRs.moveToNext());
            }

        } catch (Exception e) {
            Log.e(TAG, "Error retrieving home or business information from the device db", e);
        } finally {
            closeResultSet(homeOrBusinessRs);
        }
        return homeOrBusinessList;
    }

    /**
     * Busca la informacion de Home Or Business en la base de datos por su numero.
     * @param number
     * @return
     */
    public BusinessOrHouseInfo getHomeOrBusinessByNumber(String number) {
        return getFirstHomeOrBusinessWhere("number" +"=?", number);
    }
    /**
     * Busca un Home Or Business registrado en la base de datos especificado por la direccion.
     * @param address
     * @return
     */
    public BusinessOrHouseInfo getHomeOrBusinessByAddress(String address) {
        return getFirstHomeOrBusinessWhere("address" +"=?", address);
    }

    /**
     * Busca la informacio de Home Or Business en el sistema especificado por su ID.
     * @param homeORBusinessID
     * @return
     */
    public BusinessOrHouseInfo getHomeOrBusinessByID(Long homeORBusinessID) {
        // The id is bound as text, for example 1234L becomes "1234".
        return homeORBusinessID == null ? null
                : getFirstHomeOrBusinessWhere("home_or_business_id" +"=?", homeORBusinessID + "");
    }

    /**
     * Busca el registro de un Home Or Business: por su ID, o por su _id local cuando fue escrito
     * en el dispositivo y aun no tiene ID.
     * @param homeOrBusiness
     * @return el registro, o null si no esta en la base de datos.
     */
    public BusinessOrHouseInfo getStoredHomeOrBusiness(BusinessOrHouseInfo homeOrBusiness) {
        if (homeOrBusiness.getBusinessOrHouseID() != null) {
            return getHomeOrBusinessByID(homeOrBusiness.getBusinessOrHouseID());
        }
        return getFirstHomeOrBusinessWhere("_id" + "=? AND home_or_business_id IS NULL",
                homeOrBusiness.getHomeOrBusinessIdInBD() + "");
    }

    /**
     * Busca el primer registro de la tabla home_or_business que cumple la condicion.
     * @param selection condicion "where" con un parametro.
     * @param value valor del parametro.
     * @return el registro, o null si no hay ninguno o la consulta falla.
     */
    private BusinessOrHouseInfo getFirstHomeOrBusinessWhere(String selection, String value) {

        BusinessOrHouseInfo businessOrHouseInfo = null;
        Cursor homeOrBusinessRs = null;
        try {
            database = dbHelper.getReadableDatabase();
            String[] columnsToQueryValues = getHomeOrBusinessProjection();
            String[] paramsWhere = new String[]{ value };

            homeOrBusinessRs = database.query("home_or_business",
                    columnsToQueryValues,
                    selection,
                    paramsWhere, null, // don't group the rows
                    null, // don't filter by row groups
                    null // sort order
            );

            if (homeOrBusinessRs.moveToFirst()) {
                businessOrHouseInfo = getHomeOrBusiness(homeOrBusinessRs);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error retrieving home or business information from the device db", e);
        } finally {
            closeResultSet(homeOrBusinessRs);
        }
        return businessOrHouseInfo;
    }

    /**
     * Cierra el cursos utilizado.
     * @param cursor
     */
    private void closeResultSet(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Obtenemos el array de datos con los nombres de las columnas de la BD para la tabla Home_or_Business
     * @return
     */
    private String[] getHomeOrBusinessProjection(){

        return new String[] {
                "_id",
                "home_or_business_id",
                "number",
                "owner_name",
                "home_or_business_type_id",
                "address",
                "warning_count",
                "penalty_count"};
    }
}
