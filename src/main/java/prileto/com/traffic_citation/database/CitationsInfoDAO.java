/*
 * Stores citations in the SQLite table citations_info and rebuilds Citation objects from it,
 * through one shared instance that getInstance creates with the first context passed in.
 * saveCitationInSystem stamps the session officer id, device time and location on a citation and
 * inserts its row with fillCitationsTable inside a transaction. It then registers a sequence
 * number, writes one violation relation per violation and, only if that write succeeds, stores the
 * images through other DAOs. getAllCitationsSystem and getCitationByNumber read rows and hand each
 * one to generateACitationFromResultSet, which also attaches the store info and that citation's
 * violation relations. Every method reassigns the shared database field before use, and
 * getBusinessOrHouseDefaultInformation depends on the static configuration DAO that getInstance
 * sets.
 */
package prileto.com.traffic_citation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import prileto.com.traffic_citation.bean.BusinessOrHouseInfo;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.bean.CitationType;
import prileto.com.traffic_citation.bean.CitationsRelationViolation;
import prileto.com.traffic_citation.bean.DriverInfoLicense;
import prileto.com.traffic_citation.bean.StoreLocations;
import prileto.com.traffic_citation.bean.StorePrimaryInfo;
import prileto.com.traffic_citation.bean.Vehicle;
import prileto.com.traffic_citation.bean.VehicleType;
import prileto.com.traffic_citation.bean.Violation;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.util.DbBitmapUtility;
import prileto.com.traffic_citation.util.LocationUtil;
import prileto.com.traffic_citation.util.MyUtil;
import prileto.com.traffic_citation.util.SharedPreferenceUtil;

/**
 * Clase que se encarga de consultar, actualizar o
 * eliminar los registros de la entidad CitationsInfo
 * en SQLite.
 */
public class CitationsInfoDAO {


    /**
     * Log tag for every message this DAO writes, taken from the global trace id.
     */
    public static final String TAG = T4SSGlobalValues.TRACE_ID;

    //Singleton.
    private static CitationsInfoDAO citationsInfoDAO;

    /**
     * Set again on every getInstance call, even when the instance already exists; only
     * getBusinessOrHouseDefaultInformation reads it.
     */
    private static BusinessConfigurationDAO businessConfigurationDAO;


    /**
     * Built once in the constructor, so it keeps the context of the first getInstance call for as
     * long as the instance lives.
     */
    private TrafficCitationDBHelper dbHelper;
    /**
     * Each method overwrites this with a readable or writable handle from dbHelper before it runs
     * any query; fillCitationsTable reads it again in its finally block to end the transaction.
     */
    private SQLiteDatabase database;

    //Valores para cargar la info de la entidad citation-info.
    private ContentValues insertValues;

    private Context mContext;


    /**
     * Constructor privado para aplicar patron
     * singleton.
     *
     * @param context
     */
    private CitationsInfoDAO(Context context){
        // Later getInstance calls with other contexts reach the existing instance, so this helper
        // does not change after the first call.
        this.dbHelper = new TrafficCitationDBHelper(context);
        mContext = context;
    }


    /**
     * Returns the one shared instance and creates it on the first call. Each call also refreshes
     * the static configuration DAO from the given context, so a caller must have gone through here
     * before it asks for default business or home data.
     */
    public static CitationsInfoDAO getInstance(Context context){

        // This runs before the null check, so the configuration DAO follows the latest context
        // while the database helper keeps the first one.
        businessConfigurationDAO = BusinessConfigurationDAO.getIntance(context);

        if (citationsInfoDAO == null){
            citationsInfoDAO = new CitationsInfoDAO(context);
        }

        return citationsInfoDAO;
    }


    /**
     * A delete with a null where clause and null args removes every row of citations_info. Only
     * this table is touched, so relation and image rows kept by other DAOs stay as they are.
     */
    public void deleteAllCitationsTable() {

        database = dbHelper.getWritableDatabase();
        database.delete(
                "citations_info",
                null,
                null);
    }

