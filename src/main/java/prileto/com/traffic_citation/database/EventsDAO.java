/*
 * Maps Event beans to and from rows of the events table by filling in the hooks of the generic
 * PriletoDAO base class. The base class receives the table name, the projection and the two
 * converters from here. The public methods delegate to its insertOne and getAll. One shared
 * instance comes from getInstance.
 */
package prileto.com.traffic_citation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import prileto.com.traffic_citation.bean.Event;

public class EventsDAO extends PriletoDAO<Event> {
    /**
     * Columns requested when reading. It has to include every column that
     * getTableObjectFromAResultSet looks up, because getColumnIndex returns -1 for a column that
     * is absent.
     */
    private final String[] projection = {
            EventsContract.EventTable._ID,
            EventsContract.EventTable.COLUMN_DEVICE_IMEI,
            EventsContract.EventTable.COLUMN_APP_VERSION,
            EventsContract.EventTable.COLUMN_BUSINESS_NAME,
            EventsContract.EventTable.COLUMN_STACK_TRACE,
            EventsContract.EventTable.COLUMN_ERROR_MESSAGE,
            EventsContract.EventTable.COLUMN_EVENT_TYPE_ID,
            EventsContract.EventTable.COLUMN_USER_ID,
            EventsContract.EventTable.COLUMN_USER_INFO,
            EventsContract.EventTable.COLUMN_PLATFORM_ID,
            EventsContract.EventTable.COLUMN_EVENT_DATE
    };

    /**
     * Shared instance, created on the first getInstance call with that call's context.
     */
    private static EventsDAO DAO;

    /**
     * Protected rather than private, so subclasses and this package can still build instances
     * besides the shared one.
     */
    protected EventsDAO(Context context) {
        super(context);
    }

    public static EventsDAO getInstance(Context context) {
        if (DAO == null) {
            DAO = new EventsDAO(context);
        }
        return DAO;
    }

    @Override
    protected String[] getProjection() {
        return projection;
    }

    @Override
    protected ContentValues fillADBObject(Event event) {
        ContentValues values = new ContentValues();
        values.put(EventsContract.EventTable.COLUMN_DEVICE_IMEI,event.getDeviceImei());
        values.put(EventsContract.EventTable.COLUMN_APP_VERSION,event.getAppVersion());
        values.put(EventsContract.EventTable.COLUMN_ERROR_MESSAGE,event.getErrorMessage());
        values.put(EventsContract.EventTable.COLUMN_STACK_TRACE,event.getStacktrace());
        values.put(EventsContract.EventTable.COLUMN_BUSINESS_NAME,event.getBusinessName());
        values.put(EventsContract.EventTable.COLUMN_USER_INFO,event.getUserInfo());
        values.put(EventsContract.EventTable.COLUMN_EVENT_TYPE_ID,event.getEventTypeId());
        values.put(EventsContract.EventTable.COLUMN_USER_ID,event.getUserId());
        values.put(EventsContract.EventTable.COLUMN_PLATFORM_ID,event.getPlatformId());
        values.put(EventsContract.EventTable.COLUMN_EVENT_DATE,event.getEventDate());
        return values;
    }

    @Override
    protected Event getTableObjectFromAResultSet(Cursor resultSet) {
            Event event = new Event();
            event.setEventTypeId(resultSet.getInt(resultSet.getColumnIndex(EventsContract.EventTable.COLUMN_EVENT_TYPE_ID)));
            event.setDeviceImei(resultSet.getString(resultSet.getColumnIndex(EventsContract.EventTable.COLUMN_DEVICE_IMEI)));
            event.setUserId(resultSet.getInt(resultSet.getColumnIndex(EventsContract.EventTable.COLUMN_USER_ID)));
            event.setPlatformId(resultSet.getInt(resultSet.getColumnIndex(EventsContract.EventTable.COLUMN_PLATFORM_ID)));
            event.setEventDate(resultSet.getString(resultSet.getColumnIndex(EventsContract.EventTable.COLUMN_EVENT_DATE)));
            //Id local formado por el _id y la fecha del evento
            event.setLocalId(resultSet.getInt(resultSet.getColumnIndex(EventsContract.EventTable._ID))+"_"+event.getEventDate());
            event.setErrorMessage( resultSet.getString( resultSet.getColumnIndex(EventsContract.EventTable.COLUMN_ERROR_MESSAGE)));
            event.setStacktrace( resultSet.getString( resultSet.getColumnIndex(EventsContract.EventTable.COLUMN_STACK_TRACE)));
            event.setUserInfo( resultSet.getString( resultSet.getColumnIndex(EventsContract.EventTable.COLUMN_USER_INFO)));
            event.setBusinessName( resultSet.getString( resultSet.getColumnIndex(EventsContract.EventTable.COLUMN_BUSINESS_NAME)));
            event.setAppVersion( resultSet.getString( resultSet.getColumnIndex(EventsContract.EventTable.COLUMN_APP_VERSION)));
        return event;
    }

    @Override
    protected String getTableName() {
        return EventsContract.EventTable.TABLE_NAME;
    }

    public List<Event> getAllEventsInSystem(){
        // Passes an ascending ordering clause on event_date to the inherited getAll; since the
        // column is TEXT, the order follows string comparison.
        return getAll(EventsContract.EventTable.COLUMN_EVENT_DATE + " asc");
    }

    public long registerEvent(Event event) {
        return insertOne(event);
    }
}
