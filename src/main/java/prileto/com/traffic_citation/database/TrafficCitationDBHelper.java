/*
 * Opens the app's SQLite database file and defines its whole schema. SQLiteOpenHelper compares
 * DATABASE_VERSION with the version stored in the file: a new file runs onCreate, an older one
 * runs onUpgrade, and a newer one runs onDowngrade, which here does the same as onUpgrade. Most
 * tables are created from inline SQL and five more from contract objects built in the constructor.
 * Any version change drops every table and rebuilds an empty schema, so locally stored rows,
 * citations included, do not survive it.
 */
package prileto.com.traffic_citation.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import prileto.com.traffic_citation.global.T4SSGlobalValues;

public class TrafficCitationDBHelper extends SQLiteOpenHelper {

    public static final String TAG = T4SSGlobalValues.TRACE_ID;

    /**
     * Raising this number makes the next open of an existing database drop and recreate all tables
     * through onUpgrade; lowering it does the same through onDowngrade.
     */
    public static final int DATABASE_VERSION = 10;
    public static final String DATABASE_NAME = "trafficCitation.db";


    /**
     * Built in the constructor, before any getReadableDatabase or getWritableDatabase call can run
     * onCreate or onUpgrade, both of which read these fields.
     */
    private FingerprintSequenceContract fingerprintSequenceContract;
    private EventsContract eventsContract;
    private SynchronizeProcessContract synchronizeProcessContract;
    private UsersLocationActivityContract usersLocationActivityContract;
    private VehicleTypeContract vehicleTypeContract;

