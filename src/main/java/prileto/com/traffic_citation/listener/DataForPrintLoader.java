/*
 * Supplies the ordered list of items to print, which the implementer builds on demand.
 */
package prileto.com.traffic_citation.listener;

import java.util.List;

import prileto.com.traffic_citation.bean.ValuesToPrint;

/**
 * Loads what is to be printed; called on the printer's worker thread.
 */
public interface DataForPrintLoader {

    List<ValuesToPrint> loadValuesForPrint();
}
