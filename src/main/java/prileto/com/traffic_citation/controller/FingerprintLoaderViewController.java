/*
 * Runs fingerprint enrollment for the signed-in user. It wires a FingerprintController to its own
 * handler and picks a reader sequence ID: the one already assigned to the user, or the stored row
 * count plus one. It then starts the automatic scan-and-store loop with that ID. Messages from the
 * controller's background tasks arrive on the handler and become listener callbacks keyed by
 * process ID. storeFingerprintSequence turns reader data into a FingerprintSequence row owned by
 * the session user, inserting it or updating it.
 */
package prileto.com.traffic_citation.controller;

import android.content.Context;

import prileto.com.traffic_citation.activity.FingerprintLoaderActivity;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.FingerprintReaderData;
import prileto.com.traffic_citation.bean.FingerprintSequence;
import prileto.com.traffic_citation.bean.UserInfo;
import prileto.com.traffic_citation.database.FingerprintSequenceDAO;
import prileto.com.traffic_citation.database.UserInfoDAO;
import prileto.com.traffic_citation.handler.MyHandler;
import prileto.com.traffic_citation.listener.OnControllerResponseListener;
import prileto.com.traffic_citation.util.MyUtil;

public class FingerprintLoaderViewController extends T4SSViewController<FingerprintLoaderActivity> {

    /**
     * It is created as a field so that it already exists when the constructor body hands it to
     * FingerprintController, whose messages come back here.
     */
    private FingerprintHandler fingerprintHandler = new FingerprintHandler();
    private FingerprintController fingerprintController;
    private FingerprintSequenceDAO fingerprintSequenceDAO;
    private UserInfoDAO userInfoDAO;

    public FingerprintLoaderViewController(Context context, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
        // Building the controller does not touch the device. Its mFingerprint stays null until
        // initializeFingerprintReader runs, and the reader is opened by
        // reopenTheFingerprintReader.
        fingerprintController = new FingerprintController(getActivity(), fingerprintHandler, onControllerResponseListener);
        fingerprintSequenceDAO = FingerprintSequenceDAO.getInstance(getActivity());
        userInfoDAO = UserInfoDAO.getIntance(getActivity());
    }

    @Override
    public void handleBackButton(AppBean appBean) {
        MyUtil.goToScreen(getActivity(), null, MainActivity.class);
    }

    @Override
    public void handleNextButton(AppBean appBean) {

    }

    public FingerprintController getReaderController() {
        return fingerprintController;
    }

    public void runTheScanAndWriteProcess() {
        // This ID is the reader slot where storChar saves the template, and it comes back as
        // pageId in the reader data, so a user who already has a sequence reuses the same slot.
        int sequenceID = getTheFingerprintSequence();
        getReaderController().runAutomaticScanAndStoreProcess(sequenceID);
    }

    public void storeFingerprintSequence(FingerprintReaderData fingerprintReaderData) {
        FingerprintSequence fingerprintSequence = getFingerprintSequencerFromReaderData(fingerprintReaderData);
        // Upsert keyed by pageId: if a row already exists for that sequence ID, updateByID
        // overwrites it, otherwise a new row is inserted. For example, re-enrolling into slot 5
        // updates the existing slot-5 row.
        if (fingerprintSequenceDAO.getSequenceIDInformation(fingerprintSequence.getSequenceId()) == null)
            fingerprintSequenceDAO.insertOne(fingerprintSequence);
        else fingerprintSequenceDAO.updateByID(fingerprintSequence);
    }

    /**
     * Needs a stored UserInfo row for the session user, because userInfo is dereferenced without a
     * check.
     */
    private FingerprintSequence getFingerprintSequencerFromReaderData(FingerprintReaderData fingerprintReaderData) {
        FingerprintSequence fingerprintSequence = new FingerprintSequence();
        fingerprintSequence.setSequenceId(fingerprintReaderData.getPageId());
        fingerprintSequence.setHexId(fingerprintReaderData.getHexId());
        // Every saved sequence, new or updated, is marked as not merged in sync.
        fingerprintSequence.setMergedInSync(false);
        // getTheGeneratedFingerprint sets the image path only when upImage does not return -1, so
        // it may be left unset here.
        fingerprintSequence.setImagePath(fingerprintReaderData.getFingerprintImagePath());

        int userID = MyUtil.getUserIdConnected(getActivity());
        UserInfo userInfo = userInfoDAO.getUserInfoById(userID);
        fingerprintSequence.setOwnerId(userInfo.getUserId());

        return fingerprintSequence;
    }

    /**
     * Retorna el id de secuencia ya asignado al usuario o, si no tiene, el siguiente disponible.
     *
     * @return id de secuencia de la huella
     */
    private int getTheFingerprintSequence() {
        int userID = MyUtil.getUserIdConnected(getActivity());
        UserInfo userInfo = userInfoDAO.getUserInfoById(userID);
        // userInfo is dereferenced without a check here too, so if the DAO returns null for the
        // session user this throws before any scan starts.
        FingerprintSequence fingerprintSequence = fingerprintSequenceDAO.getSequenceIDAssignedToTheUser(userInfo.getUserId());

        if (fingerprintSequence != null) {
            return fingerprintSequence.getSequenceId();
        } else {
            // Count plus one: with 4 sequence rows stored and none assigned to this user, the new
            // slot is 5.
            return fingerprintSequenceDAO.getCount() + 1;
        }
    }

    /**
     * Success codes are forwarded unchanged. On the error path the processID is mapped to its
     * error constant, for example READER_SCAN_AND_WRITE becomes READER_SCAN_AND_WRITE_ERROR; the
     * automatic scanner already sends READER_SCAN_AND_WRITE_ERROR itself. Process IDs not listed
     * produce no callback.
     */
    private class FingerprintHandler extends MyHandler {

        @Override
        protected void onSuccessfulResponse(AppBean appBean) {
            // The cast relies on each message carrying a FingerprintReaderData, which is what
            // every FingerprintController send passes as the message object.
            FingerprintReaderData fingerprintReaderData = (FingerprintReaderData) appBean;

            switch (fingerprintReaderData.getProcessID()) {
                case FingerprintController.READER_INITIALIZATION:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_INITIALIZATION, fingerprintReaderData);
                    break;
                case FingerprintController.READER_SCAN_AND_WRITE:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_WRITE, fingerprintReaderData);
                    break;
                // The automatic loop sends READER_WORKING each time it sees a finger, before
                // generating, so the listener can receive it several times in one run.
                case FingerprintController.READER_WORKING:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_WORKING, fingerprintReaderData);
                    break;
                case FingerprintController.READER_SCAN_AND_VALIDATE:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_VALIDATE, fingerprintReaderData);
                    break;
            }
        }

        @Override
        protected void onErrorResponse(AppBean appBean) {
            FingerprintReaderData fingerprintReaderData = (FingerprintReaderData) appBean;

            switch (fingerprintReaderData.getProcessID()) {
                case FingerprintController.READER_INITIALIZATION:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_INITIALIZATION_ERROR, fingerprintReaderData);
                    break;
                // A one-shot write failure arrives with READER_SCAN_AND_WRITE because
                // FingerprintReaderScanner presets that ID and only replaces the data when
                // generation succeeds.
                case FingerprintController.READER_SCAN_AND_WRITE:
                case FingerprintController.READER_SCAN_AND_WRITE_ERROR:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_WRITE_ERROR, fingerprintReaderData);
                    break;
                case FingerprintController.READER_SCAN_AND_VALIDATE:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_VALIDATE_ERROR, fingerprintReaderData);
                    break;
            }
        }
    }
}
