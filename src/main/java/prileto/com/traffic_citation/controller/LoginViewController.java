/*
 * Runs the login screen, which can log a user in three ways: a local lookup from a fingerprint
 * sequence id, or a PIN or a username and password sent to the "Access/validateAccessFromADevice"
 * endpoint. Fingerprint reader events reach the inner handler and are passed on to the listener
 * under their reader process ids. A successful login stops and closes the reader, stores the
 * user's id, business id and full name in shared preferences, fills the user info table, shows a
 * welcome toast and reports SUCCESS_LOGIN. Server logins also sync the returned device data. The
 * last synchronize process is read once, in the constructor, and is sent with both server
 * requests.
 */
package prileto.com.traffic_citation.controller;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.activity.LoginActivity;
import prileto.com.traffic_citation.bean.ApiResponse;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.Event;
import prileto.com.traffic_citation.bean.FingerprintReaderData;
import prileto.com.traffic_citation.bean.FingerprintSequence;
import prileto.com.traffic_citation.bean.LoginResponse;
import prileto.com.traffic_citation.bean.SynchronizeProcess;
import prileto.com.traffic_citation.bean.UserInfo;
import prileto.com.traffic_citation.database.DeviceInfoDAO;
import prileto.com.traffic_citation.database.FingerprintSequenceDAO;
import prileto.com.traffic_citation.database.StoreInfoDAO;
import prileto.com.traffic_citation.database.SynchronizeProcessDAO;
import prileto.com.traffic_citation.database.UserInfoDAO;
import prileto.com.traffic_citation.global.APPEnvironment;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.handler.MyHandler;
import prileto.com.traffic_citation.listener.OnApiServiceResponse;
import prileto.com.traffic_citation.listener.OnControllerResponseListener;
import prileto.com.traffic_citation.util.MyUtil;

public class LoginViewController extends T4SSViewController<LoginActivity> {

    /**
     * Result codes passed to onActivityDone for every login path; the data argument is always null
     * with them.
     */
    public static final int SUCCESS_LOGIN = 1001;
    public static final int ERROR_LOGIN = 1002;

    /**
     * Created as a field initializer, so it already exists when the constructor body hands it to
     * the FingerprintController.
     */
    private FingerprintHandler fingerprintHandler = new FingerprintHandler();
    private FingerprintController fingerprintController;
    private FingerprintSequenceDAO fingerprintSequenceDAO;
    private StoreInfoDAO storeInfoDAO;
    private UserInfoDAO userInfoDAO;
    private SynchronizeProcessDAO synchronizeProcessDAO;
    private DeviceInfoDAO deviceInfoDAO;
    private SynchronizeController synchronizeController;
    private SynchronizeProcess synchronizeProcess;
    private EventsController eventsController;

    public LoginViewController(Context context, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
        fingerprintController = new FingerprintController(getActivity(), fingerprintHandler, onControllerResponseListener);
        fingerprintSequenceDAO = FingerprintSequenceDAO.getInstance(getActivity());
        storeInfoDAO = StoreInfoDAO.getIntance(getActivity());
        userInfoDAO = UserInfoDAO.getIntance(getActivity());
        synchronizeProcessDAO = SynchronizeProcessDAO.getInstance(context);
        deviceInfoDAO = DeviceInfoDAO.getInstance(context);
        synchronizeController = new SynchronizeController(getActivity());
        // Read only once, when the controller is built. A sync that finishes later does not change
        // the last_synchronize_date sent by this instance. It may be null, and the parameter
        // builders then leave that key out.
        synchronizeProcess = synchronizeProcessDAO.getLastSynchronizeProcess();
        eventsController = new EventsController(context, onControllerResponseListener);
    }

    public FingerprintController getReaderController() {
        return fingerprintController;
    }

    /**
     * Saca un registro de la base de datos dependiendo del Id del devolcido por el escaneo.
     * @param sequenceID
     * @return
     */
    public FingerprintSequence getFingerprintSequenceDataInSystem(int sequenceID) {
        // Returns whatever the DAO finds for the id reported by a scan.
        return fingerprintSequenceDAO.getSequenceIDInformation(sequenceID);
    }

    public void runTheScanAndValidateProcess() {

        // Results come back later through fingerprintHandler, not as a return value.
        getReaderController().runAutomaticScanAndValidateProcess();

    }

    /**
     * Stops the reader before closing it. Every successful login calls this first, so the reader
     * is released before the listener gets SUCCESS_LOGIN.
     */
    public void stopAll() {
        getReaderController().stopReader();
        getReaderController().closeTheFingerprintReader();
    }

