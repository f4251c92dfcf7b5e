/*
 * Renders a citation as six printable bitmaps, one for each layout in the layouts array. Each call
 * inflates one layout, fills its fields from the Citation according to the layout id, and converts
 * the filled view into a bitmap. Texts and date formats follow App.LANGUAGE: "ES" keeps the stored
 * date strings, while the other language reformats them into a short form. A citation marked saved
 * with "YES" has its images decoded from stored strings; an unsaved one uses the bitmaps it holds
 * in memory. Any exception inside the rendering is reported and gives a null bitmap, which the
 * base class then leaves out of the printout.
 */
package prileto.com.traffic_citation.fragment.citation_print_handlers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import prileto.com.traffic_citation.App;
import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.bean.CitationsRelationViolation;
import prileto.com.traffic_citation.errorhandler.PriletoErrorReporter;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.util.DbBitmapUtility;
import prileto.com.traffic_citation.util.MyUtil;

public class PuertorRicoCitacionTransitoPrintHandler extends CitationPrintHandler {

    /**
     * This text is turned into the QR code printed on the first header section.
     */
    public static final String QR_STR = "www.citation-payment.example";
    /**
     * The array order is the print order.
     */
    int[] layouts = new int[]{
            R.layout.citation_header_1,
            R.layout.citation_header_2,
            R.layout.citation_infractor_vehicle_ticket,
            R.layout.puerto_rico_laws_1,
            R.layout.puerto_rico_laws_2,
            R.layout.puerto_rico_laws_signatures_3};

    @Override
    int[] getLayouts() {
        return layouts;
    }

