/*
 * Defines the citations_info table, which has one row per stored citation. Its columns cover the
 * driver, vehicle, place, officer, payment details and two byte columns. The nested CitationsInfo
 * class names every column. The outer constants join those names with the type pieces into the
 * create and drop statements and into two queries: one for the earliest saved citation date and
 * one that counts rows.
 */
package prileto.com.traffic_citation.database;

import android.provider.BaseColumns;

public class CitationsInfoContract {

	private static final String TEXT_TYPE = " TEXT";

	private static final String COMMA_SEP = ",";

	private static final String INTEGER_TYPE = " INTEGER";

	/**
	 * SQLite stores BLOB columns as raw bytes. They are used here for number_barcode and
	 * infractor_signature.
	 */
	private static final String BLOB_TYPE = " BLOB";

	/**
	 * Implementing BaseColumns provides _ID. The create statement makes it an INTEGER PRIMARY KEY,
	 * which in SQLite aliases the rowid and is filled in automatically when an insert leaves it
	 * out.
	 */
	public static abstract class CitationsInfo implements BaseColumns {
		// Table Citations Info
		public static final String TABLE_NAME = "citations_info";

		// Columns Names
		public static final String COLUMN_NAME_CITATION_NUMBER = "citation_number";
		/**
		 * Uses the same column name as the id column of citation_type_info and is likewise
		 * declared INTEGER.
		 */
		public static final String COLUMN_NAME_CITATION_TYPE_ID = "citation_type_id";
		/**
		 * Declared TEXT, so amounts are compared as strings in SQL; for example "100" sorts before
		 * "20" unless the value is cast.
		 */
		public static final String COLUMN_NAME_CITATION_AMOUNT = "citation_amount";
		public static final String COLUMN_NAME_CITATION_DRIVER_NAME = "driver_name";
		public static final String COLUMN_NAME_CITATION_DRIVER_LAST_NAME = "driver_lastname";
		public static final String COLUMN_NAME_CITATION_DRIVER_MIDDLE_NAME = "driver_middlename";
		public static final String COLUMN_NAME_CITATION_DRIVER_STATE = "driver_state";

		public static final String COLUMN_NAME_CITATION_DRIVER_ADDRESS = "driver_address";
		public static final String COLUMN_NAME_CITATION_DRIVER_CITY = "driver_city";
		public static final String COLUMN_NAME_CITATION_DRIVER_ZIPCODE = "driver_zip_code";
		public static final String COLUMN_NAME_CITATION_DRIVER_COUNTRY = "driver_country";

		public static final String COLUMN_NAME_CITATION_DRIVER_EYECOLOR = "driver_eye_color";
		public static final String COLUMN_NAME_CITATION_DRIVER_LICENSE = "driver_license_number";
		public static final String COLUMN_NAME_CITATION_DRIVER_SEX = "driver_sex";
		/**
		 * The date of birth and the license dates below are TEXT columns, so any date ordering in
		 * SQL depends on the string format stored.
		 */
		public static final String COLUMN_NAME_CITATION_DRIVER_DOB = "driver_dob";
		public static final String COLUMN_NAME_CITATION_DRIVER_LICENSE_ISSUE_DATA = "driver_license_issued_date";
		public static final String COLUMN_NAME_CITATION_DRIVER_LICENSE_EXPIRE_DATA = "driver_license_expire_date";
		/**
		 * The column's literal name is driver_heigth. SQL should reference this constant rather
		 * than a retyped name.
		 */
		public static final String COLUMN_NAME_CITATION_DRIVER_HEIGHT = "driver_heigth";
		public static final String COLUMN_NAME_CITATION_DRIVER_EMAIL = "driver_email";
		public static final String COLUMN_NAME_CITATION_DRIVER_DPTO = "driver_dpt";
		public static final String COLUMN_NAME_CITATION_DRIVER_ORIGIN = "driver_origin";
		public static final String COLUMN_NAME_CITATION_DRIVER_LICENSE_CLASS = "driver_license_class";
		public static final String COLUMN_NAME_CITATION_DRIVER_VTO = "driver_vto";
		public static final String COLUMN_NAME_CITATION_DRIVER_LOC = "driver_loc";

