/*
 * Wraps one private SharedPreferences file, fetched once through the application context, with
 * typed getters and setters. It also stores objects by serialising them to bytes and keeping the
 * bytes as Base64 text under a string key. Every write goes through apply, so a value reads back
 * at once while the disk write finishes in the background.
 */
package prileto.com.traffic_citation.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import prileto.com.traffic_citation.global.T4SSGlobalValues;

/**
 * Keeps the session and the device settings in one preferences file. Missing keys read as null,
 * 0 or false.
 */
public class SharedPreferenceUtil {

    private static SharedPreferenceUtil instance;

    private final SharedPreferences preferences;

    private SharedPreferenceUtil(Context context) {
        // PREFERENCE_FOLDER names the file, and MODE_PRIVATE limits it to this app.
        preferences = context.getSharedPreferences(T4SSGlobalValues.PREFERENCE_FOLDER, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceUtil(context.getApplicationContext());
        }
        return instance;
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A key stored under another type, such as an int, makes this getter throw
        // ClassCastException.
        return preferences.getString(key, null);
    }

    public void save(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void save(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void removeValue(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * Stores a serializable object as Base64 text under the key.
     */
    public void writeObject(Context context, String key, Object value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The value must be Serializable; otherwise writeObject throws NotSerializableException,
        // which is an IOException.
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(value);
        // Closing first flushes the stream's buffer, so toByteArray sees every byte.
        out.close();
        saveString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
    }

    /**
     * Reads back an object stored by writeObject, or null when nothing is stored.
     */
    public Object readObject(Context context, String key) throws IOException, ClassNotFoundException {
        String stored = getString(key);
        if (stored == null) {
            return null;
        }
        // Both sides use Base64.DEFAULT. The stored object's class must still be loadable, or
        // readObject throws ClassNotFoundException.
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.DEFAULT)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
