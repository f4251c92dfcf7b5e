/*
 * Runs the first step of the offender citation wizard: it reads a driver's license barcode with a
 * hardware scanner and forwards the parsed data to the violator data step. setViews reads the
 * CITATION_IN_PROGRESS argument, puts the shared wizard bar on step 1 and builds the scanner
 * controller. onResume starts the scanner, onPause stops it, and a press of the scan key triggers
 * one scan. Results come back through the inner BarcodeScannerHandler, which plays a sound and
 * clears the controller's isScanning flag. On a parsed license it opens
 * CitationViolatorDataFragment with a new Citation holding the type and offender details, and the
 * skip button opens the same step with only the type set.
 */
package prileto.com.traffic_citation.fragment.citation_wizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.cardview.widget.CardView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.T4SSMainFragment;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.bean.CitationType;
import prileto.com.traffic_citation.bean.DriverInfoLicense;
import prileto.com.traffic_citation.bean.ScannerData;
import prileto.com.traffic_citation.controller.BarcodeScannerAbstractController;
import prileto.com.traffic_citation.controller.BarcodeScannerApi15Controller;
import prileto.com.traffic_citation.controller.BarcodeScannerController;
import prileto.com.traffic_citation.fragment.ContentMenuFragment;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.handler.MyHandler;
import prileto.com.traffic_citation.util.FailureAccessPlayerSingleton;
import prileto.com.traffic_citation.util.MyUtil;
import prileto.com.traffic_citation.util.SuccessfulAccessPlayerSingleton;

public class BarcodeScannerFragment extends T4SSMainFragment {

  /**
   * Held by this fragment alone, so neither keeps the activity or the fragment once they are
   * destroyed. Null means the scanner is unavailable, and every caller checks for it.
   */
  private BarcodeScannerAbstractController barcodeScannerController;
  private BarcodeScannerHandler barcodeScannerHandler;
  private CardView pullTheTriggerCard;
  private Citation citationInProgress;
  private CitationWizardBar citationWizardBar;
  private Button skipLicenceReadingBtn;

  @Override
  public String getMyTag() {
    return BarcodeScannerFragment.class.getName();
  }

  @Override
  public Integer getToolbarTitle() {
    return R.string.barcode_scanner_fragment_title;
  }

  @Override
  protected Integer getFragmentLayout() {
    return R.layout.citation_init_view_fragment;
  }

  /**
   * Back always leads to the content menu rather than the previous fragment. Returning TRUE
   * reports the press as handled.
   */
  @Override
  public Boolean onBackPressed() {
    MainActivity mainActivity = (MainActivity) getActivity();
    mainActivity.runMyFragment(new ContentMenuFragment(), null);
    return Boolean.TRUE;
  }

  @Override
  protected void setViews(View view) {

    this.pullTheTriggerCard = (CardView) view.findViewById(R.id.pullTheTriggerCard);
    // Needs arguments carrying a Citation whose citation type is set, since the wizard bar reads
    // its type id just below.
    this.citationInProgress = (Citation) getArguments().getSerializable("CITATION_IN_PROGRESS");
    this.skipLicenceReadingBtn = (Button) view.findViewById(R.id.citation_skip_licence_reading);
    this.citationWizardBar = ((MainActivity)getActivity()).getCitationWizardBar();
    this.citationWizardBar.setCitationTypeId(this.citationInProgress.getCitationType().getCitationTypeId());
    // The wizard bar belongs to MainActivity and outlives this fragment, so each entry into this
    // step sets its type and step again.
    this.citationWizardBar.reset();
    this.citationWizardBar.setStep(1);
    ((MainActivity)getActivity()).showBackButton();

    initScanner();
  }

