package prileto.com.traffic_citation.fragment.traffic;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainFragment;
import prileto.com.traffic_citation.activity.CheckEntryExitActivity;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.util.MyUtil;

/**
 * Shows the entry/exit success screen and then returns to the main screen
 */
public class CheckEntryExitSuccessFragment extends T4SSMainFragment{


    /** {@inheritDoc}*/
    @Override
    public String getMyTag() {
        return CheckEntryExitSuccessFragment.class.getName();
    }


    /** {@inheritDoc}*/
    @Override
    public Integer getToolbarTitle() {
        return R.string.application_menu;
    }


    /** {@inheritDoc}*/
    @Override
    protected Integer getFragmentLayout() {
        return R.layout.check_entry_exit_done_fragment;
    }


    /** {@inheritDoc}*/
    @Override
    public Boolean onBackPressed() {
        // Back closes the whole activity instead of returning to a previous step.
        getActivity().finish();
        return true;
    }


    /** {@inheritDoc}*/
    @Override
    protected void setViews(View view) {
        ((CheckEntryExitActivity)getActivity()).hideBackButton();
        ((CheckEntryExitActivity)getActivity()).getCheckEntryExitWizardBarLayout().setVisibility(View.GONE);
    }


    /** {@inheritDoc}*/
    @Override
    protected void setViewsEvents() {

        // One second (1000 ms) on the success screen before leaving.
        final int TIME_OUT_MILLIS_FROM_CHECK_ENTRY_EXIT_SUCCESS = 1000;

        // Posted once on the current thread's looper. Back within the delay finishes the
        // activity, so then the user has left and the main screen is not opened.
        new Handler().postDelayed(
            new Runnable() {
                public void run() {
                    if (isAdded() && !getActivity().isFinishing()) {
                        MyUtil.goToScreen(getActivity(), null, MainActivity.class);
                    }
                }
        }, TIME_OUT_MILLIS_FROM_CHECK_ENTRY_EXIT_SUCCESS);
    }


    /** {@inheritDoc}*/
    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }


    /** {@inheritDoc}*/
    @Override
    public void clearAllViewComponents() {

    }


}
