/*
 * Ends the current session. It looks up the signed-in user, records a logout event for them,
 * clears the stored user and session ID, and then opens the login screen.
 */
package prileto.com.traffic_citation.controller;

import android.content.Context;

import java.util.Date;

import prileto.com.traffic_citation.activity.LoginActivity;
import prileto.com.traffic_citation.bean.Event;
import prileto.com.traffic_citation.bean.UserInfo;
import prileto.com.traffic_citation.database.UserInfoDAO;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.listener.OnControllerResponseListener;
import prileto.com.traffic_citation.util.MyUtil;

public class LogOutController extends T4SSController {

    private UserInfoDAO userInfoDAO;
    private EventsController eventsController;

    public LogOutController(Context context, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
        // It is built with a null listener, and this class only fires the event and reads no
        // result.
        eventsController = new EventsController(context, null);
        userInfoDAO = UserInfoDAO.getIntance(context);
    }

    public void logOut() {
        int userID = MyUtil.getUserIdConnected(getActivity());
        UserInfo userConnected = userInfoDAO.getUserInfoById(userID);

        // If there is no stored row for the session user ID, no event is logged and the session
        // values are kept, but the login screen still opens.
        if (userConnected != null) {
            registerALogOutEventInSystem(userConnected);
            MyUtil.removeUserFromSession(getActivity());
            MyUtil.removeSessionId(getActivity());
        }

        MyUtil.goToScreen(getActivity(), null, LoginActivity.class);
    }

    private void registerALogOutEventInSystem(UserInfo userConnected) {
        Event event = new Event();
        event.setAppVersion(MyUtil.getAppVersionName(context));
        event.setUserId(userConnected.getUserId());
        event.setBusinessName(userConnected.getBusinessName());
        event.setDeviceImei(MyUtil.getDeviceImeiNumber(context));
        // The timestamp is the moment of logout, formatted by getDateToMysql.
        event.setEventDate(MyUtil.getDateToMysql(new Date()));
        event.setEventTypeId(T4SSGlobalValues.EVENT_ACCESS_OUT);
        event.setPlatformId(T4SSGlobalValues.PLATFORM_MOBILE_CITATIONS);
        // First and last name are joined by one space; a null name shows up as the text null, per
        // Java string concatenation.
        event.setUserInfo(userConnected.getFirstName() + " " + userConnected.getLastName());

        eventsController.registerEventInSystem(event);
    }
}
