/*
 * Runs the third step of an entry/exit check wizard: it marks step 3 on the host activity's wizard
 * bar, titles it from the traffic type and person type stored on the activity's Traffic object,
 * and collects name, last name, document id, plate and a destination address. The address field
 * suggests entries loaded from the local home-or-business store, and picking one also records that
 * entry's id. Pressing the hardware scan key triggers a barcode scan, and its handler parses the
 * result as a license and fills the name, last name and document fields. On check, the form values
 * and the current time are written into the activity's shared Traffic object, saved on the device,
 * and the success step is shown. Back returns to the user type step.
 */
package prileto.com.traffic_citation.fragment.traffic;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.T4SSMainFragment;
import prileto.com.traffic_citation.activity.CheckEntryExitActivity;
import prileto.com.traffic_citation.adapter.HomeOrBusinessAdapter;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.BusinessOrHouseInfo;
import prileto.com.traffic_citation.bean.DriverInfoLicense;
import prileto.com.traffic_citation.bean.ScannerData;
import prileto.com.traffic_citation.bean.Traffic;
import prileto.com.traffic_citation.controller.BarcodeScannerAbstractController;
import prileto.com.traffic_citation.controller.BarcodeScannerApi15Controller;
import prileto.com.traffic_citation.controller.BarcodeScannerController;
import prileto.com.traffic_citation.database.HomeOrBusinessDAO;
import prileto.com.traffic_citation.database.TrafficDAO;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.handler.MyHandler;
import prileto.com.traffic_citation.modules.barcode_reader.bean.License;
import prileto.com.traffic_citation.modules.barcode_reader.layout.PuertoRicoLicenseLayout;
import prileto.com.traffic_citation.modules.barcode_reader.parser.BarcodeParser;
import prileto.com.traffic_citation.util.FailureAccessPlayerSingleton;
import prileto.com.traffic_citation.util.MyUtil;
import prileto.com.traffic_citation.util.SuccessfulAccessPlayerSingleton;

public class CheckEntryExitUserDataFragment extends T4SSMainFragment {

    /**
     * Static, so every instance of this fragment shares one controller. initScanner replaces it
     * whenever views are set up, and sets it to null when initialization throws. A null controller
     * turns off onResume, onPause and scan key handling.
     */
    private static BarcodeScannerAbstractController barcodeScannerController;

    /**
     * The following handle the responses of the barcode scanner
     *
     */
    private static BarcodeScannerHandler barcodeScannerHandler;

    private BarcodeParser<License> licenseBarcodeParser;

    private Button checkButton;

    private EditText personName;

    private EditText personLastName;

    private EditText personDocumentId;

    private EditText personPlateNumber;

    private AutoCompleteTextView homeOrBusiness;

    private ProgressDialog progressBar;

    // Atributos del home or business
    private Long homeOrBusinessId;

    /**
     * The address that was paired with homeOrBusinessId. The check click compares the field's text
     * against it to detect an edit made after a suggestion was picked.
     */
    private String homeOrBusinessAddress;

    /**
     * Assigned on click from the activity's getTrafficData, so the earlier steps' traffic and
     * person type ids are saved in the same record.
     */
    private Traffic trafficData;

    private HomeOrBusinessAdapter mHomeOrBusinessArrayAdapter;

    private List<BusinessOrHouseInfo> mHomeOrBusinessList;

    private HomeOrBusinessDAO homeOrBusinessDao;


    @Override
    public String getMyTag() {
        return CheckEntryExitUserDataFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.application_menu;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.check_entry_exit_fragment_3;
    }

    /**
     * Going back replaces this step with the user type step rather than popping a back stack.
     */
    @Override
    public Boolean onBackPressed() {
        T4SSMainActivity mainActivity = (T4SSMainActivity) this.getActivity();
        mainActivity.runMyFragment(new CheckEntryExitUserTypeFragment(), null);
        return true;
    }

