/*
 * Looks up the signed-in user's record. MyUtil.getUserIdConnected reads the user ID for the
 * activity, and the UserInfoDAO fetched in the constructor returns the matching UserInfo.
 */
package prileto.com.traffic_citation.controller;

import android.content.Context;

import prileto.com.traffic_citation.bean.UserInfo;
import prileto.com.traffic_citation.database.UserInfoDAO;
import prileto.com.traffic_citation.listener.OnControllerResponseListener;
import prileto.com.traffic_citation.util.MyUtil;

public class FingerprintLoaderActivityController extends T4SSController {

    private UserInfoDAO userInfoDAO;


    public FingerprintLoaderActivityController(Context context, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
        // The DAO is obtained once here and reused by every getUserConnected call.
        userInfoDAO = UserInfoDAO.getIntance(getActivity());
    }

    public UserInfo getUserConnected() {
        int userID = MyUtil.getUserIdConnected(getActivity());
        return userInfoDAO.getUserInfoById(userID);
    }


}