    /**
     * Genera una instancia de la entidad citation para ser utilizada en el proyecto..
     * A partir del cursor dado
     *
     * @param rs cursor donde se encuentra el resultado de la
     *           consulta.
     *
     * @return Citacion inicializada con la informacion del resulset.
     */
    private Citation generateACitationFromResultSet(Cursor rs,
                                                    StorePrimaryInfo primaryInfo,
                                                    CitationsRelationShipViolationsDAO citationsRelationShipViolationsDAO) {
        //Obtiene la informacion de los campos en la BSD.
        int columnId;

        // The cursor must already sit on a row, and both callers move it there. Each column is
        // looked up by name, so the cursor must carry every column read below:
        // getAllCitationsSystem gets them from getCitationInfoProjection and getCitationByNumber
        // from SELECT *.
        Citation citation = new Citation();

        columnId = rs.getColumnIndex("citation_number");
        String citationNumber = rs.getString(columnId);
        citation.setCitationNumber(citationNumber);

        columnId = rs.getColumnIndex("citation_amount");
        String citationAmount = rs.getString(columnId);
        citation.setCitationAmount(citationAmount);

        columnId = rs.getColumnIndex("citation_date");
        // Holds the device time that saveCitationInSystem formatted just before the insert.
        String citationDate = rs.getString(columnId);
        citation.setCitationDate(citationDate);

        columnId = rs.getColumnIndex("citation_latitude");
        // Coordinates are stored as text; a citation saved without a location reads back as "0"
        // for both.
        String citationLatitude = rs.getString(columnId);
        citation.setCitationLat(citationLatitude);

        columnId = rs.getColumnIndex("citation_longitude");
        String citationLongitude = rs.getString(columnId);
        citation.setCitationLong(citationLongitude);

        columnId = rs.getColumnIndex("citation_severity_id");
        int citationSeverityId = rs.getInt(columnId);
        citation.setCitationSeverityID(citationSeverityId);

        columnId = rs.getColumnIndex("citation_status");
        int citationStatus = rs.getInt(columnId);
        citation.setStatusId(citationStatus);

        columnId = rs.getColumnIndex("extra_details");
        String extra_details = rs.getString(columnId);
        citation.setExtra_details(extra_details);

        columnId = rs.getColumnIndex("citation_location");
        String citationLocation = rs.getString(columnId);
        citation.setCitationLocation(citationLocation);

        columnId = rs.getColumnIndex("document_type");
        String citationDocumentType = rs.getString(columnId);
        citation.setCitationDocumentType(citationDocumentType);

        columnId = rs.getColumnIndex("officer_id");
        // The session user id that saveCitationInSystem set, not a value entered on the citation.
        int officerId = rs.getInt(columnId);
        citation.setOfficerID(officerId);

        //----campos para manejo de pagos de citacion

        //Verifica si se salvo la citacion.

        columnId = rs.getColumnIndex("citationSaved");
        String citationSaved = rs.getString(columnId);
        citation.setCitationSaved(citationSaved);

        columnId = rs.getColumnIndex("early_date_of_payment");
        String earlyDateOfPayment = rs.getString(columnId);
        citation.setEarlyDateOfPayment(earlyDateOfPayment);

        columnId = rs.getColumnIndex("discount");
        String discount= rs.getString(columnId);
        citation.setDiscount(discount);


        columnId = rs.getColumnIndex("number_barcode");
        // The barcode and the signature come back as the raw bytes that fillCitationsTable
        // produced with DbBitmapUtility.getBytes. No bitmap is rebuilt here, and a blob column
        // stored as null gives null.
        byte[] barcodeNumber = rs.getBlob(columnId);
        citation.setCitationNumberBarcodeString(barcodeNumber);

        columnId = rs.getColumnIndex("infractor_signature");
        byte[] infractor_signature = rs.getBlob(columnId);
        citation.setInfractor_signature(infractor_signature);


        columnId = rs.getColumnIndex("number_barcode_text");
        String barcodeNumberText = rs.getString(columnId);
        citation.setCitationNumberBarcodeText(barcodeNumberText);

        columnId = rs.getColumnIndex("officer_name");
        String officerName= rs.getString(columnId);
        citation.setPoliceOfficeName(officerName);

        columnId = rs.getColumnIndex("early_amount");
        String early_amount= rs.getString(columnId);
        citation.setEarlyPaymentAmount(early_amount);

        columnId = rs.getColumnIndex("tablilla_retenida");
        String licenseRetentionText= rs.getString(columnId);
        citation.setLicenseRetentionText(licenseRetentionText);


        // Kept in a local because it decides further down whether the home or business columns are
        // read.
        int citationTypeId;
        columnId = rs.getColumnIndex("citation_type_id");
        citationTypeId = rs.getInt(columnId);
        // Propiedad CitationType tipo -> CitationType.

        CitationType citationTypeObject = new CitationType();
        // Only the id is set on the CitationType; no name or other field is loaded here.
        citationTypeObject.setCitationTypeId(citationTypeId);
        citation.setCitationType(citationTypeObject);

        //Propiedad offenderDetails tipo --> DriverInfoLicense.

        DriverInfoLicense infractor = new DriverInfoLicense();
        // citations_info has no violator id column, so the offender always comes back with a null
        // id.
        infractor.setViolator_id(null);

        // The driver columns are written only for type 1 citations, so for other types these reads
        // give whatever the table holds by default.
        columnId = rs.getColumnIndex("driver_name");
        infractor.setFirstName(rs.getString(columnId));

        columnId = rs.getColumnIndex("driver_lastname");
        infractor.setLastName(rs.getString(columnId));

        columnId = rs.getColumnIndex("driver_middlename");
        infractor.setMiddleName(rs.getString(columnId));

        columnId = rs.getColumnIndex("driver_state");
        infractor.setState(rs.getString(columnId));

        columnId = rs.getColumnIndex("driver_address");
        infractor.setAddress(rs.getString(columnId));

        columnId = rs.getColumnIndex("driver_city");
        infractor.setCity(rs.getString(columnId));

        columnId = rs.getColumnIndex("driver_zip_code");
        infractor.setZipCode(rs.getString(columnId));

        columnId = rs.getColumnIndex("driver_dpt");
        infractor.setDpto(rs.getString(columnId));

        columnId = rs.getColumnIndex("driver_loc");
        infractor.setLoc(rs.getString(columnId));

        columnId = rs.getColumnIndex("driver_vto");
        infractor.setVto(rs.getString(columnId));

        columnId = rs.getColumnIndex("driver_origin");
        infractor.setOrigin(rs.getString(columnId));

        columnId = rs.getColumnIndex("driver_license_class");
        infractor.setLicenceClass(rs.getString(columnId));

        columnId = rs.getColumnIndex("driver_country");
        infractor.setCountry(rs.getString(columnId));

        columnId = rs.getColumnIndex("driver_eye_color");
        infractor.setEyeColor(rs.getString(columnId));

        columnId = rs.getColumnIndex("driver_license_number");
        infractor.setDriverLicenseNumber(rs.getString(columnId));

        columnId = rs.getColumnIndex("driver_sex");
        infractor.setSex(rs.getString(columnId));

        columnId = rs.getColumnIndex("driver_dob");
        infractor.setdOB(rs.getString(columnId));

        columnId = rs.getColumnIndex("driver_license_issued_date");
        infractor.setLicenseIssuedDate(rs.getString(columnId));

        columnId = rs.getColumnIndex("driver_license_expire_date");
        infractor.setLicenseExpirationDate(rs.getString(columnId));

        columnId = rs.getColumnIndex("driver_heigth");
        infractor.setHeight(rs.getString(columnId));

        columnId = rs.getColumnIndex("driver_email");
        infractor.setViolatorEmail(rs.getString(columnId));

        columnId = rs.getColumnIndex("phone_number");
        infractor.setPhoneNo(rs.getString(columnId));

        citation.setOffenderDetails(infractor);

        //Propiedad storeLocation entidad StoreLocations.
        int storeLocationId;
        // fillCitationsTable does not put store_locations_id, and only the id is set on a new
        // StoreLocations, so any other location data has to be loaded elsewhere.
        columnId = rs.getColumnIndex("store_locations_id");
        storeLocationId = rs.getInt(columnId);
        StoreLocations storeLocations = new StoreLocations();
        storeLocations.setStoreLocationsId(storeLocationId);
        citation.setStoreLocation(storeLocations);

        //Propiedad vehicleDetails entidad Vehicle.

        Vehicle vehicleDetails = new Vehicle();

        // Vehicle columns are written only for types 1 and 2; for a type 3 row these reads give
        // the table defaults.
        columnId = rs.getColumnIndex("vehicle_brand");
        String vehicleBrand = rs.getString(columnId);
        vehicleDetails.setBrand(vehicleBrand);

        columnId = rs.getColumnIndex("vehicle_tag_number");
        String vehicleTagNumber = rs.getString(columnId);
        vehicleDetails.setTagNumber(vehicleTagNumber);

        columnId = rs.getColumnIndex("vehicle_vin_number");
        String vehicleVinNumber = rs.getString(columnId);
        vehicleDetails.setVehicleVin(vehicleVinNumber);

        columnId = rs.getColumnIndex("vehicle_color");
        String vehicleColor = rs.getString(columnId);
        vehicleDetails.setColor(vehicleColor);

        columnId = rs.getColumnIndex("vehicle_model");
        String vehicleModel = rs.getString(columnId);
        vehicleDetails.setModel(vehicleModel);

        columnId = rs.getColumnIndex("vehicle_year");
        String vehicleYear = rs.getString(columnId);
        vehicleDetails.setYear(vehicleYear);


        //Propiedad vehicleType entidad VehicleType.

        VehicleType vehicleType = new VehicleType();

        // vehicle_type holds the type id and is read as a long to match setVehicleTypeId.
        columnId = rs.getColumnIndex("vehicle_type");
        long vehicleTypeId = rs.getLong(columnId);
        vehicleType.setVehicleTypeId(vehicleTypeId);

        // Unlike vehicle_type, the name is written for any citation type that has vehicle details,
        // so a type 3 row can carry a name with no type id.
        columnId = rs.getColumnIndex("vehicle_type_name");
        String vehicleName = rs.getString(columnId);
        vehicleType.setVehicleTypeName(vehicleName);

        vehicleDetails.setVehicleType(vehicleType);
        citation.setVehicleDetails(vehicleDetails);

        //Propiedad businessOrHouseInfo entidad BusinessOrHouseInfo, solo en el tipo 3.
        if (citationTypeId == T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME) {
            // Only type 3 citations get a BusinessOrHouseInfo; for other types the Citation keeps
            // its own default for that property.
            BusinessOrHouseInfo businessOrHouseInfo = new BusinessOrHouseInfo();
            // A NULL id reads as 0, which the sync request sends as null.
            businessOrHouseInfo.setBusinessOrHouseID(rs.getLong(rs.getColumnIndex("home_or_business_id")));
            businessOrHouseInfo.setBusinessOrHouseNumber(rs.getString(rs.getColumnIndex("home_or_business_number")));
            businessOrHouseInfo.setOwnerName(rs.getString(rs.getColumnIndex("home_or_business_owner_name")));
            businessOrHouseInfo.setAddressBusinessOrHouse(rs.getString(rs.getColumnIndex("home_or_business_address")));
            businessOrHouseInfo.setTypeOfProperty(rs.getInt(rs.getColumnIndex("home_or_business_type_id")));
            citation.setBusinessOrHouseInfo(businessOrHouseInfo);
        }

        //Propiedad violationDetails lista -> violation,
        // citaciones y violaciones poseen una relacion n:n.
        List<CitationsRelationViolation> listCitationRelViolations;
        // Runs one relation query per row, keyed by the citation number just read, so mapping ten
        // citations makes ten extra queries.
        listCitationRelViolations = getViolationsIdRelCitation(
                citation.getCitationNumber(), citationsRelationShipViolationsDAO);
        citation.setListViolationsId(listCitationRelViolations);

        // The caller passes store info it has already fetched, so in getAllCitationsSystem every
        // citation gets the same StorePrimaryInfo object.
        citation.setStorePrimaryInfo(primaryInfo);

        return  citation;
    }


