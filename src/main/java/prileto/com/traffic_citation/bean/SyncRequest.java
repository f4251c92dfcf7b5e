package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Object used to create a request to synchronize the citations
 */
public class SyncRequest extends AppBean {


    /**
     * Wraps the whole payload under the key Synchronize. The field is named citationsRequest but
     * holds a SynchronizeCitationsAndData.
     */
    @SerializedName("Synchronize")
    private SynchronizeCitationsAndData citationsRequest;

    public SynchronizeCitationsAndData getCitationsRequest() {
        return citationsRequest;
    }

    public void setCitationsRequest(SynchronizeCitationsAndData citationsRequest) {
        this.citationsRequest = citationsRequest;
    }
}
