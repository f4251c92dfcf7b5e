/*
 * Shows the last step of the citation wizard as a read-only summary and lets the officer print,
 * save or go back to editing. `setViews` binds the widgets, creates the DAOs and controllers, and
 * reads the payment setting. `loadCitationDataOnScreen` then fills `citationInProgress` and the
 * screen: it assigns the citation number, sums the violation amounts and builds both barcodes.
 * When the offender has a phone number it also prepares the SMS text. The button handlers read
 * what loading left behind (`isSMS`, `phoneNo`, `message`, `storeLogoBitmap`), so loading has to
 * run before any button is pressed. Printing goes through the printer controller, whose success
 * callback asks whether to save; the save button stores the citation at once. Both save paths
 * finish on the content menu.
 */
package prileto.com.traffic_citation.fragment.citation_wizard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.bean.BusinessConfiguration;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.bean.ImagesCitationInfo;
import prileto.com.traffic_citation.bean.ValuesToPrint;
import prileto.com.traffic_citation.bean.Violation;
import prileto.com.traffic_citation.controller.BixolonPrinterController;
import prileto.com.traffic_citation.controller.SummaryController;
import prileto.com.traffic_citation.database.BusinessConfigurationDAO;
import prileto.com.traffic_citation.database.CitationsInfoDAO;
import prileto.com.traffic_citation.database.CitationsRelationShipViolationsDAO;
import prileto.com.traffic_citation.database.DeviceInfoDAO;
import prileto.com.traffic_citation.database.ImagesCitationDAO;
import prileto.com.traffic_citation.database.SequenceTransactionDAO;
import prileto.com.traffic_citation.database.StoreInfoDAO;
import prileto.com.traffic_citation.fragment.ContentMenuFragment;
import prileto.com.traffic_citation.fragment.citation_print_handlers.CitationPrintHandler;
import prileto.com.traffic_citation.fragment.citation_print_handlers.PuertorRicoCitacionTransitoPrintHandler;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.listener.DataForPrintLoader;
import prileto.com.traffic_citation.listener.OnEndProcess;
import prileto.com.traffic_citation.util.BarcodeGenerator;
import prileto.com.traffic_citation.util.DbBitmapUtility;
import prileto.com.traffic_citation.util.MyUtil;
import prileto.com.traffic_citation.util.MySingletonUtil;

/**
 * Wizard step that collects the in-progress citation into a summary screen, with print, save and
 * edit actions that share the citation object held by `CitationWizard`.
 */
public class CitationSummaryFragment extends CitationWizard {
    /*------------------------------------------------------------------------------------------------------------------------------------------*/
    /*                                                                                                                                          */
    /*                                                              ATTRIBUTES                                                                  */
    /*                                                                                                                                          */
    /*------------------------------------------------------------------------------------------------------------------------------------------*/

    private TextView citationTitle;
    private TextView citationNumber;
    private TextView citationDate;

    private TextView citationSeverityType;

    private TextView businessName;

    private LinearLayout vehicleDetailContainer;
    private LinearLayout offenderdetailcontainer;
    private LinearLayout violationDetailContainer;
    private SequenceTransactionDAO sequenceTransactionDAO;
    private CitationPrintHandler citationPrintHandler;
    /**
     * Guards the "print succeeded, save now?" dialog so that a second success callback cannot open
     * another one while it is up; the No button and cancellation reset it.
     */
    private boolean isShowingTheEnd = false;

    /**
     * Data Access Objects
     */
    private CitationsInfoDAO citationsInfoDAO;
    private CitationsRelationShipViolationsDAO citationsRelationShipViolationsDAO;
    private ImagesCitationDAO imagesCitationDAO;
    private StoreInfoDAO storeInfoDAO;
    private DeviceInfoDAO deviceInfoDAO;
    private BusinessConfigurationDAO businessConfigurationDAO;

    //Printer Elements
    private BixolonPrinterController bixolonPrinterController;
    private SummaryController summaryController;
    private LinearLayout businessDetailContainer;
    private LinearLayout violationDataTypeContainer;
    private TextView violationDataTypeValue;
    private TextView violationDataTypeLabel;

    /**
     * Displays the offender signature
     */
    private ImageView infractorSignature;

    private TextView offenderName;
    private TextView offenderAddress;
    private TextView offenderLicenceNumber;
    private TextView offenderCity;
    private TextView offenderProvince;

    //Foto
    private ImageView storeLogo;
    private Bitmap storeLogoBitmap;