    /**
     * Processes the login service response
     *
     * @param result
     */
    private void saveObjectFromLoginService(List<AppBean> result) {
        // Only delegates to processLoginResponse, which reads the first element of the list.
        processLoginResponse(result);
    }

    /**
     * Logins the user saved in the local database.
     * @param sequenceID
     */
    public void loginWithFingerprintLocal(int sequenceID) {
        // The scanned sequence id is used directly as the user id key. A null result means no
        // local user matches and is reported as ERROR_LOGIN.
        UserInfo userInfo = userInfoDAO.getUserInfoById(sequenceID);
        if (userInfo != null) {
            // Stops the reader before anything is stored. The same session keys and user table are
            // then written that a server login writes.
            stopAll();
            storeUserLogin(userInfo);
            userInfoDAO.fillUserInfoTable(userInfo);
            // Only this fingerprint path records an access event; the PIN and credential paths do
            // not call registerALoginEventInSystem.
            registerALoginEventInSystem(userInfo);
            Log.i(TAG, "Usuario encontrado: " + userInfo.getFirstName() + " " + userInfo.getLastName());
            String msg = getActivity().getResources().getString(R.string.welcome_msg);
            MyUtil.showAShortToast(getActivity(), msg + userInfo.getFirstName() + " " + userInfo.getLastName());
            // Reported only after the session values, the table and the event request have all
            // been issued.
            onControllerResponseListener.onActivityDone(SUCCESS_LOGIN, null);
        } else {
            onControllerResponseListener.onActivityDone(ERROR_LOGIN, null);
        }
    }

