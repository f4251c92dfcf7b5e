/*
 * Holds one process-wide ToneGenerator on the notification stream and plays a short error tone on
 * request.
 */
package prileto.com.traffic_citation.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays the failure sound (a scan read nothing, a fingerprint was not found or was invalid).
 * It is a system tone, so the app ships no sound file.
 */
public class FailureAccessPlayerSingleton {

    private static FailureAccessPlayerSingleton instance;

    private final ToneGenerator toneGenerator;

    private FailureAccessPlayerSingleton() {
        // MAX_VOLUME is relative to the notification stream's own volume, so a muted stream stays
        // silent.
        toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
    }

    /**
     * Synchronized, so two callers cannot create two generators.
     */
    public static synchronized FailureAccessPlayerSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new FailureAccessPlayerSingleton();
        }
        return instance;
    }

    /**
     * Plays the tone once; a tone still playing is cut short.
     */
    public void initRingTone() {
        // Plays TONE_SUP_ERROR for 400 ms; startTone returns at once while the tone plays.
        toneGenerator.startTone(ToneGenerator.TONE_SUP_ERROR, 400);
    }
}
