/*
 * Holds the table name, the two column names and the create and drop SQL for the citation type
 * table.
 */
package prileto.com.traffic_citation.database;

import android.provider.BaseColumns;

public class CitationTypeContract {

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    private static final String INTEGER_TYPE = " INTEGER";


    public static abstract class MobilCitationsCitationTypes implements BaseColumns {

        //Table Mobil Citations CitationTypes
        public static final String TABLE_NAME = "citation_type_info";

        //Columns Names
        public static final String COLUMN_NAME_CITATION_TYPE_ID = "citation_type_id";
        public static final String COLUMN_NAME_CITATION_TYPE_NAME = "citation_type_name";


    }


    /**
     * Builds "CREATE TABLE citation_type_info (citation_type_id INTEGER,citation_type_name TEXT
     * )". The table has no _ID column and no primary key, so repeated type ids are accepted.
     * Without IF NOT EXISTS, the table must not already exist.
     */
    public static final String  SQL_CREATE_CITATION_TYPES_TABLE = "CREATE TABLE " + MobilCitationsCitationTypes.TABLE_NAME + " ("
            + MobilCitationsCitationTypes.COLUMN_NAME_CITATION_TYPE_ID + INTEGER_TYPE +
            COMMA_SEP + MobilCitationsCitationTypes.COLUMN_NAME_CITATION_TYPE_NAME + TEXT_TYPE +
            " )";

    /**
     * IF EXISTS makes the drop do nothing when the table is absent.
     */
    public static final String SQL_DELETE_CITATION_TYPE_TABLE = "DROP TABLE IF EXISTS " + MobilCitationsCitationTypes.TABLE_NAME;

}
