/*
 * Shows the application menu with three ripple buttons: one opens the entry/exit check screen, one
 * runs the citation search used for payment, and one runs the citation-type chooser. setViews
 * binds the views and builds the controllers; setViewsEvents then reads the payment configuration
 * through the DAO that setViews created, so setViews must run first. The fingerprint reader is
 * opened in onResume and closed in onPause. Every reader event comes back through
 * onControllerResponseListener, and a scan whose page id matches stored fingerprint data plays the
 * success tone and logs the user out. Back presses and key downs get a fixed true answer whatever
 * the state.
 */
package prileto.com.traffic_citation.fragment;

import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.andexert.library.RippleView;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.T4SSMainFragment;
import prileto.com.traffic_citation.activity.CheckEntryExitActivity;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.BusinessConfiguration;
import prileto.com.traffic_citation.bean.FingerprintReaderData;
import prileto.com.traffic_citation.controller.ContentMenuFragmentController;
import prileto.com.traffic_citation.controller.FingerprintController;
import prileto.com.traffic_citation.controller.LogOutController;
import prileto.com.traffic_citation.database.BusinessConfigurationDAO;
import prileto.com.traffic_citation.fragment.citation_wizard.ChooseCitationType;
import prileto.com.traffic_citation.fragment.citation_wizard.CitationWizardBar;
import prileto.com.traffic_citation.fragment.payment.SearchCitationFragment;
import prileto.com.traffic_citation.listener.OnControllerResponseListener;
import prileto.com.traffic_citation.util.FailureAccessPlayerSingleton;
import prileto.com.traffic_citation.util.MyUtil;
import prileto.com.traffic_citation.util.SuccessfulAccessPlayerSingleton;

public class ContentMenuFragment extends T4SSMainFragment {

    private ImageView createCitationImage;
    private ImageView checkEntryExitImage;
    private ImageView payCitationImage;
    private RippleView buttonCheckEntryExit;
    private RippleView buttonPayCitation;
    private RippleView buttonCreateCitation;
    private CitationWizardBar citationWizardBar;
    private LogOutController logOutController;
    private BusinessConfigurationDAO businessConfigurationDAO;
    private ContentMenuFragmentController contentMenuFragmentController;

    @Override
    public String getMyTag() {
        return ContentMenuFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.application_menu;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.content_menu;
    }

    @Override
    public Boolean onBackPressed() {
        // The same TRUE is returned for every back press; no state of this fragment is checked.
        return Boolean.TRUE;
    }

    @Override
    protected void setViews(View v) {
        // The citation protection flag is set to false each time the menu views are built.
        MyUtil.setTheCitationProtection(getActivity(), false);
        // The log-out controller is built with a null listener, so nothing here waits for the
        // log-out result.
        logOutController = new LogOutController(getActivity(), null);
        // onControllerResponseListener is an instance field initialised when the fragment is
        // constructed, so it is already non-null when handed to the controller here.
        contentMenuFragmentController = new ContentMenuFragmentController(getActivity(), onControllerResponseListener);
        buttonCheckEntryExit = (RippleView) v.findViewById(R.id.goto_check_entry_exit_button);
        buttonPayCitation = (RippleView) v.findViewById(R.id.goto_citation_payment_button);
        buttonCreateCitation = (RippleView) v.findViewById(R.id.goto_create_a_citation);
        createCitationImage = (ImageView) v.findViewById(R.id.imageView3);
        checkEntryExitImage = (ImageView) v.findViewById(R.id.imageView4);
        payCitationImage = (ImageView) v.findViewById(R.id.imageView5);
        // The host activity must be a MainActivity; any other host fails this cast with a
        // ClassCastException.
        citationWizardBar = ((MainActivity)getActivity()).getCitationWizardBar();
        citationWizardBar.hideCitationWizard();

        businessConfigurationDAO = BusinessConfigurationDAO.getIntance(getActivity());
        ((MainActivity) getActivity()).hideBackButton();
    }

