package com.bxl.config.editor;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Stand-in for the Bixolon SDK's configuration editor, for tests and runs without the printer.
 * The configuration is a file in the app's files folder ({@link #CONFIG_FILE}) holding one
 * logical entry per line; jpos.POSPrinter opens only the names it holds.
 */
public class BXLConfigLoader {

    /** Name of the configuration file in the app's files folder. */
    public static final String CONFIG_FILE = "bxl_config.properties";

    private final File file;
    private Properties entries;

    public BXLConfigLoader(Context context) {
        this.file = new File(context.getFilesDir(), CONFIG_FILE);
    }

    /**
     * Loads the saved configuration; throws when none was saved yet.
     */
    public void openFile() throws IOException {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        Properties loaded = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            loaded.load(in);
        }
        entries = loaded;
    }

    public void newFile() {
        entries = new Properties();
    }

    /**
     * Removes the entry with this logical name, if there is one.
     */
    public boolean removeEntry(String logicalName) {
        return entries.remove(logicalName) != null;
    }

    /**
     * Adds the entry, replacing one with the same logical name.
     */
    public void addEntry(String logicalName, int deviceCategory, String productName, int deviceBus, String address) {
        // Stores the entry as a comma-joined properties value, where the Bixolon SDK writes its
        // entries to a jpos.xml configuration.
        entries.setProperty(logicalName, deviceCategory + "," + productName + "," + deviceBus + "," + address);
    }

    public void saveFile() throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            entries.store(out, null);
        }
    }
}
