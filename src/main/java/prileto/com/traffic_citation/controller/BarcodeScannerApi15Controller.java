package prileto.com.traffic_citation.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.rscja.deviceapi.Barcode2D;
import com.rscja.deviceapi.exception.ConfigurationException;

import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.handler.MyHandler;
import prileto.com.traffic_citation.thread.BarcodeScannerThread;
import prileto.com.traffic_citation.util.MyUtil;

/**
 * Controlador para leer codigos de barra con el modulo Barcode2D.
 */
public class BarcodeScannerApi15Controller extends BarcodeScannerAbstractController {

    private static final String TAG = T4SSGlobalValues.TRACE_ID;
    /**
     * Static, so every instance shares one hardware handle; stopScan on any instance closes it for
     * all of them.
     */
    private static Barcode2D barcodeHardwareController;

    //Controlador de hilos para la lectura de codigo de barras
    private BarcodeScannerThread barcodeScannerThread;

    //Indica si el codigo de barras esta listo para leer o no
    private static boolean isOpen;

    //Contexto de la actividad
    private Context context;

    //Handler para el control de respuesta a la interfaz
    private MyHandler myHandler;

    public BarcodeScannerApi15Controller(Context context, MyHandler myHandler) {
        this.context = context;
        this.myHandler = myHandler;
    }

    @Override
    public void initScanner()throws ConfigurationException {
        // Must run before startScanner or scan, otherwise both only show a toast.
        barcodeHardwareController = Barcode2D.getInstance();
    }

    @Override
    public void startScanner() {
        if (barcodeHardwareController != null) {
            // isOpen is static too, so a second start does not reopen the module; after a failed
            // open it stays false and the next start retries.
            if (!isOpen) {
                //Inicializo el controlador de barras con el modulo de hardware
                new InitBarcodeTask().execute();
            }
        } else {
            MyUtil.showAShortToast(context, "No pudo inicializarse el scanner");
            Log.e(TAG, "El controlador de hardware el barcode scanner se encuentra nulo");
        }
    }

    @Override
    public void scan() {
        // Allows only one scan thread at a time; this class never sets isScanning back to FALSE,
        // so another scan is accepted only after other code resets it.
        if (!isScanning) {
            if (barcodeHardwareController != null) {
                isScanning = Boolean.TRUE;
                barcodeScannerThread = new BarcodeScannerThread(myHandler, context, barcodeHardwareController);
                barcodeScannerThread.start();
            } else {
                MyUtil.showAShortToast(context, "Scanner not initialized");
            }
        } else {
            MyUtil.showAShortToast(context, "The device is scanning");
        }
    }

    @Override
    public void stopScan() {
        if (barcodeHardwareController != null) {
            // Stops any running scan before closing; isOpen is cleared so a later startScanner
            // opens the module again.
            barcodeHardwareController.stopScan();
            barcodeHardwareController.close();
            isOpen = false;

            Log.i(TAG, "Scanner apagado con exito");
        }
    }

    /**
     * Hilo para inicializar el barcode sin generar exepciones en el
     * hilo principal de la aplicacion.
     */
    class InitBarcodeTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {

            try {
                // Any exception from open is logged and counted as a failed open, so the
                // background thread does not crash.
                isOpen = barcodeHardwareController.open();
                Log.i(TAG, "Scanner abierto con exito: " + isOpen);
            } catch (Exception e) {
                Log.i(TAG, "", e);
                isOpen = false;
            }

            return isOpen;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the UI thread and hides the dialog whether the open succeeded or not.
            MyUtil.hideMyProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Esto mostrara un progress dialog mientras se abre el codigo de barras asincronamente
            MyUtil.showMyProgressDialog(context, "Opening the Scanner");
        }
    }
}
