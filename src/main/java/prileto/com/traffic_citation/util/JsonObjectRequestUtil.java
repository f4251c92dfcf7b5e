/*
 * A Volley JsonObjectRequest that only replaces the retry policy.
 */
package prileto.com.traffic_citation.util;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import prileto.com.traffic_citation.global.T4SSGlobalValues;

/**
 * JSON request to the backend, with the app's time-out and no retries.
 */
public class JsonObjectRequestUtil extends JsonObjectRequest {

    public JsonObjectRequestUtil(int method, String url, JSONObject jsonRequest,
                                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        // A retry count of 0 gives exactly one attempt, which makes the backoff multiplier
        // irrelevant; the time-out comes from T4SSGlobalValues.
        setRetryPolicy(new DefaultRetryPolicy(T4SSGlobalValues.TIME_OUT_SECONDS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}
