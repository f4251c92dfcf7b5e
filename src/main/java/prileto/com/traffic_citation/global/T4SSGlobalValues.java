/*
 * Collects the app's shared constants in one class. These are int codes for citation types, access
 * kinds, traffic direction, events and severities, string values (most of which equal their own
 * constant name), REST path fragments that APPEnvironment.createURL appends to a base URL, and
 * date patterns. Every member is static, so no instance is needed. TRACE_ID, STORE_LOGO_FILE_NAME
 * and LAST_LOCATION are not final and act as process-wide mutable state; LAST_LOCATION starts at
 * (0.0, 0.0) until code assigns it.
 */
package prileto.com.traffic_citation.global;

import com.google.android.gms.maps.model.LatLng;

import java.util.UUID;

import prileto.com.traffic_citation.R;

public class T4SSGlobalValues {


    public static final String LAST_SYNCHRONIZATION_DATE = "LAST_SYNCHRONIZATION_DATE";
    public static final String ZERO = "0";
    /**
     * A boxed Integer holding the generated resource id of the fragment container; it is unboxed
     * wherever an int id is expected.
     */
    public static final Integer FRAGMENT_CONTAINER = R.id.fragment_container;
    // Activity request codes for intent identification.
    public static final int ACTIVATE_BLUETOOTH_REQUEST_CODE = 101;
    public static final String SHOW_KEYBOARD = "SHOW_KEYBOARD";
    /**
     * This log tag is not final, so any code can replace it at run time, and later Log calls, such
     * as those in ViolationHolder, use the new value.
     */
    public static String TRACE_ID = "TRAFFIC_CITATIONS";
    // Signs the app is using a printer to print.
    public static final String CONFIGURED_PRINTER = "CONFIGURED_PRINTER";
    /**
     * UUID.fromString parses this once, when the class is first loaded; a malformed string here
     * would make initialization of the whole class fail.
     */
    public static final UUID BIXOLON_BLUETOOTH_PRINTER_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    // bitmap values for images and strings.
    public static final int BITMAP_TYPE = 1;
    public static final int TEXT_TYPE = 2;
    /**
     * This value differs from BITMAP_TYPE (1) and TEXT_TYPE (2), so a switch over these codes can
     * tell bold text from plain text.
     */
    public static final int TEXT_TYPE_BOLD = 21;
    /**
     * The three citation kinds are numbered 1 to 3; CITATION_TYPE_INFRACTOR and
     * CITATION_TYPE_CONDUCTOR below are string labels and are not part of this series.
     */
    public static final int CITATION_TYPE_OFFENDER = 1;
    public static final int CITATION_TYPE_AUTOMOVILE = 2;
    public static final int CITATION_TYPE_BUSINESS_OR_HOME = 3;

    public static final String CITATION_TYPE_INFRACTOR = "Infractor";
    public static final String CITATION_TYPE_CONDUCTOR = "Conductor";
    public static final String DRIVER_LICENCE = "DRIVER LICENSE";
    public static final String CITATION_IN_PROGRESS = "CITATION_IN_PROGRESS";

    public static final String TRAFFIC_IN_PROGRESS = "TRAFFIC_IN_PROGRESS";
    public static final String PINCODE = "PINCODE";
    // Intent broadcast parameters for pass from and to other activities.
    public static final String BROADCAST_PARAM = "BROADCAST_PARAM";
    public static final String DEVICE_CONFIGURATIONS = "DEVICE_CONFIGURATIONS";
    public static final String ENGLISH = "EN";
    public static final String SPANISH = "ES";
    /**
     * These are declared out of numeric order: RESIDENT is 1, VISITOR is 2 and VENDOR is 3.
     */
    public static final int VISITOR = 2;
    public static final int VENDOR = 3;
    public static final int RESIDENT = 1;
    /**
     * ENTRY_TRAFFIC and EXIT_TRAFFIC reuse 1 and 2, the same numbers as EVENT_ACCESS_IN and
     * EVENT_ACCESS_OUT, so a stored int only has meaning together with the series it came from.
     */
    public static final int ENTRY_TRAFFIC = 1;
    public static final int EXIT_TRAFFIC = 2;
    public static final int FINGERPRINT_ACCESS_TYPE = 3;


