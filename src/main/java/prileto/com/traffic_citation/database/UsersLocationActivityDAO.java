/*
 * Converts between UsersActivityLocation beans and users_activity rows. fillADBObject turns a bean
 * into column values for writing, and getTableObjectFromAResultSet turns the current cursor row
 * into a bean. The projection and table name tell the inherited PriletoDAO methods what to query.
 * getAllUserLocationActivity fetches rows through the inherited getAll, passing the _id column
 * name.
 */
package prileto.com.traffic_citation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import prileto.com.traffic_citation.bean.UsersActivityLocation;

/**
 * DAO for users_activity. It plugs into PriletoDAO through the overridden projection, row-mapping,
 * value-filling and table-name hooks.
 */
public class UsersLocationActivityDAO extends PriletoDAO<UsersActivityLocation> {

    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static UsersLocationActivityDAO DAO;

    /**
     * Must list every column that getTableObjectFromAResultSet reads by name; leaving one out
     * gives index -1 and the mapping fails.
     */
    private final String[] projection = {
            UsersLocationActivityContract.UserActivityTable._ID,
            UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_TRACE_ID,
            UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_DEVICE_ID,
            UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_ACTIVITY_DATE,
            UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_USER_ID,
            UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_LATITUDE,
            UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_LONGITUDE,
            UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_PROVIDER,
            UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_ACCURACY,
            UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_BEARING,
            UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_ALTITUDE,
            UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_SPEED
    };

    protected UsersLocationActivityDAO(Context mContext) {
        super(mContext);
    }

    /**
     * Only the first context passed builds the instance; later contexts are ignored.
     */
    public static UsersLocationActivityDAO getInstance(Context context) {
        if (DAO == null) {
            DAO = new UsersLocationActivityDAO(context);
        }
        return DAO;
    }

    @Override
    protected String[] getProjection() {
        return projection;
    }

    /**
     * Builds the local id as "<_id>_<activity_date>", for example _id 7 with date "D" gives "7_D".
     * For that reason setActivityDate must run before setLocalId; swapping them would embed a null
     * date.
     */
    @Override
    protected UsersActivityLocation getTableObjectFromAResultSet(Cursor c) {
        UsersActivityLocation userActivity = new UsersActivityLocation();
        userActivity.setTraceId(c.getString(c.getColumnIndex(UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_TRACE_ID)));
        userActivity.setDeviceId(c.getInt(c.getColumnIndex(UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_DEVICE_ID)));
        userActivity.setUserId(c.getInt(c.getColumnIndex(UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_USER_ID)));
        userActivity.setActivityDate(c.getString(c.getColumnIndex(UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_ACTIVITY_DATE)));
        userActivity.setLocalId(c.getInt(c.getColumnIndex(UsersLocationActivityContract.UserActivityTable._ID)) + "_" + userActivity.getActivityDate());
        userActivity.setLatitude(c.getString(c.getColumnIndex(UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_LATITUDE)));
        userActivity.setLongitude(c.getString(c.getColumnIndex(UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_LONGITUDE)));
        userActivity.setLocationAccuracy(c.getString(c.getColumnIndex(UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_ACCURACY)));
        userActivity.setLocationSpeed(c.getString(c.getColumnIndex(UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_SPEED)));
        userActivity.setLocationProvider(c.getString(c.getColumnIndex(UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_PROVIDER)));
        userActivity.setLocationBearing(c.getString(c.getColumnIndex(UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_BEARING)));
        userActivity.setLocationAltitude(c.getString(c.getColumnIndex(UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_ALTITUDE)));
        return userActivity;
    }

    /**
     * _id is left out, so on insert SQLite assigns a new primary key; the bean's composite local
     * id is never written back to the table.
     */
    @Override
    protected ContentValues fillADBObject(UsersActivityLocation activity) {
        ContentValues insertValues = new ContentValues();
        insertValues.put(UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_TRACE_ID, activity.getTraceId());
        insertValues.put(UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_DEVICE_ID, activity.getDeviceId());
        insertValues.put(UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_USER_ID, activity.getUserId());
        insertValues.put(UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_ACTIVITY_DATE, activity.getActivityDate());
        insertValues.put(UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_LATITUDE, activity.getLatitude());
        insertValues.put(UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_LONGITUDE, activity.getLongitude());
        insertValues.put(UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_ACCURACY, activity.getLocationAccuracy());
        insertValues.put(UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_SPEED, activity.getLocationSpeed());
        insertValues.put(UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_PROVIDER, activity.getLocationProvider());
        insertValues.put(UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_BEARING, activity.getLocationBearing());
        insertValues.put(UsersLocationActivityContract.UserActivityTable.COLUMN_LOCATION_ALTITUDE, activity.getLocationAltitude());
        return insertValues;
    }

    /**
     * Returns all users_activity rows as beans through the base-class getAll, passing the _id
     * column name.
     */
    public List<UsersActivityLocation> getAllUserLocationActivity() {
        return getAll(UsersLocationActivityContract.UserActivityTable._ID);
    }

    /**
     * Tells the inherited query and write methods which table to use.
     */
    @Override
    protected String getTableName() {
        return UsersLocationActivityContract.UserActivityTable.TABLE_NAME;
    }

}
