/*
 * Keeps the signed-in user's profile in the user_info table and reads it back as UserInfo beans.
 * One shared instance reopens a handle through the helper on every call. fillUserInfoTable first
 * calls getUserInfoById to decide between replacing the stored row for that user and inserting a
 * new one. getUserInfoInSystem returns whichever row the unfiltered query yields first, and the
 * delete method clears the table.
 */
package prileto.com.traffic_citation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import prileto.com.traffic_citation.bean.UserInfo;
import prileto.com.traffic_citation.global.T4SSGlobalValues;

/**
 * This class stores and reads the user info in the sqlite db
 */

public class UserInfoDAO {

    public static final String TAG = T4SSGlobalValues.TRACE_ID;
    private TrafficCitationDBHelper dbHelper;
    /**
     * Shared by all methods; the getUserInfoById call inside fillUserInfoTable reassigns it to the
     * readable handle before the replace or insert goes through it.
     */
    private SQLiteDatabase database;
    private static UserInfoDAO userInfoDAO;
    private ContentValues insertValues;
    private Context context;


    private UserInfoDAO(Context mContext) {
        dbHelper = new TrafficCitationDBHelper(mContext);
        context = mContext;
    }

    /**
     * Lazily creates the shared instance; only the first context passed is used to build the
     * helper.
     */
    public static UserInfoDAO getIntance(Context context) {
        if (userInfoDAO == null) {
            userInfoDAO = new UserInfoDAO(context);
        }
        return userInfoDAO;
    }

    /**
     * Removes every row, because a null where clause matches all of them; exceptions are not
     * caught here.
     */
    public void deleteAllValuesFromMobilCitationUserInfoTable() {
        database = dbHelper.getWritableDatabase();
        database.delete(UserInfoContract.MobilCitationsInfoUser.TABLE_NAME, null, null);
    }

    /**
     * Writes one row per user id. The result is true whenever no exception was thrown; the row id
     * returned by insert or replace does not affect it. There is no transaction, so the lookup and
     * the write are separate steps.
     */
    public Boolean fillUserInfoTable(UserInfo userSession) {
        Boolean userInfoAdded = false;
        try {
            database = dbHelper.getWritableDatabase();
            //Setting user info before inserting to sqlite db
            insertValues = new ContentValues();
            insertValues.put(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_ID,
                    userSession.getUserId());
            insertValues.put(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_FIRST_NAME,
                    userSession.getFirstName());
            insertValues.put(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_LAST_NAME,
                    userSession.getLastName());
            insertValues.put(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_DOCUMENT_ID,
                    userSession.getDocumentId());
            insertValues.put(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_PICTURE,
                    userSession.getPicture());
            insertValues.put(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_EMAIL,
                    userSession.getEmail());
            insertValues.put(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_ID,
                    userSession.getBusinessId());
            insertValues.put(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_NAME,
                    userSession.getBusinessName());
            insertValues.put(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_ID,
                    userSession.getUserTypeId());
            insertValues.put(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_NAME,
                    userSession.getUserTypeName());

            // If this user id is already stored, putting its local _id into the values makes
            // replace overwrite that same row instead of adding a second one. For example, user 42
            // stored as _id 1 is rewritten as row 1, and with no match a new _id is assigned on
            // insert.
            UserInfo existingUser = getUserInfoById(userSession.getUserId());
            if (existingUser != null) {
                insertValues.put(UserInfoContract.MobilCitationsInfoUser._ID,
                        existingUser.getLocalId());

                database.replace(UserInfoContract.MobilCitationsInfoUser.TABLE_NAME, null,
                        insertValues);
            } else {
                //Saving user info to sqlite db
                database.insert(UserInfoContract.MobilCitationsInfoUser.TABLE_NAME, null,
                        insertValues);
            }

            userInfoAdded = true;
            Log.i(TAG, "User info data successfully stored in db");
        } catch (Exception ex) {
            Log.e(TAG, "Error saving the users dataaccess", ex);
        }
        return userInfoAdded;

    }