    @Override
    protected void setViews(View view) {
        // Stays empty when the traffic type is neither entry nor exit, which leaves a leading
        // space in the title. For example, ENTRY with VISITOR gives "ENTRY VISITOR INFO".
        String checkEntryExitTitle = "";
        homeOrBusinessDao = HomeOrBusinessDAO.getIntance(getActivity());

        licenseBarcodeParser = new BarcodeParser<License>(new PuertoRicoLicenseLayout());

        checkButton = (Button) view.findViewById(R.id.checkButton);

        ((CheckEntryExitActivity) this.getActivity()).hideBackButton();

        // The traffic type was set on the activity's Traffic object by an earlier step, before
        // this fragment was started.
        int trafficId = ((CheckEntryExitActivity) this.getActivity()).getTrafficData().getTrafficTypeId();

        switch (trafficId){
            case T4SSGlobalValues.ENTRY_TRAFFIC:
                checkEntryExitTitle = "ENTRY";
                break;
            case T4SSGlobalValues.EXIT_TRAFFIC:
                checkEntryExitTitle = "EXIT";
                break;
        }

        int violatorTypeId = ((CheckEntryExitActivity) this.getActivity()).getTrafficData().getViolatorTypeId();

        // If the person type matches none of the three cases, the wizard bar keeps whatever title
        // it already had.
        switch(violatorTypeId){
            case T4SSGlobalValues.RESIDENT:
                ((CheckEntryExitActivity) this.getActivity()).getCheckEntryExitWizardBarTitle().setText(String.format("%s RESIDENT INFO",checkEntryExitTitle));
                break;
            case T4SSGlobalValues.VISITOR:
                ((CheckEntryExitActivity) this.getActivity()).getCheckEntryExitWizardBarTitle().setText(String.format("%s VISITOR INFO",checkEntryExitTitle));
                break;
            case T4SSGlobalValues.VENDOR:
                ((CheckEntryExitActivity) this.getActivity()).getCheckEntryExitWizardBarTitle().setText((String.format("%s VENDOR INFO",checkEntryExitTitle)));
                break;
        }

        // Steps 1 and 2 are dimmed to 0.6 alpha with a transparent background, and step 3 gets
        // full alpha and the highlight color, marking it as the current step.
        LinearLayout check_entry_exit_wizard_step_1 = (LinearLayout) ((CheckEntryExitActivity) this.getActivity()).getCheckEntryExitWizardBarLayout().findViewById(R.id.checkEntryExitWizardStep1);
        check_entry_exit_wizard_step_1.setAlpha(0.6f);
        check_entry_exit_wizard_step_1.setBackgroundResource(android.R.color.transparent);

        LinearLayout check_entry_exit_wizard_step_2 = (LinearLayout) ((CheckEntryExitActivity) this.getActivity()).getCheckEntryExitWizardBarLayout().findViewById(R.id.checkEntryExitWizardStep2);
        check_entry_exit_wizard_step_2.setAlpha(0.6f);
        check_entry_exit_wizard_step_2.setBackgroundResource(android.R.color.transparent);

        LinearLayout check_entry_exit_wizard_step_3 = (LinearLayout) ((CheckEntryExitActivity) this.getActivity()).getCheckEntryExitWizardBarLayout().findViewById(R.id.checkEntryExitWizardStep3);
        check_entry_exit_wizard_step_3.setAlpha(1f);
        check_entry_exit_wizard_step_3.setBackgroundResource(R.color.black0_1);

        ((CheckEntryExitActivity) this.getActivity()).showBackButton();


        this.personName               = (EditText) view.findViewById(R.id.trafficPersonName);
        this.personLastName           = (EditText) view.findViewById(R.id.trafficPersonLastName);
        this.personDocumentId         = (EditText) view.findViewById(R.id.trafficPersonDocumentId);
        this.personPlateNumber        = (EditText) view.findViewById(R.id.trafficPersonPlateNumber);
        this.homeOrBusiness           = (AutoCompleteTextView) view.findViewById(R.id.trafficPersonHomeOrBusiness);
        // A threshold of 1 shows suggestions after the first typed character.
        this.homeOrBusiness.setThreshold(1);
        mHomeOrBusinessList           = new ArrayList<>();

        // Replaces the empty list created just above. The adapter is built on whatever list the
        // DAO returns.
        mHomeOrBusinessList = homeOrBusinessDao.getHomeOrBusiness();



        mHomeOrBusinessArrayAdapter = new HomeOrBusinessAdapter(getContext(), R.layout.home_or_business_autocomplete_view, mHomeOrBusinessList);
        homeOrBusiness.setAdapter(mHomeOrBusinessArrayAdapter);
        homeOrBusiness.setThreshold(1);




        // Called last, because the scan handler writes into the text fields bound above.
        initScanner();
    }