    public TrafficCitationDBHelper(Context context) {
        // A null cursor factory means the default one is used; the file is not opened here but on
        // the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        fingerprintSequenceContract = new FingerprintSequenceContract();
        eventsContract = new EventsContract();
        synchronizeProcessContract = new SynchronizeProcessContract();
        usersLocationActivityContract = new UsersLocationActivityContract();
        vehicleTypeContract = new VehicleTypeContract();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {


        // onCreate runs only when the file has no schema yet, or from onUpgrade after every table
        // is dropped, so the CREATE TABLE statements without IF NOT EXISTS never meet an existing
        // table.
        db.execSQL("CREATE TABLE user_info (_id INTEGER PRIMARY KEY,user_id INTEGER,first_name TEXT,last_name TEXT,document_id TEXT,picture TEXT,email TEXT,user_type_id INTEGER,user_type_name TEXT,business_id INTEGER,business_name TEXT )");

        db.execSQL("CREATE TABLE device_info (_id INTEGER PRIMARY KEY,device_id INTEGER,name TEXT,serial TEXT,sequence_number TEXT,status_id INTEGER,store_id INTEGER," +
                "version_id INTEGER,version_name TEXT )");

        db.execSQL("CREATE TABLE store_info (_id INTEGER PRIMARY KEY,store_id INTEGER,name TEXT,code TEXT,logo TEXT,store_type_id INTEGER,status_id INTEGER,address TEXT," +
                "phone1 TEXT,logo_bitmap BLOB )");

        db.execSQL("CREATE TABLE violations_info (_id INTEGER PRIMARY KEY,violation_id INTEGER,name TEXT,code TEXT,amount TEXT," +
                "violation_type_id INTEGER,violation_type_name TEXT,violation_data_type_id INTEGER,input_name TEXT,input_type TEXT,input_values TEXT )");

        db.execSQL("CREATE TABLE IF NOT EXISTS citations_info (_id INTEGER PRIMARY KEY,citation_number TEXT,citation_type_id INTEGER,citation_amount TEXT," +
                "driver_name TEXT,driver_lastname TEXT,driver_middlename TEXT,driver_state TEXT,driver_address TEXT,driver_city TEXT," +
                "driver_zip_code TEXT,driver_country TEXT,driver_eye_color TEXT,driver_license_number TEXT,driver_sex TEXT,driver_dob TEXT," +
                "driver_license_issued_date TEXT,driver_license_expire_date TEXT,driver_heigth TEXT,driver_email TEXT,driver_dpt TEXT,driver_origin TEXT," +
                "driver_license_class TEXT,driver_vto TEXT,driver_loc TEXT,vehicle_brand TEXT,vehicle_tag_number TEXT,vehicle_vin_number TEXT," +
                "vehicle_model TEXT,vehicle_color TEXT,vehicle_year TEXT,vehicle_type INTEGER,vehicle_type_name TEXT,citation_date TEXT," +
                "store_id INTEGER,citation_latitude TEXT,citation_location TEXT,citation_longitude TEXT,store_locations_id INTEGER," +
                "citation_status INTEGER,citation_severity_id INTEGER,document_type INTEGER,officer_id INTEGER,officer_name TEXT,extra_details TEXT," +
                "citationSaved TEXT,early_date_of_payment TEXT,early_amount TEXT,discount TEXT,number_barcode BLOB,infractor_signature BLOB," +
                "number_barcode_text TEXT,tablilla_retenida TEXT,phone_number TEXT,home_or_business_id INTEGER,home_or_business_number TEXT," +
                "home_or_business_owner_name TEXT,home_or_business_address TEXT,home_or_business_type_id INTEGER )");

        // This table has no _id column, so its rows are identified only by the rowid SQLite keeps
        // internally.
        db.execSQL("CREATE TABLE citation_type_info (citation_type_id INTEGER,citation_type_name TEXT )");

        db.execSQL("CREATE TABLE violators_info (_id INTEGER PRIMARY KEY,violator_id INTEGER,first_name TEXT,last_name TEXT,licence_number TEXT," +
                "email TEXT,phone_number TEXT,warning_count INTEGER,penalty_count INTEGER )");

        db.execSQL("CREATE TABLE vehicle_info (_id INTEGER PRIMARY KEY,vehicle_id INTEGER,tag_number TEXT,vehicle_vin TEXT,brand TEXT," +
                "color TEXT,model TEXT,year TEXT,vehicle_type_id INTEGER,warning_count INTEGER,penalty_count INTEGER )");

        db.execSQL("CREATE TABLE home_or_business (_id INTEGER PRIMARY KEY,home_or_business_id INTEGER,owner_name TEXT,home_or_business_type_id INTEGER," +
                "number TEXT,address TEXT,warning_count TEXT,penalty_count INTEGER )");

        db.execSQL("CREATE TABLE traffic (_id INTEGER PRIMARY KEY,person_name TEXT,person_last_name TEXT,person_license_number TEXT," +
                "person_plate_number TEXT,violator_type_id INTEGER,traffic_type_id INTEGER,home_or_business_id INTEGER,business_id INTEGER," +
                "home_or_business_address TEXT,store_id INTEGER,device_id INTEGER,user_id INTEGER,datetime TEXT )");

        db.execSQL("CREATE TABLE business_configuration (_id INTEGER PRIMARY KEY,business_config_id INTEGER,business_config_name TEXT,business_config_value TEXT )");

        db.execSQL("CREATE TABLE IF NOT EXISTS images_citation_info (_id INTEGER PRIMARY KEY,citation_number TEXT,images_path TEXT )");

        db.execSQL("CREATE TABLE IF NOT EXISTS citations_violations (citation_number TEXT,violation_id INTEGER,violation_amount TEXT,violation_code TEXT," +
                "violation_name TEXT,violation_data_value TEXT )");

        db.execSQL("CREATE TABLE IF NOT EXISTS sequence_transaction_info (_id INTEGER PRIMARY KEY,sequence_number INTEGER )");

        // These columns match the ones StoreLocationsDAO writes and reads, plus an _id key that
        // the DAO never selects.
        db.execSQL("CREATE TABLE store_locations (_id INTEGER PRIMARY KEY,store_locations_id INTEGER,store_id INTEGER,name TEXT,address TEXT )");

        // These run after the inline tables; each statement comes from the matching contract
        // object built in the constructor.
        db.execSQL(fingerprintSequenceContract.getTableCreationStatement());
        db.execSQL(eventsContract.getTableCreationStatement());
        db.execSQL(synchronizeProcessContract.getTableCreationStatement());
        db.execSQL(usersLocationActivityContract.getTableCreationStatement());
        db.execSQL(vehicleTypeContract.getTableCreationStatement());

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // oldVersion and newVersion are not consulted, so every version change takes the same
        // path: drop everything, then rebuild. IF EXISTS keeps each drop from failing when an
        // older schema never had that table.
        db.execSQL("DROP TABLE IF EXISTS user_info");
        db.execSQL("DROP TABLE IF EXISTS device_info");
        db.execSQL("DROP TABLE IF EXISTS store_info");
        db.execSQL("DROP TABLE IF EXISTS violations_info");
        db.execSQL("DROP TABLE IF EXISTS citations_info");
        db.execSQL("DROP TABLE IF EXISTS citation_type_info");
        db.execSQL("DROP TABLE IF EXISTS violators_info");
        db.execSQL("DROP TABLE IF EXISTS vehicle_info");
        db.execSQL("DROP TABLE IF EXISTS home_or_business");
        db.execSQL("DROP TABLE IF EXISTS traffic");
        db.execSQL("DROP TABLE IF EXISTS business_configuration");
        db.execSQL("DROP TABLE IF EXISTS images_citation_info");
        db.execSQL("DROP TABLE IF EXISTS citations_violations");
        db.execSQL("DROP TABLE IF EXISTS sequence_transaction_info");
        db.execSQL("DROP TABLE IF EXISTS store_locations");



        db.execSQL(fingerprintSequenceContract.getTableDeletionStatement());
        db.execSQL(eventsContract.getTableDeletionStatement());
        db.execSQL(synchronizeProcessContract.getTableDeletionStatement());
        db.execSQL(usersLocationActivityContract.getTableDeletionStatement());
        db.execSQL(vehicleTypeContract.getTableDeletionStatement());


        // Recreates all tables empty; any table created in onCreate must also be dropped above, or
        // its CREATE TABLE without IF NOT EXISTS fails on the existing table.
        onCreate(db);
    }


    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper's default onDowngrade throws, so delegating here lets a database from a
        // higher version be rebuilt instead of failing to open.
        onUpgrade(db, oldVersion, newVersion);
    }


    /**
     * Returns an open cursor over every citations_info row whose citationSaved is YES; the caller
     * owns the cursor and must close it.
     */
    public Cursor viewCitationData() {
        SQLiteDatabase db = this.getReadableDatabase();

        // SQLite reads the double-quoted YES as a string literal only because no column has that
        // name.
        String query = "SELECT * FROM citations_info WHERE citationSaved =\"YES\"";

        return db.rawQuery(query, null);
    }
}
