/*
 * Turns a Citation into an ordered list of printer entries for a receipt printer. The 32-column
 * and 69-column builders gather formatted text in a StringBuilder through PrinterUtil helpers.
 * When a bitmap (logo or barcode) must print between two text runs, they flush the text into a
 * ValuesToPrint text entry, add the bitmap and start a new builder, so the list keeps text and
 * images in page order. Other methods return a flat byte array for a short payment slip, wrap
 * pre-rendered image strips, append trailing blank lines, build a sample Citation from embedded
 * JSON and read a string resource in a chosen locale. Both builders group violations by type by
 * writing into a mutable list held on each ViolationType.
 */
package prileto.com.traffic_citation.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.bean.Image4Print;
import prileto.com.traffic_citation.bean.ValuesToPrint;
import prileto.com.traffic_citation.bean.Violation;
import prileto.com.traffic_citation.bean.ViolationType;
import prileto.com.traffic_citation.global.T4SSGlobalValues;

/**
 * Has no fields, and every method is static, so calls share no state and can be made in any order.
 * The only side effects are on the objects passed in: the caller's list in addFooterToThePrinting,
 * and the ViolationType lists that the grouping step fills.
 */
public class CitationPrinterUtil {

	// Print type 2: raw text
	private static ValuesToPrint prepareRawToPrint(String dataToPrint, int alignament) {
		// Tags the string as TEXT_TYPE so the consumer of the list can tell text entries from
		// bitmap entries. The alignment value goes through unchanged, and every call in this class
		// passes -2.
		return new ValuesToPrint(T4SSGlobalValues.TEXT_TYPE, alignament, dataToPrint);
	}

	// Print type 1: bitmap
	private static ValuesToPrint prepareBitmapToPrint(Image4Print dataToPrint) {
		// Tags the image as BITMAP_TYPE. Unlike the text entries, the alignment for a bitmap
		// travels inside the Image4Print and not in this wrapper.
		return new ValuesToPrint(T4SSGlobalValues.BITMAP_TYPE, dataToPrint);

	}

