/*
 * Wraps a list of Event beans under the JSON key events; the setter stores the list reference as
 * given.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The events sent to the events service, as EventRequest "Events".
 */
public class EventDataRequest extends AppBean {

    @SerializedName("events")
    private List<Event> listEvents;

    public List<Event> getListEvents() {
        return listEvents;
    }

    public void setListEvents(List<Event> listEvents) {
        this.listEvents = listEvents;
    }

}
