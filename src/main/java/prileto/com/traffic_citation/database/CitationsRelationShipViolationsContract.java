/*
 * Defines the citations_violations table, whose rows link a citation number to a violation. Each
 * row keeps its own copy of that violation's amount, code, name and data value. The file also
 * holds the table's create and drop statements.
 */
package prileto.com.traffic_citation.database;

import android.provider.BaseColumns;

public class CitationsRelationShipViolationsContract {

	private static final String TEXT_TYPE = " TEXT";

	private static final String COMMA_SEP = ",";

	private static final String INTEGER_TYPE = " INTEGER";

	/**
	 * Implements BaseColumns, but _ID is not part of the create statement, so this table has no
	 * primary key.
	 */
	public static abstract class CitationRelViolationsInfo implements BaseColumns {
		// Table Citations Relationship Violations
		public static final String TABLE_NAME = "citations_violations";

		// Columns Names
		public static final String COLUMN_NAME_CITATION_NUMBER = "citation_number";
		public static final String COLUMN_NAME_CITATION_VIOLATION_ID = "violation_id";
		/**
		 * The amount, code, name and data value are all TEXT. Amounts therefore compare as strings
		 * in SQL unless they are cast.
		 */
		public static final String COLUMN_NAME_CITATION_VIOLATION_AMOUNT = "violation_amount";
		public static final String COLUMN_NAME_CITATION_VIOLATION_CODE = "violation_code";
		public static final String COLUMN_NAME_CITATION_VIOLATION_NAME = "violation_name";
		public static final String COLUMN_NAME_CITATION_VIOLATION_DATA_VALUE = "violation_data_value";

	}

	/**
	 * Rows match citations_info only through equal citation_number text, with no foreign key or
	 * unique constraint. The same citation and violation pair can therefore be stored twice. IF
	 * NOT EXISTS keeps an existing table unchanged.
	 */
	public static final String SQL_CREATE_CITATION_RELATION_VIOLATIONS_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ CitationRelViolationsInfo.TABLE_NAME
			+ " ("
			+ CitationRelViolationsInfo.COLUMN_NAME_CITATION_NUMBER
			+ TEXT_TYPE
			+ COMMA_SEP
			+ CitationRelViolationsInfo.COLUMN_NAME_CITATION_VIOLATION_ID
			+ INTEGER_TYPE
			+ COMMA_SEP
			+ CitationRelViolationsInfo.COLUMN_NAME_CITATION_VIOLATION_AMOUNT
			+ TEXT_TYPE
			+ COMMA_SEP
			+ CitationRelViolationsInfo.COLUMN_NAME_CITATION_VIOLATION_CODE
			+ TEXT_TYPE
			+ COMMA_SEP
			+ CitationRelViolationsInfo.COLUMN_NAME_CITATION_VIOLATION_NAME
			+ TEXT_TYPE + COMMA_SEP
			+ CitationRelViolationsInfo.COLUMN_NAME_CITATION_VIOLATION_DATA_VALUE
			+ TEXT_TYPE + " )";

	/**
	 * IF EXISTS lets the drop run even when the table was never created.
	 */
	public static final String SQL_DELETE_CITATION_RELATION_VIOLATIONS_TABLE = "DROP TABLE IF EXISTS "
			+ CitationRelViolationsInfo.TABLE_NAME;

}