	/**
	 * Builds the whole slip as one string with no bitmaps and returns it as bytes, not as a
	 * ValuesToPrint list. Only the first violation's name and amount are printed. An empty
	 * violation list throws IndexOutOfBoundsException at get(0).
	 */
	public static byte[] getPaymentToPrint(Citation citation) {

		StringBuilder printData = new StringBuilder();
		String title = PrinterUtil
				.setSize(PrinterUtil.center("MOBILE CITATIONS"), 1, 1);
		String divisionStart = PrinterUtil.addBreakLines(1);
		String website = PrinterUtil.center("www.citations.example");
		String store = PrinterUtil.center(citation.getStorePrimaryInfo()
				.getName());
		// A rule of 32 dashes matches the 32-character paper width that this slip and
		// getPrintSequencePaper32 use.
		String lineBreak = PrinterUtil.drawALineForPrint("-", 32);
		String citaitonNum = PrinterUtil.alignLeft("Citation Number:"
				+ citation.getCitationNumber());
		// The date printed is the time of printing from new Date(), not a date stored on the
		// citation.
		String dateTime = PrinterUtil.alignLeft("Date: "
				+ MyUtil.getDateFormatted(new Date()));
		String officerName = PrinterUtil
				.alignLeft("Officer: John Sample");
		String offenderName = PrinterUtil.alignLeft("Offender Name: "
				+ citation.getOffenderDetails().getFirstName() + " "
				+ citation.getOffenderDetails().getLastName());
		String violationName = PrinterUtil.alignLeft("Violation: " + citation.getViolationDetails().get(0).getName());
		String amount = PrinterUtil.alignLeft("Amount: $"+citation.getViolationDetails().get(0).getAmount());

		printData.append(title).append(divisionStart).append(website)
				.append(store).append(lineBreak).append(citaitonNum)
				.append(dateTime).append(officerName).append(offenderName)
				.append(violationName).append(amount);

		// String.getBytes() with no argument encodes with the platform default charset, so
		// non-ASCII characters in names depend on the device setting.
		return printData.toString().getBytes();
	}
	
	
	/**
	 * Devuelve la lista de los objetos para imprimir una citacion en 
	 * formato 32 caracteres
	 */
	public static List<ValuesToPrint> getPrintSequencePaper32(Context ctx, Citation citation, Bitmap logo, boolean isAPayment, boolean isAQuickPayment){
	
		// The list returned at the end always holds exactly two text entries, with the logo bitmap
		// between them only when logo is non-null.
		StringBuilder printData = new StringBuilder();
		List<ValuesToPrint> dataToPrint = new ArrayList<ValuesToPrint>();
		// The citation type id decides which optional sections print. The offender section prints
		// only for CITATION_TYPE_OFFENDER, and the vehicle section for OFFENDER or AUTOMOVILE. Any
		// other id prints neither.
		int citation_type_id = citation.getCitationType().getCitationTypeId();
		
		printData.append(PrinterUtil.addBreakLines(1));
		
		// Severity 1 titles the slip WARNING and severity 2 titles it CITATION. Any other id
		// prints no title. The same id later decides the Spanish heading, the payment status and
		// the closing notes.
		switch(citation.getCitationSeverityID()){
		
			case T4SSGlobalValues.SEVERITY_WARNING: printData.append(PrinterUtil.setTitle("WARNING"));
					break;
					
			case T4SSGlobalValues.SEVERITY_PENALTY: printData.append(PrinterUtil.setTitle("CITATION"));
					break;
					
			default : break;
		}
		
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.center(PrinterUtil.setSize("PARKING VIOLATION", 1, 1)));
		printData.append(PrinterUtil.addBreakLines(1));
		// The Spanish heading has only two outcomes. SEVERITY_PENALTY prints CITACION and every
		// other severity prints ADVERTENCIA, including an id that got no English title in the
		// switch above.
		printData.append(PrinterUtil.center(PrinterUtil.setBold(PrinterUtil.setSize(citation.getCitationSeverityID() == T4SSGlobalValues.SEVERITY_PENALTY ? "CITACION" : "ADVERTENCIA", 2, 2))));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.center(PrinterUtil.setSize("INFRACCION DE ESTACIONAMIENTO", 1, 1)));
		printData.append(PrinterUtil.addBreakLines(2));
		
		// Add data to print from string buffer
		dataToPrint.add(prepareRawToPrint(printData.toString(), -2));
		
		// Add data to print from Logo bitmap
		if(logo != null){
			// The logo has to go in after the first text entry is added and before the builder is
			// reset, so it prints between the title block and the store header.
			dataToPrint.add(prepareBitmapToPrint(new Image4Print(logo, -2)));
		}
		
		// Without this reset, the title text already queued as an entry would print a second time
		// in the next flush.
		printData = new StringBuilder(); // CLEAN STRING BUFFER
		
		// ///////////////////// HEADER /////////////////////////
		printData.append(PrinterUtil.center(PrinterUtil.setBold(citation.getStorePrimaryInfo().getName())));
		printData.append(PrinterUtil.addBreakLines(1));
		
		printData.append(PrinterUtil.center(PrinterUtil.setFont2("100 Example Ave.")));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.center(PrinterUtil.setFont2("Sample City, ST 00000")));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.center(PrinterUtil.setFont2("(555) 010-0000")));
		printData.append(PrinterUtil.addBreakLines(3));
		
		printData.append(PrinterUtil.addBreakLines(3));
		
		// ///////////////////// INFRACTION NUMBER /////////////////////////
		printData.append(PrinterUtil.center(PrinterUtil.setBold(PrinterUtil.setSize(citation.getCitationNumber(),2,2))));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.addBreakLines(1));
		
		printData.append(PrinterUtil.drawALineForPrint("-",32));
		
		// ///////////////////// INFRACTION NUMBER /////////////////////////
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.center(PrinterUtil.setBold(PrinterUtil.setSize(citation.getCitationNumber(),2,2))));
		
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.addBreakLines(1));
		
		// The English and Spanish notices are long strings with no line breaks of their own. How
		// they wrap on 32-column paper depends on PrinterUtil.alignLeft and the printer.
		String infractionWord = PrinterUtil.setBold("YOU ARE ILLEGALLY OR IMPROPERLY PARKED FOR ONE OR MORE OF THE FOLLOWING REASONS OR SUBJECT TO BEING TOWED AWAY OR BOOTED AT YOUR EXPENSE");
		printData.append(PrinterUtil.alignLeft(infractionWord));
		printData.append(PrinterUtil.addBreakLines(1));
		
		infractionWord = "USTED ESTA ESTACIONADO DE MANERA ILEGAL O INADECUADA DEBIDO A UNO O MAS DE LOS MOTIVOS SIGUIENTES Y ESTA SUJETO A QUE SU AUTO SE RETIRE ON GRUA CON CARGO A USTED";
		printData.append(PrinterUtil.alignLeft(infractionWord));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.addBreakLines(1));
		
		// Only the label passes through alignLeft. The date string is concatenated after it, and
		// that date is also the time of printing.
		printData.append(PrinterUtil.alignLeft(ctx.getString(R.string.citation_date)) + " " + MyUtil.getDateFormatted(new Date()));
		printData.append(PrinterUtil.addBreakLines(1));
		
		// ///////////////////// OFFENDER SECTION /////////////////////////
		if(citation_type_id == T4SSGlobalValues.CITATION_TYPE_OFFENDER){
			
			// Offender details
			printData.append(PrinterUtil.drawALineForPrint("-",32));
			printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold(ctx.getString(R.string.citation_offender_details))));
			printData.append(PrinterUtil.addBreakLines(1));
			printData.append(PrinterUtil.drawALineForPrint("-",32));
			printData.append(PrinterUtil.alignLeft(ctx.getString(R.string.offender_name) + " " + citation.getOffenderDetails().getFirstName() + " " + citation.getOffenderDetails().getLastName()));
			printData.append(PrinterUtil.addBreakLines(1));
			
			// A non-null document type other than "DRIVER LICENSE" (compared ignoring case) prints
			// the type and a document-number line. For example, "passport" prints both lines,
			// while null or "driver license" prints only the licence-number line.
			if (citation.getCitationDocumentType() != null && !"DRIVER LICENSE".equalsIgnoreCase(citation.getCitationDocumentType())) {
				printData.append(PrinterUtil.alignLeft(ctx.getString(R.string.offender_document_type) + " " + citation.getCitationDocumentType()));
				printData.append(PrinterUtil.addBreakLines(1));
				// Both branches read the number from getDriverLicenseNumber. Only the label
				// changes with the document type.
				printData.append(PrinterUtil.alignLeft(ctx.getString(R.string.offender_document_number) + " " + citation.getOffenderDetails().getDriverLicenseNumber()));
				printData.append(PrinterUtil.addBreakLines(1));
			} else {
				printData.append(PrinterUtil.alignLeft(ctx.getString(R.string.offender_licence_number) + " " + citation.getOffenderDetails().getDriverLicenseNumber()));
				printData.append(PrinterUtil.addBreakLines(1));
			}
			
		}
		

		// Citation details
		printData.append(PrinterUtil.drawALineForPrint("-",32));
		
		printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold(ctx.getString(R.string.location_of_violation) + " ")));
		printData.append(PrinterUtil.addBreakLines(1));
		
		printData.append(PrinterUtil.drawALineForPrint("-",32));
		// In this layout the location line shows the store name. The 69-column layout uses
		// getCitationLocation instead.
		printData.append(PrinterUtil.alignLeft("Location: " + citation.getStorePrimaryInfo().getName()));
		printData.append(PrinterUtil.addBreakLines(1));
		
		
		// ///////////////////// VEHICLE SECTION /////////////////////////
		if (citation_type_id == T4SSGlobalValues.CITATION_TYPE_OFFENDER || citation_type_id == T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE) {
			printData.append(PrinterUtil.drawALineForPrint("-",32));
			printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold(ctx.getString(R.string.vehicle_details))));
			printData.append(PrinterUtil.addBreakLines(1));
			printData.append(PrinterUtil.drawALineForPrint("-",32));
			
			printData.append(PrinterUtil.alignLeft(ctx.getString(R.string.vehicle_tag_number) + " " + citation.getVehicleDetails().getTagNumber()));
			printData.append(PrinterUtil.addBreakLines(1));
			printData.append(PrinterUtil.alignLeft(ctx.getString(R.string.vehicle_brand) + " " + citation.getVehicleDetails().getBrand()));
			printData.append(PrinterUtil.addBreakLines(1));
			printData.append(PrinterUtil.alignLeft(ctx.getString(R.string.vehicle_model) + " " + citation.getVehicleDetails().getModel()));
			printData.append(PrinterUtil.addBreakLines(1));
			printData.append(PrinterUtil.alignLeft(ctx.getString(R.string.vehicle_year) + " " + citation.getVehicleDetails().getYear()));
			printData.append(PrinterUtil.addBreakLines(1));
			printData.append(PrinterUtil.alignLeft(ctx.getString(R.string.vehicle_color) + " " + citation.getVehicleDetails().getColor()));
			printData.append(PrinterUtil.addBreakLines(1));
			// getVehicleType() is dereferenced with no null check, so a vehicle with no type
			// throws NullPointerException here for offender and automobile citations.
			printData.append(PrinterUtil.alignLeft(ctx.getString(R.string.vehicle_type_name) + " " + citation.getVehicleDetails().getVehicleType().getVehicleTypeName()));
			
		}
		
		printData.append(PrinterUtil.drawALineForPrint("-",32));
		printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold(ctx.getString(R.string.violations_detail_title))));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.drawALineForPrint("-",32));


		// Argrupar las violaciones de acuerdo a las categorias
		List<ViolationType> listaTipoViolacion = new ArrayList<ViolationType>();
		List<Violation> listaViolacionesOtros = new ArrayList<Violation>();
		
		// Groups violations by type id, keeping types in first-seen order. A violation whose type
		// is null is dropped here and never printed. Each group is the first member's own
		// ViolationType object, whose getViolationList() is emptied of an earlier print's members
		// before this print's members are appended to it.
		for (Violation violation : citation.getViolationDetails()) {
			// The flag is not used to stop the scan. Every existing group is compared, and the
			// flag only records whether any group matched.
			Boolean typeAlreadyListed = false;
			if (violation.getViolationType() != null) {
				for (int i = 0; i < listaTipoViolacion.size(); i++) {
					
					if (violation.getViolationType().getViolationTypeId() == listaTipoViolacion.get(i).getViolationTypeId()) {
						
						listaTipoViolacion.get(i).getViolationList().add(violation);
						
						typeAlreadyListed = true;
					}
				}
				if (!typeAlreadyListed) {
					
					// Violations whose type id is 4 are never made into a group. They go to a
					// separate list that prints before the groups, each under its own name with no
					// type heading.
					if(violation.getViolationType().getViolationTypeId() != 4){
						// The index is captured before add so that get(sizeLista) below returns
						// the element that was just appended.
						int sizeLista = listaTipoViolacion.size();
						// The ViolationType object is taken straight from the violation and
						// becomes the group, so its list outlives this call. For example, printing
						// the same citation twice with two violations of one type lists two lines
						// both times, because the list is cleared before it is refilled.
						violation.getViolationType().getViolationList().clear();
						listaTipoViolacion.add(violation.getViolationType());
						listaTipoViolacion.get(sizeLista).getViolationList().add(violation);
					}
					else{
						listaViolacionesOtros.add(violation);
					}					
				}
			}			
		}

		// Ungrouped violations print first, in citation order, as a bold name followed by an
		// amount line.
		for (int j = 0; j < listaViolacionesOtros.size(); j++){
			printData.append(PrinterUtil.alignLeft( PrinterUtil.setBold(listaViolacionesOtros.get(j).getName())));
			printData.append(PrinterUtil.addBreakLines(1));
			printData.append(PrinterUtil.alignLeft(ctx.getString(R.string.violation_amount) + listaViolacionesOtros.get(j).getAmountInCurrency()));
			printData.append(PrinterUtil.addBreakLines(1));
			
			// A blank line follows an ungrouped entry if another ungrouped entry comes next or if
			// there is more than one group. With one ungrouped entry and a single group, no blank
			// line separates them. With two groups, a blank line does.
			boolean moreUngroupedFollow = ((j+1) < listaViolacionesOtros.size());
			boolean severalGroups = listaTipoViolacion.size() > 1;
			
			if(moreUngroupedFollow | severalGroups){
				printData.append(PrinterUtil.addBreakLines(1));
			}		
		}
		
		// Groups print in the order their types first appeared. Each group prints its type name,
		// then each member as "- name" with its amount indented two spaces underneath.
		for (int j = 0; j < listaTipoViolacion.size(); j++) {
				printData.append(PrinterUtil.alignLeft( PrinterUtil.setBold(listaTipoViolacion.get(j).getViolationTypeName())));
				printData.append(PrinterUtil.addBreakLines(1));
				
				for(Violation v : listaTipoViolacion.get(j).getViolationList()){
					printData.append(PrinterUtil.alignLeft("- " + v.getName()));
					printData.append(PrinterUtil.addBreakLines(1));
					printData.append(PrinterUtil.alignLeft("  "+ctx.getString(R.string.violation_amount) + v.getAmountInCurrency()));
					printData.append(PrinterUtil.addBreakLines(1));
				}	
				// The blank line goes only between groups, so the last group runs straight into
				// the dashed rule below.
				if((j+1) < listaTipoViolacion.size())printData.append(PrinterUtil.addBreakLines(1));
		}
		
		
		printData.append(PrinterUtil.drawALineForPrint("-",32));
		// The amount is rounded half up to two decimals, so "10" prints as "$10.00" and "12.5" as
		// "$12.50".
		String print = ctx.getString(R.string.total_label) + " $" + new BigDecimal(citation.getCitationAmount()).setScale(2, BigDecimal.ROUND_HALF_UP);
		printData.append(PrinterUtil.center(PrinterUtil.setSize(PrinterUtil.setBold(print), 2, 3)));
		printData.append(PrinterUtil.addBreakLines(1));
		
		printData.append(PrinterUtil.drawALineForPrint("-",32));
		
		// The payment status block prints only for penalties. isAPayment chooses the paid or
		// unpaid text, and warnings show no status at all.
		if (citation.getCitationSeverityID() == T4SSGlobalValues.SEVERITY_PENALTY) {
			printData.append(PrinterUtil.alignLeft( PrinterUtil.setBold(ctx.getString(R.string.payment_status).toUpperCase())));
			printData.append(PrinterUtil.addBreakLines(1));
			printData.append(PrinterUtil.drawALineForPrint("-", 32));
			if (isAPayment) {
				printData.append(PrinterUtil.center(PrinterUtil.setSize(PrinterUtil.setBold(ctx.getString(R.string.payed)), 3, 3)));
			} else {
				printData.append(PrinterUtil.center(PrinterUtil.setSize(PrinterUtil.setBold(ctx.getString(R.string.not_payed)), 3, 3)));
			}
			printData.append(PrinterUtil.addBreakLines(1));
			printData.append(PrinterUtil.drawALineForPrint("-", 32));
		}
		////////////////////////////////////////////////////////////////
		// NOTES SECTION
		////////////////////////////////////////////////////////////////
		printData.append(PrinterUtil.addBreakLines(1));
		
		printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold(ctx.getString(R.string.notes).toUpperCase())));
		
		printData.append(PrinterUtil.addBreakLines(1));
		
		// Three underscore rules give blank lines for handwritten notes.
		printData.append(PrinterUtil.center((PrinterUtil.drawALineForPrint("_", 32))));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.center((PrinterUtil.drawALineForPrint("_", 32))));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.center((PrinterUtil.drawALineForPrint("_", 32))));
		printData.append(PrinterUtil.addBreakLines(1));
		
		// Warnings close with the warning notes. Unpaid penalties close with web-payment
		// instructions and a search address. Paid penalties and any other severity add nothing
		// after the note lines.
		switch(citation.getCitationSeverityID()){
			case T4SSGlobalValues.SEVERITY_WARNING:
				printData.append(PrinterUtil.alignLeft(ctx.getString(R.string.warning_notes)));				
				break;
			case T4SSGlobalValues.SEVERITY_PENALTY:
				if (!isAPayment){
					printData.append(PrinterUtil.alignLeft( ctx.getString(R.string.pay_using_the_web_site)));
					printData.append(PrinterUtil.alignLeft("http://mobile-citations.example/citation/search"));
				}
				break;
		}
		
		// Add data to print from string buffer
		dataToPrint.add(prepareRawToPrint(printData.toString(), -2));
		
		// The caller gets a new list. Entries are in print order: title text, optional logo, then
		// the body text.
		return dataToPrint;
	}

	/**
	 * Devuelve la lista de los objetos para imprimir una citacion en formato
	 * 69 caracteres
	 */
	public static List<ValuesToPrint> getFormattedCitationForPrint(Context ctx, Citation citation, Bitmap logo,
	Bitmap print3Of9BarCode, String barCodeRaw, Bitmap print2Of5BarCode, String citationAmountAndVencimientoToBarCode) {

		// The list always holds four text entries. The logo, the 3-of-9 barcode and the 2-of-5
		// barcode sit between them in that order, each added only when its bitmap is non-null.
		List<ValuesToPrint> dataToPrint = new ArrayList<ValuesToPrint>();
		StringBuilder printData = new StringBuilder();
		// The same type-id rules as in the 32-column layout decide whether the offender and
		// vehicle sections print.
		int citation_type_id = citation.getCitationType().getCitationTypeId();
		
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.addBreakLines(1));
		// The title comes from a string resource, so it follows the context's locale.
		// toUpperCase() with no argument uses the default locale.
		printData.append(PrinterUtil.center(PrinterUtil.setSize(ctx.getString(
				R.string.parking_violation).toUpperCase(), 1, 1)));
		printData.append(PrinterUtil.addBreakLines(1));
		
		// Add data to print from string buffer
		dataToPrint.add(prepareRawToPrint(printData.toString(), -2));
		
		// Add data to print from Logo bitmap
		if(logo != null){
			dataToPrint.add(prepareBitmapToPrint(new Image4Print(logo, -2)));
		}
		
		printData = new StringBuilder(); // CLEAN STRING BUFFER
		
		// ///////////////////// HEADER /////////////////////////
		printData.append(PrinterUtil.center(PrinterUtil.setBold(PrinterUtil.setSize(citation.getStorePrimaryInfo().getName(), 2, 2))));
		printData.append(PrinterUtil.addBreakLines(1));
		
		printData.append(PrinterUtil.center(PrinterUtil.setBold("Ministerio de Seguridad")));
		printData.append(PrinterUtil.addBreakLines(1));
		
		printData.append(PrinterUtil.center("Subsecretaria de Seguridad"));
		printData.append(PrinterUtil.addBreakLines(1));
		
		printData.append(PrinterUtil.center("Direccion de Seguridad Vial"));
		printData.append(PrinterUtil.addBreakLines(1));
		
		printData.append(PrinterUtil.center("T.O. Ley 8.580"));
		printData.append(PrinterUtil.addBreakLines(1));
		
		printData.append(PrinterUtil.addBreakLines(1));
		// ///////////////////// INFRACTION NUMBER /////////////////////////
		printData.append(PrinterUtil.center(PrinterUtil.setSize("NUMERO DE INFRACCION :" + citation.getCitationNumber(),2,2)));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.addBreakLines(1));
		
		// Add data to print from string buffer
		dataToPrint.add(prepareRawToPrint(printData.toString(), -2));
		
		// Add data to print from Barcode 3 of 9 Bitmap
		if(print3Of9BarCode != null){
			// The barcode image is rendered by the caller. This method only places it, then prints
			// barCodeRaw framed by asterisks below it as human-readable text, and never checks
			// that the two match.
			dataToPrint.add(prepareBitmapToPrint(new Image4Print(print3Of9BarCode, -2)));
		}
		
		printData = new StringBuilder(); // CLEAN STRING BUFFER
		
		// ///////////////////// INFRACTION NUMBER /////////////////////////
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.center("*" + barCodeRaw + "*"));
		printData.append(PrinterUtil.addBreakLines(1));

		// The date is formatted with getDateFormattedForPrint, while the 32-column layout uses
		// getDateFormatted. In both, the value is the time of printing.
		printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold(ctx.getString(R.string.citation_date)))  + " " +  MyUtil.getDateFormattedForPrint(new Date()));
		printData.append(PrinterUtil.addBreakLines(1));
		
		// ///////////////////// OFFENDER SECTION /////////////////////////
		if (citation_type_id == T4SSGlobalValues.CITATION_TYPE_OFFENDER) {

			// Offender details
			printData.append(PrinterUtil.drawALineForPrint("-", 69));
			printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold(ctx.getString(R.string.citation_offender_details).toUpperCase())));
			printData.append(PrinterUtil.addBreakLines(1));
			printData.append(PrinterUtil.center(PrinterUtil.drawALineForPrint("-", 69)));
			printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold(ctx.getString(R.string.offender_name)) + " " 
					+ citation.getOffenderDetails().getFirstName() + " "
					+ citation.getOffenderDetails().getLastName()));
			// Unlike the 32-column layout, the document type and number print unconditionally. A
			// null document type is concatenated as the text "null".
			printData.append(PrinterUtil.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(ctx
					.getString(R.string.offender_document_type)) + " " + citation.getCitationDocumentType())));
			printData.append(PrinterUtil.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(ctx
					.getString(R.string.offender_document_number)) + " " + citation.getOffenderDetails().getDriverLicenseNumber())));
			printData.append(PrinterUtil.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(ctx
					.getString(R.string.offender_address)) + " " +	citation.getOffenderDetails().getAddress())));
			printData.append(PrinterUtil.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(ctx
					.getString(R.string.offender_city)) + " " +	citation.getOffenderDetails().getCity())));
			printData.append(PrinterUtil.addBreakLines(1));

			// The previous-citation count adds the offender's warning and penalty counts. For
			// example, 2 warnings and 1 penalty print 3.
			int totalCitaciones = citation.getOffenderDetails().getWarningCount() + citation.getOffenderDetails().getPenaltyCount();
			printData.append(PrinterUtil.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(ctx
					.getString(R.string.home_or_business_prev_count)) + " " + (totalCitaciones))));

		}
		printData.append(PrinterUtil.addBreakLines(1));

		// ///////////////////// VEHICLE SECTION /////////////////////////
		if (citation_type_id == T4SSGlobalValues.CITATION_TYPE_OFFENDER
				|| citation_type_id == T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE) {
			printData.append(PrinterUtil.center(PrinterUtil.drawALineForPrint(
					"-", 69)));
			printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold(ctx
					.getString(R.string.vehicle_details)
					.toUpperCase())));
			printData.append(PrinterUtil.addBreakLines(1));
			printData.append(PrinterUtil.center(PrinterUtil.drawALineForPrint("-", 69)));
			printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold(ctx
					.getString(R.string.vehicle_tag_number)) + " " + citation.getVehicleDetails().getTagNumber()));
			printData.append(PrinterUtil
					.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(ctx.getString(R.string.vehicle_brand))
							+ " " + citation.getVehicleDetails().getBrand())));
			printData.append(PrinterUtil
					.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(ctx.getString(R.string.vehicle_model))
							+ " " + citation.getVehicleDetails().getModel())));
			printData.append(PrinterUtil
					.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(ctx.getString(R.string.vehicle_year))
							+ " " + citation.getVehicleDetails().getYear())));
			printData.append(PrinterUtil.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(ctx.getString(R.string.vehicle_color))
					+ " " + citation.getVehicleDetails().getColor())));
			printData.append(PrinterUtil.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(ctx
					.getString(R.string.vehicle_type_name))
					+ " "+ citation.getVehicleDetails().getVehicleType().getVehicleTypeName())));
			
			// The chassis number appears only in this layout.
			printData.append(PrinterUtil.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(ctx.getString(R.string.chasisNumber))
					+ " " + citation.getVehicleDetails().getChasis_number())));

			
			
			// This count comes from the vehicle's own counters, separate from the offender's, even
			// though both lines use the same label.
			int totalCitaciones = citation.getVehicleDetails().getWarningCount() + citation.getVehicleDetails().getPenaltyCount();
			printData.append(PrinterUtil.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(ctx
					.getString(R.string.home_or_business_prev_count)) + " " + (totalCitaciones))));
							
			printData.append(PrinterUtil.addBreakLines(1));
		}

		printData.append(PrinterUtil.drawALineForPrint("-",
				69));
		printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold(ctx.getString(R.string.violations_detail_title)
				.toUpperCase())));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.drawALineForPrint("-",
				69));
		// This layout prints getCitationLocation, the citation's own location text, under the
		// violations heading.
		printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold(ctx.getString(R.string.location)) + "  " + citation.getCitationLocation()));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.addBreakLines(1));
		
		
		// Argrupar las violaciones de acuerdo a las categorias
		List<ViolationType> listaTipoViolacion = new ArrayList<ViolationType>();
		List<Violation> listaViolacionesOtros = new ArrayList<Violation>();
		// This is a shallow copy: a new list holding the same Violation objects. The grouping
		// below still writes into their ViolationType lists. Only the citation's own list is left
		// structurally untouched.
		List<Violation> listaViolaciones = new ArrayList<Violation>();

		// copy the citation violations into a working list
		for (Violation v : citation.getViolationDetails()) {
			listaViolaciones.add(v);
		}
		
		for (Violation violation : listaViolaciones) {
			Boolean typeAlreadyListed = false;
			if (violation.getViolationType() != null) {
				for (int i = 0; i < listaTipoViolacion.size(); i++) {
					
					if (violation.getViolationType().getViolationTypeId() == listaTipoViolacion.get(i).getViolationTypeId()) {
						
						listaTipoViolacion.get(i).getViolationList().add(violation);
						
						// Setea la bandera
						typeAlreadyListed = true;
					}
				}
				if (!typeAlreadyListed) {
					
					// The grouping rule is the same as in the 32-column layout: type id 4 stays
					// ungrouped and a null type is skipped.
					if(violation.getViolationType().getViolationTypeId() != 4){
						int sizeLista = listaTipoViolacion.size();
						violation.getViolationType().getViolationList().clear();
						listaTipoViolacion.add(violation.getViolationType());
						listaTipoViolacion.get(sizeLista).getViolationList().add(violation);
					}
					else{
						listaViolacionesOtros.add(violation);
					}					
				}
			}			
		}

		for (int j = 0; j < listaViolacionesOtros.size(); j++){
			printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold(listaViolacionesOtros.get(j).getName())));
			// The " > " amount text is appended after the aligned name, and a single line break
			// follows the pair.
			printData.append(" > " + PrinterUtil.alignLeft(ctx.getString(R.string.violation_amount) + listaViolacionesOtros.get(j).getAmountInCurrency()));
			
			
			printData.append(PrinterUtil.addBreakLines(1));
			
			// The data-type values line prints only when both the data type and its values are
			// non-null.
			if((listaViolacionesOtros.get(j).getViolationDataType() != null) && (listaViolacionesOtros.get(j).getViolationDataType().getValues() != null)){
				printData.append(PrinterUtil.alignLeft(listaViolacionesOtros.get(j).getViolationDataType().getValues()));
			}
			
			boolean moreUngroupedFollow = ((j+1) < listaViolacionesOtros.size());
			// Here any group at all triggers the blank line (size > 0), while the 32-column layout
			// needs more than one. With one ungrouped entry and one group, this layout puts a
			// blank line between them.
			boolean groupsFollow = listaTipoViolacion.size() > 0;
			
			if(moreUngroupedFollow | groupsFollow){
				printData.append(PrinterUtil.addBreakLines(1));
			}					
		}
		
		

		// Each group prints its type name, then "- name" and a " > " amount line per member. A
		// blank line goes only between groups.
		for (int j = 0; j < listaTipoViolacion.size(); j++) {
				printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold(listaTipoViolacion.get(j).getViolationTypeName())));
				printData.append(PrinterUtil.addBreakLines(1));
				
				for(Violation v : listaTipoViolacion.get(j).getViolationList()){
					printData.append(PrinterUtil.alignLeft("- " + v.getName()));					
					printData.append(PrinterUtil.alignLeft(" > " +ctx.getString(R.string.violation_amount) + v.getAmountInCurrency()));
					printData.append(PrinterUtil.addBreakLines(1));
				}
				
				if((j+1) < listaTipoViolacion.size()){
					printData.append(PrinterUtil.addBreakLines(1));
				}		
		}
		

		// Linea que divide las violaciones de las observaciones/comentarios
		printData.append(PrinterUtil.drawALineForPrint("-", 69));
		printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold(ctx.getString(R.string.observations))));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.alignLeft(citation.getExtra_details()));
		printData.append(PrinterUtil.addBreakLines(1));

		printData.append(PrinterUtil.center(PrinterUtil.drawALineForPrint("-", 69)));
		
		printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold(PrinterUtil.setSize("Importante: Queda Ud. Debidamente NOTIFICADO de la presente acta.",1, 1))));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.center(PrinterUtil.drawALineForPrint("-", 69)));
		printData.append(PrinterUtil.addBreakLines(1));
		
		printData.append(PrinterUtil.addBreakLines(1));
		// Two 20-dash signature lines sit on one row 16 spaces apart. The two captions below use
		// the same gap so each sits under its own line.
		printData.append(PrinterUtil.alignLeft(PrinterUtil.drawALine("-", 20)));
		printData.append(PrinterUtil.alignLeft("                "+PrinterUtil.drawALine("-", 20)));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold("Firma del Notificado")));
		printData.append(PrinterUtil.alignLeft("                "+PrinterUtil.setBold("Firma del Funcionario")));
		printData.append(PrinterUtil.addBreakLines(1));
		
		printData.append(PrinterUtil.center(PrinterUtil.drawALineForPrint("-", 69)));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.center(PrinterUtil.setSize("NO DEBE ABONAR MONTO DE DINERO ALGUNO A LA AUTORIDAD QUE CONFECCIONO LA PRESENTE ACTA!",1, 1)));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.center(PrinterUtil.drawALineForPrint(". ", 69)));
		printData.append(PrinterUtil.addBreakLines(1));
		
		printData.append(PrinterUtil.center(PrinterUtil.setSize("CUPON DE PAGO PARA EL INFRACTOR - (CON DESCUENTO)",2, 2)));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.addBreakLines(1));
		
		// ///////////////////// INFRACTION NUMBER /////////////////////////
		printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold("Numero de Citacion: "+citation.getCitationNumber())));
		printData.append(PrinterUtil.addBreakLines(1));
		// The due date is 15 days from today. It is computed once and reused on both coupons so
		// they always show the same date.
		String dateTo = MyUtil.getDateFormattedForPrint(MyUtil.todayPlusDays(15));
		printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold("Fecha Vnto: "+dateTo)));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold("Importe de la Sansion:")));
		// The full amount prints as the raw stored string with no rounding, unlike the BigDecimal
		// formatting in the 32-column layout.
		printData.append(PrinterUtil.alignRight(PrinterUtil.setBold("........."+citation.getCitationAmount()+"$")));
		printData.append(PrinterUtil.addBreakLines(1));
		// Double.parseDouble throws NumberFormatException for non-numeric text and
		// NullPointerException for null. The result is concatenated through Double.toString, so a
		// value of 70.0 prints as "70.0$" with no fixed two decimals.
		double discoutedPrice = MyUtil.minusPorcentage(Double.parseDouble(citation.getCitationAmount()), 30);
		printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold("Descuento por Pago Voluntario 30%:")));
		printData.append(PrinterUtil.alignRight(PrinterUtil.setBold(".........."+discoutedPrice+"$")));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.alignLeft(PrinterUtil.setSize("IMPORTE A PAGAR:"+".........."+discoutedPrice+"$",1,1)));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.center(PrinterUtil.drawALineForPrint(". ", 69)));
		printData.append(PrinterUtil.addBreakLines(1));
		
		// The bank coupon repeats the same number, due date, amount and discount as the offender
		// coupon.
		printData.append(PrinterUtil.center(PrinterUtil.setSize("CUPON DE PAGO PARA EL BANCO - (CON DESCUENTO)",2, 2)));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.addBreakLines(1));
		
		// ///////////////////// INFRACTION NUMBER /////////////////////////
		printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold("Numero de Citacion: "+citation.getCitationNumber())));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold("Fecha Vnto: "+dateTo)));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold("Importe de la Sansion:")));
		printData.append(PrinterUtil.alignRight(PrinterUtil.setBold("........."+citation.getCitationAmount()+"$")));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.alignLeft(PrinterUtil.setBold("Descuento por Pago Voluntario 30%:")));
		printData.append(PrinterUtil.alignRight("........."+PrinterUtil.setBold(discoutedPrice+"$")));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.alignLeft(PrinterUtil.setSize("IMPORTE A PAGAR:"+".........."+discoutedPrice+"$",1,1)));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.addBreakLines(1));
		
		
		// Add data to print from string buffer
		dataToPrint.add(prepareRawToPrint(printData.toString(), -2));
		
		// Add data to print from Barcode 2 of 5 Bitmap
		if(print2Of5BarCode != null){
			// The 2-of-5 barcode is also rendered by the caller. Below it, the caller's
			// amount-and-due-date string prints framed by asterisks.
			dataToPrint.add(prepareBitmapToPrint(new Image4Print(print2Of5BarCode, -2)));
		}
		
		printData = new StringBuilder(); // CLEAN STRING BUFFER
		
		// ///////////////////// INFRACTION NUMBER /////////////////////////
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.center("*" + citationAmountAndVencimientoToBarCode + "*"));
		printData.append(PrinterUtil.addBreakLines(1));
						
		printData.append(PrinterUtil.addBreakLines(1));
		
		// These line feeds leave blank paper after the last printed text.
		printData.append(PrinterUtil.addBreakLines(1));	
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.addBreakLines(1));
		printData.append(PrinterUtil.addBreakLines(1));
		
		// Add data to print from string buffer
		dataToPrint.add(prepareRawToPrint(printData.toString(), -2));
		
		// Entries are in print order. A missing bitmap simply leaves two text entries next to each
		// other.
		return dataToPrint;

	}

	/**
	 * Each bitmap becomes an Image4Print with -1 and 800, followed by a one-line-break text entry.
	 * The result has twice as many entries as the input, an empty input gives an empty list, and a
	 * null list throws NullPointerException in the loop.
	 */
	public static List<ValuesToPrint> prepareCitationTicketFromImages(List<Bitmap> citationImagesInParts){
		
		List<ValuesToPrint> dataToPrint = new ArrayList<ValuesToPrint>();
		
		for(Bitmap bp : citationImagesInParts){
			dataToPrint.add(prepareBitmapToPrint(new Image4Print(bp, -1, 800)));
			dataToPrint.add(prepareRawToPrint(PrinterUtil.addBreakLines(1), -2));
		}
		
		return dataToPrint;
	}
	
	/**
	 * Changes the caller's list in place by appending three separate one-break text entries. Call
	 * it after the citation entries so the blank lines come last.
	 */
	public static void addFooterToThePrinting(List<ValuesToPrint> dataToPrint){
		dataToPrint.add(prepareRawToPrint(PrinterUtil.addBreakLines(1), -2));
		dataToPrint.add(prepareRawToPrint(PrinterUtil.addBreakLines(1), -2));
		dataToPrint.add(prepareRawToPrint(PrinterUtil.addBreakLines(1), -2));
	}
	
	/**
	 * Each call parses the embedded JSON with Gson into a new Citation. Gson fills only fields
	 * whose names, or serialized names, match the JSON keys, and skips keys with no matching
	 * field.
	 */
	public static Citation getWiredCitation(){
		
		// Hardcoded sample citation
		String citationFromDataBase = "{\"citation_id\": 209,\n        \"number\": \"2225\",\n        \"user_id\": 1,\n        \"citation_date\": \"2017-04-13T14:23:38+00:00\",\n        \"location_lat\": 10.3768856,\n        \"location_lng\": -66.9564511,\n        \"citation_type_id\": 1,\n        \"status_id\": 1,\n        \"store_id\": 15,\n        \"business_id\": 1,\n        \"description\": \"Mobile Citation Description\",\n        \"device_id\": 22,\n        \"document_type\": \"DRIVER LICENCE\",\n        \"citation_severity_id\": 1,\n        \"citation_last_update\": \"2017-04-13T18:23:38+00:00\",\n        \"citation_type\": {\n          \"citation_type_id\": 1,\n          \"name\": \"Offender\",\n          \"name_es\": \"Infractor\"\n        },\n        \"status\": {\n          \"status_id\": 1,\n          \"name\": \"ACTIVE\"\n        },\n        \"user\": {\n          \"user_id\": 1,\n          \"first_name\": \"John\",\n          \"last_name\": \"Sample\",\n          \"document_id\": \"00000000\",\n          \"user_type_id\": 1,\n          \"status_id\": 1,\n          \"picture\": \"http://203.0.113.10/traffic_citation_pictures/1_1477612615_picture.png\",\n          \"email\": \"officer@mail.example\"\n        },\n        \"store\": {\n          \"store_id\": 15,\n          \"name\": \"FPI\",\n          \"code\": \"undefined\",\n          \"logo\": \"http://203.0.113.10/traffic_citation_pictures/15_1489440134_logo.png\",\n          \"store_type_id\": 1,\n          \"status_id\": 1\n        },\n        \"device\": {\n          \"device_id\": 22,\n          \"name\": \"C4050\",\n          \"serial\": \"353471045006869\",\n          \"version_id\": \"1\",\n          \"version_name\": \"C4050 John Sample\",\n          \"status_id\": 1\n        },\n        \"citation_images\": [],\n        \"violations\": [\n          {\n            \"violation_id\": 15,\n            \"code\": \"BLQ-FHY001\",\n            \"name\": \"Blocking Fire Hydrant\",\n            \"name_es\": \"Boca de Incendio de Bloqueo\",\n            \"amount\": 10,\n            \"status_id\": 1,\n            \"violation_type_id\": 3,\n            \"violation_data_type_id\": 1,\n            \"_joinData\": {\n              \"id_citation_violations\": 404,\n              \"citation_id\": 209,\n              \"violation_id\": 15,\n              \"data\": null\n            },\n            \"violation_data_type\": {\n              \"violation_data_type_id\": 1,\n              \"input_name\": \"NONE\",\n              \"input_name_es\": \"NONE\",\n              \"input_type\": \"NONE\",\n              \"values\": null\n            },\n            \"violation_type\": {\n              \"violation_type_id\": 3,\n              \"violation_type_name\": \"Golf Cart / Ilegal Operation\",\n              \"violation_type_name_es\": \"Operacion Ilegal\"\n            }\n          }\n        ],\n        \"vehicle\": {\n          \"vehicle_id\": 53,\n          \"vehicle_brand\": \"Toyota\",\n          \"vehicle_color\": \"Black\",\n          \"vehicle_model\": \"Corolla\",\n          \"tag_number\": \"ABCA-1592\",\n          \"vehicle_year\": \"2014\"\n        },\n        \"violator\": {\n          \"violator_id\": 15,\n          \"violator_type_id\": null,\n          \"first_name\": \"JANE\",\n          \"middle_name\": \"MARIE\",\n          \"last_name\": \"DOE,EXAMPLE\",\n          \"document_id\": \"C000000000000\",\n          \"birthday\": \"1987-11-12T00:00:00+00:00\",\n          \"address\": \"100 EXAMPLE ST UNIT 1\",\n          \"email\": \"violator@mail.example\",\n          \"phone\": \"123456789\",\n          \"city\": \"MIAMI\",\n          \"country\": \"USA\",\n          \"eye_color\": null,\n          \"heigth\": \"0.0\",\n          \"license_expiration_date\": \"2017-08-30T00:00:00+00:00\",\n          \"license_issued_date\": \"2014-12-05T00:00:00+00:00\",\n          \"state\": \"FL\",\n          \"sex\": \"M\",\n          \"zip_code\": \"00000-0000\"\n        },\n        \"home_or_business\": null}";
		
		// Gson parser for the json above
		Gson gson = new Gson();
		return gson.fromJson(citationFromDataBase, Citation.class);
	}
	
	public static String getStringByLocale(Context context, int id, String locale) {
	    // The configuration is copied, so changing its locale does not affect the Resources that
	    // the rest of the app uses.
	    Configuration config = new Configuration(context.getResources().getConfiguration());
	    // new Locale(String) takes the value as a language code, for example "es".
	    config.setLocale(new Locale(locale));

	    // The string is read from a separate context built from the modified configuration.
	    // Android's normal resource fallback applies when that locale has no translation of the
	    // id.
	    return context.createConfigurationContext(config).getResources().getString(id);
	}

}
