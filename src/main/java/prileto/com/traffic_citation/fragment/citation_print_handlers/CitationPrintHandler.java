/*
 * Turns a citation into printer data in two stages. A subclass supplies the ordered layout ids and
 * a renderer that draws the citation into one bitmap per layout. loadDataForPrint renders the
 * layouts in that order, keeps only the bitmaps that came out non-null, passes them to the print
 * utility and appends a footer to the result.
 */
package prileto.com.traffic_citation.fragment.citation_print_handlers;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.bean.ValuesToPrint;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.util.CitationPrinterUtil;

public abstract class CitationPrintHandler {

    abstract int[] getLayouts();

    abstract Bitmap createAnImageFromCitationData(Context context, Citation citation, int mLayout) throws ParseException;

    /**
     * Layouts whose bitmap comes back null, or whose rendering throws a ParseException, are left
     * out, so the printout just has fewer parts; for example, one failure among six layouts gives
     * five parts.
     */
    public List<ValuesToPrint> loadDataForPrint(Context context, Citation citation) {
        int[] mLayouts = getLayouts();
        Bitmap cBitmap;
        List<Bitmap> listMapsToPrint = new ArrayList<>();
        for (int mLayout : mLayouts) {
            // Reset on each pass so a failed layout cannot add the previous layout's bitmap again.
            cBitmap = null;
            try {
                cBitmap = createAnImageFromCitationData(context, citation, mLayout);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (cBitmap != null) {
                listMapsToPrint.add(cBitmap);
            }
        }

        Log.i(T4SSGlobalValues.TRACE_ID, "Sending to print in " + listMapsToPrint.size() + " parts");
        List<ValuesToPrint> valuesToPrints = CitationPrinterUtil.prepareCitationTicketFromImages(listMapsToPrint);
        // The footer is appended to the prepared list in place, after the citation parts.
        CitationPrinterUtil.addFooterToThePrinting(valuesToPrints);

        return valuesToPrints;
    }
}
