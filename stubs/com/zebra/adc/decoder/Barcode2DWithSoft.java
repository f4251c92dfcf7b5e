/*
 * Unlike the device module, open never fails and ignores its Context, scan delivers the read at
 * once on the caller's thread instead of after a decode, and stopScan does nothing.
 */
package com.zebra.adc.decoder;

import android.content.Context;

import com.rscja.deviceapi.exception.ConfigurationException;

/**
 * Stand-in for the Zebra soft-decoder 2D barcode module, for tests and runs without the device.
 * The text in front of the scanner is the system property {@link #TEXT_PROPERTY}. scan() reports
 * the read at once, on the caller's thread, through the registered {@link ScanCallback}: the text's
 * bytes, or length 0 when there is no text. A closed module, or one without callback, reports nothing.
 */
public class Barcode2DWithSoft {

    /** Names the system property holding the text in front of the scanner. */
    public static final String TEXT_PROPERTY = "stub.scanner.text";

    private static Barcode2DWithSoft instance;

    private boolean open;
    private ScanCallback scanCallback;

    /**
     * Receives each read: length is the number of valid bytes in data, 0 when nothing was read.
     */
    public interface ScanCallback {
        void onScanComplete(int i, int length, byte[] data);
    }

    private Barcode2DWithSoft() {
    }

    public static synchronized Barcode2DWithSoft getInstance() throws ConfigurationException {
        if (instance == null) {
            instance = new Barcode2DWithSoft();
        }
        return instance;
    }

    public synchronized boolean open(Context context) {
        open = true;
        return true;
    }

    public synchronized void setScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    public boolean scan() {
        ScanCallback callback;
        synchronized (this) {
            if (!open || scanCallback == null) {
                return false;
            }
            callback = scanCallback;
        }
        String text = System.getProperty(TEXT_PROPERTY);
        byte[] data = text == null ? new byte[0] : text.getBytes();
        callback.onScanComplete(0, data.length, data);
        return true;
    }

    public synchronized void stopScan() {
    }

    public synchronized void close() {
        open = false;
    }
}
