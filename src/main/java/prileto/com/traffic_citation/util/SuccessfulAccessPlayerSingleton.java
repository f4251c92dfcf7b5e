/*
 * Holds one process-wide ToneGenerator on the notification stream and plays a short
 * acknowledgement tone on request.
 */
package prileto.com.traffic_citation.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays the successful sound (a barcode was read, a fingerprint was matched or enrolled).
 * It is a system tone, so the app ships no sound file.
 */
public class SuccessfulAccessPlayerSingleton {

    private static SuccessfulAccessPlayerSingleton instance;

    private final ToneGenerator toneGenerator;

    private SuccessfulAccessPlayerSingleton() {
        // MAX_VOLUME is relative to the notification stream's own volume, so a muted stream stays
        // silent.
        toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
    }

    /**
     * Synchronized lazy creation, so every caller shares the one generator.
     */
    public static synchronized SuccessfulAccessPlayerSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new SuccessfulAccessPlayerSingleton();
        }
        return instance;
    }

    /**
     * Plays the tone once; a tone still playing is cut short.
     */
    public void initRingTone() {
        // Plays TONE_PROP_ACK for 150 ms, shorter than the failure tone; startTone returns at once
        // while the tone plays.
        toneGenerator.startTone(ToneGenerator.TONE_PROP_ACK, 150);
    }
}
