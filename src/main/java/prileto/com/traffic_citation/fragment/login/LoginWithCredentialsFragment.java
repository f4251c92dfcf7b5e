/*
 * Collects a user name and password and, when the login button is tapped, passes both trimmed
 * values to the login controller of the hosting LoginActivity. setViews binds the three widgets
 * and setViewsEvents attaches the click handler, so setViews must have run first. A blank field
 * shows a toast and the controller is not called. Back navigation opens MainActivity.
 */
package prileto.com.traffic_citation.fragment.login;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainFragment;
import prileto.com.traffic_citation.activity.LoginActivity;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.util.MyUtil;

public class LoginWithCredentialsFragment extends T4SSMainFragment {

    private Button loginButton;
    private EditText userNameText;
    private EditText passwordText;

    @Override
    public String getMyTag() {
        return LoginWithCredentialsFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.login_button;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.login_userpass_fragment;
    }

    @Override
    protected void setViews(View rootView) {
        userNameText = (EditText) rootView.findViewById(R.id.username_input);
        passwordText = (EditText) rootView.findViewById(R.id.password_input);
        loginButton = (Button) rootView.findViewById(R.id.button_login);
    }

    @Override
    protected void setViewsEvents() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * Casts the host to LoginActivity, so this only works while attached to that activity. Both
     * values are trimmed again for the call, so " bob " is sent as "bob".
     */
    private void login() {
        // The check trims first, so a field holding only spaces counts as empty. Either field
        // being empty stops the login.
        if( "".equals(userNameText.getText().toString().trim()) || "".equals(passwordText.getText().toString().trim())){
            MyUtil.showAToast(getActivity(), getResources().getString(R.string.error_login_pass));
            return;
        }
        ((LoginActivity) getActivity()).getLoginController().loginWithCredentials(
                userNameText.getText().toString().trim(), passwordText.getText().toString().trim());
    }

    @Override
    public void clearAllViewComponents() {

    }

    @Override
    public Boolean onBackPressed() {
        // Back opens MainActivity with null as the second argument and returns true to report the
        // press as handled.
        MyUtil.goToScreen(getActivity(), null, MainActivity.class);
        return true;
    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
