/*
 * Static helpers used across the app: date formatting, shared-preference session lookups, toasts
 * and progress dialogs, bitmap and file conversions, printer raster encoding, view-tree walks, and
 * the requests that synchronize citations, traffic and images with the server. The request
 * builders read the local DAOs and return an ApiRequest. synchronizeDevice turns that into JSON
 * and sends it through postApiCall. On success it may clear old local citations, hands device data
 * to SynchronizeController and then starts sendImagesBulkToTheServer. The date formatters are
 * static instances shared by all callers, and one of them is switched to UTC the first time
 * formatDateSaveInCloud runs.
 */
package prileto.com.traffic_citation.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.bean.ApiRequest;
import prileto.com.traffic_citation.bean.ApiResponse;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.bean.CitationDataRequest;
import prileto.com.traffic_citation.bean.CitationsRelationViolation;
import prileto.com.traffic_citation.bean.CitationsRequest;
import prileto.com.traffic_citation.bean.DeviceBattery;
import prileto.com.traffic_citation.bean.DevicePrimaryInfo;
import prileto.com.traffic_citation.bean.ImagesCitationInfo;
import prileto.com.traffic_citation.bean.StorePrimaryInfo;
import prileto.com.traffic_citation.bean.SyncRequest;
import prileto.com.traffic_citation.bean.SyncResponse;
import prileto.com.traffic_citation.bean.SynchronizeCitationsAndData;
import prileto.com.traffic_citation.bean.SynchronizeProcess;
import prileto.com.traffic_citation.bean.Traffic;
import prileto.com.traffic_citation.bean.TrafficDataRequest;
import prileto.com.traffic_citation.bean.UserInfo;
import prileto.com.traffic_citation.bean.Violation;
import prileto.com.traffic_citation.controller.SynchronizeController;
import prileto.com.traffic_citation.database.CitationsInfoDAO;
import prileto.com.traffic_citation.database.CitationsRelationShipViolationsDAO;
import prileto.com.traffic_citation.database.DeviceInfoDAO;
import prileto.com.traffic_citation.database.ImagesCitationDAO;
import prileto.com.traffic_citation.database.StoreInfoDAO;
import prileto.com.traffic_citation.database.SynchronizeProcessDAO;
import prileto.com.traffic_citation.database.TrafficDAO;
import prileto.com.traffic_citation.database.UserInfoDAO;
import prileto.com.traffic_citation.dialog.ConfigureThePrinterDialog;
import prileto.com.traffic_citation.errorhandler.PriletoErrorReporter;
import prileto.com.traffic_citation.global.APPEnvironment;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.listener.OnApiServiceResponse;

public class MyUtil {
    /**
     * Every log call in this class uses the trace id from the global values, so filtering logcat
     * by that id collects these messages.
     */
    private static final String TAG = T4SSGlobalValues.TRACE_ID;
    /**
     * Fully opaque ARGB colours: the top byte FF is the alpha channel, and the remaining three
     * bytes are all zero for black or all FF for white.
     */
    public static final int BLACK = 0xFF000000;
    public static final int WHITE = 0xFFFFFFFF;
    /**
     * Pixel width and height of the QR bitmaps that encodeAsBitmap requests from BarcodeGenerator.
     */
    public static final int WIDTH = 300;
    public static final int HEIGHT = 300;

    /**
     * Month, day and four-digit year with no separators, so a formatted value is always eight
     * digits.
     */
    public static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("MMddyyyy");
    public static final SimpleDateFormat shortDateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * hh is the 12-hour clock, so the a marker (the AM/PM text of the default locale) is what
     * separates morning from evening; parsing with date_format needs that marker too.
     */
    private static final SimpleDateFormat time_format = new SimpleDateFormat("hh:mm a");
    private static final SimpleDateFormat date_format = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
    private static final SimpleDateFormat date_format_for_print = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
    /**
     * Day first, then month and year, with no separators, giving an eight-digit value for barcode
     * text.
     */
    private static final SimpleDateFormat date_format_for_barcode = new SimpleDateFormat("ddMMyyyy");
    private static final SimpleDateFormat date_full_format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    /**
     * Same pattern as date_full_format_save_in_cloud, but this instance never has its zone
     * changed, so it always formats in the device's zone.
     */
    private static final SimpleDateFormat mysql_date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Year down to milliseconds with no separators, giving a 17-digit string that changes every
     * millisecond.
     */
    private static final SimpleDateFormat session_id_date_format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    /**
     * formatDateSaveInCloud switches this shared instance to UTC, and the zone then stays UTC for
     * every later caller, getDateFullFormattedSaveTraffic included.
     */
    private static final SimpleDateFormat date_full_format_save_in_cloud = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Works only when the context is the main activity class; any other Context fails here with a
     * ClassCastException. The other session helpers in this class go through
     * SharedPreferenceUtil.getInstance instead.
     */
    public static SharedPreferenceUtil getMyPreferences(Context context) {
        return ((T4SSMainActivity) context).getSharedPreferences();
    }

    public static void showThePrinterConfigurationDialog(Context context) {
        new ConfigureThePrinterDialog(context, android.R.style.Theme_NoTitleBar_Fullscreen).show();
    }

