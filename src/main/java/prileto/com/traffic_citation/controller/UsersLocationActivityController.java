/*
 * Uploads stored officer location activity to the server. When the network is up and rows exist,
 * the rows are wrapped in an API request and posted without a progress dialog. After a successful
 * reply, each row that was sent is deleted by its local id. Errors and progress callbacks do
 * nothing, so on failure the rows stay for the next call.
 */
package prileto.com.traffic_citation.controller;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

import prileto.com.traffic_citation.bean.ApiRequest;
import prileto.com.traffic_citation.bean.ApiResponse;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.EventRequest;
import prileto.com.traffic_citation.bean.UsersActivityLocation;
import prileto.com.traffic_citation.bean.UsersLocationActivityRequest;
import prileto.com.traffic_citation.database.UsersLocationActivityDAO;
import prileto.com.traffic_citation.global.APPEnvironment;
import prileto.com.traffic_citation.listener.OnApiServiceResponse;
import prileto.com.traffic_citation.listener.OnControllerResponseListener;
import prileto.com.traffic_citation.util.JsonUtil;
import prileto.com.traffic_citation.util.MyUtil;

public class UsersLocationActivityController extends T4SSController
{

    /**
     * Shadows the protected context inherited from T4SSController; the constructor sets both to
     * the same value.
     */
    private Context context;
    /**
     * Static, so it is shared by every instance and reassigned whenever a controller is
     * constructed.
     */
    private static UsersLocationActivityDAO usersLocationActivityDAO;
    public UsersLocationActivityController(Context context, OnControllerResponseListener onControllerResponseListener)
    {
        super(context, onControllerResponseListener);
        this.context = context;
        usersLocationActivityDAO = UsersLocationActivityDAO.getInstance(context);
    }
    
    /**
     * Method will access saved users location activity and upload them to the server
     */
    public void uploadTheUsersLocationsActivity()
    {
        // Without a network the rows are not read at all; only a log line is written.
        if(MyUtil.isNetworkAvailable(context))
        {
            List<UsersActivityLocation> usersLocationActivityList = usersLocationActivityDAO.getAllUserLocationActivity();
            // An empty table sends nothing, so the server never receives an empty request.
            if(!usersLocationActivityList.isEmpty())
            {
                // The list is converted to JSON at this point, so rows stored after this call are
                // not part of this upload.
                JSONObject request = getPriletoRequestForUsersLocationActivity(usersLocationActivityList);
                
                OnApiServiceResponse apiServiceResponse = new OnApiServiceResponse()
                {
                    @Override
                    public void onSuccess(List<AppBean> list)
                    {
                        // The rows sent are deleted only after a successful reply, so a failed
                        // upload keeps them for the next attempt, and rows stored meanwhile stay.
                        for (UsersActivityLocation location : usersLocationActivityList) {
                            usersLocationActivityDAO.deleteByLocalId(location.getLocalId());
                        }
                    }
    
                    @Override
                    public void inProgress()
                    {
                    }
    
                    // Errors are ignored here, so the rows remain stored and the next call sends
                    // them again together with any newer ones.
                    @Override
                    public void onError(String errorMessage)
                    {
                    }
                };
                
                // The reply is parsed as ApiResponse<EventRequest>; its content is not read, and
                // only the success or error outcome matters.
                Type responseObjType = new TypeToken<ApiResponse<EventRequest>>() { }.getType();
                MyUtil.postApiCallNonProgressDialog(context, APPEnvironment.createURL("UsersActivity/saveOfficerActivity"), request, apiServiceResponse, responseObjType, null);
            }
            else
            {
                Log.i(TAG, "There is no users location to uplodad");
            }
        }
        else
        {
            Log.i(TAG, "There is no network connection to upload the users location activity");
        }
    }
    
    /**
     * Method will convert the List of users location activity into a Prileto Request  to be send to the server and be processed
     * @param usersActivityLocationList
     */
    private JSONObject getPriletoRequestForUsersLocationActivity(List<UsersActivityLocation> usersActivityLocationList)
    {
        // The list is nested as ApiRequest, whose parameters hold a UsersLocationActivityRequest
        // with the rows, and the whole object is serialized by JsonUtil.
        ApiRequest apiRequest = new ApiRequest();
        UsersLocationActivityRequest requestObject = new UsersLocationActivityRequest();
        requestObject.setUsersActivityLocations(usersActivityLocationList);
        apiRequest.setPriletoParameters(requestObject);
        return JsonUtil.getJSONFromEntity(apiRequest, context);
    }

}
