package prileto.com.traffic_citation;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.util.MyUtil;
import prileto.com.traffic_citation.util.SharedPreferenceUtil;

/**
 * Clase base para implementar los fragmentos
 */

public abstract class T4SSMainFragment extends Fragment implements Serializable {

    protected static final String TAG = T4SSGlobalValues.TRACE_ID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(getFragmentLayout(), container, false);
        // Views are bound before events so listeners can use the views found in setViews.
        setViews(rootView);
        setViewsEvents();
        return rootView;
    }

    /**
     * Metodo que muestra una barra de progreso circular en pantalla
     *
     * @param message - mensaje a mostrar
     */
    public void showProgressDialog(final String message) {
        // The host must be a T4SSMainActivity. A failed cast or a detached fragment makes this
        // call do nothing.
        try {
            ((T4SSMainActivity) getActivity()).showProgressDialog(message);
        } catch (Exception ingore) {
        }
    }

    /**
     * Metodo para ocultar la barra de progreso en pantalla
     *
     */
    public void hideProgressDialog() {
        // Same host requirement as showProgressDialog, but failures are printed instead of
        // silently ignored.
        try {
            ((T4SSMainActivity) getActivity()).dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Metodo para cambiar el mensaje del progress dialog
     *
     * @param message - nuevo mensaje
     */
    public void changeProgressDialogMessage(String message) {
        ((T4SSMainActivity) getActivity()).changeProgressDialogMessage(message);
    }

    /**
     * Uses the host activity as the context, so call this only while the fragment is attached.
     */
    public SharedPreferenceUtil getSharedPreferences() {
        return SharedPreferenceUtil.getInstance(getActivity());
    }

    /**
     * Metodo abstracto para definir el layout del fragmento
     *
     * @return Integer - Layout id
     */
    protected abstract Integer getFragmentLayout();

    /**
     * Metodo abstracto en el que se definen las vistas asociadas al fragmento
     *
     * @param view
     */
    protected abstract void setViews(View view);

    /**
     * Metodo abstracto en el que se definen los eventos de las vistas asociadas al fragmento
     */
    protected abstract void setViewsEvents();

    /**
     * Metodo abstracto para limpiar todo el fragmento
     */
    public abstract void clearAllViewComponents();

    /**
     * Metodo para manejar el evento del boton de regresar
     *
     * @return false si el activity debe encargarse del regreso
     */
    public abstract Boolean onBackPressed();

    /**
     * Metodo abstracto para obtener el tag del fragmento
     */
    public abstract String getMyTag();

    /**
     * Metodo que se ejecuta al generarse un evento key sobre la pantalla
     *
     * @param keyCode - Identificador de la tecla presionada/
     * @param keyEvent- Evento de key event
     */
    protected abstract boolean onKeyDown(int keyCode, KeyEvent keyEvent);

    /**
     * Metodo abstracto para obtener el titulo de la pantalla
     *
     * @return Integer - Id del titulo de la pantalla
     */
    public abstract Integer getToolbarTitle();

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is hidden every time the fragment resumes, including on return from the
        // back stack. Failures are ignored.
        try {
            MyUtil.hideKeyboard(getActivity());
        } catch (Exception e) {
        }
    }
}
