package prileto.com.traffic_citation.controller;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import prileto.com.traffic_citation.bean.ApiResponse;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.fragment.payment.SearchCitationFragment;
import prileto.com.traffic_citation.global.APPEnvironment;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.listener.OnApiServiceResponse;
import prileto.com.traffic_citation.util.MyUtil;

/**
 * Fetches citations matching a filter from the server and passes them to the fragment's list.
 */
public class SearchCitationController {

    private SearchCitationFragment searchCitationFragment;

    //Citations object
    private List<Citation> citationList = new ArrayList<>();

    public SearchCitationController(SearchCitationFragment searchCitationFragment) {
        this.searchCitationFragment = searchCitationFragment;
    }

    /**
     * Call the webService to retrieve all citations like the filter.
     * @param filter
     */
    public void searchForCitationNumberLike(String filter) {

        // Create the callback
        OnApiServiceResponse onApiServiceResponse = new OnApiServiceResponse() {

            @Override
            public void onSuccess(List<AppBean> result) {
                try {
                    // The double cast compiles only through Object and is not checked at runtime.
                    // The catch therefore handles exceptions from refreshList, and an empty list
                    // is shown instead, while the field is left as it is.
                    citationList = (List<Citation>) (Object) result;
                    searchCitationFragment.refreshList(citationList);
                } catch (Exception e) {
                    searchCitationFragment.refreshList(new ArrayList<Citation>());
                    Log.e(T4SSGlobalValues.TRACE_ID, "", e);
                }
            }

            // An error clears the list, so results of an earlier filter are not shown for this one.
            @Override
            public void onError(String message) {
                searchCitationFragment.refreshList(new ArrayList<Citation>());
            }

            @Override
            public void inProgress() {
                // Pass
            }
        };

        Type responseType = new TypeToken<ApiResponse<Citation>>(){}.getType();

        MyUtil.postApiCall(searchCitationFragment.getActivity(),
                APPEnvironment.createURL("Citation/getCitationsForDevice"),
                loadSearchCitationRequest(filter),
                onApiServiceResponse,
                responseType,
                null);
    }

    /**
     * Load all parameters to request all the citations that contains the filter.
     */
    private JSONObject loadSearchCitationRequest(String filter) {
        JSONObject priletoParameters = null;
        JSONObject citationParameters = null;

        JSONObject jsonToSend = new JSONObject();

        try {
            priletoParameters = new JSONObject();
            citationParameters = new JSONObject();

            // Always asks for the first page of up to 10 results for business 1. For example,
            // filter "AB" sends
            // {"PriletoParameters":{"Citation":{"filter":"AB","page":1,"limit":10,"business_id":1}}}.
            citationParameters.put("filter", filter);
            citationParameters.put("page", 1);
            citationParameters.put("limit", 10);
            citationParameters.put("business_id", 1);

            priletoParameters.put("Citation", citationParameters);

            jsonToSend.put("PriletoParameters", priletoParameters);


        } catch (Exception e) {
            Log.e(T4SSGlobalValues.TRACE_ID, "", e);
        }
        return jsonToSend;
    }
}
