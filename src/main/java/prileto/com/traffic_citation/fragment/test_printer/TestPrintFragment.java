/*
 * Builds one Citation from fixed literal values when the view is set up, then prints it on a
 * Bixolon printer each time the test button is pressed. setViews creates the printer controller,
 * the PuertorRicoCitacionTransitoPrintHandler and the citation; the click listener reads all
 * three, so setViews must have run before any click. The print handler turns the citation into
 * ValuesToPrint only when the controller calls the DataForPrintLoader. The controller reports the
 * outcome through onEndProcess, which shows a toast.
 */
package prileto.com.traffic_citation.fragment.test_printer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainFragment;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.bean.CitationType;
import prileto.com.traffic_citation.bean.DriverInfoLicense;
import prileto.com.traffic_citation.bean.StorePrimaryInfo;
import prileto.com.traffic_citation.bean.ValuesToPrint;
import prileto.com.traffic_citation.bean.Vehicle;
import prileto.com.traffic_citation.bean.VehicleType;
import prileto.com.traffic_citation.bean.Violation;
import prileto.com.traffic_citation.controller.BixolonPrinterController;
import prileto.com.traffic_citation.fragment.citation_print_handlers.CitationPrintHandler;
import prileto.com.traffic_citation.fragment.citation_print_handlers.PuertorRicoCitacionTransitoPrintHandler;
import prileto.com.traffic_citation.listener.DataForPrintLoader;
import prileto.com.traffic_citation.listener.OnEndProcess;
import prileto.com.traffic_citation.util.BarcodeGenerator;
import prileto.com.traffic_citation.util.MyUtil;

public class TestPrintFragment extends T4SSMainFragment {

    private BixolonPrinterController bixolonPrinterController;
    private CitationPrintHandler citationPrintHandler;
    private Button printButton;
    private View mainView;
    private Citation citationMock;

    /**
     * Shared by every print request, so each attempt ends in one of these two toasts. getActivity
     * is read when the callback fires, not when this field is created.
     */
    private OnEndProcess onEndProcess = new OnEndProcess() {
        @Override
        public void onSuccess() {
            MyUtil.showAShortToast(getActivity(), "The data was sent to the printer successfully");
        }

        @Override
        public void onError() {
            MyUtil.showAShortToast(getActivity(), "Error sending the data to the printer");
        }
    };
    @Override
    public String getMyTag() {
        return TestPrintFragment.class.getSimpleName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.printer_test;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.test_print;
    }

    @Override
    public Boolean onBackPressed() {
        return null;
    }

    @Override
    protected void setViews(View view) {
        // The controller and handler are created once per view setup and reused for every later
        // click.
        bixolonPrinterController = new BixolonPrinterController(getActivity());
        citationPrintHandler = new PuertorRicoCitacionTransitoPrintHandler();
        printButton = (Button) view.findViewById(R.id.print_button_test);
        mainView = view;
        // Built here, before setViewsEvents wires the button, so the citation already exists when
        // a click reads it.
        loadCitationMockInfo();
    }