    /**
     * Starts the target screen with the optional extras and then finishes the calling activity, so
     * Back does not return to it. If the context is not the main activity, the cast fails after
     * startActivity has already run. The exception is only logged, so the new screen opens while
     * the old one stays alive.
     */
    public static void goToScreen(Context context, Bundle parameters, Class<?> screen) {
        try {
            Intent intent = new Intent(context, screen);
            if (parameters != null) {
                intent.putExtras(parameters);
            }
            context.startActivity(intent);
            ((T4SSMainActivity) context).finish();
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    public static String getTimeFormatted(Date date) {
        return time_format.format(date);
    }

    /**
     * Month before day here, while getDateFormattedForPrint puts the day first; both use the
     * 12-hour clock with the AM/PM marker.
     */
    public static String getDateFormatted(Date date) {
        return date_format.format(date);
    }

    public static String getDateFormattedForPrint(Date date) {
        return date_format_for_print.format(date);
    }

    public static String getDateFormattedForBarcode(Date date) {
        return date_format_for_barcode.format(date);
    }

    public static String getDateFullFormatted(Date date) {
        return date_full_format.format(date);
    }

    /**
     * Uses the shared cloud formatter, so the output is in UTC once formatDateSaveInCloud has been
     * called at least once, and in the device zone before that.
     */
    public static String getDateFullFormattedSaveTraffic(Date date) {
        return date_full_format_save_in_cloud.format(date);
    }

    public static String getSessionIdDateTimeFFormat(Date date) {
        return session_id_date_format.format(date);
    }

    /**
     * Returns whatever SharedPreferenceUtil gives for a missing SESSION_ID key; unlike
     * getLastSynchronization, no empty-string default is applied.
     */
    public static String getSessionId(Context context) {
        SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance(context);
        return sharedPreferenceUtil.getString("SESSION_ID");
    }

    public static void removeSessionId(Context context) {
        SharedPreferenceUtil.getInstance(context).removeValue("SESSION_ID");
    }

    public static String getDateToMysql(Date date) {
        return mysql_date_format.format(date);
    }

    /**
     * Expects exactly the MM/dd/yyyy hh:mm a layout that getDateFormatted produces. Text that does
     * not match prints a stack trace and returns null, so callers must check for null.
     */
    public static Date getDateFromAString(String dateStr) {
        Date date = null;
        try {
            date = date_format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Reorders a day-first date to month-first with dashes. SimpleDateFormat is lenient by
     * default, so an out-of-range day rolls into the next month instead of failing. Unparseable
     * text returns null.
     */
    public static String getShortDateFromAString(String dateStr) {
        DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
        DateFormat outputFormat = new SimpleDateFormat("MM-dd-yyyy");

        String outputText = null;
        try {
            Date date = inputFormat.parse(dateStr);
            outputText = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputText;
    }

    /**
     * Same reordering as getShortDateFromAString, but with slashes for both input and output.
     */
    public static String getShortDateFromAString2(String dateStr) {
        DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");

        String outputText = null;
        try {
            Date date = inputFormat.parse(dateStr);
            outputText = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputText;
    }

    /**
     * Keeps the current time of day and shifts only the date. DAY_OF_YEAR addition rolls across
     * month and year boundaries, and a negative count moves into the past.
     */
    public static Date todayPlusDays(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, days);
        return cal.getTime();
    }

    /**
     * Example: quantity 200 with porcentage 15 gives 200 - (15 * 200) / 100 = 170. A percentage
     * above 100 yields a negative result.
     */
    public static Double minusPorcentage(double quantity, int porcentage) {
        double porc = porcentage;
        return quantity - ((porc * quantity) / 100.0);
    }

    /**
     * DEVICE_ID is stored as a long. Any value not above zero becomes an empty string rather than
     * "0", so callers can test for "" to detect an unregistered device.
     */
    public static String getDeviceId(Context context) {
        SharedPreferenceUtil pref = SharedPreferenceUtil.getInstance(context);
        return pref.getLong("DEVICE_ID") > 0 ? String.valueOf(pref.getLong("DEVICE_ID")) : "";
    }

    /**
     * The text is stored as given and is not validated as a date; getLastSynchronization returns
     * it unchanged.
     */
    public static void registerLastSynchronization(Context context, String lastSyncDate) {
        SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance(context);
        sharedPreferenceUtil.saveString("LAST_SYNCHRONIZATION_DATE", lastSyncDate);
    }

    /**
     * A missing key comes back as an empty string, never null.
     */
    public static String getLastSynchronization(Context context) {
        SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance(context);
        String result = sharedPreferenceUtil.getString("LAST_SYNCHRONIZATION_DATE");
        if (result == null) {
            result = "";
        }

        return result;
    }

    /**
     * Java's % keeps the sign of the dividend, so an odd negative gives -1, which is still not 0:
     * -3 gives false and -4 gives true.
     */
    public static Boolean isEven(int numero) {
        Boolean esPar = false;
        if (numero % 2 == 0) {
            esPar = true;
        }
        return esPar;
    }

    /**
     * Hides the keyboard for whichever view currently has focus in the activity; with no focused
     * view nothing happens. The context must be an Activity, or the cast throws.
     */
    public static void hideKeyboard(Context context) {
        View view = ((Activity) context).getCurrentFocus();
        // now assign the system
        // service to InputMethodManager
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Uses the window token of the given view instead of looking up focus, so it also works when
     * the context is not an Activity. A null view is ignored.
     */
    public static void hideKeyboard(View view, Context context) {
        // now assign the system
        // service to InputMethodManager
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * True only when an active network exists and reports itself connected, so a network that is
     * still connecting counts as unavailable. Every request helper below checks this before it
     * queues anything.
     */
    public static boolean isNetworkAvailable(Context context) {
        Boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            result = true;
        }
        return result;
    }

    /**
     * The Integer is a string resource id. A bad id or any other failure while building the toast
     * is logged instead of thrown.
     */
    public static void showAToast(Context appContext, Integer message) {
        try {
            Toast.makeText(appContext, appContext.getString(message), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    public static void showAToast(Context context, String message) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Null or empty messages are skipped without a toast. The text is also written to the debug
     * log before it is shown.
     */
    public static void showAShortToast(Context context, String message) {
        try {
            if (message != null && !message.isEmpty()) {
                Log.d(MyUtil.TAG, message);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Unlike the other toast helpers this variant has no try block, so an unknown resource id
     * throws to the caller.
     */
    public static void showAShortToast(Context appContext, Integer message) {
        Toast.makeText(appContext, appContext.getString(message), Toast.LENGTH_SHORT).show();
    }

    /**
     * Masking with 0xFF stops sign extension, so byte -1 becomes 255 and prints as FF, not as a
     * negative index. The high nibble comes first: 0x1A gives '1' then 'A'. Each byte always
     * becomes two uppercase characters.
     */
    public static String ByteArrayToHexString(byte[] bytes) {
        final char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};

        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Copies the raw pixel memory, row padding included, so the size is rowBytes times height. An
     * ARGB_8888 bitmap 100 pixels wide has at least 400 bytes per row, so at 50 rows the array
     * holds at least 20000 bytes. The byte layout follows the bitmap's config; the array is not an
     * encoded image file.
     */
    public static byte[] getBitmapByteArray(Bitmap bmp) {
        int numBytes = bmp.getRowBytes() * bmp.getHeight();
        ByteBuffer buffer = ByteBuffer.allocate(numBytes);
        bmp.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    /**
     * PNG is lossless, so the quality value 90 has no effect. Base64.DEFAULT inserts line breaks
     * into long output; decodeBase64 uses the same flag and accepts them.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 90, baos);

        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Malformed Base64 throws IllegalArgumentException to the caller. Bytes that are valid Base64
     * but not an image give a null Bitmap.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * Performs blocking network I/O on the calling thread. On the main thread Android raises
     * NetworkOnMainThreadException, and the catch turns it, like any failure, into a null result.
     */
    public static Bitmap getBitmapFromURL(String imageUri) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUri);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return bitmap;
    }

    //The methods for getting byte array from Hex String.
    public static byte[] HexStringToByteArray(String hexString) throws IllegalArgumentException {
        // Each pair of characters becomes one byte, high nibble first: "1F" gives (1 << 4) + 15 =
        // 31. An odd length is rejected before any allocation.
        int len = hexString.length();
        if (len % 2 == 1)
            throw new IllegalArgumentException("Hex string must have even number of characters");
        byte[] data = new byte[len / 2]; // Allocate 1 byte per 2 hex characters
        for (int i = 0; i < len; i += 2) {
            // Convert each character into a integer (base-16), then bit-shift into place
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Arrays.copyOf sizes the result for all the inputs and copies the first one; the remaining
     * arrays are then copied in order at a running offset. Lengths 2 and 3 give a 5-byte result,
     * with the second array at offsets 2 to 4.
     */
    public static byte[] ConcatArrays(byte[] first, byte[]... rest) {
        int totalLength = first.length;
        for (byte[] array : rest) {
            totalLength += array.length;
        }
        byte[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (byte[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * Multiplies by 2π/360, so 90 gives π/2 and 180 gives π.
     */
    private static Double getTheRadianOfAnAngle(int angle) {
        return angle * Math.PI * 2 / 360;

    }
    /**
     * Integer division drops fractions, so 1999 ms counts as 1 second. Reversed dates give a
     * negative value, and a span over Integer.MAX_VALUE seconds, about 68 years, wraps when cast
     * to int.
     */
    public static int getSecondsBetweenToDates(Date dateFrom, Date dateTo) {
        long seconds = (dateTo.getTime() - dateFrom.getTime()) / 1000;
        return (int) seconds;
    }

    /**
     * This method returns the direction of the next position
     */
    public static double calculateTheBearingBetweenTwoPoints(LatLng pointFrom, LatLng pointTo) {
        // sin and cos take radians, so the degrees of both points are converted first.
        double longDiff = Math.toRadians(pointTo.longitude - pointFrom.longitude);
        double latFrom = Math.toRadians(pointFrom.latitude);
        double latTo = Math.toRadians(pointTo.latitude);

        // y and x are the east and north parts of the initial great-circle heading from pointFrom
        // toward pointTo; atan2 turns them into an angle from north.
        double y = Math.sin(longDiff) * Math.cos(latTo);
        double x = Math.cos(latFrom) * Math.sin(latTo) - Math.sin(latFrom) * Math.cos(latTo) * Math.cos(longDiff);

        // Adding 360 and taking % 360 maps atan2's (-180, 180] degrees onto [0, 360). Subtracting
        // from 360 then mirrors the heading, so the result lies in (0, 360]. Example: heading due
        // east on the equator, atan2 gives 90 and the method returns 270; due north gives 0, which
        // becomes 360.
        return 360.0 - (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /**
     * Two null providers count as the same; a null and a non-null provider never match.
     */
    private static boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * Snackbar.make walks up from the view to find a parent to attach to and throws
     * IllegalArgumentException if it finds none, so the view must be attached to a layout.
     */
    public static void showSnackBarShortTime(String text, View view) {
        final Snackbar snackbar = Snackbar
                .make(view, text, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    public static void showSnackBarLongTime(String text, View view) {
        final Snackbar snackbar = Snackbar
                .make(view, text, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    /**
     * Reads the current battery state without a lasting listener and packs charge state, raw level
     * and temperature in Fahrenheit into a DeviceBattery.
     */
    public static DeviceBattery getBatteryInformation(Context context) {
        // With a null receiver, registerReceiver registers nothing and just returns the last
        // sticky battery broadcast.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Are we charging / charged?
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery on the charger counts as charging as well.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

        /*
        *The temperature value in is tenths of a degree Celsius.
        That means that if the value is 201 then the temperature is 20.1C.

        Celsius = ((Farenheit - 32) * 5) / 9.
        Fahrenheit = 32 + (Celsius * 9) /5

        */
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int temperature = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        double celsius = temperature / 10.0;
        // Example: an extra of 350 gives 35.0 °C, and 32 + (35.0 * 9 / 5) = 95.0 °F. A missing
        // extra defaults to 0, which gives 32 °F.
        double result = 32.0 + ((celsius * 9.0) / 5.0);
        DeviceBattery deviceBattery = new DeviceBattery();
        deviceBattery.setTemperature(result);
        // The raw EXTRA_LEVEL value is stored without dividing by scale, so it is a percentage
        // only when the scale is 100; -1 means the extra was missing.
        deviceBattery.setBatteryLevel(level);
        deviceBattery.setCharging(isCharging);
        return deviceBattery;
    }

    /**
     * Any nonzero USER_ID_IN_SESSION counts as logged in. removeUserFromSession removes that key.
     */
    public static Boolean isALoggedUser(Context context) {
        Boolean response = false;
        if (SharedPreferenceUtil.getInstance(context).getInt("USER_ID_IN_SESSION") != 0) {
            response = true;
        }
        return response;
    }

    /**
     * Writes the bitmap as PNG into the shared pictures folder, registers that file with
     * MediaStore, and returns the file path that MediaStore reports for the new entry. If the
     * folder cannot be created, getOutputMediaFile returns null and opening the stream throws;
     * that failure, like any other, is logged and "" is returned. A compression that reports false
     * also leaves the result "".
     */
    public static String saveABitmapAsAFile(Activity activity, Bitmap bitmapToSave, String signatureName) {

        String result = "";
        File imagenFile = MyUtil.getOutputMediaFile(signatureName);
        try {
            bitmapToSave.setHasAlpha(true);
            boolean compressed;
            try (FileOutputStream fos = new FileOutputStream(imagenFile)) {
                compressed = bitmapToSave.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            if (compressed) {
                result = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                        imagenFile.getAbsolutePath(), imagenFile.getName(), imagenFile.getName());

                // insertImage returns a content URI as text, and getRealPathFromUri converts it
                // back to a file path.
                Uri uriImage = Uri.parse(result);
                result = getRealPathFromUri(activity, uriImage);
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return result;
    }

    /**
     * Looks up the DATA column for the URI and returns its first row. A null cursor or a missing
     * column throws to the caller, and the finally block closes the cursor on every path that
     * opened one.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The folder is a subfolder of the public Pictures directory and is created on first use. null
     * is returned only when the folder is missing and mkdirs fails. The name always gets a .jpg
     * suffix, whatever format the caller writes.
     */
    public static File getOutputMediaFile(String signatureName) {


        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Traffic Citations");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Traffic Citations", "Oops! Failed create Traffic Citations directory");
                return null;
            }
        }

        return new File(mediaStorageDir.getPath() + File.separator + signatureName + ".jpg");
    }

    /**
     * Writes into app-private storage with MODE_PRIVATE, which replaces any existing file of that
     * name. The name is returned whether or not the write worked; failures only print a stack
     * trace.
     */
    public static String saveToInternalStorage(Activity activity, Bitmap bitmapImage, String imageName) {
        try {
            FileOutputStream fos = activity.openFileOutput(imageName, Context.MODE_PRIVATE);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageName;
    }

    /**
     * Reads back a file written by saveToInternalStorage. Any failure, including a missing file,
     * gives null.
     */
    public static Bitmap getInternalImageFileAsBitmap(Context context, String imageName) {
        try {
            FileInputStream fis = context.openFileInput(imageName);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * decodeFile returns null for a missing or unreadable file; the following setHasAlpha then
     * throws, and the empty catch leaves the result null.
     */
    public static Bitmap getBitmapFromUriFile(String filePath) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false; //Disable Dithering mode
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            bitmap = BitmapFactory.decodeFile(filePath);
            bitmap.setHasAlpha(true);

        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Blocking download like getBitmapFromURL, but every failure returns null without logging.
     */
    public static Bitmap getBitmapFromURLImageFile(String address) {
        try {
            URL url = new URL(address);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);

            input.close();
            return myBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    // copies the bitmap pixels into a new ARGB_8888 bitmap
    private static Bitmap adjustOpacity(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap mutableBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The pixel array holds width times height ints, so a 1000 by 1000 bitmap needs about 4 MB
        // while both bitmaps are also alive.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        mutableBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return mutableBitmap;
    }

    /**
     * Only the main activity class hosts the progress dialog; any other context shows the message
     * as a short toast instead.
     */
    public static void showMyProgressDialog(Context context, String message) {
        if (context instanceof T4SSMainActivity) {
            ((T4SSMainActivity) context).showProgressDialog(message);
        } else {
            MyUtil.showAShortToast(context, message);
        }
    }

    /**
     * Paired with showMyProgressDialog; outside the main activity it shows a toast, because no
     * dialog was opened.
     */
    public static void hideMyProgressDialog(Context context) {
        if (context instanceof T4SSMainActivity) {
            ((T4SSMainActivity) context).dismissProgressDialog();
        } else {
            MyUtil.showAShortToast(context, "There is no dialog to dismiss");
        }
    }

    /**
     * Sizes the buffer from available() and fills it with a single read, decoding the bytes with
     * the platform's default charset. Any failure gives null.
     */
    public static String getFileContentFromAssest(Context context, String fileName) {
        AssetManager am = context.getAssets();
        InputStream is;
        String text = null;
        try {
            is = am.open(fileName);
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            text = new String(buffer);
        } catch (Exception e) {

        }
        return text;
    }

    /**
     * Method to send the citations that are located on the device and that have
     * not yet been sent, this synchronization service will send both complete
     * citations and citations that only have one type of data saved.
     */
    public static void synchronizeDevice(ApiRequest apiRequestParameters, final Context context, String urlService, final OnApiServiceResponse internalServiceResponse) {
        // buildRequestObjectSynchronizeDevice returns null after a failure, so this branch also
        // covers that case and only logs and toasts.
        if (apiRequestParameters != null) {
            JSONObject jsonObject = JsonUtil.getJSONFromEntity(apiRequestParameters, context);

            Log.d(MyUtil.TAG, jsonObject.toString());
            OnApiServiceResponse serviceResponse = new OnApiServiceResponse() {
                @Override
                public void inProgress() {
                }

                @Override
                public void onSuccess(List<AppBean> resultObject) {
                    final CitationsInfoDAO citationsInfoDAO = CitationsInfoDAO.getInstance(context);
                    final CitationsRelationShipViolationsDAO citationsRelationShipViolationsDAO = CitationsRelationShipViolationsDAO.getInstance(context);
                    final ImagesCitationDAO imagesCitationDAO = ImagesCitationDAO.getInstance(context);

                    // getFirstSavedCitation gives the stored date text of the first saved
                    // citation. Null or empty skips the age check, and text in another layout is
                    // caught below as a ParseException, which leaves all data in place.
                    String strDate = citationsInfoDAO.getFirstSavedCitation();
                    Boolean deleteSync = false;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    //Si la primera citacion guardada tiene mas de 30 dias se eliminan las citaciones guardadas
                    Date dateOfCitationInSession = null;
                    try {
                        if( !StringUtils.isEmpty(strDate)) {
                            final Calendar calendar = Calendar.getInstance();
                            calendar.setTime(sdf.parse(strDate));
                            calendar.add(Calendar.DATE, 30);

                            dateOfCitationInSession = calendar.getTime();
                            // Example: a first citation saved 31 days ago gives a cutoff one day
                            // in the past, so deleteSync becomes true; one saved 10 days ago gives
                            // a cutoff 20 days ahead and nothing is removed.
                            if (System.currentTimeMillis() > dateOfCitationInSession.getTime()){
                                deleteSync = true;
                            }
                        }
                    } catch (ParseException e) {
                        Log.e(MyUtil.TAG, "Error parsing citation date of last saved one ", e);
                    }

                    // Only the citations table and the citation–violation links are cleared here;
                    // citation images stay for the bulk upload below to send and remove.
                    if( deleteSync ) {
                        citationsInfoDAO.deleteAllCitationsTable();
                        citationsRelationShipViolationsDAO.deleteAllCitationsRelationViolation();
                    }
                    /*OBTENEMOS LA RESPUESTA DE LA SINCRONIZACION DEL DISPOSITIVO*/
                    SyncResponse syncResponse = (SyncResponse) resultObject.get(0);
                    /* CREAMOS EL CONTROLADOR DE LA SINCRONIZACION DEL DISPOSITIVO Y ENVIAMOS LOS
                     * PARAMETROS NECESARIOS PARA HACER LA SINCRONIZACION DESDE EL SERVIDOR*/
                    SynchronizeController synchronizeController = new SynchronizeController(context);
                    // resultObject is cast and read at index 0, so an empty list throws here,
                    // after the cleanup above has already run. After this device-data step, the
                    // bulk image upload starts with no extra images and gets the caller's
                    // listener, which therefore hears the upload's outcome.
                    synchronizeController.syncDeviceData(syncResponse.getDeviceData());

                    // SE EJECUTA EL SERVICO QUE ENVIA LAS IMAGENES DE LAS CITACIONES AL SERVIDOR EN UNA SOLA PETICION
                    // DE FORMA ASINCRONA
                    MyUtil.sendImagesBulkToTheServer(context, "Citation/uploadCitationImagesInBulk", new ArrayList<ImagesCitationInfo>(), internalServiceResponse);

                    MyUtil.showAShortToast(context, "Device synchronized successfully");

                }

                @Override
                public void onError(String message) {
                    // A failed sync call is only logged; internalServiceResponse is not called on
                    // this path.
                    Log.i(MyUtil.TAG, "No se pudo sincronizar el dispositivo: " + message);
                }
            };

            // The anonymous TypeToken subclass keeps the generic argument, so Gson can build the
            // inner object as SyncResponse instead of a generic map.
            Type type = new TypeToken<ApiResponse<SyncResponse>>() {
            }.getType();
            // The progress-dialog variant of postApiCall is used, so the main activity shows a
            // dialog while the sync runs.
            postApiCall(context, APPEnvironment.createURL(urlService), jsonObject, serviceResponse, type, null);
        } else {
            Log.i(MyUtil.TAG, "No citations were found to synchronize");
            showAShortToast(context, "No citations were found to synchronize");
        }
    }

    /**
     * Sends jsonObject as a POST through the shared Volley queue and reports through the listener.
     * Offline, it fails at once with NO_NETWORK. Online, it shows the progress dialog, hides it on
     * any reply, parses the body with type, and calls onSuccess with the wrapped object when the
     * code matches the success constant. Any other code shows the server's message and passes it
     * to onError.
     */
    public static void postApiCall(final Context context, String urlService, JSONObject jsonObject,
                                   final OnApiServiceResponse onApiServiceResponse, final Type type, final ApiResponse<?> apiResponse) {

        if (isNetworkAvailable(context)) {
            showMyProgressDialog(context, context.getString(R.string.progress_dialog_message));

            Response.Listener responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    hideMyProgressDialog(context);

                    // type must describe an ApiResponse wrapper; the raw cast does not check the
                    // generic argument, so a wrong type only fails later, when the listener reads
                    // the objects.
                    ApiResponse apiResponseLocal = (ApiResponse) JsonUtil.getEntityFromJSON(response, type);
                    if (apiResponseLocal.getPriletoResponse().getCode() == T4SSGlobalValues.SUCCESSFUL_API_RESPONSE_CODE) {
                        onApiServiceResponse.onSuccess(apiResponseLocal.getPriletoResponse().getObject());
                    } else {
                        showAShortToast(context, apiResponseLocal.getPriletoResponse().getMessage());
                        onApiServiceResponse.onError(apiResponseLocal.getPriletoResponse().getMessage());
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideMyProgressDialog(context);
                    showAShortToast(context, context.getString(R.string.simple_exception_message));
                    onApiServiceResponse.onError(error.getMessage());
                }
            };

            // POST request with the JSON body to the provided URL.
            JsonObjectRequestUtil postRequest = new JsonObjectRequestUtil(Request.Method.POST,
                    urlService, jsonObject, responseListener, errorListener);

            // disable cache for this request, so that always fresh data is fetched.
            postRequest.setShouldCache(false);

            // Add the request to the RequestQueue.
            MySingletonUtil.getInstance(context).addToRequestQueue(postRequest);
        } else {
            // Offline callers get the literal NO_NETWORK as the message, with no dialog and no
            // toast, so they can tell this case apart from server errors.
            onApiServiceResponse.onError("NO_NETWORK");
        }
    }

    /**
     * Same as the other postApiCall, except that hideDialog decides whether a server reply
     * dismisses the dialog. When it is false, the dialog stays after success or a coded failure,
     * and the caller must dismiss it later with hideMyProgressDialog. Transport errors always
     * dismiss it and are also logged with the VolleyError.
     */
    public static void postApiCall(final Context context, String urlService, JSONObject jsonObject, final OnApiServiceResponse onApiServiceResponse, final Type type, final ApiResponse<?> apiResponse, final boolean hideDialog) {

        if (isNetworkAvailable(context)) {
            showMyProgressDialog(context, context.getString(R.string.progress_dialog_message));

            Response.Listener responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (hideDialog) {
                        hideMyProgressDialog(context);
                    }

                    ApiResponse apiResponseLocal = (ApiResponse) JsonUtil.getEntityFromJSON(response, type);
                    if (apiResponseLocal.getPriletoResponse().getCode() == T4SSGlobalValues.SUCCESSFUL_API_RESPONSE_CODE) {
                        onApiServiceResponse.onSuccess(apiResponseLocal.getPriletoResponse().getObject());
                    } else {
                        showAShortToast(context, apiResponseLocal.getPriletoResponse().getMessage());
                        onApiServiceResponse.onError(apiResponseLocal.getPriletoResponse().getMessage());
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(T4SSGlobalValues.TRACE_ID, "", error);
                    hideMyProgressDialog(context);
                    showAShortToast(context, context.getString(R.string.simple_exception_message));
                    onApiServiceResponse.onError(error.getMessage());
                }
            };

            // POST request with the JSON body to the provided URL.
            JsonObjectRequestUtil postRequest = new JsonObjectRequestUtil(Request.Method.POST,
                    urlService, jsonObject, responseListener, errorListener);

            // disable cache for this request, so that always fresh data is fetched.
            postRequest.setShouldCache(false);

            // Add the request to the RequestQueue.
            MySingletonUtil.getInstance(context).addToRequestQueue(postRequest);
        } else {
            onApiServiceResponse.onError("NO_NETWORK");
        }
    }

    /**
     * Same request without any progress dialog. inProgress is called right after the request is
     * queued. Offline, only a toast is shown and the listener is not called.
     */
    public static void postApiCallNonProgressDialog(final Context context, String urlService,
                                                    JSONObject jsonObject, final OnApiServiceResponse onApiServiceResponse, final Type type, final ApiResponse<?> apiResponse) {

        if (isNetworkAvailable(context)) {
            Response.Listener responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    ApiResponse apiResponseLocal = (ApiResponse) JsonUtil.getEntityFromJSON(response, type);
                    if (apiResponseLocal.getPriletoResponse().getCode() == T4SSGlobalValues.SUCCESSFUL_API_RESPONSE_CODE) {
                        onApiServiceResponse.onSuccess(apiResponseLocal.getPriletoResponse().getObject());
                    } else {
                        // Unlike the dialog variants, a non-success code shows no toast here; only
                        // the listener receives the message.
                        onApiServiceResponse.onError(apiResponseLocal.getPriletoResponse().getMessage());
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showAShortToast(context, context.getString(R.string.simple_exception_message));
                    onApiServiceResponse.onError(error.getMessage());
                }
            };

            // POST request with the JSON body to the provided URL.
            JsonObjectRequestUtil postRequest = new JsonObjectRequestUtil(Request.Method.POST,
                    urlService, jsonObject, responseListener, errorListener);

            // disable cache for this request, so that always fresh data is fetched.
            postRequest.setShouldCache(false);

            // Add the request to the RequestQueue.
            MySingletonUtil.getInstance(context).addToRequestQueue(postRequest);
            onApiServiceResponse.inProgress();
        } else {
            MyUtil.showAShortToast(context, R.string.no_network_available);
        }
    }

    /**
     * Always parses the reply as ApiResponse<AppBean>, so the caller cannot choose the result
     * type. No toasts on any path: server codes and transport errors go only to onError, and
     * offline only a toast from a resource string is shown.
     */
    public static void noProgressDialogPostApiCall(final Context context, String urlService, JSONObject jsonObject, final OnApiServiceResponse onApiServiceResponse) {

        if (isNetworkAvailable(context)) {
            Response.Listener responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    ApiResponse apiResponseLocal = (ApiResponse) JsonUtil.getEntityFromJSON(response,
                            new TypeToken<ApiResponse<AppBean>>() {
                            }.getType());
                    if (apiResponseLocal.getPriletoResponse().getCode() == T4SSGlobalValues.SUCCESSFUL_API_RESPONSE_CODE) {
                        onApiServiceResponse.onSuccess(apiResponseLocal.getPriletoResponse().getObject());
                    } else {
                        onApiServiceResponse.onError(apiResponseLocal.getPriletoResponse().getMessage());
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onApiServiceResponse.onError(error.getMessage());
                }
            };

            // POST request with the JSON body to the provided URL.
            JsonObjectRequestUtil postRequest = new JsonObjectRequestUtil(Request.Method.POST,
                    urlService, jsonObject, responseListener, errorListener);

            // disable cache for this request, so that always fresh data is fetched.
            postRequest.setShouldCache(false);

            // Add the request to the RequestQueue.
            MySingletonUtil.getInstance(context).addToRequestQueue(postRequest);
            onApiServiceResponse.inProgress();
        } else {
            MyUtil.showAShortToast(context, R.string.no_network_available);
        }
    }


    /**
     * Pads with blankSpaces / 2 spaces on each side. Example: "ABC" with center 10 gives 7 spaces,
     * 3 on each side, so a 9-character line. With one spare space, or with exactly center
     * characters, the text is returned unchanged. Only text longer than center gets a newline;
     * padded text has none.
     */
    public static String centerInTheMiddleForPrint(String str, int center) {
        if (str.length() > center) {
            return str + "\n";
        } else {
            int blankSpaces = center - str.length();
            if (blankSpaces > 1) {

                int oneSide = blankSpaces / 2;
                for (int i = 0; i < oneSide; i++) {

                    str = " " + str;
                }
                for (int i = 0; i < oneSide; i++) {
                    str = str + " ";
                }
            }
        }
        return str;
    }

    /**
     * center is not used: the text is returned as is with a newline added.
     */
    public static String placeItToTheLeftForPrint(String str, int center) {
        return str + "\n";
    }

    /**
     * Left-pads to exactly center characters: "12.50" with center 10 gets 5 leading spaces. Longer
     * text is trimmed and ends with a newline instead, while padded text gets none.
     */
    public static String placeItToTheRightForPrint(String str, int center) {
        if (str.length() > center) {
            return str.trim() + "\n";
        } else {
            int blankSpaces = center - str.length();
            if (blankSpaces > 0) {
                for (int i = 0; i < blankSpaces; i++) {
                    str = " " + str;
                }

            }
        }
        return str;
    }

    /**
     * Same output as getDateFullFormatted: day first, 24-hour clock, in the device's zone.
     */
    public static String formatDate(Date unformatedDate) {
        return date_full_format.format(unformatedDate);
    }

    public static String formatDateSaveInCloud(Date unformatedDate) {
        // setTimeZone changes the shared static formatter, so this and every later use of
        // date_full_format_save_in_cloud produce UTC text.
        date_full_format_save_in_cloud.setTimeZone(TimeZone.getTimeZone("UTC"));
        return date_full_format_save_in_cloud.format(unformatedDate);
    }

    /**
     * Reads the hex two characters at a time and appends each value as one char, so "4869" gives
     * 72 and 105, which is "Hi". With an odd length the loop bound drops the last character.
     * Invalid hex makes Integer.parseInt throw NumberFormatException to the caller.
     */
    public static String convertHexToString(String hex) {

        StringBuilder sb = new StringBuilder();
        StringBuilder temp = new StringBuilder();
        //49204c6f7665204a617661 split into two characters 49, 20, 4c...
        for (int i = 0; i < hex.length() - 1; i += 2) {
            //grab the hex in pairs
            String output = hex.substring(i, (i + 2));
            //convert hex to decimal
            int decimal = Integer.parseInt(output, 16);
            //convert the decimal to character
            sb.append((char) decimal);

            temp.append(decimal);
        }
        // temp holds the decimal values joined without separators, so "4869" prints "72105" to
        // standard output.
        System.out.println("Decimal : " + temp.toString());

        return sb.toString();
    }


    /**
     * Collects all stored citations and gate traffic, plus store, device, app version and session
     * details, into one SynchronizeCitationsAndData inside a SyncRequest. Each citation becomes a
     * CitationDataRequest tagged with its officer, business, store, device and location. Any
     * exception discards the whole request and returns null.
     */
    public static ApiRequest buildRequestObjectSynchronizeDevice(Context context) {

        ApiRequest apiRequest = null;
        try {
            apiRequest = new ApiRequest();
            LocationUtil locationUtil = new LocationUtil();
            SyncRequest syncRequest = new SyncRequest();
            SynchronizeCitationsAndData citationsRequest = new SynchronizeCitationsAndData();
            UserInfoDAO userInfoDAO = UserInfoDAO.getIntance(context);
            UserInfo userInfo;
            StoreInfoDAO storeInfoDAO = StoreInfoDAO.getIntance(context);
            StorePrimaryInfo storePrimaryInfo = storeInfoDAO.getStoreInfo();
            CitationsInfoDAO citationsInfoDAO = CitationsInfoDAO.getInstance(context);
            TrafficDAO trafficDAO = TrafficDAO.getInstance(context);
            DeviceInfoDAO deviceInfoDAO = DeviceInfoDAO.getInstance(context);
            SynchronizeProcessDAO synchronizeProcessDAO = SynchronizeProcessDAO.getInstance(context);
            DevicePrimaryInfo devicePrimaryInfo = deviceInfoDAO.getDeviceInfo();
            SynchronizeProcess lastSynchronizeProcess = synchronizeProcessDAO.getLastSynchronizeProcess();
            // Overwritten for each citation, so the request-level business id ends up as that of
            // the last citation's user, and stays 0 when there are no citations.
            int businessId = 0;

            List<Traffic> traffic = trafficDAO.getTrafficList();
            // A null list leads to an empty citations list below rather than a missing field.
            List<Citation> citations = citationsInfoDAO.getAllCitationsSystem(context);
            if (citations != null) {
                List<CitationDataRequest> citationsList = new ArrayList<>();

                for (Citation citation : citations) {

                    // obtenemos el userInfo del oficial que creo la citacion
                    UserInfo loggedInUser = userInfoDAO.getUserInfoById(citation.getOfficerID());
                    //verificamos si el obj userInfo esta null, si lo esta significa que la citacion fue creada offline y no tiene asignado el user id. Cogemos el id del objeto user connected
                    if (loggedInUser == null) {
                        // Falls back to the user now in session. If that lookup is also null,
                        // userInfo.getBusinessId throws and the whole request becomes null.
                        loggedInUser = userInfoDAO.getUserInfoById(SharedPreferenceUtil.getInstance(context).getInt("USER_ID_IN_SESSION"));
                    }

                    userInfo = loggedInUser;

                    businessId = userInfo.getBusinessId();

                    CitationDataRequest citationDataRequest = new CitationDataRequest();
                    int citationTypeId = citation.getCitationType().getCitationTypeId();
                    citationDataRequest.setUserId(String.valueOf(userInfo.getUserId()));
                    citationDataRequest.setStatusId(citation.getStatusId());
                    citationDataRequest.setCitationSeverityId(citation.getCitationSeverityID());

                    // A business or house id of 0 is sent as null
                    if (citation.getBusinessOrHouseInfo() != null) {
                        // The zero check changes the stored Citation object itself, turning id 0
                        // into null before it is sent.
                        if (citation.getBusinessOrHouseInfo().getBusinessOrHouseID() != null)
                            if (citation.getBusinessOrHouseInfo().getBusinessOrHouseID() == 0L) {
                                citation.getBusinessOrHouseInfo().setBusinessOrHouseID(null);
                            }
                    }


                    // The position is the device's current fix at sync time, looked up again for
                    // each citation, not where the citation was written. With no fix, both
                    // coordinates are sent as "0".
                    Location locationService = locationUtil.getLocationService(context);
                    if (locationService != null) {
                        citationDataRequest.setLocationLat(String.valueOf(locationService.getLatitude()));
                        citationDataRequest.setLocationLng(String.valueOf(locationService.getLongitude()));
                    } else {
                        citationDataRequest.setLocationLat("0");
                        citationDataRequest.setLocationLng("0");
                    }
                    citationDataRequest.setCitationTypeId(String.valueOf(citationTypeId));
                    citationDataRequest.setStoreId(String.valueOf(storePrimaryInfo.getStoreId()));
                    citationDataRequest.setBusinessId(String.valueOf(userInfo.getBusinessId()));
                    citationDataRequest.setDescription("Traffic Citation Description");
                    citationDataRequest.setDeviceId(String.valueOf(devicePrimaryInfo.getDeviceId()));
                    citationDataRequest.setCitationNumber(citation.getCitationNumber());

                    // The date goes exactly as stored, whereas buildRequestObjectSendCitation
                    // stamps the current time in UTC.
                    citationDataRequest.setCitationDate(citation.getCitationDate());
                    citationDataRequest.setViolations(citation.getListViolationsId());

                    citationDataRequest.setStore_locations_id(citation.getStoreLocation().getStoreLocationsId());
                    citationDataRequest.setExtraDetails(citation.getExtra_details());

                    citationDataRequest.setCitationLocation(citation.getCitationLocation());
                    citationDataRequest.setTablillaRetenida(citation.getLicenseRetentionText());

                    // A failure while reading the document type is swallowed, so that one field
                    // cannot drop the citation from the sync.
                    try {
                        citationDataRequest.setDocumentType(citation.getCitationDocumentType());
                    } catch (Exception e) {
                    }
                    // Type 1 sends both violator and vehicle, type 2 sends the vehicle only, type 3
                    // the home or business only, and any other type leaves all of them unset.
                    switch (citationTypeId) {
                        case T4SSGlobalValues.CITATION_TYPE_OFFENDER:
                            citationDataRequest.setViolator(citation.getOffenderDetails());
                            citationDataRequest.setVehicle(citation.getVehicleDetails());
                            break;
                        case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE:
                            citationDataRequest.setViolator(null);
                            citationDataRequest.setVehicle(citation.getVehicleDetails());
                            break;
                        case T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME:
                            citationDataRequest.setBusinessOrHouseInfo(citation.getBusinessOrHouseInfo());
                            break;
                    }

                    citationsList.add(citationDataRequest);
                }
                citationsRequest.setCitations(citationsList);

            } else {
                citationsRequest.setCitations(new ArrayList<CitationDataRequest>());
            }

            // A null or empty traffic list leaves the field unset instead of sending an empty
            // list.
            if (traffic != null && !traffic.isEmpty()) {
                citationsRequest.setGateTrafficInformation(traffic);
            }
            // getDeviceImeiNumber needs the phone-state permission; a SecurityException from it
            // falls into the catch below and the request becomes null.
            citationsRequest.setDeviceSerial(MyUtil.getDeviceImeiNumber(context));
            citationsRequest.setStoreId(storePrimaryInfo.getStoreId());
            citationsRequest.setBusinessId(businessId);
            citationsRequest.setAppVersion(MyUtil.getAppVersionName(context));
            // Before any recorded sync process the last synchronization date stays unset.
            if (lastSynchronizeProcess != null) {
                citationsRequest.setLastSynchronizationDate(lastSynchronizeProcess.getLastSynchronizeDate());
            }
            citationsRequest.setUserIdConnected(SharedPreferenceUtil.getInstance(context).getInt("USER_ID_IN_SESSION"));
            syncRequest.setCitationsRequest(citationsRequest);
            apiRequest.setPriletoParameters(syncRequest);

        } catch (Exception e) {
            // Any failure above, such as a missing store or device row, throws away the partly
            // built request. The user sees a toast, the error is reported, and synchronizeDevice
            // then takes its null branch.
            apiRequest = null;
            Log.e(MyUtil.TAG, "Error construyendo request para servicio de sincronizacion", e);
            MyUtil.showAShortToast(context, "Error loading the sync data: " + e.getMessage());
            PriletoErrorReporter.reportAnError(context, e);
        }
        return apiRequest;
    }

    /**
     * Builds a request holding one citation for immediate sending, tagged with the session user
     * instead of the citation's officer. Its violations are sent as CitationsRelationViolation
     * entries. A null citation or any exception gives null, which unlike the sync builder comes
     * with no toast.
     */
    public static ApiRequest buildRequestObjectSendCitation(Context context, Citation citation) {
        ApiRequest apiRequest = null;
        if (citation != null) {
            try {
                apiRequest = new ApiRequest();
                LocationUtil locationUtil = new LocationUtil();
                CitationsRequest citationsRequest = new CitationsRequest();
                UserInfoDAO userInfoDAO = UserInfoDAO.getIntance(context);
                StoreInfoDAO storeInfoDAO = StoreInfoDAO.getIntance(context);
                DeviceInfoDAO deviceInfoDAO = DeviceInfoDAO.getInstance(context);
                // getUserIdConnected returns 0 when the preference read fails. A user id with no
                // matching row gives null, and the next use throws, which ends in a null request.
                UserInfo userInfo = userInfoDAO.getUserInfoById(getUserIdConnected(context));
                StorePrimaryInfo storePrimaryInfo = storeInfoDAO.getStoreInfo();
                DevicePrimaryInfo devicePrimaryInfo = deviceInfoDAO.getDeviceInfo();

                List<CitationDataRequest> citationsRequestList = new ArrayList<>();
                List<CitationsRelationViolation> violationsRequestList = new ArrayList<>();

                CitationDataRequest citationsDataRequest = new CitationDataRequest();

                int citationTypeId = citation.getCitationType().getCitationTypeId();

                citationsDataRequest.setUserId(String.valueOf(userInfo.getUserId()));
                Location locationService = locationUtil.getLocationService(context);
                if (locationService != null) {
                    // A fresh fix is also stored in the global LAST_LOCATION, so a later call
                    // without a fix can reuse it.
                    T4SSGlobalValues.LAST_LOCATION = new LatLng(locationService.getLatitude(), locationService.getLongitude());
                    citationsDataRequest.setLocationLat(String.valueOf(locationService.getLatitude()));
                    citationsDataRequest.setLocationLng(String.valueOf(locationService.getLongitude()));
                } else {
                    // Without a fix, the last global position is sent; if none was ever stored,
                    // LAST_LOCATION being null throws and the request becomes null.
                    citationsDataRequest.setLocationLat("" + T4SSGlobalValues.LAST_LOCATION.latitude);
                    citationsDataRequest.setLocationLng("" + T4SSGlobalValues.LAST_LOCATION.longitude);
                }

                citationsDataRequest.setCitationTypeId(String.valueOf(citationTypeId));
                citationsDataRequest.setStoreId(String.valueOf(storePrimaryInfo.getStoreId()));
                citationsDataRequest.setBusinessId(String.valueOf(userInfo.getBusinessId()));

                // A citation id of zero or less is sent as null.
                if (citation.getCitationId() > 0)
                    citationsDataRequest.setCitationId(citation.getCitationId());
                else citationsDataRequest.setCitationId(null);

                citationsDataRequest.setDescription("Mobile Citation Description");
                citationsDataRequest.setDeviceId(String.valueOf(devicePrimaryInfo.getDeviceId()));
                citationsDataRequest.setCitationNumber(citation.getCitationNumber());
                // The citation date is the current moment in UTC, not the citation's stored date.
                citationsDataRequest.setCitationDate(MyUtil.formatDateSaveInCloud(new Date()));
                citationsDataRequest.setStatusId(citation.getStatusId());
                citationsDataRequest.setCitationSeverityId(citation.getCitationSeverityID());
                citationsDataRequest.setExtraDetails(citation.getExtra_details());

                try {
                    citationsDataRequest.setDocumentType(citation.getCitationDocumentType());
                } catch (Exception e) {
                }
                // Unlike the sync builder, types 1 and 2 also send the business or house info when
                // the citation has one, and type 3 explicitly clears violator and vehicle.
                switch (citationTypeId) {
                    case T4SSGlobalValues.CITATION_TYPE_OFFENDER:
                        citationsDataRequest.setViolator(citation.getOffenderDetails());
                        citationsDataRequest.setVehicle(citation.getVehicleDetails());
                        if (citation.getBusinessOrHouseInfo() != null) {
                            citationsDataRequest.setBusinessOrHouseInfo(citation.getBusinessOrHouseInfo());
                        } else {
                            citationsDataRequest.setBusinessOrHouseInfo(null);
                        }
                        break;
                    case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE:
                        citationsDataRequest.setViolator(null);
                        citationsDataRequest.setVehicle(citation.getVehicleDetails());
                        if (citation.getBusinessOrHouseInfo() != null) {
                            citationsDataRequest.setBusinessOrHouseInfo(citation.getBusinessOrHouseInfo());
                        } else {
                            citationsDataRequest.setBusinessOrHouseInfo(null);
                        }
                        break;
                    case T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME:
                        citationsDataRequest.setViolator(null);
                        citationsDataRequest.setVehicle(null);
                        citationsDataRequest.setBusinessOrHouseInfo(citation.getBusinessOrHouseInfo());
                        break;
                }


                // Each violation becomes a relation entry holding its data values, its id and the
                // parent citation number. A null violation list throws and makes the whole request
                // null.
                for (Violation violation : citation.getViolationDetails()) {
                    CitationsRelationViolation contentViolation = new CitationsRelationViolation();
                    contentViolation.setViolationDataValue(violation.getViolationDataType().getValues());
                    contentViolation.setCitationNumber(citation.getCitationNumber());
                    contentViolation.setViolationId(violation.getViolationId());
                    violationsRequestList.add(contentViolation);
                }

                citationsDataRequest.setViolations(violationsRequestList);
                citationsRequestList.add(citationsDataRequest);

                citationsRequest.setCitation(citationsRequestList);
                apiRequest.setPriletoParameters(citationsRequest);
            } catch (Exception e) {
                apiRequest = null;
                Log.e(MyUtil.TAG, "Error construyendo request para servicio envio de citacion", e);
            }
        }
        return apiRequest;
    }

    /**
     * Wraps the one traffic record in a list so the server receives the same list shape as a
     * multi-record upload. A null record gives null.
     */
    public static ApiRequest buildRequestObjectUploadTrafficData(Context context, Traffic traffic) {
        ApiRequest apiRequest = null;
        if (traffic != null) {
            try {
                apiRequest = new ApiRequest();

                TrafficDataRequest trafficDataRequest = new TrafficDataRequest();
                List<Traffic> trafficList = new ArrayList<>();
                trafficList.add(traffic);
                trafficDataRequest.setTraffic(trafficList);
                apiRequest.setPriletoParameters(trafficDataRequest);
            } catch (Exception e) {
                apiRequest = null;
                Log.e(MyUtil.TAG, "Error construyendo request para servicio de envío de datos de tráfico", e);
            }
        }
        return apiRequest;
    }

    /**
     * Two paths. A source wider than width is scaled down to width, keeping its aspect ratio.
     * Otherwise it is drawn at the top, centred horizontally, on a white RGB_565 canvas of the
     * given width; this path does not use targetHeight and sets the canvas height to the source
     * height plus 24.
     */
    private static Bitmap resizeImage(Bitmap bitmapImage, int width, int targetHeight) {
        int sourceWidth = bitmapImage.getWidth();
        int sourceHeight = bitmapImage.getHeight();

        if (sourceWidth > width) {
            float xScale = (float) width / sourceWidth;
            float yScale = xScale;

            Matrix m = new Matrix();
            m.postScale(xScale, yScale);
            return Bitmap.createBitmap(bitmapImage, 0, 0, sourceWidth, sourceHeight, m, true);
        } else {
            // Example: a 50 by 30 source with width 400 gets a 400 by 54 canvas, and the bitmap is
            // drawn at x = (400 - 50) / 2 = 175.
            targetHeight = sourceHeight + 24;
            Bitmap bm_back = Bitmap.createBitmap(width, targetHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bm_back);
            Paint paint = new Paint();
            canvas.drawColor(Color.WHITE);

            canvas.drawBitmap(bitmapImage, (width - sourceWidth) / 2, 0, paint);

            return bm_back;
        }
    }

    /**
     * Passing eight times the source width means the source is never wider than the target, so
     * resizeImage always takes its padding path. A 50-pixel-wide bitmap becomes 400 pixels wide,
     * which packs to 50 bytes per row.
     */
    public static byte[] getImageToPrint(Bitmap bitmap) {
        final int nBitMovement = 8;
        Bitmap resizeBitmap = resizeImage(bitmap, bitmap.getWidth() * nBitMovement, bitmap.getHeight());
        byte[] data = getBitmapData(resizeBitmap);
        resizeBitmap.recycle();
        return data;
    }

    /**
     * Turns a bitmap into printer raster rows. Pixels are reduced to 1 or 0, packed eight to a
     * byte, padded with blank rows to a multiple of 24 rows, and each row is preceded by a
     * four-byte header. A null bitmap returns null.
     */
    public static byte[] getBitmapData(Bitmap bitmap) {
        byte[] data = null;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int size = width * height;
            int pixels[] = new int[size];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // The input bitmap is recycled as soon as its pixels are copied, so callers must not
            // draw or read it after this call.
            bitmap.recycle();
            data = toMonochromePixels(pixels, width, height);
            // pack 8 one-bit pixels into each byte, most significant bit first
            byte threshold[] = new byte[size / 8];
            int nW = 0;
            int nMod = 7;
            byte value = 0;
            for (int i = 0; i < size; i++) {
                // Each pixel bit is shifted to position nMod, starting at 7, so the first pixel of
                // a group of eight becomes the top bit. Example: pixels 1,0,1,1,0,0,0,1 give
                // 10110001, which is 0xB1.
                value = (byte) ((byte) (data[i] << nMod) + value);
                nMod--;
                if (nMod < 0)
                    nMod = 7;
                if ((i % 8) == 7) {
                    threshold[nW] = value;
                    nW++;
                    value = 0;
                }
            }
            if (nMod != 7) {
                threshold[nW] = value;
            }
            // Adds between 1 and 24 blank rows: a height of 100 leaves 100 % 24 = 4, so 20 rows
            // are added for 120 in total, and a height of exactly 96 still gets 24 extra rows.
            int fullheight = 24 - height % 24;
            // Padding bytes start at zero, which is the value a white pixel packs to, so the added
            // rows stay blank.
            int fullsize = fullheight * (width / 8);
            byte[] padding = new byte[fullsize];
            byte[] paddedRows = new byte[threshold.length + padding.length];
            System.arraycopy(threshold, 0, paddedRows, 0, threshold.length);
            System.arraycopy(padding, 0, paddedRows, threshold.length, padding.length);
            // Each output row is 4 header bytes followed by width / 8 pixel bytes. Example: width
            // 400 gives 54 bytes per row, and with 120 rows that is 6480 bytes.
            byte[] rasterCommands = new byte[(width / 8 + 4) * (height + fullheight)];
            // The third header byte is the row's byte count, width / 8, cast to a byte; 400 pixels
            // gives 50.
            byte[] rowHeader = new byte[]{0x1f, 0x10, (byte) (width / 8), 0x00};
            for (int i = 0; i < height + fullheight; i++) {
                System.arraycopy(rowHeader, 0, rasterCommands, (width / 8 + 4) * i, rowHeader.length);
                System.arraycopy(paddedRows, width / 8 * i, rasterCommands, (width / 8 + 4) * i + 4, width / 8);
            }
            return rasterCommands;
        } else {
            return data;
        }
    }

    /**
     * Converts each ARGB pixel to one byte, 1 for dark and 0 for light, in row-major order. The
     * alpha channel is ignored, so a fully transparent pixel counts by its colour bits alone.
     */
    public static byte[] toMonochromePixels(int[] rgba, int width, int height) {

        final int frameSize = width * height;

        byte[] monochrome = new byte[frameSize];

        int yPos = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int R = (rgba[yPos] & 0xff0000) >> 16;
                int G = (rgba[yPos] & 0xff00) >> 8;
                int B = rgba[yPos] & 0xff;
                // Fixed-point weighted luma: R, G and B are weighted 66, 129 and 25, shifted right
                // by 8 and offset by 16, giving 16 for black and 235 for white.
                int Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                if (Y < 0)
                    Y = 0;
                else if (Y > 255)
                    Y = 255;

                // as a signed byte, bright values are negative and give 0
                byte Y1 = (byte) Y;

                // Y from 16 to 127 stays positive as a byte and gives 1; from 128 up the byte is
                // negative and gives 0. Black (16) gives 1, and white (235 becomes -21) gives 0.
                monochrome[yPos] = (byte) ((Y1 > 0) ? 1 : 0);
                yPos++;
            }
        }

        return monochrome;

    }


    /**
     * Always writes a fresh JPEG at quality 100 into the cache directory, deleting any earlier
     * file with that name. On an IOException, the returned File may point to a missing or partial
     * file.
     */
    public static File getAFileFromBitmap(Context context, String fileName, Bitmap bitmap) {
        File newFile = null;
        try {
            newFile = new File(context.getCacheDir(), fileName);
            if (newFile.exists()) {
                newFile.delete();
            }
            newFile.createNewFile();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bitmapdata = bos.toByteArray();

            //write the bytes in file
            FileOutputStream fos = new FileOutputStream(newFile);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            Log.i(MyUtil.TAG, "");
        }
        return newFile;
    }


    /**
     * Este metodo sube todas las imagenes de la citación guardadas en la base de datos
     */
    public static void sendImagesBulkToTheServer(final Context context, String url,
                                                 final List<ImagesCitationInfo> imagesNotYetSync,
                                                 final OnApiServiceResponse internalServiceResponse) {

        // Assigned inside the try and read by the response handler below, so it must be final.
        final List<ImagesCitationInfo> imagesCitationInfoList;

        // Offline, nothing happens at all: no callback fires and no toast is shown.
        if (isNetworkAvailable(context)) {

            try {
                // inProgress fires before any database or file work starts.
                internalServiceResponse.inProgress();
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams requestParams = new RequestParams();

                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 8 divides each dimension by 8, so a 4000 by 3000 photo is decoded
                // at 500 by 375, about 1/64 of the pixels, before it is written to the cache and
                // attached.
                options.inSampleSize = 8;

                final ImagesCitationDAO imagesCitationDAO = ImagesCitationDAO.getInstance(context);

                // The list from the DAO is extended in place with the extra images, so all of them
                // are uploaded and later deleted together.
                imagesCitationInfoList = imagesCitationDAO.getAllImagesSyncronize();

                // Se agregan las imagenes adicionales recibidas por parametro
                if (imagesNotYetSync != null && !imagesNotYetSync.isEmpty()) {
                    for (ImagesCitationInfo imageSave : imagesNotYetSync) {
                        imagesCitationInfoList.add(imageSave);
                    }
                }


                if (imagesCitationInfoList != null) {
                    Map<String, List<ImagesCitationInfo>> mapImages = getMapWithImages(imagesCitationInfoList);

                    // The summary lists each citation number with its image count, for example
                    // "A1:2;B7:1;". It and the file loop below iterate the same unchanged HashMap,
                    // so the counts and file keys come in the same order, whatever that order is.
                    requestParams.put("citations_images_info", buildCitationImagesInfo(mapImages));

                    for (Map.Entry<String, List<ImagesCitationInfo>> map : mapImages.entrySet()) {
                        int tam = map.getValue().size();
                        for (int i = 0; i < tam; i++) {
                            ImagesCitationInfo imageCitationInfo = map.getValue().get(i);
                            Bitmap tempBitmap = BitmapFactory.decodeFile(imageCitationInfo.getImagePath(), options);

                            // The part key and the cache file name share the pattern
                            // citation_image_<number>_<index>, so citation A1 with two images
                            // sends citation_image_A1_0 and citation_image_A1_1.
                            requestParams.put("citation_image_" + map.getKey() + "_" + i, MyUtil.getAFileFromBitmap(context, "citation_image_" + map.getKey() + "_" + i + ".jpg", tempBitmap));
                        }
                    }

                    // AsyncHttpClient sends the multipart POST in the background; one of the two
                    // handlers below reports the result later.
                    client.post(APPEnvironment.createURL(url), requestParams, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                            ApiResponse apiResponse = (ApiResponse) JsonUtil.getEntityFromJSON(response, new TypeToken<ApiResponse<AppBean>>() {
                            }.getType());
                            if (apiResponse.getPriletoResponse().getCode() == T4SSGlobalValues.SUCCESSFUL_API_RESPONSE_CODE) {
                                Log.i(MyUtil.TAG, "Envio de la fotos con exito code: " + apiResponse.getPriletoResponse().getCode());
                                // Only after a success code are the source image files deleted and
                                // the images table cleared; this covers the extra images as well.
                                for (ImagesCitationInfo imageToDelete : imagesCitationInfoList) {
                                    deleteFile(imageToDelete.getImagePath(), context);
                                }
                                imagesCitationDAO.deleteAllImagesCitationTable();
                                internalServiceResponse.onSuccess(null);
                            } else {
                                // A reply with a non-success code is only logged: the listener is
                                // not called, and the images and their rows stay for the next
                                // attempt.
                                Log.i(MyUtil.TAG, "Error upload imagenes: " + apiResponse.getPriletoResponse().getMessage());
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                            Log.e(MyUtil.TAG, "Error upload imagene se enviara en otro momento: " + errorResponse);
                            // The listener receives only the HTTP status code as text, and the
                            // stored images are kept.
                            internalServiceResponse.onError(statusCode + "");
                        }
                    });
                } else {
                    // A null list from the DAO counts as nothing to send and reports success
                    // without a request.
                    internalServiceResponse.onSuccess(null);
                }

            } catch (Exception e) {
                // Any failure while building the request is reported to the listener, logged and
                // shown as a toast.
                internalServiceResponse.onError(e.getMessage());
                Log.e(MyUtil.TAG, "Error loading paremeters service upload images citation", e);
                MyUtil.showAShortToast(context, R.string.simple_exception_message);
            }

        }
    }

    /**
     * Groups the images by citation number while keeping their order within each citation; entries
     * with the same number land in one list.
     */
    private static Map<String, List<ImagesCitationInfo>> getMapWithImages(List<ImagesCitationInfo> imagesCitationInfoList) {
        Map<String, List<ImagesCitationInfo>> listMap = new HashMap<>();

        for (ImagesCitationInfo imagesCitationInfo : imagesCitationInfoList) {
            String numberCitation = imagesCitationInfo.getCitationNumber();
            if (!listMap.containsKey(imagesCitationInfo.getCitationNumber())) {
                listMap.put(numberCitation, getListPathImageCitation(numberCitation, imagesCitationInfo));
            } else {
                List<ImagesCitationInfo> listImagesTemp = listMap.get(numberCitation);
                listImagesTemp.add(imagesCitationInfo);
                listMap.put(numberCitation, listImagesTemp);
            }
        }
        return listMap;
    }

    /**
     * Starts the list for a citation number that has not been seen yet, holding just this image.
     */
    private static List<ImagesCitationInfo> getListPathImageCitation(String numberCitation, ImagesCitationInfo imagesCitationInfo) {
        List<ImagesCitationInfo> listImages = new ArrayList<>();
        listImages.add(imagesCitationInfo);
        return listImages;
    }


    /**
     * Produces number:count; for each entry, with a trailing semicolon after the last one as well.
     */
    private static String buildCitationImagesInfo(Map<String, List<ImagesCitationInfo>> mapImages) {
        StringBuilder citationImagesInfo = new StringBuilder();
        for (Map.Entry<String, List<ImagesCitationInfo>> map : mapImages.entrySet()) {
            citationImagesInfo.append(map.getKey()).append(":").append(map.getValue().size()).append(";");
        }
        return citationImagesInfo.toString();
    }


    /**
     * TelephonyManager.getDeviceId needs the phone-state permission; without it a
     * SecurityException reaches the caller.
     */
    public static String getDeviceImeiNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * Id 2 maps to the business label; 1 and every other id, unknown ones included, map to the
     * home label.
     */
    public static String getBusinessTypeNameById(Context context, int id) {
        String name = context.getString(R.string.home);
        switch (id) {
            case 1:
                name = context.getString(R.string.home);
                break;
            case 2:
                name = context.getString(R.string.business);
                break;
        }
        return name;
    }

    /**
     * Clears the four user keys of the session, so isALoggedUser turns false. SESSION_ID is
     * separate and is removed only by removeSessionId.
     */
    public static void removeUserFromSession(Context context) {
        SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance(context);
        sharedPreferenceUtil.removeValue("USER_ID_IN_SESSION");
        sharedPreferenceUtil.removeValue("BUSINESS_ID_IN_SESSION");
        sharedPreferenceUtil.removeValue("USER_FULL_NAME_IN_SESSION");
        sharedPreferenceUtil.removeValue("USER_FULL_TYPE_IN_SESSION");
    }

    /**
     * String.format uses the default locale, so some locales print a comma as the decimal
     * separator; 3.5f gives "$3.50" in an English locale.
     */
    public static String formatToCurrency(float value) {
        return String.format("$%.2f", value);
    }

    /**
     * Walks the tree depth-first, collecting EditText views and recursing into every ViewGroup
     * that has children. That check comes before the TextInputLayout branch, so the last branch is
     * reached only by an empty TextInputLayout.
     */
    public static List<EditText> getAllEditTexts(ViewGroup viewGroup) {
        List<EditText> editTexts = new ArrayList<>();
        Log.i("edittexts", "viewgroup: " + viewGroup.getChildCount());
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof EditText) {
                editTexts.add((EditText) viewGroup.getChildAt(i));
                Log.i("edittexts", "IS INSTANCE OF EDITTEXT");
            } else if (child instanceof ViewGroup && ((ViewGroup) viewGroup.getChildAt(i)).getChildCount() > 0) {
                Log.i("edittexts", "IS INSTANCE OF VIEWGROUP");
                editTexts.addAll(getAllEditTexts((ViewGroup) viewGroup.getChildAt(i)));
            } else if (child instanceof TextInputLayout) {
                Log.i("edittexts", "IS INSTANCE OF TEXTINPUTLAYOUT");
                editTexts.add(((TextInputLayout) child).getEditText());
            }
        }
        Log.i("edittexts", "Intern List: " + editTexts.size());
        return editTexts;
    }

    /**
     * Depth-first like getAllEditTexts. Any Button subclass, such as a CheckBox, is also collected
     * because the instanceof test matches it.
     */
    public static List<Button> getAllButtons(ViewGroup viewGroup) {
        List<Button> buttons = new ArrayList<Button>();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof Button) {
                buttons.add((Button) viewGroup.getChildAt(i));
            } else if (child instanceof ViewGroup && ((ViewGroup) viewGroup.getChildAt(i)).getChildCount() > 0) {
                buttons.addAll(getAllButtons((ViewGroup) viewGroup.getChildAt(i)));
            }
        }
        return buttons;
    }


    //To delete an specific file, given by its full path
    public static void deleteFile(String filePath, Context context) {
        // A path with no file is skipped silently, and the result of delete is not checked. The
        // context argument is not used.
        try {
            File file = new File(filePath);
            if (file.exists()) {
                Log.i(MyUtil.TAG, "El archivo " + filePath + " existe y sera borrado del\u00f1 sistema");
                file.delete();
            }
        } catch (Exception e) {
            Log.e(MyUtil.TAG, "", e);
        }
    }

    /**
     * Returns 0 when the preference read throws, the same value isALoggedUser treats as no user.
     */
    public static int getUserIdConnected(Context context) {
        int userId = 0;
        try {
            userId = SharedPreferenceUtil.getInstance(context).getInt("USER_ID_IN_SESSION");
        } catch (Exception e) {
            Log.e(MyUtil.TAG, "", e);
        }
        return userId;
    }


    /* Metodos para el manejo de la protección del formulario de citacion */
    public static void setTheCitationProtection(Context context, boolean inCitationProtection) {
        // The flag persists in preferences, so it survives restarts until set to false again.
        SharedPreferenceUtil pref = SharedPreferenceUtil.getInstance(context);
        pref.save("IN_CITATION_PROTECTION", inCitationProtection);
    }

    public static boolean isTheInCitationProtectionOn(Context context) {
        SharedPreferenceUtil pref = SharedPreferenceUtil.getInstance(context);
        return pref.getBoolean("IN_CITATION_PROTECTION");
    }

    /**
     * Any lookup failure leaves the fixed fallback text, so the result is never null from the
     * catch path.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "No version name found";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    public static LayoutInflater getLayoutInflater(Context context) {
        return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * inflate with attach set to true returns the root, so the caller gets the new RelativeLayout
     * wrapper, with the inflated layout as its child, not the layout itself.
     */
    public static View inflateAViewFromResources(Context context, int viewResourceId) {
        RelativeLayout viewToInflate = new RelativeLayout(context);
        getLayoutInflater(context).inflate(viewResourceId, viewToInflate, true);
        return viewToInflate;
    }

    /**
     * Measures with UNSPECIFIED so the view takes its natural size, lays it out at the origin and
     * draws it into a bitmap of that size. A view measuring zero in either dimension makes
     * createBitmap throw; the catch then returns null.
     */
    public static Bitmap convertViewIntoABitmap(Context context, View viewToConvert) {
        Bitmap bitmap = null;
        try {
            viewToConvert.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));

            viewToConvert.measure(View.MeasureSpec.makeMeasureSpec(
                    0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            viewToConvert.layout(0, 0, viewToConvert.getMeasuredWidth(),
                    viewToConvert.getMeasuredHeight());

            bitmap = Bitmap.createBitmap(viewToConvert
                    .getMeasuredWidth(), viewToConvert
                    .getMeasuredHeight(), Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(bitmap);
            viewToConvert.draw(c);

        } catch (Exception x) {
            x.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Breadth-first from the given view, which is itself the first element. Nested groups add
     * their children to the end of the queue, so the views come out level by level.
     */
    public static List<View> getAllViewChildren(View viewToGetAllTheirChildren) {
        List<View> allChildren = new ArrayList<>();

        List<View> unvisited = new ArrayList<>();
        unvisited.add(viewToGetAllTheirChildren);

        while (!unvisited.isEmpty()) {
            View child = unvisited.remove(0);
            allChildren.add(child);
            if (!(child instanceof ViewGroup)) continue;
            ViewGroup childGroup = (ViewGroup) child;
            for (int i = 0; i < childGroup.getChildCount(); i++) {
                unvisited.add(childGroup.getChildAt(i));
            }
        }

        return allChildren;
    }


    /**
     * getIdentifier returns 0 for an unknown name, and getString(0) then throws
     * Resources.NotFoundException to the caller.
     */
    public static String getStringResourceByName(Context context, String aStringName) {
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(aStringName, "string", packageName);
        return context.getString(resId);
    }


    /**
     * This function helps convert a stream in a string format.
     */
    public static String inputStreamToString(InputStream stream) throws Exception {
        // Uses the default charset and adds "\n" after every line, so the text always ends with a
        // newline and "\r\n" endings come out as "\n". The stream is not closed here.
        InputStreamReader isr = new InputStreamReader(stream);
        BufferedReader br = new BufferedReader(isr);
        StringBuffer sb = new StringBuffer();
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * This function calculates the years elapsed since the date passed by parameter.
     */
    public static int yearsSince(Date date) {
        // Counts whole years by adding one year at a time while the result is still before now. A
        // date two years and three months ago gives 2, and a future date gives 0.
        Calendar now = Calendar.getInstance();
        Calendar dob = Calendar.getInstance();
        dob.setTime(date);
        int years = 0;
        while (dob.before(now)) {
            dob.add(Calendar.YEAR, 1);
            if (dob.before(now)) {
                years++;
            }
        }
        return years;
    }


    /**
     * Devuelve el contenido de la URL dada codificado en Base64
     *
     * @param url dirección URL de la imagen
     * @return contenido en Base64
     */
    public static String getBase64FromURL(final String url) {

        // The download runs on a one-thread executor, but future.get below blocks the caller until
        // it ends, so the work is off the calling thread only in name.
        ExecutorService es = Executors.newSingleThreadExecutor();

        Future<String> future = es.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                try {
                    URLConnection ucon = new URL(url).openConnection();
                    InputStream is = ucon.getInputStream();
                    try {
                        return Base64.encodeToString(IOUtils.toByteArray(is), Base64.NO_WRAP);
                    } finally {
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        // The download already submitted still runs; the executor's thread ends after it.
        es.shutdown();
        String resultado = "";
        try {
            // A failed download returns null from the task, so the caller gets null. An empty
            // string comes back only if get itself throws. NO_WRAP keeps the Base64 on one line.
            resultado = future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultado;
    }


    /**
     * Encode a string to QR barcode
     *
     * @param str text to encode
     * @return Bitmap
     * @throws WriterException
     */
    public static Bitmap encodeAsBitmap(String str) throws WriterException {
        // The QR image is always WIDTH by HEIGHT, 300 by 300 pixels; encoding errors reach the
        // caller as WriterException.
        return BarcodeGenerator.encodeAsBitmap(str, BarcodeFormat.QR_CODE, WIDTH, HEIGHT);
    }
    /**
     * This method apply the discount to the given amount
     */
    public static double applyDiscount(double amount, double discount) {
        // Example: amount 80 with discount 25 gives 80 - (25 * 80) / 100 = 60. This is the same
        // formula as minusPorcentage, but it takes a fractional discount.
        return amount - (discount * amount) / 100.0;
    }

}