    //vehicle attributes
    private TextView vehicleTagNumber;
    private TextView vehicleTagVin;
    private TextView vehicleBrand;
    private TextView vehicleModel;
    private TextView vehicleColor;
    private TextView vehicleYear;
    private TextView vehicleTypeName;
    private TextView vehicle_chasis_number;

    private Button printButton;
    private Button justSaveButton;
    private Button back_to_edit;

    private TextView violationsTotalAmount;
    private TextView violationsTotalAmountLabel;

    private TextView violationsEarlyTotalAmount;
    private TextView violationsEarlyTotalAmountLabel;

    private TextView extraDetails, citation_location;

    private ImageView citationBarcode;
    private TextView barcodeText;

    /**
     * Kept as a boxed `Boolean`, so it stays null until `setViews` reads the payment
     * configuration; `loadCitationDataOnScreen` unboxes it through `getShowPayment` for every
     * violation row.
     */
    private Boolean showPayment;

    //My barcodes
    Bitmap citationAmountAndVtoBarcode;
    /**
     * Barcode of the citation number followed by ten zeros; it is not shown here, only stored on
     * the citation.
     */
    Bitmap citationNumberBarcode;

    /**
     * Shows how many earlier citations (warnings plus penalties) the vehicle has.
     */
    private TextView prevVehicleInCitations;
    private TextView prevOffenderInCitations;

    /**
     * A single builder shared by the print and save buttons; each click sets the message, title
     * and both buttons again before it calls `create`.
     */
    private AlertDialog.Builder builder;

    @Override
    public String getMyTag() {
        // The fully qualified class name serves as this fragment's tag.
        return CitationSummaryFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.citation_fragment_title;
    }


