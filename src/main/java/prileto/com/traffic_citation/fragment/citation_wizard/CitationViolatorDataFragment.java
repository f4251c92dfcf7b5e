/*
 * Collects the traffic violator's personal, licence and address data for the first step of the
 * citation wizard, either typed in or filled from a scanned licence barcode. On Next, the values
 * are copied into a new DriverInfoLicense on citationInProgress, which is passed in a bundle to
 * CitationVehicleDataFragment. The location fields form a chain of searchable spinners (country,
 * state, county, city) built from a JSON asset. Each spinner's selection listener fills the next
 * spinner's list, stores its adapter in the citation and saves the chosen name in the default
 * SharedPreferences. On a back step, setDefaultSpinnerSelection reads those saved names to restore
 * the selections. The scanner controller runs from onResume to onPause, and its handler reloads
 * the form with each parsed licence.
 */
package prileto.com.traffic_citation.fragment.citation_wizard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.lamudi.phonefield.PhoneInputLayout;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.DriverInfoLicense;
import prileto.com.traffic_citation.bean.ScannerData;
import prileto.com.traffic_citation.controller.BarcodeScannerAbstractController;
import prileto.com.traffic_citation.controller.BarcodeScannerApi15Controller;
import prileto.com.traffic_citation.controller.BarcodeScannerController;
import prileto.com.traffic_citation.database.StoreInfoDAO;
import prileto.com.traffic_citation.fragment.ContentMenuFragment;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.handler.MyHandler;
import prileto.com.traffic_citation.modules.barcode_reader.bean.License;
import prileto.com.traffic_citation.modules.barcode_reader.layout.PuertoRicoLicenseLayout;
import prileto.com.traffic_citation.modules.barcode_reader.parser.BarcodeParser;
import prileto.com.traffic_citation.util.FailureAccessPlayerSingleton;
import prileto.com.traffic_citation.util.MyUtil;
import prileto.com.traffic_citation.util.SuccessfulAccessPlayerSingleton;

public class CitationViolatorDataFragment extends CitationWizard {
    /**
     * Default SharedPreferences, holding the last chosen country, state, county and city names so
     * they can be restored on a back step; the spinner listeners and setDefaultSpinnerSelection
     * both read it.
     */
    private SharedPreferences preferences;
    /**
     * Preference keys for the saved spinner names; the city name is saved under the literal key
     * "city" instead of a constant.
     */
    public static final String COUNTRY = "country";
    public static final String STATE = "state";
    public static final String COUNTY = "county";

    /************ VARIABLES ********************/
    /******************************************/
    private CustomSearchableSpinner labelledCountrySpinner;
    private CustomSearchableSpinner labelledProvinceSpinner;
    private CustomSearchableSpinner labelledCountySpinner;
    private CustomSearchableSpinner labelledCitySpinner;
    /**
     * Parses raw scanner text into a License using the PuertoRicoLicenseLayout field layout.
     */
    private BarcodeParser<License> licenceParser;
    /**
     * Country array from the JSON asset, kept so the country listener can look up the selected
     * country's states by spinner position.
     */
    private JSONArray jsonCountryArray;
    private StoreInfoDAO storeInfoDAO;
    private PhoneInputLayout phoneInputLayout;
    private TextView countyTextView;
    private TextView cityTextView;

    /************ VIEW PROPERTIES **************/
    /******************************************/
    private Button mNextBtn;
    private EditText dni, street, loc, firstName, lastName,
            origin, dpto, licenceClass, licenceExpirationDate;

    /************ RADIO BUTTON VARIABLES GENDER *************/
    /*****************************************/
    private RadioGroup radioSexGroup;
    private RadioButton men,woman,noResp;
    private String genderResult = null;
    /**
     * When true, setDefaultSpinnerSelection restores the saved preference names instead of
     * applying the fixed defaults; it is set by onBackPressed and by loadCitationDataOnScreen
     * whenever offender details exist.
     */
    private boolean isBackStep;
    /************ BARCODE SCANNER **************/
    /******************************************/
    private BarcodeScannerAbstractController barcodeScannerController;
    /**
     * Receives the scanner controller's success and error results and turns them into form data or
     * a toast.
     */
    private BarcodeScannerHandler barcodeScannerHandler;

    @Override
    public String getMyTag() {
        return CitationViolatorDataFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return prileto.com.traffic_citation.R.string.citation_violator_data_fragment;
    }

