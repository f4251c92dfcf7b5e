/*
 * Starts on ContentMenuFragment and lets later fragments reach one CitationWizardBar and the back
 * button. After the base setup, onCreate checks the session and opens LoginActivity when no user
 * is logged in. Results of activities started from here are passed on to the last fragment.
 */
package prileto.com.traffic_citation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.T4SSMainFragment;
import prileto.com.traffic_citation.fragment.ContentMenuFragment;
import prileto.com.traffic_citation.fragment.citation_wizard.CitationWizardBar;
import prileto.com.traffic_citation.util.MyUtil;

/**
 * Home screen: hosts the menu, the citation wizard and the payment screens. A user with no
 * session is sent to the login screen.
 */
public class MainActivity extends T4SSMainActivity {

    private CitationWizardBar citationWizardBar;
    private LinearLayout navigationBack;
    private ContentMenuFragment contentMenuFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // goToScreen is called without finishing this activity, so whether it stays in the back
        // stack is up to MyUtil.
        if (!MyUtil.isALoggedUser(this)) {
            MyUtil.goToScreen(this, null, LoginActivity.class);
        }
    }

    @Override
    protected Integer getMainLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected Integer getMainToolbarId() {
        return R.id.toolbar;
    }

    /**
     * The fragment on screen, so that the scanner key reaches the wizard step that reads it.
     */
    @Override
    protected T4SSMainFragment getMainFragment() {
        if (fragmentInTheScreen != null) {
            return fragmentInTheScreen;
        }
        // The menu fragment is built once and reused whenever no fragment is on screen.
        if (contentMenuFragment == null) {
            contentMenuFragment = new ContentMenuFragment();
        }
        return contentMenuFragment;
    }

    @Override
    protected void setViews() {
        // Built in setViews, so getCitationWizardBar returns null before the views are set.
        citationWizardBar = new CitationWizardBar((LinearLayout) findViewById(R.id.citationWizardBarLayout), getResources());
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

    public CitationWizardBar getCitationWizardBar() {
        return citationWizardBar;
    }

    public void showBackButton() {
        navigationBack.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the space, so the toolbar does not shift.
     */
    public void hideBackButton() {
        navigationBack.setVisibility(View.INVISIBLE);
    }

    /**
     * Results requested by the activity, such as the Bluetooth enable request, go to the fragment
     * on screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the last fragment gets the result; when there is none, the result goes no further
        // than super.
        T4SSMainFragment fragment = getLastFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
