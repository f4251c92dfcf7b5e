/*
 * Checks the page layout of the two San Juan tickets. The traffic citation handler must produce
 * four pages and the licence retention handler five. This holds for a fully filled citation and
 * again once its violation list is emptied. Each page is an image entry followed by a line-feed
 * entry. The citation's two barcodes are real CODE_128 bitmaps made by BarcodeGenerator.
 */
package prileto.com.traffic_citation.fragment.citation_print_handlers;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.bean.DriverInfoLicense;
import prileto.com.traffic_citation.bean.ValuesToPrint;
import prileto.com.traffic_citation.bean.Vehicle;
import prileto.com.traffic_citation.bean.VehicleType;
import prileto.com.traffic_citation.bean.Violation;
import prileto.com.traffic_citation.util.BarcodeGenerator;

import static org.junit.Assert.assertEquals;

/**
 * J23: the San Juan citation and licence-retention tickets, page by page.
 */
public class SanJuanPrintHandlersTest extends AppTestCase {

    @Test
    public void eachHandlerGivesEveryPageOfItsTicket() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Citation citation = citation();

        assertPages(4, new SanJuanCitacionTransitoPrintHandler().loadDataForPrint(context, citation));
        assertPages(5, new SanJuanRetencionLicenciaPrintHandler().loadDataForPrint(context, citation));

        // a citation whose violation list is still empty keeps its vehicle page
        citation.setViolationDetails(new ArrayList<>());
        // The counts match the full case, so an empty violation list removes no page from either
        // ticket.
        assertPages(4, new SanJuanCitacionTransitoPrintHandler().loadDataForPrint(context, citation));
        assertPages(5, new SanJuanRetencionLicenciaPrintHandler().loadDataForPrint(context, citation));
    }

    /** Each page is an image 800 px wide followed by a line feed; three feeds close the ticket. */
    private static void assertPages(int pages, List<ValuesToPrint> ticket) {
        // Worked count: four pages give 4 × 2 + 3 = 11 entries, and five pages give 13.
        assertEquals(pages * 2 + 3, ticket.size());
        // Stepping by two visits each image entry and the feed right after it. The three closing
        // feeds are covered only by the size check.
        for (int i = 0; i < pages * 2; i += 2) {
            // In these entries, type 1 is the page image and type 2 the line feed.
            assertEquals(1, ticket.get(i).getType());
            assertEquals(800, ticket.get(i).getImage().getBitmap().getWidth());
            assertEquals(2, ticket.get(i + 1).getType());
        }
    }

    private static Citation citation() throws Exception {
        Citation citation = new Citation();
        citation.setCitationNumber("22101");
        citation.setCitationNumberBarcodeText("221010000000000");
        // A 100 by 100 bitmap of the same text as the barcode text field; the handlers still
        // produce pages 800 px wide.
        citation.setCitationNumberBarcode(BarcodeGenerator.encodeAsBitmap("221010000000000", BarcodeFormat.CODE_128, 100, 100));
        citation.setCitationAmount("30.0");
        citation.setCitationAmountPlusDateBarcodeText("2024010100000030.0");
        citation.setCitationAmountPlusDateBarcode(BarcodeGenerator.encodeAsBitmap("2024010100000030.0", BarcodeFormat.CODE_128, 100, 100));
        citation.setCitationLocation("Calle Sol 10");
        citation.setExtra_details("Blocking the ramp");

        Vehicle vehicle = new Vehicle();
        vehicle.setTagNumber("ABC123");
        vehicle.setBrand("Toyota");
        vehicle.setModel("Corolla");
        vehicle.setColor("Red");
        vehicle.setVehicleOwnerName("Jane Roe");
        VehicleType type = new VehicleType();
        type.setVehicleTypeId(1L);
        type.setVehicleTypeName("Car");
        vehicle.setVehicleType(type);
        citation.setVehicleDetails(vehicle);

        DriverInfoLicense offender = new DriverInfoLicense();
        offender.setFirstName("Jane");
        offender.setLastName("Roe");
        offender.setDriverLicenseNumber("L1234567");
        offender.setLicenceClass("3");
        offender.setVto("15/06/2027");
        offender.setAddress("Calle Luna 5");
        offender.setCity("San Juan");
        citation.setOffenderDetails(offender);

        Violation violation = new Violation();
        violation.setName("Parking on a sidewalk");
        violation.setAmount("30.00");
        List<Violation> violations = new ArrayList<>();
        violations.add(violation);
        // One violation whose amount is given as text.
        citation.setViolationDetails(violations);
        return citation;
    }
}
