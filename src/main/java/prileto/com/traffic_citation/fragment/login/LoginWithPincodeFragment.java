/*
 * Builds a PIN from an on-screen keypad and sends it to the login controller of the hosting
 * LoginActivity. setViews collects every button in the keypad grid and creates an empty
 * StringBuilder for the digits. setViewsEvents then gives each key except the placeholder a
 * handler that adds or removes one entry and copies the builder into the text field. The login
 * button reads the text field, not the builder, and refuses an empty PIN with a toast.
 */
package prileto.com.traffic_citation.fragment.login;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainFragment;
import prileto.com.traffic_citation.activity.LoginActivity;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.util.MyUtil;

public class LoginWithPincodeFragment extends T4SSMainFragment {
    private Button loginButton;
    private EditText pincodeEditText;
    private GridLayout pincodeGridLayout;
    private List<Button> pincodeButtons;
    /**
     * Shared by all key handlers. Each key press overwrites the input field with its current
     * content.
     */
    private StringBuilder pincodeBuilder;

    @Override
    public String getMyTag() {
        return LoginWithPincodeFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.login_button;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.login_pincode_fragment;

    }

    @Override
    protected void setViews(View rootView) {
        pincodeGridLayout = rootView.findViewById(R.id.pincodeKeysLayout);
        pincodeEditText = rootView.findViewById(R.id.pincodeInput);
        pincodeButtons = new ArrayList<Button>();
        // The list is refilled from the grid and the builder is recreated each time setViews runs,
        // so a rebuilt view starts with no PIN.
        pincodeButtons.addAll(MyUtil.getAllButtons(pincodeGridLayout));
        pincodeBuilder = new StringBuilder();
        loginButton = (Button) rootView.findViewById(R.id.button_login);
    }

    @Override
    protected void setViewsEvents() {
        for (final Button pincodeButton : pincodeButtons) {
            // The key with id loginPincodeEmpty gets no listener, so tapping it changes nothing.
            if (pincodeButton.getId() != R.id.loginPincodeEmpty) {
                pincodeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The value is the key's tag with "pincode" removed: a tag "pincode7"
                        // gives "7" and "pincodeBackspace" gives "Backspace". Each key therefore
                        // needs a non-null tag, or toString throws.
                        String pincodeValue = pincodeButton.getTag().toString().replace("pincode", "");
                        if (pincodeValue.equals("Backspace")) {
                            // Backspace on an empty builder does nothing, which avoids calling
                            // deleteCharAt(-1).
                            if (pincodeBuilder.length() > 0) {
                                pincodeBuilder.deleteCharAt(pincodeBuilder.length() - 1);
                            }
                        } else {
                            pincodeBuilder.append(pincodeValue);
                        }

                        pincodeEditText.setText(pincodeBuilder);
                        Log.d(TAG, "Pincode length: " + pincodeBuilder.length());
                    }
                });
            }
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Only the emptiness test trims. The value passed to loginWithPinCode is the raw field
        // text.
        if( "".equals(pincodeEditText.getText().toString().trim())){
            MyUtil.showAToast(getActivity(), getResources().getString(R.string.error_login_pin));
            return;
        }
        ((LoginActivity) getActivity()).getLoginController().loginWithPinCode(pincodeEditText.getText().toString());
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
        return false;
    }
}
