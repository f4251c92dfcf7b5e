/*
 * Wraps a batch of UsersActivityLocation samples as one JSON body, with the list written under the
 * key UsersActivity.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UsersLocationActivityRequest extends AppBean {

    /**
     * Null until set; no empty list is created by default.
     */
    @SerializedName("UsersActivity")
    private List<UsersActivityLocation> usersActivityLocations;

    public List<UsersActivityLocation> getUsersActivityLocations() {
        return usersActivityLocations;
    }

    public void setUsersActivityLocations(List<UsersActivityLocation> usersActivityLocations) {
        this.usersActivityLocations = usersActivityLocations;
    }


}