    /**
     * Returns the first row whose user_id matches, or null when none matches or the query fails.
     * It includes _ID so the local id is filled in, which fillUserInfoTable needs for its replace.
     */
    public UserInfo getUserInfoById(int userId) {
        UserInfo user = null;
        Cursor c = null;
        try {
            database = dbHelper.getReadableDatabase();
            String[] projection = {
                    UserInfoContract.MobilCitationsInfoUser._ID,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_ID,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_FIRST_NAME,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_LAST_NAME,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_DOCUMENT_ID,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_PICTURE,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_EMAIL,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_ID,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_NAME,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_ID,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_NAME
            };

            String selection = UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_ID + "=?";
            // The int is turned into text for the bound argument, so 42 becomes "42"; the INTEGER
            // affinity of user_id lets SQLite compare it as a number.
            String[] selectionArgs = {"" + userId};
            c = database.query(UserInfoContract.MobilCitationsInfoUser.TABLE_NAME, // The table to query
                    projection, // The columns to return
                    selection, // The columns for the WHERE clause
                    selectionArgs, // The values for the WHERE clause
                    null, // don't group the rows
                    null, // don't filter by row groups
                    null // The sort order
            );

            // Only the first matching row is read; any further rows for the same user id are
            // ignored.
            if (c.moveToFirst()) {
                user = new UserInfo();
                user.setLocalId(c.getInt(c.getColumnIndex(UserInfoContract.MobilCitationsInfoUser._ID)));
                user.setUserId(c.getInt(c.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_ID)));
                user.setFirstName(c.getString(c.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_FIRST_NAME)));
                user.setLastName(c.getString(c.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_LAST_NAME)));
                user.setDocumentId(c.getString(c.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_DOCUMENT_ID)));
                user.setPicture(c.getString(c.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_PICTURE)));
                user.setEmail(c.getString(c.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_EMAIL)));
                user.setBusinessId(c.getInt(c.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_ID)));
                user.setBusinessName(c.getString(c.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_NAME)));
                user.setUserTypeId(c.getInt(c.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_ID)));
                user.setUserTypeName(c.getString(c.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_NAME)));
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error retrieving associated user information from the device db", ex);
        } finally {
            // The cursor is closed here on both paths; it is null only if the query itself threw.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return user;
    }

    /**
     * Returns the first row of an unfiltered, unsorted query, or null when the table is empty or
     * the read fails. _ID is not in this projection, so the returned bean's local id is never set
     * here.
     */
    public UserInfo getUserInfoInSystem() {
        UserInfo user = null;
        Cursor c = null;
        try {
            database = dbHelper.getReadableDatabase();
            String[] projection = {
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_ID,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_FIRST_NAME,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_LAST_NAME,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_DOCUMENT_ID,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_PICTURE,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_EMAIL,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_ID,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_NAME,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_ID,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_NAME
            };
            c = database.query(
                    UserInfoContract.MobilCitationsInfoUser.TABLE_NAME, // The table to query
                    projection, // The columns to return
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // don't group the rows
                    null, // don't filter by row groups
                    null // The sort order
            );

            // If several users are stored, only the row that comes first is returned, and the
            // query does not fix which one that is.
            if (c.moveToFirst()) {
                user = new UserInfo();
                user.setUserId(c.getInt(c.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_ID)));
                user.setFirstName(c.getString(c.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_FIRST_NAME)));
                user.setLastName(c.getString(c.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_LAST_NAME)));
                user.setDocumentId(c.getString(c.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_DOCUMENT_ID)));
                user.setPicture(c.getString(c.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_PICTURE)));
                user.setEmail(c.getString(c.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_EMAIL)));
                user.setBusinessId(c.getInt(c.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_ID)));
                user.setBusinessName(c.getString(c.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_NAME)));
                user.setUserTypeId(c.getInt(c.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_ID)));
                user.setUserTypeName(c.getString(c.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_NAME)));
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error retrieving associated user information from the device db", ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return user;
    }

}
