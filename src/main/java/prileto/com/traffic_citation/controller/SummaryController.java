/*
 * Decides whether a new citation becomes a warning or a penalty, then records it against the
 * stored counts for the violator, the vehicle and the home or business. setTheCitationSeverityType
 * reads the THRESHOLD_WARNING setting and passes it to
 * validateIfOffenderOrVehicleOrHomeOfTheCitationHasAPenalty, which compares each stored record's
 * warning and penalty counts with it through isInThreshold. updateTheOffenderCitationStatus then
 * writes the chosen severity back through the DAOs and creates any records that do not exist yet.
 * The update reads the severity set earlier, so the severity is chosen first. Two helpers fill
 * early-payment values from configuration and fill in the signed-in officer's name.
 */
package prileto.com.traffic_citation.controller;

import android.content.Context;

import prileto.com.traffic_citation.bean.BusinessConfiguration;
import prileto.com.traffic_citation.bean.BusinessOrHouseInfo;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.bean.UserInfo;
import prileto.com.traffic_citation.bean.Vehicle;
import prileto.com.traffic_citation.bean.Violator;
import prileto.com.traffic_citation.database.BusinessConfigurationDAO;
import prileto.com.traffic_citation.database.HomeOrBusinessDAO;
import prileto.com.traffic_citation.database.UserInfoDAO;
import prileto.com.traffic_citation.database.VehicleDAO;
import prileto.com.traffic_citation.database.ViolatorsDAO;
import prileto.com.traffic_citation.errorhandler.PriletoErrorReporter;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.util.MyUtil;

public class SummaryController {

	/**
	 * The context is passed to every DAO lookup in the constructor and is later used to find the
	 * signed-in user and to report errors.
	 */
	private Context context;

	// ----------------- DAO Model Class ------------ //

	private VehicleDAO vehicleDAO;
	private HomeOrBusinessDAO homeOrBusinessDAO;
	private ViolatorsDAO violatorsDAO;
	private UserInfoDAO userInfoDAO;
	private BusinessConfigurationDAO businessConfigurationDAO;

	/**
	 * Each DAO is fetched once through its getIntance call with the same context, so every method
	 * of one controller works with these same instances.
	 */
	public SummaryController(Context context) {
		this.context = context;
		this.vehicleDAO = VehicleDAO.getIntance(this.context);
		this.homeOrBusinessDAO = HomeOrBusinessDAO.getIntance(this.context);
		this.violatorsDAO = ViolatorsDAO.getIntance(this.context);
		this.userInfoDAO = UserInfoDAO.getIntance(this.context);
		this.businessConfigurationDAO = BusinessConfigurationDAO
				.getIntance(this.context);
	}

	// Citation type ids: 1 = violator, 2 = vehicle, 3 = home or business.
	// Severity ids: 1 = warning, 2 = penalty.
	public void setTheCitationSeverityType(Citation citation){

		// The threshold is read on every call. Its value must parse as an int, or Integer.parseInt
		// throws NumberFormatException before any severity is set.
		BusinessConfiguration warningThresholdConfig = businessConfigurationDAO.getConfigurationByConfigName("THRESHOLD_WARNING");

		// Type ids outside the three cases match no branch and leave the citation's severity
		// untouched. All three branches reach the same check, which switches on the type again.
		switch (citation.getCitationType().getCitationTypeId()) {
			case T4SSGlobalValues.CITATION_TYPE_OFFENDER:

				setSeverityByOffender(citation, Integer.parseInt(warningThresholdConfig.getConfigValue()));
				break;
			case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE:

				setSeverityByVehicle(citation, Integer.parseInt(warningThresholdConfig.getConfigValue()));
				break;
			case T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME:

				setSeverityByHomeOrBusiness(citation, Integer.parseInt(warningThresholdConfig.getConfigValue()));
				break;
		}
	}

	/**
	 * Every branch passes getCitationSeverityID to the DAOs, so the severity must already be
	 * chosen. An offender citation also updates the vehicle and, when present, the home or
	 * business. A vehicle citation also updates the home or business, and a home citation touches
	 * only that record. Unmatched type ids do nothing.
	 */
	public void updateTheOffenderCitationStatus(Citation citation) {
		switch (citation.getCitationType().getCitationTypeId()) {
		case T4SSGlobalValues.CITATION_TYPE_OFFENDER:
			updateOrCreateAViolatorWithItsCitationStatus(citation);
			break;
		case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE:
			updateVehicleCitationStatus(citation, true);
			break;
		case T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME:
			updateHomeOrBusinessCitationStatus(citation);
			break;
		}
	}

