/*
 * Connects a main screen to the fingerprint reader. A shared FingerprintHandler sends reader
 * results straight to the listener, and sequence ids from scans are looked up in
 * FingerprintSequenceDAO. Scanning only starts when runTheScanAndValidateProcess is called. The
 * results arrive later through the handler.
 */
package prileto.com.traffic_citation.controller;

import android.content.Context;

import prileto.com.traffic_citation.bean.FingerprintSequence;
import prileto.com.traffic_citation.database.FingerprintSequenceDAO;
import prileto.com.traffic_citation.handler.FingerprintHandler;
import prileto.com.traffic_citation.listener.OnControllerResponseListener;

public class MainActivityController extends T4SSController {

    private FingerprintHandler fingerprintHandler;
    private FingerprintController fingerprintController;
    private FingerprintSequenceDAO fingerprintSequenceDAO;

    public MainActivityController(Context context, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
        // Built before the FingerprintController, since the reader controller needs it as its
        // callback target.
        fingerprintHandler = new FingerprintHandler(onControllerResponseListener);
        fingerprintController = new FingerprintController(getActivity(), fingerprintHandler, onControllerResponseListener);
        fingerprintSequenceDAO = FingerprintSequenceDAO.getInstance(getActivity());
    }

    public FingerprintController getReaderController() {
        return fingerprintController;
    }

    /**
     * Maps a scanned sequence id to its stored record.
     */
    public FingerprintSequence getFingerprintSequenceDataInSystem(int sequenceID) {
        return fingerprintSequenceDAO.getSequenceIDInformation(sequenceID);
    }

    public void runTheScanAndValidateProcess() {

        getReaderController().runAutomaticScanAndValidateProcess();

    }



}