    @Override
    protected void setViewsEvents() {
        printButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try{
                    // The loader postpones building the print values until the controller asks for
                    // them, and it reads citationMock as it stands at that moment.
                    bixolonPrinterController.print(new DataForPrintLoader(){
                        @Override
                        public List<ValuesToPrint> loadValuesForPrint() {
                            return citationPrintHandler.loadDataForPrint(getActivity(),citationMock);
                        }
                    }, onEndProcess);
                }catch (Exception e){
                    // A failure thrown from print is only logged here, with no toast; the progress
                    // dialog is hidden so it does not stay on screen.
                    MyUtil.hideMyProgressDialog(getActivity());
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void clearAllViewComponents() {

    }

    /**
     * Fills citationMock along with its nested type, store, vehicle, driver and single violation
     * objects. The amounts 200, 100 and 50 are separate strings, and none is computed from
     * another.
     */
    private void loadCitationMockInfo() {

        citationMock = new Citation();
        citationMock.setCitationAmount("200");
        citationMock.setCitationLocation("Location");
        citationMock.setChasisNumber("Chasis Number");
        // The date is formatted once, at view setup, so every print shows that time rather than
        // the time of the click.
        citationMock.setCitationDate(MyUtil.formatDate(new Date()));
        citationMock.setCitationNumber("00001");

        CitationType citationType = new CitationType();
        citationType.setCitationTypeId(1);
        citationType.setCitationName("Citation Name");
        citationMock.setCitationType(citationType);

        StorePrimaryInfo storePrimaryInfo = new StorePrimaryInfo();
        storePrimaryInfo.setName("Store Name");
        storePrimaryInfo.setAddress("Store Address");
        storePrimaryInfo.setCode("Store Code");
        storePrimaryInfo.setStoreId(1);
        storePrimaryInfo.setStoreTypeId(1);

        Vehicle vehicle = new Vehicle();
        vehicle.setChasis_number("Chasis Number");
        VehicleType vehicleType = new VehicleType();
        vehicleType.setVehicleTypeId(1L);
        vehicleType.setVehicleTypeName("VehicleType");
        vehicle.setVehicleType(vehicleType);
        vehicle.setBrand("Brand");
        vehicle.setColor("Color");
        vehicle.setModel("Model");
        vehicle.setTagNumber("Tag number");
        vehicle.setYear("Year");
        vehicle.setChasis_number("Chasis Number");

        DriverInfoLicense driverInfoLicense = new DriverInfoLicense();
        driverInfoLicense.setSex("Sex");
        driverInfoLicense.setAddress("Adress");
        driverInfoLicense.setLastName("Last Name");
        driverInfoLicense.setFirstName("First Name");
        driverInfoLicense.setDriverLicenseNumber("License Number");
        driverInfoLicense.setLicenseExpirationDate("31/12/2030");

        Violation violation = new Violation();
        violation.setAmount("100");
        violation.setCode("Falta Codigo");
        violation.setName("Falta Nombre");
        violation.setSelected(true);
        List<Violation> violationList = new ArrayList<Violation>();
        violationList.add(violation);

        citationMock.setVehicleDetails(vehicle);
        citationMock.setOffenderDetails(driverInfoLicense);
        citationMock.setViolationDetails(violationList);

        citationMock.setEarlyPaymentAmount("50");
        // The early-payment date is today plus 30 days, formatted with shortDateFormat2.
        citationMock.setEarlyDateOfPayment(MyUtil.shortDateFormat2.format(MyUtil.todayPlusDays(30)));

        try{
            //store primary into citation
            Bitmap logoBitmap= BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.mobile_citation_logo);
            // Both barcodes are CODE_128 at 100 by 100. This one encodes the citation number
            // "00001".
            Bitmap citationNumberBarcode = BarcodeGenerator.encodeAsBitmap(citationMock.getCitationNumber(), BarcodeFormat.CODE_128, 100, 100);
            // Encodes the amount string followed by the formatted date: "200" followed by the text
            // set as the citation date.
            Bitmap citationAmountPlusDateBarcode = BarcodeGenerator.encodeAsBitmap(citationMock.getCitationAmount() + citationMock.getCitationDate(), BarcodeFormat.CODE_128, 100, 100);

            citationMock.setCitationNumberBarcode(citationNumberBarcode);
            citationMock.setCitationAmountPlusDateBarcode(citationAmountPlusDateBarcode);

            storePrimaryInfo.setLogoBitmap(logoBitmap);
            // The store info and both barcodes are attached only after all encoding succeeds. If a
            // WriterException is thrown, the citation keeps no store info and is missing the
            // barcodes that were not yet set.
            citationMock.setStorePrimaryInfo(storePrimaryInfo);

        }catch(WriterException e){
            e.printStackTrace();
        }

    }

}
