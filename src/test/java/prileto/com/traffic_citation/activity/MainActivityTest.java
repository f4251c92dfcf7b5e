package prileto.com.traffic_citation.activity;

import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.database.TrafficCitationDBHelper;
import prileto.com.traffic_citation.fragment.ContentMenuFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestCase {

    @Test
    public void withNoSessionTheLauncherOpensTheLoginScreen() {
        MainActivity main = start(MainActivity.class);
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class, nextStarted(main));
    }

    @Test
    public void withASessionTheMenuShowsItsButtons() {
        logIn("jsample", "secret1");
        MainActivity main = start(MainActivity.class);
        assertFalse(main.isFinishing());
        assertTrue(main.getLastFragment() instanceof ContentMenuFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.goto_create_a_citation).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.goto_check_entry_exit_button).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.goto_citation_payment_button).getVisibility());
    }

    @Test
    public void thePaymentButtonIsHiddenWhenTheConfigurationDisablesPayment() {
        logIn("jsample", "secret1");
        String paymentConfig = RuntimeEnvironment.getApplication().getString(R.string.config_name_payment);
        new TrafficCitationDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("update business_configuration set business_config_value = '1' where business_config_name = ?",
                        new Object[]{paymentConfig});
        MainActivity main = start(MainActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.goto_citation_payment_button).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.goto_create_a_citation).getVisibility());
    }
}