    public static final String CITATION_IN_PAYMENT = "CITATION_IN_PAYMENT";
    public static final String DEVICE_STATUS = "DEVICE_STATUS";
    public static final String USERPASS_CREDENTIALS = "USERPASS_CREDENTIALS";
    public static final String USER_IN_SESSION = "USER_IN_SESSION";
    public static final String BUSINESS_ID_IN_SESSION = "BUSINESS_ID_IN_SESSION";
    public static final String PAYMENT_NOW = "PAYMENT_NOW";
    /**
     * Event codes run from 1 to 6 with no gaps, so a new event kind needs a number not already
     * used here.
     */
    public static final int EVENT_ACCESS_IN = 1;
    public static final int EVENT_ACCESS_OUT = 2;
    public static final int EVENT_UPDATE = 3;
    public static final int EVENT_DELETE = 4;
    public static final int EVENT_SYNCHRONIZED = 5;
    public static final int EVENT_ERROR = 6;
    public static final int PLATFORM_MOBILE_CITATIONS = 2;
    public static final String USER_ID_IN_SESSION = "USER_ID_IN_SESSION";
    public static final int ACTIVE_STATUS = 1;
    public static final int SCAN_INTENTS = 5;
    public static final int KEYCODE_SCAN = 139;
    // Values for network and its results.
    public static final Integer SUCCESSFUL_API_RESPONSE_CODE = 0;
    public static final  String STRING_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final int PAID_STATUS = 4;
    public static final String PREFERENCE_FOLDER = "prileto.com.trafficcitation.cache";
    public static final Integer DEFAULT_DEVICE_ID = 1;
    public static final String LAST_SYNC = "LAST_SYNC";
    public static final String DEVICE_NAME = "DEVICE_NAME";
    // For REST server API configuration
    public static final String VALIDATE_ACCESS_FROM_A_DEVICE = "Access/validateAccessFromADevice";
    public static final String DEVICE_SERIAL = "DEVICE_SERIAL";
    /**
     * Service paths have no leading slash because createURL appends them directly to a base ending
     * in "/". For example, this one yields the base followed by Citation/saveCitationsInBulk.
     */
    public static final String GENERATE_A_CITATION = "Citation/saveCitationsInBulk";
    public static final String REGISTER_EVENT_BULK = "Events/registerEvents";
    public static final String FIND_CITATIONS = "Citation/getCitationsForDevice";
    public static final String SYNCRONIZE_DEVICE = "Synchronize/synchronizeDevice";
    public static final String UPLOAD_CITATION_IMAGES = "Citation/uploadCitationImages";
    public static final String UPLOAD_CITATION_BULK_IMAGES = "Citation/uploadCitationImagesInBulk";
    public static final String UPLOAD_USERS_LOCATION_ACTIVITY = "UsersActivity/saveOfficerActivity";
    public static final String GENERATE_A_TRAFFIC = "Traffic/saveTrafficInBulk";
    public static final String SEARCH_USERS_BY_FILTER = "Users/allUsersWithFilterForDevice";
    public static final String SESSION_ID = "SESSION_ID";
    public static final String NOTIFY_DEVICE_LOCATION = "Device/notifyDevicePosition";
    /**
     * Together with FINGERPRINT_ACCESS_TYPE (3), declared earlier, these two complete the
     * access-type series 1 to 3.
     */
    public static final int USER_AND_PASSWORD_ACCESS_TYPE = 1;
    public static final int PINCODE_ACCESS_TYPE = 2;

    // Regarding to directories for pictures.
    public static final String IMAGE_DIRECTORY_NAME = "Traffic Citations";
    /**
     * Unlike IMAGE_DIRECTORY_NAME, this is not final, so code may change the logo file name at run
     * time and every later reader sees the new name.
     */
    public static String STORE_LOGO_FILE_NAME = "STORE_LOGO.png";
    public static final Integer TIME_OUT_SECONDS = 200000;
    public static final String APPLICATION_NAME = "APPLICATION_NAME";
    public static final String APPLICATION_VERSION = "APPLICATION_VERSION";
    public static final String DEVICE_DESCRIPTION = "DEVICE_DESCRIPTION";
    public static final String THRESHOLD_WARNING = "THRESHOLD_WARNING";
    public static final String AMOUNT_DISCOUNT = "AMOUNT_DISCOUNT";
    public static final String EARLY_PAYMENT_DAYS = "EARLY_PAYMENT_DAYS";
    public static final String DEVICE_ID = "DEVICE_ID";
    // Values regarding to current user on a given session.
    public static final String USER_FULL_NAME_IN_SESSION = "USER_FULL_NAME_IN_SESSION";
    public static final String USER_FULL_TYPE_IN_SESSION = "USER_FULL_TYPE_IN_SESSION";
    public static final String DRIVER_LICENCE_FOUND = "DRIVER_LICENCE_FOUND";
    public static final int SEVERITY_WARNING = 1;
    public static final int SEVERITY_PENALTY = 2;
    public static final String BION_DB_PATH = "/sdcard/fp.db";
    // Last known location.
    public static LatLng LAST_LOCATION = new LatLng(0.0, 0.0);

    public static final String ECHO_SERVER_API = "EchoServer/println";
    /**
     * In SimpleDateFormat syntax the quoted 'T' is printed literally and Z writes a numeric offset
     * such as +0000; STRING_DATE_PATTERN has no zone field.
     */
    public static final String STRING_DATE_PATTERN_WITH_TIMEZONE = "yyyy-MM-dd'T'HH:mm:ssZ";





}
