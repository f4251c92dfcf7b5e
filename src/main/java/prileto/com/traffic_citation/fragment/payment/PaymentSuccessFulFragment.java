/*
 * Shows the payment-completed screen with a single way back to the main menu. setViews binds the
 * home button and hides the host's back button, which requires the host to be MainActivity. The
 * home button and the back press both replace the content with a new ContentMenuFragment with no
 * arguments.
 */
package prileto.com.traffic_citation.fragment.payment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.T4SSMainFragment;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.fragment.ContentMenuFragment;

public class PaymentSuccessFulFragment extends T4SSMainFragment {
    private Button goToHomeButton;

    @Override
    public String getMyTag() {
        return PaymentSuccessFulFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.successfull_payment;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.payment_done_view;
    }

    @Override
    protected void setViews(View rootView) {
        goToHomeButton = (Button) rootView.findViewById(R.id.return_to_main_menu);
        ((MainActivity) getActivity()).hideBackButton();
    }

    @Override
    protected void setViewsEvents() {
        goToHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((T4SSMainActivity) getActivity()).runMyFragment(new ContentMenuFragment(), null);
            }
        });
    }

    @Override
    public void clearAllViewComponents() {

    }

    @Override
    public Boolean onBackPressed() {
        ((T4SSMainActivity) getActivity()).runMyFragment(new ContentMenuFragment(), null);
        // Returning true reports the back press as handled once the menu fragment has been
        // started.
        return true;
    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key code, unlike the login fragments, which return false.
        return true;
    }
}
