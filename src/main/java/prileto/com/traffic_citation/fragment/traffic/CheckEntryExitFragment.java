/*
 * First step of the entry/exit wizard. It records whether the traffic is an entry or an exit, then
 * moves to the user-type step. Each button writes its traffic type into the host activity's shared
 * traffic data, then opens CheckEntryExitUserTypeFragment, which continues from that data. On
 * setup it redraws the wizard bar so step 1 looks current, and it dims steps 2 and 3 unless their
 * alpha is 0.3. The fragment casts its activity to CheckEntryExitActivity, so it works only inside
 * that activity.
 */
package prileto.com.traffic_citation.fragment.traffic;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.T4SSMainFragment;
import prileto.com.traffic_citation.activity.CheckEntryExitActivity;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.util.MyUtil;

/**
 * A logic inform the traffic type (entry, exit)
 */
public class CheckEntryExitFragment extends T4SSMainFragment{

    /**
     * Both buttons are found in setViews and used in setViewsEvents, so setViews must run first.
     */
    private Button checkEntryButton;
    private Button checkExitButton;





    /** {@inheritDoc}*/
    @Override
    public String getMyTag() {
        return CheckEntryExitFragment.class.getName();
    }


    /** {@inheritDoc}*/
    @Override
    public Integer getToolbarTitle() {
        return R.string.application_menu;
    }


    /** {@inheritDoc}*/
    @Override
    protected Integer getFragmentLayout() {
        return R.layout.check_entry_exit_fragment_1;
    }


    /** {@inheritDoc}*/
    @Override
    public Boolean onBackPressed() {
        // Leaves the wizard for the main screen. Returning true marks the back press as handled.
        MyUtil.goToScreen(getActivity(), null, MainActivity.class);
        return true;
    }


    /** {@inheritDoc}*/
    @Override
    protected void setViews(View view) {
        // The back button is hidden at the start of this method and shown again at its end, so it
        // is visible once setup is done.
        checkEntryButton = (Button) view.findViewById(R.id.checkEntryButton);
        checkExitButton = (Button) view.findViewById(R.id.checkExitButton);

        ((CheckEntryExitActivity)getActivity()).hideBackButton();

        //checkEntryExitStep1
        LinearLayout checkEntryExitStep1 = (LinearLayout)((CheckEntryExitActivity)(getActivity())).getCheckEntryExitWizardBarLayout().findViewById(R.id.checkEntryExitWizardStep1);
        // Full opacity with a shaded background marks step 1 as the current step.
        checkEntryExitStep1.setAlpha(1.0f);
        checkEntryExitStep1.setBackgroundResource(R.color.black0_1);

        //checkEntryExitStep2
        LinearLayout checkEntryExitStep2 = (LinearLayout)((CheckEntryExitActivity)(getActivity())).getCheckEntryExitWizardBarLayout().findViewById(R.id.checkEntryExitWizardStep2);
        // The check is exact float equality, so only a step whose alpha was set to exactly 0.3f
        // keeps its look. Any other alpha is reset to 0.6 with a transparent background.
        if(checkEntryExitStep2.getAlpha() != 0.3f){
            checkEntryExitStep2.setAlpha(0.6f);
            checkEntryExitStep2.setBackgroundResource(android.R.color.transparent);
        }

        //checkEntryExitStep3
        LinearLayout checkEntryExitStep3 = (LinearLayout)((CheckEntryExitActivity)(getActivity())).getCheckEntryExitWizardBarLayout().findViewById(R.id.checkEntryExitWizardStep3);
        // Step 3 follows the same rule as step 2: alpha 0.3f is left as is, and anything else
        // becomes 0.6 with no background.
        if(checkEntryExitStep3.getAlpha() != 0.3f){
            checkEntryExitStep3.setAlpha(0.6f);
            checkEntryExitStep3.setBackgroundResource(android.R.color.transparent);
        }

        ((CheckEntryExitActivity)getActivity()).showBackButton();
    }


    /** {@inheritDoc}*/
    @Override
    protected void setViewsEvents() {
        // The traffic type must be written before the next fragment runs, because the next step
        // works from the shared traffic data.
        checkEntryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 = entry
                ((CheckEntryExitActivity)getActivity()).getTrafficData().setTrafficTypeId(T4SSGlobalValues.ENTRY_TRAFFIC);
                ((T4SSMainActivity)getActivity()).runMyFragment(new CheckEntryExitUserTypeFragment(),null);
            }
        });

        // Same as entry but stores EXIT_TRAFFIC, so the next step sees an exit.
        checkExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 = exit
                ((CheckEntryExitActivity)getActivity()).getTrafficData().setTrafficTypeId(T4SSGlobalValues.EXIT_TRAFFIC);
                ((T4SSMainActivity)getActivity()).runMyFragment(new CheckEntryExitUserTypeFragment(),null);
            }
        });
    }


    /** {@inheritDoc}*/
    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key code.
        return true;
    }


    /** {@inheritDoc}*/
    @Override
    public void clearAllViewComponents() {

    }






}