    /**
     * Inserta en la tabla citations 1 nuevo registro.
     *
     * @param citation Citacion a insertar en el dispositivo.
     *
     * @return true si el registro fue insertado de forma exitosa.
     */
    public Boolean fillCitationsTable(Citation citation) {

        // Starts false and turns true only after the insert returns. saveCitationInSystem uses
        // this value to decide whether to go on with the sequence number, relations and images.
        Boolean result = false;


            try {

                // The insert runs in a transaction of its own, so the relation and image writes
                // that saveCitationInSystem does afterwards commit separately.
                database = dbHelper.getWritableDatabase();

                database.beginTransaction();
                // A new ContentValues is made on each call, so columns put for an earlier citation
                // do not carry over into this row.
                insertValues = new ContentValues();


                // Bitmaps are converted to bytes only when present; a missing barcode or signature
                // puts null into its blob column.
                byte[] barcode = null;
                if(citation.getCitationNumberBarcode()!=null)
                 barcode = DbBitmapUtility.getBytes(citation.getCitationNumberBarcode());

                byte[] infracSign = null;

                if(citation.getInfractorSignature()!=null)
                    infracSign = DbBitmapUtility.getBytes(citation.getInfractorSignature());


                insertValues.put("citation_number", citation.getCitationNumber());
                insertValues.put("citation_type_id", citation.getCitationType().getCitationTypeId());
                insertValues.put("officer_id", citation.getOfficerID());
                insertValues.put("officer_name", citation.getPoliceOfficeName());

                insertValues.put("early_date_of_payment", citation.getEarlyDateOfPayment());
                insertValues.put("discount", citation.getDiscount());
                insertValues.put("citation_amount", citation.getCitationAmount());

                insertValues.put("number_barcode", barcode);
                insertValues.put("infractor_signature", infracSign);

                insertValues.put("early_amount", citation.getEarlyPaymentAmount());

                insertValues.put("number_barcode_text", citation.getCitationNumberBarcodeText());


                // The ternary lets a home or business citation with no vehicle still be stored.
                // For example, such a type 3 citation puts null here instead of throwing.
                insertValues.put("vehicle_type_name", citation.getVehicleDetails() == null ? null
                        : citation.getVehicleDetails().getVehicleType().getVehicleTypeName());

                insertValues.put("tablilla_retenida",
                        citation.getLicenseRetentionText());


                // Only type 1 writes the driver columns, document_type and the vehicle columns.
                // Type 2 writes only the vehicle columns, type 3 only the home or business ones.
                // The three write citationSaved. For any other type id, none of these columns are
                // put, so they keep the table default, and getFirstSavedCitation will not match
                // such a row.
                switch (citation.getCitationType().getCitationTypeId()) {
                    // A null offender details object throws at the first driver column, before
                    // anything reaches the table.
                    case T4SSGlobalValues.CITATION_TYPE_OFFENDER:
                        insertValues.put("driver_name", citation.getOffenderDetails().getFirstName());
                        insertValues.put("driver_lastname", citation.getOffenderDetails().getLastName());
                        insertValues.put("driver_middlename", citation.getOffenderDetails().getMiddleName());

                        insertValues.put("driver_state",
                                citation.getOffenderDetails().getState());

                        insertValues.put("driver_address",
                                citation.getOffenderDetails().getAddress());

                        insertValues.put("driver_city",
                                citation.getOffenderDetails().getCity());

                        insertValues.put("driver_zip_code",
                                citation.getOffenderDetails().getZipCode());

                        insertValues.put("driver_country",
                                citation.getOffenderDetails().getCountry());
                        insertValues.put("driver_eye_color",
                                citation.getOffenderDetails().getEyeColor());
                        insertValues.put("driver_license_number",
                                citation.getOffenderDetails().getDriverLicenseNumber());

                        insertValues.put("driver_sex",
                                citation.getOffenderDetails().getSex());

                        insertValues.put("driver_dpt",
                                citation.getOffenderDetails().getDpto());

                        insertValues.put("driver_loc",
                                citation.getOffenderDetails().getLoc());

                        insertValues.put("driver_vto",
                                citation.getOffenderDetails().getVto());


                        insertValues.put("driver_license_class",
                                citation.getOffenderDetails().getLicenceClass());


                        insertValues.put("driver_origin",
                                citation.getOffenderDetails().getOrigin());

                        insertValues.put("phone_number",
                                citation.getOffenderDetails().getPhoneNo());

                        insertValues.put("driver_dob",
                                citation.getOffenderDetails().getdOB());
                        insertValues.put("driver_license_issued_date",
                                citation.getOffenderDetails().getLicenseIssuedDate());
                        insertValues.put("driver_license_expire_date",
                                citation.getOffenderDetails().getLicenseExpirationDate());
                        insertValues.put("driver_heigth",
                                citation.getOffenderDetails().getHeight());
                        insertValues.put("driver_email",
                                citation.getOffenderDetails().getViolatorEmail());

                        insertValues.put("vehicle_brand",
                                citation.getVehicleDetails().getBrand());
                        insertValues.put("vehicle_tag_number",
                                citation.getVehicleDetails().getTagNumber());
                        insertValues.put("vehicle_vin_number",
                                citation.getVehicleDetails().getVehicleVin());
                        insertValues.put("vehicle_model",
                                citation.getVehicleDetails().getModel());
                        insertValues.put("vehicle_color",
                                citation.getVehicleDetails().getColor());
                        insertValues.put("vehicle_year",
                                citation.getVehicleDetails().getYear());
                        insertValues.put("vehicle_type",
                                citation.getVehicleDetails().getVehicleType().getVehicleTypeId());
                        insertValues.put("document_type",
                                citation.getCitationDocumentType());


                        insertValues.put("citationSaved",
                                citation.getCitationSaved());

                        break;

                    // Type 2 stores the vehicle but no driver data, so the offender built on read
                    // holds the table defaults.
                    case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE:

                        insertValues.put("vehicle_brand",
                                citation.getVehicleDetails().getBrand());
                        insertValues.put("vehicle_tag_number",
                                citation.getVehicleDetails().getTagNumber());
                        insertValues.put("vehicle_vin_number",
                                citation.getVehicleDetails().getVehicleVin());
                        insertValues.put("vehicle_model",
                                citation.getVehicleDetails().getModel());
                        insertValues.put("vehicle_color",
                                citation.getVehicleDetails().getColor());
                        insertValues.put("vehicle_year",
                                citation.getVehicleDetails().getYear());
                        insertValues.put("vehicle_type",
                                citation.getVehicleDetails().getVehicleType().getVehicleTypeId());

                        insertValues.put("citationSaved",
                                citation.getCitationSaved());

                        break;

                    // Type 3 needs a non-null BusinessOrHouseInfo. The id put here is what
                    // generateACitationFromResultSet reads back from home_or_business_id.
                    case T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME:
                        insertValues.put("home_or_business_id",
                                citation.getBusinessOrHouseInfo().getBusinessOrHouseID());
                        insertValues.put("home_or_business_number",
                                citation.getBusinessOrHouseInfo().getBusinessOrHouseNumber());
                        insertValues.put("home_or_business_owner_name",
                                citation.getBusinessOrHouseInfo().getOwnerName());
                        insertValues.put("home_or_business_address",
                                citation.getBusinessOrHouseInfo().getAddressBusinessOrHouse());
                        insertValues.put("home_or_business_type_id",
                                citation.getBusinessOrHouseInfo().getTypeOfProperty());

                        insertValues.put("citationSaved",
                                citation.getCitationSaved());
                        break;
                }

                // These columns are put after the switch for every type, so they are stored even
                // for a type id that no case handles.
                insertValues.put("store_id", citation.getStorePrimaryInfo().getStoreId());
                insertValues.put("citation_date", citation.getCitationDate());
                insertValues.put("citation_latitude", citation.getCitationLat());
                insertValues.put("citation_longitude", citation.getCitationLong());
                insertValues.put("citation_location", citation.getCitationLocation());
                insertValues.put("citation_severity_id", citation.getCitationSeverityID());
                insertValues.put("citation_status", citation.getStatusId());
                insertValues.put("extra_details", citation.getExtra_details());

                database.insert(
                        "citations_info",
                        null,
                        insertValues
                );


                Log.i(TAG, "Citations info data successfully stored in db");
                // result becomes true as soon as insert returns without throwing; the row id that
                // insert returns is not examined. Any exception before this point, such as a null
                // citation type, vehicle type or store info, or a type 1 or 2 citation without a
                // vehicle, leaves the transaction unmarked, so endTransaction rolls it back.
                result = true;
                database.setTransactionSuccessful();

            } catch (Exception hwe) {
                Log.e(TAG, "Error saving the relation citation", hwe);
                result = false;
            } finally {
                try {
                    // endTransaction commits only when setTransactionSuccessful ran, and rolls
                    // back otherwise; a failure while ending is logged and leaves result as it is.
                    database.endTransaction();
                } catch (Exception ex) {
                    Log.e(TAG, "Error cerrando la conexion", ex);
                }
            }


        return result;
    }

