/*
 * Tests enrolling a fingerprint for the user in session, against a stub reader that reads the
 * finger on the sensor from the system property Fingerprint.FINGER_PROPERTY. touch sets or clears
 * that property, and enrol gives other tests a finished enrolment. The enrolment screen polls the
 * reader by itself, so each step waits on the database or the screen rather than on a call. The
 * lifted-finger test swaps in a Properties object that returns the finger on the first read only.
 */
package prileto.com.traffic_citation.activity;


import com.rscja.deviceapi.Fingerprint;

import org.junit.After;
import org.junit.Test;

import java.util.Properties;

import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.bean.FingerprintSequence;
import prileto.com.traffic_citation.database.FingerprintSequenceDAO;
import prileto.com.traffic_citation.util.MyUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J13: enrolling the fingerprint of the user in session. The reader polls on a worker thread and
 * reports through the main looper; every screen a test opens is paused at the end, which stops
 * the reader's loop.
 */
public class FingerprintLoaderActivityTest extends AppTestCase {

    /** Puts the finger on the reader (null lifts it). */
    public static void touch(String finger) {
        if (finger == null) {
            System.clearProperty(Fingerprint.FINGER_PROPERTY);
        } else {
            System.setProperty(Fingerprint.FINGER_PROPERTY, finger);
        }
    }

    /**
     * Enrols the finger for the user in session through the enrolment screen, then lifts it.
     * Returns the enrolment screen.
     */
    public static FingerprintLoaderActivity enrol(String finger) {
        touch(finger);
        FingerprintLoaderActivity loader = start(FingerprintLoaderActivity.class);
        FingerprintSequenceDAO dao = FingerprintSequenceDAO.getInstance(loader);
        int userId = MyUtil.getUserIdConnected(loader);
        // The screen enrols on its own, so the test waits until the DAO holds a sequence for the
        // session user.
        waitUntil(() -> dao.getSequenceIDAssignedToTheUser(userId) != null);
        // Lifted at once, so a screen opened later does not capture this finger again.
        touch(null);
        return loader;
    }

    @After
    public void liftTheFinger() {
        // Runs even when a test fails midway, so a finger is never left on the reader for the next
        // test.
        touch(null);
    }

    @Test
    public void enrolsTheFingerOfTheUserInSession() {
        logIn("jsample", "secret1");
        touch("jsample right thumb");
        FingerprintLoaderActivity loader = start(FingerprintLoaderActivity.class);
        FingerprintSequenceDAO dao = FingerprintSequenceDAO.getInstance(loader);
        // After logIn("jsample", ...), the user in session has id 1.
        waitUntil(() -> dao.getSequenceIDAssignedToTheUser(1) != null);

        FingerprintSequence sequence = dao.getSequenceIDAssignedToTheUser(1);
        assertEquals(1, sequence.getOwnerId());
        assertTrue(screenText(loader.getWindow().getDecorView()).contains("Your fingerprint was stored successfully!"));
        // The reader holds the template at the row's page.
        Fingerprint reader = Fingerprint.getInstance();
        // Loading the template at the row's hex id into buffer B1 must succeed. Searching pages 0
        // to 100 must then find it at the row's sequence id.
        assertTrue(reader.downChar(Fingerprint.BufferEnum.B1, sequence.getHexId()));
        assertEquals(sequence.getSequenceId(), reader.search(Fingerprint.BufferEnum.B1, 0, 100)[0]);
    }

    @Test
    public void aFingerLiftedDuringTheScanStoresNothingAndSaysSo() {
        logIn("jsample", "secret1");
        FingerprintLoaderActivity loader = start(FingerprintLoaderActivity.class);
        // Lets the screen show its first prompt before any finger is placed.
        waitUntil(() -> true);
        assertTrue(screenText(loader.getWindow().getDecorView()).contains("Place your finger on the reader"));

        // The finger touches the sensor for one capture: the reader sees it, then loses it.
        Properties real = System.getProperties();
        Properties lifting = new Properties() {
            private int captures;

            @Override
            public synchronized String getProperty(String key) {
                if (Fingerprint.FINGER_PROPERTY.equals(key)) {
                    // The first read sees the finger and every later read sees none. The method is
                    // synchronized, like the one it overrides, and the counter is shared with the
                    // reader's worker thread.
                    return captures++ == 0 ? "jsample left thumb" : null;
                }
                return real.getProperty(key);
            }
        };
        // Copies the real entries, so calls not overridden here still find every other property.
        lifting.putAll(real);
        System.setProperties(lifting);
        try {
            waitUntil(() -> "Problems saving the fingerprint, please try it again.".equals(lastToast()));
        } finally {
            // Restored in finally, so a failed wait does not leave the lifting Properties in place
            // for later tests.
            System.setProperties(real);
        }
        assertTrue(screenText(loader.getWindow().getDecorView())
                .contains("Error, please do not remove the finger during the process"));
        // A failed capture must leave user 1 with no sequence stored.
        assertNull(FingerprintSequenceDAO.getInstance(loader).getSequenceIDAssignedToTheUser(1));
    }
}
