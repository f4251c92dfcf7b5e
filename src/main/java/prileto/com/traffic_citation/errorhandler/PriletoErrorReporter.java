/*
 * Turns a Throwable into an error Event and sends it through EventsController, adding user and
 * store data when a user id is stored. The stack trace and message are first pulled into a small
 * map keyed by the two integer constants, then copied onto the event with the app version, device
 * IMEI, date and the error event and platform codes. Any exception raised while building or
 * sending the event is reported to FirebaseCrash and logged, so reportAnError never throws.
 */
package prileto.com.traffic_citation.errorhandler;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import prileto.com.traffic_citation.bean.Event;
import prileto.com.traffic_citation.bean.StorePrimaryInfo;
import prileto.com.traffic_citation.bean.UserInfo;
import prileto.com.traffic_citation.controller.EventsController;
import prileto.com.traffic_citation.database.StoreInfoDAO;
import prileto.com.traffic_citation.database.UserInfoDAO;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.util.MyUtil;

/**
 * Clase encargada de recibir los errores de la aplicacion y registrarlos como
 * eventos de error en el sistema.
 */

public class PriletoErrorReporter {

    //<editor-fold desc="Constants">
    public static final Integer ERROR_MESSAGE = 2;
    /**
     * Keys into the map that getErrors returns: 1 for the stack trace text and 2 for the message.
     */
    public static final Integer STACK_TRACE = 1;
    //</editor-fold>

    //<editor-fold desc="DAOs">
    private static UserInfoDAO userInfoDAO;
    /**
     * The static DAO and controller fields are reassigned on every call from the context given.
     */
    private static StoreInfoDAO storeInfoDAO;
    //</editor-fold>

    //<editor-fold desc="Controllers">
    private static EventsController eventsController;
    //</editor-fold>

    //<editor-fold desc="Main_Methods">

    public static void reportAnError( Context context, Throwable throwable ){
        registerAnErrorEventInSystem( context, throwable );
    }

    private static void registerAnErrorEventInSystem(Context context, Throwable throwable) {
        try {

            Log.e( T4SSGlobalValues.TRACE_ID, "", throwable );
            UserInfo userInfo;
            StorePrimaryInfo storePrimaryInfo;
            Map<Integer, String> errors = getErrors( throwable );
            userInfoDAO = UserInfoDAO.getIntance(context);
            storeInfoDAO = StoreInfoDAO.getIntance(context);
            eventsController = new EventsController(context, null);
            // Only a positive user id loads user and store data; otherwise the event carries user
            // id 0 and no business or user names.
            int userIdConnected =  MyUtil.getUserIdConnected( context );
            Event errorEvent = new Event();

            // cargamos el evento del error en el sistema
            if( userIdConnected > 0 ){
                userInfo = userInfoDAO.getUserInfoById( userIdConnected );
                storePrimaryInfo  = storeInfoDAO.getStoreInfo();
                // Empty beans stand in when a lookup returns null, so the getters below do not
                // throw on a null object.
                if( userInfo == null ) userInfo = new UserInfo();
                if( storePrimaryInfo == null ) storePrimaryInfo = new StorePrimaryInfo();
                errorEvent.setUserId(userInfo.getUserId());
                errorEvent.setBusinessName(userInfo.getBusinessName()+" "+storePrimaryInfo.getName());
                errorEvent.setUserInfo(userInfo.getFirstName() + " " + userInfo.getLastName());
            }else{
                errorEvent.setUserId( 0 );
            }
            // se carga el resto de la informacion al error
            errorEvent.setAppVersion( MyUtil.getAppVersionName(context) );
            errorEvent.setDeviceImei(MyUtil.getDeviceImeiNumber(context));
            errorEvent.setEventDate(MyUtil.getDateToMysql(new Date()));
            errorEvent.setEventTypeId(T4SSGlobalValues.EVENT_ERROR); // codigo para el evento de error
            errorEvent.setPlatformId(T4SSGlobalValues.PLATFORM_MOBILE_CITATIONS); // codigo para la plataforma movil android

            // trace id del error
            errorEvent.setStacktrace( errors.get( STACK_TRACE ) );
            // A throwable with no message gets an empty string rather than null.
            errorEvent.setErrorMessage( errors.get( ERROR_MESSAGE ) != null ? errors.get( ERROR_MESSAGE ) : "" );

            eventsController.registerEventInSystem(errorEvent);

        }catch ( Exception ex ){
            // Failures while reporting are only recorded, not thrown, since this path can run
            // inside the uncaught exception handler.
            FirebaseCrash.report(ex);
            FirebaseCrash.log( "Error registrando un evento de error en mobile citation" );
            Log.e( T4SSGlobalValues.TRACE_ID, "Error registrando un evento de error en mobile citation", ex );
        }
    }

    private static Map<Integer, String> getErrors( Throwable throwable ){
        Map<Integer, String> errors = new HashMap<>();
        String stackTrace;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // printStackTrace writes the full trace, including any cause chain, into the StringWriter.
        throwable.printStackTrace(pw);
        stackTrace = sw.toString(); // stack trace as a string
        pw.close();
        errors.put( STACK_TRACE, stackTrace );
        // getMessage may be null; registerAnErrorEventInSystem replaces that with an empty string.
        errors.put( ERROR_MESSAGE, throwable.getMessage() );
        return errors;
    }
    //</editor-fold>
}