    @Override
    protected void setViewsEvents() {
        BusinessConfiguration paymentConfiguration = businessConfigurationDAO
                .getConfigurationByConfigName(getContext().getString(R.string.config_name_payment));
        // The payment button stays visible only when the value is exactly "0" or parses as true,
        // ignoring case; "1", "false" or a null value all hide it, since parseBoolean(null) is
        // false. A null configuration row throws here instead.
        if ("0".equals(paymentConfiguration.getConfigValue()) || Boolean.parseBoolean(paymentConfiguration.getConfigValue())) {
        } else {
            buttonPayCitation.setVisibility(View.GONE);
            // 120dp is converted to pixels with the screen density, e.g. density 2.0 gives 240 px.
            // createCitationImage and checkEntryExitImage both get this height once the payment
            // button is gone.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
            createCitationImage.getLayoutParams().height = height;
            checkEntryExitImage.getLayoutParams().height = height;
        }
        buttonCheckEntryExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null second argument passes no extra data to CheckEntryExitActivity.
                MyUtil.goToScreen(getActivity(), null, CheckEntryExitActivity.class);
            }
        });

        buttonPayCitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This cast needs a T4SSMainActivity host, while setViews needs a MainActivity.
                T4SSMainActivity mainActivity = (T4SSMainActivity) getActivity();
                mainActivity.runMyFragment(new SearchCitationFragment(), null);
            }
        });

        buttonCreateCitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                T4SSMainActivity mainActivity = (T4SSMainActivity) getActivity();
                mainActivity.runMyFragment(new ChooseCitationType(), null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reader is initialised before it is reopened; the READER_INITIALIZATION answer then
        // starts the scan in the listener below.
        contentMenuFragmentController.getReaderController().initializeFingerprintReader();
        contentMenuFragmentController.getReaderController().reopenTheFingerprintReader();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Teardown runs in reverse: scanning is stopped first, then the reader is closed, so it
        // does not stay open while the fragment is paused.
        contentMenuFragmentController.getReaderController().stopReader();
        contentMenuFragmentController.getReaderController().closeTheFingerprintReader();
        Log.i(TAG, "reader closed");
    }

    @Override
    public void clearAllViewComponents() {
    }
    /**
     * Maps each controller event id to UI feedback. READER_WORKING is the only case that shows the
     * progress dialog, and every other handled case hides it again.
     */
    private OnControllerResponseListener onControllerResponseListener = new OnControllerResponseListener() {
        @Override
        public void onActivityDone(int reason, AppBean object) {
            // Activity ids reported by the fingerprint validation controller
            switch (reason) {
                case FingerprintController.READER_INITIALIZATION:
                    hideProgressDialog();
                    // Once the reader reports it is ready, the scan-and-validate step starts at
                    // once, so each resume leads straight into a scan.
                    contentMenuFragmentController.runTheScanAndValidateProcess();
                    break;
                case FingerprintController.READER_INITIALIZATION_ERROR:
                    hideProgressDialog();
                    break;
                case FingerprintController.READER_SCAN_AND_VALIDATE:
                    hideProgressDialog();
                    FingerprintReaderData fingerprintReaderData = (FingerprintReaderData) object;

                    // The scanned page id is looked up in the stored fingerprint data. A match
                    // plays the success tone and logs out; no match plays only the failure tone
                    // and the menu stays open.
                    if (contentMenuFragmentController.getFingerprintSequenceDataInSystem(fingerprintReaderData.getPageId()) != null){
                        SuccessfulAccessPlayerSingleton.getInstance(getActivity()).initRingTone();
                        logOutController.logOut();
                    }else{
                        FailureAccessPlayerSingleton.getInstance(getActivity()).initRingTone();
                    }

                    break;
                case FingerprintController.READER_SCAN_AND_VALIDATE_ERROR:
                    hideProgressDialog();
                    // Any exception thrown while showing the toast is swallowed, so the event
                    // handling ends normally.
                    try {
                        MyUtil.showAShortToast(getActivity(), "Error reading the fingerprint");
                    } catch (Exception e) {
                    }
                    break;
                case FingerprintController.READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS:
                    hideProgressDialog();
                    try {
                        MyUtil.showAShortToast(getActivity(), "Invalid Credentials");
                        // The failure tone plays only if the toast before it did not throw,
                        // because both calls share one try block.
                        FailureAccessPlayerSingleton.getInstance(getActivity()).initRingTone();
                    } catch (Exception e) {
                    }
                    break;
                case FingerprintController.READER_SCAN_NO_FINGERPRINT:
                    hideProgressDialog();
                    try {
                        // Reported when no finger is detected during validation.
                        MyUtil.showAShortToast(getActivity(), "Do not remove ur finger from the scanner during the validation process");
                        FailureAccessPlayerSingleton.getInstance(getActivity()).initRingTone();
                    } catch (Exception e) {
                    }
                    break;
                case FingerprintController.READER_WORKING:
                    showProgressDialog("Validating you fingerprint...");
                    break;

            }
        }
    };

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press is reported as handled, whatever the key code.
        return true;
    }
}