		public static final String COLUMN_NAME_CITATION_VEHICLE_BRAND = "vehicle_brand";
		public static final String COLUMN_NAME_CITATION_VEHICLE_TAG_NUMBER = "vehicle_tag_number";
		public static final String COLUMN_NAME_CITATION_VEHICLE_VIN_NUMBER = "vehicle_vin_number";
		public static final String COLUMN_NAME_CITATION_VEHICLE_MODEL = "vehicle_model";
		public static final String COLUMN_NAME_CITATION_VEHICLE_COLOR = "vehicle_color";
		/**
		 * The vehicle year is TEXT, while vehicle_type below is INTEGER and vehicle_type_name
		 * keeps a TEXT name next to it.
		 */
		public static final String COLUMN_NAME_CITATION_VEHICLE_YEAR = "vehicle_year";
		public static final String COLUMN_NAME_CITATION_VEHICLE_TYPE = "vehicle_type";
		public static final String COLUMN_NAME_CITATION_VEHICLE_TYPE_NAME = "vehicle_type_name";

		/**
		 * This TEXT column is what SQL_FIRST_DATE_SAVED_CITATION passes to min(). That gives the
		 * earliest date only if the stored format sorts the same way as text, as year-first
		 * formats do.
		 */
		public static final String COLUMN_NAME_CITATION_DATE = "citation_date";
		/**
		 * store_id, citation_status, citation_severity_id, document_type, officer_id and
		 * store_locations_id are the INTEGER columns in the create statement.
		 */
		public static final String COLUMN_NAME_CITATION_STORE_ID = "store_id";
		public static final String COLUMN_NAME_CITATION_LOCATION_DESC = "citation_location";
		public static final String COLUMN_NAME_CITATION_STATUS = "citation_status";
		public static final String COLUMN_NAME_CITATION_SEVERITY = "citation_severity_id";
		public static final String COLUMN_NAME_CITATION_DOCUMENT_TYPE = "document_type";
		public static final String COLUMN_NAME_OFFICER_ID = "officer_id";
		public static final String COLUMN_NAME_OFFICER_NAME = "officer_name";

		public static final String COLUMN_NAME_CITATION_EXTRA_DETAILS = "extra_details";
		/**
		 * The column name is camel case. SQL_FIRST_DATE_SAVED_CITATION counts a citation as saved
		 * only when this column holds exactly YES.
		 */
		public static final String COLUMN_NAME_CITATION_SAVED = "citationSaved";

		/**
		 * The early payment date, early amount and discount are all TEXT columns.
		 */
		public static final String COLUMN_NAME_CITATION_EARLY_DATE_OF_PAYMENT = "early_date_of_payment";
		public static final String COLUMN_NAME_CITATION_EARLY_PAYMENT_AMOUNT = "early_amount";
		public static final String COLUMN_NAME_CITATION_DISCOUNT = "discount";
		/**
		 * Latitude and longitude are TEXT. In the create statement, citation_location sits between
		 * them.
		 */
		public static final String COLUMN_NAME_CITATION_LATITUDE = "citation_latitude";
		public static final String COLUMN_NAME_CITATION_LONGITUDE = "citation_longitude";
		public static final String COLUMN_NAME_CITATION_STORE_LOCATIONS_ID = "store_locations_id";
		/**
		 * number_barcode holds bytes, while number_barcode_text holds a string value in a separate
		 * TEXT column.
		 */
		public static final String COLUMN_NAME_CITATION_NUMBER_BARCODE = "number_barcode";
		public static final String COLUMN_NAME_CITATION_INFRACTOR_SIGNATURE = "infractor_signature";
		public static final String COLUMN_NAME_CITATION_NUMBER_BARCODE_TEXT = "number_barcode_text";
		public static final String COLUMN_NAME_CITATION_RETENIDA = "tablilla_retenida";
		public static final String COLUMN_NAME_CITATION_INFRACTOR_PHONE_NUMBER = "phone_number";

	}

	/**
	 * Builds "SELECT  min(citation_date) as DATE FROM citations_info WHERE citationSaved
	 * =\"YES\"". No column is named YES, so SQLite reads the double-quoted token as a string
	 * literal. The aggregate always returns one row, and DATE is NULL when no row matches.
	 */
	public static final String SQL_FIRST_DATE_SAVED_CITATION = "SELECT "
			+ " min(" + CitationsInfo.COLUMN_NAME_CITATION_DATE + ") as DATE "
			+ "FROM " + CitationsInfo.TABLE_NAME +
			" WHERE " + CitationsInfo.COLUMN_NAME_CITATION_SAVED + " =\"YES\"";

