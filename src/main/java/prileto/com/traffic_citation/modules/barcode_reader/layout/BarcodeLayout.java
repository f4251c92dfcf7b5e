package prileto.com.traffic_citation.modules.barcode_reader.layout;

import java.util.Map;

/**
 * Describes how the data elements of one kind of licence barcode map to a bean.
 *
 * @param <T> the bean the layout fills
 */
public interface BarcodeLayout<T> {

    /**
     * Builds the bean from the data elements read from a barcode, keyed by their three-letter
     * element id (for example "DAQ" for the licence number). Elements the layout does not know are
     * ignored, and missing ones leave their fields empty, so this never returns null.
     */
    T fromElements(Map<String, String> elements);
}
