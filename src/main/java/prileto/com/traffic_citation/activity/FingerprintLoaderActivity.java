/*
 * Hosts the fingerprint enrolment screen, whose main fragment is always one
 * LoadAFingerprintFragment, created on first request and reused. setViews wraps the wizard bar
 * layout in a FingerprintWizardBar, which the fragment reaches through getFingerprintWizardBar,
 * and wires the back button to onBackPressed.
 */
package prileto.com.traffic_citation.activity;

import android.view.View;
import android.widget.LinearLayout;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.T4SSMainFragment;
import prileto.com.traffic_citation.fragment.fingerprint.FingerprintWizardBar;
import prileto.com.traffic_citation.fragment.fingerprint.LoadAFingerprintFragment;

/**
 * Enrols the fingerprint of the user in session.
 */
public class FingerprintLoaderActivity extends T4SSMainActivity {

    private FingerprintWizardBar fingerprintWizardBar;
    private LinearLayout navigationBack;
    private LoadAFingerprintFragment loadAFingerprintFragment;

    @Override
    protected Integer getMainLayout() {
        return R.layout.activity_fingerprint_loader;
    }

    @Override
    protected Integer getMainToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected T4SSMainFragment getMainFragment() {
        // Unlike the other screens, this ignores any fragment on screen and always returns the
        // loading fragment.
        if (loadAFingerprintFragment == null) {
            loadAFingerprintFragment = new LoadAFingerprintFragment();
        }
        return loadAFingerprintFragment;
    }

    @Override
    protected void setViews() {
        // Built only when setViews runs; before that, getFingerprintWizardBar returns null.
        fingerprintWizardBar = new FingerprintWizardBar((LinearLayout) findViewById(R.id.fingerprintWizardBarLayout), getResources());
        navigationBack = (LinearLayout) findViewById(R.id.navigation_back);
    }

    @Override
    protected void setViewsEvents() {
        navigationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public FingerprintWizardBar getFingerprintWizardBar() {
        return fingerprintWizardBar;
    }

    /**
     * Shows the back button; the screen's layout decides whether it starts hidden.
     */
    public void showBackButton() {
        navigationBack.setVisibility(View.VISIBLE);
    }
}
