/*
 * Extends SyncResponse, so when Gson parses a login answer it fills the inherited deviceData field
 * as well as accessInfo. The user is reached through getAccessInfo().getUserInfo(), and either
 * step is null if the JSON lacked that key.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of a successful login: the access granted (with the user) and, as in a
 * synchronization, the device's data.
 */
public class LoginResponse extends SyncResponse {

    @SerializedName("accessInfo")
    private AccessInfo accessInfo;

    public AccessInfo getAccessInfo() {
        return accessInfo;
    }

    public void setAccessInfo(AccessInfo accessInfo) {
        this.accessInfo = accessInfo;
    }

    /**
     * The access granted to the device: the user who logged in.
     */
    public static class AccessInfo extends AppBean {

        @SerializedName("userInfo")
        private UserInfo userInfo;

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }
}
