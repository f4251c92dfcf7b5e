/*
 * Runs the vehicle step of the citation wizard (stepNumber returns 2). It builds the form and
 * fills the maker and model spinners from a JSON asset chosen by the selected vehicle type. It
 * also offers a color palette dialog and can fill the plate and motor number from a barcode scan.
 * Picking a type loads makers, and picking a maker either loads models or, for non-car types,
 * shows a free-text model field; the shared isModelSpinner and jsonCarsArray fields carry that
 * state to the Next button. Next copies the form into the shared Vehicle and, if valid, passes
 * citationInProgress in a bundle to the violations step.
 */
package prileto.com.traffic_citation.fragment.citation_wizard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.satsuware.usefulviews.LabelledSpinner;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.adapter.VehicleTypeAdapter;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.ScannerData;
import prileto.com.traffic_citation.bean.Vehicle;
import prileto.com.traffic_citation.bean.VehicleLicenseInfo;
import prileto.com.traffic_citation.bean.VehicleType;
import prileto.com.traffic_citation.controller.BarcodeScannerAbstractController;
import prileto.com.traffic_citation.controller.BarcodeScannerApi15Controller;
import prileto.com.traffic_citation.controller.BarcodeScannerController;
import prileto.com.traffic_citation.controller.CitationWizardViewController;
import prileto.com.traffic_citation.database.StoreInfoDAO;
import prileto.com.traffic_citation.database.VehicleTypeDAO;
import prileto.com.traffic_citation.fragment.ContentMenuFragment;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.handler.MyHandler;
import prileto.com.traffic_citation.util.FailureAccessPlayerSingleton;
import prileto.com.traffic_citation.util.MyUtil;
import prileto.com.traffic_citation.util.SuccessfulAccessPlayerSingleton;

/**
 * Form state lives in the views and a few fields below; citationInProgress, TAG and the lifecycle
 * hooks come from CitationWizard, which calls setViews, setViewsEvents and
 * loadCitationDataOnScreen.
 */
public class CitationVehicleDataFragment extends CitationWizard {
    private LabelledSpinner makerVehicle, modelVehicle, yearVehicle;
    private EditText tagNumber, vinVehicle, vehicleOwnerName, vehicleMotorNomber, vehicleModelOther;
    private Button mNextBtn;
    private StoreInfoDAO storeInfoDAO;
    private BarcodeScannerAbstractController barcodeScannerController;
    private BarcodeScannerHandler barcodeScannerHandler;

    private CitationWizardViewController citationWizardViewController;
    private VehicleTypeAdapter vehicleTypeAdapter;
    private Spinner vehicleTypeSpinner;
    private VehicleTypeDAO vehicleTypeDAO;
    /**
     * One Vehicle instance is reused across Next clicks, so a field that fails validation keeps
     * whatever value it held before.
     */
    private Vehicle vehicle;
    private FrameLayout colorSelectedFrame;
    private VehicleLicenseInfo vehicleLicenseInfo;
    /**
     * Name and code of the chosen color, set by the palette dialog or restored from a saved
     * vehicle; until then they stay null and 0.
     */
    private String selectedColorName;
    private int selectedColorCode;
    /**
     * The "cars" array of the last loaded asset; the maker listener indexes it by spinner
     * position, so it must match the adapter currently in the maker spinner.
     */
    private JSONArray jsonCarsArray;

    /**
     * TRUE only after the maker listener has shown the model spinner (car assets); Next and
     * loadCitationDataOnScreen use it to choose between the spinner and the free-text model field.
     */
    private Boolean isModelSpinner= Boolean.FALSE;
    @Override
    public String getMyTag() {
        return CitationVehicleDataFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.citation_vehicle_data_fragment;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.citation_vehicle_data_fragment;
    }

    /**
     * The automobile citation type starts the wizard at this step, so Back leaves to the content
     * menu; other types came from the violator step and go back there with the citation in
     * progress. Both branches return TRUE.
     */
    @Override
    public Boolean onBackPressed() {
        if(this.citationInProgress.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE){
            ((T4SSMainActivity)getActivity()).runMyFragment(new ContentMenuFragment(), null);
        }else{
            Bundle bundle= new Bundle();
            bundle.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
            ((T4SSMainActivity)getActivity()).runMyFragment(new CitationViolatorDataFragment(), bundle);
        }
        return Boolean.TRUE;
    }

