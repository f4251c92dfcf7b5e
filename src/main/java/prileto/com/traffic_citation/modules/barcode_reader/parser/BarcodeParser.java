/*
 * Turns AAMVA barcode text into an ordered map from element id to value and hands it to the layout
 * given at construction, which alone decides the bean. When the header is found, it only supplies
 * the subfile types used to spot where a subfile begins. The body after the header is split into
 * lines. Each line loses a leading subfile type and is kept if it starts with a three-letter id.
 */
package prileto.com.traffic_citation.modules.barcode_reader.parser;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import prileto.com.traffic_citation.modules.barcode_reader.layout.BarcodeLayout;

/**
 * Reads the text of an AAMVA DL/ID barcode (the PDF417 on the back of a driver licence) and hands
 * its data elements to a layout that builds the bean.
 * <p>
 * The text starts with the header "@" LF RS CR "ANSI " (or "AAMVA"), issuer id (6 digits), AAMVA
 * version (2), jurisdiction version (2, absent in version 01) and number of entries (2), followed
 * by one designator per subfile: type (2 letters), offset (4 digits) and length (4 digits). Each
 * subfile starts with its type (e.g. "DL") and holds elements, an id of three letters followed by
 * the value, separated by LF and ended by CR. Offsets are not used, since scanners may drop the
 * control characters; any text that is not such a barcode simply yields no elements.
 *
 * @param <T> the bean the layout fills
 */
public class BarcodeParser<T> {

    /**
     * \d{8} covers the issuer id and the AAMVA version, the optional pair is the jurisdiction
     * version, and the last pair is the entry count. Group 1 is all the designators, ten
     * characters each.
     */
    private static final Pattern HEADER =
            Pattern.compile("(?:ANSI |AAMVA)\\d{8}(?:\\d{2})?\\d{2}((?:[A-Z]{2}\\d{8})+)");
    private static final Pattern ELEMENT = Pattern.compile("([A-Z]{3})(.*)");

    private final BarcodeLayout<T> layout;

    public BarcodeParser(BarcodeLayout<T> layout) {
        this.layout = layout;
    }

    /**
     * Never returns null: text with none of the layout's elements gives a bean with empty fields.
     */
    public T parse(String rawScan) {
        return layout.fromElements(readElements(rawScan));
    }

    /**
     * Element id to value (trimmed), first occurrence kept.
     */
    private Map<String, String> readElements(String rawScan) {
        Map<String, String> elements = new LinkedHashMap<>();
        if (rawScan == null) {
            return elements;
        }

        Set<String> subfileTypes = new HashSet<>();
        // DL and ID are known even without a header, so a scan whose header was lost still has its
        // "DLDAQ..." line split correctly.
        subfileTypes.add("DL");
        subfileTypes.add("ID");
        String body = rawScan;
        Matcher header = HEADER.matcher(rawScan);
        if (header.find()) {
            String designators = header.group(1);
            // A type starts every tenth character: "DL00410278ZP03190008" adds DL and ZP.
            for (int i = 0; i < designators.length(); i += 10) {
                subfileTypes.add(designators.substring(i, i + 2));
            }
            body = rawScan.substring(header.end());
        }

        // LF, CR and the RS separator each end a line; a scan with none of them stays one line, so
        // only its first id is read.
        for (String line : body.split("[\\n\\r\\u001e]")) {
            line = line.trim();
            // A subfile's first element follows its type, e.g. "DLDAQ123" or "ZPZPA1". Element
            // ids start with D (standard) or Z (jurisdiction).
            if (line.length() > 2 && subfileTypes.contains(line.substring(0, 2))
                    && (line.charAt(2) == 'D' || line.charAt(2) == 'Z')) {
                line = line.substring(2);
            }
            Matcher element = ELEMENT.matcher(line);
            // An id seen again later, for example in another subfile, is ignored.
            if (element.matches() && !elements.containsKey(element.group(1))) {
                elements.put(element.group(1), element.group(2).trim());
            }
        }
        return elements;
    }
}
