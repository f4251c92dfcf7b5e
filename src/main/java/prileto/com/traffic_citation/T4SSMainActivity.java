package prileto.com.traffic_citation;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import dmax.dialog.SpotsDialog;

import java.util.List;

import prileto.com.traffic_citation.errorhandler.PriletoExceptionHandler;
import prileto.com.traffic_citation.exception.NoMainLayoutException;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.util.SharedPreferenceUtil;

/**
 * La clase principal para representar el activity principal de la app
 */
public abstract class T4SSMainActivity extends AppCompatActivity {

    /**
     * Every log line from both base classes shares this trace id.
     */
    protected final static String TAG = T4SSGlobalValues.TRACE_ID;

    protected AlertDialog mProgressDialog;

    protected T4SSMainFragment fragmentInTheScreen;

    private Toolbar mToolbar;

    private TextView mToolBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A null layout is thrown here so the catch below logs it and finishes the activity.
            if (getMainLayout() == null) {
                throw new NoMainLayoutException(getString(R.string.no_main_layout_exception));
            }
            setContentView(getMainLayout());
            // The dialog cannot be cancelled by the user, so it stays up until
            // dismissProgressDialog is called.
            mProgressDialog = new SpotsDialog(this, R.style.Custom);
            mProgressDialog.setMessage(getString(R.string.progress_dialog_message));
            mProgressDialog.setCancelable(false);
            // The toolbar must be configured before runMyFragment, which writes the fragment title
            // into the toolbar title view.
            configureToolbar();
            setViews();
            setViewsEvents();
            if (getMainFragment() != null) {
                if (savedInstanceState != null) {
                    // A recreated activity (after a rotation) has its fragments and back stack
                    // restored by the manager: the one on top is on screen again.
                    fragmentInTheScreen = getLastFragment();
                    setToolBarTitle(fragmentInTheScreen.getToolbarTitle());
                } else if (getIntent() != null) {
                    // The launching intent's extras become the first fragment's arguments.
                    runMyFragment(getMainFragment(), getIntent().getExtras());
                } else {
                    runMyFragment(getMainFragment(), null);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, getString(R.string.simple_exception_message), e);
            finish();
        }

        // The handler is installed even when setup failed and finish was called.
        PriletoExceptionHandler.setPriletoAsDefaultExceptionHandler(this);
    }

    private void configureToolbar() {
        if (getMainToolbarId() != null) {
            mToolbar = findViewById(getMainToolbarId());
            setSupportActionBar(mToolbar);
            mToolBarTitle = mToolbar.findViewById(R.id.toolbar_title);
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "Intencion de regreso nativo llamado");
        if (getMainFragment() != null) {
            T4SSMainFragment fragment = getLastFragment();
            if (fragment != null) {
                // Only an explicit false hands the back press to the activity; true or null leaves
                // it fully handled by the fragment.
                Boolean handleBack = fragment.onBackPressed();
                Log.d(TAG, "Respuesta del onbackpress del fragmento: " + handleBack);
                if (handleBack != null && !handleBack) {
                    // Every fragment, including the first, goes on the back stack, so one entry
                    // means only the main fragment remains. Finishing avoids popping it and
                    // leaving an empty container.
                    if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                        this.finish();
                    } else {
                        super.onBackPressed();
                    }
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Metodo para ejecutar un nuevo fragmento en pantalla
     *
     * @param fragment - fragmento principal a mostrar
     * @param params   - Bundle con los parametros a enviar al fragmento ne pantalla
     */
    public void runMyFragment(T4SSMainFragment fragment, Bundle params) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Arguments are replaced, so a null bundle clears any arguments the fragment already had.
        fragment.setArguments(params);
        setToolBarTitle(fragment.getToolbarTitle());
        this.fragmentInTheScreen = fragment;
        // Each replace is added to the back stack, so onBackPressed can count the fragments that
        // were opened.
        transaction.replace(T4SSGlobalValues.FRAGMENT_CONTAINER, fragment).addToBackStack(null).commit();
    }

    public T4SSMainFragment getLastFragment() {
        T4SSMainFragment fragment = null;
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            List<Fragment> fragmentList = fm.getFragments();
            // The list is scanned from the end for the first non-null entry. Every fragment in the
            // manager must be a T4SSMainFragment or the cast fails. An empty list returns null.
            for (int i = fragmentList.size() - 1; i >= 0; i--) {
                fragment = (T4SSMainFragment) fragmentList.get(i);
                if (fragment != null) {
                    break;
                }
            }
        }

        return fragment;
    }

    /**
     * Metodo que muestra una barra de progreso circular en pantalla
     *
     * @param message - mensaje a mostrar
     */
    public void showProgressDialog(final String message) {
        // When the dialog is already showing, the new message is ignored. Use
        // changeProgressDialogMessage for that case.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(message);
            // Only show is posted to the UI thread, so this method may be called from background
            // threads. Failures while showing are ignored.
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        mProgressDialog.show();
                    } catch (Exception ignore) {
                    }
                }
            });
        }
    }

    public void showProgressBarDialog(final String message) {

    }

    /**
     * Metodo para ocultar la barra de progreso en pantalla
     */
    public void dismissProgressDialog() {
        try {
            // The dismiss runs on the UI thread after a show posted before it, so a dialog whose
            // show has not run yet is dismissed as well; dismissing a hidden dialog does nothing.
            if (mProgressDialog != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Metodo para cambiar el mensaje del progress dialog
     *
     * @param message - nuevo mensaje
     */
    public void changeProgressDialogMessage(String message) {
        // A message sent while the dialog is hidden is dropped and not kept for the next show.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(message);
        }
    }

    public SharedPreferenceUtil getSharedPreferences() {
        return SharedPreferenceUtil.getInstance(this);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void setToolBarTitle(int titleInt) {
        // Takes a string resource id, which is the type getToolbarTitle returns. A screen with no
        // toolbar has no title to set.
        if (mToolBarTitle != null) {
            mToolBarTitle.setText(titleInt);
        }
    }

    public void setToolBarTitle(String title) {
        if (mToolBarTitle != null) {
            mToolBarTitle.setText(title);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean toFather = false;
        Log.d(TAG, "Key press: " + keyCode);
        if (getMainFragment() != null) {
            Log.d(TAG, "Fragmento diferente de null");
            // Back is always reported as handled. Other keys go to the fragment from
            // getMainFragment, which may not be the fragment on screen.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
                toFather = true;
            } else {
                toFather = getMainFragment().onKeyDown(keyCode, event);
            }
        } else {
            toFather = super.onKeyDown(keyCode, event);
        }
        return toFather;
    }

    /**
     * Metodo abstracto que define el fragmento principal de la pantalla
     *
     * @return T4SSMainFragment - Fragmento principal.
     */
    protected abstract T4SSMainFragment getMainFragment();

    /**
     * Metodo abstracto que define el layout principal de la app
     *
     * @return Interger - Codigo del layout (R.layout.xxx)
     */
    protected abstract Integer getMainLayout();

    /**
     * Metodo abstracto que define el id del toolbar principal de la app
     *
     * @return Integer - Id del toolbar principal de la app (R.id.xxx)
     */
    protected abstract Integer getMainToolbarId();

    /**
     * Metodo abstracto que se debe implementar para definir las vistas del activity
     */
    protected abstract void setViews();

    /**
     * Metodo abstracto que se debe implementar para definir el comportamiento del activity
     */
    protected abstract void setViewsEvents();
}
