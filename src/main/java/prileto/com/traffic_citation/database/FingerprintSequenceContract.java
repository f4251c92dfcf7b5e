/*
 * Defines the SQL to create and drop the fingerprint_sequence table, which ties a sequence id to
 * an owner id, a hex id, an image path and a merged-in-sync flag. Both statements are built from
 * the nested FingerprintSequenceTable constants, which FingerprintSequenceDAO also uses.
 */
package prileto.com.traffic_citation.database;

import android.provider.BaseColumns;

public class FingerprintSequenceContract extends PriletoDBContract {
    @Override
    protected String createTable() {
        // merged_in_sync is TEXT because FingerprintSequenceDAO stores the flag as "T" or "F". IF
        // NOT EXISTS lets the create statement run again without an error.
        return "CREATE TABLE IF NOT EXISTS " + FingerprintSequenceTable.TABLE_NAME +
                " ( " +
                FingerprintSequenceTable._ID + " INTEGER PRIMARY KEY" + "," +
                FingerprintSequenceTable.COLUMN_FINGERPRINT_SEQUENCE_ID + " INTEGER" + "," +
                FingerprintSequenceTable.COLUMN_FINGERPRINT_OWNER_ID + " INTEGER" + "," +
                FingerprintSequenceTable.COLUMN_FINGERPRINT_HEX_ID + " TEXT" + "," +
                FingerprintSequenceTable.COLUMN_FINGERPRINT_MERGED_IN_SYNC + " TEXT" + "," +
                FingerprintSequenceTable.COLUMN_FINGERPRINT_IMAGE_PATH + " TEXT" +
                " ) ";
    }

    @Override
    protected String deleteTable() {
        return "DROP TABLE IF EXISTS " + " " + FingerprintSequenceTable.TABLE_NAME;
    }

    /**
     * Constant holder; BaseColumns supplies _ID, the primary key, which is separate from
     * sequence_id.
     */
    public static abstract class FingerprintSequenceTable implements BaseColumns {
        public static final String TABLE_NAME = "fingerprint_sequence";
        public static final String COLUMN_FINGERPRINT_SEQUENCE_ID = "sequence_id";
        public static final String COLUMN_FINGERPRINT_OWNER_ID = "fingerprint_owner_id";
        public static final String COLUMN_FINGERPRINT_HEX_ID = "hex_id";
        public static final String COLUMN_FINGERPRINT_IMAGE_PATH = "fingerprint_image_path";
        public static final String COLUMN_FINGERPRINT_MERGED_IN_SYNC = "merged_in_sync";
    }
}
