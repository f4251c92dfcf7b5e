package prileto.com.traffic_citation.handler;

import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.FingerprintReaderData;
import prileto.com.traffic_citation.listener.OnControllerResponseListener;

/**
 * Routes fingerprint reader results to the listener, passing the reader's process ID as the
 * activity code.
 */
public class FingerprintHandler extends MyHandler {

    private OnControllerResponseListener onControllerResponseListener;

    public FingerprintHandler(OnControllerResponseListener onControllerResponseListener) {
        this.onControllerResponseListener = onControllerResponseListener;
    }

    @Override
    protected void onSuccessfulResponse(AppBean response) {
        // Assumes every message object is FingerprintReaderData. Any other AppBean throws
        // ClassCastException.
        FingerprintReaderData fingerprintReaderData = (FingerprintReaderData) response;
        // Forwards the process id of the reader to the listener.
        switch (fingerprintReaderData.getProcessID()) {
            case 1:
                onControllerResponseListener.onActivityDone(1,fingerprintReaderData);
                break;
            case 3:
                onControllerResponseListener.onActivityDone(3,fingerprintReaderData);
                break;
            case 6:
                onControllerResponseListener.onActivityDone(6,fingerprintReaderData);
                break;
        }
    }

    @Override
    protected void onErrorResponse(AppBean response) {
        FingerprintReaderData fingerprintReaderData = (FingerprintReaderData) response;
        // On error only IDs 4, 5, 8 and 10 are forwarded. Any other ID is ignored.
        switch (fingerprintReaderData.getProcessID()) {
            case 4:
                onControllerResponseListener.onActivityDone(4, fingerprintReaderData);
                break;
            case 5:
                 onControllerResponseListener.onActivityDone(5,fingerprintReaderData);
                break;
            case 8:
                onControllerResponseListener.onActivityDone(8,fingerprintReaderData);
                break;
            case 10:
                onControllerResponseListener.onActivityDone(10,fingerprintReaderData);
                break;

        }
    }
}