    @Override
    protected void setViews(View rootView) {
        super.setViews(rootView);
        // The controller gets the host activity and null for its second argument.
        this.citationWizardViewController = new CitationWizardViewController(this.getActivity(), null);
        mNextBtn = rootView.findViewById(R.id.citation_vehicle_next_btn);
        tagNumber = rootView.findViewById(R.id.vehiclePlate);
        vinVehicle = rootView.findViewById(R.id.vehicleVIN);
        makerVehicle = rootView
                .findViewById(R.id.labelled_vehicle_maker_spinner);
        makerVehicle.getSpinner().setBackground(getResources().getDrawable(R.drawable.gradient_spinner));
        modelVehicle = rootView
                .findViewById(R.id.labelled_vehicle_model_spinner);
        modelVehicle.getSpinner().setBackground(getResources().getDrawable(R.drawable.gradient_spinner));
        vehicleModelOther = rootView.findViewById(R.id.vehicle_model);
        storeInfoDAO = StoreInfoDAO.getIntance(this.getActivity());
        // Years run from 1900 to the current year inclusive. Every entry has four digits, so the
        // string reverse sort gives numeric descending order: the current year first and 1900
        // last.
        List<String> yearsVehicle = new ArrayList<String>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 1900; i <= currentYear; i++) {
            yearsVehicle.add(Integer.toString(i));
        }
        Collections.sort(yearsVehicle, Collections.reverseOrder());
        ArrayAdapter<String> yearsAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, yearsVehicle);
        yearVehicle = rootView.findViewById(R.id.labelled_vehicle_year_spinner);
        yearVehicle.getSpinner().setBackground(getResources().getDrawable(R.drawable.gradient_spinner));
        yearVehicle.setCustomAdapter(yearsAdapter);
        vehicleOwnerName = rootView.findViewById(R.id.vehicleOwnerName);
        vehicleMotorNomber = rootView.findViewById(R.id.vehicleMotorNomber);

        vehicleTypeSpinner = rootView.findViewById(R.id.vehicleTypeSpinner);
        vehicleTypeSpinner.setBackground(getResources().getDrawable(R.drawable.gradient_spinner));
        vehicleTypeAdapter = new VehicleTypeAdapter(getActivity(), R.layout.vehicle_types_spinner_item);
        vehicleTypeSpinner.setAdapter(vehicleTypeAdapter);
        this.vehicleTypeDAO = VehicleTypeDAO.getInstance(getActivity());
        vehicle = new Vehicle();
        // Gives the vehicle a default type, the first row of getAll("vehicle_type_id"), so it has
        // one even if the type spinner listener never fires. get(0) needs at least one stored
        // vehicle type.
        if(citationInProgress !=null){
            VehicleType vehicleType = this.vehicleTypeDAO.getAll("vehicle_type_id").get(0);
            vehicle.setVehicleType(vehicleType);
        }
        colorSelectedFrame = rootView.findViewById(R.id.colorSelectedFrame);
        ((MainActivity) getActivity()).showBackButton();
    }

    @Override
    protected void setViewsEvents() {
        super.setViewsEvents();
        // Maps the chosen type to an asset name by comparing its name with both labels of each
        // VehicleTypeEnum entry. For example, a type named like AUTO's label loads "cars". A name
        // that matches no entry leaves the maker spinner as it was.
        vehicleTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                VehicleType item = vehicleTypeAdapter.getItem(position);
                vehicle.setVehicleType(item);
                if(VehicleTypeEnum.AUTO.label.equals(item.getVehicleTypeName()) || VehicleTypeEnum.AUTO.labelEn.equals(item.getVehicleTypeName())){
                    populateVehiculeSpinner("cars");
                }else if(VehicleTypeEnum.MOTO.label.equals(item.getVehicleTypeName()) || VehicleTypeEnum.MOTO.labelEn.equals(item.getVehicleTypeName())){
                    populateVehiculeSpinner("motors");
                }else if(VehicleTypeEnum.TRUCK.label.equals(item.getVehicleTypeName()) || VehicleTypeEnum.TRUCK.labelEn.equals(item.getVehicleTypeName())){
                    populateVehiculeSpinner("trucks");
                }else if(VehicleTypeEnum.BUS.label.equals(item.getVehicleTypeName()) || VehicleTypeEnum.BUS.labelEn.equals(item.getVehicleTypeName())){
                    populateVehiculeSpinner("buses");
                }else if(VehicleTypeEnum.ATV.label.equals(item.getVehicleTypeName()) || VehicleTypeEnum.ATV.labelEn.equals(item.getVehicleTypeName())){
                    populateVehiculeSpinner("atv");
                }else if(VehicleTypeEnum.BOTES.label.equals(item.getVehicleTypeName()) || VehicleTypeEnum.BOTES.labelEn.equals(item.getVehicleTypeName())){
                    populateVehiculeSpinner("botes");
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All three checks run before the result is decided, so an invalid plate and an
                // invalid VIN each show their own toast, followed by the general required-data
                // toast.
                boolean valid = false;
                boolean validPlate = false;
                boolean validVin = false;

                // The plate must be 5 to 7 ASCII letters or digits. "ABC1234" passes; "AB12" (too
                // short) and "ABC-12" (dash) fail.
                if(tagNumber.getText().toString().matches("[a-zA-Z0-9]{5,7}")){
                    vehicle.setTagNumber(tagNumber.getText().toString());
                    validPlate = true;
                }else{
                    MyUtil.showAShortToast(CitationVehicleDataFragment.this.getContext(),
                            CitationVehicleDataFragment.this.getResources().getString(R.string.tag_number_validation_msg));
                }
                // The VIN must be exactly 17 uppercase letters or digits. A lowercase VIN, or one
                // of 16 characters, fails.
                if(vinVehicle.getText().toString().matches("[A-Z0-9]{17}")){
                    vehicle.setVehicleVin(vinVehicle.getText().toString());
                    validVin = true;
                }else{
                    MyUtil.showAShortToast(CitationVehicleDataFragment.this.getContext(),
                            CitationVehicleDataFragment.this.getResources().getString(R.string.vin_validation_msg));
                }
                // Brand, model and the other fields are copied even when validation fails, so the
                // next click starts from these values.
                vehicle.setBrand(makerVehicle.getSpinner().getSelectedItem().toString());
                if(isModelSpinner){
                    vehicle.setModel(modelVehicle.getSpinner().getSelectedItem().toString());
                }else{
                    vehicle.setModel(vehicleModelOther.getText().toString());
                }
                vehicle.setYear(yearVehicle.getSpinner().getSelectedItem().toString());
                vehicle.setVehicleOwnerName(vehicleOwnerName.getText().toString());
                vehicle.setColor(selectedColorName);
                vehicle.setColorCode(selectedColorCode);
                vehicle.setChasis_number(vehicleMotorNomber.getText().toString());
                // Required-field rules belong to Vehicle; the step moves on only when they hold
                // and the plate and VIN patterns both matched.
                valid=vehicle.requiredFieldsAreOk();
                if (valid && validPlate && validVin) {
                    // The store info is attached here, at the moment the citation leaves this
                    // step, and the whole citation travels to the violations step as a
                    // serializable bundle entry.
                    citationInProgress.setVehicleDetails(vehicle);
                    citationInProgress.setStorePrimaryInfo(storeInfoDAO.getStoreInfo());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
                    ((MainActivity) getActivity()).runMyFragment(new CitationViolationsFragment(), bundle);
                } else {
                    MyUtil.showAShortToast(getActivity(), R.string.all_data_are_required);
                }
            }
        });

        colorSelectedFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new palette dialog is built on every click. Its buttons are gathered from the
                // container layout and each one gets a listener that saves the code and name and
                // closes the dialog.
                Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.color_palette_layout);
                ViewGroup parentLayout = (ViewGroup) dialog.findViewById(R.id.colorButtonsContainerLayout);
                List<Button> buttons = MyUtil.getAllButtons(parentLayout);
                if(buttons.size() > 0){
                    for (Button b : buttons) {
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // each palette button carries its hex color in the tag
                                selectedColorCode = Color.parseColor(b.getTag().toString());
                                colorSelectedFrame.setBackgroundColor(selectedColorCode);
                                getResources().getResourceEntryName(b.getId());
                                // The name is derived from the same tag string as the code, so the
                                // two stay consistent.
                                selectedColorName = getColorName(b.getTag().toString());
                                dialog.dismiss();
                            }
                        });
                    }
                }
                dialog.show();
            }
        });

        this.initScanner();
    }

    /**
     * Lowercases the hex before matching, so "#FF0000" and "#ff0000" both give the localized red
     * name. A tag that matches no case gets the literal, unlocalized "Unknown".
     */
    public String getColorName(String hexaCodeColor){
        String colorName;
        switch (hexaCodeColor.toLowerCase()){
            case "#ff0000" :
                colorName = getResources().getString(R.string.color_red);
                break;
            case "#0000ff" :
                colorName = getResources().getString(R.string.color_blue);
                break;
            case "#cccccc" :
                colorName = getResources().getString(R.string.color_silver);
                break;
            case "#666666" :
                colorName = getResources().getString(R.string.color_gray);
                break;
            case "#000000" :
                colorName = getResources().getString(R.string.color_black);
                break;
            case "#ff9d00" :
                colorName = getResources().getString(R.string.color_orange);
                break;
            case "#17a117" :
                colorName = getResources().getString(R.string.color_green);
                break;
            case "#004900" :
                colorName = getResources().getString(R.string.color_dark_green);
                break;
            case "#43210d" :
                colorName = getResources().getString(R.string.color_dark_brown);
                break;
            case "#0a0266" :
                colorName = getResources().getString(R.string.color_dark_blue);
                break;
            case "#9e8f00" :
                colorName = getResources().getString(R.string.color_gold);
                break;
            case "#90675b" :
                colorName = getResources().getString(R.string.color_brown);
                break;
            case "#f9e9e5" :
                colorName = getResources().getString(R.string.color_coral);
                break;
            case "#00c4ff" :
                colorName = getResources().getString(R.string.color_light_blue);
                break;
            case "#61f290" :
                colorName = getResources().getString(R.string.color_light_green);
                break;
            case "#692369" :
                colorName = getResources().getString(R.string.color_purple);
                break;
            case "#700000" :
                colorName = getResources().getString(R.string.color_wine);
                break;
            case "#ffff00" :
                colorName = getResources().getString(R.string.color_yellow);
                break;
            case "#e96868" :
                colorName = getResources().getString(R.string.color_pink);
                break;
            case "#ffffff" :
                colorName = getResources().getString(R.string.color_white);
                break;
            default:
                colorName = "Unknown";
                break;
        }
        return colorName;
    }

    /**
     * Finds the first item whose text equals myString ignoring case, so a saved "toyota" selects
     * "Toyota". It returns 0 on no match, on a null myString, or on an empty spinner, so the
     * selection falls back to the first entry.
     */
    private int getIndex(Spinner spinner, String myString)
    {
        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)){
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void loadCitationDataOnScreen() {
        if(this.citationInProgress.getVehicleDetails() != null){
            tagNumber.setText(this.citationInProgress.getVehicleDetails().getTagNumber());
            vinVehicle.setText(this.citationInProgress.getVehicleDetails().getVehicleVin());

            // The maker and model lists are still empty here: the type listener fills the makers and
            // the maker listener the models, and each selects the saved entry once its list is in.
            makerVehicle.setSelection(getIndex(makerVehicle.getSpinner(), this.citationInProgress.getVehicleDetails().getBrand()));

            // No maker listener has run yet, so the free-text field, which the types other than cars
            // show, gets the model here; the model spinner gets it from the maker listener.
            if (isModelSpinner) {
                modelVehicle.setSelection(getIndex(modelVehicle.getSpinner(), this.citationInProgress.getVehicleDetails().getModel()));
            }else{
                vehicleModelOther.setText(this.citationInProgress.getVehicleDetails().getModel());
            }



            // The year list is filled in setViews, so this lookup can find the saved year
            // directly; an unknown year selects the newest one.
            yearVehicle.setSelection(getIndex(yearVehicle.getSpinner(), this.citationInProgress.getVehicleDetails().getYear()));

            vehicleMotorNomber.setText(this.citationInProgress.getVehicleDetails().getChasis_number());
            // Restores both the frame color and the two color fields, so Next keeps the saved
            // color without the palette being reopened.
            colorSelectedFrame.setBackgroundColor(this.citationInProgress.getVehicleDetails().getColorCode());
            vehicleOwnerName.setText(this.citationInProgress.getVehicleDetails().getVehicleOwnerName());
            selectedColorName = this.citationInProgress.getVehicleDetails().getColor();
            selectedColorCode = this.citationInProgress.getVehicleDetails().getColorCode();
            // The saved type is put on the vehicle directly, so it holds even if the type
            // spinner's listener does not fire.
            this.vehicle.setVehicleType(this.citationInProgress.getVehicleDetails().getVehicleType());
            // The type spinner is selected at the index where the saved type's id appears in
            // getAll(null); that index is used as the spinner position.
            List<VehicleType> vehiculeTypesList = this.vehicleTypeDAO.getAll(null);
            for (int i = 0; i < vehiculeTypesList.size(); i++){
                if(vehiculeTypesList.get(i).getVehicleTypeId() == this.citationInProgress.getVehicleDetails().getVehicleType().getVehicleTypeId()){
                    vehicleTypeSpinner.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * The handler and controller belong to this fragment, so they keep no destroyed activity.
     * Devices on JELLY_BEAN or later use BarcodeScannerController, and older ones use the Api15
     * variant.
     */
    private void initScanner(){
        // The handler is created before the controller, since each controller takes it in its
        // constructor.
        barcodeScannerHandler = new BarcodeScannerHandler();
        Log.i(TAG, "Android SDK Version: " + android.os.Build.VERSION.SDK_INT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            barcodeScannerController = new BarcodeScannerController(this.getActivity(), barcodeScannerHandler);
        } else {
            barcodeScannerController = new BarcodeScannerApi15Controller(this.getActivity(), barcodeScannerHandler);
        }
        try {
            barcodeScannerController.initScanner();
            Log.i(TAG, "Scanner iniciado con exito");
        }catch (Throwable e){
            barcodeScannerController = null;
            Log.e(TAG, "", e);
            MyUtil.showAShortToast(getActivity(), R.string.scanner_initialization_failure);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Logs the key code and returns true for every key.
     */
    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "KeyCode: " + keyCode);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Bluetooth activation request is handled: approval opens the printer
        // configuration dialog, refusal shows a toast, and other request codes are ignored.
        if (requestCode == T4SSGlobalValues.ACTIVATE_BLUETOOTH_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                MyUtil.showThePrinterConfigurationDialog(getActivity());
            } else {
                MyUtil.showAShortToast(getActivity(), R.string.bluetooth_not_actived);
            }
        }
    }

    @Override
    public void clearAllViewComponents() {

    }

    @Override
    protected int stepNumber() {
        return 2;
    }

    /**
     * Reads assets/<vehicleTypeName>.json, for example "cars.json", into a buffer sized by
     * available() and filled by a single read, then decodes it as UTF-8. An IOException is printed
     * and gives null.
     */
    public String loadJSONFromAsset(String vehicleTypeName) {
        String json = null;
        try {
            InputStream is = getContext().getAssets().open(vehicleTypeName+".json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    private void populateVehiculeSpinner(final String vehicleTypeName){
        try {
            // Every asset is read through a top-level "cars" array, whatever the type. Each
            // entry's "car" string becomes a maker, and optString yields "" when it is missing.
            // Any exception in this block, parse failures included, is logged and leaves the
            // spinners as they were.
            JSONObject obj = new JSONObject(loadJSONFromAsset(vehicleTypeName));
            jsonCarsArray = obj.optJSONArray("cars");
            List<String> makers = new ArrayList<String>();
            for(int i=0; i < jsonCarsArray.length(); i++) {
                JSONObject vehiculeObject = jsonCarsArray.optJSONObject(i);
                String makerName = vehiculeObject.optString("car");
                makers.add(makerName);
            }
            ArrayAdapter<String> makersAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, makers);
            makerVehicle.getSpinner().setAdapter(makersAdapter);
            // The maker adapter was just replaced, so the saved brand is selected again against
            // the new list.
            if (citationInProgress.getVehicleDetails() != null) {
                makerVehicle.setSelection(getIndex(makerVehicle.getSpinner(), citationInProgress.getVehicleDetails().getBrand()));
            }
            // A new maker listener is set on each type change. It captures vehicleTypeName but
            // reads jsonCarsArray when it fires, so it always uses the latest asset.
            makerVehicle.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    List<String> models = new ArrayList<String>();
                    // position is the maker's index in jsonCarsArray; each model comes from that
                    // entry's "models" array and its "name" field.
                    JSONArray modelsArray = jsonCarsArray.optJSONObject(position).optJSONArray("models");
                    for(int i=0; i < modelsArray.length(); i++) {
                        JSONObject modelObject = modelsArray.optJSONObject(i);
                        String modelName = modelObject.optString("name");
                        models.add(modelName);
                    }
                    ArrayAdapter<String> modelsAdapter = new ArrayAdapter<String>(CitationVehicleDataFragment.this.getActivity(), android.R.layout.simple_spinner_dropdown_item, models);
                    // only cars pick the model from a list; other types type it in
                    if(vehicleTypeName.equals("motors") || vehicleTypeName.equals("botes") || vehicleTypeName.equals("trucks") || vehicleTypeName.equals("buses") || vehicleTypeName.equals("atv")){
                        modelVehicle.setVisibility(View.GONE);
                        vehicleModelOther.setVisibility(View.VISIBLE);
                        isModelSpinner =Boolean.FALSE;
                    }else{
                        modelVehicle.getSpinner().setAdapter(modelsAdapter);
                        // Reselects the saved model after the model adapter is replaced, through
                        // the same case-insensitive lookup.
                        if (citationInProgress.getVehicleDetails() != null) {
                            modelVehicle.setSelection(getIndex(modelVehicle.getSpinner(), citationInProgress.getVehicleDetails().getModel()));
                        }
                        vehicleModelOther.setVisibility(View.GONE);
                        modelVehicle.setVisibility(View.VISIBLE);
                        isModelSpinner =Boolean.TRUE;
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "error=" + e.getMessage());
        }
    }

    /**
     * Receives scanner results through MyHandler; both callbacks clear the controller's isScanning
     * flag and play a success or failure tone.
     */
    class BarcodeScannerHandler extends MyHandler {
        @Override
        protected void onSuccessfulResponse(AppBean response) {
            SuccessfulAccessPlayerSingleton.getInstance(getActivity()).initRingTone();
            barcodeScannerController.isScanning = Boolean.FALSE;
            ScannerData scanData = (ScannerData) response;
            Log.i(TAG, scanData.getData() + "");
            // The raw scan text is parsed into license info; a null result leaves the plate and
            // motor number fields unchanged.
            vehicleLicenseInfo = VehicleLicenseInfo.fillVehicleLicenseInfo(scanData.getData());
            if(vehicleLicenseInfo != null){
                tagNumber.setText(vehicleLicenseInfo.getTagNumber());
                vehicleMotorNomber.setText(vehicleLicenseInfo.getChasisNumber());
            }
        }

        @Override
        protected void onErrorResponse(AppBean response) {
            barcodeScannerController.isScanning = Boolean.FALSE;
            ScannerData scanData = (ScannerData) response;
            FailureAccessPlayerSingleton.getInstance(getActivity()).initRingTone();
            // On error the scanner data text itself is shown as the toast message.
            MyUtil.showAShortToast(getActivity(), scanData.getData());
        }
    }
}
