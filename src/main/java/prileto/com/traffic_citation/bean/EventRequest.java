/*
 * Wraps one EventDataRequest under the JSON key Events, nesting the event payload one level inside
 * the serialized object.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

public class EventRequest extends AppBean {

    @SerializedName("Events")
    private EventDataRequest eventDataRequest;

    public EventDataRequest getEventDataRequest() {
        return eventDataRequest;
    }

    public void setEventDataRequest(EventDataRequest eventDataRequest) {
        this.eventDataRequest = eventDataRequest;
    }
}
