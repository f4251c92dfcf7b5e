/*
 * Renders San Juan licence retention pages as bitmaps. getLayouts lists five layout ids, and
 * createAnImageFromCitationData inflates one, fills it from the Citation and converts it with
 * MyUtil. Besides the header, vehicle and driver page and payment stubs, a law page shows the
 * driver's licence number, licence class and Vto value. When offender details are missing, a whole
 * container on the vehicle page is hidden instead of left blank. The current time is read on each
 * call, and any exception yields a null bitmap.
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

public class SanJuanRetencionLicenciaPrintHandler extends CitationPrintHandler {

    /**
     * san_juan_licence_retention_laws2 has no matching case, so it is rendered with layout content
     * only. san_juan_infraction_tickets is also listed by the traffic citation handler and is
     * filled the same way there.
     */
    int layouts[] =
            new int[]{
                    R.layout.san_juan_retention_header_1,
                    R.layout.san_juan_retention_infractor_vehicle,
                    R.layout.san_juan_retention_law1,
                    R.layout.san_juan_licence_retention_laws2,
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
                // Two stubs with the same number, date, amount and total, plus a barcode of amount
                // and date. The date string is computed once, so both stubs agree.
                case R.layout.san_juan_infraction_tickets:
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
                // The citation number as text, its barcode image and the barcode caption.
                case R.layout.san_juan_retention_header_1:
                    ((TextView) view.findViewById(R.id.citation_number)).setText(citation.getCitationNumber());
                    ((ImageView) view.findViewById(R.id.citation_number_barcode)).setImageBitmap(citation.getCitationNumberBarcode());
                    ((TextView) view.findViewById(R.id.citation_number_barcode_text)).setText(citation.getCitationNumberBarcodeText());
                    break;
                case R.layout.san_juan_retention_infractor_vehicle:
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());

                    ((TextView) view.findViewById(R.id.day_number)).setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
                    // Calendar months are zero-based, hence the +1, and the result is padded to
                    // two digits: January gives 0+1=1, shown as "01".
                    String month = (calendar.get(Calendar.MONTH) + 1) + "";
                    month = month.length() > 1 ? month : "0" + month;
                    ((TextView) view.findViewById(R.id.month_number)).setText(month);
                    ((TextView) view.findViewById(R.id.year_number)).setText(calendar.get(Calendar.YEAR) + "");
                    // Minutes are padded and hours are not, so 8:07 prints as "8:07". The vehicle
                    // fields below are read without a null check.
                    String hour = calendar.get(Calendar.HOUR_OF_DAY) + ":" + (calendar.get(Calendar.MINUTE) > 9 ? calendar.get(Calendar.MINUTE) : "0" + calendar.get(Calendar.MINUTE));
                    ((TextView) view.findViewById(R.id.hour_number)).setText(hour);
                    ((TextView) view.findViewById(R.id.tag_number)).setText(citation.getVehicleDetails().getTagNumber());
                    ((TextView) view.findViewById(R.id.vehicle_type)).setText(citation.getVehicleDetails().getVehicleType().getVehicleTypeName());
                    ((TextView) view.findViewById(R.id.vehicle_brand)).setText(citation.getVehicleDetails().getBrand());
                    ((TextView) view.findViewById(R.id.vehicle_model)).setText(citation.getVehicleDetails().getModel());
                    ((TextView) view.findViewById(R.id.vehicle_color)).setText(citation.getVehicleDetails().getColor());
                    ((TextView) view.findViewById(R.id.vehicle_owner)).setText(citation.getVehicleDetails().getVehicleOwnerName());

                    // With offender data the driver fields are filled. Without it, third_container
                    // is set to GONE, so it takes no space and no empty driver lines are shown.
                    if (citation.getOffenderDetails() != null) {
                        ((TextView) view.findViewById(R.id.licenseNumber)).setText(citation.getOffenderDetails().getDriverLicenseNumber());
                        ((TextView) view.findViewById(R.id.driver_name)).setText(citation.getOffenderDetails().getFullName());
                        ((TextView) view.findViewById(R.id.driver_address)).setText(citation.getOffenderDetails().getFullAddress());
                        // Age is optional: a null or empty string leaves age_value as the layout
                        // defines it.
                        if(citation.getOffenderDetails().getAge() != null && !"".equals(citation.getOffenderDetails().getAge())){
                            ((TextView) view.findViewById(R.id.age_value)).setText(citation.getOffenderDetails().getAge());
                        }
                    }else{
                        view.findViewById(R.id.third_container).setVisibility(View.GONE);
                    }

                    // Only the first violation is named. The location shares this check, so an
                    // empty or null list leaves both fields at their layout defaults.
                    if (citation.getViolationDetails() != null && !citation.getViolationDetails().isEmpty()) {
                        ((TextView) view.findViewById(R.id.infraccion_name)).setText(citation.getViolationDetails().get(0).getName());
                        ((TextView) view.findViewById(R.id.infraccion_address)).setText(citation.getCitationLocation());
                    }

                    // Null extra details keep the layout's own observations text.
                    if (citation.getExtra_details() != null) {
                        ((TextView) view.findViewById(R.id.infraccion_observations)).setText(citation.getExtra_details());
                    }
                    break;
                // The law page is filled only when offender details exist. Licence class and Vto
                // are each written only when they are non-null and non-empty.
                case R.layout.san_juan_retention_law1:
                    if (citation.getOffenderDetails() != null) {
                        ((TextView) view.findViewById(R.id.licenseNumberLaw)).setText(citation.getOffenderDetails().getDriverLicenseNumber());
                        if(citation.getOffenderDetails().getLicenceClass() != null && !"".equals(citation.getOffenderDetails().getLicenceClass())){
                            ((TextView) view.findViewById(R.id.licenceClass)).setText(citation.getOffenderDetails().getLicenceClass());
                        }
                        if(citation.getOffenderDetails().getVto() != null && !"".equals(citation.getOffenderDetails().getVto())){
                            ((TextView) view.findViewById(R.id.licenceVencimiento)).setText(citation.getOffenderDetails().getVto());
                        }
                    }
                    break;
            }
            // Reached for every id once the switch finishes, converting the filled view into the
            // result.
            bm = MyUtil.convertViewIntoABitmap(context, view);
        } catch (Exception ex) {
            // The exception is only printed; bm remains null for the caller.
            ex.printStackTrace();
        }
        return bm;
    }
}