    /*------------------------------------------------------------------------------------------------------------------------------------------*/
    /*                                                                                                                                          */
    /*                                                             FRAGMENT LIFE CYCLE METHODS                                                  */
    /*                                                                                                                                          */
    /*------------------------------------------------------------------------------------------------------------------------------------------*/

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.citation_summary_fragment;
    }

    @Override
    public void clearAllViewComponents() {

    }

    @Override
    protected int stepNumber() {
        // Position of this summary screen within the wizard's steps.
        return 7;
    }

    @Override
    public Boolean onBackPressed() {
        // Rebuilds the wizard state for the signature step by passing the same citation object
        // under the "CITATION_IN_PROGRESS" key, which the other wizard steps also use. It always
        // returns true after the fragment has been replaced.
        Bundle args = new Bundle();
        args.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
        ((T4SSMainActivity) getActivity()).runMyFragment(new SignatureFragment(), args);
        return true;
    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports every key press as handled, whatever the key code.
        return true;
    }


    /*------------------------------------------------------------------------------------------------------------------------------------------*/
    /*                                                                                                                                          */
    /*                                                             VIEW METHODS                                                                 */
    /*                                                                                                                                          */
    /*------------------------------------------------------------------------------------------------------------------------------------------*/

    @Override
    protected void setViews(View rootView) {
        // Binds all widgets and helpers. The citation's store info must already be set before this
        // runs, because the business name line reads it right away.
        super.setViews(rootView);
        // Reset on each view setup so that a recreated view can show the post-print dialog again.
        isShowingTheEnd = false;
        builder = new AlertDialog.Builder(getContext());
        sequenceTransactionDAO = SequenceTransactionDAO.getInstance(getContext());
        bixolonPrinterController = new BixolonPrinterController(getActivity());
        summaryController = new SummaryController(getActivity());

        citationTitle = (TextView) rootView.findViewById(R.id.citation_title);
        citationNumber = (TextView) rootView.findViewById(R.id.citation_number);
        citationDate = (TextView) rootView.findViewById(R.id.citation_date);

        infractorSignature = (ImageView) rootView.findViewById(R.id.infractorSignature);

        offenderdetailcontainer = (LinearLayout) rootView.findViewById(R.id.offenderdetailcontainer);
        offenderName = (TextView) rootView.findViewById(R.id.offender_name);
        offenderAddress = (TextView) rootView.findViewById(R.id.offender_document_type_id);
        offenderLicenceNumber = (TextView) rootView.findViewById(R.id.offender_licence_number);
        offenderCity = (TextView) rootView.findViewById(R.id.offenderCity);
        offenderProvince = (TextView) rootView.findViewById(R.id.offenderProvince);
        offenderAddress = (TextView) rootView.findViewById(R.id.offenderAddress);
        businessName = (TextView) rootView.findViewById(R.id.citation_business_name);
        // The label resource and the store name are joined with a single space, for example
        // "Business: Main Store".
        businessName.setText(getResources().getText(R.string.summary_busniess_name) + " " + citationInProgress.getStorePrimaryInfo().getName());
        storeLogo = (ImageView) rootView.findViewById(R.id.storeLogo);

        citationBarcode = (ImageView) rootView.findViewById(R.id.citationBarcode);

        violationDetailContainer = (LinearLayout) rootView.findViewById(R.id.violationContainer);
        citationSeverityType = (TextView) rootView.findViewById(R.id.citation_severity_type);
        violationDataTypeContainer = (LinearLayout) rootView.findViewById(R.id.violationDataTypeContainer);
        violationDataTypeValue = (TextView) rootView.findViewById(R.id.violation_data_type_value);
        violationDataTypeLabel = (TextView) rootView.findViewById(R.id.violation_data_type_label);

        vehicleDetailContainer = (LinearLayout) rootView.findViewById(R.id.vehicleDetailContainer);
        vehicleTagNumber = (TextView) rootView.findViewById(R.id.vehicle_tag_number);
        vehicleTagVin = (TextView) rootView.findViewById(R.id.vehicle_tag_vin);
        vehicleBrand = (TextView) rootView.findViewById(R.id.vehicle_brand);
        vehicleModel = (TextView) rootView.findViewById(R.id.vehicle_model);
        vehicleColor = (TextView) rootView.findViewById(R.id.vehicle_color);
        vehicle_chasis_number = (TextView) rootView.findViewById(R.id.vehicle_chasis_number);
        vehicleYear = (TextView) rootView.findViewById(R.id.vehicle_year);
        vehicleTypeName = (TextView) rootView.findViewById(R.id.vehicle_type_name);

        violationsTotalAmount = (TextView) rootView.findViewById(R.id.violationsTotalAmount);

        violationsTotalAmountLabel = (TextView) rootView.findViewById(R.id.violationsTotalAmountLabel);

        violationsEarlyTotalAmount = (TextView) rootView.findViewById(R.id.violationsEarlyTotalAmount);

        violationsEarlyTotalAmountLabel = (TextView) rootView.findViewById(R.id.violationsEarlyTotalAmountLabel);

        extraDetails = (TextView) rootView.findViewById(R.id.extra_details_text);

        citation_location = (TextView) rootView.findViewById(R.id.citation_location);

        barcodeText = (TextView) rootView.findViewById(R.id.barcodeTextValue);

        prevVehicleInCitations = (TextView) rootView.findViewById(R.id.prevOVehicleCitations);
        prevOffenderInCitations = (TextView) rootView.findViewById(R.id.prevOffenderCitations);

        printButton = (Button) rootView.findViewById(R.id.print_button);
        justSaveButton = (Button) rootView.findViewById(R.id.just_save);
        back_to_edit = (Button) rootView.findViewById(R.id.back_to_edit);

        storeInfoDAO = StoreInfoDAO.getIntance(getActivity());
        deviceInfoDAO = DeviceInfoDAO.getInstance(getActivity());
        citationsInfoDAO = CitationsInfoDAO.getInstance(getActivity());
        citationsRelationShipViolationsDAO = CitationsRelationShipViolationsDAO.getInstance(getActivity());
        imagesCitationDAO = ImagesCitationDAO.getInstance(getActivity());
        businessConfigurationDAO = BusinessConfigurationDAO.getIntance(getActivity());
        // Each time the view is set up the status id is forced to 1, overwriting any status the
        // earlier steps left on the citation.
        citationInProgress.setStatusId(1);

        // The first choice of visible sections depends on the citation type. Automobile citations
        // hide the offender block, business or home citations hide both the offender and vehicle
        // blocks, and other types keep both. Later loading shows the offender block again whenever
        // offender details exist.
        if (citationInProgress.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE) {
            offenderdetailcontainer.setVisibility(View.GONE);
        } else if (citationInProgress.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME){
            offenderdetailcontainer.setVisibility(View.GONE);
            vehicleDetailContainer.setVisibility(View.GONE);
        }

        // The payment setting is read from stored business configuration under the name held in
        // `R.string.config_name_payment`.
        BusinessConfiguration showPaymentConfig = businessConfigurationDAO.getConfigurationByConfigName(getContext().getString(R.string.config_name_payment));

        // A stored "0" counts as show payment. Any other value goes through
        // `Boolean.parseBoolean`, so only "true" in any letter case gives true. For example "TRUE"
        // gives true, while "1", "yes" or a null value give false and the amounts are hidden.
        if(!"0".equals(showPaymentConfig.getConfigValue())) {
            setShowPayment(Boolean.parseBoolean(showPaymentConfig.getConfigValue()));
        } else {
            setShowPayment(true);
        }

        ((MainActivity) getActivity()).showBackButton();
    }

    /**
     * Callback handed to every print call. On success it asks whether to save and calls
     * `saveCitation` on Yes. That path skips the logo update and the "YES" saved flag that
     * `saveCitationNew` applies. Errors are ignored.
     */
    private OnEndProcess onEndProcess = new OnEndProcess() {

        @Override
        public void onSuccess() {
            // The check and set happen on the callback's thread, so a repeated success only shows
            // the dialog once until No or cancel clears the flag.
            if(!CitationSummaryFragment.this.isShowingTheEnd){
                CitationSummaryFragment.this.isShowingTheEnd = true;
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.print_success_full_title)
                        .setMessage(R.string.print_success_full_message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Saving also moves to the content menu, so after Yes this
                                // fragment is replaced.
                                CitationSummaryFragment.this.saveCitation();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // The dialog is not cancelable by the user, so this runs only if
                                // something calls cancel on the dialog; it re-enables the prompt
                                // for a later print.
                                CitationSummaryFragment.this.isShowingTheEnd = false;
                            }
                        })
                        .setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CitationSummaryFragment.this.isShowingTheEnd = false;
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }

        @Override
        public void onError() {

        }
    };

    @Override
    protected void setViewsEvents() {
        // Wires the print, save and edit buttons after the base class has set up its own events.
        super.setViewsEvents();

        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // `isSMS` becomes true only while loading, and only when the offender has a
               // non-empty phone number. When it is true, the officer is first asked whether to
               // text the offender before printing.
               if(isSMS){
                   builder.setMessage(R.string.dialog_message).setTitle(R.string.dialog_title);
                   builder.setCancelable(false)
                           .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int id) {
                                   // The SMS request is queued before printing starts and does not
                                   // wait for its result; printing then goes ahead the same way as
                                   // on the No path.
                                   sendSMS(phoneNo, message.toString());
                                   // The printer controller calls back into this loader to get the
                                   // lines to print. A new print handler is created each time, and
                                   // it formats `citationInProgress` as it stands at that moment.
                                   bixolonPrinterController.print(new DataForPrintLoader() {
                                       @Override
                                       public List<ValuesToPrint> loadValuesForPrint() {
                                           citationPrintHandler = new PuertorRicoCitacionTransitoPrintHandler();
                                           return citationPrintHandler.loadDataForPrint(getActivity(), citationInProgress);
                                       }
                                   }, onEndProcess);
                               }
                           })
                           .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int id) {
                                   // Declining the SMS still prints; only the text message is
                                   // skipped.
                                   dialog.cancel();
                                   bixolonPrinterController.print(new DataForPrintLoader() {
                                       @Override
                                       public List<ValuesToPrint> loadValuesForPrint() {
                                           citationPrintHandler = new PuertorRicoCitacionTransitoPrintHandler();
                                           return citationPrintHandler.loadDataForPrint(getActivity(), citationInProgress);
                                       }
                                   }, onEndProcess);
                               }
                           });
                   builder.create().show();
               } else{
                   // Without an offender phone number the print starts directly, with the same
                   // loader and completion callback as the dialog paths.
                   bixolonPrinterController.print(new DataForPrintLoader() {
                       @Override
                       public List<ValuesToPrint> loadValuesForPrint() {
                           citationPrintHandler = new PuertorRicoCitacionTransitoPrintHandler();
                           return citationPrintHandler.loadDataForPrint(getActivity(), citationInProgress);
                       }
                   }, onEndProcess);
               }
            }
        });

        justSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same SMS prompt as printing, but both answers end in `saveCitationNew`, which
                // stores the citation without printing and leaves the screen.
                if(isSMS){
                    builder.setMessage(R.string.dialog_message).setTitle(R.string.dialog_title);
                    builder.setCancelable(false)
                            .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    sendSMS(phoneNo, message.toString());
                                    saveCitationNew();
                                }
                            })
                            .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    saveCitationNew();
                                }
                            });
                    builder.create().show();
                } else {
                    saveCitationNew();
                }
            }
        });

        back_to_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the first data step for this citation type, keeping everything
                // entered so far.
                goBackToTheCitationFirstStepWithMemory(citationInProgress);
            }
        });
    }

    @Override
    protected void loadCitationDataOnScreen() {
        // A new sequence-based number is assigned on every load, so returning to this screen can
        // change the number shown.
        citationInProgress.setCitationNumber(sequenceTransactionDAO.getCitationNumberPlusSeq());
        citationInProgress.setStorePrimaryInfo(storeInfoDAO.getStoreInfo());
        // The previous-citation count is warnings plus penalties; for example 2 warnings and 1
        // penalty show "3". Any exception, such as missing vehicle details, shows "0" instead.
        try{
            prevVehicleInCitations.setText(""+ (citationInProgress.getVehicleDetails().getWarningCount() + citationInProgress.getVehicleDetails().getPenaltyCount()));
        } catch (Exception ex){
            prevVehicleInCitations.setText("0");
        }
        try{
            prevOffenderInCitations.setText(""+ (citationInProgress.getOffenderDetails().getWarningCount() + citationInProgress.getOffenderDetails().getPenaltyCount()));
        } catch (Exception ex){
            prevOffenderInCitations.setText("0");
        }

        // Only severity id 2 changes this label to the penalty text; any other id keeps whatever
        // the layout shows.
        if(citationInProgress.getCitationSeverityID() == 2) {
            citationSeverityType.setText(getString(R.string.severity_penalty));
        }

        // The logo on screen and the logo bitmap used later are loaded separately. Picasso loads
        // the URL into the view at 50 by 50 pixels. The bitmap kept for printing and saving comes
        // from a drawable resource named after the store name.
        String url = citationInProgress.getStorePrimaryInfo().getLogo();
        if(url != null && !"".equals(url)) {
            try {
                Picasso.with(getContext()).load(url).resize(50, 50).into(storeLogo);
                // The resource name is the store name in lower case with spaces turned into
                // underscores. For example "Main Store" becomes "main_store", and "Depot" stays
                // "depot". Both branches then use the same lookup.
                String imageName = storeInfoDAO.getStoreInfo().getName().toLowerCase();
                if (imageName.contains(" ")) {
                    imageName = imageName.replaceAll(" ", "_");
                    int id = getContext().getResources().getIdentifier(imageName, "drawable", getContext().getPackageName());
                    storeLogoBitmap = BitmapFactory.decodeResource(getResources(), id);
                } else {
                    int id = getContext().getResources().getIdentifier(imageName, "drawable", getContext().getPackageName());
                    storeLogoBitmap = BitmapFactory.decodeResource(getResources(), id);
                }
            } catch (Exception ex) {

            }
        }
        citationNumber.setText(citationInProgress.getCitationNumber());
        // The date shown is the current time at load, formatted by `MyUtil`; it is not written
        // into the citation here.
        citationDate.setText(MyUtil.getDateFormatted(new Date()));
        // Builds one inflated row per violation and adds up the amounts as doubles while it goes.
        double totalAmount = 0;
        for (Violation v : citationInProgress.getViolationDetails()) {
            LinearLayout tempLayout = (LinearLayout) getLayoutInflater(null).inflate(R.layout.violation_container, null);
            LinearLayout tempContainer = (LinearLayout) tempLayout.findViewById(R.id.container_amount);
            LinearLayout dataTypeContainer = (LinearLayout) tempLayout.findViewById(R.id.violationDataTypeContainer);
            TextView viotype = (TextView) tempLayout.findViewById(R.id.violation_type_name);
            TextView violDetail = (TextView) tempLayout.findViewById(R.id.violation_details);
            TextView violAmountTmp = (TextView) tempLayout.findViewById(R.id.violation_amount);
            TextView violationDataTypeValue = (TextView) tempLayout.findViewById(R.id.violation_data_type_value);
            TextView violationDataTypeLabel = (TextView) tempLayout.findViewById(R.id.violation_data_type_label);


            viotype.setText(v.getViolationType().getViolationTypeName());
            violDetail.setText(v.getName());
            // Each row shows the amount string exactly as stored, with a dollar sign in front, so
            // "25.5" shows as "$25.5".
            violAmountTmp.setText("$" + v.getAmount() + "");
            // Amounts that fail to parse add nothing to the total. For example "25.50" and "abc"
            // give a total of 25.5, while both rows still show their raw text.
            try {
                totalAmount += Double.parseDouble(v.getAmount());
            } catch (Exception ex) {

            }

            // The extra label and value row appears only when the data type's input type is
            // "text", in any letter case.
            if (v.getViolationDataType().getInputType().toLowerCase().equals("text")) {
                dataTypeContainer.setVisibility(View.VISIBLE);
                violationDataTypeLabel.setText(v.getViolationDataType().getInputName());
                violationDataTypeValue.setText(v.getViolationDataType().getValues());
            } else {
                dataTypeContainer.setVisibility(View.GONE);
            }
            // With payment hidden the amount part of every row is removed, but the total is still
            // computed and stored.
            if(!getShowPayment()) {
                tempContainer.setVisibility(View.GONE);
            }
            violationDetailContainer.addView(tempLayout);
        }
        // The total is stored as the string form of a double. For example 25.5 becomes "25.5" and
        // 100 becomes "100.0", and that text is reused in the barcode and the SMS.
        citationInProgress.setCitationAmount(totalAmount + "");
        // The early-payment amount and date read just below are taken from the citation after this
        // controller call, so the call must come first.
        summaryController.fillValuesForEarlyPayment(citationInProgress);
        summaryController.fillPoliceOfficerName(citationInProgress);

        // Building the `BigDecimal` from the stored string and rounding half-up to two places
        // turns "25.5" into "25.50" and "0.125" into "0.13".
        BigDecimal roundedTotal = new BigDecimal(citationInProgress.getCitationAmount()).setScale(2, BigDecimal.ROUND_HALF_UP);
        violationsTotalAmount.setText("$" + roundedTotal);
        // The total line and the early line both format their labels with the same early payment
        // date.
        violationsTotalAmountLabel.setText(String.format(getString(R.string.late_payment), citationInProgress.getEarlyDateOfPayment()));

        BigDecimal roundedEarlyTotal = new BigDecimal(citationInProgress.getEarlyPaymentAmount()).setScale(2, BigDecimal.ROUND_HALF_UP);
        violationsEarlyTotalAmount.setText("$" +roundedEarlyTotal);
        violationsEarlyTotalAmountLabel.setText(String.format(getString(R.string.early_payment), citationInProgress.getEarlyDateOfPayment()));

        // Vehicle fields are filled only for offender and automobile citations; business or home
        // citations leave them unset.
        if (citationInProgress.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_OFFENDER || citationInProgress.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE){
            vehicleTagNumber.setText(citationInProgress.getVehicleDetails().getTagNumber());
            vehicleTagVin.setText(citationInProgress.getVehicleDetails().getVehicleVin());
            vehicleBrand.setText(citationInProgress.getVehicleDetails().getBrand());
            vehicleModel.setText(citationInProgress.getVehicleDetails().getModel());
            vehicleColor.setText(citationInProgress.getVehicleDetails().getColor());
            vehicleYear.setText(citationInProgress.getVehicleDetails().getYear());
            vehicleTypeName.setText(citationInProgress.getVehicleDetails().getVehicleType().getVehicleTypeName());
            vehicle_chasis_number.setText(citationInProgress.getChasisNumber());
        }

        // Extra details and location are only written when non-empty, so otherwise the layout's
        // default text stays.
        if(citationInProgress.getExtra_details() != null && !"".equals(citationInProgress.getExtra_details())) {
            extraDetails.setText(citationInProgress.getExtra_details());
        }

        if(citationInProgress.getCitationLocation() != null && !citationInProgress.getCitationLocation().isEmpty()) {
            citation_location.setText(citationInProgress.getCitationLocation());
        }

        // Stamps every evidence image with the citation number that was just assigned, so the
        // images stay linked to this citation when it is saved.
        if(!citationInProgress.getSceneEvidences().isEmpty()) {
            for (int i = 0; i < citationInProgress.getSceneEvidences().size(); i++) {
                ImagesCitationInfo image = citationInProgress.getSceneEvidences().get(i);
                image.setCitationNumber(citationInProgress.getCitationNumber());
                citationInProgress.getSceneEvidences().set(i, image);
            }
        }

        // The amount barcode text is the date in barcode format, seven zeros, then the total
        // string. For example a total of "25.5" gives the date text followed by "000000025.5". The
        // number barcode text is the citation number followed by ten zeros.
        String barcodeValue = MyUtil.getDateFormattedForBarcode(new Date()) + "0000000" + citationInProgress.getCitationAmount();
        String barcodeNumberValue = citationInProgress.getCitationNumber() + "0000000000";

        barcodeText.setText(barcodeValue);
        if (citationInProgress.getInfractorSignature() != null) {
            infractorSignature.setImageBitmap(citationInProgress.getInfractorSignature());
        } else {
            Log.i(T4SSGlobalValues.TRACE_ID, "The signature image were null");
        }
        try {
            // Both barcodes are 100 by 100 pixel Code 128 images. If encoding throws a
            // `WriterException`, every step after it is skipped, including the offender fields and
            // the SMS setup.
            citationAmountAndVtoBarcode = BarcodeGenerator.encodeAsBitmap(barcodeValue, BarcodeFormat.CODE_128, 100, 100);
            citationNumberBarcode = BarcodeGenerator.encodeAsBitmap(barcodeNumberValue, BarcodeFormat.CODE_128, 100, 100);
            citationBarcode.setImageBitmap(citationAmountAndVtoBarcode);
            citationInProgress.setCitationNumberBarcode(citationNumberBarcode);
            citationInProgress.setCitationNumberBarcodeText(barcodeNumberValue);
            // The logo bitmap found above, or its earlier value, is attached to the store info so
            // the print handler can use it.
            citationInProgress.getStorePrimaryInfo().setLogoBitmap(storeLogoBitmap);
            citationInProgress.setCitationAmountPlusDateBarcode(citationAmountAndVtoBarcode);
            citationInProgress.setCitationAmountPlusDateBarcodeText(barcodeValue);

            // With offender details present, a non-empty phone number turns on the SMS prompt for
            // both buttons.
            if(citationInProgress.getOffenderDetails() != null) {
                if(!citationInProgress.getOffenderDetails().getPhoneNo().isEmpty()){
                    isSMS = true;
                    // `Calendar.MONTH` counts from 0, so one is added to show January as 1 in the
                    // day-month-year text.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    phoneNo = citationInProgress.getOffenderDetails().getPhoneNo();
                    // The message is appended to the shared builder field rather than to a new
                    // one, and the buttons send whatever it holds.
                    message.append("El d").append (Character.toChars (237));
                    message.append("a ");
                    message.append(calendar.get(Calendar.DAY_OF_MONTH));
                    message.append("-").append(calendar.get(Calendar.MONTH) + 1)
                            .append("-").append(calendar.get(Calendar.YEAR));
                    message.append(" se registro una Boleta N").append(Character.toChars (186));
                    message.append(" ");
                    message.append(citationInProgress.getCitationNumber());
                    message.append(" por un Monto Total ");
                    // The amount here is the raw total string, not the rounded display value, so
                    // it can read "25.5$".
                    message.append(citationInProgress.getCitationAmount()).append("$");
                    message.append(". Si usted paga su multa antes del ");
                    message.append(citationInProgress.getEarlyDateOfPayment());
                    message.append(", a la cantidad total de la multa se le aplicara un descuento del ");
                    message.append(citationInProgress.getDiscount()).append("%.");
                    message.append("Visita www.citation-payments.example para pagar tu multa");
                }
                // This shows the offender block whenever details exist, even for automobile
                // citations, for which `setViews` hid it.
                offenderdetailcontainer.setVisibility(View.VISIBLE);
                offenderName.setText(citationInProgress.getOffenderDetails().getFirstName() + " " + citationInProgress.getOffenderDetails().getLastName());
                offenderLicenceNumber.setText(citationInProgress.getOffenderDetails().getDriverLicenseNumber());

                // Null state, city or address values are shown as empty text.
                offenderProvince.setText(citationInProgress.getOffenderDetails().getState()==null?"":citationInProgress.getOffenderDetails().getState());
                offenderCity.setText(citationInProgress.getOffenderDetails().getCity()==null?"":citationInProgress.getOffenderDetails().getCity());
                offenderAddress.setText(citationInProgress.getOffenderDetails().getAddress()==null?"":citationInProgress.getOffenderDetails().getAddress());

            } else {
                offenderdetailcontainer.setVisibility(View.GONE);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /*------------------------------------------------------------------------------------------------------------------------------------------*/
    /*                                                                                                                                          */
    /*                                                             PRIVATE METHODS                                                              */
    /*                                                                                                                                          */
    /*------------------------------------------------------------------------------------------------------------------------------------------*/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case T4SSGlobalValues.ACTIVATE_BLUETOOTH_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    MyUtil.showThePrinterConfigurationDialog(getActivity());
                } else {
                    MyUtil.showAShortToast(getActivity(), R.string.bluetooth_not_actived);
                }
                break;
        }
    }

    /**
     * Returns null until `setViews` has read the configuration.
     */
    public Boolean getShowPayment() {
        return showPayment;
    }

    public void setShowPayment(Boolean showPayment) {
        this.showPayment = showPayment;
    }

    /**
     * Save used after a successful print. It persists the citation and, only on success, updates
     * the offender's citation status and shows a toast. It moves to the content menu whether or
     * not saving worked.
     */
    private void saveCitation(){
        if(citationsInfoDAO.saveCitationInSystem(citationInProgress, getContext())){
            summaryController.updateTheOffenderCitationStatus(citationInProgress);
            MyUtil.showAShortToast(getActivity(), R.string.save_citation);
        }
        ((T4SSMainActivity) getActivity()).runMyFragment(new ContentMenuFragment(), null);
    }

    /**
     * Save used by the save button. It marks the citation as saved and writes the logo bitmap's
     * bytes to the store record before it persists the citation. After that it follows the same
     * success handling and navigation as `saveCitation`.
     */
    private void saveCitationNew(){
        citationInProgress.setCitationSaved("YES");
        // The logo bytes come from whatever `storeLogoBitmap` holds after loading; the record is
        // matched by the citation's store id.
        byte[] storeLogoByteStream = DbBitmapUtility.getBytes(storeLogoBitmap);
        int storeID = citationInProgress.getStorePrimaryInfo().getStoreId();
        storeInfoDAO.updateStoreLogoBitmap(storeLogoByteStream, storeID);

        if(citationsInfoDAO.saveCitationInSystem(citationInProgress, getContext())){
            summaryController.updateTheOffenderCitationStatus(citationInProgress);
            MyUtil.showAShortToast(getActivity(), R.string.save_citation);
        }
        ((T4SSMainActivity) getActivity()).runMyFragment(new ContentMenuFragment(), null);
    }

    /**
     * SMS notification data
     */
    private String phoneNo;
    /**
     * Set only by `loadCitationDataOnScreen` and read by both button handlers to decide whether to
     * ask about the SMS.
     */
    private boolean isSMS = false;
    private static final String ACTION_SMS_SENT = "SMS_SENT";
    private static final String ACTION_SMS_DELIVERED = "SMS_DELIVERED";
    private static final String EXTRA_MESSAGE_PART = "msg_part";
    /**
     * Holds the SMS text that loading builds; it is sent as the message body when the officer
     * agrees.
     */
    private StringBuilder message  = new StringBuilder();

    /**
     * This is fire-and-forget over the app's one Volley queue. Success and failure are only
     * logged and never reach the user.
     */
    private void sendSMS(String number, String text) {
        // The target URL comes from the system property "traffic_citation.sms_url" and falls back
        // to a built-in default endpoint when the property is not set.
        try {
            // Final so that the anonymous request's `getBody` can read it.
            final String requestBody;
                // The body is {"PriletoParameters":{"Message":{"phone_number", "text",
                // "transactional":true}}}. A JSONException here skips the send entirely.
                JSONObject priletoParameters = new JSONObject();
                JSONObject Message = new JSONObject();

                Message.put("phone_number", number);
                Message.put("text", text);
                Message.put("transactional", true);
                priletoParameters.put("Message", Message);

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("PriletoParameters", priletoParameters);
            requestBody = jsonBody.toString();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, System.getProperty("traffic_citation.sms_url", "https://messaging-gateway.example/Message/send/"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("VOLLEY", response);
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("VOLLEY", error.toString());
                        }
                    }
            ) {
                @Override
                public String getBodyContentType() {
                    // The body is sent as UTF-8 JSON, matching the bytes `getBody` returns.
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    // Returns the JSON body encoded as UTF-8. If the encoding is unavailable it
                    // logs and sends no body.
                    try {
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    // The response body is replaced by the HTTP status code as text, so the
                    // success listener logs a value such as "200". An empty string is used when
                    // there is no response.
                    String responseString = "";
                    if (response != null) {
                        responseString = String.valueOf(response.statusCode);
                        // can get more details such as response.headers
                    }
                    return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
                }
            };

            // The request is added to the shared queue and sent later off this thread; this method
            // returns at once.
            MySingletonUtil.getInstance(getContext()).addToRequestQueue(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void goBackToTheCitationFirstStepWithMemory(Citation citationInProgress) {
        // Picks the first data-entry step for the citation type and hands it the same citation
        // under "CITATION_IN_PROGRESS". Offender, automobile and business or home citations go to
        // the violator, vehicle and business data steps.
        CitationWizard fragment = null;
        Bundle args = new Bundle();
        args.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
        switch (citationInProgress.getCitationType().getCitationTypeId()) {
            case T4SSGlobalValues.CITATION_TYPE_OFFENDER:
                fragment = new CitationViolatorDataFragment();
                break;
            case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE:
                fragment = new CitationVehicleDataFragment();
                break;
            case T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME:
                fragment = new CitationBusinessDataFragment();
                break;
        }
        ((T4SSMainActivity) getActivity()).runMyFragment(fragment, args);
    }
}