    @Override
    protected Integer getFragmentLayout() {
        return prileto.com.traffic_citation.R.layout.citation_violator_data_fragment;
    }
    /**
     * Marks a back step and returns to ContentMenuFragment; returning true tells the caller the
     * back press has been handled here.
     */
    @Override
    public Boolean onBackPressed() {

        isBackStep = true;

        ((MainActivity) getActivity()).runMyFragment(
                new ContentMenuFragment(), null
        );

        return true;
    }

    /**
     * Binds all views, wires the date mask, builds the location spinners and starts the scanner;
     * the preferences field is assigned before anything else because the spinner listeners and
     * setDefaultSpinnerSelection read it.
     */
    @Override
    protected void setViews(View mView) {
        // preparing preferences to support spinner state
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // hay que llamar al super despues de asignar las preferencias
        super.setViews(mView);

        // A new parser is made for each view setup, so it always matches the layout used by the
        // scan handler.
        licenceParser = new BarcodeParser<License>(new PuertoRicoLicenseLayout());

        mNextBtn = (Button) mView.findViewById(R.id.citation_violator_next_btn);
        firstName = (EditText) mView.findViewById(R.id.violatorFirstName);
        lastName = (EditText) mView.findViewById(R.id.violatorLastName);
        /**************************** phone field configs **********************/
        phoneInputLayout = (PhoneInputLayout) mView.findViewById(R.id.phone_input_layout);
        // The phone field's country picker gets the same hint background as the other spinners,
        // and it defaults to the "PR" region code.
        phoneInputLayout.getSpinner().setBackground(getResources().getDrawable(R.drawable.hint_spinner));
        phoneInputLayout.setHint(R.string.phone_hint);
        phoneInputLayout.setDefaultCountry("PR");
        dni = (EditText) mView.findViewById(R.id.dni);
        labelledCountrySpinner = (CustomSearchableSpinner) mView.findViewById(R.id.SearchableCountrySpinner);
        labelledCitySpinner = (CustomSearchableSpinner) mView.findViewById(R.id.SearchableCitySpinner);
        //set titlte on spinner
        labelledCitySpinner.setTitle(getResources().getString(R.string.select_item_spinner));
        // set postive button text to spinner
        labelledCitySpinner.setPositiveButton(getResources().getString(R.string.close_cutton));
        labelledProvinceSpinner = (CustomSearchableSpinner) mView.findViewById(R.id.SearchableStateSpinner);
        labelledCountySpinner = (CustomSearchableSpinner) mView.findViewById(R.id.SearchableCountySpinner);
        countyTextView = (TextView) mView.findViewById(R.id.txtViewCounty);
        cityTextView = (TextView) mView.findViewById(R.id.txtCitySpinner);

        origin = (EditText) mView.findViewById(R.id.origin);
        street = (EditText) mView.findViewById(R.id.street);
        licenceClass = (EditText) mView.findViewById(R.id.licenceClass);
        dpto = (EditText) mView.findViewById(R.id.dpto);
        loc = (EditText) mView.findViewById(R.id.loc);
        licenceExpirationDate = (EditText) mView.findViewById(R.id.licenceVTO);
        // Store info is read later for the default county, the scanned city and the citation's
        // store data.
        storeInfoDAO = StoreInfoDAO.getIntance(getActivity());

        radioSexGroup = (RadioGroup)mView.findViewById(R.id.radioGrp);
        men    =(RadioButton)mView.findViewById(R.id.radioM);
        woman   =(RadioButton)mView.findViewById(R.id.radioF);
        noResp   =(RadioButton)mView.findViewById(R.id.radioNo);

        /** Date format set up for the edit text **********************/
        TextWatcher tw = new TextWatcher() {
            // Last text written by the mask; setText inside onTextChanged fires this listener
            // again, and comparing against current makes that second call a no-op, which stops
            // endless recursion.
            private String current = "";
            private String ddmmyyyy = "DDMMYYYY";
            private Calendar cal = Calendar.getInstance();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only text the mask did not produce itself is processed.
                if (!s.toString().equals(current)) {
                    // The regex removes every non-digit, including dots, so only the typed digits
                    // remain for rebuilding the dd/MM/yyyy form.
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    int cl = clean.length();
                    // The cursor position starts at the digit count and moves one step right for
                    // each slash the digits have passed: with 4 digits the loop runs for i=2 and
                    // i=4, giving 6, just after "12/03/".
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    // Fewer than 8 digits are padded from the template, e.g. "1203" becomes
                    // "1203YYYY" and is shown as "12/03/YYYY".
                    if (clean.length() < 8){
                        clean = clean + ddmmyyyy.substring(clean.length());
                    }else{
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day  = Integer.parseInt(clean.substring(0,2));
                        // With all 8 digits typed, the month is clamped to 1..12 and the year to
                        // 1900..2100, and then the day is clamped to that month's length.
                        int mon  = Integer.parseInt(clean.substring(2,4));
                        int year = Integer.parseInt(clean.substring(4,8));

                        if(mon < 1) {
                            mon = 1;
                        } else if (mon > 12) {
                            mon = 12;
                        }
                        // Calendar months count from zero, so month 2 is stored as 1.
                        cal.set(Calendar.MONTH, mon-1);
                        if(year < 1900){
                            year = 1900;
                        } else if(year > 2100) {
                            year = 2100;
                        }
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE):day;
                        // Worked case: "31022021" gives day 31, month 2, year 2021, February 2021
                        // has 28 days, so the text becomes "28022021" and then "28/02/2021".
                        clean = String.format("%02d%02d%02d",day, mon, year);
                    }

                    // Both branches leave exactly 8 characters, so the three substrings always
                    // exist and slashes go after the day and month.
                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    // The backspace correction can push sel to -1, and the selection is then kept
                    // within the new text's length.
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    licenceExpirationDate.setText(current);
                    // Restores the cursor after the rewrite, capped at the text length so
                    // setSelection gets a valid index.
                    licenceExpirationDate.setSelection(sel < current.length() ? sel : current.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The mask is attached before any citation data is loaded, so a restored expiration date
        // also passes through it.
        licenceExpirationDate.addTextChangedListener(tw);

        // Fills the country spinner; the nested listeners then cascade the remaining spinners once
        // the selection events arrive.
        populateSpinner();

        // show the back button
        ((MainActivity) getActivity()).showBackButton();

        // scanner initialization
        initScanner();
    }

    @Override
    protected void setViewsEvents() {
        super.setViewsEvents();
        // Next checks the required fields, then builds a new DriverInfoLicense, replacing any
        // earlier one on the citation.
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Next requires a first and last name, non-empty country and state names, and a
                // chosen city. With an ArrayAdapter the id is the position: on the county path
                // (country 198) the city at 0 is the prompt, on the state-to-city path a real city.
                if((!"".equals(firstName.getText().toString()))
                        && (!"".equals(lastName.getText().toString()))
                        && (!labelledCountrySpinner.getSelectedItem().toString().isEmpty())
                        && (!labelledProvinceSpinner.getSelectedItem().toString().isEmpty())
                        && (labelledCitySpinner.getSelectedItemId() != 0 || labelledCountrySpinner.getSelectedItemId() != 198) )
                {

                    // Details are rebuilt from the screen each time, and the violator id is reset
                    // to null so no earlier id carries over.
                    citationInProgress.setOffenderDetails(new DriverInfoLicense());
                    citationInProgress.getOffenderDetails().setViolator_id(null);
                    citationInProgress.getOffenderDetails().setFirstName(firstName.getText().toString());
                    citationInProgress.getOffenderDetails().setLastName(lastName.getText().toString());
                    // Uses the phone field's trimmed number in place of raw text.
                    citationInProgress.getOffenderDetails().setPhoneNo(phoneInputLayout.getPhoneNumber().trim());
                    citationInProgress.getOffenderDetails().setDpto(dpto.getText().toString());
                    // The licence class field also supplies the citation's document type.
                    citationInProgress.setCitationDocumentType(licenceClass.getText().toString());
                    citationInProgress.getOffenderDetails().setLicenceClass(licenceClass.getText().toString());
                    citationInProgress.getOffenderDetails().setDriverLicenseNumber(dni.getText().toString());
                    citationInProgress.getOffenderDetails().setLoc(loc.getText().toString());
                    citationInProgress.getOffenderDetails().setVto(licenceExpirationDate.getText().toString());
                    // The masked expiration text is stored twice, as vto and as the licence
                    // expiration date.
                    citationInProgress.getOffenderDetails().setLicenseExpirationDate(licenceExpirationDate.getText().toString());
                    citationInProgress.getOffenderDetails().setAddress(street.getText().toString());
                    citationInProgress.getOffenderDetails().setCounty(labelledCountySpinner.getSelectedItem().toString());
                    citationInProgress.getOffenderDetails().setCity(labelledCitySpinner.getSelectedItem().toString());
                    citationInProgress.getOffenderDetails().setState(labelledProvinceSpinner.getSelectedItem().toString());
                    citationInProgress.getOffenderDetails().setCountry(labelledCountrySpinner.getSelectedItem().toString());
                    citationInProgress.getOffenderDetails().setOrigin(origin.getText().toString());
                    // Store data from StoreInfoDAO is attached to the citation at this step.
                    citationInProgress.setStorePrimaryInfo(storeInfoDAO.getStoreInfo());

                    // cheking which button has been checked
                    int selectedId = radioSexGroup.getCheckedRadioButtonId();
                    // The checked id is turned into a child index and back into the RadioButton,
                    // and the gender code comes from the first letter of its label.
                    View radioButton = radioSexGroup.findViewById(selectedId);
                    int radioId = radioSexGroup.indexOfChild(radioButton);
                    RadioButton btn = (RadioButton) radioSexGroup.getChildAt(radioId);
                    // "M…" maps to "M", "F…" maps to "F" and any other label maps to "N";
                    // loadCitationDataOnScreen uses the same three codes to recheck the buttons.
                    String choice = btn.getText().toString();
                    if(choice.startsWith("M")){
                        genderResult = "M";
                    } else if(choice.startsWith("F")) {
                        genderResult = "F";
                    } else {
                        genderResult = "N";
                    }
                    citationInProgress.getOffenderDetails().setSex(genderResult);

                    // The citation goes to the next step as a Serializable under the
                    // "CITATION_IN_PROGRESS" key.
                    bundle.putSerializable("CITATION_IN_PROGRESS", citationInProgress);

                    ((T4SSMainActivity) getActivity()).runMyFragment(new CitationVehicleDataFragment(), bundle);

                }else{
                    // Shown whenever any required check fails, with no sign of which field is
                    // missing.
                    MyUtil.showAShortToast(getActivity(), R.string.all_data_are_required);
                }

            }
        });

    }

    /**
     * Returns the position of the first item whose text equals myString, ignoring case, by a
     * linear scan over the spinner's adapter.
     */
    private int getIndex(Spinner spinner, String myString) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                return i;
            }
        }

        // When nothing matches, position 0 is returned, so the default falls back to the first
        // item.
        return 0;
    }


    @Override
    protected void loadCitationDataOnScreen() {

        // Refills the text fields and gender buttons from the citation's offender details; the
        // spinners are not set here and are restored through setDefaultSpinnerSelection.
        if(citationInProgress.getOffenderDetails() != null){
            firstName.setText(citationInProgress.getOffenderDetails().getFirstName());
            lastName.setText(citationInProgress.getOffenderDetails().getLastName());
            dni.setText(citationInProgress.getOffenderDetails().getDriverLicenseNumber());
            street.setText(citationInProgress.getOffenderDetails().getAddress());
            licenceExpirationDate.setText(citationInProgress.getOffenderDetails().getLicenseExpirationDate());

            // Existing details switch the spinner defaults to back-step restoring, which includes
            // details that come from a scan.
            isBackStep = true;
            // rechecking the gender radio button options
            if(citationInProgress.getOffenderDetails().getSex() != null)
            {
                // The switch compares the sex code with equals, and only the codes "M", "F" and
                // "N" check a button.
                switch (citationInProgress.getOffenderDetails().getSex()){
                    case "M":
                        men.setChecked(true);
                        break;
                    case "F":
                        woman.setChecked(true);
                        break;
                    case "N":
                        noResp.setChecked(true);
                        break;
                    default:
                        Log.i(TAG, "nothing checked");
                }
            }
        }
    }

    /**
     * The scanner starts each time the fragment resumes, but only if initScanner succeeded.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Barcode scanner init
        if (barcodeScannerController != null)
            barcodeScannerController.startScanner();

    }

    /**
     * The scan is stopped on every pause to match startScanner in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Barcode scanner shutdown
        if (barcodeScannerController != null) {
            barcodeScannerController.stopScan();

            Log.d(TAG, "Scanner apagado con exito");
        }

    }

    /**
     * Handles the hardware scan key only; every key code is reported as consumed.
     */
    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "KeyCode: " + keyCode);
        switch (keyCode) {
            // hardware scan key
            case T4SSGlobalValues.KEYCODE_SCAN:
                Log.i(TAG, "event.getRepeatCount(): " + event.getRepeatCount());
                // A repeat count of 0 triggers only the first key-down event, so holding the key
                // does not start repeated scans.
                if (event.getRepeatCount() == 0 && barcodeScannerController != null) {
                    Log.i(TAG, "Llego aqui");
                    barcodeScannerController.scan();
                }
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * This handler works the barcode scanner response data
     */
    class BarcodeScannerHandler extends MyHandler {

        /**
         * Plays the success tone, parses the scanned text, fills in the location names and
         * replaces the offender details, then redraws the form.
         */
        @Override
        protected void onSuccessfulResponse(AppBean pObjBean) {

            SuccessfulAccessPlayerSingleton.getInstance(getActivity()).initRingTone();
            // Clears the controller's scanning flag so a later key press can scan again.
            barcodeScannerController.isScanning = false;

            String msg = ((ScannerData) pObjBean).getData();
            Log.i(TAG, "" + msg);

            // The scanner payload is the raw barcode text carried by the ScannerData bean.
            License license = licenceParser.parse(msg);

            String countryCode = license.getCountry();
            if (!countryCode.isEmpty()) {
                // The first two letters of the licence country code are used as a region for
                // Locale.getDisplayCountry, e.g. "US" becomes "United States".
                String language = countryCode.substring(0, 2);
                Locale locale = new Locale("en", language);
                String country = locale.getDisplayCountry(locale);
                // When the code is non-empty, the state name is fixed to "Puerto Rico" and the
                // city is the store's name; an empty code leaves all three as parsed.
                license.setCountry(country);
                // write the state on license object
                license.setMunicipality("Puerto Rico");
                // write the city on license object
                license.setCity(storeInfoDAO.getStoreInfo().getName());
            }

            // The new details replace those on the citation, and loadCitationDataOnScreen then
            // writes them into the fields.
            DriverInfoLicense driverInfoLicense = new DriverInfoLicense(license);

            // restart the values
            citationInProgress.setOffenderDetails(driverInfoLicense);
            // inject the gathered data into the driver's form
            loadCitationDataOnScreen();

        }

        /**
         * Resets the scanning flag, plays the failure tone and shows the controller's message as a
         * toast.
         */
        @Override
        protected void onErrorResponse(AppBean pObjBean) {
            barcodeScannerController.isScanning = false;

            ScannerData data = (ScannerData) pObjBean;
            FailureAccessPlayerSingleton.getInstance(getActivity()).initRingTone();
            MyUtil.showAShortToast(getActivity(), data.getData());
        }
    }

    /**
     * The controller and handler belong to this fragment instance, so no earlier instance's
     * activity is kept alive by them.
     */
    private void initScanner() {
        // The handler is created first because both controller types take it in their constructor.
        barcodeScannerHandler = new BarcodeScannerHandler();

        Log.i(TAG, "Android SDK Version: " + Build.VERSION.SDK_INT);
        // API 16 and above use BarcodeScannerController; older versions use
        // BarcodeScannerApi15Controller.
        if (Build.VERSION.SDK_INT >= 16) {
            barcodeScannerController = new BarcodeScannerController(getActivity(), barcodeScannerHandler);
        } else {
            barcodeScannerController = new BarcodeScannerApi15Controller(getActivity(), barcodeScannerHandler);
        }

        // Any Throwable during init sets the controller to null, which makes onResume, onPause and
        // onKeyDown skip all scanner calls.
        try {

            // scanner initialization
            barcodeScannerController.initScanner();
            Log.i(TAG, "Scanner iniciado con exito");

        } catch (Throwable e) {
            barcodeScannerController = null;
            Log.e(TAG, "", e);

            MyUtil.showAShortToast(getActivity(), R.string.scanner_initialization_failure);
        }
    }

    /**
     * Handles only the Bluetooth enable request: on success the printer configuration dialog
     * opens, otherwise a toast says Bluetooth is off.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // bluetooth enable request
        if (requestCode == T4SSGlobalValues.ACTIVATE_BLUETOOTH_REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK) {
                MyUtil.showThePrinterConfigurationDialog(getActivity());
            } else {
                MyUtil.showAShortToast(getActivity(), R.string.bluetooth_not_actived);
            }

        }
    }

    /////////////////////// populate spinner section //////////////////////////////////

    /**
     * Get JSON data
     */
    public String loadJSONFromAsset() throws IOException {
        String json = null;
        InputStream inputStream = null;
        try {
            // Reads the "usa_pt.json" asset that holds the country, state, county and city tree.
            inputStream = getContext().getAssets().open("usa_pt.json");

            // The buffer is sized from available(), and one read fills it before the bytes are
            // decoded as UTF-8.
            int size = inputStream.available();

            byte[] buffer = new byte[size];

            inputStream.read(buffer);

            inputStream.close();
            json = new String(buffer, StandardCharsets.UTF_8);


        } catch (IOException ex) {
            ex.printStackTrace();
            // A read error returns null instead of throwing, and the finally block still closes
            // the stream.
            return null;
        }finally{
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return json;
    }

    /**
     * Populate Country Spinner using loadJsonFromAsset method to get the json data to be implemented
     */
    private void populateSpinner()
    {
        // Builds the country list and sets up the whole listener chain; any exception from parsing
        // or building is caught and logged, leaving the spinners as they were.
        List<String> lables = new ArrayList<String>();
        try
        {
            // The asset's top-level "country" array holds objects, each with a "name", a "state"
            // array and nested levels below.
            JSONObject jObj = new JSONObject(loadJSONFromAsset());
            // Get the bundle.
            jsonCountryArray = jObj.optJSONArray("country");
            // Fill labels
            for (int i = 0; i < jsonCountryArray.length(); i++)
            {
                // Populate spinner with country names
                lables.add(jsonCountryArray.optJSONObject(i).optString("name"));

            }

            // Creating adapter for spinner
            ArrayAdapter<String> countryCodeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner, lables);
            // keep the adapter in the citation
            citationInProgress.setCountryListAdapter(countryCodeAdapter);
            // attaching data adapter to spinner
            labelledCountrySpinner.setAdapter(countryCodeAdapter);
            // set default spinner selection to United States
            setDefaultSpinnerSelection(labelledCountrySpinner, null, null);

            // set visibility in created layout
            //TODO hardcoded way
            if(labelledCountrySpinner.getSelectedItemId() == 198) {
                // The county label and spinner are shown only when the selected country id is 198;
                // with an ArrayAdapter the id is the item position.
                countyTextView.setVisibility(View.VISIBLE);
                labelledCountySpinner.setVisibility(View.VISIBLE);
            }else{
                countyTextView.setVisibility(View.GONE);
                labelledCountySpinner.setVisibility(View.GONE);
            }

            // Each country selection rebuilds the state list from the same position in
            // jsonCountryArray, saves the country name and sets a fresh state listener.
            labelledCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {
                    // On selecting a spinner item

                    // Loading state list in another spinner according to selection from first spinner
                    List<String> state = new ArrayList<String>();

                    // Populating state list
                    JSONArray jsonStateArray = jsonCountryArray.optJSONObject(position)
                            .optJSONArray("state");

                    // optJSONObject and optString return empty defaults when a key is missing, so
                    // a state without a name shows as an empty string.
                    for (int i = 0; i < jsonStateArray.length(); i++) {
                        state.add(jsonStateArray.optJSONObject(i).optString("name"));
                    }

                    // Creating adapter for spinner
                    ArrayAdapter<String> stateCodeAdapter = new ArrayAdapter<String>
                            (getActivity(), R.layout.custom_spinner, state);
                    // keep the adapter in the citation
                    citationInProgress.setStateListAdapter(stateCodeAdapter);
                    // setting adapter for spinner
                    labelledProvinceSpinner.setAdapter(stateCodeAdapter);

                    //set on shared prefences state
                    SharedPreferences.Editor editor = preferences.edit();
                    // The country name is saved on every selection, including the one made by
                    // setSelection during setup.
                    editor.putString(COUNTRY, labelledCountrySpinner.getSelectedItem().toString());
                    editor.apply();

                    // For country 198 the state spinner gets its default ("Puerto Rico") or, on a
                    // back step, the saved names.
                    if(labelledCountrySpinner.getSelectedItemId() == 198){
                        setDefaultSpinnerSelection(null, labelledProvinceSpinner, null);

                    }

                    // The state listener captures this country's jsonStateArray, so its positions
                    // always index into the states of the country chosen here.
                    labelledProvinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                                   long id) {
                            // On selecting a spinner item

                            // Loading  list in another spinner according to selection from first spinner
                            JSONArray jsonCountyArray = null;
                            JSONArray jsonBarrioArray = null;
                            List<String> stateCity = new ArrayList<String>();

                            // Country 198 uses a three-level path (state, county, city); any other
                            // country lists cities directly under the state.
                            if (labelledCountrySpinner.getSelectedItemId() == 198) {

                                // Populating county list
                                jsonCountyArray = jsonStateArray.optJSONObject(position)
                                        .optJSONArray("county");

                                // County names come from the selected state's "county" array.
                                for (int i = 0; i < jsonCountyArray.length(); i++) {
                                    stateCity.add(jsonCountyArray.optJSONObject(i).optString("name"));
                                }

                                // Creating adapter for spinner
                                ArrayAdapter<String> api = new ArrayAdapter<String>
                                        (getActivity(),
                                                R.layout.custom_spinner, stateCity);
                                // keep the adapter in the citation
                                citationInProgress.setCountyListAdapter(api);
                                // setting adapter for spinner
                                labelledCountySpinner.setAdapter(api);

                                //set on shared prefences state
                                SharedPreferences.Editor editor = preferences.edit();
                                // The state name is saved only on the county path.
                                editor.putString(STATE, labelledProvinceSpinner.getSelectedItem().toString());
                                editor.apply();

                                // This check repeats the one on the enclosing branch, so a county
                                // default or restore is always applied here.
                                if(labelledCountrySpinner.getSelectedItemId() == 198){
                                    setDefaultSpinnerSelection(null, null, labelledCountySpinner);
                                }

                                // set county spinner layout to visible
                                labelledCountySpinner.setVisibility(View.VISIBLE);
                                countyTextView.setVisibility(View.VISIBLE);


                            } else {
                                // hide the county spinner layout
                                labelledCountySpinner.setVisibility(View.GONE);
                                // Off the 198 path the county level is hidden, and the city list
                                // is built from the state's "city" array with no prompt item.
                                countyTextView.setVisibility(View.GONE);

                                // Populating city list
                                jsonBarrioArray = jsonStateArray.optJSONObject(position)
                                        .optJSONArray("city");

                                for (int i = 0; i < jsonBarrioArray.length(); i++) {
                                    stateCity.add(jsonBarrioArray.optJSONObject(i).optString("name"));
                                }

                                // Creating adapter for spinner
                                ArrayAdapter<String> api = new ArrayAdapter<String>
                                        (getActivity(),
                                                R.layout.custom_spinner, stateCity);
                                // keep the adapter in the citation
                                citationInProgress.setCityListAdapter(api);
                                // setting adapter for spinner
                                labelledCitySpinner.setAdapter(api);
                                //set on shared prefences state
                                SharedPreferences.Editor editor = preferences.edit();
                                // The saved city is the first city of the new list, since the
                                // adapter has just been replaced.
                                editor.putString("city", labelledCitySpinner.getSelectedItem().toString());
                                editor.apply();
                            }
                            // final data to be populated
                            final JSONArray finalJsonCountyArray = jsonCountyArray;
                            // counties spinner Listener
                            labelledCountySpinner.setOnItemSelectedListener(new AdapterView
                                    .OnItemSelectedListener
                                    () {

                                // Builds the city list for the chosen county: position 0 is a
                                // prompt string, followed by the county's "barrios" names; Next
                                // treats city position 0 as no choice on the 198 path.
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                                           long id) {
                                    // loading city list related to counties spinner
                                    List<String> city = new ArrayList<String>();

                                    // preparing the first spinner value for city
                                    city.add(getResources().getString(R.string.spinner_city_selection));
                                    // Populate all city
                                    JSONArray jsonBarriosArray = finalJsonCountyArray.optJSONObject
                                            (position)
                                            .optJSONArray("barrios");

                                    // if cities are found for current selected county list
                                    if(jsonBarriosArray != null) {
                                        // set city visibility to OK
                                        labelledCitySpinner.setVisibility(View.VISIBLE);
                                        // The city label and spinner become visible only when the
                                        // county has a "barrios" array.
                                        cityTextView.setVisibility(View.VISIBLE);

                                        // City names from barrios start at position 1, one after
                                        // the prompt.
                                        for (int i = 0; i < jsonBarriosArray.length(); i++) {
                                            city.add(jsonBarriosArray.optJSONObject(i).optString("name"));
                                        }

                                        // Creating adapter for spinner
                                        ArrayAdapter<String> api = new ArrayAdapter<String>
                                                (getActivity(),
                                                        R.layout.custom_spinner, city);
                                        // keep the adapter in the citation
                                        citationInProgress.setCityListAdapter(api);
                                        // setting adapter for spinner
                                        labelledCitySpinner.setAdapter(api);

                                        //set on shared prefences state
                                        SharedPreferences.Editor editor = preferences.edit();
                                        // The county name is saved only when the county has
                                        // barrios.
                                        editor.putString(COUNTY, labelledCountySpinner.getSelectedItem().toString());
                                        editor.apply();

                                        // With all arguments null, setDefaultSpinnerSelection
                                        // changes nothing on a first visit, and on a back step it
                                        // restores every saved level.
                                        if (labelledCountrySpinner.getSelectedItemId() == 198) {
                                            setDefaultSpinnerSelection(null, null, null);
                                        }

                                    }else{
                                        // keep city spinner hiden
                                        labelledCitySpinner.setVisibility(View.GONE);
                                        // With no "barrios" array the city spinner and label are
                                        // hidden and the previous city adapter is kept.
                                        cityTextView.setVisibility(View.GONE);
                                    }

                                }
                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                            // set selection
                            labelledCitySpinner.setOnItemSelectedListener(new AdapterView
                                    .OnItemSelectedListener
                                    () {
                                // Every city choice is saved under "city", so a back step can
                                // restore it.
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                                           long id) {
                                    //set on shared prefences state
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("city", labelledCitySpinner.getSelectedItem().toString());
                                    editor.apply();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e(TAG,"error to populate spinner ="+e.getMessage());
        }

    }

    /**
     * Set United States, Puerto Rico and the store county as spinner default values,
     * or restore the saved selections when coming back to this step
     * @param labelledCountrySpinner
     */
    private void setDefaultSpinnerSelection(CustomSearchableSpinner labelledCountrySpinner,
                                            CustomSearchableSpinner labelledProvinceSpinner, CustomSearchableSpinner labelledCountySpinner) {


        // when back step not pressed
        if(!isBackStep) {
            // default value
            if (labelledCountrySpinner != null) {
                labelledCountrySpinner.setSelection(getIndex(labelledCountrySpinner,  "United States"));
            }

            // Each non-null argument is set to its fixed default: "United States" for the country
            // and "Puerto Rico" for the state, matched without regard to case.
            if (labelledProvinceSpinner != null) {
                labelledProvinceSpinner.setSelection(getIndex(labelledProvinceSpinner, "Puerto Rico"));
            }

            if (labelledCountySpinner != null) {
                // the store name is used as the default county
                String storeCounty = storeInfoDAO.getStoreInfo().getName();

                // The store name is used as the default county only when it is non-empty, and
                // getIndex falls back to position 0 when no county matches.
                if (!storeCounty.isEmpty()) {
                    labelledCountySpinner.setSelection(getIndex(labelledCountySpinner, storeCounty));
                }
            }
        // else to check on back step when back step has with info
        }else{

            // On a back step the arguments are ignored and the fields are used instead. Every
            // level with a saved non-empty name is restored through the adapter kept in the
            // citation; a level whose adapter is not set yet (a citation that comes from a scan)
            // is restored when its parent's listener fills its list.
            String country = preferences.getString(COUNTRY, "");
            // Missing keys read as empty strings, so a level that was never saved is left
            // untouched.
            String state = preferences.getString(STATE, "");
            String county = preferences.getString(COUNTY, "");
            String city = preferences.getString("city", "");

            // only if data from country has been already selected one
            if(!country.equalsIgnoreCase("")) {
                // Each saved name is looked up by exact text in the adapter stored on the
                // citation.
                int spinnerIndex = citationInProgress.getCountryListAdapter().getPosition(country);
                this.labelledCountrySpinner.setSelection(spinnerIndex);
            }

            // only if data from state has been already selected one
            if(!state.equalsIgnoreCase("")) {
                int spinnerIndex = citationInProgress.getStateListAdapter().getPosition(state);
                this.labelledProvinceSpinner.setSelection(spinnerIndex);
            }

            // only if data from county has been already selected one
            if(!county.equalsIgnoreCase("") && citationInProgress.getCountyListAdapter() != null) {
                // County and city are restored only when their adapters exist, because the county
                // and city lists are filled later than the country and state lists.
                int spinnerIndex = citationInProgress.getCountyListAdapter().getPosition(county);
                this.labelledCountySpinner.setSelection(spinnerIndex);
            }

            // only if data from city has been already selected one
            if(!city.equalsIgnoreCase("") && citationInProgress.getCityListAdapter() != null) {
                int spinnerIndex = citationInProgress.getCityListAdapter().getPosition(city);
                // The false argument sets the city without the selection animation.
                this.labelledCitySpinner.setSelection(spinnerIndex, false);
            }


        }
    }



    /**
     * Clears nothing on this screen.
     */
    @Override
    public void clearAllViewComponents() {

    }

    /**
     * Gives this screen step number 1 in the CitationWizard base.
     */
    @Override
    protected int stepNumber() {
        return 1;
    }
}
