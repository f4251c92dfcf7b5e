/*
 * Serialises beans through one shared Gson instance, going through JSON text in both directions.
 */
package prileto.com.traffic_citation.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.global.T4SSGlobalValues;

/**
 * Converts beans to and from JSON with Gson's default settings.
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static JSONObject getJSONFromEntity(AppBean entity, Context context) {
        try {
            // Gson writes the bean as text, which JSONObject then parses; a parse failure is
            // logged and gives null.
            return new JSONObject(gson.toJson(entity));
        } catch (JSONException e) {
            Log.e(T4SSGlobalValues.TRACE_ID, "", e);
            return null;
        }
    }

    public static Object getEntityFromJSON(JSONObject json, Type type) {
        // The Type decides which class Gson builds, and the caller casts the result.
        return gson.fromJson(json.toString(), type);
    }
}