    /**
     * Internal Handler to listen the fingerprint results
     */
    private class FingerprintHandler extends
            MyHandler {
        @Override
        protected void onSuccessfulResponse(AppBean result) {
            // Expects every result posted to this handler to be a FingerprintReaderData; any other
            // bean type throws ClassCastException here.
            final FingerprintReaderData response = (FingerprintReaderData) result;
            // Forwards the reader process id to the activity
            switch (response.getProcessID()) {
                case FingerprintController.READER_INITIALIZATION:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_INITIALIZATION, response);
                    break;
                case FingerprintController.READER_SCAN_AND_VALIDATE:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_VALIDATE, response);
                    break;
                case FingerprintController.READER_WORKING:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_WORKING, response);
                    break;
                // Any other success process id is dropped without notifying the listener.
                default:
                    break;
            }
        }

        @Override
        protected void onErrorResponse(AppBean result) {
            FingerprintReaderData response = (FingerprintReaderData) result;
            // Forwards the reader error process id to the activity
            switch (response.getProcessID()) {
                case FingerprintController.READER_SCAN_AND_VALIDATE_ERROR:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_VALIDATE_ERROR, response);
                    break;
                case FingerprintController.READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS, response);
                    break;
                case FingerprintController.READER_INITIALIZATION_ERROR:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_INITIALIZATION_ERROR, response);
                    break;
                case FingerprintController.READER_SCAN_NO_FINGERPRINT:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_NO_FINGERPRINT, response);
                    break;
                case FingerprintController.READER_SCAN_AND_WRITE_CANCELED:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_WRITE_CANCELED, response);
                    break;
                // Unlisted error ids are ignored, so the activity hears nothing for them.
                default:
                    break;
            }
        }
    }

    /**
     * Creates a new session information in the internal sharedPreferences
     */
    public void createASessionId() {
        // A session id is only built when a user id above zero is stored. For example, user 12 on
        // device 5 gives "12_5_" followed by the formatted current date and time.
        int userId = MyUtil.getUserIdConnected(getActivity());
        if (userId > 0) {
            // Appending "" turns the device id into text, so a null id would become "null".
            String deviceId = deviceInfoDAO.getDeviceInfo().getDeviceId() + "";
            String sessionId = userId + "_" + deviceId + "_" + MyUtil.getSessionIdDateTimeFFormat(new Date());
            getActivity().getSharedPreferences().saveString("SESSION_ID", sessionId);
        }
    }

    /**
     * Registers a login event in the system
     * @param userInfo
     */
    private void registerALoginEventInSystem(UserInfo userInfo) {
        // The event carries the app version, device IMEI, the current time in the MySQL date
        // format and the access-in type. Sending it is left to EventsController.
        Event loginEvent = new Event();
        loginEvent.setAppVersion(MyUtil.getAppVersionName(context));
        loginEvent.setUserId(userInfo.getUserId());
        loginEvent.setBusinessName(userInfo.getBusinessName());
        loginEvent.setDeviceImei(MyUtil.getDeviceImeiNumber(context));
        loginEvent.setEventDate(MyUtil.getDateToMysql(new Date()));
        loginEvent.setEventTypeId(T4SSGlobalValues.EVENT_ACCESS_IN);
        loginEvent.setPlatformId(T4SSGlobalValues.PLATFORM_MOBILE_CITATIONS);
        loginEvent.setUserInfo(userInfo.getFirstName() + " " + userInfo.getLastName());
        eventsController.registerEventInSystem(loginEvent);
    }

    /***********************************************************************************************
     *  PIN CODE LOGIN
     **********************************************************************************************/

    /**
     * Send the pin code to the server
     * @param pinCode
     */
    public void loginWithPinCode(String pinCode) {
        // An exception while building the callback, the parameters or the request is logged and
        // reported as ERROR_LOGIN.
        try {
            // Create the response
            OnApiServiceResponse onApiServiceResponse = new OnApiServiceResponse() {
                @Override
                public void onSuccess(List<AppBean> result) {
                    // Order matters. The reader is stopped, the response is persisted, and only
                    // then is the user read again for the toast. An empty result list throws at
                    // index 0.
                    stopAll();
                    saveObjectFromLoginService(result);
                    UserInfo userInfo = ((LoginResponse)result.get(0)).getAccessInfo().getUserInfo();
                    String msg = getActivity().getResources().getString(R.string.welcome_msg);
                    MyUtil.showAShortToast(getActivity(), msg + userInfo.getFirstName() + " " + userInfo.getLastName());
                    onControllerResponseListener.onActivityDone(SUCCESS_LOGIN, null);
                }

                @Override
                public void onError(String message) {
                    // "NO_NETWORK" is mapped to a localized message; every other server message is
                    // shown as received.
                    if ("NO_NETWORK".equals(message)) {
                        MyUtil.showAShortToast(getActivity(), R.string.no_network_available);
                    }
                    else {
                        MyUtil.showAShortToast(getActivity(), message);
                    }
                    // Both error branches end with ERROR_LOGIN, so the activity does not need to
                    // tell network errors from rejected PINs.
                    onControllerResponseListener.onActivityDone(ERROR_LOGIN, null);
                }

                @Override
                public void inProgress() {
                    //  Pass it
                }
            };

            // The TypeToken keeps the generic type, so the response can be parsed as
            // ApiResponse<LoginResponse> and not as a raw type.
            Type responseType = new TypeToken<ApiResponse<LoginResponse>>(){}.getType();

            MyUtil.postApiCall(getActivity(),
                    APPEnvironment.createURL("Access/validateAccessFromADevice"),
                    getPinCodeLoginParameters(pinCode),
                    onApiServiceResponse,
                    responseType,
                    null, false);

        } catch (Exception e) {
            Log.e(TAG, "", e);
            onControllerResponseListener.onActivityDone(ERROR_LOGIN, null);
        }
    }

    /**
     * Creates the parameters to send to the server
     * @param pinCode
     * @return
     */
    private JSONObject getPinCodeLoginParameters(String pinCode) {

        JSONObject priletoParameters = null;
        JSONObject accessParameters = null;

        // Builds {"PriletoParameters":{"Access":{...}}}. If a put fails, the error is only logged
        // and the partly filled object is still returned and sent.
        JSONObject jsonToSend = new JSONObject();

        try {

            priletoParameters = new JSONObject();
            accessParameters = new JSONObject();

            // The PIN access type id tells the shared endpoint which fields to check. Here it is
            // "pincode", where the credentials builder sends "username" and "password".
            accessParameters.put("access_type_id", T4SSGlobalValues.PINCODE_ACCESS_TYPE);
            accessParameters.put("pincode", pinCode);
            accessParameters.put("device_serial", MyUtil.getDeviceImeiNumber(getActivity()));
            // A device with no recorded sync omits last_synchronize_date altogether rather than
            // sending null.
            if (synchronizeProcess != null) {
                accessParameters.put("last_synchronize_date", synchronizeProcess.getLastSynchronizeDate());
            }

            priletoParameters.put("Access", accessParameters);
            jsonToSend.put("PriletoParameters", priletoParameters);


        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return jsonToSend;
    }

    /***********************************************************************************************
     * USERNAME and PASSWORD
     **********************************************************************************************/

    /**
     * Login with credentials.
     * @param username
     * @param password
     */
    public void loginWithCredentials(String username, String password) {
        // Mirrors loginWithPinCode: the same endpoint, callbacks and result codes, with only the
        // parameter builder changed.
        try {
            // Create the response
            OnApiServiceResponse onApiServiceResponse = new OnApiServiceResponse() {
                @Override
                public void onSuccess(List<AppBean> result) {
                    // Same order as the PIN path: stop the reader, persist the response, then
                    // greet the user from the first result.
                    stopAll();
                    saveObjectFromLoginService(result);
                    UserInfo userInfo = ((LoginResponse)result.get(0)).getAccessInfo().getUserInfo();
                    String msg = getActivity().getResources().getString(R.string.welcome_msg);
                    MyUtil.showAShortToast(getActivity(), msg + userInfo.getFirstName() + " " + userInfo.getLastName());
                    onControllerResponseListener.onActivityDone(SUCCESS_LOGIN, null);
                }

                @Override
                public void onError(String message) {
                    // The same error mapping as the PIN path. Any failure reaches the listener as
                    // ERROR_LOGIN.
                    if ("NO_NETWORK".equals(message)) {
                        MyUtil.showAShortToast(getActivity(), R.string.no_network_available);
                    }
                    else {
                        MyUtil.showAShortToast(getActivity(), message);
                    }
                    onControllerResponseListener.onActivityDone(ERROR_LOGIN, null);
                }

                @Override
                public void inProgress() {
                    //  Pass it
                }
            };

            Type responseType = new TypeToken<ApiResponse<LoginResponse>>(){}.getType();

            MyUtil.postApiCall(getActivity(),
                    APPEnvironment.createURL("Access/validateAccessFromADevice"),
                    getCredentialsLoginParameters(username, password), onApiServiceResponse, responseType, null, false);

        } catch (Exception e) {
            Log.e(TAG, "", e);
            onControllerResponseListener.onActivityDone(ERROR_LOGIN, null);
        }
    }

    /**
     * Create the credentials login parameters to send to the server
     * @param username
     * @param password
     */
    private JSONObject getCredentialsLoginParameters(String username, String password) {

        // Builds the same {"PriletoParameters":{"Access":{...}}} shape as the PIN builder. A
        // failed put is only logged, and the partly filled object is still returned.
        JSONObject priletoParameters = null;
        JSONObject accessParameters = null;

        JSONObject jsonToSend = new JSONObject();

        try {

            priletoParameters = new JSONObject();
            accessParameters = new JSONObject();

            // The access type id is what makes the server read "username" and "password" here
            // instead of "pincode".
            accessParameters.put("access_type_id", T4SSGlobalValues.USER_AND_PASSWORD_ACCESS_TYPE);
            accessParameters.put("username", username);
            accessParameters.put("password", password);
            accessParameters.put("device_serial", MyUtil.getDeviceImeiNumber(getActivity()));
            // last_synchronize_date is added only when a sync process was found at construction.
            if (synchronizeProcess != null) {
                accessParameters.put("last_synchronize_date", synchronizeProcess.getLastSynchronizeDate());
            }

            priletoParameters.put("Access", accessParameters);
            jsonToSend.put("PriletoParameters", priletoParameters);


        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return jsonToSend;
    }

    /**
     * Stores the logged user and synchronizes the device data
     * @param loginResponse
     */
    public void processLoginResponse(List<AppBean> loginResponse) {

        // Only the first bean is used, and it must be a LoginResponse. It first stores the user in
        // shared preferences, then fills the user info table, then hands the device data to
        // SynchronizeController.
        LoginResponse response = (LoginResponse)loginResponse.get(0);

        //Store the user in session
        storeUserLogin(response.getAccessInfo().getUserInfo());

        //Fill the userInfo table
        userInfoDAO.fillUserInfoTable(response.getAccessInfo().getUserInfo());

        //Synchronize the data in the response
        synchronizeController.syncDeviceData(response.getDeviceData());
    }

    /**
     * Set the user information in session
     * @param userInfo
     */
    private void storeUserLogin(UserInfo userInfo) {
        // Save the user id connected in session
        getSharedPreferenceUtil().save("USER_ID_IN_SESSION", userInfo.getUserId());
        // Save the business id connected in session
        getSharedPreferenceUtil().save("BUSINESS_ID_IN_SESSION", userInfo.getBusinessId());
        // Save the user full name in session
        getSharedPreferenceUtil().saveString("USER_FULL_NAME_IN_SESSION", userInfo.getFirstName() + " " + userInfo.getLastName());
    }

    /**
     * Back does nothing on this screen.
     */
    @Override
    public void handleBackButton(AppBean appBean) {

    }

    /**
     * Next does nothing on this screen.
     */
    @Override
    public void handleNextButton(AppBean appBean) {

    }
}