    public List<Citation> getAllCitationsSystem(Context context) {
        Cursor cursor = null;
        // Stays null when the table is empty or the query fails, so callers must check for null
        // rather than for an empty list.
        List<Citation> listCitationInfo = null;

        try {
            database = dbHelper.getReadableDatabase();
            String[] projection = getCitationInfoProjection();
            cursor = database.query(
                    "citations_info",
                    projection,
                    null,
                    null,
                    null,
                    null,
                    null
            );

            // moveToFirst returns false on an empty cursor, so no DAO is fetched and the list
            // stays null.
            if (cursor != null && cursor.moveToFirst()) {
                StoreInfoDAO storeInfoDAO = StoreInfoDAO.getIntance(context);
                CitationsRelationShipViolationsDAO citationsRelationShipViolationsDAO = CitationsRelationShipViolationsDAO.getInstance(context);
                listCitationInfo = new ArrayList<>();

                //  Para cada registro, crea una instancia de citation y la agrega a la lista
                StorePrimaryInfo storePrimaryInfoTemp = storeInfoDAO.getStoreInfo();

                // A do-while is used because moveToFirst has already placed the cursor on the
                // first row; each pass maps the current row, and moveToNext ends the loop after
                // the last one.
                do {
                    listCitationInfo.add(generateACitationFromResultSet(cursor, storePrimaryInfoTemp,
                            citationsRelationShipViolationsDAO));
                } while (cursor.moveToNext());
            }

        } catch (Exception exCon) {
            // The list exists before the loop starts, so an exception while mapping, say, the
            // third of five rows returns the two citations already built instead of null.
            Log.e(TAG, "Error retrieving citations information from the device db", exCon);
        } finally {
            // Closing in finally releases the cursor on both the normal path and the error path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return listCitationInfo;
    }



    /**
     * COUNT(*) always returns a single row. The method answers true only when that count is above
     * zero, and false when the table is empty or the query fails.
     */
    public boolean existsRegisterInTableCitations(){
        Boolean finalResult = Boolean.FALSE;
        Cursor cursor = null;

        try{
            database = dbHelper.getReadableDatabase();
            cursor = database.rawQuery("SELECT COUNT(*) FROM citations_info", null);

            if (cursor != null && cursor.moveToFirst()){
                if (cursor.getInt(0) > 0){
                    finalResult = Boolean.TRUE;
                }
            }

        }catch(Exception exc){
            Log.e(TAG, "Error retrieving row citation information from the device db", exc);
        }finally {

            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }

        return finalResult;
    }


    private List<CitationsRelationViolation> getViolationsIdRelCitation(String citationNumber,
                                                                        CitationsRelationShipViolationsDAO citationsRelationShipViolationsDAO) {
        //Relacion.
        // Returns exactly what the relation DAO gives for this citation number.
        return citationsRelationShipViolationsDAO.getAllViolationByCitationNumber(citationNumber);
    }



    /**
     * Fills in the officer, date and location, then stores the citation row, a sequence number,
     * the violation relations and the images, in that order. The result is true whenever the
     * citation row was stored, even when the relation write failed.
     */
    public Boolean saveCitationInSystem(Citation citation, Context context) {

        Boolean result = false;

        // All three DAOs are fetched up front, although they are used only after the citation row
        // is stored.
        SequenceTransactionDAO sequenceTransactionDAO = SequenceTransactionDAO.getInstance(context);
        CitationsRelationShipViolationsDAO citationsRelationShipViolationsDAO = CitationsRelationShipViolationsDAO.getInstance(context);
        ImagesCitationDAO imagesCitationDAO = ImagesCitationDAO.getInstance(context);

        //Id del usuario en session.
        int userIdInSession = SharedPreferenceUtil.getInstance(context)
                .getInt(T4SSGlobalValues.USER_ID_IN_SESSION);
        //Fecha y hora del dispositivo.
        String dateTimeInDev = MyUtil.formatDateSaveInCloud(new Date());
        // The session user id from shared preferences replaces any officer id already on the
        // citation.
        citation.setOfficerID(userIdInSession);
        // Device time formatted by MyUtil; this string goes into citation_date, which
        // getFirstSavedCitation compares later.
        citation.setCitationDate(dateTimeInDev);

        LocationUtil locationUtil = new LocationUtil();
        Location location = locationUtil.getLocationService(context);

        // Without a location both coordinates become the string "0", so such a row reads back with
        // latitude and longitude 0.
        if(location!=null){
            citation.setCitationLat(String.valueOf(location.getLatitude()));
            citation.setCitationLong(String.valueOf(location.getLongitude()));
        }else{
            citation.setCitationLat("0");
            citation.setCitationLong("0");
        }

        // Calls through the static instance, which is this same object because getInstance is the
        // only place an instance is created.
        if (citationsInfoDAO.fillCitationsTable(citation)) {
            // Registered only after the row is stored and before the relations. These steps share
            // no transaction, so a later failure leaves the row and the sequence number in place.
            sequenceTransactionDAO.registerASequenceNumber();
            List<CitationsRelationViolation> crvList = new ArrayList<>();

            //Registro relacion citation con violations.
            for (Violation violation : citation.getViolationDetails()) {
                // One relation per violation, all keyed by this citation number; two violations,
                // for example, give a list of two entries with the same number.
                // getViolationDetails and each violation's data type must be non-null, or the
                // exception leaves this method after the row is already stored.
                CitationsRelationViolation crv = new CitationsRelationViolation();
                crv.setCitationNumber(citation.getCitationNumber());
                crv.setViolationId(violation.getViolationId());
                crv.setViolationDataValue(violation.getViolationDataType().getValues());
                crv.setViolationAmount(violation.getAmount());
                crv.setViolationCode(violation.getCode());
                crv.setViolationName(violation.getName());
                crvList.add(crv);
            }

            // The relation DAO's answer decides only what is logged and whether the images are
            // saved.
            result = citationsRelationShipViolationsDAO.fillCitationRelationViolation(crvList);

            // When the relation DAO reports failure the images are skipped; they are saved only
            // after a reported success.
            if (!result) {
                Log.i(TAG, "Error registering relation citation and violations in DB");
            } else {
                //Registro las imagenes de la citacion.
                imagesCitationDAO.saveImagesCitationInSystem(citation, context);
            }

            // This overwrites the relation result. A stored row with a failed relation write still
            // returns true, so false comes only from fillCitationsTable.
            result = true;
        } else {
            Log.i(TAG, "Error registering citation in DB");
        }

        return result;
    }



    /**
     * Builds default home or business data from configuration entries, or returns null when
     * DEFAULT_ADDRESS_SET holds "0". For example, "1" builds the object, "0" returns null, and a
     * null value also builds it because "0".equals(null) is false.
     */
    public BusinessOrHouseInfo getBusinessOrHouseDefaultInformation(String citationAddress,
                                                                    int storeId) {

        BusinessOrHouseInfo businessOrHouseInfo = null;

        // Solo se arma la informacion por defecto si la direccion por defecto esta configurada.
        if (!"0".equals(businessConfigurationDAO.getConfigurationByConfigName("DEFAULT_ADDRESS_SET").getConfigValue())) {
            // Address and store id come from the caller; owner, zip, city and property type come
            // from configuration. Both counts start at zero, and no business id is set.
            businessOrHouseInfo = new BusinessOrHouseInfo();
            businessOrHouseInfo.setAddressBusinessOrHouse(citationAddress);
            businessOrHouseInfo.setOwnerName(businessConfigurationDAO.getConfigurationByConfigName(
                    "DEFAULT_ADDRESS_OWNER_NAME").getConfigValue());
            businessOrHouseInfo.setZipBusinessOrHouse(businessConfigurationDAO.getConfigurationByConfigName(
                    "DEFAULT_ADDRESS_ZIP_CODE").getConfigValue());
            businessOrHouseInfo.setCityBusinessOrHouse(businessConfigurationDAO.getConfigurationByConfigName(
                    "DEFAULT_ADDRESS_CITY").getConfigValue());
            // Integer.parseInt throws NumberFormatException for a non-numeric
            // DEFAULT_ADDRESS_TYPE, and nothing in this method catches it.
            businessOrHouseInfo.setTypeOfProperty(Integer.parseInt(businessConfigurationDAO.getConfigurationByConfigName(
                    "DEFAULT_ADDRESS_TYPE").getConfigValue()));
            businessOrHouseInfo.setWarningCount(0);
            businessOrHouseInfo.setPenaltyCount(0);
            businessOrHouseInfo.setStoreId(storeId);
        }

        return businessOrHouseInfo;
    }

    /**
     * Column list used by getAllCitationsSystem. It must name every column that
     * generateACitationFromResultSet reads, because getColumnIndex gives -1 for a column missing
     * from the projection and reading that index fails; the caller then catches and logs the
     * error. _id and store_id are selected but the mapper does not read them.
     */
    private String[] getCitationInfoProjection() {

        return new String[]{
                "_id",
                "citation_number",
                "citation_amount",
                "citation_type_id",
                //Propiedades de Infractor.
                "driver_name",
                "driver_lastname",
                "driver_middlename",
                "driver_state",
                "driver_address",
                "driver_city",
                "driver_zip_code",
                "driver_country",
                "driver_eye_color",
                "driver_license_number",
                "driver_sex",
                "driver_dob",
                "driver_dpt",
                "driver_loc",
                "driver_vto",
                "driver_license_class",
                "driver_origin",
                "driver_license_issued_date",
                "driver_license_expire_date",
                "driver_heigth",
                "driver_email",
                //Propiedades de la citacion.
                "citation_location",
                //Propiedades de Vehicle.
                "vehicle_brand",
                "vehicle_tag_number",
                "vehicle_vin_number",
                "vehicle_model",
                "vehicle_color",
                "vehicle_year",
                "vehicle_type",

                "citation_date",
                "store_id",
                "citation_latitude",
                "citation_longitude",
                "store_locations_id",
                "document_type",
                "citation_status",
                "extra_details",
                "citation_severity_id",
                "officer_id",
                //citationSaved
                "citationSaved",
                "early_date_of_payment",
                "discount",
                "officer_name",

                "infractor_signature",
                "number_barcode",
                "number_barcode_text",
                "early_amount",
                "phone_number",
                "vehicle_type_name",
                "tablilla_retenida",
                //Propiedades de BusinessOrHouseInfo.
                "home_or_business_id",
                "home_or_business_number",
                "home_or_business_owner_name",
                "home_or_business_address",
                "home_or_business_type_id"
        };
    }

    /**
     * Returns the citation whose citation_number matches, or null when none matches or the query
     * fails. When several rows match, each is mapped in turn and the last one wins.
     */
    public Citation getCitationByNumber(String citation_number, Context context){

        Citation citation = null;
        Cursor cursor = null;

        try{
            database = dbHelper.getReadableDatabase();

            cursor = database.rawQuery("SELECT * FROM citations_info WHERE citation_number = ?",
                    new String[]{citation_number});

            // Store info and both DAOs are fetched again for each matching row; with a single
            // match this body runs once.
            while(cursor.moveToNext()) {
                StoreInfoDAO storeInfoDAO = StoreInfoDAO.getIntance(context);
                CitationsRelationShipViolationsDAO citationsRelationShipViolationsDAO = CitationsRelationShipViolationsDAO.getInstance(context);
                StorePrimaryInfo storePrimaryInfoTemp = storeInfoDAO.getStoreInfo();

                citation = generateACitationFromResultSet(cursor, storePrimaryInfoTemp,
                             citationsRelationShipViolationsDAO);

            }

        }catch(Exception e){
            Log.e(TAG, "Error retrieving citations information from the device db", e);
        } finally {
            // Closed in finally, so the cursor is released on the error path as well.
            if (cursor != null) {
                cursor.close();
            }
        }

        return citation;
    }

    /**
     * Returns the smallest citation_date among rows whose citationSaved is YES, or null when there
     * are none.
     */
    public String getFirstSavedCitation(){
        String date=null;
        Cursor cursor = null;
        try{
            database = dbHelper.getReadableDatabase();
             // SQLite's min over text values compares them as strings, so the result is the
             // earliest date only as far as the stored date format sorts that way.
             cursor = database.rawQuery("SELECT  min(citation_date) as DATE FROM citations_info WHERE citationSaved =\"YES\"", null);

            if (cursor != null && cursor.moveToFirst()){
                // An aggregate query always yields one row, so moveToFirst succeeds even with no
                // matching rows; min is then NULL and date stays null.
                date = cursor.getString(cursor.getColumnIndex("DATE"));
            }

        }catch(Exception exc){
            Log.e(TAG, "Error retrieving row citation information from the device db", exc);
        }finally {

            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }

        return date;
    }

}
