/*
 * Lazily creates one Volley RequestQueue for the process and lets any code add requests to it.
 */
package prileto.com.traffic_citation.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class MySingletonUtil {

    private static MySingletonUtil instance;

    private final RequestQueue requestQueue;

    private MySingletonUtil(Context context) {
        // Using the application context keeps the queue from holding on to whichever activity
        // asked first.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Only the first call's context is used; every later call returns the same queue.
     */
    public static synchronized MySingletonUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MySingletonUtil(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
