/*
 * Shows a citation for payment, fills billing fields from the offender, and on a pay tap marks it
 * paid, prints, and opens the success screen. setViews must run before setViewsEvents: it loads
 * the DAOs, binds the views and reads the Citation from the arguments. When PAYMENT_NOW is true,
 * setViews also gives the citation a new number made from the device id plus a sequence value held
 * in sequenceSystem. For that quick path, a successful print also posts the citation to the server
 * and then uploads its scene images. The sequence value is stored after the server accepts the
 * citation, or after a local save when the post fails. Images the server answers with a
 * non-success code are written to a local table.
 */
package prileto.com.traffic_citation.fragment.payment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.T4SSMainFragment;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.bean.ApiRequest;
import prileto.com.traffic_citation.bean.ApiResponse;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.bean.CitationsRelationViolation;
import prileto.com.traffic_citation.bean.DevicePrimaryInfo;
import prileto.com.traffic_citation.bean.ImagesCitationInfo;
import prileto.com.traffic_citation.bean.SequenceTransaction;
import prileto.com.traffic_citation.bean.ValuesToPrint;
import prileto.com.traffic_citation.bean.Violation;
import prileto.com.traffic_citation.controller.BixolonPrinterController;
import prileto.com.traffic_citation.controller.SummaryController;
import prileto.com.traffic_citation.database.CitationsInfoDAO;
import prileto.com.traffic_citation.database.CitationsRelationShipViolationsDAO;
import prileto.com.traffic_citation.database.DeviceInfoDAO;
import prileto.com.traffic_citation.database.ImagesCitationDAO;
import prileto.com.traffic_citation.database.SequenceTransactionDAO;
import prileto.com.traffic_citation.database.StoreInfoDAO;
import prileto.com.traffic_citation.fragment.ContentMenuFragment;
import prileto.com.traffic_citation.fragment.citation_wizard.CitationMediaFragment;
import prileto.com.traffic_citation.fragment.citation_wizard.CitationWizardBar;
import prileto.com.traffic_citation.global.APPEnvironment;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.listener.DataForPrintLoader;
import prileto.com.traffic_citation.listener.OnApiServiceResponse;
import prileto.com.traffic_citation.listener.OnEndProcess;
import prileto.com.traffic_citation.util.JsonUtil;
import prileto.com.traffic_citation.util.LocationUtil;
import prileto.com.traffic_citation.util.MyUtil;

/**
 * Pantalla para el pago de la citacion
 */
public class PaymentFragment extends T4SSMainFragment
{
    /**
     * Billing and card inputs. The billing fields are prefilled only for offender-type citations
     * in setViewsEvents; for other types they keep whatever the user types.
     */
    private EditText paymentBillingName;
    private EditText paymentBillingAddress;
    private EditText paymentBillingEmail;
    private EditText paymentCardExipiration;
    private EditText paymentCardNumber;
    private EditText paymentCardCVC;
    private TextView citationTitle;
    private TextView citationNumber;
    private TextView citationDate;
    private TextView offenderName;
    private TextView offenderDocumentTypeName;
    private TextView offenderDocumentTypeId;
    private TextView offenderLicenceNumber;
    private TextView violationTypeName;
    private TextView violationDetails;
    private TextView violationAmount;
    private TextView violationPlace;
    private TextView storeLocationName;
    private ImageView storeLogo;
    /**
     * Detail sections that setViews hides according to the citation type id, so only the matching
     * offender, vehicle or house/business data is visible.
     */
    private LinearLayout offenderdetailcontainer;
    private LinearLayout vehicleDetailContainer;
    private LinearLayout houseOrBusinessContainer;
    private LinearLayout violationDataTypeContainer;
    private TextView violationDataTypeValue;
    private TextView violationDataTypeLabel;

    private TextView vehicleTagNumber;
    private TextView vehicleBrand;
    private TextView vehicleModel;
    private TextView vehicleColor;
    private TextView vehicleYear;

    private TextView homeOrBusinessNumber;
    private TextView homeOrBusinessAddress;
    private TextView homeOrBusinessOwnerName;
    private TextView homeOrBusinessType;

