/*
 * Holds the language shared by the whole app and sets it once, when the process starts, from the
 * device locale.
 */
package prileto.com.traffic_citation;

import android.app.Application;

import java.util.Locale;

import prileto.com.traffic_citation.global.T4SSGlobalValues;

/**
 * Application class. LANGUAGE picks the language of the stored reference data and of the tickets,
 * "EN" or "ES"; it is never null because the DAOs switch on it.
 */
public class App extends Application {

    public static String LANGUAGE = T4SSGlobalValues.ENGLISH;

    @Override
    public void onCreate() {
        super.onCreate();
        // Any locale other than Spanish, for example "fr", falls back to English.
        LANGUAGE = "es".equals(Locale.getDefault().getLanguage()) ? T4SSGlobalValues.SPANISH : T4SSGlobalValues.ENGLISH;
    }
}
