/*
 * Renders San Juan traffic citation pages as bitmaps. getLayouts supplies four layout resources,
 * and createAnImageFromCitationData inflates one of them, fills its views from a Citation and
 * converts the view into a Bitmap via MyUtil. Each layout id is handled on its own, so one call
 * yields one page image. Date and time are read from the clock on each call, not from the
 * Citation. Any failure while inflating, filling or converting is printed and turns into a null
 * result.
 */
package prileto.com.traffic_citation.fragment.citation_print_handlers;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.util.MyUtil;

public class SanJuanCitacionTransitoPrintHandler extends CitationPrintHandler {

    /**
     * Layout ids in the order returned to the base class. san_juan_infraction_laws has no case in
     * the switch below, so it is inflated and converted with only what the layout itself contains.
     */
    int layouts[] =
            new int[]{
                    R.layout.san_juan_citation_header_1,
                    R.layout.san_juan_infractor_vehicle,
                    R.layout.san_juan_infraction_laws,
                    R.layout.san_juan_infraction_tickets
            };


    @Override
    int[] getLayouts() {
        return layouts;
    }


    @Override
    Bitmap createAnImageFromCitationData(final Context context, Citation citation, int image_layout_id) {
        Bitmap bm = null;
        try {
            View view = MyUtil.inflateAViewFromResources(context, image_layout_id);
            switch (image_layout_id) {
                // Header page: the citation number as text, its barcode image and the barcode's
                // caption.
                case R.layout.san_juan_citation_header_1:
                    ((TextView) view.findViewById(R.id.citation_number)).setText(citation.getCitationNumber());
                    ((ImageView) view.findViewById(R.id.citation_number_barcode)).setImageBitmap(citation.getCitationNumberBarcode());
                    ((TextView) view.findViewById(R.id.citation_number_barcode_text)).setText(citation.getCitationNumberBarcodeText());
                    break;
                // Two stubs, ticket1 and ticket2, each with the same number, date, amount and
                // total, followed by one amount-plus-date barcode and its caption.
                case R.layout.san_juan_infraction_tickets:
                    // Formatted once, so both stubs carry the same date string.
                    String actual_time = MyUtil.formatDate(new Date());
                    ((TextView) view.findViewById(R.id.acta_ticket1)).setText(citation.getCitationNumber());
                    ((TextView) view.findViewById(R.id.date_ticket1)).setText(actual_time);
                    ((TextView) view.findViewById(R.id.amount_ticket1)).setText(citation.getCitationAmount());
                    ((TextView) view.findViewById(R.id.total_ticket1)).setText(citation.getCitationTotal());

                    ((TextView) view.findViewById(R.id.acta_ticket2)).setText(citation.getCitationNumber());
                    ((TextView) view.findViewById(R.id.date_ticket2)).setText(actual_time);
                    ((TextView) view.findViewById(R.id.amount_ticket2)).setText(citation.getCitationAmount());
                    ((TextView) view.findViewById(R.id.total_ticket2)).setText(citation.getCitationTotal());

                    ((ImageView) view.findViewById(R.id.citationAmountAndDateBarcode))
                            .setImageBitmap(citation.getCitationAmountPlusDateBarcode());

                    ((TextView) view.findViewById(R.id.citationAmountAndDateBarcodeText))
                            .setText(citation.getCitationAmountPlusDateBarcodeText());
                    break;
                case R.layout.san_juan_infractor_vehicle:
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());

                    ((TextView) view.findViewById(R.id.day_number)).setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
                    // Calendar.MONTH is zero-based, so one is added, and a single digit gets a
                    // leading zero: March gives 2+1=3, shown as "03". Day of month and year are
                    // not padded.
                    String month = (calendar.get(Calendar.MONTH) + 1) + "";
                    month = month.length() > 1 ? month : "0" + month;
                    ((TextView) view.findViewById(R.id.month_number)).setText(month);
                    ((TextView) view.findViewById(R.id.year_number)).setText(calendar.get(Calendar.YEAR) + "");
                    // The hour comes from the 24-hour field without padding, while minutes under
                    // 10 get a leading zero: 9:05 prints as "9:05" and 14:30 as "14:30". The
                    // vehicle reads below have no null check, so a null vehicle or vehicle type
                    // ends in the catch.
                    String hour = calendar.get(Calendar.HOUR_OF_DAY) + ":" + (calendar.get(Calendar.MINUTE) > 9 ? calendar.get(Calendar.MINUTE) : "0" + calendar.get(Calendar.MINUTE));
                    ((TextView) view.findViewById(R.id.hour_number)).setText(hour);
                    ((TextView) view.findViewById(R.id.tag_number)).setText(citation.getVehicleDetails().getTagNumber());
                    ((TextView) view.findViewById(R.id.vehicle_type)).setText(citation.getVehicleDetails().getVehicleType().getVehicleTypeName());
                    ((TextView) view.findViewById(R.id.vehicle_brand)).setText(citation.getVehicleDetails().getBrand());
                    ((TextView) view.findViewById(R.id.vehicle_model)).setText(citation.getVehicleDetails().getModel());
                    ((TextView) view.findViewById(R.id.vehicle_color)).setText(citation.getVehicleDetails().getColor());
                    ((TextView) view.findViewById(R.id.vehicle_owner)).setText(citation.getVehicleDetails().getVehicleOwnerName());

                    // Driver fields are filled only when offender details exist; otherwise they
                    // keep whatever the layout defines.
                    if (citation.getOffenderDetails() != null) {
                        ((TextView) view.findViewById(R.id.licenseNumber)).setText(citation.getOffenderDetails().getDriverLicenseNumber());
                        ((TextView) view.findViewById(R.id.driver_name)).setText(citation.getOffenderDetails().getFullName());
                        ((TextView) view.findViewById(R.id.driver_address)).setText(citation.getOffenderDetails().getFullAddress());
                    }

                    // Only the first violation's name is shown. The location is written only when
                    // the list has at least one entry.
                    if (citation.getViolationDetails() != null && !citation.getViolationDetails().isEmpty()) {
                        ((TextView) view.findViewById(R.id.infraccion_name)).setText(citation.getViolationDetails().get(0).getName());
                        ((TextView) view.findViewById(R.id.infraccion_address)).setText(citation.getCitationLocation());
                    }

                    // Null extra details leave the observations field as the layout defines it.
                    if (citation.getExtra_details() != null) {
                        ((TextView) view.findViewById(R.id.infraccion_observations)).setText(citation.getExtra_details());
                    }
                    break;
            }
            // Runs for every layout id, including those with no case, turning the filled view into
            // the returned image.
            bm = MyUtil.convertViewIntoABitmap(context, view);
        } catch (Exception ex) {
            // The error is only printed; bm stays null and is returned as is.
            ex.printStackTrace();
        }
        return bm;
    }
}