    /**
     * Horizontal upload dialog with range 0 to 100. showProgressBar opens it and advances it, and
     * the image upload listener or hideProgressBar dismisses it.
     */
    private ProgressDialog progressBar;
    private boolean isShowingTheEnd = false;
    private Button payButton;
    private LinearLayout billingDetailsContainer;
    /**
     * Citation read from the argument key CITATION_IN_PAYMENT. It stays null when that argument is
     * absent, and then setViewsEvents fills no text and the pay button gets no listener.
     */
    private Citation citationInPayment;
    private CitationsInfoDAO citationsInfoDAO;
    private DeviceInfoDAO deviceInfoDAO;
    private SequenceTransactionDAO sequenceTransactionDAO;
    private CitationsRelationShipViolationsDAO citationsRelationShipViolationsDAO;
    private ImagesCitationDAO imagesCitationDAO;
    /**
     * Sequence value computed by getSequenceOfTheCitation and written later by
     * saveOrUpdateSequence. Only the quick-payment path sets it and reaches the code that stores
     * it.
     */
    private int sequenceSystem = 0;
    /**
     * Citation number built from the device id followed by sequenceSystem.
     */
    private String citationNumberPlusSeq;
    private BixolonPrinterController printerController;
    private SummaryController summaryController;
    private StoreInfoDAO storeInfoDAO;
    /**
     * Taken from the PAYMENT_NOW argument. It decides the back target, whether the wizard bar
     * shows step 6, whether a new number is assigned, and whether the citation is sent to the
     * server after printing.
     */
    private boolean isAQuickCitationPayment;
    private CitationWizardBar citationWizardBar;
    private Bitmap storeLogoBitmap;

