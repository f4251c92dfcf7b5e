/*
 * Persists FingerprintSequence beans in the fingerprint_sequence table through the generic
 * PriletoDAO base, supplying the table name, the projection and the row converters. Lookups by
 * owner id or by sequence id go through the inherited getBySelectedColumns and return the first
 * match. updateByID rewrites the rows whose sequence_id matches. The boolean merged flag is kept
 * as the text "T" or "F" and converted in both directions here.
 */
package prileto.com.traffic_citation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.List;

import prileto.com.traffic_citation.bean.FingerprintSequence;

public class FingerprintSequenceDAO extends PriletoDAO<FingerprintSequence> {
    /**
     * Columns read back; each one looked up in getTableObjectFromAResultSet must appear here.
     */
    private final String[] projection = {
            FingerprintSequenceContract.FingerprintSequenceTable._ID,
            FingerprintSequenceContract.FingerprintSequenceTable.COLUMN_FINGERPRINT_SEQUENCE_ID,
            FingerprintSequenceContract.FingerprintSequenceTable.COLUMN_FINGERPRINT_OWNER_ID,
            FingerprintSequenceContract.FingerprintSequenceTable.COLUMN_FINGERPRINT_HEX_ID,
            FingerprintSequenceContract.FingerprintSequenceTable.COLUMN_FINGERPRINT_IMAGE_PATH,
            FingerprintSequenceContract.FingerprintSequenceTable.COLUMN_FINGERPRINT_MERGED_IN_SYNC
    };

    private static FingerprintSequenceDAO DAO;

    protected FingerprintSequenceDAO(Context context) {
        super(context);
    }

    public static FingerprintSequenceDAO getInstance(Context context) {
        if (DAO == null) {
            DAO = new FingerprintSequenceDAO(context);
        }
        return DAO;
    }

    @Override
    protected String[] getProjection() {
        return projection;
    }

    @Override
    protected FingerprintSequence getTableObjectFromAResultSet(Cursor resultSet) {
            FingerprintSequence sequence = new FingerprintSequence();
            sequence.setSequenceId(resultSet.getInt(resultSet.getColumnIndex(FingerprintSequenceContract.FingerprintSequenceTable.COLUMN_FINGERPRINT_SEQUENCE_ID)));
            sequence.setOwnerId(resultSet.getInt(resultSet.getColumnIndex(FingerprintSequenceContract.FingerprintSequenceTable.COLUMN_FINGERPRINT_OWNER_ID)));
            sequence.setHexId(resultSet.getString(resultSet.getColumnIndex(FingerprintSequenceContract.FingerprintSequenceTable.COLUMN_FINGERPRINT_HEX_ID)));
            sequence.setImagePath(resultSet.getString(resultSet.getColumnIndex(FingerprintSequenceContract.FingerprintSequenceTable.COLUMN_FINGERPRINT_IMAGE_PATH)));
            String mergedInSync = resultSet.getString(resultSet.getColumnIndex(FingerprintSequenceContract.FingerprintSequenceTable.COLUMN_FINGERPRINT_MERGED_IN_SYNC));
            sequence.setMergedInSync( mergedInSync.equals("T")?Boolean.TRUE:Boolean.FALSE);
        return sequence;
    }

    @Override
    protected ContentValues fillADBObject(FingerprintSequence object) {
        ContentValues values = new ContentValues();
        values.put(FingerprintSequenceContract.FingerprintSequenceTable.COLUMN_FINGERPRINT_SEQUENCE_ID,object.getSequenceId());
        values.put(FingerprintSequenceContract.FingerprintSequenceTable.COLUMN_FINGERPRINT_OWNER_ID,object.getOwnerId());
        values.put(FingerprintSequenceContract.FingerprintSequenceTable.COLUMN_FINGERPRINT_HEX_ID,object.getHexId());
        values.put(FingerprintSequenceContract.FingerprintSequenceTable.COLUMN_FINGERPRINT_IMAGE_PATH,object.getImagePath());
        values.put(FingerprintSequenceContract.FingerprintSequenceTable.COLUMN_FINGERPRINT_MERGED_IN_SYNC, object.isMergedInSync() ? "T" : "F");
        return values;
    }

    @Override
    protected String getTableName() {
        return FingerprintSequenceContract.FingerprintSequenceTable.TABLE_NAME;
    }

    //Buscar si tiene un sequence id el usuario
    public FingerprintSequence getSequenceIDAssignedToTheUser(int ownerID) {
        // Matches fingerprint_owner_id against the id converted to text, so 42 is passed as "42".
        // It returns the first row found, or null when the result is null or empty.
        String columns[]   = {FingerprintSequenceContract.FingerprintSequenceTable.COLUMN_FINGERPRINT_OWNER_ID };
        String values[]    = {ownerID+""};
        List<FingerprintSequence> fingerprintSequenceConfigurationList=this.getBySelectedColumns(columns,values,null,null,null);
        return (fingerprintSequenceConfigurationList!=null && !fingerprintSequenceConfigurationList.isEmpty())?fingerprintSequenceConfigurationList.get(0):null;
    }

    public FingerprintSequence getSequenceIDInformation(int sequenceID) {
        // Same first-match lookup as above, but keyed on sequence_id instead of the owner id.
        String columns[]   = {FingerprintSequenceContract.FingerprintSequenceTable.COLUMN_FINGERPRINT_SEQUENCE_ID};
        String values[]    = {sequenceID+""};
        List<FingerprintSequence> fingerprintSequenceConfigurationList=this.getBySelectedColumns(columns,values,null,null,null);
        return (fingerprintSequenceConfigurationList!=null && !fingerprintSequenceConfigurationList.isEmpty())?fingerprintSequenceConfigurationList.get(0):null;
    }

    /**
     * Updates every row whose sequence_id equals the bean's sequence id, rewriting all columns
     * from fillADBObject, including sequence_id itself. It returns the number of rows changed,
     * which is 0 when none match, or -1 when an exception was caught.
     */
    public long updateByID(FingerprintSequence fingerprintSequence) {
        long id = -1;

        try {
            String[] whereParams = new String[] { String.valueOf(fingerprintSequence.getSequenceId()) };
            database = dbHelper.getWritableDatabase();
            ContentValues values = fillADBObject(fingerprintSequence);
            // The id is bound through the ? placeholder instead of being concatenated into the
            // where clause.
            id =  database.update(getTableName(), values, FingerprintSequenceContract.FingerprintSequenceTable.COLUMN_FINGERPRINT_SEQUENCE_ID + "=" + "?", whereParams);
        } catch (Exception e) {
            Log.e(TAG,"",e);
        }
        return id;
    }
}
