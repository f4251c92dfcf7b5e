/*
 * Turns fingerprint reader results delivered through MyHandler into listener callbacks. Each
 * response is cast to FingerprintReaderData, and its process id selects a call to onActivityDone,
 * which receives that same id and the data. Success messages forward the initialization,
 * scan-and-validate and working states. Error messages forward scan errors, invalid credentials,
 * initialization errors and the no-fingerprint result.
 */
package prileto.com.traffic_citation.handler;

import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.FingerprintReaderData;
import prileto.com.traffic_citation.controller.FingerprintController;
import prileto.com.traffic_citation.listener.OnControllerResponseListener;

public class FingerprintHandler extends MyHandler {

    private OnControllerResponseListener onControllerResponseListener;

    /**
     * The listener is stored without a null check, so a null listener only fails when the first
     * matching message arrives.
     */
    public FingerprintHandler(OnControllerResponseListener onControllerResponseListener) {
        this.onControllerResponseListener = onControllerResponseListener;
    }

    @Override
    protected void onSuccessfulResponse(AppBean response) {
        // The cast throws ClassCastException if a message carries any other AppBean subtype.
        FingerprintReaderData fingerprintReaderData = (FingerprintReaderData) response;
        // Forwards the process id of the reader to the listener.
        switch (fingerprintReaderData.getProcessID()) {
            case FingerprintController.READER_INITIALIZATION:
                onControllerResponseListener.onActivityDone(FingerprintController.READER_INITIALIZATION,fingerprintReaderData);
                break;
            case FingerprintController.READER_SCAN_AND_VALIDATE:
                onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_VALIDATE,fingerprintReaderData);
                break;
            case FingerprintController.READER_WORKING:
                onControllerResponseListener.onActivityDone(FingerprintController.READER_WORKING,fingerprintReaderData);
                break;
        }
    }

    @Override
    protected void onErrorResponse(AppBean response) {
        FingerprintReaderData fingerprintReaderData = (FingerprintReaderData) response;
        // Only the four listed error ids are forwarded; any other id, including a success id sent
        // as an error message, is dropped with no callback.
        switch (fingerprintReaderData.getProcessID()) {
            case FingerprintController.READER_SCAN_AND_VALIDATE_ERROR:
                onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_VALIDATE_ERROR, fingerprintReaderData);
                break;
            case FingerprintController.READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS:
                 onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS,fingerprintReaderData);
                break;
            case FingerprintController.READER_INITIALIZATION_ERROR:
                onControllerResponseListener.onActivityDone(FingerprintController.READER_INITIALIZATION_ERROR,fingerprintReaderData);
                break;
            case FingerprintController.READER_SCAN_NO_FINGERPRINT:
                onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_NO_FINGERPRINT,fingerprintReaderData);
                break;

        }
    }
}