    @Override
    public String getMyTag()
    {
        return PaymentFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle()
    {
        return R.string.pay_your_citation;
    }

    @Override
    protected Integer getFragmentLayout()
    {
        return R.layout.payment_view;
    }

    @Override
    public void clearAllViewComponents()
    {
    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return true;
    }


    /**
     * The citation goes back to the media step under the key CITATION_IN_PROGRESS, which differs
     * from the key this fragment reads. The search screen is opened with no arguments. Both
     * branches return true.
     */
    @Override
    public Boolean onBackPressed()
    {
        if (isAQuickCitationPayment)
        {
            Bundle arguments = new Bundle();
            arguments.putSerializable("CITATION_IN_PROGRESS", citationInPayment);
            ((MainActivity) getActivity()).runMyFragment(new CitationMediaFragment(), arguments);
        }
        else
        {
            ((MainActivity) getActivity()).runMyFragment(new SearchCitationFragment(), null);
        }

        return true;
    }

    /**
     * Every resume shows the card prompt, and 5000 ms later hides it and fills expiration, number
     * and CVC with fixed values when all three are still empty, so card details entered stay.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // The delayed runnable below closes this dialog, so it stays on screen for about 5000 ms
        // on every resume.
        showProgressDialog(getString(R.string.insert_a_credit_card));

        // A Handler created with no arguments is bound to the looper of the calling thread, which
        // is the UI thread in onResume, so the runnable may touch the views.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                hideProgressDialog();
                // The three fields are checked together. If only the CVC holds text, the
                // expiration and number stay empty too, because nothing is filled unless all three
                // are empty.
                if (paymentCardExipiration.length() == 0 && paymentCardNumber.length() == 0 && paymentCardCVC.length() == 0)
                {
                    paymentCardExipiration.setText("08/18");
                    paymentCardNumber.setText("603122 00100 2913 6102");
                    paymentCardCVC.setText("123");
                }
            }
        }, 5000);
    }

    @Override
    protected void setViews(View view)
    {
        // The DAOs are obtained through their static getInstance methods (getIntance for the store
        // DAO) with the hosting activity as context.
        summaryController = new SummaryController(getActivity());

        storeInfoDAO = StoreInfoDAO.getIntance(getActivity());
        deviceInfoDAO = DeviceInfoDAO.getInstance(getActivity());
        sequenceTransactionDAO  = SequenceTransactionDAO.getInstance(getActivity());
        citationsInfoDAO = CitationsInfoDAO.getInstance(getActivity());
        citationsRelationShipViolationsDAO = CitationsRelationShipViolationsDAO.getInstance(getActivity());
        imagesCitationDAO = ImagesCitationDAO.getInstance(getActivity());
        printerController = new BixolonPrinterController(getActivity());

        // Each lookup is cast to its widget type, so every id used here must exist in payment_view
        // with that type.
        paymentBillingName = (EditText) view.findViewById(R.id.payment_billing_name);
        paymentBillingAddress = (EditText) view.findViewById(R.id.payment_billing_address);
        paymentBillingEmail = (EditText) view.findViewById(R.id.payment_billing_email);
        paymentCardExipiration = (EditText) view.findViewById(R.id.payment_card_expiration);
        paymentCardNumber = (EditText) view.findViewById(R.id.payment_card_number);

        citationTitle = (TextView) view.findViewById(R.id.citation_title);
        citationNumber = (TextView) view.findViewById(R.id.citation_number);
        citationDate = (TextView) view.findViewById(R.id.citation_date);
        offenderName = (TextView) view.findViewById(R.id.offender_name);
        offenderDocumentTypeName = (TextView) view.findViewById(R.id.offender_document_type_name);
        offenderDocumentTypeId = (TextView) view.findViewById(R.id.offender_document_type_id);
        offenderLicenceNumber = (TextView) view.findViewById(R.id.offender_licence_number);
        storeLogo = (ImageView) view.findViewById(R.id.storeLogo);
        violationTypeName = (TextView) view.findViewById(R.id.violation_type_name);

        violationDetails = (TextView) view.findViewById(R.id.violation_details);
        violationAmount = (TextView) view.findViewById(R.id.violation_amount);
        violationPlace = (TextView) view.findViewById(R.id.violation_place);
        storeLocationName = (TextView) view.findViewById(R.id.citation_business_name);
        violationDataTypeContainer = (LinearLayout) view.findViewById(R.id.violationDataTypeContainer);
        violationDataTypeValue = (TextView) view.findViewById(R.id.violation_data_type_value);
        violationDataTypeLabel = (TextView) view.findViewById(R.id.violation_data_type_label);

        vehicleTagNumber = (TextView) view.findViewById(R.id.vehicle_tag_number);
        vehicleBrand = (TextView) view.findViewById(R.id.vehicle_brand);
        vehicleModel = (TextView) view.findViewById(R.id.vehicle_model);
        vehicleColor = (TextView) view.findViewById(R.id.vehicle_color);
        vehicleYear = (TextView) view.findViewById(R.id.vehicle_year);

        paymentCardCVC = (EditText) view.findViewById(R.id.payment_card_cvc);
        // The pay action is bound to the view with id citation_violator_next_btn.
        payButton = (Button) view.findViewById(R.id.citation_violator_next_btn);

        homeOrBusinessNumber = (TextView) view.findViewById(R.id.house_or_business_pay_number);
        homeOrBusinessAddress = (TextView) view.findViewById(R.id.house_or_business_pay_address);
        homeOrBusinessOwnerName = (TextView) view.findViewById(R.id.house_or_business_owner_name);
        homeOrBusinessType = (TextView) view.findViewById(R.id.house_or_business_type);

        offenderdetailcontainer = (LinearLayout) view.findViewById(R.id.offenderdetailcontainer);
        vehicleDetailContainer = (LinearLayout) view.findViewById(R.id.vehicleDetailContainer);
        houseOrBusinessContainer = (LinearLayout) view.findViewById(R.id.houseBusinessDetailContainer);
        billingDetailsContainer = (LinearLayout) view.findViewById(R.id.billing_details_container);

        //Dialogo de progreso para el envio en la nube de las citaciones
        progressBar = new ProgressDialog(getActivity());
        // A dialog that cannot be cancelled stays open during the image upload until code
        // dismisses it.
        progressBar.setCancelable(false);
        progressBar.setMessage(getString(R.string.progress_dialog_message));
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setProgress(0);
        progressBar.setMax(100);

        //Se carga la citacion
        if (getArguments() != null && getArguments().getSerializable("CITATION_IN_PAYMENT") != null)
        {
            // From here on the code uses citationInPayment without null checks on its nested
            // objects, such as the store info, violation list and citation type.
            citationInPayment = (Citation) getArguments().getSerializable("CITATION_IN_PAYMENT");

            // getBoolean returns false when PAYMENT_NOW is missing, so a bundle without it is
            // treated as a payment from search.
            isAQuickCitationPayment = getArguments().getBoolean("PAYMENT_NOW");
            if (isAQuickCitationPayment)
            {
                // The quick path shows the wizard bar at step 6. It then replaces the citation
                // number before setViewsEvents displays it, so the screen and the printed receipt
                // use the new number.
                citationWizardBar = ((MainActivity) getActivity()).getCitationWizardBar();
                citationWizardBar.showCitationWizard();
                citationWizardBar.setStep(6);
                citationInPayment.setCitationNumber(getSequenceOfTheCitation());
            }

            //Se establece la tienda con la cual se esta trabajando
            citationInPayment.setStorePrimaryInfo(storeInfoDAO.getStoreInfo());
            //Se determina la gravedad del tiquete
            summaryController.setTheCitationSeverityType(citationInPayment);

            //Si es texto se muestra el campo
            if (citationInPayment.getViolationDetails().get(0).getViolationDataType().getInputType().toLowerCase().equals("text"))
            {
                // Only the first violation's data type decides this branch. Because of the
                // lowercase compare, "Text" and "TEXT" both match. get(0) on an empty violation
                // list throws IndexOutOfBoundsException.
                violationDataTypeContainer.setVisibility(View.VISIBLE);
                violationDataTypeLabel.setText(citationInPayment.getViolationDetails().get(0).getViolationDataType().getInputName());
                violationDataTypeValue.setText(citationInPayment.getViolationDetails().get(0).getViolationDataType().getValues());
            }
            else
            {
                //Sino se oculta
                violationDataTypeContainer.setVisibility(View.GONE);
            }


            // The offender type shows the offender and vehicle sections, the automobile type shows
            // only the vehicle section, and the business/home type shows only the house section.
            // Any other id leaves all three visible.
            switch (citationInPayment.getCitationType().getCitationTypeId())
            {
                case T4SSGlobalValues.CITATION_TYPE_OFFENDER:
                    houseOrBusinessContainer.setVisibility(View.GONE);
                    break;
                case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE:
                    offenderdetailcontainer.setVisibility(View.GONE);
                    houseOrBusinessContainer.setVisibility(View.GONE);
                    break;
                case T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME:
                    offenderdetailcontainer.setVisibility(View.GONE);
                    vehicleDetailContainer.setVisibility(View.GONE);
                    break;
                default:
            }
        }
    }

    /**
     * A stored sequence of 0 means no row exists, so numbering continues from the device info's
     * sequence plus one. Otherwise it continues from the last stored value plus one. Example:
     * device id 12 with device sequence 41 and no row gives 42 and "1242"; a stored 57 gives 58
     * and "1258". Nothing is written here, so calling this again before saveOrUpdateSequence runs
     * returns the same number.
     */
    private String getSequenceOfTheCitation()
    {
        int sequence = getSequenceNumber();
        DevicePrimaryInfo deviceInfo=deviceInfoDAO.getDeviceInfo();
        if(sequence==0)
        {
            // Integer.valueOf parses the device sequence before adding one, so "41" becomes 42
            // rather than being concatenated.
            sequenceSystem = (Integer.valueOf(deviceInfo.getSequenceNumber())) + 1;
            citationNumberPlusSeq = deviceInfo.getDeviceId() + "" + sequenceSystem;
        }
        else
        {
            sequenceSystem = ++sequence;
            citationNumberPlusSeq = deviceInfo.getDeviceId() + "" + sequenceSystem;
        }
        return citationNumberPlusSeq;
    }

    @Override
    protected void setViewsEvents()
    {
        // Every text set below reads from the citation loaded in setViews, so this method depends
        // on setViews having run first.
        if (citationInPayment != null)
        {
            String storeLogo = citationInPayment.getStorePrimaryInfo().getLogo();
            // A missing or empty logo path hides the ImageView. So does a decode that returns null
            // or throws.
            if (storeLogo != null && !"".equals(storeLogo))
            {
                try
                {
                    //Se recupera el logo si lo tiene
                    storeLogoBitmap = MyUtil.getBitmapFromUriFile(storeLogo);
                    if (storeLogoBitmap != null)
                    {
                        this.storeLogo.setImageBitmap(storeLogoBitmap);
                    }
                    else
                    {
                        this.storeLogo.setVisibility(View.GONE);
                    }
                }
                catch (Exception ex)
                {
                    this.storeLogo.setVisibility(View.GONE);
                }
            }
            else
            {
                this.storeLogo.setVisibility(View.GONE);
            }

            citationNumber.setText(citationInPayment.getCitationNumber());
            citationDate.setText(citationInPayment.getCitationDate());

            // The compare is exact and case-sensitive. For "DRIVER LICENSE" the layout's default
            // label and name remain. Any other document type shows its own name with the generic
            // document id label.
            if (!"DRIVER LICENSE".equals(citationInPayment.getCitationDocumentType()))
            {
                offenderDocumentTypeName.setText(citationInPayment.getCitationDocumentType());
                offenderDocumentTypeId.setText(getResources().getString(R.string.document_id_lbl));
            }

            //Info del infractor, solo en citaciones de tipo 1
            if (citationInPayment.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_OFFENDER)
            {
                // Only offender citations carry offender details here. The billing name joins the
                // first and last name with one space, for example "Ana" and "Ruiz" give "Ana
                // Ruiz".
                offenderName.setText(citationInPayment.getOffenderDetails().getFirstName() + " " + citationInPayment.getOffenderDetails().getLastName());
                offenderLicenceNumber.setText(citationInPayment.getOffenderDetails().getDriverLicenseNumber());
                violationTypeName.setText(citationInPayment.getViolationDetails().get(0).getViolationType().getViolationTypeName());

                paymentBillingName.setText(citationInPayment.getOffenderDetails().getFirstName() + " " + citationInPayment.getOffenderDetails().getLastName());
                paymentBillingAddress.setText(citationInPayment.getOffenderDetails().getAddress());
                paymentBillingEmail.setText(citationInPayment.getOffenderDetails().getViolatorEmail());
            }

            //Info del vehiculo, en citaciones de tipo 1 y 2
            if (citationInPayment.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_OFFENDER ||
                    citationInPayment.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE)
            {
                // Vehicle data is read for the offender and automobile types, which matches the
                // vehicle section that setViews leaves visible for both.
                vehicleTagNumber.setText(citationInPayment.getVehicleDetails().getTagNumber());
                vehicleBrand.setText(citationInPayment.getVehicleDetails().getBrand());
                vehicleModel.setText(citationInPayment.getVehicleDetails().getModel());
                vehicleColor.setText(citationInPayment.getVehicleDetails().getColor());
                vehicleYear.setText(citationInPayment.getVehicleDetails().getYear());
            }

            //Info de los tipos de citacion de negocio
            if (citationInPayment.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME)
            {
                // This copies the store id into the house/business info, changing the citation
                // object that is later sent to the server or saved locally.
                citationInPayment.getBusinessOrHouseInfo().setStoreId(citationInPayment.getStorePrimaryInfo().getStoreId());
                homeOrBusinessNumber.setText(citationInPayment.getBusinessOrHouseInfo().getBusinessOrHouseNumber());
                homeOrBusinessAddress.setText(citationInPayment.getBusinessOrHouseInfo().getAddressBusinessOrHouse());
                homeOrBusinessOwnerName.setText(citationInPayment.getBusinessOrHouseInfo().getOwnerName());
                // The property type id is turned into a display name through MyUtil with the
                // activity as context.
                homeOrBusinessType.setText(MyUtil.getBusinessTypeNameById(getActivity(), citationInPayment.getBusinessOrHouseInfo().getTypeOfProperty()));
            }

            // Only the first violation is shown. The amount is appended after "$" as it is, so
            // 75.5 shows as "$75.5".
            violationDetails.setText(citationInPayment.getViolationDetails().get(0).getName());
            violationAmount.setText("$" + citationInPayment.getViolationDetails().get(0).getAmount());

            // The place and the business name both show the store name taken from the store info
            // set in setViews.
            violationPlace.setText(citationInPayment.getStorePrimaryInfo().getName());

            storeLocationName.setText(citationInPayment.getStorePrimaryInfo().getName());
            payButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    //Se cambia el estado de la citacion
                    citationInPayment.setStatusId(T4SSGlobalValues.PAID_STATUS);

                    // The status becomes paid before printing and is not reset in onError. A
                    // failed print therefore leaves the in-memory citation marked paid, and each
                    // later tap sets it again and prints again.
                    printerController.print(new DataForPrintLoader()
                    {
                        @Override
                        public List<ValuesToPrint> loadValuesForPrint()
                        {
                            // The loader returns an empty list, so the print call gets no values
                            // from this class.
                            return new ArrayList<>();
                        }
                    },
                    new OnEndProcess()
                    {
                        @Override
                        public void onSuccess()
                        {
                            hideProgressDialog();
                            if (isAQuickCitationPayment)
                            {
                                // Only the quick path sends the citation. The request is built
                                // from the current citation, which now carries the paid status and
                                // the new number. The call is asynchronous, so
                                // handleSuccessPayment runs at once. The server listeners later
                                // replace the screen with the content menu.
                                sendCitationATheCloud(MyUtil.buildRequestObjectSendCitation(getActivity(), citationInPayment), getActivity(), T4SSGlobalValues.GENERATE_A_CITATION);
                            }
                            handleSuccessPayment();
                        }

                        @Override
                        public void onError()
                        {
                            // On a print error only the dialog is hidden. No navigation happens
                            // and nothing is sent or saved.
                            Log.i(TAG, "Error imprimiendo el pago");
                            hideProgressDialog();
                        }
                    });
                }
            });
        }
    }

    /**
     * Swaps in the payment success screen with no arguments and does not wait for any pending
     * upload.
     */
    private void handleSuccessPayment()
    {
        ((T4SSMainActivity) getActivity()).runMyFragment(new PaymentSuccessFulFragment(), null);
    }

    /**
     * A null request only logs. Otherwise the request is converted to JSON and posted to the URL
     * built from the service name. A success stores the sequence and then uploads the images; an
     * error saves the citation to local tables.
     */
    private void sendCitationATheCloud(ApiRequest citations, final Context context, String service)
    {
        if (citations != null)
        {
            JSONObject citationsJSON = JsonUtil.getJSONFromEntity(citations, context);
            Log.d(TAG, citationsJSON.toString());

            OnApiServiceResponse internalServiceResponse = new OnApiServiceResponse()
            {
                @Override
                public void onSuccess(List<AppBean> responseObject)
                {
                    Log.i(TAG, "Citation send cloud successful");

                    // The sequence is stored only after the server accepts the citation, so the
                    // next citation numbered by getSequenceOfTheCitation moves past this one.
                    saveOrUpdateSequence();

                    //Una vez se da envio y se recibe exito del api se procede a enviar las imagenes de los tipos de ifraccion
                    OnApiServiceResponse imagesResponseListener = new OnApiServiceResponse()
                    {
                        @Override
                        public void onSuccess(List<AppBean> responseObject)
                        {
                            // Both image outcomes dismiss the dialog and open the content menu.
                            // They differ only in the toast shown.
                            progressBar.dismiss();
                            ((T4SSMainActivity) getActivity()).runMyFragment(new ContentMenuFragment(), null);
                            MyUtil.showAShortToast(getActivity(), getActivity().getString(R.string.save_citations));
                        }

                        @Override
                        public void onError(String messageError)
                        {
                            progressBar.dismiss();
                            ((T4SSMainActivity) getActivity()).runMyFragment(new ContentMenuFragment(), null);
                            MyUtil.showAShortToast(getActivity(), getActivity().getString(R.string.simple_exception_message));
                        }

                        @Override
                        public void inProgress()
                        {
                            // sendAnImageToTheServer calls inProgress before building the request,
                            // which starts the timed dialog animation.
                            showProgressBar();
                        }
                    };

                    // The uploaded number is the one set in setViews, the same number sent in the
                    // citation JSON.
                    sendAnImageToTheServer(citationInPayment, imagesResponseListener);
                }

                @Override
                public void onError(String message)
                {
                    Log.e(TAG, "No se pudo enviar la citacion a la nube se procede a guardarla localmente: " + message);
                    // This path writes the citation and its violation links. It does not upload
                    // the images and does not call saveImagesCitationInSystem.
                    saveCitationInSystem();
                }

                @Override
                public void inProgress()
                {
                }
            };

            // The anonymous TypeToken subclass keeps the generic type ApiResponse<AppBean> at run
            // time, so Gson can build the typed response.
            Type responseType = new TypeToken<ApiResponse<AppBean>>()
            {
            }.getType();

            MyUtil.postApiCall(
                    context,
                    APPEnvironment.createURL(service),
                    citationsJSON,
                    internalServiceResponse,
                    responseType,
                    null
            );
        }
        else
        {
            Log.i(TAG, "No citations were found");
        }
    }

    /**
     * Inserts through fillSequenceTransactionTable and returns the DAO's result, which
     * saveOrUpdateSequence does not check.
     */
    private Boolean registerSequence(int sequenceNumber)
    {
        DevicePrimaryInfo deviceInfo = deviceInfoDAO.getDeviceInfo();
        return sequenceTransactionDAO.fillSequenceTransactionTable(sequenceNumber);
    }

    private Integer getSequenceNumber()
    {
        SequenceTransaction sequenceObj=sequenceTransactionDAO.getLastSequence();
        // No stored row gives 0. A stored value of 0 is therefore treated the same as no row.
        return sequenceObj!=null ?sequenceObj.getSequenceNumber() :0;
    }

    private void saveOrUpdateSequence()
    {
        // The stored value is read again here. Example: with no row, sequenceSystem 42 is
        // inserted; with 42 already stored, the row is updated to 43 on the next citation.
        if (getSequenceNumber()==0)
        {
            registerSequence(sequenceSystem);
        }
        else
        {
            updateSequence(sequenceSystem);
        }
    }

    private void saveCitationInSystem()
    {
        // The date is replaced with the current time in the cloud format before storing, so the
        // stored date differs from the one shown on screen.
        citationInPayment.setCitationDate(MyUtil.formatDateSaveInCloud(new Date()));

        LocationUtil locationUtil= new LocationUtil();
        // Without a location, latitude and longitude are stored as the string "0".
        Location currentLocation = locationUtil.getLocationService(getActivity());

        if(currentLocation != null)
        {
            citationInPayment.setCitationLat(String.valueOf(currentLocation.getLatitude()));
            citationInPayment.setCitationLong(String.valueOf(currentLocation.getLongitude()));
        }
        else
        {
            citationInPayment.setCitationLat("0");
            citationInPayment.setCitationLong("0");
        }

        // The citation row comes first. The sequence and the violation links are written only when
        // that insert returns true.
        if (citationsInfoDAO.fillCitationsTable(citationInPayment))
        {
            //Se registra la secuencia al guardar la citacion
            saveOrUpdateSequence();

            List<CitationsRelationViolation> citationRelationViolationList = new ArrayList<>();
            // One link row is made per violation, holding the citation number, violation id and
            // the value of its data type.
            for (Violation violation : citationInPayment.getViolationDetails())
            {
                CitationsRelationViolation citationsRelationViolation = new CitationsRelationViolation();
                citationsRelationViolation.setCitationNumber(citationInPayment.getCitationNumber());
                citationsRelationViolation.setViolationId(violation.getViolationId());
                citationsRelationViolation.setViolationDataValue(violation.getViolationDataType().getValues());
                citationRelationViolationList.add(citationsRelationViolation);
            }

            // If the links fail, the citation row that was already inserted stays in place and
            // only a toast reports it.
            if (!citationsRelationShipViolationsDAO.fillCitationRelationViolation(citationRelationViolationList))
            {
                Log.i(TAG, "Error registering relation citation and violations in DB");
                MyUtil.showAToast(getActivity(), "Error registering a  citation");
            }
        }
        else
        {
            Log.i(TAG, "Error registering citation in DB");
            MyUtil.showAToast(getActivity(), "Error register citation");
        }
    }


    /**
     * The stored value is replaced by the new one in one transaction. If the fill fails, the
     * previous sequence stays.
     */
    private Boolean updateSequence(int sequenceNumber)
    {
        // Here the DAO method named registerSequence performs the update. This class's own
        // registerSequence inserts through fillSequenceTransactionTable instead.
        DevicePrimaryInfo deviceInfo = deviceInfoDAO.getDeviceInfo();
        return sequenceTransactionDAO.registerSequence(sequenceNumber);
    }


    /**
     * The dialog advances by a timer, not by real upload progress. It adds 5 every 200 ms, so 20
     * steps reach 100 in about 4000 ms, then it holds 2000 ms more and hides. The upload listener
     * may dismiss it sooner.
     */
    private void showProgressBar()
    {
        progressBar.show();
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                int accumulator = 0;

                while (accumulator < 100)
                {
                    try
                    {
                        sleep(200);
                        // When a sleep is interrupted, the add is skipped for that pass and the
                        // loop goes on, so the dialog still ends at 100.
                        accumulator += 5;
                        progressBar.setProgress(accumulator);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }

                if (accumulator >= 100)
                {
                    try
                    {
                        //Se muestra por 2 segundos el 100%
                        sleep(2000);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }

                    //Se oculta el progress barr
                    hideProgressBar();
                }
            }
        };
        thread.start();
    }

    /**
     * Checking isShowing skips a second dismissal when the upload listener has already closed the
     * dialog.
     */
    private void hideProgressBar()
    {
        if(progressBar != null && progressBar.isShowing())
        {
            progressBar.dismiss();
        }
    }



    /**
     * With no network or no scene images, onSuccess(null) runs at once, so the caller goes
     * straight to the content menu. Otherwise one multipart request carries the citation number,
     * the image count and one file per image.
     */
    private void sendAnImageToTheServer(final Citation citation, final OnApiServiceResponse internalServiceResponse)
    {
        if (MyUtil.isNetworkAvailable(this.getActivity()) &&
                !citation.getSceneEvidences().isEmpty())
        {
            try
            {
                internalServiceResponse.inProgress();

                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.put("citation_number", citation.getCitationNumber());
                params.put("number_of_images", citation.getSceneEvidences().size());


                int imagePositionField = 0;
                for (ImagesCitationInfo imageCitation : citation.getSceneEvidences())
                {
                    // Example: citation "1242" at index 0 gives field citation_image_1242_0 and
                    // file citation_image_1242_0.jpg, and the index grows by one for each image.
                    String fileFieldNameInMultiPart = "citation_image_" + citation.getCitationNumber() + "_" + imagePositionField;
                    String nameOfTheFileInServer = "citation_image_" + citation.getCitationNumber() + "_" + imagePositionField + ".jpg";

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 8 decodes at one eighth of the width and height, so a
                    // 4000x3000 photo becomes 500x375 before it is written to a file.
                    options.inSampleSize = 8;
                    Bitmap citationImageBitMap = BitmapFactory.decodeFile(imageCitation.getImagePath(), options);

                    params.put(fileFieldNameInMultiPart, MyUtil.getAFileFromBitmap(this.getActivity(), nameOfTheFileInServer, citationImageBitMap));
                    imagePositionField++;
                }

                client.post(APPEnvironment.createURL("Citation/uploadCitationImages"), params, new JsonHttpResponseHandler()
                {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                    {
                        // The JSON body is parsed into an ApiResponse, and its inner code is
                        // compared with the success code, so an HTTP 200 can still end in onError.
                        ApiResponse apiResponse = (ApiResponse) JsonUtil.getEntityFromJSON(response, new TypeToken<ApiResponse<AppBean>>()
                        {
                        }.getType());

                        if (apiResponse.getPriletoResponse().getCode() == T4SSGlobalValues.SUCCESSFUL_API_RESPONSE_CODE)
                        {
                            Log.i(TAG, "Envio de la fotos con exito code: " + apiResponse.getPriletoResponse().getCode());
                            internalServiceResponse.onSuccess(null);
                        }
                        else
                        {
                            Log.i(TAG, "Error upload imagenes: " + apiResponse.getPriletoResponse().getMessage());
                            // For a non-success code the images are stored locally before the
                            // error is reported. The onFailure path below reports only the status
                            // code and stores nothing.
                            saveImagesCitationInSystem();
                            internalServiceResponse.onError(apiResponse.getPriletoResponse().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t)
                    {
                        Log.e(TAG, "Error upload imagene se enviara en otro momento: " + res);
                        internalServiceResponse.onError(statusCode + "");
                    }
                });

            }
            catch (Exception ex)
            {
                // Reached when building the parameters throws, for example while decoding or
                // writing an image. inProgress has already started the dialog, and the listener's
                // onError dismisses it.
                internalServiceResponse.onError(ex.getMessage());
                Log.e(TAG, "Error loading paremeters service upload images citation", ex);
                MyUtil.showAShortToast(getActivity(), R.string.simple_exception_message);
            }
        }
        else
        {
            internalServiceResponse.onSuccess(null);
        }
    }

    /**
     * Stores the citation's scene evidence rows. An empty list writes nothing, and a false result
     * from the DAO shows a toast.
     */
    private void saveImagesCitationInSystem()
    {
        if (!citationInPayment.getSceneEvidences().isEmpty())
        {
            if (!imagesCitationDAO.fillImagesCitationTable(citationInPayment.getSceneEvidences()))
            {
                Log.i(TAG, "Error registering Scene Evidences in DB");
                MyUtil.showAToast(getActivity(), R.string.error_register_images_citation);
            }
        }
    }

}
