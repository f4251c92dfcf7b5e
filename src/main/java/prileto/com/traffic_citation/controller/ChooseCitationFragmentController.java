package prileto.com.traffic_citation.controller;

import android.content.Context;

import prileto.com.traffic_citation.listener.OnControllerResponseListener;

/**
 * Controlador de la vista que selecciona el tipo de citacion
 */

public class ChooseCitationFragmentController extends T4SSController {


    /**
     * Adds nothing to T4SSController; it only passes the context and listener through.
     */
    public ChooseCitationFragmentController(Context context, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
    }
}
