package prileto.com.traffic_citation.errorhandler;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import prileto.com.traffic_citation.global.T4SSGlobalValues;

/**
 * Esta clase es encargada de atrapar una exception no controlada en la aplicacion, registrarla
 * y desviar el flujo normal de terminacion de android por error no controlado hacia la
 * pantalla de error propia de la aplicacion.
 */

public class PriletoExceptionHandler implements Thread.UncaughtExceptionHandler {

    //<editor-fold desc="Instance_Data">
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Activity activity;
    //</editor-fold>

    public PriletoExceptionHandler( Activity activity ) {
        Log.i( T4SSGlobalValues.TRACE_ID, "Prileto Error hanldler is SET" );
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.activity = activity;
    }

    //<editor-fold desc="Main_Methods">
    @Override
    public void uncaughtException(Thread t, Throwable throwable) {
        try{
            PriletoErrorReporter.reportAnError( activity, throwable );
            // Waits 300 ms after reporting before the error screen opens and the process is
            // killed.
            Thread.sleep( 300L );
        }catch (Exception ex){
            Log.e( T4SSGlobalValues.TRACE_ID, "Error atrapando la exception", ex);
        }

        // The error screen is started before the process is killed, using the activity given last
        // to the setter.
        Intent intent = new Intent( activity, BeautifulErrorActivity.class );
        activity.startActivity( intent );

        // The process is killed, and the exit call with code 10 runs only if killProcess returns.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);

    }

    public static void setPriletoAsDefaultExceptionHandler( Activity activity ){
        // If the handler is already set, a later call keeps it and hands it this activity, so
        // the error screen starts from the latest activity and a destroyed one is not kept.
        if (Thread.getDefaultUncaughtExceptionHandler() instanceof PriletoExceptionHandler) {
            ((PriletoExceptionHandler) Thread.getDefaultUncaughtExceptionHandler()).activity = activity;
        } else {
            Thread.setDefaultUncaughtExceptionHandler(
                    new PriletoExceptionHandler(activity));
        }
    }
    //</editor-fold>
}