	/**
	 * COUNT(*) always returns exactly one row, with 0 for an empty table, so a caller reads the
	 * first column of the first row.
	 */
	public static final String SQL_EXIST_REGISTER_TABLE_CITATION = "SELECT COUNT(*) FROM "
			+ CitationsInfo.TABLE_NAME;


	/**
	 * IF NOT EXISTS leaves an existing table and its rows untouched. A column added here reaches
	 * an existing database only after SQL_DELETE_CITATION_TABLE drops the table. Each of the 53
	 * column constants appears once, after _ID. The last entry ends with " )" instead of
	 * COMMA_SEP, so a new column goes before it or takes over the closing parenthesis.
	 */
	public static final String SQL_CREATE_CITATIONS_TABLE = "CREATE TABLE IF NOT EXISTS " + CitationsInfo.TABLE_NAME + " ("
            + CitationsInfo._ID + INTEGER_TYPE + " PRIMARY KEY" + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_NUMBER + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_TYPE_ID + INTEGER_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_AMOUNT + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_DRIVER_NAME + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_DRIVER_LAST_NAME + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_DRIVER_MIDDLE_NAME + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_DRIVER_STATE + TEXT_TYPE + COMMA_SEP

            + CitationsInfo.COLUMN_NAME_CITATION_DRIVER_ADDRESS + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_DRIVER_CITY + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_DRIVER_ZIPCODE + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_DRIVER_COUNTRY + TEXT_TYPE + COMMA_SEP

            + CitationsInfo.COLUMN_NAME_CITATION_DRIVER_EYECOLOR + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_DRIVER_LICENSE + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_DRIVER_SEX + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_DRIVER_DOB + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_DRIVER_LICENSE_ISSUE_DATA + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_DRIVER_LICENSE_EXPIRE_DATA + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_DRIVER_HEIGHT + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_DRIVER_EMAIL + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_DRIVER_DPTO + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_DRIVER_ORIGIN + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_DRIVER_LICENSE_CLASS + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_DRIVER_VTO + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_DRIVER_LOC + TEXT_TYPE + COMMA_SEP

            + CitationsInfo.COLUMN_NAME_CITATION_VEHICLE_BRAND + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_VEHICLE_TAG_NUMBER + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_VEHICLE_VIN_NUMBER + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_VEHICLE_MODEL + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_VEHICLE_COLOR + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_VEHICLE_YEAR + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_VEHICLE_TYPE + INTEGER_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_VEHICLE_TYPE_NAME + TEXT_TYPE + COMMA_SEP

            + CitationsInfo.COLUMN_NAME_CITATION_DATE + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_STORE_ID + INTEGER_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_LATITUDE + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_LOCATION_DESC + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_LONGITUDE + TEXT_TYPE + COMMA_SEP

            + CitationsInfo.COLUMN_NAME_CITATION_STORE_LOCATIONS_ID + INTEGER_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_STATUS + INTEGER_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_SEVERITY + INTEGER_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_DOCUMENT_TYPE + INTEGER_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_OFFICER_ID + INTEGER_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_OFFICER_NAME + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_EXTRA_DETAILS + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_SAVED + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_EARLY_DATE_OF_PAYMENT + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_EARLY_PAYMENT_AMOUNT + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_DISCOUNT + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_NUMBER_BARCODE + BLOB_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_INFRACTOR_SIGNATURE + BLOB_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_NUMBER_BARCODE_TEXT + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_RETENIDA + TEXT_TYPE + COMMA_SEP
            + CitationsInfo.COLUMN_NAME_CITATION_INFRACTOR_PHONE_NUMBER + TEXT_TYPE + " )";

	/**
	 * IF EXISTS lets the drop run even when the table was never created. Dropping the table
	 * discards every stored citation.
	 */
	public static final String SQL_DELETE_CITATION_TABLE = "DROP TABLE IF EXISTS "
			+ CitationsInfo.TABLE_NAME;

}
