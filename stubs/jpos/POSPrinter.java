/*
 * Nothing reaches paper: output is only recorded in memory, and in a file when asked, while the
 * station, width and alignment arguments are ignored.
 */
package jpos;

import android.content.Context;
import android.graphics.Bitmap;

import com.bxl.config.editor.BXLConfigLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Bixolon JavaPOS printer, for tests and runs without the printer. open() accepts
 * only a logical name saved by com.bxl.config.editor.BXLConfigLoader. What is printed is recorded
 * in order: text lines with the escape sequences removed, and each image as a line
 * "[image WIDTHxHEIGHT]" with the Bitmap kept as well. A run reads them with
 * {@link #getPrintedLines()} and {@link #getPrintedImages()}; when the system property
 * {@link #OUTPUT_PROPERTY} names a file, the lines are also appended there.
 */
public class POSPrinter {

    /** Names the system property holding the file the printed lines are appended to. */
    public static final String OUTPUT_PROPERTY = "stub.printer.output";

    /** An escape sequence: ESC '|', then e.g. "cA", "!bC", "4hC"; "NlF" feeds N lines. */
    private static final Pattern ESCAPE = Pattern.compile("\u001B\\|!?(\\d*)([a-z]?[A-Z])");

    private static final List<String> printedLines = new ArrayList<>();
    private static final List<Bitmap> printedImages = new ArrayList<>();

    private final Context context;
    private String logicalName;
    private boolean deviceEnabled;

    public POSPrinter(Context context) {
        this.context = context;
    }

    public static synchronized List<String> getPrintedLines() {
        return new ArrayList<>(printedLines);
    }

    public static synchronized List<Bitmap> getPrintedImages() {
        return new ArrayList<>(printedImages);
    }

    public static synchronized void clearPrinted() {
        printedLines.clear();
        printedImages.clear();
    }

    public void open(String logicalName) throws JposException {
        Properties entries = new Properties();
        File file = new File(context.getFilesDir(), BXLConfigLoader.CONFIG_FILE);
        try (InputStream in = new FileInputStream(file)) {
            entries.load(in);
        } catch (IOException e) {
            throw new JposException("No printer configuration: " + e.getMessage());
        }
        if (!entries.containsKey(logicalName)) {
            throw new JposException("No configured printer named " + logicalName);
        }
        this.logicalName = logicalName;
    }

    /**
     * Only checks that open succeeded; the JavaPOS claim also takes exclusive access to the device
     * within the timeout.
     */
    public void claim(int timeout) throws JposException {
        if (logicalName == null) {
            throw new JposException("The printer is not open");
        }
    }

    /**
     * Needs only an open printer here, whereas JavaPOS also requires the device to be claimed
     * before it can be enabled.
     */
    public void setDeviceEnabled(boolean deviceEnabled) throws JposException {
        if (logicalName == null) {
            throw new JposException("The printer is not open");
        }
        this.deviceEnabled = deviceEnabled;
    }

    public boolean getDeviceEnabled() throws JposException {
        return deviceEnabled;
    }

    /**
     * Only ESC | N lF keeps an effect, as N line breaks; every other escape sequence is dropped
     * rather than changing the print format.
     */
    public void printNormal(int station, String data) throws JposException {
        checkEnabled();
        StringBuffer text = new StringBuffer();
        Matcher matcher = ESCAPE.matcher(data);
        while (matcher.find()) {
            String feed = "";
            if ("lF".equals(matcher.group(2))) {
                int lines = matcher.group(1).isEmpty() ? 1 : Integer.parseInt(matcher.group(1));
                feed = "\n".repeat(lines);
            }
            matcher.appendReplacement(text, feed);
        }
        matcher.appendTail(text);
        String printed = text.toString();
        if (printed.endsWith("\n")) {
            printed = printed.substring(0, printed.length() - 1);
        }
        record(printed.split("\n", -1), null);
    }

    public void printBitmap(int station, Bitmap data, int width, int alignment) throws JposException {
        checkEnabled();
        record(new String[]{"[image " + data.getWidth() + "x" + data.getHeight() + "]"}, data);
    }

    public void close() throws JposException {
        deviceEnabled = false;
        logicalName = null;
    }

    private void checkEnabled() throws JposException {
        if (!deviceEnabled) {
            throw new JposException("The printer is not enabled");
        }
    }

    private static synchronized void record(String[] lines, Bitmap image) throws JposException {
        for (String line : lines) {
            printedLines.add(line);
        }
        if (image != null) {
            printedImages.add(image);
        }
        String output = System.getProperty(OUTPUT_PROPERTY);
        if (output != null && !output.isEmpty()) {
            try (Writer out = new FileWriter(output, StandardCharsets.UTF_8, true)) {
                for (String line : lines) {
                    out.write(line + "\n");
                }
            } catch (IOException e) {
                throw new JposException("Cannot write " + output + ": " + e.getMessage());
            }
        }
    }
}