    /**
     * The law texts below are built on every call, though only the two law layouts use them. They
     * run before the try block, so a failure there is not passed to the error reporter.
     */
    @Override
    Bitmap createAnImageFromCitationData(Context context, Citation data, int layoutId) {
        Bitmap mImageBitmap = null;
        Bitmap mQRBitmap = null;
        Resources res = context.getResources();
        // Laws Replacement
        String storeName = data.getStorePrimaryInfo().getName();
        String firstLaw = String.format(res.getString(R.string.puerto_rico_first_law), storeName);
        // The second law text takes the store name twice, once for each of its two placeholders.
        String secondLaw = String.format(res.getString(R.string.puerto_rico_second_law), storeName, storeName);
        String thirdLaw = String.format(res.getString(R.string.puerto_rico_third_law), storeName);
        String fourthLaw = String.format(res.getString(R.string.puerto_rico_fourth_law), storeName);


        try {

            // Each call inflates a new view, so no field values are carried over between sections.
            View v = MyUtil.inflateAViewFromResources(context, layoutId);

            switch (layoutId) {
                case R.layout.citation_header_1:
                    Log.i(T4SSGlobalValues.TRACE_ID, "Printing: Section Header Init");
                    // For ES the stored date string is printed as is; for EN it is reformatted to
                    // the short form. An empty date is first replaced by today plus 30 days, as
                    // in the infractor section.
                    if (data.getEarlyDateOfPayment() != null && "".equals(data.getEarlyDateOfPayment().trim())) {
                        data.setEarlyDateOfPayment(MyUtil.shortDateFormat2.format(MyUtil.todayPlusDays(30)));
                    }
                    String earlyDate = data.getEarlyDateOfPayment();
                    // Only "EN" reformats the date; any other language prints the stored string.
                    if (App.LANGUAGE.equals("EN")) {
                        earlyDate = MyUtil.getShortDateFromAString(data.getEarlyDateOfPayment());
                    }
                    String citationEarlyPaymentNote = String.format(context.getString(R.string.citation_early_payment_note), earlyDate, data.getDiscount());
                    // The percent sign is added after formatting because a literal % in a
                    // String.format pattern would have to be written as %%.
                    citationEarlyPaymentNote += "%";
                    TextView earlyPaymentNote = (TextView) v.findViewById(R.id.earlyPaymentNote);
                    earlyPaymentNote.setText(citationEarlyPaymentNote);
                    mQRBitmap = MyUtil.encodeAsBitmap(QR_STR);
                    ImageView qr_website = (ImageView) v.findViewById(R.id.qr_website);
                    qr_website.setImageBitmap(mQRBitmap);
                    Log.i(T4SSGlobalValues.TRACE_ID, "Printing: Section Header End");
                    break;
                case R.layout.citation_header_2:
                    Log.i(T4SSGlobalValues.TRACE_ID, "Printing: Section Header 2 Init");
                    // "YES" marks a citation loaded from storage, whose barcode and logo are kept
                    // as encoded strings and decoded here.
                    if ("YES".equals(data.getCitationSaved())) {
                        Bitmap b = DbBitmapUtility.getImage(data.getCitationNumberBarcodeString());
                        ((ImageView) v.findViewById(R.id.citation_number_barcode)).setImageBitmap(b);
                        b = DbBitmapUtility.getImage(data.getStorePrimaryInfo().getLogoBitmapString());
                        ((ImageView) v.findViewById(R.id.logo)).setImageBitmap(b);
                    } else {
                        ((ImageView) v.findViewById(R.id.citation_number_barcode)).setImageBitmap(data.getCitationNumberBarcode());
                        ((ImageView) v.findViewById(R.id.logo)).setImageBitmap(data.getStorePrimaryInfo().getLogoBitmap());
                    }
                    // Text fields
                    ((TextView) v.findViewById(R.id.citation_number)).setText(data.getCitationNumber());
                    ((TextView) v.findViewById(R.id.citation_number_barcode_text)).setText(data.getCitationNumberBarcodeText());
                    ((TextView) v.findViewById(R.id.sffff)).setText(data.getStorePrimaryInfo().getName());
                    Log.i(T4SSGlobalValues.TRACE_ID, "Printing: Section Header 2 End");
                    break;
                case R.layout.citation_infractor_vehicle_ticket:
                    Log.i(T4SSGlobalValues.TRACE_ID, "Printing: Section Infractor data Init");
                    // The date and time printed are the moment of printing, not a time stored in
                    // the citation.
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(new Date());
                    ((TextView) v.findViewById(R.id.day_number)).setText("" + cal.get(Calendar.DAY_OF_MONTH));
                    // Calendar months start at 0, so March gives 2 + 1 = 3, which is padded to
                    // "03"; the day number is not padded.
                    String month = "" + (cal.get(Calendar.MONTH) + 1);
                    if (month.length() <= 1) {
                        month = "0" + month;
                    }
                    ((TextView) v.findViewById(R.id.month_number)).setText(month);
                    ((TextView) v.findViewById(R.id.year_number)).setText("" + cal.get(Calendar.YEAR));
                    // Only the minutes are padded: 9:05 prints as "9:05" and 14:30 as "14:30".
                    String hourMin = cal.get(Calendar.HOUR_OF_DAY) + ":" + ((cal.get(Calendar.MINUTE) > 9) ? cal.get(Calendar.MINUTE) : "0" + cal.get(Calendar.MINUTE));
                    ((TextView) v.findViewById(R.id.hour_number)).setText(hourMin);
                    // When vehicle details are present, the vehicle type is read without a null
                    // check, so a missing type throws and the section is reported as an error.
                    if (data.getVehicleDetails() != null) {
                        ((TextView) v.findViewById(R.id.tag_number)).setText(data.getVehicleDetails().getTagNumber());
                        ((TextView) v.findViewById(R.id.vehicle_type)).setText(data.getVehicleDetails().getVehicleType().getVehicleTypeName());
                        ((TextView) v.findViewById(R.id.vehicle_brand)).setText(data.getVehicleDetails().getBrand());
                        ((TextView) v.findViewById(R.id.vehicle_model)).setText(data.getVehicleDetails().getModel());
                        ((TextView) v.findViewById(R.id.vehicle_color)).setText(data.getVehicleDetails().getColor());
                        ((TextView) v.findViewById(R.id.vin_value_ticket)).setText(data.getVehicleDetails().getVehicleVin());
                    }
                    // Offender info
                    if (data.getOffenderDetails() != null && data.getOffenderDetails().getFirstName() != null) {
                        ((TextView) v.findViewById(R.id.licenseNumber)).setText(data.getOffenderDetails().getDriverLicenseNumber());
                        // Under "EN" the license expiry date is reformatted with the second
                        // short-date helper, not the one used for the payment date.
                        if (App.LANGUAGE.equals("EN")) {
                            String dateLicenseExpDateShort = MyUtil.getShortDateFromAString2(data.getOffenderDetails().getLicenseExpirationDate());
                            ((TextView) v.findViewById(R.id.licenseVTO)).setText(dateLicenseExpDateShort);
                        } else {
                            ((TextView) v.findViewById(R.id.licenseVTO)).setText(data.getOffenderDetails().getLicenseExpirationDate());
                        }
                        ((TextView) v.findViewById(R.id.driver_name)).setText(data.getOffenderDetails().getFullName());
                        ((TextView) v.findViewById(R.id.driver_address)).setText(data.getOffenderDetails().getFullAddress());
                        // Both branches set the same age text.
                        if ("YES".equals(data.getCitationSaved())) {
                            ((TextView) v.findViewById(R.id.age_value)).setText(data.getOffenderDetails().getAge());
                        } else {
                            ((TextView) v.findViewById(R.id.age_value)).setText(data.getOffenderDetails().getAge());
                        }
                    } else {
                        // With no offender, or an offender without a first name, the whole
                        // offender block is hidden from the printout.
                        v.findViewById(R.id.third_container).setVisibility(View.GONE);
                    }
                    // Infraction details
                    if (data.getViolationDetails() != null) {
                        // An unsaved citation prints the violations as picked in the wizard; a
                        // saved one resolves them from its stored violation id list.
                        if (!"YES".equals(data.getCitationSaved())) {
                            ((TextView) v.findViewById(R.id.infraccion_address)).setText(data.getCitationLocation());
                            ((TextView) v.findViewById(R.id.infraccion_name)).setText(data.getViolationSelectedPrettyPrinted());
                        } else {
                            List<CitationsRelationViolation> listViolationsId = data.getListViolationsId();
                            ((TextView) v.findViewById(R.id.infraccion_address)).setText(data.getCitationLocation());
                            ((TextView) v.findViewById(R.id.infraccion_name)).setText(data.getViolationSelectedFromDatabase(listViolationsId));
                        }
                    }
                    // The observations field is left as the layout has it when there are no extra
                    // details.
                    if (data.getExtra_details() != null) {
                        ((TextView) v.findViewById(R.id.infraccion_observations)).setText(data.getExtra_details());
                    }
                    // The early payment date must not be null. An empty date is replaced by today
                    // plus 30 days and written back into the citation; citation_header_1 has
                    // already done so when it was rendered first.
                    if ("".equalsIgnoreCase(data.getEarlyDateOfPayment().trim())) {
                        // The result is written back into the citation, so later sections and any
                        // reuse of this Citation see the same date.
                        data.setEarlyDateOfPayment(MyUtil.shortDateFormat2.format(MyUtil.todayPlusDays(30)));
                    }
                    // In Spanish the stored date string is printed as is; in English it is first
                    // shortened.
                    if (App.LANGUAGE.equals("ES")) {
                        String toValue_bp = "Antes de " + data.getEarlyDateOfPayment() + ":";
                        ((TextView) v.findViewById(R.id.before_payment_date)).setText(toValue_bp);
                    } else {
                        String earlyPayMentDate = MyUtil.getShortDateFromAString(data.getEarlyDateOfPayment());
                        String toValue = "Before " + earlyPayMentDate + ":";
                        ((TextView) v.findViewById(R.id.before_payment_date)).setText(toValue);
                    }
                    // Both amounts are rounded half up to two places, so 7.125 prints as "$7.13"
                    // and 25.5 as "$25.50".
                    BigDecimal money = new BigDecimal(data.getTotalAmount()).setScale(2, BigDecimal.ROUND_HALF_UP);
                    ((TextView) v.findViewById(R.id.total_amount)).setText("$" + money);
                    BigDecimal money2 = new BigDecimal(data.getEarlyPaymentAmount()).setScale(2, BigDecimal.ROUND_HALF_UP);
                    ((TextView) v.findViewById(R.id.eayly_total_amount)).setText("$" + money2);
                    Log.i(T4SSGlobalValues.TRACE_ID, "Printing: Section Infractor data End");
                    break;
                // Both laws on this page carry the store name inserted above.
                case R.layout.puerto_rico_laws_1:
                    ((TextView) v.findViewById(R.id.first_law_text)).setText(firstLaw);
                    ((TextView) v.findViewById(R.id.second_law_text)).setText(secondLaw);
                    break;
                case R.layout.puerto_rico_laws_2:
                    ((TextView) v.findViewById(R.id.third_law_text)).setText(thirdLaw);
                    ((TextView) v.findViewById(R.id.fourth_law_text)).setText(fourthLaw);
                    break;
                // The signature page prints the officer's name with a prefix in the chosen
                // language and the offender's signature image.
                case R.layout.puerto_rico_laws_signatures_3:
                    Log.i(T4SSGlobalValues.TRACE_ID, "Printing: Section Laws data Init");
                    // Officer name and offender signature
                    if (App.LANGUAGE.equals("ES")) {
                        ((TextView) v.findViewById(R.id.policeOfficerName)).setText("Policia: " + data.getPoliceOfficeName());
                    } else {
                        ((TextView) v.findViewById(R.id.policeOfficerName)).setText("Officer: " + data.getPoliceOfficeName());
                    }

                    // Saved citations store the signature as an encoded string, which is decoded
                    // here; unsaved ones use the captured bitmap.
                    if ("YES".equals(data.getCitationSaved())) {
                        Bitmap b = DbBitmapUtility.getImage(data.getInfractor_signature());
                        ((ImageView) v.findViewById(R.id.infractor_signature)).setImageBitmap(b);
                    } else {
                        ((ImageView) v.findViewById(R.id.infractor_signature)).setImageBitmap(data.getInfractorSignature());
                    }
                    Log.i(T4SSGlobalValues.TRACE_ID, "Printing: Section Laws data End");
                    break;
                // A layout id not handled above is still inflated and converted, giving its bitmap
                // with no citation data filled in.
                default:
                    break;
            }

            // The bitmap is set only here, so an exception in any step before this leaves the
            // result null.
            mImageBitmap = MyUtil.convertViewIntoABitmap(context, v);

        } catch (Exception e) {
            // The error is reported and the method returns null, which loadDataForPrint drops from
            // the list of parts.
            PriletoErrorReporter.reportAnError(context, e);
        }

        return mImageBitmap;
    }

}
