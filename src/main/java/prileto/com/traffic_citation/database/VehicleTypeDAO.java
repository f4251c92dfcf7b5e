/*
 * Maps vehicle_types rows to VehicleType beans for the generic PriletoDAO operations. One lazily
 * built instance is shared; rows are written with the type name in the language set in
 * App.LANGUAGE and read back as stored, and fillVehicleTypes refreshes the table from a list.
 */
package prileto.com.traffic_citation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import prileto.com.traffic_citation.App;
import prileto.com.traffic_citation.bean.VehicleType;
import prileto.com.traffic_citation.global.T4SSGlobalValues;

/**
 * DAO for vehicle_types; the generic operations of PriletoDAO are driven by the table name, the
 * projection and the two mapping methods below.
 */
public class VehicleTypeDAO extends PriletoDAO<VehicleType> {

    //SINGLETON
    private static VehicleTypeDAO vehicleTypeDAO;

    /**
     * Must include every column getTableObjectFromAResultSet reads by name; _id is listed but not
     * mapped.
     */
    private String[] projection = {
            VehicleTypeContract.VehicleTypeTable._ID,
            VehicleTypeContract.VehicleTypeTable.COLUMN_NAME_VEHICLE_TYPE_ID,
            VehicleTypeContract.VehicleTypeTable.COLUMN_NAME_VEHICLE_TYPE_NAME
    };

    private VehicleTypeDAO( final Context context ){
        super( context );
    }

    /**
     * Creates the instance on the first call only; later calls return it and ignore their context.
     */
    public static VehicleTypeDAO getInstance( final Context context ){

        if( vehicleTypeDAO == null ){
            vehicleTypeDAO = new VehicleTypeDAO( context );
        }

        return vehicleTypeDAO;
    }

    @Override
    protected String getTableName() {
        return VehicleTypeContract.VehicleTypeTable.TABLE_NAME;
    }

    @Override
    protected String[] getProjection() {
        return projection;
    }

    /**
     * Reads only the type id and the stored name, which is in whichever language was active when
     * the row was written.
     */
    @Override
    protected VehicleType getTableObjectFromAResultSet(Cursor resultSet) {
        VehicleType vehicleType = new VehicleType();
        vehicleType.setVehicleTypeId( resultSet.getLong( resultSet.getColumnIndex( VehicleTypeContract.VehicleTypeTable.COLUMN_NAME_VEHICLE_TYPE_ID)));
        vehicleType.setVehicleTypeName( resultSet.getString( resultSet.getColumnIndex( VehicleTypeContract.VehicleTypeTable.COLUMN_NAME_VEHICLE_TYPE_NAME)));
        return vehicleType;
    }

    /**
     * Always writes the type id; the name column gets the Spanish or the English name according to
     * App.LANGUAGE, and any other language value leaves the name out of the row.
     */
    @Override
    protected ContentValues fillADBObject(VehicleType object) {

        ContentValues contentValues = new ContentValues();
        contentValues.put( VehicleTypeContract.VehicleTypeTable.COLUMN_NAME_VEHICLE_TYPE_ID, object.getVehicleTypeId() );

        switch (App.LANGUAGE){
            case T4SSGlobalValues.SPANISH:
                contentValues.put(VehicleTypeContract.VehicleTypeTable.COLUMN_NAME_VEHICLE_TYPE_NAME, object.getVehicleTypeName() );
                break;
            case T4SSGlobalValues.ENGLISH:
                contentValues.put( VehicleTypeContract.VehicleTypeTable.COLUMN_NAME_VEHICLE_TYPE_NAME, object.getVehicleTypeNameEn() );
                break;
        }

        return contentValues;
    }

    /**
     * Calls deleteAllValues before insertMany, in that order, so the list is written after the
     * clearing step rather than added before it.
     */
    public void fillVehicleTypes(final List<VehicleType> vehicleTypes){
        deleteAllValues();
        insertMany( vehicleTypes );
    }
}
