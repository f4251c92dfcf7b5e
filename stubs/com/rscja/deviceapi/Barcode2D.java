package com.rscja.deviceapi;

import com.rscja.deviceapi.exception.ConfigurationException;

/**
 * Stand-in for the Chainway SDK's 2D barcode module (blocking reads), for tests and runs without
 * the device. The text in front of the scanner is the system property {@link #TEXT_PROPERTY};
 * with no such text, or with the module closed, a read returns "" (nothing read).
 */
public class Barcode2D {

    /** Names the system property holding the text in front of the scanner. */
    public static final String TEXT_PROPERTY = "stub.scanner.text";

    private static Barcode2D instance;

    private boolean open;

    private Barcode2D() {
    }

    public static synchronized Barcode2D getInstance() throws ConfigurationException {
        if (instance == null) {
            instance = new Barcode2D();
        }
        return instance;
    }

    /**
     * Always returns true; the SDK's open starts the scanner hardware and returns false when that
     * fails.
     */
    public synchronized boolean open() {
        open = true;
        return true;
    }

    /**
     * One read: the text in front of the scanner, or "" when there is none.
     */
    public synchronized String scan() {
        String text = System.getProperty(TEXT_PROPERTY);
        if (!open || text == null) {
            return "";
        }
        return text;
    }

    public synchronized boolean stopScan() {
        return true;
    }

    public synchronized boolean close() {
        open = false;
        return true;
    }
}
