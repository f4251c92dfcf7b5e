package com.rscja.deviceapi;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.EnumMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Chainway SDK's fingerprint module, for tests and runs without the device.
 * The finger on the sensor is the system property {@link #FINGER_PROPERTY} (any text naming the
 * finger; unset or empty = no finger). Its template is the SHA-256 digest of that text, in hex.
 * The module has two char buffers and a page library (page id to template) that is kept
 * statically, so it survives free() and init().
 */
public class Fingerprint {

    /** Names the system property holding the finger on the sensor. */
    public static final String FINGER_PROPERTY = "stub.fingerprint.finger";

    /** Score reported by search for a match. */
    private static final int MATCH_SCORE = 100;

    private static Fingerprint instance;
    private static final Map<Integer, String> library = new TreeMap<>();

    /** Finger captured by the last successful getImage, null when none. */
    private String image;
    private final Map<BufferEnum, String> buffers = new EnumMap<>(BufferEnum.class);

    public enum BufferEnum {
        B1, B2
    }

    private Fingerprint() {
    }

    public static synchronized Fingerprint getInstance() {
        if (instance == null) {
            instance = new Fingerprint();
        }
        return instance;
    }

    /**
     * Ignores port and always returns true; the SDK opens the sensor here and can fail.
     */
    public synchronized boolean init(int port) {
        return true;
    }

    /**
     * Releases the module: the image and buffers are lost, the page library stays.
     */
    public synchronized boolean free() {
        image = null;
        buffers.clear();
        return true;
    }

    /**
     * Captures the sensor; true when a finger is on it.
     */
    public synchronized boolean getImage() {
        String finger = System.getProperty(FINGER_PROPERTY);
        image = (finger == null || finger.isEmpty()) ? null : finger;
        return image != null;
    }

    /**
     * Puts the template of the last captured image into the buffer.
     */
    public synchronized boolean genChar(BufferEnum buffer) {
        if (image == null) {
            return false;
        }
        buffers.put(buffer, templateOf(image));
        return true;
    }

    /**
     * Merges B1 and B2 into one model, left in both; fails unless both hold the same finger.
     */
    public synchronized boolean regModel() {
        String b1 = buffers.get(BufferEnum.B1);
        // Succeeds only when the two templates are equal and leaves both buffers unchanged,
        // whereas the module combines two captures into one model.
        return b1 != null && b1.equals(buffers.get(BufferEnum.B2));
    }

    public synchronized boolean storChar(BufferEnum buffer, int pageId) {
        String template = buffers.get(buffer);
        if (template == null) {
            return false;
        }
        library.put(pageId, template);
        return true;
    }

    /**
     * The template held in the buffer as hex, null when the buffer is empty.
     */
    public synchronized String upChar(BufferEnum buffer) {
        return buffers.get(buffer);
    }

    public synchronized boolean downChar(BufferEnum buffer, String hex) {
        if (hex == null || !hex.matches("([0-9A-Fa-f]{2})+")) {
            return false;
        }
        buffers.put(buffer, hex.toUpperCase());
        return true;
    }

    /**
     * Looks for the buffer's template in pages startPage to startPage + count - 1.
     *
     * @return {pageId, score} of the first matching page, or null when none matches
     */
    public synchronized int[] search(BufferEnum buffer, int startPage, int count) {
        String template = buffers.get(buffer);
        if (template == null) {
            return null;
        }
        for (Map.Entry<Integer, String> page : library.entrySet()) {
            int pageId = page.getKey();
            if (pageId >= startPage && pageId < startPage + count && template.equals(page.getValue())) {
                // A match needs identical templates and always scores MATCH_SCORE, unlike the
                // sensor, which scores how closely the features agree.
                return new int[]{pageId, MATCH_SCORE};
            }
        }
        return null;
    }

    /**
     * Writes the last captured image as a 24-bit BMP file (a grey pattern drawn from the finger's
     * template).
     *
     * @return 0, or -1 when there is no image or the file cannot be written
     */
    public synchronized int upImage(int mode, String path) {
        if (image == null) {
            return -1;
        }
        byte[] template = hexToBytes(templateOf(image));
        int side = 64;
        int rowSize = side * 3;
        ByteBuffer bmp = ByteBuffer.allocate(54 + rowSize * side).order(ByteOrder.LITTLE_ENDIAN);
        bmp.put((byte) 'B').put((byte) 'M').putInt(bmp.capacity()).putInt(0).putInt(54);
        bmp.putInt(40).putInt(side).putInt(side).putShort((short) 1).putShort((short) 24)
                .putInt(0).putInt(rowSize * side).putInt(2835).putInt(2835).putInt(0).putInt(0);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                byte grey = template[(x / 8 + (y / 8) * 8) % template.length];
                bmp.put(grey).put(grey).put(grey);
            }
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bmp.array());
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private static String templateOf(String finger) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(finger.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
