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
import prileto.com.traffic_citation.bean.Event;
import prileto.com.traffic_citation.bean.EventDataRequest;
import prileto.com.traffic_citation.bean.EventRequest;
import prileto.com.traffic_citation.database.EventsDAO;
import prileto.com.traffic_citation.global.APPEnvironment;
import prileto.com.traffic_citation.listener.OnApiServiceResponse;
import prileto.com.traffic_citation.listener.OnControllerResponseListener;
import prileto.com.traffic_citation.util.JsonUtil;
import prileto.com.traffic_citation.util.MyUtil;

public class EventsController extends T4SSController {

    /**
     * Static and reassigned by every new EventsController, so all instances share the DAO fetched
     * last.
     */
    private static EventsDAO eventsDAO;
    private Context context;

    public EventsController(Context context, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
        this.context = context;
        eventsDAO = EventsDAO.getInstance(context);
    }

    /**
     * Se encarga de enviar la información de los eventos existentes en el sistema con el servicio de
     * actualización de eventos.
     */
    public void uploadTheEventRegisteredInSystem() {
        if (MyUtil.isNetworkAvailable(context)) {
            List<Event> eventList = eventsDAO.getAllEventsInSystem();
            // An empty list sends no request at all.
            if (!eventList.isEmpty()) {
                JSONObject priletoRequestForEvents = getPriletoRequestForEvents(eventList);

                OnApiServiceResponse onApiServiceResponse = new OnApiServiceResponse() {
                    @Override
                    public void onSuccess(List<AppBean> responseObject) {
                        // Only the events sent are deleted, after a successful response; on
                        // error they stay stored and are sent again on the next upload, as are
                        // events registered while the request was on its way.
                        for (Event event : eventList) {
                            eventsDAO.deleteByLocalId(event.getLocalId());
                        }
                    }

                    @Override
                    public void inProgress() {

                    }

                    @Override
                    public void onError(String errorMessage) {

                    }
                };

                // The TypeToken subclass keeps the generic ApiResponse<EventRequest> type at
                // runtime so Gson can parse the response into it.
                Type typeResponse = new TypeToken<ApiResponse<EventRequest>>() {
                }.getType();

                // Uses the reactive events base URL instead of createURL, and shows no progress
                // dialog.
                MyUtil.postApiCallNonProgressDialog(context, APPEnvironment.createReactiveEventsURL("Events/registerEvents"), priletoRequestForEvents, onApiServiceResponse, typeResponse, null);
            } else {
                Log.i(TAG, "There is no events to upload to the server");
            }

        } else {
            Log.i(TAG, "There is no network connection to upload the events to the server");
        }
    }

    /**
     * Construye el JSON para realizar la comunicación con el servicio de actualización de eventos.
     *
     * @param eventList lista con los elementos a enviar.
     * @return JSon asociado al request
     */
    private JSONObject getPriletoRequestForEvents(List<Event> eventList) {
        ApiRequest apiRequest = new ApiRequest();

        EventRequest eventRequest = new EventRequest();
        EventDataRequest eventDataRequest = new EventDataRequest();
        eventDataRequest.setListEvents(eventList);
        eventRequest.setEventDataRequest(eventDataRequest);

        apiRequest.setPriletoParameters(eventRequest);

        return JsonUtil.getJSONFromEntity(apiRequest, context);
    }

    /**
     * Se encarga de registrar en el sistema el evento recibido
     *
     * @param event
     */
    public void registerEventInSystem(Event event) {
        // The returned id is only logged and is not passed back to the caller.
        long recordID = eventsDAO.registerEvent(event);
        Log.i(TAG, "Event register with id: " + recordID);
    }
}
