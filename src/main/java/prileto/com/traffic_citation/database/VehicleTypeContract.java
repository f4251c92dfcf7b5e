/*
 * Supplies the vehicle_types create and drop SQL to PriletoDBContract through createTable and
 * deleteTable, with the table and column names kept in the nested VehicleTypeTable.
 */
package prileto.com.traffic_citation.database;

import android.provider.BaseColumns;

/**
 * Schema for vehicle_types. The public statement getters only delegate to PriletoDBContract.
 */
public class VehicleTypeContract extends PriletoDBContract{

    protected VehicleTypeContract(){
        super();
    }

    @Override
    public String getTableCreationStatement() {
        return super.getTableCreationStatement();
    }

    @Override
    public String getTableDeletionStatement() {
        return super.getTableDeletionStatement();
    }

    @Override
    protected String createTable() {

        // Builds "CREATE TABLE IF NOT EXISTS vehicle_types ( _id INTEGER PRIMARY
        // KEY,vehicle_type_id INTEGER,vehicle_type_name TEXT ) "; IF NOT EXISTS lets it run
        // without error when the table already exists, and _ID comes from BaseColumns as "_id".
        return "CREATE TABLE IF NOT EXISTS " + VehicleTypeTable.TABLE_NAME + " ( "
                + VehicleTypeTable._ID + " INTEGER" + " PRIMARY KEY,"
                + VehicleTypeTable.COLUMN_NAME_VEHICLE_TYPE_ID + " INTEGER" + ","
                + VehicleTypeTable.COLUMN_NAME_VEHICLE_TYPE_NAME + " TEXT"
                + " ) ";
    }

    @Override
    protected String deleteTable() {
        return SQL_DELETE_VEHICLE_TYPE_TABLE;
    }

    public static final String SQL_DELETE_VEHICLE_TYPE_TABLE = "DROP TABLE IF EXISTS " + VehicleTypeTable.TABLE_NAME ;


    /**
     * Holds only static constants, so its fields are reached without any VehicleTypeContract
     * instance.
     */
    public class VehicleTypeTable implements BaseColumns {

        public static final String TABLE_NAME = "vehicle_types";

        public static final String COLUMN_NAME_VEHICLE_TYPE_ID = "vehicle_type_id";

        public static final String COLUMN_NAME_VEHICLE_TYPE_NAME = "vehicle_type_name";

    }


}
