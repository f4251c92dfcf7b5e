package prileto.com.traffic_citation.controller;

import android.content.Context;
import android.util.Log;

import java.util.List;

import org.json.JSONObject;

import prileto.com.traffic_citation.bean.ApiRequest;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.DeviceLocation;
import prileto.com.traffic_citation.bean.DeviceLocationRequest;
import prileto.com.traffic_citation.global.APPEnvironment;
import prileto.com.traffic_citation.listener.OnApiServiceResponse;
import prileto.com.traffic_citation.listener.OnControllerResponseListener;
import prileto.com.traffic_citation.util.JsonUtil;
import prileto.com.traffic_citation.util.MyUtil;

/**
 * Controlador para notificar al servidor de la nueva ubicacion
 */
public class DeviceLocationController extends T4SSController {

    public DeviceLocationController(Context context, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
    }

    /**
     * Notifica al servido la nueva ubicacion del dispositivo en el que corre el APP
     * @param deviceLocation
     */
    public void notifyDeviceLocation(DeviceLocation deviceLocation){
        // Failures are only logged and there is no retry, so the caller never learns whether the
        // server received the location.
        try {
            // Uses no progress dialog, so the screen is not blocked while the location is sent.
            MyUtil.noProgressDialogPostApiCall(getActivity(), APPEnvironment.createURL("Device/notifyDevicePosition"), getPriletoRequestForDeviceNewLocation(deviceLocation), new OnApiServiceResponse() {
                @Override
                public void onSuccess(List<AppBean> responseObject) {
                    Log.i(TAG, "Se envio con exito al servidor la informacion de la ubicacion del dispositivo");
                }

                @Override
                public void inProgress() {
                    Log.i(TAG, "La informacion de la locacion el dispositivo se esta enviando a servidor");
                }

                @Override
                public void onError(String errorMessage) {
                    Log.e(TAG, "Error enviando a servidor la informacion de ubicacion del dispositivo: " + errorMessage);
                }
            });
        }catch (Exception e){
            Log.e(TAG, "Error enviando a servidor la ubicacion del dispositivo", e);
        }
    }

    /**
     * Retorna un json con una nueva ubicacion del dispositivo
     * @param deviceLocation
     * @return json con ubicacion del dispositivo
     */
    private JSONObject getPriletoRequestForDeviceNewLocation(DeviceLocation deviceLocation) {
        ApiRequest apiRequest = new ApiRequest();
        DeviceLocationRequest deviceLocationRequest = new DeviceLocationRequest();

        // The location is nested in DeviceLocationRequest, which is sent as the prileto parameters
        // of an ApiRequest.
        deviceLocationRequest.setDeviceLocation(deviceLocation);

        //Lleno el objeto parametros prileto
        apiRequest.setPriletoParameters(deviceLocationRequest);

        //Obtengo el json con la request enviar
        return JsonUtil.getJSONFromEntity(apiRequest, context);
    }
}
