/*
 * Shows the fingerprint login layout under the login toolbar title. It binds no views and sets no
 * handlers, so its only action is on back: that opens MainActivity and returns true to report the
 * press as handled.
 */
package prileto.com.traffic_citation.fragment.login;

import android.view.KeyEvent;
import android.view.View;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainFragment;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.util.MyUtil;

public class LoginWithFingerprintFragment  extends T4SSMainFragment{
    @Override
    public String getMyTag() {
        return LoginWithFingerprintFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.login_button;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.login_fingerprint_fragment;

    }

    @Override
    protected void setViews(View rootView) {

    }

    @Override
    protected void setViewsEvents() {

    }

    @Override
    public void clearAllViewComponents() {

    }

    @Override
    public Boolean onBackPressed() {
        MyUtil.goToScreen(getActivity(), null, MainActivity.class);
        return true;
    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key code, as the other login fragments do.
        return false;
    }
}