  @Override
  protected void setViewsEvents() {

    skipLicenceReadingBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle params = new Bundle();
        // A fresh Citation keeps only the type, so nothing else from the incoming argument reaches
        // the next step.
        Citation citationInProgress = new Citation();
        CitationType citationType = BarcodeScannerFragment.this.citationInProgress.getCitationType();
        citationInProgress.setCitationType(citationType);
        params.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
        ((T4SSMainActivity)getActivity()).runMyFragment(new CitationViolatorDataFragment(), params);
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Scanning runs only while the fragment is resumed: it starts here and stops in onPause. Both
    // are skipped when initialization failed and left the controller null.
    if (barcodeScannerController != null) {
      barcodeScannerController.startScanner();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (barcodeScannerController != null) {
      barcodeScannerController.stopScan();
      Log.d(TAG, "Scanner apagado con exito");
    }
  }

  @Override
  protected boolean onKeyDown(int keyCode, KeyEvent event) {
    Log.i(TAG, "KeyCode: " + keyCode);
    // hardware scan trigger key
    if (keyCode == T4SSGlobalValues.KEYCODE_SCAN) {
      Log.i(TAG, "event.getRepeatCount(): " + event.getRepeatCount());
      // Only the first key-down event scans. Auto-repeat events from a held key have a count above
      // 0 and are ignored.
      if (event.getRepeatCount() == 0) {
        if (barcodeScannerController != null) {
          Log.i(TAG, "Llego aqui");
          barcodeScannerController.scan();
        }
      }
    }
    // True is returned for every key code, not only the scan key.
    return true;
  }

  @Override
  public void clearAllViewComponents() {

  }

  private void initScanner() {
    barcodeScannerHandler = new BarcodeScannerHandler();
    Log.i(TAG, "Android SDK Version: " + Build.VERSION.SDK_INT);
    // API 16 (Jelly Bean) and newer get BarcodeScannerController. Older devices get
    // BarcodeScannerApi15Controller.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      barcodeScannerController = new BarcodeScannerController(getActivity(), barcodeScannerHandler);
    } else {
      barcodeScannerController = new BarcodeScannerApi15Controller(getActivity(), barcodeScannerHandler);
    }

    try {
      barcodeScannerController.initScanner();
      Log.i(TAG, "Scanner iniciado con exito");
    } catch (Exception e) {
      // Nulling the controller makes onResume, onPause and onKeyDown skip it. The toast tells the
      // user that initialization failed.
      barcodeScannerController = null;
      Log.e(TAG,"", e);
      MyUtil.showAShortToast(getActivity(),R.string.scanner_initialization_failure);
    }
  }

  class BarcodeScannerHandler extends MyHandler {

    @Override
    protected void onSuccessfulResponse(AppBean result) {
      SuccessfulAccessPlayerSingleton.getInstance(getActivity()).initRingTone();
      // The isScanning flag is cleared on both result paths, here for success and in
      // onErrorResponse for errors.
      barcodeScannerController.isScanning = false;
      ScannerData scannerData = (ScannerData) result;
      Log.i(TAG, "" + scannerData.getData());
      // When getDriverLicenceInfo returns null, nothing more happens: no navigation and no toast
      // after the success sound.
      DriverInfoLicense driverLicence = DriverInfoLicense.getDriverLicenceInfo(scannerData.getData(), getActivity());

      if (driverLicence != null) {
        Bundle params = new Bundle();
        Citation citationInProgress = new Citation();
        CitationType citationType = BarcodeScannerFragment.this.citationInProgress.getCitationType();
        citationInProgress.setOffenderDetails(driverLicence);
        citationInProgress.setCitationType(citationType);
        params.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
        ((T4SSMainActivity) getActivity()).runMyFragment(new CitationViolatorDataFragment(), params);
      }
    }

    @Override
    protected void onErrorResponse(AppBean result) {
      // On error the failure sound plays, and the text carried in the ScannerData is shown as the
      // toast.
      barcodeScannerController.isScanning = false;
      ScannerData scannerData = (ScannerData) result;
      FailureAccessPlayerSingleton.getInstance(getActivity()).initRingTone();
      MyUtil.showAShortToast(getActivity(),scannerData.getData());
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    switch (requestCode) {
      // bluetooth enable request
      case T4SSGlobalValues.ACTIVATE_BLUETOOTH_REQUEST_CODE:
        // On RESULT_OK the printer configuration dialog opens, otherwise a toast reports that
        // Bluetooth was not enabled. Other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
          MyUtil.showThePrinterConfigurationDialog(getActivity());
        } else {
          MyUtil.showAShortToast(getActivity(),R.string.bluetooth_not_actived);
        }
        break;
    }
  }
}
