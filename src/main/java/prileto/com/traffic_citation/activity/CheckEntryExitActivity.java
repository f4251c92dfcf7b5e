/*
 * Hosts the entry and exit logging screens on its own layout and toolbar, starting on
 * CheckEntryExitFragment. When the views are set up it builds one Traffic record and prefills it
 * with the ids of the session user, that user's business, the stored store and the device. The
 * fragments read and fill that record through getTrafficData. The wizard bar, its title and the
 * back button are exposed so the fragments can redraw the step header and show or hide navigation.
 */
package prileto.com.traffic_citation.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.T4SSMainFragment;
import prileto.com.traffic_citation.bean.DevicePrimaryInfo;
import prileto.com.traffic_citation.bean.StorePrimaryInfo;
import prileto.com.traffic_citation.bean.Traffic;
import prileto.com.traffic_citation.bean.UserInfo;
import prileto.com.traffic_citation.database.DeviceInfoDAO;
import prileto.com.traffic_citation.database.StoreInfoDAO;
import prileto.com.traffic_citation.database.UserInfoDAO;
import prileto.com.traffic_citation.fragment.traffic.CheckEntryExitFragment;
import prileto.com.traffic_citation.util.MyUtil;

/**
 * Gate log: a three-step wizard that records an entry or an exit. One Traffic is filled by all
 * the steps, already holding the store, device, user and business it belongs to.
 */
public class CheckEntryExitActivity extends T4SSMainActivity {

    /**
     * Created anew in setViews and null until then; any id whose lookup returns null is left
     * unset.
     */
    private Traffic trafficData;
    private LinearLayout checkEntryExitWizardBarLayout;
    private TextView checkEntryExitWizardBarTitle;
    private LinearLayout navigationBack;
    private CheckEntryExitFragment checkEntryExitFragment;

    @Override
    protected Integer getMainLayout() {
        return R.layout.activity_check_entry_exit;
    }

    @Override
    protected Integer getMainToolbarId() {
        return R.id.toolbar;
    }

    /**
     * The fragment on screen, so that the scanner key reaches the person data step.
     */
    @Override
    protected T4SSMainFragment getMainFragment() {
        if (fragmentInTheScreen != null) {
            return fragmentInTheScreen;
        }
        // The default fragment is created once and reused on later calls when nothing is on
        // screen.
        if (checkEntryExitFragment == null) {
            checkEntryExitFragment = new CheckEntryExitFragment();
        }
        return checkEntryExitFragment;
    }

    @Override
    protected void setViews() {
        checkEntryExitWizardBarLayout = (LinearLayout) findViewById(R.id.checkEntryExitWizardBarLayout);
        checkEntryExitWizardBarTitle = (TextView) findViewById(R.id.checkEntryExitWizardTitle);
        navigationBack = (LinearLayout) findViewById(R.id.navigation_back);
        trafficData = new Traffic();
        // The user is found by the connected user id; with no matching user, the user and business
        // ids stay at the Traffic defaults.
        UserInfo user = UserInfoDAO.getIntance(this).getUserInfoById(MyUtil.getUserIdConnected(this));
        if (user != null) {
            trafficData.setUser_id(user.getUserId());
            trafficData.setBusiness_id(user.getBusinessId());
        }
        // A null store or device leaves its id unset rather than failing the setup.
        StorePrimaryInfo store = StoreInfoDAO.getIntance(this).getStoreInfo();
        if (store != null) {
            trafficData.setStore_id(store.getStoreId());
        }
        DevicePrimaryInfo device = DeviceInfoDAO.getInstance(this).getDeviceInfo();
        if (device != null) {
            trafficData.setDevice_id(device.getDeviceId());
        }
    }

    @Override
    protected void setViewsEvents() {
        // The bar's back area goes through onBackPressed, so it behaves like the system back key.
        navigationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public Traffic getTrafficData() {
        return trafficData;
    }

    public LinearLayout getCheckEntryExitWizardBarLayout() {
        return checkEntryExitWizardBarLayout;
    }

    public TextView getCheckEntryExitWizardBarTitle() {
        return checkEntryExitWizardBarTitle;
    }

    public void showBackButton() {
        navigationBack.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the button's space, so the bar layout does not shift when it is hidden.
     */
    public void hideBackButton() {
        navigationBack.setVisibility(View.INVISIBLE);
    }
}
