package prileto.com.traffic_citation.controller;

import android.content.Context;

import prileto.com.traffic_citation.bean.FingerprintSequence;
import prileto.com.traffic_citation.database.FingerprintSequenceDAO;
import prileto.com.traffic_citation.handler.FingerprintHandler;
import prileto.com.traffic_citation.listener.OnControllerResponseListener;

/**
 * Controlador para la vista del menu con los botones principales
 */
public class ContentMenuFragmentController extends T4SSController {

    //Controlador de huellas a nivel de aplicacion
    private FingerprintController fingerprintController;
    private FingerprintSequenceDAO fingerprintSequenceDAO;

    //Handler comun para las huellas
    private FingerprintHandler fingerprintHandler;

    public ContentMenuFragmentController(Context context, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
        // The same listener goes to both the handler and the reader controller, so fingerprint
        // results reach the caller of this controller.
        fingerprintHandler = new FingerprintHandler(onControllerResponseListener);
        fingerprintController = new FingerprintController(getActivity(), fingerprintHandler, onControllerResponseListener);
        fingerprintSequenceDAO = FingerprintSequenceDAO.getInstance(getActivity());
    }

    public FingerprintController getReaderController() {
        return fingerprintController;
    }

    public FingerprintSequence getFingerprintSequenceDataInSystem(int sequenceNumber) {
        return fingerprintSequenceDAO.getSequenceIDInformation(sequenceNumber);
    }

    /**
     *  Permite ejecutar el escaneo del metodo automatico y la validacion de la huella
     */
    public void runTheScanAndValidateProcess() {
        // Reuses the single reader controller built in the constructor instead of creating a new
        // reader on each call.
        getReaderController().runAutomaticScanAndValidateProcess();
    }
}