	/**
	 * The three setSeverityBy methods have the same body: true gives penalty and false gives
	 * warning, overriding any severity the check set itself. When no record exists, the check
	 * returns true only when it set penalty, so both results agree.
	 */
	private void setSeverityByOffender(Citation citation, int threshold){
		if(validateIfOffenderOrVehicleOrHomeOfTheCitationHasAPenalty(citation, threshold)){
			citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_PENALTY);
		}else{
			citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_WARNING);
		}
	}

	private void setSeverityByVehicle(Citation citation, int threshold){
		if(validateIfOffenderOrVehicleOrHomeOfTheCitationHasAPenalty(citation, threshold)){
			citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_PENALTY);
		}else{
			citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_WARNING);
		}
	}

	private void setSeverityByHomeOrBusiness(Citation citation, int threshold){
		if(validateIfOffenderOrVehicleOrHomeOfTheCitationHasAPenalty(citation, threshold)){
			citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_PENALTY);
		}else{
			citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_WARNING);
		}
	}

	/**
	 * The violator is looked up by the offender's driver license number, which also becomes the
	 * document id of a newly created violator.
	 */
	private void updateOrCreateAViolatorWithItsCitationStatus(Citation citation) {

		Violator violator = violatorsDAO
				.getViolatorByLicenceNumber(citation.getOffenderDetails()
						.getDriverLicenseNumber());

		BusinessConfiguration warningThresholdConfig = businessConfigurationDAO.getConfigurationByConfigName("THRESHOLD_WARNING");
		int threshold = Integer.parseInt(warningThresholdConfig.getConfigValue());

		if (violator != null) {
			// Stored counts at the threshold forward the citation's own severity, and any other
			// counts forward a warning. Example with threshold 3: 3 warnings and 0 penalties give
			// 3 - 0 = 3, so a penalty citation is passed as a penalty; 2 warnings give 2, so a
			// warning is passed.
			if(isInThreshold(threshold, violator.getWarningCount(), violator.getPenaltyCount())){
				violatorsDAO.updateViolatorCitationStatus(
						citation.getCitationSeverityID(), violator);
			}else {
				violatorsDAO.updateViolatorCitationStatus(
						T4SSGlobalValues.SEVERITY_WARNING, violator);
			}

			// Passing false keeps the vehicle step from updating the home or business, because the
			// check below does that once for both branches.
			updateVehicleCitationStatus(citation, false);
		} else {

			// ---------------- Create the Violator ---------------- //

			Violator newViolator = new Violator();
			newViolator.setDocumentId(citation.getOffenderDetails()
					.getDriverLicenseNumber());
			newViolator.setEmail(citation.getOffenderDetails().getViolatorEmail());
			newViolator.setPhoneNumber(citation.getOffenderDetails().getPhoneNo());

			// The switch has no default, so a severity other than warning or penalty sets neither
			// count on the new violator.
			switch (citation.getCitationSeverityID()) {
			case T4SSGlobalValues.SEVERITY_WARNING:
				newViolator.setWarningCount(1);
				newViolator.setPenaltyCount(0);
				break;
			case T4SSGlobalValues.SEVERITY_PENALTY:
				newViolator.setPenaltyCount(1);
				newViolator.setWarningCount(0);
				break;
			}

			newViolator.setFirstName(citation.getOffenderDetails().getFirstName());
			newViolator.setLastName(citation.getOffenderDetails().getLastName());

			violatorsDAO.createAViolator(newViolator);

			updateVehicleCitationStatus(citation, false);
		}

		if (citation.getBusinessOrHouseInfo() != null) {
			updateHomeOrBusinessCitationStatus(citation);
		}
	}

	/**
	 * Finds the vehicle by the citation's tag number and applies the same threshold rule as for
	 * violators. The flag is unboxed in the final check, and callers pass true or false; only the
	 * vehicle-citation path passes true.
	 */
	private void updateVehicleCitationStatus(Citation citation,
			Boolean updateHomeOrBusiness) {

		Vehicle vehicle = vehicleDAO.getVehicleByTagNumber(citation
				.getVehicleDetails().getTagNumber());

		BusinessConfiguration warningThresholdConfig = businessConfigurationDAO.getConfigurationByConfigName("THRESHOLD_WARNING");
		int threshold = Integer.parseInt(warningThresholdConfig.getConfigValue());

		if (vehicle != null) {
			if(isInThreshold(threshold, vehicle.getWarningCount(), vehicle.getPenaltyCount())){
				vehicleDAO.updateVehicleCitationStatus(
						citation.getCitationSeverityID(), vehicle);
			}else {
				vehicleDAO.updateVehicleCitationStatus(
						T4SSGlobalValues.SEVERITY_WARNING, vehicle);
			}

		} else {

			// The citation's own vehicle object is given its starting counts and then stored, so
			// those counts also show on the citation afterward.
			Vehicle newVehicle = citation.getVehicleDetails();

			switch (citation.getCitationSeverityID()) {
			case T4SSGlobalValues.SEVERITY_WARNING:
				newVehicle.setWarningCount(1);
				newVehicle.setPenaltyCount(0);
				break;
			case T4SSGlobalValues.SEVERITY_PENALTY:
				newVehicle.setPenaltyCount(1);
				newVehicle.setWarningCount(0);
				break;
			}

			vehicleDAO.createAVehicle(newVehicle);

		}

		// The flag keeps an offender citation, which updates the home or business itself, from
		// recording it twice.
		if (citation.getBusinessOrHouseInfo() != null && updateHomeOrBusiness) {
			updateHomeOrBusinessCitationStatus(citation);
		}
	}

	/**
	 * Unlike the other two updates, the stored record is found from the whole home or business
	 * object rather than from a single key. A missing record is created from the citation's own
	 * object, with a count of 1 for its severity.
	 */
	private void updateHomeOrBusinessCitationStatus(Citation citation) {

		BusinessOrHouseInfo businessHouse = homeOrBusinessDAO
				.getStoredHomeOrBusiness(citation.getBusinessOrHouseInfo());

		BusinessConfiguration warningThresholdConfig = businessConfigurationDAO.getConfigurationByConfigName("THRESHOLD_WARNING");
		int threshold = Integer.parseInt(warningThresholdConfig.getConfigValue());

		if (businessHouse != null) {

			if(isInThreshold(threshold, businessHouse.getWarningCount(), businessHouse.getPenaltyCount())){
				homeOrBusinessDAO.updateHomeOrBusinessCitationStatus(
						citation.getCitationSeverityID(), businessHouse);
			}else {
				homeOrBusinessDAO.updateHomeOrBusinessCitationStatus(
						T4SSGlobalValues.SEVERITY_WARNING, businessHouse);
			}

		} else {

			BusinessOrHouseInfo newBusinessHome = citation.getBusinessOrHouseInfo();

			switch (citation.getCitationSeverityID()) {
			case T4SSGlobalValues.SEVERITY_WARNING:
				newBusinessHome.setWarningCount(1);
				newBusinessHome.setPenaltyCount(0);
				break;
			case T4SSGlobalValues.SEVERITY_PENALTY:
				newBusinessHome.setPenaltyCount(1);
				newBusinessHome.setWarningCount(0);
				break;
			}

			homeOrBusinessDAO.createAHomeOrBusiness(newBusinessHome);
		}
	}

	/**
	 * Copies the stored warning and penalty counts onto the citation's own offender, vehicle and
	 * home or business objects as a side effect. Returns true as soon as one record meets
	 * isInThreshold. When no record exists, it sets the severity directly: 1 if the threshold is
	 * positive; otherwise 2, and it returns true.
	 */
	public Boolean validateIfOffenderOrVehicleOrHomeOfTheCitationHasAPenalty(Citation citation, int threshold){

		Violator violator;
		Vehicle vehicle;
		BusinessOrHouseInfo businessHouse = null;
		Boolean penalty = false;

		switch (citation.getCitationType().getCitationTypeId()) {
			case T4SSGlobalValues.CITATION_TYPE_OFFENDER:
				// For an offender citation both the violator and the vehicle are looked up, so a
				// vehicle that has reached its threshold can make the offender's citation a
				// penalty.
				violator = violatorsDAO.getViolatorByLicenceNumber(citation.getOffenderDetails().getDriverLicenseNumber());
				vehicle = vehicleDAO.getVehicleByTagNumber(citation.getVehicleDetails()
						.getTagNumber());
				// A home or business counts only when it carries an id. Without one, its copied
				// counts are reset to zero and it has no effect on the result.
				if (citation.getBusinessOrHouseInfo() != null
						&& citation.getBusinessOrHouseInfo().getBusinessOrHouseID() != null) {
					// A home or business not stored on this device yet has no records.
					businessHouse = homeOrBusinessDAO.getHomeOrBusinessByID(citation.getBusinessOrHouseInfo().getBusinessOrHouseID());
					citation.getBusinessOrHouseInfo().setPenaltyCount(
							businessHouse == null ? 0 : businessHouse.getPenaltyCount());
					citation.getBusinessOrHouseInfo().setWarningCount(
							businessHouse == null ? 0 : businessHouse.getWarningCount());
				} else if (citation.getBusinessOrHouseInfo() != null) {
					citation.getBusinessOrHouseInfo().setPenaltyCount(0);
					citation.getBusinessOrHouseInfo().setWarningCount(0);
				}

				if (violator != null) {
					citation.getOffenderDetails().setWarningCount(violator.getWarningCount());
					citation.getOffenderDetails().setPenaltyCount(violator.getPenaltyCount());
					if(isInThreshold(threshold, violator.getWarningCount(), violator.getPenaltyCount())){
						penalty = true;
					}
				}

				// Once the violator has met the threshold, the vehicle's counts are no longer
				// copied onto the citation, so the citation keeps whatever vehicle counts it
				// already had.
				if(vehicle != null && !penalty){
					citation.getVehicleDetails().setPenaltyCount(
							vehicle.getPenaltyCount());
					citation.getVehicleDetails().setWarningCount(
							vehicle.getWarningCount());
					if(isInThreshold(threshold, vehicle.getWarningCount(), vehicle.getPenaltyCount())){
						penalty = true;
					}
				}

				if(businessHouse != null && !penalty){
					if(isInThreshold(threshold, businessHouse.getWarningCount(), businessHouse.getPenaltyCount())){
						penalty = true;
					}
				}

				// This default applies only when none of the three records exists. If any record
				// exists but is not at the threshold, no severity is set here and false is
				// returned. A threshold of 0 or less makes a first citation a penalty at once.
				if(violator == null && vehicle == null && businessHouse == null){
					if(threshold > 0){
						citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_WARNING);
					}else{
						citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_PENALTY);
						penalty = true;
					}

				}
				break;
			case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE:
				vehicle = vehicleDAO.getVehicleByTagNumber(citation.getVehicleDetails().getTagNumber());
				if (citation.getBusinessOrHouseInfo() != null
						&& citation.getBusinessOrHouseInfo().getBusinessOrHouseID() != null) {
					businessHouse = homeOrBusinessDAO.getHomeOrBusinessByID(citation.getBusinessOrHouseInfo().getBusinessOrHouseID());
					citation.getBusinessOrHouseInfo().setPenaltyCount(
							businessHouse == null ? 0 : businessHouse.getPenaltyCount());
					citation.getBusinessOrHouseInfo().setWarningCount(
							businessHouse == null ? 0 : businessHouse.getWarningCount());
				} else if (citation.getBusinessOrHouseInfo() != null) {
					citation.getBusinessOrHouseInfo().setPenaltyCount(0);
					citation.getBusinessOrHouseInfo().setWarningCount(0);
				}

				if (vehicle != null) {
					citation.getVehicleDetails().setPenaltyCount(
							vehicle.getPenaltyCount());
					citation.getVehicleDetails().setWarningCount(
							vehicle.getWarningCount());
					if(isInThreshold(threshold, vehicle.getWarningCount(), vehicle.getPenaltyCount())){
						penalty = true;
					}
				}

				if(businessHouse != null && !penalty){
					if(isInThreshold(threshold, businessHouse.getWarningCount(), businessHouse.getPenaltyCount())){
						penalty = true;
					}
				}

				// Same fallback as for offenders, but only the vehicle and the home or business
				// are considered.
				if(vehicle == null && businessHouse == null) {
					if (threshold > 0) {
						citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_WARNING);
					} else {
						citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_PENALTY);
						penalty = true;
					}
				}

				break;
			case T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME:

				// A home written on this device has no id yet: it is found by its local _id.
				if (citation.getBusinessOrHouseInfo() != null
						&& (citation.getBusinessOrHouseInfo().getBusinessOrHouseID() != null
						|| citation.getBusinessOrHouseInfo().getHomeOrBusinessIdInBD() > 0)) {

					businessHouse = homeOrBusinessDAO
							.getStoredHomeOrBusiness(citation.getBusinessOrHouseInfo());

					citation.getBusinessOrHouseInfo().setPenaltyCount(
							businessHouse == null ? 0 : businessHouse.getPenaltyCount());
					citation.getBusinessOrHouseInfo().setWarningCount(
							businessHouse == null ? 0 : businessHouse.getWarningCount());

				} else if (citation.getBusinessOrHouseInfo() != null) {
					citation.getBusinessOrHouseInfo().setPenaltyCount(0);
					citation.getBusinessOrHouseInfo().setWarningCount(0);
				}

				// Only the stored home or business decides the result here. With threshold 2, a
				// stored record with 4 warnings and 1 penalty gives 4 - 2 = 2, so the result is
				// true.
				if (businessHouse != null) {
					if (isInThreshold(threshold, businessHouse.getWarningCount(), businessHouse.getPenaltyCount())){
						penalty = true;
					}
				}else{
					if(threshold > 0){
						citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_WARNING);
					}else{
						citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_PENALTY);
						penalty = true;
					}

				}

				break;
		}

		return penalty;
	}

	/**
	 * Needs AMOUNT_DISCOUNT; without it no discount, early amount or date is set, and
	 * EARLY_PAYMENT_DAYS is read only after AMOUNT_DISCOUNT is found. Both values must parse as
	 * numbers, or parsing throws.
	 */
	public void fillValuesForEarlyPayment(Citation citation){

		BusinessConfiguration amountDiscountConfig = businessConfigurationDAO.getConfigurationByConfigName("AMOUNT_DISCOUNT");

		if(amountDiscountConfig != null){
			citation.setDiscount(amountDiscountConfig.getConfigValue());
			// The discount string stored on the citation is parsed back as a double. The result of
			// applyDiscount is turned into a String by joining it with "".
			citation.setEarlyPaymentAmount("" + MyUtil.applyDiscount(citation.getTotalAmount(), Double.parseDouble(citation.getDiscount())));

			BusinessConfiguration earlyPaymentDaysConfig = businessConfigurationDAO.getConfigurationByConfigName("EARLY_PAYMENT_DAYS");

			if(earlyPaymentDaysConfig != null){
				// The early payment date is today plus the configured number of days, formatted
				// with shortDateFormat2.
				citation.setEarlyDateOfPayment(MyUtil.shortDateFormat2.format(MyUtil.todayPlusDays(Integer.parseInt(earlyPaymentDaysConfig.getConfigValue()))));
			}
		}
	}

	/**
	 * Looks up the signed-in user by the id MyUtil keeps for this context. If no user is found,
	 * the officer name stays as it was.
	 */
	public void fillPoliceOfficerName(Citation citation){
		try {
			int userIdConnected = MyUtil.getUserIdConnected(context);
			UserInfo user = userInfoDAO.getUserInfoById(userIdConnected);
			if (user != null) {
				citation.setPoliceOfficeName(user.getFirstName() + " " + user.getLastName());
			}
		} catch (Exception e) {
			// Any exception from the lookup is reported instead of thrown, so the citation keeps
			// its previous officer name.
			PriletoErrorReporter.reportAnError(context, e);
		}
	}

	/**
	 * Returns true when warnings equal threshold times (penalty + 1), so the limit is reached
	 * again after each further run of threshold warnings that follows a penalty. Example with
	 * threshold 3: 6 warnings and 1 penalty give 6 - 3 = 3, which is true; 5 warnings give 2,
	 * which is false. With threshold 0 it is true only when warnings are 0.
	 */
	private boolean isInThreshold(int threshold, int warnings, int penalty){
		int counter = warnings - (penalty * threshold);
		return counter == threshold;
	}
}
