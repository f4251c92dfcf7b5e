/*
 * Drives login through three fragments and one shared LoginViewController, which also owns the
 * fingerprint reader. setViews builds the controller with this activity as its listener and starts
 * the reader. onResume reopens the reader and onPause stops and closes it, so the reader is held
 * only while the screen is in front. The controller and reader report back through onActivityDone
 * with integer codes: a login success creates a session and opens MainActivity, while reader codes
 * start the scan, show progress, or show an error toast.
 */
package prileto.com.traffic_citation.activity;

import android.view.View;
import android.widget.Button;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.T4SSMainFragment;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.FingerprintReaderData;
import prileto.com.traffic_citation.bean.FingerprintSequence;
import prileto.com.traffic_citation.controller.FingerprintController;
import prileto.com.traffic_citation.controller.LoginViewController;
import prileto.com.traffic_citation.fragment.login.LoginWithCredentialsFragment;
import prileto.com.traffic_citation.fragment.login.LoginWithFingerprintFragment;
import prileto.com.traffic_citation.fragment.login.LoginWithPincodeFragment;
import prileto.com.traffic_citation.listener.OnControllerResponseListener;
import prileto.com.traffic_citation.util.FailureAccessPlayerSingleton;
import prileto.com.traffic_citation.util.MyUtil;

/**
 * Login screen: user and password, PIN or fingerprint. The fingerprint reader runs while the
 * screen is in front, whichever login fragment is shown.
 */
public class LoginActivity extends T4SSMainActivity implements OnControllerResponseListener {

    /**
     * Created in setViews and shared with the fragments through getLoginController; onResume and
     * onPause dereference it, so it has to exist before them.
     */
    private LoginViewController loginViewController;
    private LoginWithCredentialsFragment loginWithCredentialsFragment;
    private Button credentialsButton;
    private Button pincodeButton;
    private Button fingerprintButton;

    @Override
    protected Integer getMainLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected Integer getMainToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected T4SSMainFragment getMainFragment() {
        if (fragmentInTheScreen != null) {
            return fragmentInTheScreen;
        }
        // Credentials login is the default when no fragment is on screen, and that instance is
        // kept for later calls.
        if (loginWithCredentialsFragment == null) {
            loginWithCredentialsFragment = new LoginWithCredentialsFragment();
        }
        return loginWithCredentialsFragment;
    }

    @Override
    protected void setViews() {
        // Both arguments are this activity, which is also the OnControllerResponseListener that
        // receives the results.
        loginViewController = new LoginViewController(this, this);
        credentialsButton = (Button) findViewById(R.id.login_with_credentials_button);
        pincodeButton = (Button) findViewById(R.id.login_with_pincode_button);
        fingerprintButton = (Button) findViewById(R.id.login_with_fingerprint_button);
        // The reader is initialised only here; later returns to the screen only reopen it in
        // onResume.
        loginViewController.getReaderController().initializeFingerprintReader();
    }

    @Override
    protected void setViewsEvents() {
        credentialsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button builds a new fragment, so no typed input carries over from an
                // earlier visit.
                runMyFragment(new LoginWithCredentialsFragment(), null);
            }
        });
        pincodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runMyFragment(new LoginWithPincodeFragment(), null);
            }
        });
        fingerprintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runMyFragment(new LoginWithFingerprintFragment(), null);
            }
        });
    }

    public LoginViewController getLoginController() {
        return loginViewController;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loginViewController.getReaderController().reopenTheFingerprintReader();
    }

    @Override
    protected void onPause() {
        // The scan is stopped before the reader is closed, and both happen every time the screen
        // leaves the front, so no scan keeps running in the background.
        super.onPause();
        loginViewController.getReaderController().stopReader();
        loginViewController.getReaderController().closeTheFingerprintReader();
    }

    /**
     * Receives the login results and the fingerprint reader's codes.
     */
    @Override
    public void onActivityDone(int activityId, AppBean object) {
        switch (activityId) {
            // The session id is made before MainActivity is opened, in that order.
            case LoginViewController.SUCCESS_LOGIN:
                dismissProgressDialog();
                loginViewController.createASessionId();
                MyUtil.goToScreen(this, null, MainActivity.class);
                break;
            case LoginViewController.ERROR_LOGIN:
                dismissProgressDialog();
                break;
            // A scan-and-match starts as soon as the reader is ready, so the user only has to
            // place a finger.
            case FingerprintController.READER_INITIALIZATION:
                loginViewController.runTheScanAndValidateProcess();
                break;
            case FingerprintController.READER_WORKING:
                showProgressDialog("Validating you fingerprint...");
                break;
            // The page id of the matched template is looked up among the stored fingerprint
            // sequences; its owner id then logs in locally, and an unknown page plays the failure
            // tone.
            case FingerprintController.READER_SCAN_AND_VALIDATE:
                dismissProgressDialog();
                FingerprintSequence sequence = loginViewController
                        .getFingerprintSequenceDataInSystem(((FingerprintReaderData) object).getPageId());
                if (sequence != null) {
                    loginViewController.loginWithFingerprintLocal(sequence.getOwnerId());
                } else {
                    FailureAccessPlayerSingleton.getInstance(this).initRingTone();
                    MyUtil.showAShortToast(this, "Invalid Credentials");
                }
                break;
            // Reader and initialisation errors only close the dialog and show a toast; no sound is
            // played.
            case FingerprintController.READER_SCAN_AND_VALIDATE_ERROR:
            case FingerprintController.READER_INITIALIZATION_ERROR:
                dismissProgressDialog();
                MyUtil.showAShortToast(this, "Error reading the fingerprint");
                break;
            case FingerprintController.READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS:
                dismissProgressDialog();
                FailureAccessPlayerSingleton.getInstance(this).initRingTone();
                MyUtil.showAShortToast(this, "Invalid Credentials");
                break;
            // No finger and a cancelled scan share one message asking the user to keep the finger
            // on the scanner.
            case FingerprintController.READER_SCAN_NO_FINGERPRINT:
            case FingerprintController.READER_SCAN_AND_WRITE_CANCELED:
                dismissProgressDialog();
                FailureAccessPlayerSingleton.getInstance(this).initRingTone();
                MyUtil.showAShortToast(this, "Do not remove ur finger from the scanner during the validation process");
                break;
            // Any other code is ignored.
            default:
                break;
        }
    }
}
