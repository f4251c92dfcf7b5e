/*
 * Screen shown after an uncaught exception, with one button that opens the login activity and
 * finishes this one so back does not return to the error. It supplies its layout and views to the
 * base activity and returns no main fragment and no toolbar id.
 */
package prileto.com.traffic_citation.errorhandler;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.T4SSMainFragment;
import prileto.com.traffic_citation.activity.LoginActivity;

/**
 * Esta represanta la actividad de error que se lanza cuando ocurre una excepcion
 * que no fue catcheada.
 */

public class BeautifulErrorActivity extends T4SSMainActivity {

    //<editor-fold desc="Declare_Views">
    private Button accept;
    //</editor-fold>

    @Override
    protected Integer getMainLayout() {
        return R.layout.beutiful_error_activity;
    }

    //<editor-fold desc="Main_Methos">
    @Override
    protected void setViews() {
        accept = findViewById( R.id.acceptErrorButton );
    }

    @Override
    protected void setViewsEvents() {
        accept.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting login first and then calling finish removes the error screen from the
                // back stack.
                Intent goToLogin = new Intent( BeautifulErrorActivity.this, LoginActivity.class );
                startActivity( goToLogin );
                finish();
            }
        } );
    }

    @Override
    protected T4SSMainFragment getMainFragment() {
        // This screen hosts no main fragment.
        return null;
    }

    @Override
    protected Integer getMainToolbarId() {
        // No toolbar id is given for this layout.
        return null;
    }
    //</editor-fold>
}