    @Override
    protected void setViewsEvents() {

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is the only required input: the click passes when a suggestion was
                // picked or any text was typed, and name, document and plate may be empty strings.
                // A picked suggestion's id is kept only while the field still shows its address.
                String typedAddress = CheckEntryExitUserDataFragment.this.homeOrBusiness.getText().toString();
                if (!typedAddress.equals(homeOrBusinessAddress)) {
                    homeOrBusinessId = null;
                }
                homeOrBusinessAddress = typedAddress;
                // Worked case: picking "12 Main St" with id 7 keeps id 7. Editing the field to "12
                // Main St B" drops the id and saves the typed text. Clearing the field leaves a
                // null id and an empty address, so the toast shows and nothing is saved.
                if(homeOrBusinessId == null && "".equals(homeOrBusinessAddress)){
                    MyUtil.showAShortToast(getActivity(),"Please select or type the visitor address destiny");
                    return;
                }
                // Fields are written into the activity's own Traffic object, so the type ids set
                // by steps 1 and 2 travel with them.
                trafficData = ((CheckEntryExitActivity) getActivity()).getTrafficData();
                trafficData.setPersonName(CheckEntryExitUserDataFragment.this.personName.getText().toString());
                trafficData.setPersonLastName(CheckEntryExitUserDataFragment.this.personLastName.getText().toString());
                trafficData.setPersonDocumentId(CheckEntryExitUserDataFragment.this.personDocumentId.getText().toString());
                trafficData.setPersonPlateNumber(CheckEntryExitUserDataFragment.this.personPlateNumber.getText().toString());
                trafficData.setHomeOrBusinessAddress(homeOrBusinessAddress);
                trafficData.setHomeOrBusinessId(homeOrBusinessId);
                // The timestamp is the moment of the click, formatted by MyUtil.getDateToMysql.
                trafficData.setDatetime(MyUtil.getDateToMysql(new Date()));

                // Saving happens before navigation, so the record is written before the success
                // step replaces this fragment.
                saveTrafficDataOnDevice();
                T4SSMainActivity mainActivity = (T4SSMainActivity) getActivity();
                mainActivity.runMyFragment(new CheckEntryExitSuccessFragment(), null);
            }
        });

        homeOrBusiness.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Only picking a suggestion sets the id, with the address the pick wrote in the
                // field; typing a different address afterwards drops the id.
                homeOrBusinessId = mHomeOrBusinessArrayAdapter.getItem(pos).getBusinessOrHouseID();
                // Read after the pick has written the chosen suggestion's text into the field.
                // This text is what the click later compares against.
                homeOrBusinessAddress = homeOrBusiness.getText().toString();
                Log.d(TAG,"HOME OR BUSINESS ID: "+mHomeOrBusinessArrayAdapter.getItem(pos).getBusinessOrHouseID());
            }
        });
    }

    @Override
    public void clearAllViewComponents() {

    }

    /**
     * Passes the trafficData filled by the check click to TrafficDAO.fillTrafficTable, so it must
     * be called only after that click has assigned and populated it.
     */
    private void saveTrafficDataOnDevice(){
        TrafficDAO trafficDao = TrafficDAO.getInstance(getActivity());

        trafficDao.fillTrafficTable(trafficData);
    }

    /**
     * Picks the controller by platform level: JELLY_BEAN and above get BarcodeScannerController,
     * and older releases get BarcodeScannerApi15Controller. Both report to the same handler
     * instance.
     */
    private void initScanner() {
        barcodeScannerHandler = new BarcodeScannerHandler();
        Log.i(TAG, "Android SDK Version: " + Build.VERSION.SDK_INT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            barcodeScannerController = new BarcodeScannerController(getActivity(), barcodeScannerHandler);

        } else {
            barcodeScannerController = new BarcodeScannerApi15Controller(getActivity(), barcodeScannerHandler);
        }
        try {
            barcodeScannerController.initScanner();
            Log.i(TAG, "Scanner iniciado con exito");
        } catch (Exception e) {
            barcodeScannerController = null;
            Log.e(TAG, "", e);
            MyUtil.showAShortToast(getActivity(), R.string.scanner_initialization_failure);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scanning starts whenever the fragment becomes visible. This happens only if
        // initialization succeeded.
        if (barcodeScannerController != null)
            barcodeScannerController.startScanner();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Scanning is stopped while the fragment is paused, pairing with startScanner in onResume.
        if (barcodeScannerController != null) {
            barcodeScannerController.stopScan();
            Log.d(TAG, "Scanner apagado con exito");
        }
    }

    /**
     * Only the device's scan key acts here. A repeat count of 0 means holding the key fires one
     * scan rather than one per repeat. Every key, scan or not, is reported as handled by returning
     * true.
     */
    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "KeyCode: " + keyCode);
        // Hardware scan key of the device
        if (keyCode == T4SSGlobalValues.KEYCODE_SCAN) {
            Log.i(TAG, "event.getRepeatCount(): " + event.getRepeatCount());
            if (event.getRepeatCount() == 0 && barcodeScannerController != null) {
                Log.i(TAG, "Llego aqui");
                barcodeScannerController.scan();
            }
        }

        return true;
    }


    /**
     * Receives scanner results. Both paths clear the controller's isScanning flag and play a tone
     * through a player singleton.
     */
    class BarcodeScannerHandler extends MyHandler {
        @Override
        protected void onSuccessfulResponse(AppBean result) {
            // On success the scan data is parsed with the Puerto Rico license layout. Name, last
            // name and document id are overwritten, while plate and address are left as they were.
            SuccessfulAccessPlayerSingleton.getInstance(getActivity()).initRingTone();
            barcodeScannerController.isScanning = Boolean.FALSE;
            ScannerData scannerData = (ScannerData) result;
            Log.i(TAG, scannerData.getData() + "");

            License license = licenseBarcodeParser.parse(scannerData.getData());
            DriverInfoLicense driverInfoLicense = new DriverInfoLicense(license);

            Bundle bundle = new Bundle();

            CheckEntryExitUserDataFragment.this.personName.setText(driverInfoLicense.getFirstName());
            CheckEntryExitUserDataFragment.this.personLastName.setText(driverInfoLicense.getLastName());
            CheckEntryExitUserDataFragment.this.personDocumentId.setText(driverInfoLicense.getDriverLicenseNumber());

        }

        @Override
        protected void onErrorResponse(AppBean result) {
            // On failure the scanner's message text is shown as a toast after the failure tone
            // starts.
            barcodeScannerController.isScanning = Boolean.FALSE;
            ScannerData scannerData = (ScannerData) result;
            FailureAccessPlayerSingleton.getInstance(getActivity()).initRingTone();
            MyUtil.showAShortToast(getActivity(), scannerData.getData());
        }
    }

}
