/*
 * Runs the second step of the entry/exit check wizard, where the user picks resident, visitor or
 * vendor. It titles the wizard bar from the traffic type held on the host activity's Traffic
 * object and highlights step 2. Each button writes its person type id into that shared object and
 * then starts the user data step, which reads the id to build its own title. Back returns to the
 * first step.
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
import prileto.com.traffic_citation.global.T4SSGlobalValues;

public class CheckEntryExitUserTypeFragment extends T4SSMainFragment {

    private Button checkResidentButton;

    private Button checkVisitorButton;

    private Button checkVendorButton;

    @Override
    public String getMyTag() {
        return CheckEntryExitUserTypeFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.application_menu;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.check_entry_exit_fragment_2;
    }

    /**
     * Going back replaces this step with the first wizard step instead of popping a back stack.
     */
    @Override
    public Boolean onBackPressed() {
        T4SSMainActivity mainActivity = (T4SSMainActivity) this.getActivity();
        mainActivity.runMyFragment(new CheckEntryExitFragment(), null);
        return true;
    }

    @Override
    protected void setViews(View view) {
        this.checkResidentButton = (Button) view.findViewById(R.id.checkResident);
        this.checkVisitorButton  = (Button) view.findViewById(R.id.checkVisitor);
        this.checkVendorButton   = (Button) view.findViewById(R.id.checkVendor);

        ((CheckEntryExitActivity) this.getActivity()).hideBackButton();

        int trafficId = ((CheckEntryExitActivity) this.getActivity()).getTrafficData().getTrafficTypeId();

        // Only entry and exit set a title. Any other traffic type leaves the previous wizard bar
        // title in place.
        switch (trafficId){
            case T4SSGlobalValues.ENTRY_TRAFFIC:
                ((CheckEntryExitActivity) this.getActivity()).getCheckEntryExitWizardBarTitle().setText("ENTRY USER TYPE");
                break;
            case T4SSGlobalValues.EXIT_TRAFFIC:
                ((CheckEntryExitActivity) this.getActivity()).getCheckEntryExitWizardBarTitle().setText("EXIT USER TYPE");
                break;
        }

        // Step 1 is dimmed to 0.6 alpha and step 2 gets full alpha with the highlight color,
        // marking it as the current step.
        LinearLayout check_entry_exit_wizard_step_1 = (LinearLayout) ((CheckEntryExitActivity) this.getActivity()).getCheckEntryExitWizardBarLayout().findViewById(R.id.checkEntryExitWizardStep1);
        check_entry_exit_wizard_step_1.setAlpha(0.6f);
        check_entry_exit_wizard_step_1.setBackgroundResource(android.R.color.transparent);

        LinearLayout check_entry_exit_wizard_step_2 = (LinearLayout) ((CheckEntryExitActivity) this.getActivity()).getCheckEntryExitWizardBarLayout().findViewById(R.id.checkEntryExitWizardStep2);
        check_entry_exit_wizard_step_2.setAlpha(1f);
        check_entry_exit_wizard_step_2.setBackgroundResource(R.color.black0_1);

        LinearLayout check_entry_exit_wizard_step_3 = (LinearLayout) ((CheckEntryExitActivity) this.getActivity()).getCheckEntryExitWizardBarLayout().findViewById(R.id.checkEntryExitWizardStep3);
        // Step 3 is reset to the dimmed look only when its alpha is not 0.3, so a 0.3 value set
        // elsewhere survives. Otherwise, returning here from step 3 removes its highlight.
        if(check_entry_exit_wizard_step_3.getAlpha() != 0.3f) {
            check_entry_exit_wizard_step_3.setAlpha(0.6f);
            check_entry_exit_wizard_step_3.setBackgroundResource(android.R.color.transparent);
        }

        ((CheckEntryExitActivity) this.getActivity()).showBackButton();

    }

    @Override
    protected void setViewsEvents() {
        // Each of the three buttons follows the same order. The type id is stored first, because
        // the user data step reads it in setViews to pick its title.
        this.checkResidentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CheckEntryExitActivity) getActivity()).getTrafficData().setViolatorTypeId(T4SSGlobalValues.RESIDENT);
                T4SSMainActivity mainActivity = (T4SSMainActivity) getActivity();
                mainActivity.runMyFragment(new CheckEntryExitUserDataFragment(), null);
            }
        });

        this.checkVisitorButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ((CheckEntryExitActivity) getActivity()).getTrafficData().setViolatorTypeId(T4SSGlobalValues.VISITOR);
                T4SSMainActivity mainActivity = (T4SSMainActivity) getActivity();
                mainActivity.runMyFragment(new CheckEntryExitUserDataFragment(), null);
            }
        });

        this.checkVendorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CheckEntryExitActivity) getActivity()).getTrafficData().setViolatorTypeId(T4SSGlobalValues.VENDOR);
                T4SSMainActivity mainActivity = (T4SSMainActivity) getActivity();
                mainActivity.runMyFragment(new CheckEntryExitUserDataFragment(), null);
            }
        });
    }

    @Override
    public void clearAllViewComponents() {

    }

    /**
     * Swallows every key without acting, since this step has no scanner.
     */
    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {

        return true;
    }

}
